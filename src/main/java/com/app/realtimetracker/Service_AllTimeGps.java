/*
 * Runs full-time GPS tracking as a foreground location service and holds a partial wake lock for
 * its whole life. Each GPS fix refreshes live_timestamp, sets the GPS state to 0 and stores the
 * fix. The fix then goes through the mock-location check and becomes protocol records for
 * Service_Send, unless offline mode is on. Every 30 seconds a main-thread tick rewrites
 * live_timestamp and marks the fix lost after three intervals without a position. An in-app
 * receiver refreshes the timestamp, queues a one-shot reply for the next fix, or resends the
 * current state to the screen.
 */
package com.app.realtimetracker;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ServiceInfo;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;

import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.app.rtt.location.DataProtocol;
import com.app.rtt.location.LocationHelper;
import com.lib.customtools.CustomTools;
import com.lib.logger.Logger;

import java.util.ArrayList;

/**
 * Full-time tracking: GPS positions at the send interval, each stored and handed to Service_Send.
 * Keeps live_timestamp fresh for Alarm_AllTimeGpsChecker and the main screen's GPS icon up to date.
 */
public class Service_AllTimeGps extends Service {
    private static final String Tag = "RTT_Service_AllTimeGps";
    private static final int NOTIFICATION_ID = 100005;
    /**
     * Period of the live tick: live_timestamp is rewritten at least this often while the service
     * runs.
     */
    private static final long LIVE_PERIOD_MS = 30 * 1000;

    private SharedPreferences settings;
    private LocationHelper locationHelper;
    private Handler handler;
    private PowerManager.WakeLock wakeLock;
    private boolean started = false;
    /**
     * The value sent to the screen: 0 fix, 1 GPS on without a fix yet, 2 GPS off or no permission,
     * 4 fix lost.
     */
    private int gps_state = 1;
    /**
     * The GPS request interval in ms, replaced from the send time setting on the first start.
     */
    private long interval_ms = 10000;
    /**
     * Stays 0 until the first fix; the loss check only looks at it once gps_state is 0, which
     * needs a fix.
     */
    private long last_fix_time = 0;
    // Reply route of a one-shot request made while the tracker runs (request_notification).
    private boolean request_pending = false;
    private int result_chanel = 0;
    private boolean sos_mode = false;
    private String result_phone = "";

    private final Runnable liveRunnable = new Runnable() {
        @Override
        public void run() {
            settings.edit().putLong("live_timestamp", System.currentTimeMillis()).commit();
            // No fix for three intervals: the fix is lost.
            if (gps_state == 0 && System.currentTimeMillis() - last_fix_time > 3 * interval_ms) {
                Logger.i(Tag, "GPS fix lost", true);
                settings.edit().putLong("fix_lost_timestamp", System.currentTimeMillis()).commit();
                setGpsState(4);
            }
            // The tick reschedules itself; onDestroy removes it from the handler.
            handler.postDelayed(this, LIVE_PERIOD_MS);
        }
    };

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            onFix(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
            Logger.i(Tag, "GPS on", true);
            setGpsState(1);
        }

