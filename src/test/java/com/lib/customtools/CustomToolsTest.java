/*
 * Checks CustomTools' alarm and job helpers against Robolectric's AlarmManager and JobScheduler:
 * each start call must leave exactly one entry on the system side with the given timing and
 * extras, and the matching stop call must remove it. TestReceiver and TestJob are empty targets
 * that only give the alarm and the job a component to point at.
 */
package com.lib.customtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PersistableBundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomToolsTest {
    public static class TestReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    public static class TestJob extends JobService {
        @Override
        public boolean onStartJob(JobParameters params) {
            return false;
        }

        @Override
        public boolean onStopJob(JobParameters params) {
            return false;
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();

    // The lookup of Commons.isAlarmStarted
    private PendingIntent findAlarm() {
        // PendingIntent lookup ignores extras, so the timestamp does not affect the match; a
        // broadcast PendingIntent is found only if one exists with request code 0 for
        // TestReceiver, and FLAG_NO_CREATE makes the call return null instead of creating one.
        Intent intent = new Intent(context, TestReceiver.class);
        intent.putExtra("checker_timestamp", System.currentTimeMillis() - 1000);
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_NO_CREATE);
    }

    @Test
    public void alarmIsFoundByCommonsLookupAndStopped() {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Taken before the call so the trigger time can be bounded on both sides.
        long before = System.currentTimeMillis();
        CustomTools.start_alarm(context, new Intent(context, TestReceiver.class).putExtra("tracker_type", 4), "test", Calendar.SECOND, 60);

        PendingIntent found = findAlarm();
        assertNotNull(found);
        assertEquals(1, shadowOf(am).getScheduledAlarms().size());
        long at = shadowOf(am).getNextScheduledAlarm().triggerAtTime;
        // Calendar.SECOND with 60 means 60 seconds ahead: 60000 ms after a moment between before
        // and now.
        assertTrue(at >= before + 60000 && at <= System.currentTimeMillis() + 60000);
        // The alarm's saved intent keeps the caller's extras.
        assertEquals(4, shadowOf(found).getSavedIntent().getIntExtra("tracker_type", 0));

        // An intent without the extra still matches the alarm, since matching ignores extras.
        CustomTools.stop_alarm(context, new Intent(context, TestReceiver.class), "test");
        assertNull(findAlarm());
        assertTrue(shadowOf(am).getScheduledAlarms().isEmpty());
    }

    @Test
    public void jobIsPendingUntilStopped() {
        JobScheduler js = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        PersistableBundle extras = new PersistableBundle();
        extras.putString("intent_command", "start");
        // 2000 is checked below as the job's minimum latency in ms.
        CustomTools.start_job(context, TestJob.class, extras, 2000, "test");

        List<JobInfo> jobs = js.getAllPendingJobs();
        assertEquals(1, jobs.size());
        assertEquals(TestJob.class.getName(), jobs.get(0).getService().getClassName());
        assertEquals(2000, jobs.get(0).getMinLatencyMillis());
        assertEquals("start", jobs.get(0).getExtras().getString("intent_command"));

        CustomTools.stop_job(context, TestJob.class, "test");
        // Stopping by job class and tag must leave no pending job.
        assertTrue(js.getAllPendingJobs().isEmpty());
    }
}
