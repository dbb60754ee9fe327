/*
 * Watchdog receiver for the all-time GPS service that acts only while the "restart_service"
 * preference is true. If the service is running, it checks whether the service's "live_timestamp"
 * preference is newer than the previous check. When it is, it broadcasts "live_timestamp_intent";
 * when it is not, it stops and restarts the tracker. If the service is not running, it schedules a
 * fresh start. It then re-arms itself with the current time as "checker_timestamp", so each check
 * is compared against the one before it.
 */
package com.app.realtimetracker;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.lib.customtools.CustomTools;
import com.lib.logger.Logger;

import java.util.Calendar;

public class Alarm_AllTimeGpsChecker extends BroadcastReceiver {
    private static final String Tag = "RTT_FullTimeGpsChecker";

    public void onReceive(Context context, Intent intent) {
        Logger.i(Tag, "FullTimeGpsChecker start", true);
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        boolean restartService = defaultSharedPreferences.getBoolean("restart_service", false);
        // Read once, so the liveness test and the timestamp handed to the next check use the same
        // instant.
        long currentTimeMillis = System.currentTimeMillis();
        if (restartService) {
            Logger.i(Tag, "Check service state", true);
            if (Service_Manager.isServiceRunning(context, context.getPackageName(), "com.app.realtimetracker.Service_AllTimeGps")) {
                Logger.i(Tag, "Service is running.", true);
                long checkerTimestamp;
                try {
                    // A first run, or an intent with no extras, falls back to 0, since getExtras()
                    // returning null raises the NullPointerException caught below.
                    checkerTimestamp = intent.getExtras().getLong("checker_timestamp");
                } catch (NullPointerException e) {
                    Logger.e(Tag, "", e, true);
                    checkerTimestamp = 0;
                } catch (NumberFormatException numberFormatException) {
                    Logger.e(Tag, "", numberFormatException, true);
                    checkerTimestamp = 0;
                }
                // The service is alive if it reported after the previous check
                if (currentTimeMillis - defaultSharedPreferences.getLong("live_timestamp", 0) < currentTimeMillis - checkerTimestamp) {
                    Logger.i(Tag, "Service still alive. Send message", true);
                    Intent liveIntent = new Intent();
                    liveIntent.setAction("live_timestamp_intent");
                    context.sendBroadcast(liveIntent);
                } else {
                    Logger.i(Tag, "Service was dead. Restart", true);
                    // The tracker is stopped before it is started again with event "6" and a pause
                    // of 2 in StartSettings.
                    Commons.StopTracker(context, true, Tag, "0");
                    StartSettings startSettings = new StartSettings(context, Tag);
                    startSettings.setEventParam("6");
                    startSettings.setPauseTime(2);
                    Commons.StartTracker(startSettings);
                }
            } else {
                Logger.i(Tag, "Service was not running. Start.", true);
                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                // The RTC_WAKEUP alarm starts the service 10 seconds from now.
                PendingIntent service = PendingIntent.getService(context, 0, new Intent(context, Service_AllTimeGps.class), PendingIntent.FLAG_UPDATE_CURRENT);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                calendar.add(Calendar.SECOND, 10);
                alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), service);
            }
            Logger.i(Tag, "Set restart myself", true);
            Intent checkerIntent = new Intent(context, Alarm_AllTimeGpsChecker.class);
            checkerIntent.putExtra("checker_timestamp", currentTimeMillis);
            int sendTime = Commons.GetSendTime(context, defaultSharedPreferences, "10");
            // The next check is scheduled only when the send interval is 120 or less, and always
            // 60 seconds ahead; a larger interval sets no further alarm, which ends the watchdog
            // chain.
            if (sendTime <= 120) {
                Logger.i(Tag, "alarm_time = " + String.valueOf(60), true);
                CustomTools.start_alarm(context, checkerIntent, Tag, Calendar.SECOND, 60);
            }
        }
    }
}
