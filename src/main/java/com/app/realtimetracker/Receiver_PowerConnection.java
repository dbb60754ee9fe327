package com.app.realtimetracker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.app.rtt.gcm.WifiService;
import com.app.rtt.location.DataProtocol;
import com.app.rtt.location.LocationHelper;
import com.lib.logger.Logger;
import com.lorvito.sheduler.Commons.NetworkEvent;

import java.util.ArrayList;

/**
 * Registered by WifiService for charger connect/disconnect. With the event on
 * (pref_event_poweron / pref_event_poweroff) it sends a record of the current position, whose
 * charge state shows the change; with an action chosen (power_connected / power_disconnected:
 * "0" none, else WifiService command + 1) it asks WifiService to run that command. Nothing runs
 * while the rule of the current Wi-Fi network blocks charge actions.
 */
public class Receiver_PowerConnection extends BroadcastReceiver {
    private static final String Tag = "RTT_PowerConnection";

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean connected = Intent.ACTION_POWER_CONNECTED.equals(intent.getAction());
        if (!connected && !Intent.ACTION_POWER_DISCONNECTED.equals(intent.getAction())) {
            return;
        }
        Logger.i(Tag, connected ? "Power connected" : "Power disconnected", true);

        NetworkEvent block = com.lorvito.sheduler.Commons.getBlockEvent(context);
        if (block != null && com.lorvito.sheduler.Commons.isModeBlocked(context, block.getBlock(), NetworkEvent.BLOCK_CHARGE)) {
            Logger.i(Tag, "Charge actions are blocked on Wi-Fi " + block.getName(), true);
            return;
        }

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        if (settings.getBoolean(connected ? "pref_event_poweron" : "pref_event_poweroff", false)
                && !Commons.is_offline_mode(context)) {
            LocationHelper locationHelper = new LocationHelper(context);
            locationHelper.initLocationObject();
            ArrayList<String> record = new DataProtocol(context, locationHelper.getLocationObject()).CreateProtocolString();
            if (record.size() != 0) {
                int type = settings.getInt("Service_start_type", 0);
                Commons.SendCoordToServiceSend(context, record, type != 0 ? type : 5, true, false, Tag);
            }
        }

        int action = 0;
        try {
            action = Integer.valueOf(settings.getString(connected ? "power_connected" : "power_disconnected", "0"));
        }
        catch (final NumberFormatException e) {
            Logger.e(Tag, "", e, true);
        }
        if (action > 0) {
            Intent command = new Intent(WifiService.WIFI_COMMAND);
            command.setPackage(context.getPackageName());
            command.putExtra("command", action - 1);
            context.sendBroadcast(command);
        }
    }
}
