package com.app.realtimetracker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.preference.PreferenceManager;

import com.app.rtt.widgets.Widget_Buttons;
import com.lib.logger.Logger;

/**
 * Runs 2 s after a start or stop (extras intent_command "start"/"stop", tracker_type), when the
 * buttons of the main screen and the widget are blocked: from the tracker's state now it sends
 * them "start" (running: start off, stop and eco on) or "stop" (stopped: start on, stop off).
 */
public class Alarm_OnOff_Checker extends BroadcastReceiver {
    private static final String Tag = "RTT_OnOffChecker";

    @Override
    public void onReceive(Context context, Intent intent) {
        String command = intent.getStringExtra("intent_command");
        int trackerType = intent.getIntExtra("tracker_type", 0);
        int startType = PreferenceManager.getDefaultSharedPreferences(context).getInt("Service_start_type", 0);
        // Start types 2, 3 and 4 are a running tracker, as the main screen treats them.
        boolean running = startType == 2 || startType == 3 || startType == 4;
        Logger.i(Tag, "Command " + command + ", tracker type " + trackerType + ", start type now " + startType, true);

        String state = running ? "start" : "stop";
        Commons.UpdateActivity(context, state);
        // The widget is redrawn whole from the same state (images, enabled buttons, clicks).
        Widget_Buttons.update(context);
    }
}
