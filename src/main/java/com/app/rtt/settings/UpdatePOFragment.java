/*
 * Shows the update settings screen, where one entry starts an update check through
 * SmsUtils.updatePO and another opens the version list activity. While the screen is visible, it
 * keeps the "update_activity" preference true. The flag is written on creation and on later
 * resumes, and cleared on pause. The is_oncreate flag stops the first resume after creation from
 * writing it a second time.
 */
package com.app.rtt.settings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.app.realtimetracker.Activity_VersionsList;
import com.app.realtimetracker.Commons;
import com.app.realtimetracker.R;
import com.lib.customtools.CustomTools;
import com.lib.logger.Logger;

public class UpdatePOFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceChangeListener{

    private static final String Tag = "RTT_Activity_Settings_Update";
    private SharedPreferences settings;
    /**
     * True from creation until the first onResume, which skips its write because
     * onCreatePreferences has already stored the flag.
     */
    private boolean is_oncreate = false;
    private SharedPreferences.Editor settings_editor;


    @Override
    public void onCreatePreferences(Bundle bundle, String rootKey) {

        Commons.initLocale(getContext());

        setPreferencesFromResource(R.xml.update_po, rootKey);
        is_oncreate = true;

        settings = PreferenceManager.getDefaultSharedPreferences(getContext());

        settings_editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
        settings_editor.putBoolean("update_activity", true);
        // commit writes synchronously, so the flag is stored before the click listeners are set
        // up.
        settings_editor.commit();

        Preference prefs_update = findPreference("pref_check_update");
        // findPreference returns null when the key is missing from the XML; the resulting
        // NullPointerException is logged, and setup continues with the next preference.
        try {
            prefs_update.setOnPreferenceClickListener(preference -> {
                // The message type is "rtt" by default, "ertt" for package names containing
                // ".ext", and "hrtt" for hosting users, which overrides the package check.
                String msg_t = "rtt";
                boolean isHosting;
                if (getActivity().getPackageName().contains(".ext"))
                    msg_t = "ertt";
                if (Commons.isHostingUser(getContext())) {
                    msg_t = "hrtt";
                    isHosting = true;
                }else {
                    isHosting = false;
                }

                int version_code = CustomTools.get_version_code(getActivity());
                String app_folder = settings.getString("app_folder", "");
                boolean pref_update_notification = settings.getBoolean("pref_update_notification", false);
                // The app folder falls back to an empty string and the notification setting to
                // false when they are not stored.
                SmsUtils.updatePO(getContext(), version_code, isHosting, app_folder, pref_update_notification, msg_t);

                return true;
            });
        }catch (NullPointerException e){
            Logger.e(Tag, "", e, false);
        }

        Preference pref_changes_list = findPreference("pref_changes_list");
        try {
            pref_changes_list.setOnPreferenceClickListener(preference -> {
                startActivity(new Intent(getContext(), Activity_VersionsList.class));
                return true;
            });
        }catch (NullPointerException e){
            Logger.e(Tag, "", e, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.i(Tag, "resume", false);
        if(!is_oncreate) {
            settings_editor.putBoolean("update_activity", true);
            settings_editor.commit();
        }else {
            is_oncreate = false;
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.i(Tag, "pause", false);
        // Cleared on every pause, so the stored flag reads false once the screen leaves the
        // foreground.
        settings_editor.putBoolean("update_activity", false);
        settings_editor.commit();
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object o) {
        // Returning false tells the framework not to store the changed value.
        return false;
    }
}
