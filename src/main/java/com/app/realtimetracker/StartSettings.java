package com.app.realtimetracker;

import android.content.Context;

/**
 * Parameters of one Commons.StartTracker call. The event parameter names who started the tracker
 * ("0" = no event); the result channel, SOS flag and phone carry the reply route of a one-shot
 * position request (only the SOS flag is set by a caller; channel 0 and an empty phone are the
 * defaults).
 */
public class StartSettings {
    private final Context context;
    private final String tag;
    private String eventParam = "0";
    private int pauseTime = 1;
    private boolean oneTimeRequest = false;
    private final int resultChanel = 0;
    private boolean sos = false;
    private final String phone = "";

    public StartSettings(Context context, String tag) {
        this.context = context;
        this.tag = tag;
    }

    public Context getContext() {
        return context;
    }

    public String getTag() {
        return tag;
    }

    public void setEventParam(String eventParam) {
        this.eventParam = eventParam != null ? eventParam : "0";
    }

    public String getEventParam() {
        return eventParam;
    }

    public void setPauseTime(int pauseTime) {
        this.pauseTime = pauseTime;
    }

    public int getPauseTime() {
        return pauseTime;
    }

    public void setOneTimeRequest(boolean oneTimeRequest) {
        this.oneTimeRequest = oneTimeRequest;
    }

    public boolean getOneTimeRequest() {
        return oneTimeRequest;
    }

    public int getResultChanel() {
        return resultChanel;
    }

    public void setSOS(boolean sos) {
        this.sos = sos;
    }

    public boolean getSOS() {
        return sos;
    }

    public String getPhone() {
        return phone;
    }
}
