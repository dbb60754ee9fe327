/*
 * Hosts one settings page chosen by the "mode" extra and reports to the caller which watched
 * tracking settings changed. onCreate builds the page with commitNow, so its defaults are stored
 * before it records the watched values and an MD5 of the full settings export. finish compares the
 * watched values again and sets RESULT_OK with one boolean extra per key. The nested Page builds
 * the XML preference pages, the map-folder page with document-tree picking, and a page built from
 * code over screens_table. enterPropertiesPasswordDlg is a static helper that compares a typed
 * password with "pref_passwd".
 */
package com.app.rtt.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.preference.CheckBoxPreference;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;

import com.app.realtimetracker.Commons;
import com.app.realtimetracker.R;
import com.app.sqlwrapper.SQL_DataBaseManager;
import com.lib.customtools.CustomTools;
import com.lib.customtools.FileUtils;
import com.lorvito.sheduler.Activity_Shedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Settings page chosen by the int extra "mode": 0 main, 1 SOS, 2 app, 3 stability, 4 share
 * links, 7 remote control, 8 pages shown, 11 map folders. On open it stores the fingerprint of
 * all settings as "settings_state_before"; on leaving it returns, for each of the six tracking
 * settings the main screen acts on, whether it changed.
 */
public class SettingsActivity extends AppCompatActivity {
    /**
     * Paired with RESULT_EXTRAS by index: a change in WATCHED[i] sets the extra RESULT_EXTRAS[i],
     * so both arrays must keep the same length and order.
     */
    private static final String[] WATCHED = {"send_interval_custom", "send_interval_econom",
            "custom_send_time_all", "custom_send_all", "custom_sbor_type", "econom_sbor_type"};
    private static final String[] RESULT_EXTRAS = {"customtimechanged", "economtimechanged",
            "customsendtimechanged", "customsendstatechanged", "custom_sbor_type_changed", "econom_sbor_type_changed"};

    private SharedPreferences settings;
    /**
     * Taken once on the first create and carried across recreation in the saved state.
     */
    private String[] before;

    public interface OnSettingsPasswordInputListener {
        void onPasswordInput(boolean passwordIsCorrect);

        void onPasswordCancel();
    }

