package com.app.rtt.settings;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.app.rtt.settings.extrimchannels.ChannelViewModel;
import com.lib.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Writes the stored settings of the chosen groups into one JSON object, key by key with the
 * stored type. Settings_Import reads the same text back with the same 30 group flags.
 */
public class Settings_Export {
    private static final String Tag = "RTT_Settings_Export";

    // Group i is picked by flag i of export/import_settings. 0 and 1 hold the device id and the
    // passwords; 8 and 9 hold local folders.
    static final String[][] GROUPS = {
            {"pref_imei"},
            {"pref_lgt_login", "pref_lgt_passwd", "pref_passwd"},
            {"econom_mode"},
            {"send_interval_custom"},
            {"send_interval_econom"},
            {"custom_send_all"},
            {"custom_send_time_all"},
            {"custom_sbor_type", "econom_sbor_type"},
            {"app_folder", "track_folder"},
            {"pref_map_folder", "pref_mapsforge_folder"},
            {"pref_file_activate_write", "pref_file_offline"},
            {"file_format"},
            {"file_change_type"},
            {"pref_acc_mode"},
            {"pref_job"},
            {"pref_notification"},
            {"pref_wakeup_device", "pref_wakeup_mode"},
            {"pref_brightness"},
            {"pref_time_screenon"},
            {"pref_checkstate_wait_time"},
            {"pref_server_control"},
            {"pref_server_updates"},
            {"pref_auto_check_updates", "pref_update_notification"},
            {"pref_language"},
            {"wifi_switch_enabled", "wifi_actions"},
            {"pref_event_poweron", "pref_event_poweroff"},
            {"power_connected", "power_disconnected"},
            {"map_layer_type"},
            {"track_show"},
            {ChannelViewModel.CHANNELS_KEY}
    };

    private final SharedPreferences settings;

    public Settings_Export(Context context) {
        settings = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Keys that are not stored are left out of the text.
     */
    public JSONObject export(boolean... groups) {
        JSONObject result = new JSONObject();
        Map<String, ?> all = settings.getAll();
        for (int i = 0; i < GROUPS.length; i++) {
            if (!groups[i]) continue;
            for (String key : GROUPS[i]) {
                if (all.get(key) == null) continue;
                try {
                    result.put(key, all.get(key));
                } catch (JSONException e) {
                    Logger.e(Tag, "", e, false);
                }
            }
        }
        return result;
    }
}
