/*
 * Edits one row of the shedulers table and its rows in times through a preference screen built in
 * code, with a list of times below it. onCreate opens the shared database, then either inserts the
 * draft row or loads the existing one, and builds the name and days preferences. Every change goes
 * straight to the database; nothing is held back until Save. The times list is queried again in
 * onResume, so edits made in Activity_Time_Edit show on return. _id and is_draft are kept through
 * recreation, and onDestroy closes the cursor and database that onCreate and updateTimes opened.
 */
package com.lorvito.sheduler;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.app.sqlwrapper.SQL_DataBaseManager;
import com.lib.logger.Logger;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Editor of one schedule: its name, its weekdays (Preference_Days, chosen in a dialog through
 * Adapter_Days_MultiSelect) and its times (Adapter_Times, each edited in Activity_Time_Edit).
 * Extras: "create" (boolean) and "_id" (String, "" on create). A new schedule is inserted at once
 * as a disabled draft (sc_empty 0) so that its times have a tm_sc_id. Name and days are written
 * as soon as they are chosen; Save marks the schedule saved (sc_empty 1) and returns RESULT_OK.
 * Leaving with back returns 1002, on which Activity_Shedulers deletes the drafts; the times of an
 * unsaved draft are deleted here.
 */
public class Activity_Schedule extends PreferenceActivity
{
    private static final String Tag = "Schedule_edit";
    /**
     * Sent back on leaving with back; the value is the one Activity_Shedulers checks before
     * deleting drafts.
     */
    static final int RESULT_CLOSED = 1002;
    private static final int TIME_EDIT_REQUEST = 1003;

    private SQLiteDatabase db;
    private String _id;
    private boolean is_draft;
    /**
     * The defaults "" and "0000000" (no weekday chosen) stay in use when the row is new or cannot
     * be found.
     */
    private String sc_name = "";
    private String sc_days = "0000000";
    private EditTextPreference name_pref;
    private Preference_Days days_pref;
    private ListView times_list;
    private Adapter_Times times_adapter;

