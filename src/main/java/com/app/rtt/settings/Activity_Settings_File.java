/*
 * Shows the track-file preference page. The activity sets its locale, inflates its own layout and
 * puts a Page built from R.xml.settings_file into R.id.frame.
 */
package com.app.rtt.settings;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceFragmentCompat;

import com.app.realtimetracker.Commons;
import com.app.realtimetracker.R;

/**
 * The track-file settings that Commons.init_file and the start checks read.
 */
public class Activity_Settings_File extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Commons.initLocale(this);
        setContentView(R.layout.file_activity_layout);
        // Only on a fresh start: after recreation the fragment manager restores the existing Page.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.frame, new Page()).commit();
        }
    }

    public static class Page extends PreferenceFragmentCompat {
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.settings_file, rootKey);
        }
    }
}
