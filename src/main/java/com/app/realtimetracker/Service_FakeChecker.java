package com.app.realtimetracker;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.IBinder;

import androidx.preference.PreferenceManager;

import com.lib.logger.Logger;

/**
 * Mock-location check of a fix. Writes fake_status as "timestampMs|value": value 1 when the fix
 * comes from a mock provider, 2 when only apps allowed to mock locations are installed, 0 otherwise.
 * Started by the tracking services (plain startService while they run in the foreground) when the
 * stored status is older than the eco interval, the age after which CreateCoordinateString would
 * soon stop trusting it.
 */
public class Service_FakeChecker extends Service {
    private static final String Tag = "RTT_Service_FakeChecker";

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final Location location = intent.getParcelableExtra("location");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String value = "0";
                if (Commons.isMock(Service_FakeChecker.this, location)) {
                    value = "1";
                }
                else if (Commons.checkForAllowMockLocationsApps(Service_FakeChecker.this, Tag)) {
                    value = "2";
                }
                Logger.i(Tag, "Fake status " + value, true);
                PreferenceManager.getDefaultSharedPreferences(Service_FakeChecker.this).edit()
                        .putString("fake_status", System.currentTimeMillis() + "|" + value).commit();
                stopSelf(startId);
            }
        }).start();

        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    static void checkIfOld(Context context, Location location) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        long timestamp = 0;
        long interval = 300;
        try {
            timestamp = Long.valueOf(settings.getString("fake_status", "").split("\\|")[0]);
        } catch (NumberFormatException e) {
            timestamp = 0;
        }
        try {
            interval = Long.valueOf(settings.getString("send_interval_econom", "300"));
        } catch (NumberFormatException e) {
            Logger.e(Tag, "", e, false);
        }

        if (System.currentTimeMillis() - timestamp > interval * 1000) {
            Intent intent = new Intent(context, Service_FakeChecker.class);
            intent.putExtra("location", location);
            context.startService(intent);
        }
    }
}
