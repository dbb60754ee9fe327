package com.app.realtimetracker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.preference.PreferenceManager;

import com.app.rtt.widgets.Widget_Buttons;
import com.lib.logger.Logger;

/**
 * Runs 2 s after an eco/full-time switch of a running tracker: the switch is over, so switch_mode
 * is cleared and the eco buttons of the main screen ("start" enables it) and the widget are
 * enabled again.
 */
public class Alarm_Switch_Checker extends BroadcastReceiver {
    private static final String Tag = "RTT_SwitchChecker";

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.i(Tag, "Mode switch finished", true);
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("switch_mode", false).commit();
        int startType = PreferenceManager.getDefaultSharedPreferences(context).getInt("Service_start_type", 0);
        if (startType == 2 || startType == 3 || startType == 4) {
            Commons.UpdateActivity(context, "start");
        }
        Widget_Buttons.update(context);
    }
}
