/*
 * Runs a settings screen for remote server control. It inflates the preferences from a resource,
 * then attaches listeners to the server-control checkbox, the manual command check button, the
 * update-interval list and the push-code entry. All of them share the default SharedPreferences
 * held in the preferences and editor fields. A login dialog opens the login form with
 * AUTH_REQUEST, and onActivityResult then calls reloadAccount. reloadAccount fetches the account
 * info, stores the tariff, IMEI, app-pass and cached reply, and recreates the activity so that
 * onCreatePreferences reads the new state. Polling is started either as an alarm or as a job,
 * chosen by the "pref_job" flag.
 */
package com.app.rtt.settings;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;

import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.app.lgtlogin.CheckLoginTaskComplete;
import com.app.realtimetracker.Commons;
import com.app.realtimetracker.R;
import com.app.rtt.gcm.Alarm_Check_Server_Commands;
import com.app.rtt.gcm.GCMIntentService;
import com.app.rtt.jobs.JobCheckServerCommands;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.lib.constants.Connection;
import com.lib.customtools.CustomTools;
import com.lib.logger.Logger;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the change listener only for the update-interval list; every other
 * preference gets its own lambda or anonymous listener in onCreatePreferences.
 */
public class ServerFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceChangeListener {
    private static final String Tag = "ServerFragment";
    /**
     * Request code passed to startActivityForResult by both login dialogs and matched in
     * onActivityResult to trigger reloadAccount(true).
     */
    private final int AUTH_REQUEST = 1000;
    /**
     * Both fields are set in onCreatePreferences before any listener can fire. Only the push token
     * callback writes through editor; every other write opens its own preferences.edit().
     */
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    /**
     * Handles the "sync_push_code" broadcast for as long as it is registered between onResume and
     * onPause.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // The summary is refreshed before the extras are checked, so a broadcast with no
            // extras still updates the push-code text.
            set_push_notification_code();

            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String code = bundle.getString("code");
                String text = "";
                // Only code "1003" produces a toast; any other code leaves the summary refresh as
                // the only effect.
                if (code.equals("1003")) {
                    text = getString(R.string.push_text_1003);
                    CustomTools.ShowToast(getContext(), text);
                }

            }
        }
    };


    /**
     * Returns true on every path, so the framework stores the new value even when parsing fails
     * and nothing is rescheduled.
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {

        if (preference.getKey().equals("pref_server_updates")) {

            try {
                // List values are seconds as strings. For example, "1800" parses to 1800 and sets
                // the summary to the second entry of the server_updates array. A non-numeric value
                // goes to the catch below, where it is logged only.
                int new_value = Integer.valueOf(newValue.toString());
                preference.setSummary(translate_push_update(new_value));
                Logger.i(Tag, "new value = " + new_value, false);

                // Polling is rescheduled only when both a login and a password are saved;
                // otherwise only the summary changes.
                if (!preferences.getString("pref_lgt_login", "").equals("") && !preferences.getString("pref_lgt_passwd", "").equals("")) {

                    if (!preferences.getBoolean("pref_job", false)) {

                        // The alarm takes the interval in seconds through Calendar.SECOND. The job
                        // branch converts it to milliseconds instead, so 3600 becomes 3600000.
                        CustomTools.start_alarm(getContext(), new Intent(getContext(), Alarm_Check_Server_Commands.class), Tag, Calendar.SECOND, new_value);

                    } else {

                        CustomTools.start_job(getContext(), JobCheckServerCommands.class, null, TimeUnit.SECONDS.toMillis(new_value), Tag);

                    }
                }
            } catch (NumberFormatException exp) {
                Logger.e(Tag, "", exp, false);
            }
        }

        return true;

    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // The locale is set before inflating, so titles and summaries resolved from the resource
        // use the app locale.
        Commons.initLocale(getContext());

        setPreferencesFromResource(R.xml.remote_server, rootKey);
        preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        editor = preferences.edit();

        // Sets the push-code summary and click listener at creation; the broadcast receiver and
        // the token callback refresh them later.
        set_push_notification_code();

        final CheckBoxPreference pref_server_control = findPreference("pref_server_control");
        // tarif_type is written by reloadAccount: 1 for tarfree 3, 2 for tarfree 4, and 0
        // otherwise. Only a value of 1 reaches the branch that leaves the checkbox free to change.
        if (preferences.getInt("tarif_type", 0) != 1) {  //при tarif_type != 1 флажок сбрасывается при нажатии и отображается сообщение
            pref_server_control
                    .setOnPreferenceClickListener(preference -> {

                        // Three cases follow. With reg_state 2 and saved credentials, a dialog
                        // about the unconfirmed registration appears. With credentials and any
                        // other state, the tariff warning appears. With no credentials, a dialog
                        // offers the login form.
                        if (preferences.getInt("reg_state", -1) == 2 && !preferences.getString("pref_lgt_login", "").equals("") && !preferences.getString("pref_lgt_passwd", "").equals("")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                            builder.setTitle(getString(R.string.mainscreen_share_nosettings_title));

                            builder.setMessage(getString(R.string.mainscreen_share_noconfirm));

                            builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    Intent intent = Commons.get_login_form_params(getContext());
                                    // This flag is the only extra that tells this dialog apart
                                    // from the plain login prompt below, which sends the same
                                    // extras without it.
                                    intent.putExtra("reg_not_confirm", true);

                                    String caption = getString(R.string.login_form_caption_lgt);

                                    // Hosting users get the login_form_caption text and
                                    // reg_hosting true; everyone else gets the lgt caption and
                                    // false.
                                    boolean is_hosting_user = false;
                                    if (Commons.isHostingUser(getContext())) {
                                        is_hosting_user = true;
                                        caption = getString(R.string.login_form_caption);
                                    }

                                    intent.putExtra("reg_hosting", is_hosting_user);
                                    intent.putExtra("login_caption", caption);
                                    // The login form's result reaches onActivityResult, which
                                    // reloads the account whatever the result code is.
                                    startActivityForResult(intent, AUTH_REQUEST);
                                }
                            });

                            builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    dialog.dismiss();
                                }
                            });

                            builder.show();
                        } else if (!preferences.getString("pref_lgt_login", "").equals("") && !preferences.getString("pref_lgt_passwd", "").equals("")) {
                            showWarningTariff();
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                            builder.setTitle(getString(R.string.mainscreen_share_nosettings_title));

                            builder.setMessage(getString(R.string.mainscreen_share_nosettings));

                            builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = Commons.get_login_form_params(getContext());

                                    String caption = getString(R.string.login_form_caption_lgt);

                                    boolean is_hosting_user = false;
                                    if (Commons.isHostingUser(getContext())) {
                                        is_hosting_user = true;
                                        caption = getString(R.string.login_form_caption);
                                    }

                                    intent.putExtra("reg_hosting", is_hosting_user);
                                    intent.putExtra("login_caption", caption);
                                    startActivityForResult(intent, AUTH_REQUEST);
                                }
                            });

                            builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                            builder.show();
                        }

                        // The click has already toggled the box by the time this listener runs.
                        // Resetting it here keeps server control off in this tariff, whichever
                        // dialog was shown.
                        pref_server_control.setChecked(false);
                        return true;
                    });
        } else {
            // When the PIN settings deny control, the box is shown checked and locked.
            Commons.PincodeParams pin_params = new Commons.PincodeParams(getContext());
            if (pin_params.isControlDeny()) {
                pref_server_control.setChecked(true);

                pref_server_control.setOnPreferenceClickListener(preference -> {
                    Commons.showAlertDialog(getActivity(), getString(com.app.lgtregistration.R.string.pincode_error));
                    // Re-checks the box after the click toggled it off, so it cannot be turned off
                    // from this screen.
                    pref_server_control.setChecked(true);
                    return true;
                });
            } else {
                // Enabling starts polling in 2 s: a 2 s alarm when "pref_job" is false, otherwise
                // a job every 2000 ms. Disabling stops whichever of the two "pref_job" selects.
                pref_server_control.setOnPreferenceChangeListener((Preference preference, Object newValue) -> {

                    // CheckBoxPreference passes its new state as a Boolean. Returning true below
                    // lets the framework store it.
                    if ((Boolean) newValue) {
                        if (!preferences.getBoolean("pref_job", false)) {

                            CustomTools.start_alarm(getContext(), new Intent(getContext(), Alarm_Check_Server_Commands.class), "RTT_Application", Calendar.SECOND, 2);

                        } else {

                            CustomTools.start_job(getContext(), JobCheckServerCommands.class, null, TimeUnit.SECONDS.toMillis(2), "RTT_Application");

                        }
                    } else {
                        if (!preferences.getBoolean("pref_job", false)) {

                            CustomTools.stop_alarm(getContext(), new Intent(getContext(), Alarm_Check_Server_Commands.class), Tag);

                        } else {

                            CustomTools.stop_job(getContext(), JobCheckServerCommands.class, Tag);

                        }
                    }

                    return true;
                });
            }
        }

        // Sends a "cmd" message with show_result set to GCMIntentService to request an immediate
        // command check.
        Preference btn_check_cmd = findPreference("pref_check_on_server");
        btn_check_cmd.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent intent = new Intent(getContext(), GCMIntentService.class);
                intent.putExtra("message", "cmd");
                intent.putExtra("show_result", true);
                // From Android 8.0 (API 26), services started from the background must use
                // startForegroundService; older versions use startService.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    getActivity().startForegroundService(intent);
                } else {
                    getActivity().startService(intent);
                }

                return true;
            }
        });

        ListPreference list_server_updates = findPreference("pref_server_updates");
        try {
            // The default "86400" equals 24 * 60 * 60 and maps to the fifth entry. If the
            // preference is missing or its value does not parse, the exception skips the next line
            // too, so the list then has no change listener.
            list_server_updates.setSummary(translate_server_updates(Integer.valueOf(preferences.getString("pref_server_updates", "86400"))));

            list_server_updates.setOnPreferenceChangeListener(this);
        } catch (NullPointerException | NumberFormatException | ArrayIndexOutOfBoundsException exception) {

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result code, including a cancelled login, leads to a reload with on_auth true.
        if (requestCode == AUTH_REQUEST) {

            reloadAccount(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The receiver is registered on each onResume and unregistered in onPause.
        getActivity().registerReceiver(broadcastReceiver, new IntentFilter("sync_push_code"));
    }

    @Override
    public void onPause() {
        super.onPause();

        // Any exception from unregistering, for example when the receiver is not registered, is
        // ignored.
        try {
            getActivity().unregisterReceiver(broadcastReceiver);
        }catch (Exception exp){

        }
    }

    /**
     * Starts an async account-info request and returns true, or returns false without a request. A
     * request needs a saved login and password and a reg_state of 0 or less; the default of -1
     * qualifies. on_auth is true when the call follows the login form.
     */
    private boolean reloadAccount(final boolean on_auth) {
        int last_error_id = preferences.getInt("reg_state", -1);
        final String login = preferences.getString("pref_lgt_login", ""),
                password = preferences.getString("pref_lgt_passwd", "");

        if (!login.equals("") && !password.equals("") && last_error_id <= 0) {
            Connection.TaskAccountInfo taskAccountInfo = new Connection.TaskAccountInfo(getContext());

            taskAccountInfo.delegate = new CheckLoginTaskComplete() {
                @Override
                public void checkLoginProcessFinish(String result) {

                    // The screen was left before the reply came.
                    if (getActivity() == null) {
                        return;
                    }

                    // An empty or null reply falls back to the reply cached under "last_req_" plus
                    // the login. For login "abc", the key is "last_req_abc", written further down
                    // after a successful parse.
                    if (result == null || result.equals("")) {
                        result = preferences.getString("last_req_" + login, "");

                    }

                    if (result != null && !result.equals("")) {

                        try {

                            JSONObject jsonObject = new JSONObject(result);


                            // The tariff is updated only when result is "1000". The checkimei and
                            // apppass fields below are read whatever the result code is.
                            if (jsonObject.getString("result").equals("1000")) {

                                try {

                                    // tarfree 4 sets tarif_type 2 and calls check_servercontrol;
                                    // tarfree 3 sets 1; any other number sets 0. A missing tarfree
                                    // makes getString throw JSONException, which jumps to the
                                    // outer catch and skips the rest, including the cache write.
                                    if (Integer.valueOf(jsonObject.getString("tarfree")) == 4) {

                                        preferences.edit().putInt("tarif_type", 2).commit();
                                        Commons.check_servercontrol(getContext(), Tag);
                                    } else if (Integer.valueOf(jsonObject.getString("tarfree")) == 3) {

                                        int last_tarif_type = preferences.getInt("tarif_type", 0);

                                        preferences.edit().putInt("tarif_type", 1).commit();

                                        // Server control is switched on only after a login whose
                                        // tariff has just become type 1. A previous type of 1, or
                                        // a reload not following the login form, leaves it as it
                                        // was.
                                        if (on_auth && last_tarif_type!=1) {
                                            preferences.edit().putBoolean("pref_server_control", true).commit();

                                            if (!preferences.getBoolean("pref_job", false)) {

                                                CustomTools.start_alarm(getContext(), new Intent(getContext(), Alarm_Check_Server_Commands.class), "RTT_Application", Calendar.MILLISECOND, 10);

                                            } else {
                                                // The job delay is
                                                // TimeUnit.MILLISECONDS.toMillis(10), which is 10
                                                // ms, the same delay the alarm branch above gives
                                                // start_alarm (Calendar.MILLISECOND, 10).
                                                CustomTools.start_job(getContext(), JobCheckServerCommands.class, null, TimeUnit.MILLISECONDS.toMillis(10), "RTT_Application");
                                            }

                                        }
                                    } else {
                                        preferences.edit().putInt("tarif_type", 0).commit();
                                    }

                                } catch (NumberFormatException e) {

                                    // A non-numeric tarfree logs and falls back to tarif_type 0,
                                    // then processing goes on with checkimei.
                                    Logger.e(Tag, "unavailable format tarfree", true);
                                    preferences.edit().putInt("tarif_type", 0).commit();
                                }
                            }

                            // isNull is true for both a missing key and a JSON null. Answers 1102
                            // set imei_valid true, 1103 and 1104 set it false, and any other
                            // number leaves the stored flag unchanged.
                            if (!jsonObject.isNull("checkimei")) {

                                int answer = jsonObject.getInt("checkimei");

                                Logger.v(Tag, "IMEI check result: " + answer, false);

                                if (answer == 1102) {

                                    preferences.edit().putBoolean("imei_valid", true).commit();


                                } else if (answer == 1103 || answer == 1104) {

                                    preferences.edit().putBoolean("imei_valid", false).commit();
                                }
                            }


                            if (!jsonObject.isNull("apppass")) {

                                String app_pass = jsonObject.getString("apppass");

                                // pad with leading zeros to 9 characters
                                int len = 9 - app_pass.length();
                                String prefix = "";
                                // For "12345", len is 4 and the stored value is "000012345". A
                                // value of nine or more characters gives len of zero or less, so
                                // the loop adds nothing and the value is stored unchanged.
                                for (int i = 0; i < len; i++) {
                                    prefix += "0";
                                }

                                prefix += app_pass;

                                preferences.edit().putString("apppass", prefix).commit();


                            } else {

                                // A missing or null apppass stores the single character "0".
                                preferences.edit().putString("apppass", "0").commit();
                            }


                            Commons.PincodeParams pin_params = new Commons.PincodeParams(getContext());

                            // When the PIN settings deny control, server control is forced on and
                            // polling started in 2 s (alarm) or 2000 ms (job). The same rule is
                            // applied on the screen by the locked checkbox.
                            if (pin_params.isControlDeny()) {
                                // Acts only when control is currently off, so repeated replies do
                                // not restart polling that is already on.
                                if (!preferences.getBoolean("pref_server_control", false)) {
                                    preferences.edit().putBoolean("pref_server_control", true).commit();

                                    if (!preferences.getBoolean("pref_job", false)) {

                                        CustomTools.start_alarm(getContext(), new Intent(getContext(), Alarm_Check_Server_Commands.class), "RTT_Application", Calendar.SECOND, 2);

                                    } else {

                                        CustomTools.start_job(getContext(), JobCheckServerCommands.class, null, TimeUnit.SECONDS.toMillis(2), "RTT_Application");

                                    }
                                }
                            }


                            // The cache is written only after the whole reply parsed; a reply that
                            // throws JSONException is not stored. A fallback reply from the cache
                            // is written back unchanged.
                            preferences.edit().putString("last_req_" + login, result).commit();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Recreating the activity rebuilds the screen, so onCreatePreferences
                        // reads the new tarif_type and PIN state. It runs after a JSON failure
                        // too, but only when some reply text was available.
                        getActivity().recreate();

                    }

                }
            };

            // Arguments are passed in the order login, password, current locale, and the saved
            // IMEI, which defaults to an empty string.
            taskAccountInfo.execute(new String[]{login, password, Commons.getCurrentLocale(getContext()), preferences.getString("pref_imei", "")});

            return true;
        } else {


            // tarif_type is reset only when both credentials are empty. A single missing field, or
            // a positive reg_state, leaves the stored tariff alone.
            if (preferences.getString("pref_lgt_login", "").equals("") && preferences.getString("pref_lgt_passwd", "").equals("")) {
                preferences.edit().putInt("tarif_type", 0).commit();

            }

            return false;

        }
    }

    /**
     * Maps an interval in seconds to its display text: 900 to entry 0, 1800 to 1, 3600 to 2, 43200
     * to 3 and 86400 to 4. Any other value, or an array too short for the index, gives an empty
     * string.
     */
    private String translate_server_updates(int new_value) {
        String[] values = getResources().getStringArray(R.array.server_updates);

        String result = "";

        try {
            if (new_value == 15 * 60)
                result = values[0];
            else if (new_value == 30 * 60)
                result = values[1];
            else if (new_value == 60 * 60)
                result = values[2];
            else if (new_value == 12 * 60 * 60)
                result = values[3];
            else if (new_value == 24 * 60 * 60)
                result = values[4];
        } catch (IndexOutOfBoundsException expt) {

        }

        return result;
    }

    /**
     * Shows the tariff information dialog in the AlertDialogCustom theme. The close button's
     * listener is empty because an AlertDialog button dismisses the dialog by itself.
     */
    private void showWarningTariff() {

        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), com.app.lgtregistration.R.style.AlertDialogCustom));
        builder.setTitle(getString(R.string.pref_tariff_info_title));

        builder.setMessage(getString(R.string.pref_tariff_info_hint));

        builder.setPositiveButton(getString(com.lorvito.updater.R.string.close), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.show();
    }


    /**
     * Sets the status title and summary in three steps. Unavailable Play services come first, then
     * an empty stored push code, then the OK text. If the preference is not on the screen, the
     * resulting NullPointerException is caught and nothing changes.
     */
    private void set_push_notification_state() {
        int number = isGooglePlayInstalled(getContext());
        String push_code = preferences.getString("push_code", "");

        Preference btn_push = findPreference("pref_push_notification_state");
        String title;
        String summary;
        try {

            if (number > 0) {
                title = getString(R.string.push_error);
                summary = getString(R.string.push_error2);
            } else if (push_code.equals("")) {
                title = getString(R.string.push_error);
                summary = getString(R.string.push_error3) + "\r\n" +
                        getString(R.string.push_ok_summary);
            } else {
                title = getString(R.string.push_ok);
                summary = getString(R.string.push_ok_summary);
            }
            btn_push.setTitle(title);
            btn_push.setSummary(summary);
        } catch (NullPointerException e) {

        }
    }

    /**
     * Returns 0 when Google Play services report SUCCESS and 2 for any other status; callers only
     * test whether the value is above zero.
     */
    public int isGooglePlayInstalled(Context context) {

        int result = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);

        return result == ConnectionResult.SUCCESS ? 0 : 2;
    }


    /**
     * Picks one of four summaries for the push-code entry: services unavailable, no code, code
     * synced, or code not yet synced. The click listener is attached only when Play services are
     * available.
     */
    private void set_push_notification_code() {
        int number = isGooglePlayInstalled(getContext());
        String push_code = preferences.getString("push_code", "");

        Preference btn_push = findPreference("pref_push_notification_update");


        if (number > 0) {

            btn_push.setSummary(getString(R.string.push_code_disabled));
        } else {

            if (push_code == null || push_code.equals("")) {
                btn_push.setSummary(getString(R.string.push_code_empty));

            } else {

                if (preferences.getBoolean("push_code_sync", false)) {
                    btn_push.setSummary(getString(R.string.push_code_filled));
                } else {
                    btn_push.setSummary(getString(R.string.push_code_filled_not_synced));
                }
            }

            btn_push.setOnPreferenceClickListener(new androidx.preference.Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(androidx.preference.Preference preference) {
                    // Fetches the Firebase instance token asynchronously. On failure, the error is
                    // logged and the stored push code is left unchanged.
                    FirebaseInstanceId.getInstance().getInstanceId()
                            .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                                @Override
                                public void onComplete(Task<InstanceIdResult> task) {
                                    if (!task.isSuccessful()) {
                                        Logger.v("RTT_Server_control", "getInstanceId failed", task.getException(), true);
                                        return;
                                    }

                                    // Get new Instance ID token
                                    String token = task.getResult().getToken();


                                    // Overwrites any previous code through the shared editor;
                                    // push_code_sync is not touched here.
                                    editor.putString("push_code", token);
                                    editor.commit();


                                    // Polling is started in 10 ms only for a non-empty token that
                                    // is not yet marked as synced, using the alarm or the job as
                                    // "pref_job" selects.
                                    if (!token.equals("") && !preferences.getBoolean("push_code_sync", false)) {

                                        if (!preferences.getBoolean("pref_job", false)) {

                                            CustomTools.start_alarm(getContext(), new Intent(getContext(), Alarm_Check_Server_Commands.class), "RTT_Application", Calendar.MILLISECOND, 10);

                                        } else {
                                            // The job delay is 10 ms here
                                            // (MILLISECONDS.toMillis(10) returns 10 unchanged),
                                            // as in the alarm branch (Calendar.MILLISECOND, 10).
                                            CustomTools.start_job(getContext(), JobCheckServerCommands.class, null, TimeUnit.MILLISECONDS.toMillis(10), "RTT_Application");
                                        }
                                    }

                                    // Refreshes the summary so that it shows the new code's state,
                                    // and attaches the click listener again.
                                    set_push_notification_code();
                                    Log.d("RTT_Server_control", token);

                                }
                            });
                    return true;
                }
            });
        }
    }

    /**
     * Uses the same seconds-to-entry mapping as translate_server_updates; this copy serves the
     * change listener, while the other sets the summary at creation.
     */
    private String translate_push_update(int new_value) {
        String[] values = getResources().getStringArray(R.array.server_updates);

        String result = "";

        try {
            if (new_value == 15 * 60)
                result = values[0];
            else if (new_value == 30 * 60)
                result = values[1];
            else if (new_value == 60 * 60)
                result = values[2];
            else if (new_value == 12 * 60 * 60)
                result = values[3];
            else if (new_value == 24 * 60 * 60)
                result = values[4];
        } catch (IndexOutOfBoundsException expt) {

        }

        return result;
    }

}
