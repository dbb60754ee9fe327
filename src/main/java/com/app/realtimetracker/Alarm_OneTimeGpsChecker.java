/*
 * Periodic receiver that (re)starts the one-time GPS service according to the "econom_sbor_type"
 * mode, then always schedules its own next run. Mode 10 stops a running service before starting
 * it. Modes 0 and 1 first call Commons.wake_up_from_idle and then act on the state returned by
 * ForceStopAnalyzer.get_eco_state. Each start goes through StartJobService when "pref_job" is
 * true, its default, or through a direct service intent otherwise.
 */
package com.app.realtimetracker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.lib.customtools.CustomTools;
import com.lib.logger.Logger;

import java.util.Calendar;

public class Alarm_OneTimeGpsChecker extends BroadcastReceiver {
    private static final String Tag = "RTT_OneTimeGpsChecker";
    /**
     * Reloaded on every onReceive, so it carries state only within one call.
     */
    private SharedPreferences settings;

    public void onReceive(Context context, Intent intent) {
        Logger.i(Tag, "OneTimeGpsChecker start", true);
        this.settings = PreferenceManager.getDefaultSharedPreferences(context);
        // The mode is stored as a string; a non-numeric value makes Integer.valueOf throw
        // NumberFormatException, which ends this run before the self-reschedule.
        int mode = Integer.valueOf(this.settings.getString("econom_sbor_type", "1"));
        if (mode == 10) {
            Logger.i(Tag, "Mode LBS.", true);
            if (Service_Manager.isServiceRunning(context, context.getPackageName(), "com.app.realtimetracker.Service_OneTimeGps")) {
                Logger.i(Tag, "Service is running.", true);
                Commons.stopService(context, Service_OneTimeGps.class);
                if (this.settings.getBoolean("pref_job", true)) {
                    CustomTools.start_service(context, "Service_OneTimeGps", null, StartJobService.class, 5);
                } else {
                    CustomTools.start_service(context, new Intent(context, Service_OneTimeGps.class), 5);
                }
            } else {
                Logger.i(Tag, "Service was not running. Start.", true);
                if (this.settings.getBoolean("pref_job", true)) {
                    CustomTools.start_service(context, "Service_OneTimeGps", null, StartJobService.class, 5);
                } else {
                    CustomTools.start_service(context, new Intent(context, Service_OneTimeGps.class), 5);
                }
            }
        } else if (mode == 0 || mode == 1) {
            Logger.i(Tag, "Mode with GPS.", true);
            Commons.wake_up_from_idle(context, 2);
            int ecoState = ForceStopAnalyzer.get_eco_state(context);
            // Eco state 3 starts the service without stopping it, states 2 and 4 stop it first,
            // and any other state starts nothing.
            if (ecoState == 3) {
                if (this.settings.getBoolean("pref_job", true)) {
                    CustomTools.start_service(context, "Service_OneTimeGps", null, StartJobService.class, 5);
                } else {
                    CustomTools.start_service(context, new Intent(context, Service_OneTimeGps.class), 5);
                }
            } else if (ecoState == 2 || ecoState == 4) {
                Commons.stopService(context, Service_OneTimeGps.class);
                if (this.settings.getBoolean("pref_job", true)) {
                    CustomTools.start_service(context, "Service_OneTimeGps", null, StartJobService.class, 5);
                } else {
                    CustomTools.start_service(context, new Intent(context, Service_OneTimeGps.class), 5);
                }
            }
        }
        // Reached for every mode, including modes matched by no branch, so the checker keeps
        // rescheduling even on runs that start nothing.
        Logger.i(Tag, "Set restart myself", true);
        // The interval comes from Commons.GetSendTime with "310" as its default argument and is
        // used as seconds for the next alarm.
        int sendTime = Commons.GetSendTime(context, this.settings, "310");
        CustomTools.start_alarm(context, new Intent(context, Alarm_OneTimeGpsChecker.class), Tag, Calendar.SECOND, sendTime);
    }
}
