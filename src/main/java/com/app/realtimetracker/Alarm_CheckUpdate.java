/*
 * Runs the automatic update check when its alarm fires. It sets the next alarm only when the check
 * actually ran, so turning off pref_auto_check_updates ends the chain.
 */
package com.app.realtimetracker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.preference.PreferenceManager;

import com.lib.customtools.CustomTools;

import java.util.Calendar;

/**
 * The daily update check at update_timestamp (pref_job off); JobCheckUpdater is its twin.
 */
public class Alarm_CheckUpdate extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (checkUpdate(context)) {
            // 24 * 60 * 60 = 86400 seconds, so the next check runs one day later.
            CustomTools.start_alarm(context, new Intent(context, Alarm_CheckUpdate.class), "update", Calendar.SECOND, 24 * 60 * 60);
        }
    }

    /** Runs the version check while pref_auto_check_updates is on; returns whether it ran. */
    public static boolean checkUpdate(Context context) {
        android.content.SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // The check is on by default when the preference has never been set.
        if (!settings.getBoolean("pref_auto_check_updates", true)) {
            return false;
        }
        boolean isHosting = Commons.isHostingUser(context);
        new com.lorvito.updater.CheckVersionTask(context, CustomTools.get_version_code(context), 1, isHosting,
                settings.getString("app_folder", ""), settings.getBoolean("pref_update_notification", false), 0)
                .execute(new String[]{isHosting ? "hrtt" : "rtt"});
        return true;
    }
}