        @Override
        public void onProviderDisabled(String provider) {
            Logger.i(Tag, "GPS off", true);
            // The prompt screen is opened each time the provider goes off; location updates stay
            // requested, so onProviderEnabled can report its return.
            setGpsState(2);
            openProviderOff(Service_AllTimeGps.this, 0);
        }
    };

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("live_timestamp_intent".equals(action)) {
                settings.edit().putLong("live_timestamp", System.currentTimeMillis()).commit();
            }
            else if ("request_notification".equals(action)) {
                Logger.i(Tag, "One-shot request while running", true);
                // Only the next fix answers the request, and only once; a second request before
                // that fix overwrites the reply route.
                request_pending = true;
                result_chanel = intent.getIntExtra("result_chanel", 0);
                sos_mode = intent.getBooleanExtra("sos_mode", false);
                result_phone = intent.getStringExtra("result_phone");
            }
            else if ("get_states_intent".equals(action)) {
                // State and "start" are resent so a screen that opens late shows the current
                // status.
                Commons.UpdateActivity(Service_AllTimeGps.this, gps_state);
                Commons.UpdateActivity(Service_AllTimeGps.this, "start");
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        settings = PreferenceManager.getDefaultSharedPreferences(this);
        locationHelper = new LocationHelper(this);
        // The main looper runs liveRunnable, so gps_state is read and written on the main thread,
        // as are the listener and receiver callbacks.
        handler = new Handler(Looper.getMainLooper());

        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "com.app.realtimetracker:AllTimeGps");
        // Without reference counting, the single release in onDestroy frees the lock acquired here
        // without a timeout.
        wakeLock.setReferenceCounted(false);
        wakeLock.acquire();

        IntentFilter filter = new IntentFilter("live_timestamp_intent");
        filter.addAction("request_notification");
        filter.addAction("get_states_intent");
        // Not exported, so only broadcasts from this app reach the three actions.
        ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The stop path returns before startForeground and before any tracking setup.
        if (intent != null && "stop_service".equals(intent.getAction())) {
            Logger.i(Tag, "Stop service", true);
            stopSelf();
            return START_NOT_STICKY;
        }
        Logger.i(Tag, "Start full-time service", true);
        // The service goes into the foreground first, on every start, before permission or
        // provider checks.
        Service_Manager.startForeground(this, NOTIFICATION_ID, R.drawable.gps_indicator_green, getString(R.string.app_name), getString(R.string.mainscreen_share_mode_always), new Intent(this, StopService.class), ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
        settings.edit().putLong("live_timestamp", System.currentTimeMillis()).commit();
        Commons.UpdateActivity(this, "start");

        // The started flag keeps repeated starts from requesting updates or posting the tick
        // twice; later starts only report the state.
        if (!started) {
            if (!CustomTools.check_permission(this, "android.permission.ACCESS_FINE_LOCATION")) {
                Logger.i(Tag, "No location permission", true);
                Commons.UpdateActivity(this, "gps_permission");
                setGpsState(2);
                // started stays false here, so the next start command checks the permission again.
                return START_STICKY;
            }

            // The send time is read in seconds, with 10 as the default, so "10" gives 10000 ms.
            interval_ms = Commons.GetSendTime(this, settings, "10") * 1000L;
            if (!locationHelper.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                // Updates are still requested below while GPS is off, so turning it on later
                // starts tracking without a restart.
                setGpsState(2);
                openProviderOff(this, 0);
            }
            else {
                setGpsState(1);
            }
            locationHelper.requestUpdates(LocationManager.GPS_PROVIDER, interval_ms, locationListener);
            handler.postDelayed(liveRunnable, LIVE_PERIOD_MS);
            started = true;
        }
        else {
            Commons.UpdateActivity(this, gps_state);
        }

        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.i(Tag, "Stop full-time service", true);
        handler.removeCallbacks(liveRunnable);
        // Updates are removed only if they were requested, which the permission path skips.
        if (started) {
            locationHelper.removeUpdates(locationListener);
        }
        // Unregistering can throw IllegalArgumentException if the receiver is no longer
        // registered; that error is only logged.
        try {
            unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            Logger.e(Tag, "", e, false);
        }
        wakeLock.release();
        stopForeground(true);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    private void setGpsState(int state) {
        gps_state = state;
        Commons.UpdateActivity(this, state);
    }

    /**
     * The order matters: the live timestamp and state 0 come first, then storage, then the mock
     * check. Records are built before the pending reply and the send.
     */
    private void onFix(Location location) {
        Logger.i(Tag, "New fix", true);
        last_fix_time = System.currentTimeMillis();
        settings.edit().putLong("live_timestamp", last_fix_time).commit();
        setGpsState(0);

        int satellites = locationHelper.getUsedSatellites(location);
        LocationHelper.saveFix(this, location, true, satellites, "gps");
        Service_FakeChecker.checkIfOld(this, location);

        ArrayList<String> records = new DataProtocol(this, location, DataProtocol.CODE_GPS, satellites).CreateProtocolString();
        if (request_pending) {
            request_pending = false;
            Service_OneTimeGps.reply(this, location, result_chanel, sos_mode, result_phone, Tag);
        }
        // In offline mode the fix is stored above but not sent; records go out with type 4.
        if (!Commons.is_offline_mode(this)) {
            boolean restart = Commons.check_send(this);
            Commons.SendCoordToServiceSend(this, records, 4, false, restart, Tag);
        }
    }

    /**
     * Asks the user to turn the location source on: who 0 GPS, 1 LBS.
     */
    static void openProviderOff(Context context, int who) {
        Intent intent = new Intent(context, Activity_GPS_LBS_off.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("who", who);
        context.startActivity(intent);
    }
}
