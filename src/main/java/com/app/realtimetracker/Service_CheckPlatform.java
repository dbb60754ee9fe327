/*
 * Sends the login, the MD5 of the password and the IMEI to the platform as a background HTTPS
 * POST. When the answer has result 1000, its platform value is stored. The service goes into the
 * foreground while the request runs and stops itself afterwards.
 */
package com.app.realtimetracker;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ServiceInfo;
import android.os.IBinder;

import androidx.preference.PreferenceManager;

import com.lib.customtools.CustomTools;
import com.lib.customtools.HttpTools;
import com.lib.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the platform which tracking platform serves this device and stores the answer in
 * m_platform with platform_confirm. Without an answer both stay as they are, so the next tracker
 * start asks again.
 */
public class Service_CheckPlatform extends Service {
    private static final String Tag = "RTT_Service_CheckPlatform";
    private static final int NOTIFICATION_ID = 100007;
    private static final String PLATFORM_URL = "https://gps-platform.example/rttplatform.php";

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        Service_Manager.startForeground(this, NOTIFICATION_ID, R.drawable.gps_indicator_grey, getString(R.string.app_name), getString(R.string.notification_platform_text), null, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);

        // The network call runs on its own thread because onStartCommand runs on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                checkPlatform();
                stopForeground(true);
                // stopSelf(startId) stops the service only if no later start command has arrived.
                stopSelf(startId);
            }
        }).start();

        // Not sticky: if the service is killed it is not restarted.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void checkPlatform() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("login", settings.getString("pref_lgt_login", ""));
        // Only the MD5 hex of the stored password is sent; an empty password is hashed too.
        params.put("passmd", CustomTools.getMD5String(settings.getString("pref_lgt_passwd", "")));
        params.put("imei", settings.getString("pref_imei", ""));
        params.put("app", "rtt");

        String reply = HttpTools.get_https_post_response(this, PLATFORM_URL, params);
        // A missing or empty reply leaves m_platform and platform_confirm unchanged.
        if (reply == null || reply.equals("")) {
            Logger.i(Tag, "No answer from the platform", true);
            return;
        }
        try {
            JSONObject json = new JSONObject(reply);
            // Only the code "1000" confirms the platform; any other code is just logged.
            if (json.getString("result").equals("1000")) {
                String platform = json.getString("platform");
                settings.edit().putString("m_platform", platform).putBoolean("platform_confirm", true).commit();
                Logger.i(Tag, "Platform " + platform, true);
            }
            else {
                Logger.i(Tag, "Platform not confirmed: " + json.getString("result"), true);
            }
        } catch (JSONException e) {
            // A malformed reply or a missing result or platform key ends here with nothing stored.
            Logger.e(Tag, "Wrong platform answer", e, true);
        }
    }
}
