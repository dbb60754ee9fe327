/*
 * Checks that Alarm_Sheduler, when it receives the fired alarm of a time row, arms that same
 * time's next run. The schedule has all seven days on and state 0, which CommonsTest shows to be
 * the enabled state, so its time has a next run to arm.
 */
package com.lorvito.sheduler;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.app.sqlwrapper.SQL_DataBaseWrapper;
import com.app.sqlwrapper.SQL_DataBaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlarmShedulerTest {

    @Test
    public void firedAlarmArmsTheNextRunOfItsTime() {
        Application app = RuntimeEnvironment.getApplication();
        // initializeInstance comes first so that the wrapper's queries run against this
        // application's database.
        SQL_DataBaseManager.initializeInstance(app);
        SQL_DataBaseWrapper.ExecuteQuery("INSERT INTO shedulers (_id, sc_name, sc_days, sc_state, sc_empty) VALUES (1, 'night', '1111111', 0, 1)");
        SQL_DataBaseWrapper.ExecuteQuery("INSERT INTO times (_id, tm_sc_id, tm_time, tm_action, tm_state, tm_empty) VALUES (10, 1, '03:00', 3002, 0, 1)");

        // Stop while the tracker is stopped: nothing to run, the next run is still armed
        new Alarm_Sheduler().onReceive(app, new Intent(app, Alarm_Sheduler.class).putExtra("alarm_id", 10).putExtra("action", 3002));

        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        assertEquals(1, alarms.size());
        // The expected trigger comes from Commons.getStartTime and the current time. So exactly
        // one alarm at the next 03:00 that carries action 3002 shows that the receiver re-armed
        // the same time row.
        assertEquals(Commons.getStartTime(new Date(), "03:00", "1111111").getTimeInMillis(), alarms.get(0).getTriggerAtMs());
        assertEquals(3002, shadowOf(alarms.get(0).operation).getSavedIntent().getIntExtra("action", -1));
    }
}
