package com.app.rtt.checkstate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.app.realtimetracker.Commons;
import com.app.realtimetracker.StartSettings;
import com.lib.logger.Logger;

/**
 * Ends a health check (Commons.startCheckState) after its wait of pref_checkstate_wait_time
 * minutes: if the check is still open (check_state_timestamp set and the wait passed since), nobody
 * answered it, so the tracker is started (when stopped) and the check is closed
 * (check_state_timestamp 0). Answering the check sets check_state_timestamp to 0 or starts a new one.
 */
public class Receiver_CheckState extends BroadcastReceiver {
    private static final String Tag = "RTT_CheckState";

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        long start = settings.getLong("check_state_timestamp", 0);
        int wait = 10;
        try {
            wait = Integer.valueOf(settings.getString("pref_checkstate_wait_time", "10"));
        }
        catch (final NumberFormatException e) {
            Logger.e(Tag, "", e, true);
        }
        // One second of slack for an alarm that fires a little early.
        if (start == 0 || System.currentTimeMillis() - start < wait * 60 * 1000L - 1000) {
            Logger.i(Tag, "Health check answered or not due", true);
            return;
        }
        Logger.i(Tag, "Health check not answered in " + wait + " min", true);
        settings.edit().putLong("check_state_timestamp", 0).commit();
        if (settings.getInt("Service_start_type", 0) == 0) {
            StartSettings startSettings = new StartSettings(context, Tag);
            Commons.StartTracker(startSettings);
        }
    }
}
