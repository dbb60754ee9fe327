/*
 * Takes one position per start, hands it on, then ends the service. onStartCommand goes foreground
 * and reads the reply route from the intent. Unless a cycle is already running, it starts one. The
 * cycle either asks the GPS provider for updates under a timeout or resolves the serving cell.
 * Every outcome (a fix, a timeout, a refusal or a missing permission) ends in finishCycle. A
 * position flows through onFix, which stores it, answers the reply route through reply and passes
 * the protocol records to the send module. The running flag makes a fix or cell answer that
 * arrives after stopCycle do nothing.
 */
package com.app.realtimetracker;

import android.app.Notification;
import android.app.NotificationManager;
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
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.telephony.SmsManager;

import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.app.rtt.location.DataProtocol;
import com.app.rtt.location.LocationHelper;
import com.app.rtt.settings.SmsHelper;
import com.app.rtt.settings.extrimchannels.Channel;
import com.lib.customtools.CustomTools;
import com.lib.logger.Logger;

import java.util.ArrayList;

/**
 * One position per start: an eco cycle (Service_start_type 2, re-armed by Alarm_OneTimeGpsChecker /
 * Job_OneTimeGpsChecker) or a one-shot request (Service_start_type 1, set back to 0 when done). The
 * position comes from GPS, or from the serving cell when econom_sbor_type is 10 (LBS).
 */
public class Service_OneTimeGps extends Service {
    private static final String Tag = "RTT_Service_OneTimeGps";
    private static final int NOTIFICATION_ID = 100005;
    /**
     * 120 * 1000 ms: two minutes of search before timeoutRunnable gives up.
     */
    private static final long FIX_TIMEOUT_MS = 120 * 1000;