    @Override
    protected void attachBaseContext(Context newBase)
    {
        // Every resource lookup of this activity goes through the context that
        // ContextUtils.setLocale returns.
        super.attachBaseContext(ContextUtils.setLocale(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.schedule_edit);
        Logger.i(Tag, "onCreate", false);

        // Paired with closeDatabase in onDestroy.
        db = SQL_DataBaseManager.getInstance().openDatabase();

        boolean create = getIntent().getBooleanExtra("create", false);
        _id = getIntent().getStringExtra("_id");
        if (savedInstanceState != null)
        {
            // Recreated (for example on rotation): keep the draft inserted the first time
            create = false;
            _id = savedInstanceState.getString("_id");
            // Keeping is_draft means back still removes the draft's times after a rotation.
            is_draft = savedInstanceState.getBoolean("is_draft");
        }

        if (create)
        {
            ContentValues values = new ContentValues();
            values.put("sc_name", sc_name);
            values.put("sc_days", sc_days);
            values.put("sc_state", 1);
            values.put("sc_empty", 0);
            // If the insert fails, db.insert returns -1, so _id becomes "-1" and matches no row.
            _id = String.valueOf(db.insert("shedulers", null, values));
            is_draft = true;
        }
        else
        {
            Cursor data = db.rawQuery("SELECT sc_name, sc_days FROM shedulers WHERE _id = ?", new String[]{_id});
            // If no row matches _id, the default name and days stay.
            if (data.moveToFirst())
            {
                sc_name = data.getString(0);
                sc_days = data.getString(1);
            }
            data.close();
        }

        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);

        name_pref = new EditTextPreference(this);
        name_pref.setKey("sc_name");
        // The value is not stored in SharedPreferences; the database row is its only store.
        name_pref.setPersistent(false);
        name_pref.setTitle(R.string.schedule_name_title);
        name_pref.setDialogTitle(R.string.schedule_name_title);
        name_pref.setText(sc_name);
        name_pref.setSummary(sc_name);
        name_pref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
        {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue)
            {
                // Returning true lets the preference keep the newly typed text as well.
                setName(newValue.toString());
                return true;
            }
        });
        screen.addPreference(name_pref);

        days_pref = new Preference_Days(this, null);
        days_pref.setKey("sc_days");
        days_pref.setPersistent(false);
        days_pref.setTitle(R.string.schedule_days_title);
        // Shows the seven-character days string currently held in sc_days.
        days_pref.setDaysView(sc_days);
        days_pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
        {
            @Override
            public boolean onPreferenceClick(Preference preference)
            {
                showDaysDialog();
                return true;
            }
        });
        screen.addPreference(days_pref);
        setPreferenceScreen(screen);

        times_list = (ListView) findViewById(R.id.schedule_times);
        times_list.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The list's item id is handed on as the time row's _id, as a String.
                openTime(false, String.valueOf(id));
            }
        });
        times_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
        {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
            {
                // A long press asks for confirmation before deleting.
                deleteTime((int) id);
                return true;
            }
        });

        findViewById(R.id.schedule_add_time).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A new time starts with an empty _id; Activity_Time_Edit receives this schedule's
                // _id to link it.
                openTime(true, "");
            }
        });

        findViewById(R.id.schedule_save).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // finish() is reached without onBackPressed, so the times saved with the schedule
                // are kept.
                db.execSQL("UPDATE shedulers SET sc_empty = 1 WHERE _id = ?", new Object[]{_id});
                is_draft = false;
                Logger.i(Tag, "Schedule " + _id + " saved", false);
                setResult(RESULT_OK, new Intent());
                finish();
            }
        });
    }

    private void setName(String name)
    {
        sc_name = name;
        // The name is written at once, before Save is pressed.
        db.execSQL("UPDATE shedulers SET sc_name = ? WHERE _id = ?", new Object[]{sc_name, _id});
        name_pref.setSummary(sc_name);
    }

    /**
     * Stores the days ('0'/'1' per weekday, Monday first). The alarms of an enabled schedule
     * follow at once: each enabled time is cancelled and armed for its next day.
     */
    private void setDays(String days)
    {
        sc_days = days;
        db.execSQL("UPDATE shedulers SET sc_days = ? WHERE _id = ?", new Object[]{sc_days, _id});
        days_pref.setDaysView(sc_days);

        // Alarms are touched only when Commons.getStateCode reports 0 for sc_state. A draft is
        // inserted with sc_state 1, so its times are never armed.
        if (Commons.getStateCode("shedulers", _id, "sc_state") == 0)
        {
            // Only times whose tm_state is '0' are re-armed.
            Cursor times = db.rawQuery("SELECT _id FROM times WHERE tm_sc_id = ? AND tm_state = '0'", new String[]{_id});
            while (times.moveToNext())
            {
                // The old trigger is removed before arming again, so each time ends up with a
                // single alarm for the new days.
                Commons.RemoveAlarm(getApplicationContext(), times.getInt(0));
                Commons.SetAlarmUpdate(getApplicationContext(), String.valueOf(times.getInt(0)), _id);
            }
            times.close();
        }
    }

    private void showDaysDialog()
    {
        // Weekday names of the current locale, Monday first like sc_days
        String[] weekdays = DateFormatSymbols.getInstance(getResources().getConfiguration().locale).getWeekdays();
        // Index i of this array matches character i of sc_days.
        int[] order = {Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY,
                Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY};
        final ArrayList<Commons.DayInfo> days = new ArrayList<Commons.DayInfo>();
        for (int i = 0; i < order.length; i++)
        {
            Commons.DayInfo day = new Commons.DayInfo();
            // getWeekdays is indexed by the Calendar constants, so Calendar.MONDAY picks Monday's
            // name.
            day.setDay(weekdays[order[i]]);
            // A days string that is not exactly 7 characters long leaves every box unticked.
            day.setChecked(sc_days.length() == 7 && sc_days.charAt(i) == '1');
            days.add(day);
        }
        final Adapter_Days_MultiSelect adapter = new Adapter_Days_MultiSelect(this, R.layout.days_list_row, days);

        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.schedule_days_title)
                .setAdapter(adapter, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        StringBuilder value = new StringBuilder();
                        for (Commons.DayInfo day : days)
                        {
                            // Ticking Monday and Sunday builds "1000001".
                            value.append(day.getChecked() ? '1' : '0');
                        }
                        setDays(value.toString());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.show();
        // The dialog stays open while days are ticked; each tap flips one day
        dialog.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Taps change only the local list, so Cancel leaves sc_days and the database as
                // they were.
                days.get(position).setChecked(!days.get(position).getChecked());
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void openTime(boolean create, String time_id)
    {
        Intent intent = new Intent(this, Activity_Time_Edit.class);
        // Activity_Time_Edit reads these three extras to create or edit a time of this schedule.
        intent.putExtra("is_create", create);
        intent.putExtra("_id_schedule", _id);
        intent.putExtra("_id", time_id);
        startActivityForResult(intent, TIME_EDIT_REQUEST);
    }

    private void deleteTime(final int time_id)
    {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.delete_title))
                .setMessage(getString(R.string.schedule_delete_time_message))
                .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // The alarm is cancelled before its row is deleted, and the list is then
                        // queried again.
                        Commons.RemoveAlarm(getApplicationContext(), time_id);
                        db.execSQL("DELETE FROM times WHERE _id = ?", new Object[]{time_id});
                        updateTimes();
                    }
                })
                .setNegativeButton(getString(R.string.no), null)
                .show();
    }

    /**
     * Lists the filled times of this schedule; rows still unfilled (tm_empty 0) stay hidden.
     */
    private void updateTimes()
    {
        // Filled times are listed in ascending tm_time order.
        Cursor cursor = db.rawQuery("SELECT * FROM times WHERE tm_sc_id = ? AND tm_empty = '1' ORDER BY tm_time", new String[]{_id});
        // Adapter_Times reads the cursor it was built with, so a new list gets a new adapter
        Adapter_Times old_adapter = times_adapter;
        times_adapter = new Adapter_Times(this, R.layout.schedule_time_row, cursor,
                new String[]{"tm_time", "tm_action", "tm_state"},
                new int[]{R.id.textview_time, R.id.textview_action, R.id.checkbox_status}, 0, new SparseBooleanArray());
        times_list.setAdapter(times_adapter);
        // The old cursor is closed only after the list has switched to the new adapter, so the
        // list never reads a closed cursor.
        if (old_adapter != null)
        {
            old_adapter.getCursor().close();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Also runs on the first showing and after returning from Activity_Time_Edit, so the list
        // always reflects the database.
        updateTimes();
    }

    @Override
    public void onBackPressed()
    {
        if (is_draft)
        {
            // A draft's times never had an alarm: the draft is disabled
            db.execSQL("DELETE FROM times WHERE tm_sc_id = ?", new Object[]{_id});
        }
        // This result is sent for saved schedules too; only draft rows are deleted by the caller.
        setResult(RESULT_CLOSED, new Intent());
        super.onBackPressed();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Without these values, recreation would read "" and create=true from the intent again and
        // insert a second draft.
        outState.putString("_id", _id);
        outState.putBoolean("is_draft", is_draft);
    }

    @Override
    protected void onDestroy()
    {
        if (times_adapter != null)
        {
            // Closes the cursor of the last adapter that updateTimes built.
            times_adapter.getCursor().close();
        }
        // Matches the openDatabase call in onCreate.
        SQL_DataBaseManager.getInstance().closeDatabase();
        super.onDestroy();
    }
}
