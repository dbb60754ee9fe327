/*
 * Runs commands queued on CommandEndpoint through the app's two fetch paths. One is the poll
 * alarm, whose receiver starts GCMIntentService; the other is a push to FCMService, which
 * schedules JobCheckServerCommands. setUp starts and resets PlatformStandIn, writes the device id
 * and first-run flags, and calls Await.account with the credentials. poll and runCommandService
 * run the started GCMIntentService synchronously, so its direct effects can be asserted at once,
 * while later effects are awaited with Await.until. The settings tests drive the server-control
 * box of SettingsActivity and check the poll alarm and a late login reply.
 */
package com.app.rtt.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;

import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.app.lgtlogin.Await;
import com.app.realtimetracker.Activity_RealTimeTracker;
import com.app.realtimetracker.App_Application;
import com.app.realtimetracker.Commons;
import com.app.realtimetracker.R;
import com.app.realtimetracker.StartSettings;
import com.app.rtt.jobs.JobCheckServerCommands;
import com.app.rtt.settings.SettingsActivity;
import com.google.firebase.messaging.RemoteMessage;
import com.lib.constants.Connection;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import standin.CommandEndpoint;
import standin.PlatformStandIn;

/** Commands queued on the command server, fetched by the poll or on a push, and run. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App_Application.class)
public class ServerCommandsTest {
    /**
     * Stored as pref_imei and used as the CommandEndpoint key, so the queued command is the one
     * this device fetches.
     */
    private static final String IMEI = "356000000000012";
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private App_Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        Await.freshViewModels();
        PlatformStandIn.start();
        PlatformStandIn.reset();
        app = (App_Application) RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        prefs.edit().putString("pref_imei", IMEI).putBoolean("privacy_policy", true).putBoolean("first_dlg_run", false)
                .putBoolean("pref_auto_check_updates", false).commit();
        Await.account(app, "gleb", "secret7", IMEI);
    }

    /** One poll of the alarm, with the command service it starts run to its end. */
    private void poll() {
        new Alarm_Check_Server_Commands().onReceive(app, new Intent(app, Alarm_Check_Server_Commands.class));
        runCommandService();
    }

    private void runCommandService() {
        Intent started;
        // Other services started by the poll are skipped; the first GCMIntentService start is
        // taken, and running out of starts fails the assertion below.
        do {
            started = shadowOf(app).getNextStartedService();
        } while (started != null && !GCMIntentService.class.getName().equals(started.getComponent().getClassName()));
        assertNotNull("no command service started", started);
        // handleIntent runs the intent service's work on the test thread, so it has finished when
        // this returns.
        Robolectric.buildIntentService(GCMIntentService.class, started).create().handleIntent();
    }

    @Test
    public void startCommandStartsTracking() {
        CommandEndpoint.queue(IMEI, "start");
        poll();
        // The start type is awaited rather than read at once, whereas the stop test below reads it
        // right after the poll.
        Await.until(() -> prefs.getInt("Service_start_type", 0) == 4);
    }

    @Test
    public void stopCommandStopsTracking() {
        Commons.StartTracker(new StartSettings(app, "test"));
        Await.until(() -> prefs.getInt("Service_start_type", 0) == 4);

        CommandEndpoint.queue(IMEI, "stop");
        poll();
        assertEquals(0, prefs.getInt("Service_start_type", -1));
    }

    @Test
    public void getlogUploadsTheDaysLog() throws Exception {
        // Logging is turned on with the app folder inside the temporary folder, so the day's log
        // exists for getlog to upload.
        prefs.edit().putBoolean("pref_log_mode", true).putString("app_folder", folder.getRoot().getPath()).commit();
        CommandEndpoint.queue(IMEI, "getlog");
        poll();
        String log = CommandEndpoint.log(IMEI);
        assertNotNull(log);
        // The uploaded log must hold the command service's own line with action code 1010.
        assertTrue(log.contains("RTT_GCMIntentService: action code - 1010"));
    }

    @Test
    public void blockmainClosesTheMainScreenWithItsToast() {
        CommandEndpoint.queue(IMEI, "blockmain");
        poll();
        // finish() in onCreate: the system goes on to onDestroy, past onStart and onResume.
        Activity_RealTimeTracker main = Robolectric.buildActivity(Activity_RealTimeTracker.class).create().get();
        assertTrue(main.isFinishing());
        assertEquals(app.getString(R.string.mainblocked), ShadowToast.getTextOfLatestToast());
        // An account request sent after it: the closed screen's own reply, had it asked, comes first.
        String[] reply = new String[1];
        Connection.TaskAccountInfo account = new Connection.TaskAccountInfo(app);
        account.delegate = output -> reply[0] = output;
        account.execute("gleb", "secret7", "en", IMEI);
        Await.until(() -> reply[0] != null);
    }

    @Test
    public void pushMessageRunsTheCommandThroughTheJob() {
        prefs.edit().putBoolean("pref_job", true).commit();
        CommandEndpoint.queue(IMEI, "start");
        Bundle data = new Bundle();
        data.putString("message", "cmd");
        // A push with message "cmd" and pref_job on must schedule JobCheckServerCommands, which is
        // then started by hand with null parameters and its command service run.
        Robolectric.buildService(FCMService.class).create().get().onMessageReceived(new RemoteMessage(data));

        List<JobInfo> jobs = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs();
        assertEquals(JobCheckServerCommands.class.getName(), jobs.get(0).getService().getClassName());
        Robolectric.buildService(JobCheckServerCommands.class).create().get().onStartJob(null);
        runCommandService();
        Await.until(() -> prefs.getInt("Service_start_type", 0) == 4);
    }

    @Test
    public void remoteControlOffStopsThePolling() {
        // An account whose tariff has remote control, which is on.
        prefs.edit().putInt("tarif_type", 1).putBoolean("pref_server_control", true).commit();
        // After one poll the poll alarm is expected to be armed.
        poll();
        assertNotNull(pollAlarm());

        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class,
                new Intent(app, SettingsActivity.class).putExtra("mode", 7)).setup().get();
        PreferenceFragmentCompat page = (PreferenceFragmentCompat) screen.getSupportFragmentManager().findFragmentById(R.id.settings);
        // Clicking the checked box turns remote control off, which must also cancel the poll
        // alarm.
        page.findPreference("pref_server_control").performClick();
        assertFalse(prefs.getBoolean("pref_server_control", true));
        assertNull(pollAlarm());
    }

    @Test
    public void loginReplyAfterLeavingServerSettingsIsHarmless() throws InterruptedException {
        boolean[] answered = new boolean[1];
        // The account route answers with a fixed JSON body and records that it answered, so the
        // test knows the reply has been sent.
        PlatformStandIn.route(PlatformStandIn.TPARAM, exchange -> {
            PlatformStandIn.reply(exchange, 200, "{\"result\":\"1000\",\"tarfree\":\"0\"}");
            answered[0] = true;
        });
        // The registration is not confirmed yet, so the server-control box offers the login form.
        prefs.edit().putInt("reg_state", 2).commit();
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class,
                new Intent(app, SettingsActivity.class).putExtra("mode", 7)).setup();
        SettingsActivity screen = controller.get();
        PreferenceFragmentCompat page = (PreferenceFragmentCompat) screen.getSupportFragmentManager().findFragmentById(R.id.settings);
        page.findPreference("pref_server_control").performClick();
        // Accepting the dialog opens the login form, started for a result.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult login = shadowOf(screen).getNextStartedActivityForResult();

        // Confirmed in the login form; the account is asked for, and the user leaves at once.
        prefs.edit().putInt("reg_state", 0).commit();
        // The OK result is delivered and the screen destroyed right after, so the account reply
        // arrives after the screen is gone.
        shadowOf(screen).receiveResult(login.intent, Activity.RESULT_OK, null);
        controller.pause().stop().destroy();
        Await.until(() -> answered[0]);
        // About 0.5 s of idling lets main-looper work posted for the reply run; the test passes if
        // none of it throws.
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The armed alarm of the poll, or null. */
    private Intent pollAlarm() {
        // Returns the first armed alarm aimed at Alarm_Check_Server_Commands; implicit intents
        // without a component are skipped.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(Alarm_Check_Server_Commands.class.getName())) {
                return intent;
            }
        }
        return null;
    }
}
