/*
 * Shows the stored server and port read-only and edits the device id kept in "pref_imei". The id
 * field is the working value: Set and Reset only change the field, and Apply trims and stores it,
 * then closes the page. Test sends the field's trimmed id in a Connection.TaskAddDevice "check"
 * request. It maps the returned code to a toast, with the progress view shown while the request
 * runs.
 */
package com.app.rtt.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.app.realtimetracker.Commons;
import com.app.realtimetracker.R;
import com.lib.constants.Connection;
import com.lib.customtools.CustomTools;

/**
 * The server the tracker sends to ("server_ip", "server_port", set by the main screen) and the
 * device id "pref_imei": Set puts this device's id in the field, Reset the stored one, Apply
 * stores the field, Test checks the field's id on the platform.
 */
public class ServerSettingsActivity extends AppCompatActivity {
    private SharedPreferences settings;
    private EditText imeiEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Commons.initLocale(this);
        setContentView(R.layout.server_settings_layout);
        settings = PreferenceManager.getDefaultSharedPreferences(this);

        ((Spinner) findViewById(R.id.server1_spinner)).setAdapter(new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item, new String[]{settings.getString("server_ip", "")}));
        EditText portEdit = findViewById(R.id.port_edit);
        portEdit.setText(String.valueOf(settings.getInt("server_port", 0)));
        portEdit.setEnabled(false);
        // The protocol spinner and the other two server cards are hidden and never filled here.
        findViewById(R.id.protocol1_spinner).setVisibility(View.GONE);
        findViewById(R.id.wialon_card).setVisibility(View.GONE);
        findViewById(R.id.server2_card).setVisibility(View.GONE);

        imeiEdit = findViewById(R.id.imei_edit);
        imeiEdit.setText(settings.getString("pref_imei", ""));
        // Fills the field with this device's ANDROID_ID. Nothing is stored until Apply.
        findViewById(R.id.set_imei_button).setOnClickListener(v ->
                imeiEdit.setText(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)));
        // Puts the stored id back into the field, dropping any typed change.
        findViewById(R.id.reset_imei_button).setOnClickListener(v -> imeiEdit.setText(settings.getString("pref_imei", "")));
        findViewById(R.id.apply_imei_button).setOnClickListener(v -> {
            settings.edit().putString("pref_imei", imeiEdit.getText().toString().trim()).commit();
            finish();
        });
        findViewById(R.id.test_button).setOnClickListener(v -> test());
    }

    private void test() {
        View progress = findViewById(R.id.progress);
        progress.setVisibility(View.VISIBLE);
        Connection.TaskAddDevice task = new Connection.TaskAddDevice(this, this);
        // Called with the task's output code. 1101 and 1102 mean OK and 1103 to 1105 have their
        // own messages. Any other output, including null, shows the timeout text.
        task.delegate = output -> {
            progress.setVisibility(View.GONE);
            int text = R.string.device_load_timeout_error;
            if ("1101".equals(output) || "1102".equals(output)) text = R.string.ok;
            if ("1103".equals(output)) text = R.string.imei_check_error_invalid;
            if ("1104".equals(output)) text = R.string.imei_check_error_epsent;
            if ("1105".equals(output)) text = R.string.imei_check_error_disable;
            CustomTools.ShowToast(this, getString(text));
        };
        // The trimmed field is the third argument. The other arguments are fixed.
        task.execute("", "", imeiEdit.getText().toString().trim(), "1", "check");
    }
}
