/*
 * Wires five buttons to settings screens, each press going through the settings password dialog
 * when a password is set. On every resume it re-reads the shared preferences and counts active
 * rows in the shedulers table to fill the summary texts. The schedule screen receives its action
 * list and the package name as extras, built once when the view is created.
 */
package com.app.rtt.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.app.realtimetracker.Commons;
import com.app.realtimetracker.R;
import com.app.rtt.settings.Activity_Settings_Events;
import com.app.rtt.settings.Activity_WiFi;
import com.app.rtt.settings.SettingsActivity;
import com.app.sqlwrapper.SQL_DataBaseManager;
import com.lib.customtools.CustomTools;
import com.lorvito.sheduler.Activity_Shedulers;

/**
 * The parameters page: the tracking mode, the send interval, the server and which rules are on,
 * each with a button to its settings screen (behind the settings password).
 */
public class ParamsFragment extends Fragment {
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.params_fragment_layout, container, false);
        // The action list is turned into a string once, here. A change made later shows up only
        // after the view is created again.
        Intent shedules = new Intent(getContext(), Activity_Shedulers.class);
        shedules.putExtra("actions", Commons.getScheduleActionsArray(requireContext()).toString());
        shedules.putExtra("package", requireContext().getPackageName());
        setButton(R.id.go_schedule_button, shedules);
        setButton(R.id.go_wifi_button, new Intent(getContext(), Activity_WiFi.class));
        setButton(R.id.go_event_button, new Intent(getContext(), Activity_Settings_Events.class));
        // The event, battery and accelerometer buttons all open the same events settings screen.
        setButton(R.id.go_battery_button, new Intent(getContext(), Activity_Settings_Events.class));
        setButton(R.id.go_accel_button, new Intent(getContext(), Activity_Settings_Events.class));
        return view;
    }

    private void setButton(int id, Intent intent) {
        // The preferences are read at click time, so a password set after the page opened still
        // applies.
        view.findViewById(id).setOnClickListener(v -> {
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(requireContext());
            // An empty pref_passwd means no password is set, and the screen opens at once.
            if (settings.getString("pref_passwd", "").equals("")) {
                startActivity(intent);
                return;
            }
            // A correct password opens the screen, a wrong one shows a toast, and cancelling does
            // nothing.
            SettingsActivity.enterPropertiesPasswordDlg(getActivity(), new SettingsActivity.OnSettingsPasswordInputListener() {
                @Override
                public void onPasswordInput(boolean result) {
                    if (result) {
                        startActivity(intent);
                    } else {
                        CustomTools.ShowToast(getContext(), getString(R.string.pref_passwd_not_correct));
                    }
                }

                @Override
                public void onPasswordCancel() {
                }
            });
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(requireContext());
        boolean eco = settings.getBoolean("econom_mode", false);
        setText(R.id.mode_text, getString(eco ? R.string.params_mode_eco : R.string.params_mode_full));
        // In eco mode the interval is the stored text of send_interval_econom (default "300").
        // Otherwise it comes from Commons.GetSendTime with "10" as the fallback.
        setText(R.id.send_value_text, eco ? settings.getString("send_interval_econom", "300")
                : String.valueOf(Commons.GetSendTime(requireContext(), settings, "10")));
        setText(R.id.save_value_text, settings.getString("custom_send_time_all", "10"));
        setText(R.id.srv1_text, settings.getString("pref_lgt_login", ""));
        setText(R.id.srv2_text, settings.getString("m_platform", ""));
        setState(R.id.wifi_turn_text, settings.getBoolean("wifi_switch_enabled", false));
        // The battery rule shows as on if either the power-on or the power-off event is enabled.
        setState(R.id.battery_turn_text, settings.getBoolean("pref_event_poweron", false) || settings.getBoolean("pref_event_poweroff", false));
        // An accelerometer mode of "0" means off; any other value shows as on.
        setState(R.id.accel_turn_text, !settings.getString("pref_acc_mode", "0").equals("0"));
        setState(R.id.event_turn_text, settings.getBoolean("pref_notification", false));
        // A schedule is on while its sc_state is 0.
        setState(R.id.schedule_turn_text, DatabaseUtils.queryNumEntries(SQL_DataBaseManager.getInstance().openDatabase(), "shedulers", "sc_state = 0") > 0);
        // The database taken from the manager by openDatabase just above is handed back here, so
        // each openDatabase call is paired with a closeDatabase call.
        SQL_DataBaseManager.getInstance().closeDatabase();
    }

    private void setState(int id, boolean on) {
        setText(id, getString(on ? R.string.yes : R.string.no));
    }

    private void setText(int id, String text) {
        ((TextView) view.findViewById(id)).setText(text);
    }
}
