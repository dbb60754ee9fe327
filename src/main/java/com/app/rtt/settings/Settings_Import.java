package com.app.rtt.settings;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.lib.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores the settings of a Settings_Export text back, for the groups whose flag is set. A key
 * missing from the text keeps its stored value; text that is not a JSON object changes nothing.
 */
public class Settings_Import {
    private static final String Tag = "RTT_Settings_Import";

    private final SharedPreferences settings;

    public Settings_Import(Context context) {
        settings = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void import_settings(String json, boolean... groups) {
        JSONObject object;
        try {
            object = new JSONObject(json);
        } catch (JSONException | NullPointerException e) {
            Logger.e(Tag, "Settings text is not valid", e, true);
            return;
        }
        SharedPreferences.Editor editor = settings.edit();
        for (int i = 0; i < Settings_Export.GROUPS.length; i++) {
            if (!groups[i]) continue;
            for (String key : Settings_Export.GROUPS[i]) {
                Object value = object.opt(key);
                // The JSON type gives the stored type; the only fractional setting is a Float, also
                // when it is a whole number.
                if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
                else if (value instanceof Integer && !key.equals("pref_brightness")) editor.putInt(key, (Integer) value);
                else if (value instanceof Number) editor.putFloat(key, ((Number) value).floatValue());
                else if (value != null) editor.putString(key, value.toString());
            }
        }
        editor.commit();
    }
}
