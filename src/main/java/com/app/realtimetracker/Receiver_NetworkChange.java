package com.app.realtimetracker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import androidx.preference.PreferenceManager;

import com.app.rtt.gcm.WifiService;
import com.app.rtt.settings.Activity_WiFi;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lib.logger.Logger;
import com.lorvito.sheduler.Commons.NetworkEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered by WifiService for network changes. Evaluates the Wi-Fi rules of "wifi_actions"
 * (while "wifi_switch_enabled" is on): on connecting to a rule's network (state 0) or leaving it
 * (state 1) it asks WifiService to run the rule's command (action 0 full-time, 1 eco, 2 stop,
 * 3 send, 4 one position), and keeps the rule of the current network in "lock_ext_modes_item"
 * (its block flags). "activity_wifi_start" (the scheduler's Snackbar button) opens the rules screen.
 */
public class Receiver_NetworkChange extends BroadcastReceiver {
    private static final String Tag = "RTT_NetworkChange";
    private static final int STATE_CONNECTED = 0;
    private static final int STATE_DISCONNECTED = 1;

    // The Wi-Fi network (BSSID, "" for none) of the last evaluation; null before the first one, so
    // that the network the device is on when the service starts counts as connected.
    private String lastBssid = null;
    private String lastSsid = "";

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("activity_wifi_start".equals(intent.getAction())) {
            Intent screen = new Intent(context, Activity_WiFi.class);
            screen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(screen);
            return;
        }

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        if (!settings.getBoolean("wifi_switch_enabled", false)) {
            return;
        }

        String bssid = "";
        String ssid = "";
        if (NetworkUtil.getConnectivityStatus(context) == NetworkUtil.TYPE_WIFI) {
            WifiInfo info = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
            if (info != null && info.getBSSID() != null) {
                bssid = info.getBSSID();
                ssid = info.getSSID() == null ? "" : info.getSSID().replace("\"", "");
            }
        }
        if (lastBssid != null && lastBssid.equalsIgnoreCase(bssid)) {
            return;
        }
        String oldBssid = lastBssid;
        String oldSsid = lastSsid;
        lastBssid = bssid;
        lastSsid = ssid;
        Logger.i(Tag, "Wi-Fi network changed: '" + oldSsid + "' -> '" + ssid + "'", true);

        String json = settings.getString("wifi_actions", "");
        List<NetworkEvent> rules = null;
        if (json.length() != 0) {
            rules = new Gson().fromJson(json, new TypeToken<ArrayList<NetworkEvent>>(){}.getType());
        }
        if (rules == null) {
            rules = new ArrayList<>();
        }

        NetworkEvent current = null;
        for (NetworkEvent rule : rules) {
            if (matches(rule, bssid, ssid)) {
                current = rule;
            }
        }
        if (current != null) {
            settings.edit().putString("lock_ext_modes_item", new Gson().toJson(current)).commit();
        }
        else {
            settings.edit().remove("lock_ext_modes_item").commit();
        }

        for (NetworkEvent rule : rules) {
            if ((rule.getState() == STATE_CONNECTED && matches(rule, bssid, ssid))
                    || (rule.getState() == STATE_DISCONNECTED && oldBssid != null && matches(rule, oldBssid, oldSsid))) {
                Logger.i(Tag, "Rule of '" + rule.getName() + "' (state " + rule.getState() + "): command " + rule.getAction(), true);
                Intent command = new Intent(WifiService.WIFI_COMMAND);
                command.setPackage(context.getPackageName());
                command.putExtra("command", rule.getAction());
                context.sendBroadcast(command);
            }
        }
    }

    /**
     * A rule names its network by BSSID; a rule without one by its name (SSID).
     */
    private static boolean matches(NetworkEvent rule, String bssid, String ssid) {
        if (bssid.length() == 0) {
            return false;
        }
        if (rule.getBssid() != null && rule.getBssid().length() != 0) {
            return rule.getBssid().equalsIgnoreCase(bssid);
        }
        return rule.getName() != null && rule.getName().equals(ssid);
    }

    public static class NetworkUtil {
        public static final int TYPE_NOT_CONNECTED = 0;
        public static final int TYPE_WIFI = 1;
        public static final int TYPE_MOBILE = 2;
        public static final int TYPE_OTHER = 3;

        /**
         * The kind of the active network: 0 none, 1 Wi-Fi, 2 mobile, 3 another kind.
         */
        public static int getConnectivityStatus(Context context) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return TYPE_NOT_CONNECTED;
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return TYPE_WIFI;
            }
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                return TYPE_MOBILE;
            }
            return TYPE_OTHER;
        }
    }
}
