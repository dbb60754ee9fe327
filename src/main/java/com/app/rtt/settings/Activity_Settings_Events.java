package com.app.rtt.settings;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceFragmentCompat;

import com.app.realtimetracker.Commons;
import com.app.realtimetracker.R;

/**
 * The charger events and actions and the motion detection mode. WifiService, which watches the
 * charger, is started or stopped to match when the page is left.
 */
public class Activity_Settings_Events extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Commons.initLocale(this);
        setContentView(R.layout.settings_activity);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.settings, new Page()).commit();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Commons.startWifiService(this);
    }

    public static class Page extends PreferenceFragmentCompat {
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.settings_events, rootKey);
        }
    }
}
