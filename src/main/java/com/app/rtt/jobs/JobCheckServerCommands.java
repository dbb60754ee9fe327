/*
 * Runs one server-command check per job run and schedules the next run itself, so the chain lasts
 * only while each run reschedules. Each run reads the login and password from the default
 * preferences. When the network is up and both are set, it starts GCMIntentService with message
 * "cmd". It then reads the interval and queues the next job.
 */
package com.app.rtt.jobs;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.preference.PreferenceManager;

import com.app.rtt.gcm.GCMIntentService;
import com.lib.customtools.CustomTools;
import com.lib.logger.Logger;

import java.util.concurrent.TimeUnit;

/**
 * Job twin of Alarm_Check_Server_Commands (pref_job on): asks the server for commands and
 * schedules the next check after pref_server_updates seconds.
 */
public class JobCheckServerCommands extends JobService {

    private static final String Tag = "RTT_Job_Check_Server_Commands";

    @Override
    public boolean onStartJob(JobParameters params) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);

        // Tariff type 2 returns before the rescheduling at the end, so the chain of checks stops
        // here.
        if (settings.getInt("tarif_type", 0) == 2)
            return false;

        String login = settings.getString("pref_lgt_login", "");
        String passwd = settings.getString("pref_lgt_passwd", "");

        if (CustomTools.haveNetworkConnection(this, Tag)) {
            if (!login.equals("") && !passwd.equals("")) {
                // The failure flag is cleared only when a request is actually started; with a
                // network but empty credentials it keeps its old value.
                settings.edit().putBoolean("pref_server_control_failed", false).commit();

                Intent mServiceIntent = new Intent(this, GCMIntentService.class);
                mServiceIntent.putExtra("message", "cmd");
                mServiceIntent.putExtra("show_result", false);
                // From Android O a background app may not call startService, so
                // startForegroundService is used there instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(mServiceIntent);
                } else {
                    startService(mServiceIntent);
                }
            }
        } else {
            Logger.i(Tag, "not internet.", true);
            settings.edit().putBoolean("pref_server_control_failed", true).commit();
        }

        // Falls back to 86400 s when the preference is missing or not a number, e.g. "300" gives
        // 300 s, "5 min" throws and keeps 86400.
        int interv_sec = 24 * 60 * 60;    // 24 hours
        try {
            interv_sec = Integer.valueOf(settings.getString("pref_server_updates", String.valueOf(interv_sec)));
        } catch (NumberFormatException e) {}

        Logger.i(Tag, "next check - " + interv_sec, true);

        // Missing credentials end the chain; a missing network does not, so the next try comes
        // after the interval.
        if (!login.equals("") && !passwd.equals("")) {
            CustomTools.start_job(this, JobCheckServerCommands.class, null, TimeUnit.SECONDS.toMillis(interv_sec), Tag);
        }
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
