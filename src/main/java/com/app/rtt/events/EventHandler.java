package com.app.rtt.events;

import java.util.ArrayList;

/**
 * In-memory list of the app's events shown by the main screen: at most one event per code (a
 * newer one replaces the older), oldest first. The listener hears of every change with the last
 * event, or null once the list is empty.
 */
public class EventHandler {

    public interface OnPostErrorListener {
        void onPostError(EventMessage message);
    }

    // The same event reported twice within this time (e.g. TRACKER_START by Commons.startTracker
    // and code 100 by Events.makeEvent) keeps the copy that names its source.
    private static final long SAME_EVENT_MS = 10000;

    private final ArrayList<EventMessage> messages = new ArrayList<>();
    private OnPostErrorListener listener;

    public void add(EventMessage message) {
        synchronized (this) {
            for (int i = 0; i < messages.size(); i++) {
                EventMessage old = messages.get(i);
                if (old.getErrorCode() == message.getErrorCode()) {
                    if (old.hasSource() && !message.hasSource()
                            && message.getTimeMillis() - old.getTimeMillis() < SAME_EVENT_MS) {
                        return;
                    }
                    messages.remove(i);
                    break;
                }
            }
            messages.add(message);
        }
        post();
    }

    public void removeBycode(int code) {
        boolean removed = false;
        synchronized (this) {
            for (int i = messages.size() - 1; i >= 0; i--) {
                if (messages.get(i).getErrorCode() == code) {
                    messages.remove(i);
                    removed = true;
                }
            }
        }
        if (removed) {
            post();
        }
    }

    public void clear() {
        synchronized (this) {
            messages.clear();
        }
        post();
    }

    public synchronized EventMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    /**
     * A new list each call: the main screen's adapter clears the list it holds before refilling it.
     */
    public synchronized ArrayList<EventMessage> getAllMessages() {
        return new ArrayList<>(messages);
    }

    public synchronized int getCount() {
        return messages.size();
    }

    /**
     * Sets the one listener; a new screen replaces the listener of the one before.
     */
    public synchronized void addOnPostErrorListener(OnPostErrorListener listener) {
        this.listener = listener;
    }

    private void post() {
        OnPostErrorListener current;
        EventMessage last;
        synchronized (this) {
            current = listener;
            last = getLastMessage();
        }
        if (current != null) {
            current.onPostError(last);
        }
    }
}
