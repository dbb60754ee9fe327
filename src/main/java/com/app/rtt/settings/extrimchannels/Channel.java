package com.app.rtt.settings.extrimchannels;

/**
 * One SOS channel: its type, whether SOS messages go through it, up to three recipients (phone
 * numbers for SMS, addresses or user ids for the others) and its message settings.
 */
public class Channel {
    public static final int MAIL = 0;
    public static final int SMS = 1;
    public static final int TG = 2;
    public static final int VB = 3;
    public static final int VK = 4;

    private int type;
    private boolean enabled = false;
    private String[] recipients = {"", "", ""};
    private ChannelMessage message = new ChannelMessage();

    public Channel(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String[] getRecipients() {
        return recipients;
    }

    public ChannelMessage getMessage() {
        return message;
    }
}
