/*
 * Ties each event code to a title and a description string resource, and turns one occurrence of
 * an event into display text. When the source is a known one, a phrase for it is appended to the
 * description. The texts are built at construction and can be rebuilt by translateMessage after a
 * language change, while the code and the time stay fixed.
 */
package com.app.rtt.events;

import android.content.Context;

import com.app.realtimetracker.R;

import java.util.Date;

/**
 * One event of the main screen's event strip and list: its code, its text in the current
 * language, a description and the time it happened. Codes of 2000 and above are errors.
 */
public class EventMessage {

    /**
     * Every code is unique, so fromCode can never match two constants.
     */
    public enum Event {
        TRACKER_START(100, R.string.event_tracker_start, R.string.event_tracker_start_desc),
        TRACKER_STOP(101, R.string.event_tracker_stop, R.string.event_tracker_stop_desc),
        SETTINGS_CHANGED(107, R.string.event_settings_changed, R.string.event_settings_changed_desc),
        MODE_SWITCH(120, R.string.event_mode_switch, R.string.event_mode_switch_desc),
        PERMISSION_ALL_ERROR(2000, R.string.event_permission_all_error, R.string.event_permission_all_error_desc),
        PERMISSION_LOCATION_ERROR(2001, R.string.event_permission_location_error, R.string.event_permission_location_error_desc),
        PERMISSION_STORAGE_ERROR(2002, R.string.event_permission_storage_error, R.string.event_permission_storage_error_desc),
        IMEI_ERROR(2003, R.string.event_imei_error, R.string.event_imei_error_desc);

        private final int code;
        private final int title;
        private final int description;

        Event(int code, int title, int description) {
            this.code = code;
            this.title = title;
            this.description = description;
        }

        public int getCode() {
            return code;
        }

        /**
         * The event with this code, or null.
         */
        public static Event fromCode(int code) {
            // A linear scan over the constants. An unlisted code such as 105 gives null, and
            // Events.makeEvent then drops the event.
            for (Event event : values()) {
                if (event.code == code) {
                    return event;
                }
            }
            return null;
        }
    }

    private final Event event;
    private final String source;
    private final long time;
    /**
     * These two fields are not final because translateMessage replaces them.
     */
    private CharSequence message;
    private String description;

    public EventMessage(Context context, Event event) {
        this(context, event, null);
    }

    /**
     * source is the event parameter of Events.makeEvent ("1" button, "5" server command, "6"
     * automatic restart, "11" settings, "13" Wi-Fi or power rule); others name no source.
     */
    public EventMessage(Context context, Event event, String source) {
        this.event = event;
        this.source = source;
        // Taken at creation. EventHandler compares this time when two events with the same code
        // arrive close together.
        this.time = System.currentTimeMillis();
        translateMessage(context);
    }

    /**
     * Rebuilds the texts in the language of the given context.
     */
    public void translateMessage(Context context) {
        message = context.getString(event.title);
        description = context.getString(event.description);
        int sourceText = getSourceText();
        if (sourceText != 0) {
            // For example, source "5" appends the server-source text after one space, while source
            // "3" appends nothing.
            description = description + " " + context.getString(sourceText);
        }
    }

    private int getSourceText() {
        if (source == null) {
            return 0;
        }
        switch (source) {
            case "1":
                return R.string.event_source_user;
            case "5":
                return R.string.event_source_server;
            case "6":
                return R.string.event_source_restart;
            case "11":
                return R.string.event_source_settings;
            case "13":
                return R.string.event_source_rule;
            default:
                return 0;
        }
    }

    /**
     * A source string that the switch does not list counts as no source, so EventHandler treats it
     * like null when choosing which duplicate to keep.
     */
    boolean hasSource() {
        return getSourceText() != 0;
    }

    public CharSequence getMessage() {
        return message;
    }

    public String getDescription() {
        return description;
    }

    public int getErrorCode() {
        return event.code;
    }

    /**
     * A new Date is returned on each call, so a caller cannot change the stored time.
     */
    public Date getTime() {
        return new Date(time);
    }

    long getTimeMillis() {
        return time;
    }
}