    private SharedPreferences settings;
    private LocationHelper locationHelper;
    private Handler handler;
    /**
     * True from startCycle until stopCycle. Callbacks check it so that late answers are dropped,
     * and onStartCommand checks it so that a second start during a cycle only changes the reply
     * route.
     */
    private boolean running = false;
    /**
     * Set only once requestUpdates was called, so stopCycle removes the listener just when one is
     * registered.
     */
    private boolean gps_requested = false;
    /**
     * Last state pushed to the main screen, kept to answer get_states_intent. Values set here: 1
     * at the start, 0 after a GPS fix, 4 after a cell position or no fix, 2 when the provider or
     * cell is missing, and 3 while an eco cycle waits.
     */
    private int gps_state = 1;
    /**
     * Reply route of the current request, filled by readRoute and read by onFix. result_phone may
     * become null when an intent carries route extras but not the phone.
     */
    private int result_chanel = 0;
    private boolean sos_mode = false;
    private String result_phone = "";

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Only the first fix of a cycle counts, because finishCycle clears running and removes
            // the listener.
            if (running) {
                Logger.i(Tag, "GPS fix", true);
                // getUsedSatellites gives the satellite count written to the stored fix and to the
                // protocol record.
                onFix(location, DataProtocol.CODE_GPS, "gps", true, locationHelper.getUsedSatellites(location));
                finishCycle();
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            Logger.i(Tag, "No GPS fix", true);
            // The time of the lost fix is stored before the cycle ends. State 4 tells the main
            // screen the search failed.
            settings.edit().putLong("fix_lost_timestamp", System.currentTimeMillis()).commit();
            setGpsState(4);
            reportNoFix();
            finishCycle();
        }
    };

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A one-shot request during a cycle takes over the reply route of the position still
            // to come.
            if ("request_notification".equals(intent.getAction())) {
                Logger.i(Tag, "One-shot request during the cycle", true);
                readRoute(intent);
            }
            else if ("get_states_intent".equals(intent.getAction())) {
                // Answers a state query from gps_state, so a screen opened mid-cycle sees the
                // current state.
                Commons.UpdateActivity(Service_OneTimeGps.this, gps_state);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        settings = PreferenceManager.getDefaultSharedPreferences(this);
        locationHelper = new LocationHelper(this);
        // Main-looper handler for the fix timeout; stopCycle removes the runnable from it.
        handler = new Handler(Looper.getMainLooper());

        IntentFilter filter = new IntentFilter("request_notification");
        filter.addAction("get_states_intent");
        // Not exported, so only broadcasts from this app reach the receiver. It stays registered
        // from onCreate to onDestroy.
        ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent is null when the system restarts the service. stop_service ends the cycle and
        // the service without a position.
        if (intent != null && "stop_service".equals(intent.getAction())) {
            Logger.i(Tag, "Stop service", true);
            stopCycle();
            stopForeground(true);
            stopSelf();
            return START_NOT_STICKY;
        }

        // Goes foreground before any other work on every start, with a notification action that
        // starts StopService.
        Service_Manager.startForeground(this, NOTIFICATION_ID, R.drawable.gps_indicator_grey, getString(R.string.mode_onetime), getString(R.string.mainscreen_gps_status_search_signal), new Intent(this, StopService.class), ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
        if (intent != null) {
            readRoute(intent);
        }
        // A start during a running cycle only changes the reply route; the cycle already under way
        // delivers the position.
        if (!running) {
            startCycle();
        }

        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the timeout and location updates if the service is destroyed mid-cycle.
        stopCycle();
        try {
            unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            Logger.e(Tag, "", e, false);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    private void readRoute(Intent intent) {
        // The fields change only when at least one route extra is present, so a start without them
        // keeps the route set earlier. When any one is present, the missing ones reset to 0, false
        // and null.
        if (intent.hasExtra("result_chanel") || intent.hasExtra("sos_mode") || intent.hasExtra("result_phone")) {
            result_chanel = intent.getIntExtra("result_chanel", 0);
            sos_mode = intent.getBooleanExtra("sos_mode", false);
            result_phone = intent.getStringExtra("result_phone");
        }
    }

    private void setGpsState(int state) {
        gps_state = state;
        // Each state change is pushed to the main screen at once.
        Commons.UpdateActivity(this, state);
    }

    private void startCycle() {
        running = true;
        // live_timestamp is written here at the start and again at each position.
        settings.edit().putLong("live_timestamp", System.currentTimeMillis()).commit();
        setGpsState(1);

        int sbor_type = 1;
        try {
            // econom_sbor_type is a string preference, and an unparsable value keeps 1. For
            // example, "10" picks the cell path, while "1" or "abc" pick the GPS path.
            sbor_type = Integer.valueOf(settings.getString("econom_sbor_type", "1"));
        } catch (NumberFormatException e) {
            Logger.e(Tag, "", e, false);
        }

        if (sbor_type == 10) {
            startLbs();
        }
        else {
            startGps();
        }
    }

    private void startGps() {
        // Without fine location permission the cycle ends at once: the main screen is told and an
        // SOS request is reported.
        if (!CustomTools.check_permission(this, "android.permission.ACCESS_FINE_LOCATION")) {
            Logger.i(Tag, "No location permission", true);
            Commons.UpdateActivity(this, "gps_permission");
            reportNoFix();
            finishCycle();
            return;
        }
        // With GPS switched off, the state becomes 2 and openProviderOff gets argument 0 (the cell
        // path passes 1); then the cycle ends without a position.
        if (!locationHelper.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            Logger.i(Tag, "GPS off", true);
            setGpsState(2);
            Service_AllTimeGps.openProviderOff(this, 0);
            reportNoFix();
            finishCycle();
            return;
        }

        // Order matters here. gps_requested is set right after the request so stopCycle can undo
        // it, and the timeout is armed last. A fix within 120 s cancels the timeout through
        // stopCycle.
        locationHelper.requestUpdates(LocationManager.GPS_PROVIDER, 0, locationListener);
        gps_requested = true;
        handler.postDelayed(timeoutRunnable, FIX_TIMEOUT_MS);
    }

    /**
     * The cell position: the stored one while Commons.NeedToUpdate says it still holds, else the
     * platform's answer for the serving cell (lbs.php).
     */
    private void startLbs() {
        final Commons.lbs_info info = LocationHelper.getLbsInfo(this);
        // A cell id of 0 or below means no serving cell, and the cycle ends as in the GPS-off
        // case, with argument 1.
        if (info.getCell() <= 0) {
            Logger.i(Tag, "No serving cell", true);
            setGpsState(2);
            Service_AllTimeGps.openProviderOff(this, 1);
            reportNoFix();
            finishCycle();
            return;
        }

        // With the cell unchanged, the stored position is used at once and no request is made.
        if (!Commons.NeedToUpdate(this, info.getCell(), info.getLac())) {
            Logger.i(Tag, "Cell not changed. Stored position", true);
            onLbsPosition();
            return;
        }

        Commons.GetLBSCoordinatesTask task = new Commons.GetLBSCoordinatesTask(this, info);
        task.delegate = new AsyncTaskComplete() {
            @Override
            public void processYandexFinish(Boolean output) {
                // The cycle may have ended (stop_service or onDestroy) while the request was out;
                // in that case the answer is dropped.
                if (!running) {
                    return;
                }
                if (output != null && output) {
                    onLbsPosition();
                }
                else {
                    Logger.i(Tag, "No cell position", true);
                    setGpsState(4);
                    reportNoFix();
                    finishCycle();
                }
            }
        };
        task.execute();
    }

    private void onLbsPosition() {
        Location location = new Location(LocationHelper.LBS_PROVIDER);
        // Read from the last_lat/last_lon preferences; absent keys give 0.0, 0.0.
        location.setLatitude(Double.valueOf(settings.getString("last_lat", "0.0")));
        location.setLongitude(Double.valueOf(settings.getString("last_lon", "0.0")));
        location.setTime(System.currentTimeMillis());
        // Cell positions are saved as not valid with 0 satellites, so the state becomes 4, not 0.
        onFix(location, DataProtocol.CODE_LBS, "lbs", false, 0);
        finishCycle();
    }

    private void onFix(Location location, String code, String mode, boolean is_valid, int satellites) {
        // Order of steps: store the fix and check its age, build the protocol records, answer the
        // reply route, then queue the records unless offline mode is on.
        settings.edit().putLong("live_timestamp", System.currentTimeMillis()).commit();
        setGpsState(is_valid ? 0 : 4);

        LocationHelper.saveFix(this, location, is_valid, satellites, mode);
        Service_FakeChecker.checkIfOld(this, location);

        ArrayList<String> records = new DataProtocol(this, location, code, satellites).CreateProtocolString();
        reply(this, location, result_chanel, sos_mode, result_phone, Tag);
        if (!Commons.is_offline_mode(this)) {
            Commons.SendCoordToServiceSend(this, records, 2, true, false, Tag);
        }
    }

    /**
     * SOS requests without a position are reported to the main screen at once.
     */
    private void reportNoFix() {
        // Only SOS requests are answered here, with an empty message and sendresult true;
        // Service_Send's upload error sends false.
        if (sos_mode) {
            Intent intent = new Intent("send_sos_message_error");
            intent.putExtra("message", "");
            intent.putExtra("sendresult", true);
            sendBroadcast(intent);
        }
    }

    private void stopCycle() {
        // Can run more than once. It removes the timeout, removes the listener only if registered
        // and clears running; finishCycle and onDestroy both call it.
        handler.removeCallbacks(timeoutRunnable);
        if (gps_requested) {
            locationHelper.removeUpdates(locationListener);
            gps_requested = false;
        }
        running = false;
    }

    /**
     * Ends the cycle and the service. A one-shot request sets Service_start_type back to 0 (the
     * tracker is not running); an eco cycle shows the idle state until the next one.
     */
    private void finishCycle() {
        stopCycle();

        // Service_start_type decides how the cycle ends. Any other value only drops the foreground
        // state and stops the service.
        int type = settings.getInt("Service_start_type", 0);
        if (type == 1) {
            settings.edit().putInt("Service_start_type", 0).commit();
            Commons.UpdateActivity(this, "stop");
            Commons.UpdateWidget(this, "stop");
        }
        else if (type == 2) {
            setGpsState(3);
        }

        stopForeground(true);
        // For an eco cycle with pref_notification on Android 8.0+, a sleep notification takes the
        // same id as the foreground one.
        if (type == 2 && settings.getBoolean("pref_notification", false) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            Notification notification = CustomTools.get_chanel_notification(this, "Service_TimeGPS",
                    new Intent(this, Activity_RealTimeTracker.class), R.drawable.gps_indicator_grey, R.drawable.gps_indicator_large_grey,
                    getString(R.string.mode_onetime), getString(R.string.notification_gps_sleep), false, true, new Intent(this, StopService.class));
            notificationManager.notify(NOTIFICATION_ID, notification);
        }
        // The service ends after every cycle, so each position needs a new start.
        stopSelf();
    }

    /**
     * Reply route of a one-shot request: an SOS request's failed upload is reported by Service_Send
     * (sos_send_pending); the SMS channel (result_chanel 1) with a phone answers by SMS as well.
     */
    static void reply(Context context, Location location, int result_chanel, boolean sos_mode, String result_phone, String tag) {
        // The flag is set before onFix queues the records, so Service_Send's afterUpload finds it
        // and reports or clears it.
        if (sos_mode) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("sos_send_pending", true).commit();
        }
        // An SMS goes out only on the SMS channel with a non-empty phone; a null or empty phone
        // skips it.
        if (result_chanel == Channel.SMS && result_phone != null && !result_phone.equals("")) {
            String text = new SmsHelper(context, Commons.isHostingUser(context))
                    .createMessage(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()), "");
            // An empty message text or a missing SEND_SMS permission leaves the request without an
            // SMS answer; the case is only logged.
            if (!text.equals("") && CustomTools.check_permission(context, "android.permission.SEND_SMS")) {
                SmsManager.getDefault().sendTextMessage(result_phone, null, text, null, null);
                Logger.i(tag, "Position sent by SMS", true);
            }
            else {
                Logger.i(tag, "No SMS reply", true);
            }
        }
    }
}
