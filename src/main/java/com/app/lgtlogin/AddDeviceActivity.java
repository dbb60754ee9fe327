/*
 * Adds this device to the user's platform account. It shows the login and device ID it will use,
 * and on a tap sends them with the stored password through Connection.TaskAddDevice. The reply
 * code decides the outcome: success finishes the screen, and any failure shows a message and
 * leaves the screen open for another try.
 */
package com.app.lgtlogin;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.app.realtimetracker.Commons;
import com.app.realtimetracker.R;
import com.lib.constants.Connection;
import com.lib.logger.Logger;

/**
 * Adds this device (pref_imei) to the user's account: extra "message" is the login ("" for the
 * stored one). Returns RESULT_OK once the platform holds the device as valid.
 */
public class AddDeviceActivity extends AppCompatActivity {
    private static final String Tag = "AddDeviceActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Commons.initLocale(this);
        setContentView(R.layout.lgt_add_device);
        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        String message = getIntent().getStringExtra("message");
        // A missing or empty "message" extra falls back to the stored login.
        final String login = (message == null || message.equals("")) ? settings.getString("pref_lgt_login", "") : message;
        final String imei = settings.getString("pref_imei", "");
        ((TextView) findViewById(R.id.lgt_add_text)).setText(getString(R.string.lgt_add_device_text, imei, login));
        final TextView errorText = findViewById(R.id.lgt_add_error);
        final ProgressBar progress = findViewById(R.id.lgt_add_progress);
        final Button addButton = findViewById(R.id.lgt_add_button);

        addButton.setOnClickListener(v -> {
            progress.setVisibility(View.VISIBLE);
            // The add button stays disabled until the reply arrives, so only one request runs at a
            // time.
            addButton.setEnabled(false);
            Connection.TaskAddDevice task = new Connection.TaskAddDevice(this, this);
            task.delegate = output -> {
                progress.setVisibility(View.GONE);
                addButton.setEnabled(true);
                Logger.v(Tag, "Add device result: " + output, false);
                // Both 1101 and 1102 count as success.
                if ("1101".equals(output) || "1102".equals(output)) {
                    setResult(RESULT_OK);
                    finish();
                    return;
                }
                String text;
                if ("1103".equals(output)) {
                    text = getString(R.string.imei_check_error_invalid);
                } else if ("1105".equals(output)) {
                    text = getString(R.string.imei_check_error_disable);
                } else {
                    // A null reply is mapped to "" because errorText switches on the string and
                    // cannot take null; "" gives the no-reply text.
                    text = Activity_LoginForm.errorText(this, output == null ? "" : output);
                }
                errorText.setText(text);
                errorText.setVisibility(View.VISIBLE);
            };
            // Arguments after the password: device ID, "1", then the action "add".
            task.execute(login, settings.getString("pref_lgt_passwd", ""), imei, "1", "add");
        });
        // Cancel finishes without setResult, so the caller sees Activity.RESULT_CANCELED.
        findViewById(R.id.lgt_add_cancel).setOnClickListener(v -> finish());
    }
}
