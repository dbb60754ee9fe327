/*
 * Drives the scheduler screens through their widgets and dialogs under Robolectric and checks the
 * database rows and alarms they leave behind. One test builds a schedule from the list, adds two
 * times, enables it and deletes it. Another checks that long-press selection maps to the right row
 * after a delete. The last checks that the days preference fills a row view it did not build.
 * Robolectric does not launch activities or route results, so each started intent is built by hand
 * and results are handed back with receiveResult.
 */
package com.lorvito.sheduler;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.pickers.TimePicker;

import com.app.sqlwrapper.SQL_DataBaseManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SchedulerScreensTest {
    /**
     * Passed as the actions extra. The first entry, code 3000, is the one addTime picks, which is
     * why every armed alarm must carry 3000.
     */
    private static final String ACTIONS = "[{\"action_name\":\"Start full\",\"action_code\":3000},"
            + "{\"action_name\":\"Stop\",\"action_code\":3002}]";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Gives SQL_DataBaseManager this test's application before any screen or helper opens the
        // database.
        SQL_DataBaseManager.initializeInstance(app);
    }

    private static void idle() {
        // Click handlers and dialog work posted to the main looper run only when the looper is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickDialogItem(int position) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Clicks through the dialog's list view so that its item listener fires, with a null row
        // view and the position doubling as the id.
        dialog.getListView().performItemClick(null, position, position);
        idle();
    }

    private static void clickPositive() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Adds one enabled time "HH:MM" with the first action through Activity_Time_Edit. */
    private static void addTime(Activity_Schedule schedule, String hour, String min) {
        schedule.findViewById(R.id.schedule_add_time).performClick();
        Intent intent = shadowOf(schedule).getNextStartedActivityForResult().intent;
        // The intent the schedule screen started is turned into the edit screen by hand.
        Activity_Time_Edit edit = Robolectric.buildActivity(Activity_Time_Edit.class, intent).setup().get();
        edit.findViewById(R.id.time_timeset).performClick();
        // The time picker is a plain Dialog rather than an AlertDialog, so it is found through
        // ShadowDialog.
        Dialog picker = ShadowDialog.getLatestDialog();
        TimePicker tp = picker.findViewById(R.id.timePicker);
        tp.setHour(hour);
        tp.setMin(min);
        picker.findViewById(R.id.set_time).performClick();
        edit.findViewById(R.id.time_action).performClick();
        clickDialogItem(0);
        edit.findViewById(R.id.time_status).performClick();
        clickDialogItem(0);
        // finish() hands nothing back to the schedule screen. The new time appears in its list
        // only after the caller pauses and resumes it, so the edit screen has to store the time
        // itself.
        edit.finish();
    }

    /** First moment at hour:min on a Monday or Wednesday that is after now. */
    private static long nextMondayOrWednesday(int hour, int min) {
        Calendar now = Calendar.getInstance();
        Calendar c = (Calendar) now.clone();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, min);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // Steps forward one day at a time until the moment is in the future and falls on a Monday
        // or Wednesday. For example, on a Monday at 08:00, 07:30 has already passed, so Tuesday is
        // skipped and Wednesday 07:30 is returned, while 19:45 gives Monday 19:45.
        while (!c.after(now) || (c.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY && c.get(Calendar.DAY_OF_WEEK) != Calendar.WEDNESDAY)) {
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return c.getTimeInMillis();
    }

    private static int count(String table) {
        Cursor c = SQL_DataBaseManager.getInstance().openDatabase().rawQuery("SELECT count(*) FROM " + table, null);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        SQL_DataBaseManager.getInstance().closeDatabase();
        return n;
    }

    @Test
    public void scheduleWithTwoDaysAndTwoTimesArmsItsNextRunsAndDeleteRemovesAll() {
        Intent start = new Intent(app, Activity_Shedulers.class).putExtra("actions", ACTIONS).putExtra("package", app.getPackageName());
        ActivityController<Activity_Shedulers> listController = Robolectric.buildActivity(Activity_Shedulers.class, start).setup();
        Activity_Shedulers list = listController.get();

        list.findViewById(R.id.header_create).performClick();
        Intent create = shadowOf(list).getNextStartedActivityForResult().intent;
        ActivityController<Activity_Schedule> scheduleController = Robolectric.buildActivity(Activity_Schedule.class, create).setup();
        Activity_Schedule schedule = scheduleController.get();

        // Name, then Monday and Wednesday through the day picker
        schedule.getListView().performItemClick(null, 0, 0);
        EditTextPreference name = (EditTextPreference) schedule.findPreference("sc_name");
        name.getEditText().setText("Work");
        ((AlertDialog) name.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Row 1 opens the day picker. Items 0 and 2 tick Monday and Wednesday, the days that
        // nextMondayOrWednesday expects.
        schedule.getListView().performItemClick(null, 1, 1);
        clickDialogItem(0);
        clickDialogItem(2);
        clickPositive();

        addTime(schedule, "07", "30");
        addTime(schedule, "19", "45");
        // Pausing and resuming makes the schedule screen reload its times, picking up the two rows
        // the edit screens stored.
        scheduleController.pause().resume();
        assertEquals(2, ((ListView) schedule.findViewById(R.id.schedule_times)).getAdapter().getCount());
        schedule.findViewById(R.id.schedule_save).performClick();
        // The result is returned under the same intent object the list started, which is how the
        // shadow finds the pending request.
        shadowOf(list).receiveResult(create, Activity.RESULT_OK, shadowOf(schedule).getResultIntent());
        listController.pause().resume();

        ListView lv = list.findViewById(android.R.id.list);
        assertEquals(1, lv.getAdapter().getCount());
        View row = lv.getAdapter().getView(0, null, lv);
        // Ticking the row's status box enables the schedule. The checks below expect one alarm per
        // time, at its next Monday or Wednesday run.
        row.findViewById(R.id.checkbox_status).performClick();

        // Robolectric keeps alarms per AlarmManager instance: the list arms them with its own context
        ShadowAlarmManager alarms = shadowOf((AlarmManager) list.getSystemService(Context.ALARM_SERVICE));
        List<Long> armed = new ArrayList<Long>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            armed.add(alarm.getTriggerAtMs());
            assertEquals(3000, shadowOf(alarm.operation).getSavedIntent().getIntExtra("action", -1));
        }
        // Both lists are sorted because the order in which the two times are armed is not part of
        // the check.
        Collections.sort(armed);
        List<Long> expected = new ArrayList<Long>();
        expected.add(nextMondayOrWednesday(7, 30));
        expected.add(nextMondayOrWednesday(19, 45));
        Collections.sort(expected);
        assertEquals(expected, armed);

        // Delete through the item menu: Edit, Delete, Cancel; then confirm
        lv.performItemClick(row, 0, lv.getAdapter().getItemId(0));
        idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        idle();
        clickPositive();

        // The delete has to cancel both alarms on the AlarmManager the list armed them with, and
        // remove the schedule's time rows along with it.
        assertEquals(0, alarms.getScheduledAlarms().size());
        assertEquals(0, count("shedulers"));
        assertEquals(0, count("times"));
    }

    @Test
    public void longPressAfterAMassDeleteSelectsAndDeletesThePressedSchedule() {
        SQLiteDatabase db = SQL_DataBaseManager.getInstance().openDatabase();
        db.execSQL("INSERT INTO shedulers (_id, sc_name, sc_days, sc_state, sc_empty) VALUES (1, 'A', '1111111', 1, 1), (2, 'B', '1111111', 1, 1), (3, 'C', '1111111', 1, 1)");
        SQL_DataBaseManager.getInstance().closeDatabase();
        Activity_Shedulers list = Robolectric.buildActivity(Activity_Shedulers.class, new Intent(app, Activity_Shedulers.class)).setup().get();
        ListView lv = list.findViewById(android.R.id.list);

        // The long-click listener is called directly with a null view. Position 0 with id 1
        // selects A before the delete-all.
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 1);
        list.findViewById(R.id.header_delete_all).performClick();
        clickPositive();
        // B and C are left; long-press C, the second row
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 1, 3);
        // The list has reloaded after the first delete, so position 1 with id 3 must select only
        // C. A selection left over from A, or a stale position, would leave something other than
        // B.
        list.findViewById(R.id.header_delete_all).performClick();
        clickPositive();

        Cursor c = SQL_DataBaseManager.getInstance().openDatabase().rawQuery("SELECT sc_name FROM shedulers", null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("B", c.getString(0));
        c.close();
        SQL_DataBaseManager.getInstance().closeDatabase();
    }

    @Test
    public void daysRowBuiltByAnotherDaysPreferenceShowsThisSchedulesDays() {
        // State 1 with mask 1000000, so Monday is the only day on.
        SQL_DataBaseManager.getInstance().openDatabase().execSQL("INSERT INTO shedulers (_id, sc_name, sc_days, sc_state, sc_empty) VALUES (1, 'Mondays', '1000000', 1, 1)");
        SQL_DataBaseManager.getInstance().closeDatabase();
        Intent edit = new Intent(app, Activity_Schedule.class).putExtra("create", false).putExtra("_id", "1");
        Activity_Schedule schedule = Robolectric.buildActivity(Activity_Schedule.class, edit).setup().get();
        ListView lv = schedule.getListView();

        // The preference list hands this row, made for another days preference, to the schedule's own
        View row = new Preference_Days(schedule, null).getView(null, lv);
        // The row built for another preference arrives as the convertView and must be filled from
        // this schedule's mask. A green Monday shows that it was.
        schedule.findPreference("sc_days").getView(row, lv);

        assertEquals(Color.GREEN, ((TextView) row.findViewById(R.id.textview_monday)).getCurrentTextColor());
    }
}