    /**
     * Asks for the settings password and tells the listener whether it equals "pref_passwd".
     */
    public static void enterPropertiesPasswordDlg(final Activity activity, final OnSettingsPasswordInputListener listener) {
        View view = View.inflate(activity, R.layout.passwddlg, null);
        final AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).create();
        final EditText edit = view.findViewById(R.id.edit_password);
        view.findViewById(R.id.passwd_sett_button).setOnClickListener(v -> {
            dialog.dismiss();
            // The dialog is dismissed before the listener runs. The typed text must equal the
            // stored password exactly.
            listener.onPasswordInput(edit.getText().toString().equals(
                    PreferenceManager.getDefaultSharedPreferences(activity).getString("pref_passwd", "")));
        });
        view.findViewById(R.id.passwd_cancel_button).setOnClickListener(v -> dialog.cancel());
        // The cancel button cancels the dialog, and so does the back key. Either one reaches
        // onPasswordCancel, while the OK button only dismisses.
        dialog.setOnCancelListener(d -> listener.onPasswordCancel());
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Commons.initLocale(this);
        setContentView(R.layout.settings_activity);
        settings = PreferenceManager.getDefaultSharedPreferences(this);
        // On recreation the fragment manager restores the page. The earlier values come from the
        // bundle and are not taken again, so changes made before the recreation still count.
        if (savedInstanceState != null) {
            before = savedInstanceState.getStringArray("before");
            return;
        }
        int mode = getIntent().getIntExtra("mode", 0);
        Fragment page;
        // Modes 7 and 4 have their own fragments. Every other mode is built by Page from its
        // "mode" argument.
        if (mode == 7) {
            page = new ServerFragment();
        } else if (mode == 4) {
            page = new LinksFragment();
        } else {
            page = new Page();
            Bundle args = new Bundle();
            args.putInt("mode", mode);
            page.setArguments(args);
        }
        // The page stores the defaults of its keys when it is built, so the state before any
        // change is taken after that.
        getSupportFragmentManager().beginTransaction().replace(R.id.settings, page).commitNow();
        before = watchedValues();
        // Every export group is selected, so the fingerprint covers the whole export. Its MD5
        // string is stored as "settings_state_before".
        boolean[] all = new boolean[Settings_Export.GROUPS.length];
        Arrays.fill(all, true);
        settings.edit().putString("settings_state_before",
                CustomTools.getMD5String(new Settings_Export(this).export(all).toString())).commit();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArray("before", before);
    }

    private String[] watchedValues() {
        String[] values = new String[WATCHED.length];
        // Values are read from getAll and compared as text. A missing key becomes "null", so
        // adding or removing a key also counts as a change.
        for (int i = 0; i < WATCHED.length; i++) values[i] = String.valueOf(settings.getAll().get(WATCHED[i]));
        return values;
    }

    @Override
    public void finish() {
        Intent data = new Intent();
        String[] after = watchedValues();
        // Example: if "send_interval_custom" goes from "60" to "120", "customtimechanged" is true.
        // An unchanged key gives false.
        for (int i = 0; i < WATCHED.length; i++) data.putExtra(RESULT_EXTRAS[i], !before[i].equals(after[i]));
        // RESULT_OK is set on every finish, even when every extra is false.
        setResult(RESULT_OK, data);
        super.finish();
    }

    /**
     * The preference page of one mode.
     */
    public static class Page extends PreferenceFragmentCompat {
        /**
         * Indexed directly by modes 0 to 3.
         */
        private static final int[] PAGES = {R.xml.settings_main, R.xml.settings_sos, R.xml.settings_app, R.xml.settings_stable};

        // Where scoped storage applies, a map folder is chosen as a document tree whose access is
        // kept, so that FileUtils finds the tree of the stored folder.
        private String treeKey;
        /**
         * Registered while the fragment is constructed, as the Activity Result API requires
         * registration before the fragment starts. A cancelled pick delivers null, and nothing
         * changes.
         */
        private final ActivityResultLauncher<Uri> treeLauncher = registerForActivityResult(
                new ActivityResultContracts.OpenDocumentTree(), uri -> {
                    if (uri == null) return;
                    // The permission is kept across restarts. The tree's full path then becomes
                    // the text of the preference named by treeKey, which persists it.
                    requireContext().getContentResolver().takePersistableUriPermission(uri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    ((EditTextPreference) findPreference(treeKey)).setText(FileUtils.getFullPathFromTreeUri(requireContext(), uri));
                });

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            int mode = requireArguments().getInt("mode");
            if (mode == 8) {
                showScreens();
                return;
            }
            if (mode == 11) {
                setPreferencesFromResource(R.xml.settings_map, rootKey);
                String storage = Environment.getExternalStorageDirectory().getAbsolutePath();
                // Defaults are written only when no text is stored, so a chosen folder is kept.
                setDefaultText("pref_map_folder", storage + "/osmdroid");
                setDefaultText("pref_mapsforge_folder", storage + "/rtt");
                // Without the new API, both folders keep their normal text-entry dialog.
                if (FileUtils.isNewApiRequired()) {
                    for (String key : new String[]{"pref_map_folder", "pref_mapsforge_folder"}) {
                        findPreference(key).setOnPreferenceClickListener(p -> {
                            treeKey = key;
                            // No starting folder is passed to the picker.
                            treeLauncher.launch(null);
                            return true;
                        });
                    }
                }
                return;
            }
            setPreferencesFromResource(PAGES[mode], rootKey);
            if (mode == 0) {
                // Opens the schedule screen with the schedule actions as JSON text and this app's
                // package name.
                findPreference("schedules").setOnPreferenceClickListener(p -> {
                    startActivity(new Intent(getContext(), Activity_Shedulers.class)
                            .putExtra("actions", Commons.getScheduleActionsArray(getContext()).toString())
                            .putExtra("package", requireContext().getPackageName()));
                    return true;
                });
            }
            if (mode == 2) {
                ((EditTextPreference) findPreference("pref_passwd")).setOnBindEditTextListener(edit ->
                        edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD));
            }
            if (mode == 3) {
                // The screen brightness is stored as a Float, which an EditTextPreference cannot hold.
                EditTextPreference brightness = findPreference("pref_brightness");
                SharedPreferences settings = getPreferenceManager().getSharedPreferences();
                // The stored Float, or 0.1 when unset, is shown as text. Typed text that does not
                // parse returns false, which refuses the change and keeps the old Float. For
                // "0.5", 0.5 is stored.
                brightness.setText(String.valueOf(settings.getFloat("pref_brightness", 0.1F)));
                brightness.setOnPreferenceChangeListener((p, value) -> {
                    try {
                        settings.edit().putFloat("pref_brightness", Float.parseFloat(value.toString())).commit();
                        return true;
                    } catch (NumberFormatException e) {
                        return false;
                    }
                });
            }
        }

        private void setDefaultText(String key, String value) {
            EditTextPreference preference = findPreference(key);
            // getText is null only when the key has no stored text.
            if (preference.getText() == null) preference.setText(value);
        }

        /**
         * One check per row of screens_table for screen_available and a list for screen_first.
         */
        private void showScreens() {
            // Built from code with non-persistent preferences. Every change is written straight to
            // screens_table, not to the shared preferences.
            PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(requireContext());
            List<String> names = new ArrayList<>();
            List<String> ids = new ArrayList<>();
            String first = null;
            Cursor cursor = SQL_DataBaseManager.getInstance().openDatabase()
                    .rawQuery("SELECT _id, screen_name, screen_available, screen_first, screen_class FROM screens_table", null);
            while (cursor.moveToNext()) {
                String id = cursor.getString(0);
                // A row without a screen_name uses its screen_class as the title.
                String name = cursor.getString(1) != null ? cursor.getString(1) : cursor.getString(4);
                names.add(name);
                ids.add(id);
                // The row with screen_first 1 becomes the list's value. If several rows have it,
                // the last one read wins. If none do, the value stays null and nothing is
                // preselected.
                if (cursor.getInt(3) == 1) first = id;
                CheckBoxPreference check = new CheckBoxPreference(requireContext());
                check.setPersistent(false);
                check.setTitle(name);
                check.setChecked(cursor.getInt(2) == 1);
                // Updates only this row, matched by its _id. The true result lets the checkbox
                // show its new state.
                check.setOnPreferenceChangeListener((p, value) ->
                        execute("UPDATE screens_table SET screen_available = ? WHERE _id = ?", (Boolean) value ? 1 : 0, id));
                screen.addPreference(check);
            }
            // The cursor is closed and the database released before any listener can run, since
            // execute opens its own connection.
            cursor.close();
            SQL_DataBaseManager.getInstance().closeDatabase();

            ListPreference firstPage = new ListPreference(requireContext());
            firstPage.setPersistent(false);
            firstPage.setTitle(R.string.pref_first_page_title);
            firstPage.setDialogTitle(R.string.pref_first_page_title);
            firstPage.setEntries(names.toArray(new String[0]));
            firstPage.setEntryValues(ids.toArray(new String[0]));
            firstPage.setValue(first);
            firstPage.setSummaryProvider(ListPreference.SimpleSummaryProvider.getInstance());
            // First clears the flag on every row, then sets it on the chosen _id, so exactly one
            // row is left marked.
            firstPage.setOnPreferenceChangeListener((p, value) ->
                    execute("UPDATE screens_table SET screen_first = 0") && execute("UPDATE screens_table SET screen_first = 1 WHERE _id = ?", value));
            screen.addPreference(firstPage);
            setPreferenceScreen(screen);
        }

        /**
         * Opens the database, runs one statement and releases it. It returns true so it can be
         * used directly as a preference-change result.
         */
        private static boolean execute(String sql, Object... args) {
            SQLiteDatabase db = SQL_DataBaseManager.getInstance().openDatabase();
            db.execSQL(sql, args);
            SQL_DataBaseManager.getInstance().closeDatabase();
            return true;
        }
    }
}
