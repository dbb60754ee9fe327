/*
 * Edits the list of Wi-Fi rules and keeps the stored copy, the current-network rule and
 * WifiService in step with it. onCreate loads the rules through getRules into a list that the
 * adapter shows. Clicks open editRule on a Gson copy of a rule, or on a new rule filled from the
 * current connection. Save and delete change the shared list in place and then call save. save
 * refreshes the adapter, writes the rules and the switch, picks the rule whose network matches the
 * connection, and restarts WifiService. Rows and the editor both draw through showRule. It turns a
 * rule's state, action and block bits into text from the three string arrays.
 */
package com.app.rtt.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.preference.PreferenceManager;

import com.app.realtimetracker.Commons;
import com.app.realtimetracker.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The Wi-Fi rules: on connecting to (state 0) or leaving (state 1) a network, WifiService runs
 * the rule's command (action 0 full-time, 1 eco, 2 stop, 3 send, 4 one position), and while the
 * device is on that network the rule's block flags hold the accelerometer, charge and schedule
 * actions. Rules are stored as a Gson list in "wifi_actions", the switch in
 * "wifi_switch_enabled", and the rule of the current network in "lock_ext_modes_item".
 */
public class Activity_WiFi extends AppCompatActivity {
    /**
     * Indexed by a rule's state, 0 or 1.
     */
    private String[] STATES;
    /**
     * Indexed by a rule's action number.
     */
    private String[] ACTIONS;
    /**
     * BLOCKS[i] names bit 1 << i of a rule's block mask.
     */
    private String[] BLOCKS;

    private SharedPreferences settings;
    /**
     * The same list object backs the adapter, so any change to it must be followed by save, which
     * also refreshes the view.
     */
    private List<NetworkEvent> rules;
    private ArrayAdapter<NetworkEvent> adapter;

