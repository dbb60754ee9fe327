/*
 * Lets the user log in to an existing platform account or register a new one, then reports back to
 * the caller. The registration flag, flipped by the switch button through setRegistration, decides
 * whether the enter button runs logIn or register. Each request's reply goes through resultOf to a
 * code. Known success codes call saveLogin, which stores the credentials and reg_state in the
 * default SharedPreferences, and then finishWith. Any other code stays on the form and shows
 * errorText's message. The static errorText is also used by AddDeviceActivity, and
 * selectImeiDialog lets callers choose the device ID stored as pref_imei.
 */
package com.app.lgtlogin;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.app.realtimetracker.Commons;
import com.app.realtimetracker.R;
import com.app.rtt.permissions.PermissionActivity;
import com.lib.constants.Connection;
import com.lib.customtools.CustomTools;
import com.lib.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Login to the platform account and registration of a new one. A login writes pref_lgt_login,
 * pref_lgt_passwd and reg_state (0 confirmed, 2 registration not confirmed yet); a registration
 * writes them with reg_state 2 until the mail's link is followed. Finishes with result 10004 and
 * the boolean extra "exit": true when a required login was refused by leaving the form.
 */
public class Activity_LoginForm extends AppCompatActivity {
    private static final String Tag = "Activity_LoginForm";
    public static final int RESULT_LOGIN = 10004;
    /**
     * Request code passed to PermissionActivity by selectImeiDialog; the calling activity receives
     * it in its own onActivityResult.
     */
    public static final int IMEI_REQUEST = 5000;

    /** Called when the device-ID choice is made without the permission request. */
    public interface OnImeiSelected {
        void onSelected();
    }

    private SharedPreferences settings;
    private EditText loginEdit, passwordEdit, emailEdit;
    private Button enterButton, switchButton;
    private TextView messageText;
    private ProgressBar progress;
    /**
     * False means the enter button logs in; setRegistration keeps this flag, the email field and
     * both button labels in step.
     */
    private boolean registration = false;
    /**
     * Decides the exit extra when the user logs out and whether leaving with Back closes the
     * caller.
     */
    private boolean loginRequired;
    /**
     * When true, register sends the stored pref_imei and device_reg "1"; otherwise it sends an
     * empty ID and "0".
     */
    private boolean deviceReg;
    private String appVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Commons.initLocale(this);
        setContentView(R.layout.lgt_login_form);
        settings = PreferenceManager.getDefaultSharedPreferences(this);
        Intent intent = getIntent();
        loginRequired = intent.getBooleanExtra("login_required", false);
        deviceReg = intent.getBooleanExtra("device_reg", false);
        appVersion = intent.getStringExtra("app_version");

        ((TextView) findViewById(R.id.lgt_caption)).setText(intent.getStringExtra("login_caption"));
        ((TextView) findViewById(R.id.lgt_logo_caption)).setText(intent.getStringExtra("reg_logo_caption"));
        ((TextView) findViewById(R.id.lgt_version)).setText(getString(R.string.lgt_version, appVersion));
        loginEdit = findViewById(R.id.lgt_login);
        passwordEdit = findViewById(R.id.lgt_password);
        emailEdit = findViewById(R.id.lgt_email);
        enterButton = findViewById(R.id.lgt_enter);
        switchButton = findViewById(R.id.lgt_switch);
        messageText = findViewById(R.id.lgt_message);
        progress = findViewById(R.id.lgt_progress);

