/*
 * Covers the two Commons paths that decide when a time fires. getStartTime picks the next run from
 * a moment, an "HH:MM" time and a seven-character day mask. RestartAllAlarms reads the stored
 * schedules and times and arms alarms from them.
 */
package com.lorvito.sheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.app.sqlwrapper.SQL_DataBaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonsTest {

    private static Date friday(int hour) {
        Calendar c = Calendar.getInstance();
        // clear() zeroes the seconds and milliseconds, so getStartTime must return a run exactly
        // on the minute. Calendar.equals also compares the time zone and week settings, and both
        // sides take these from Calendar.getInstance.
        c.clear();
        c.set(2024, Calendar.MAY, 10, hour, 0);   // a Friday
        return c.getTime();
    }

    private static Calendar at(int day, int hour) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2024, Calendar.MAY, day, hour, 0);
        return c;
    }

    @Test
    public void nextRunIsTodayWhileTheTimeIsAheadElseTheNextEnabledDayWrappingTheWeek() {
        // sc_days is Monday first: "0000100" = Friday only, "1000100" = Monday and Friday
        assertEquals(at(10, 13), Commons.getStartTime(friday(12), "13:00", "0000100"));
        // It is Friday 12:00 and 11:00 has already passed, so Monday, three days on, is the next
        // enabled day.
        assertEquals(at(13, 11), Commons.getStartTime(friday(12), "11:00", "1000100"));
        // With Friday as the only day, the run wraps a whole week to the following Friday.
        assertEquals(at(17, 11), Commons.getStartTime(friday(12), "11:00", "0000100"));
        // A mask that is not seven days long gives no run
        assertNull(Commons.getStartTime(friday(12), "13:00", ""));
    }

    @Test
    public void restartArmsOnlyTheTimesOfEnabledSchedules() {
        Application app = RuntimeEnvironment.getApplication();
        SQL_DataBaseManager.initializeInstance(app);
        SQLiteDatabase db = SQL_DataBaseManager.getInstance().openDatabase();
        // State 0 is enabled and state 1 disabled. The third schedule is enabled, but its
        // three-day mask makes getStartTime return null, so only time 10 may be armed.
        db.execSQL("INSERT INTO shedulers (_id, sc_name, sc_days, sc_state, sc_empty) VALUES (1, 'on', '1111111', 0, 1), (2, 'off', '1111111', 1, 1), (3, 'short mask', '111', 0, 1)");
        db.execSQL("INSERT INTO times (_id, tm_sc_id, tm_time, tm_action, tm_state, tm_empty) VALUES (10, 1, '08:00', 3002, 0, 1), (20, 2, '08:00', 3002, 0, 1), (30, 3, '08:00', 3002, 0, 1)");
        SQL_DataBaseManager.getInstance().closeDatabase();

        Commons.RestartAllAlarms(app);

        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        assertEquals(1, alarms.size());
        assertEquals(10, shadowOf(alarms.get(0).operation).getSavedIntent().getIntExtra("alarm_id", -1));
    }
}
