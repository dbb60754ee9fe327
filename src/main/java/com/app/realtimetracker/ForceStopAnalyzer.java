package com.app.realtimetracker;

import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.preference.PreferenceManager;

import com.app.rtt.jobs.Job_OneTimeGpsChecker;
import com.lib.logger.Logger;

/**
 * Judges whether the tracking service is alive from the time it last reported (pref
 * live_timestamp, ms) and the send interval (pref send_interval, s).
 */
public class ForceStopAnalyzer {
    private static final String Tag = "RTT_ForceStopAnalyzer";

    // An eco fix may take this long past its interval before the cycle counts as missed.
    private static final long ECO_GRACE_MS = 120 * 1000;
    // The full-time service reports at least every interval (every minute for short intervals,
    // as Alarm_AllTimeGpsChecker expects); two such periods without a report count as dead.
    private static final long ALLTIME_MIN_PERIOD_MS = 60 * 1000;

    private static final int ECO_ACTIVE = 1;
    private static final int ECO_DEAD = 2;
    private static final int ECO_IDLE = 3;
    private static final int ECO_ALARMS_LOST = 4;

    private static final int ALLTIME_DEAD = 0;
    private static final int ALLTIME_RUNNING = 1;

    /**
     * 1: Service_OneTimeGps runs and reported within the interval; 2: it never reported, or
     * reported longer ago than the interval allows; 3: idle between eco fixes with the eco checker
     * armed; 4: not running and the eco checker (alarm or job) is gone.
     */
    public static int get_eco_state(Context context) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        long live = settings.getLong("live_timestamp", 0);
        long period = Commons.GetSendTime(context, settings, String.valueOf(300)) * 1000L;
        long age = System.currentTimeMillis() - live;
        boolean fresh = live != 0 && age <= period + ECO_GRACE_MS;
        int state;
        if (Service_Manager.isServiceRunning(context, context.getPackageName(), "com.app.realtimetracker.Service_OneTimeGps")) {
            state = fresh ? ECO_ACTIVE : ECO_DEAD;
        }
        else if (!isEcoCheckerArmed(context)) {
            state = ECO_ALARMS_LOST;
        }
        else {
            state = fresh ? ECO_IDLE : ECO_DEAD;
        }
        Logger.i(Tag, "eco state = " + state + ", live age = " + age / 1000 + " s", true);
        return state;
    }

    /**
     * 1: Service_AllTimeGps runs and reported recently; 0: it does not run, never reported or has
     * been silent too long.
     */
    public static int get_alltime_state(Context context) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        long live = settings.getLong("live_timestamp", 0);
        long period = Math.max(Commons.GetSendTime(context, settings, "10") * 1000L, ALLTIME_MIN_PERIOD_MS);
        long age = System.currentTimeMillis() - live;
        int state = ALLTIME_DEAD;
        if (live != 0 && age <= 2 * period
                && Service_Manager.isServiceRunning(context, context.getPackageName(), "com.app.realtimetracker.Service_AllTimeGps")) {
            state = ALLTIME_RUNNING;
        }
        Logger.i(Tag, "full-time state = " + state + ", live age = " + age / 1000 + " s", true);
        return state;
    }

    /**
     * For a stopped tracker (Service_start_type 0): stops tracking services that still run and
     * disarms the full-time watchdog (restart_service), so that nothing restarts them.
     */
    public static void check_empty_state(Context context) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        if (settings.getInt("Service_start_type", 0) != 0) {
            return;
        }
        if (Service_Manager.isServiceRunning(context, context.getPackageName(), "com.app.realtimetracker.Service_AllTimeGps")) {
            Logger.i(Tag, "Tracker stopped but full-time service runs. Stop it.", true);
            Commons.stopService(context, Service_AllTimeGps.class);
        }
        if (Service_Manager.isServiceRunning(context, context.getPackageName(), "com.app.realtimetracker.Service_OneTimeGps")) {
            Logger.i(Tag, "Tracker stopped but eco service runs. Stop it.", true);
            Commons.stopService(context, Service_OneTimeGps.class);
        }
        if (settings.getBoolean("restart_service", false)) {
            settings.edit().putBoolean("restart_service", false).commit();
        }
    }

    private static boolean isEcoCheckerArmed(Context context) {
        // Looked up as CustomTools.start_alarm makes it (request code 0, mutable from API 31).
        int flags = PendingIntent.FLAG_NO_CREATE | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0);
        if (PendingIntent.getBroadcast(context, 0, new Intent(context, Alarm_OneTimeGpsChecker.class), flags) != null) {
            return true;
        }
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (scheduler != null) {
            for (JobInfo job : scheduler.getAllPendingJobs()) {
                if (job.getService().getClassName().equals(Job_OneTimeGpsChecker.class.getName())) {
                    return true;
                }
            }
        }
        return false;
    }
}