        // Empty when nothing is stored; the same value later decides whether the logout button
        // appears.
        String login = settings.getString("pref_lgt_login", "");
        loginEdit.setText(login);
        // Only one message is shown, and an unconfirmed registration takes precedence over the
        // login-required notice.
        if (intent.getBooleanExtra("reg_not_confirm", false)) {
            showMessage(getString(R.string.lgt_not_confirmed));
        } else if (loginRequired) {
            showMessage(getString(R.string.lgt_login_required));
        }
        // Accounts of a hosting platform are made by its operator: no registration here.
        switchButton.setVisibility(intent.getBooleanExtra("reg_hosting", false) ? View.GONE : View.VISIBLE);
        switchButton.setOnClickListener(v -> setRegistration(!registration));
        enterButton.setOnClickListener(v -> {
            if (registration) {
                register();
            } else {
                logIn();
            }
        });
        Button logoutButton = findViewById(R.id.lgt_logout);
        // Logout is offered only when the form was opened from settings and a login is already
        // stored.
        if (intent.getBooleanExtra("start_from_settings", false) && !login.equals("")) {
            logoutButton.setVisibility(View.VISIBLE);
        }
        logoutButton.setOnClickListener(v -> {
            // The login, password and reg_state are all removed before finishing, so the caller
            // sees no account. With a required login this also sets exit to true.
            settings.edit().remove("pref_lgt_login").remove("pref_lgt_passwd").remove("reg_state").commit();
            finishWith(loginRequired);
        });
    }

    private void setRegistration(boolean on) {
        registration = on;
        emailEdit.setVisibility(on ? View.VISIBLE : View.GONE);
        enterButton.setText(on ? R.string.lgt_register_button : R.string.lgt_login_button);
        switchButton.setText(on ? R.string.lgt_to_login : R.string.lgt_to_register);
    }

    private void logIn() {
        // Only the login is trimmed, so spaces around a password are sent and stored as typed.
        final String login = loginEdit.getText().toString().trim();
        final String password = passwordEdit.getText().toString();
        // Disabling the enter button keeps a second request from starting while one is pending.
        setBusy(true);
        Connection.TaskAccountInfo task = new Connection.TaskAccountInfo(this);
        task.delegate = output -> {
            setBusy(false);
            String result = resultOf(output);
            Logger.v(Tag, "Login result: " + result, false);
            // "1000" is a confirmed account (reg_state 0) and "1005" an unconfirmed one (reg_state
            // 2); both are saved and close the form. Any other code, including "" for no reply,
            // keeps the form open with a message.
            if (result.equals("1000")) {
                saveLogin(login, password, 0);
                finishWith(false);
            } else if (result.equals("1005")) {
                saveLogin(login, password, 2);
                CustomTools.ShowToast(this, getString(R.string.lgt_not_confirmed));
                finishWith(false);
            } else {
                showMessage(errorText(this, result));
            }
        };
        // Arguments in order: login, password, device language code, and pref_imei ("" when none
        // is stored).
        task.execute(login, password, java.util.Locale.getDefault().getLanguage(),
                settings.getString("pref_imei", ""));
    }

    /** Registers the account, with this device when the caller asks for it (device_reg). */
    private void register() {
        final String login = loginEdit.getText().toString().trim();
        final String password = passwordEdit.getText().toString();
        // The device ID goes into the parameters only when the caller asked to register this
        // device.
        Map<String, String> params = Connection.platformParams(this, "register", login, password,
                deviceReg ? settings.getString("pref_imei", "") : "");
        params.put("email", emailEdit.getText().toString().trim());
        params.put("device_reg", deviceReg ? "1" : "0");
        params.put("lang", java.util.Locale.getDefault().getLanguage());
        params.put("appver", appVersion);
        setBusy(true);
        Connection.post(this, params, this, output -> {
            setBusy(false);
            String result = resultOf(output);
            Logger.v(Tag, "Registration result: " + result, false);
            if (result.equals("1000")) {
                // A new account is stored with reg_state 2, because it is unconfirmed until the
                // mail's link is followed.
                saveLogin(login, password, 2);
                CustomTools.ShowToast(this, getString(R.string.lgt_registered));
                finishWith(false);
            } else {
                showMessage(errorText(this, result));
            }
        });
    }

    private void saveLogin(String login, String password, int regState) {
        settings.edit().putString("pref_lgt_login", login).putString("pref_lgt_passwd", password)
                .putInt("reg_state", regState).commit();
    }

    /** The "result" of an account reply, "" when there is none. */
    private static String resultOf(String output) {
        // A null or empty reply, malformed JSON, or a reply with no "result" key (getString throws
        // then) all give "".
        if (output == null || output.equals("")) return "";
        try {
            return new JSONObject(output).getString("result");
        } catch (JSONException e) {
            return "";
        }
    }

    /** Text for a platform reply code; "" is no reply. */
    static String errorText(Context context, String code) {
        // For example, code "1004" has no case of its own and falls to the default message, which
        // is formatted with "1004".
        switch (code) {
            case "":
                return context.getString(R.string.lgt_error_no_reply);
            case "1001":
                return context.getString(R.string.lgt_error_credentials);
            case "1002":
                return context.getString(R.string.lgt_error_login_taken);
            case "1003":
                return context.getString(R.string.lgt_error_fields);
            default:
                return context.getString(R.string.lgt_error_code, code);
        }
    }

    private void showMessage(String text) {
        messageText.setText(text);
        messageText.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the progress bar and locks the enter button together; every reply handler calls it
     * with false before acting.
     */
    private void setBusy(boolean busy) {
        progress.setVisibility(busy ? View.VISIBLE : View.GONE);
        enterButton.setEnabled(!busy);
    }

    private void finishWith(boolean exit) {
        // The result code is always RESULT_LOGIN, never RESULT_OK, so callers must check the exit
        // extra and the stored prefs.
        setResult(RESULT_LOGIN, new Intent().putExtra("exit", exit));
        finish();
    }

    @Override
    public void onBackPressed() {
        // Leaving a required login without credentials tells the caller to close.
        if (loginRequired && settings.getString("pref_lgt_login", "").equals("")) {
            finishWith(true);
        } else {
            // Default Back finishes without setResult, so the caller gets
            // Activity.RESULT_CANCELED.
            super.onBackPressed();
        }
    }

    /**
     * Asks how this tracker is identified. IMEI: asks for the phone permission, and the caller's
     * onActivityResult gets IMEI_REQUEST (it stores the ID). Android ID: stores it as pref_imei
     * and calls onSelected.
     */
    public static void selectImeiDialog(final Activity activity, final OnImeiSelected onSelected) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.lgt_imei_title);
        builder.setMessage(R.string.lgt_imei_message);
        // Not cancelable, so the user must choose one of the two buttons.
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.lgt_imei_use_imei, (dialog, which) ->
                PermissionActivity.startForResult(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, IMEI_REQUEST));
        builder.setNegativeButton(R.string.lgt_imei_use_android_id, (dialog, which) -> {
            String id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
            // A null or empty Android ID leaves any earlier pref_imei in place, yet onSelected is
            // still called below.
            if (id != null && !id.equals("")) {
                PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("pref_imei", id).commit();
            }
            onSelected.onSelected();
        });
        builder.show();
    }
}
