/*
 * Runs as a foreground service that owns one AccelerometerManager for its whole life and receives
 * that manager's motion callbacks on itself. onCreate posts the ongoing notification, then starts
 * the sensor, and stops the service if the sensor cannot start. Each motion start goes through a
 * chain of early returns that all read the default shared preferences. Only when every check
 * passes does it start the one-time GPS service, by the job route or directly. onDestroy stops the
 * sensor that onCreate started.
 */
package com.app.rtt.sensors;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.preference.PreferenceManager;

import com.app.realtimetracker.R;
import com.app.realtimetracker.Service_Manager;
import com.app.realtimetracker.Service_OneTimeGps;
import com.app.realtimetracker.StartJobService;
import com.lib.customtools.CustomTools;
import com.lib.logger.Logger;
import com.lorvito.sheduler.Commons.NetworkEvent;

/**
 * Motion detection of accelerometer mode (pref_acc_mode "2"), started with the tracker and stopped
 * with it. In eco mode, when the device starts to move, it takes a position at once (starts
 * Service_OneTimeGps as the eco checker does) instead of waiting for the next eco cycle; not while
 * the rule of the current Wi-Fi network blocks the accelerometer, nor when a position was taken
 * less than a minute ago.
 */
public class AccelerometerService extends Service implements AccelerometerManager.MotionListener {
    private static final String Tag = "RTT_AccelerometerService";
    private static final int NOTIFICATION_ID = 23380;
    /**
     * Compared with the current time minus "live_timestamp": 60 * 1000 = 60 000 ms.
     */
    private static final long MIN_FIX_GAP_MS = 60 * 1000;

    private AccelerometerManager accelerometer;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Notification channels exist only from API 26. The same channel id is passed to the
        // builder below, and NotificationCompat ignores it on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("Service_TimeGPS",
                    getString(R.string.notification_main_service_channel), NotificationManager.IMPORTANCE_LOW);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
        // The service becomes foreground before the sensor starts, so the notification is already
        // posted when a failed start leads to stopSelf.
        startForeground(NOTIFICATION_ID, new NotificationCompat.Builder(this, "Service_TimeGPS")
                .setSmallIcon(com.lib.logger.R.drawable.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.accel_service_notification))
                .setOngoing(true)
                .build());
        // The service is passed as both the context and the MotionListener, so onMotionStart is
        // called back on this object.
        accelerometer = new AccelerometerManager(this, this);
        // A false return is logged as no accelerometer. stopSelf ends the service, and onDestroy
        // still calls stop on this manager.
        if (!accelerometer.start()) {
            Logger.i(Tag, "No accelerometer", true);
            stopSelf();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY lets the system recreate the service after it is killed. onCreate then runs
        // again and starts a new manager.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        accelerometer.stop();
        super.onDestroy();
    }

    @Override
    public void onMotionStart() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        // Only start type 2 goes on. An unset value reads as 0 and returns.
        if (settings.getInt("Service_start_type", 0) != 2) {
            return;
        }
        // A null result means no rule applies, and the block check is skipped.
        NetworkEvent block = com.lorvito.sheduler.Commons.getBlockEvent(this);
        if (block != null && com.lorvito.sheduler.Commons.isModeBlocked(this, block.getBlock(), NetworkEvent.BLOCK_ACCELEROMETER)) {
            Logger.i(Tag, "Motion, accelerometer blocked on Wi-Fi " + block.getName(), true);
            return;
        }
        // If a fix was stored 30 000 ms ago, 30 000 < 60 000 and the method returns. A missing
        // timestamp reads as 0, so the difference is huge and never blocks. An already running
        // one-time GPS service also ends the call, so a second one is not started.
        if (System.currentTimeMillis() - settings.getLong("live_timestamp", 0) < MIN_FIX_GAP_MS
                || Service_Manager.isServiceRunning(this, getPackageName(), "com.app.realtimetracker.Service_OneTimeGps")) {
            return;
        }
        Logger.i(Tag, "Motion started. Take a position.", true);
        // "pref_job" chooses the route: by service name through StartJobService, or by an explicit
        // Intent. Both routes pass the same last argument, 1.
        if (settings.getBoolean("pref_job", false)) {
            CustomTools.start_service(this, "Service_OneTimeGps", null, StartJobService.class, 1);
        }
        else {
            CustomTools.start_service(this, new Intent(this, Service_OneTimeGps.class), 1);
        }
    }
}
