package com.app.rtt.settings.extrimchannels;

/**
 * What an SOS message of one channel contains (see SmsHelper.createMessage): the custom text and
 * where it stands (0 before, 1 after the coordinates), the coordinates, and a map link of type
 * 0 Yandex, 1 Google, 2 OSM.
 */
public class ChannelMessage {
    private boolean coordsEnabled = true;
    private boolean mapEnabled = true;
    private int mapType = 0;
    private boolean customTextEnabled = false;
    private String message = "";
    private int messagePosition = 0;

    public boolean isCoordsEnabled() {
        return coordsEnabled;
    }

    public void setCoordsEnabled(boolean coordsEnabled) {
        this.coordsEnabled = coordsEnabled;
    }

    public boolean isMapEnabled() {
        return mapEnabled;
    }

    public void setMapEnabled(boolean mapEnabled) {
        this.mapEnabled = mapEnabled;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public boolean isCustomTextEnabled() {
        return customTextEnabled;
    }

    public void setCustomTextEnabled(boolean customTextEnabled) {
        this.customTextEnabled = customTextEnabled;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getMessagePosition() {
        return messagePosition;
    }

    public void setMessagePosition(int messagePosition) {
        this.messagePosition = messagePosition;
    }
}
