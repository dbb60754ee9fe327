/*
 * Checks that importing exported preferences restores only the groups whose flags are set: values
 * are written, exported with every flag on, overwritten, then imported with flag 0 off.
 */
package com.app.rtt.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SettingsExportImportTest {

    @Test
    public void importOfExportRestoresFlaggedGroupsOnly() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putString("send_interval_custom", "30").putBoolean("custom_send_all", true)
                .putFloat("pref_brightness", 0.5F).putInt("map_layer_type", 4).putString("pref_imei", "111").commit();
        // 30 flags, all on, so every group Settings_Export handles goes into the text.
        boolean[] all = new boolean[30];
        Arrays.fill(all, true);
        String text = new Settings_Export(context).export(all).toString();

        prefs.edit().putString("send_interval_custom", "60").putBoolean("custom_send_all", false)
                .putFloat("pref_brightness", 0.2F).putInt("map_layer_type", 1).putString("pref_imei", "222").commit();
        // Same flags with index 0 cleared; the pref_imei check below expects that index to cover
        // the device id.
        boolean[] noDeviceId = all.clone();
        noDeviceId[0] = false;
        new Settings_Import(context).import_settings(text, noDeviceId);

        assertEquals("30", prefs.getString("send_interval_custom", ""));
        assertTrue(prefs.getBoolean("custom_send_all", false));
        assertEquals(0.5F, prefs.getFloat("pref_brightness", 0), 0);
        assertEquals(4, prefs.getInt("map_layer_type", 0));
        // Still the overwritten value, since its group was left out of the import.
        assertEquals("222", prefs.getString("pref_imei", ""));
    }
}