    /**
     * The JSON form of com.lorvito.sheduler.Commons.NetworkEvent, which reads the same text.
     */
    public static class NetworkEvent extends com.lorvito.sheduler.Commons.NetworkEvent {
        public NetworkEvent(String name, String bssid, int state, int action) {
            super(name, bssid, state, action);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Commons.initLocale(this);
        settings = PreferenceManager.getDefaultSharedPreferences(this);
        STATES = getResources().getStringArray(R.array.wifi_rule_states);
        // The power actions without their first item (none): WifiService commands 0-4.
        ACTIONS = Arrays.copyOfRange(getResources().getStringArray(R.array.settings_power_actions), 1, 6);
        BLOCKS = getResources().getStringArray(R.array.wifi_rule_blocks);
        // The header, with the switch and the create button, and the list layout are stacked in a
        // vertical LinearLayout built in code.
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(getLayoutInflater().inflate(R.layout.wifi_header, root, false));
        root.addView(getLayoutInflater().inflate(R.layout.wifi_activity_layout, root, false));
        setContentView(root);

        // getRules never returns null, so the adapter always has a list to show.
        rules = getRules(this);
        adapter = new ArrayAdapter<NetworkEvent>(this, R.layout.wifi_list_item, rules) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                // A reused row keeps its old text until showRule overwrites every field below.
                if (view == null) view = getLayoutInflater().inflate(R.layout.wifi_list_item, parent, false);
                showRule(view, getItem(position), R.id.actoin_text);
                return view;
            }
        };
        ListView list = findViewById(android.R.id.list);
        list.setEmptyView(findViewById(android.R.id.empty));
        list.setAdapter(adapter);
        // The listed object itself is passed. editRule copies it and later finds it again to
        // replace it.
        list.setOnItemClickListener((parent, view, position, id) -> editRule(rules.get(position)));
        list.setOnItemLongClickListener((parent, view, position, id) -> {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.delete_sc_message)
                    .setPositiveButton(R.string.yes, (dialog, which) -> {
                        // The position is captured at the long press and removed only on Yes. save
                        // then persists the change and refreshes the list.
                        rules.remove(position);
                        save();
                    })
                    .setNegativeButton(R.string.no, null)
                    .show();
            return true;
        });

        SwitchCompat wifiSwitch = findViewById(R.id.wifi_switch);
        // The switch is on when nothing has been stored yet.
        wifiSwitch.setChecked(settings.getBoolean("wifi_switch_enabled", true));
        wifiSwitch.setOnCheckedChangeListener((button, checked) -> {
            // commit writes at once, before Commons.startWifiService runs.
            settings.edit().putBoolean("wifi_switch_enabled", checked).commit();
            Commons.startWifiService(this);
        });
        findViewById(R.id.header_create).setOnClickListener(v -> editRule(null));
    }

    /**
     * An empty stored string gives no parse. A Gson result of null, for example from the text
     * "null", also becomes a new empty list.
     */
    static List<NetworkEvent> getRules(Context context) {
        String json = PreferenceManager.getDefaultSharedPreferences(context).getString("wifi_actions", "");
        List<NetworkEvent> list = json.length() == 0 ? null
                : new Gson().<List<NetworkEvent>>fromJson(json, new TypeToken<ArrayList<NetworkEvent>>(){}.getType());
        return list == null ? new ArrayList<>() : list;
    }

    /**
     * The list row names its action field actoin_text, the rule editor action_text.
     */
    private void showRule(View view, NetworkEvent rule, int actionId) {
        ((TextView) view.findViewById(R.id.name_text)).setText(rule.getName());
        ((TextView) view.findViewById(R.id.state_text)).setText(STATES[rule.getState()]);
        ((TextView) view.findViewById(actionId)).setText(ACTIONS[rule.getAction()]);
        // Example: a mask of 5 (binary 101) lists BLOCKS[0] and BLOCKS[2], joined by ", ". Bits at
        // or beyond BLOCKS.length are not shown.
        StringBuilder blocks = new StringBuilder();
        for (int i = 0; i < BLOCKS.length; i++) {
            if ((rule.getBlock() & (1 << i)) != 0) blocks.append(blocks.length() == 0 ? "" : ", ").append(BLOCKS[i]);
        }
        ((TextView) view.findViewById(R.id.block_text)).setText(blocks);
    }

    /**
     * A null rule makes a new one for the current network. The edit works on a copy that
     * replaces the rule on Save.
     */
    private void editRule(NetworkEvent rule) {
        // Read once per editor. It gives the default name and BSSID of a new rule and the first
        // entry of the network picker.
        WifiInfo info = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
        // The copy is a Gson round trip, so the dialog's changes leave the listed rule as it was
        // until Save. A new rule starts with state 0 and action 0, a quote-free SSID, and "" when
        // the BSSID is unknown.
        NetworkEvent edit = rule != null ? new Gson().fromJson(new Gson().toJson(rule), NetworkEvent.class)
                : new NetworkEvent(info == null ? "" : ssid(info.getSSID()), info == null || info.getBSSID() == null ? "" : info.getBSSID(), 0, 0);
        View view = getLayoutInflater().inflate(R.layout.edit_wifi_layout, null);
        view.findViewById(R.id.progress).setVisibility(View.GONE);
        showRule(view, edit, R.id.action_text);
        AlertDialog dialog = new AlertDialog.Builder(this).setView(view).create();

        view.findViewById(R.id.name_layout).setOnClickListener(v -> {
            List<ScanResult> scan = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getScanResults();
            List<String[]> networks = new ArrayList<>();
            // The connected network comes first, then the scan results. Each entry is shown as
            // "name (bssid)", and the chosen one sets both fields of the copy.
            if (info != null && info.getBSSID() != null) networks.add(new String[]{ssid(info.getSSID()), info.getBSSID()});
            if (scan != null) for (ScanResult result : scan) networks.add(new String[]{result.SSID, result.BSSID});
            String[] names = new String[networks.size()];
            for (int i = 0; i < names.length; i++) names[i] = networks.get(i)[0] + " (" + networks.get(i)[1] + ")";
            new AlertDialog.Builder(this).setItems(names, (d, which) -> {
                edit.setName(networks.get(which)[0]);
                edit.setBssid(networks.get(which)[1]);
                showRule(view, edit, R.id.action_text);
            }).show();
        });
        view.findViewById(R.id.state_layout).setOnClickListener(v ->
                new AlertDialog.Builder(this).setSingleChoiceItems(STATES, edit.getState(), (d, which) -> {
                    edit.setState(which);
                    showRule(view, edit, R.id.action_text);
                    d.dismiss();
                }).show());
        view.findViewById(R.id.action_layout).setOnClickListener(v ->
                new AlertDialog.Builder(this).setSingleChoiceItems(ACTIONS, edit.getAction(), (d, which) -> {
                    edit.setAction(which);
                    showRule(view, edit, R.id.action_text);
                    d.dismiss();
                }).show());
        view.findViewById(R.id.block_layout).setOnClickListener(v -> {
            boolean[] checked = new boolean[BLOCKS.length];
            // The check states come from the mask bits. Each toggle sets or clears bit 1 << which
            // on the copy at once, so OK only closes the list.
            for (int i = 0; i < BLOCKS.length; i++) checked[i] = (edit.getBlock() & (1 << i)) != 0;
            new AlertDialog.Builder(this).setMultiChoiceItems(BLOCKS, checked, (d, which, isChecked) -> {
                if (isChecked) edit.addBlockFlag(1 << which);
                else edit.removeBlockFlag(1 << which);
                showRule(view, edit, R.id.action_text);
            }).setPositiveButton(R.string.ok, null).show();
        });
        view.findViewById(R.id.cancel_button).setOnClickListener(v -> dialog.dismiss());
        view.findViewById(R.id.save_button).setOnClickListener(v -> {
            // A new rule is appended. An existing one is replaced at the index of the original
            // object, which still sits in the list.
            if (rule == null) rules.add(edit);
            else rules.set(rules.indexOf(rule), edit);
            save();
            dialog.dismiss();
        });
        dialog.show();
    }

    private static String ssid(String ssid) {
        // WifiInfo returns an SSID in double quotes when it decodes as UTF-8. All quotes are
        // removed so names compare with stored rule names, and a null becomes "".
        return ssid == null ? "" : ssid.replace("\"", "");
    }

    /**
     * Stores the rules, stores the rule of the network the device is on as
     * "lock_ext_modes_item" or removes it, and starts or stops WifiService to match.
     */
    private void save() {
        // The list was already changed in place, so the view is refreshed before anything is
        // written.
        adapter.notifyDataSetChanged();
        Gson gson = new Gson();
        // The switch is stored as shown, so that the rules act as it says.
        SharedPreferences.Editor editor = settings.edit().putString("wifi_actions", rules.isEmpty() ? "" : gson.toJson(rules))
                .putBoolean("wifi_switch_enabled", ((SwitchCompat) findViewById(R.id.wifi_switch)).isChecked());
        WifiInfo info = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
        // The key is removed first, so it stays absent when no rule matches. When several rules
        // match, each one overwrites the key and the last in the list is kept.
        editor.remove("lock_ext_modes_item");
        for (NetworkEvent rule : rules) {
            // As Receiver_NetworkChange matches: by BSSID, or by name for a rule without one.
            if (info != null && info.getBSSID() != null && (rule.getBssid().length() != 0
                    ? rule.getBssid().equalsIgnoreCase(info.getBSSID()) : rule.getName().equals(ssid(info.getSSID())))) {
                editor.putString("lock_ext_modes_item", gson.toJson(rule));
            }
        }
        // Written in one commit before WifiService is started or stopped, so it acts on the new
        // values.
        editor.commit();
        Commons.startWifiService(this);
    }
}
