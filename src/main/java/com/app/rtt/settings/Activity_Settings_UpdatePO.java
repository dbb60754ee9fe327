/*
 * Sets the locale and, on a fresh start only, places an UpdatePOFragment straight into the
 * window's content view without a layout of its own. After recreation the restored fragment is
 * kept.
 */
package com.app.rtt.settings;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.app.realtimetracker.Commons;

/**
 * The update settings page: hosts UpdatePOFragment (R.xml.update_po).
 */
public class Activity_Settings_UpdatePO extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Commons.initLocale(this);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new UpdatePOFragment())
                    .commit();
        }
    }
}
