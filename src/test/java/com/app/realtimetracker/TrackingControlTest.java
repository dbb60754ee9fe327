/*
 * Exercises the start and stop paths of tracking without running the services themselves. Calls go
 * through Commons.StartTracker and StopTracker, the alarm receivers, Widget_Buttons, WifiService
 * and ForceStopAnalyzer. Results are read back from the Service_start_type preference, the alarms
 * and jobs the shadows recorded, started services and activities, and broadcasts. setUp writes
 * preferences that let tracking start and removes the active network. setRunning fakes the list of
 * running services, alarmFor finds an armed alarm's intent by receiver class, and
 * lastActivityCommand reads the newest command broadcast to the main screen.
 */
package com.app.realtimetracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.PersistableBundle;
import android.os.PowerManager;
import android.provider.Settings;

import androidx.preference.PreferenceManager;

import com.app.rtt.gcm.WifiService;
import com.app.rtt.jobs.JobOnOffChecker;
import com.app.rtt.jobs.Job_OneTimeGpsChecker;
import com.app.rtt.widgets.Widget_Buttons;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

/**
 * Starting and stopping tracking through Commons, the checkers, the widget, the Wi-Fi rules and
 * ForceStopAnalyzer's judgement of live_timestamp.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App_Application.class)
public class TrackingControlTest {
    private App_Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = (App_Application) RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // A device that may track: policy accepted, device id known and valid, platform set;
        // no network, so StartTracker goes by the cached check.
        prefs.edit().putBoolean("privacy_policy", true).putString("pref_imei", "356938035643809")
                .putBoolean("imei_valid", true).putString("m_platform", "gps-platform.example")
                .putBoolean("platform_confirm", true).putBoolean("pref_auto_check_updates", false)
                .putString("send_interval_custom", "10").commit();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void fullTimeStartArmsWatchdogAndCheckerWhichEnablesStop() {
        StartSettings start = new StartSettings(app, "test");
        start.setEventParam("1");
        Commons.StartTracker(start);
        // Two seconds of main-looper time let work that StartTracker posted with a delay run
        // before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // getNextStartedService takes the earliest recorded start and removes it from the shadow's
        // list.
        assertEquals(Service_AllTimeGps.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(4, prefs.getInt("Service_start_type", 0));
        assertNotNull(alarmFor(Alarm_AllTimeGpsChecker.class));
        assertEquals(100, app.getEventHandler().getLastMessage().getErrorCode());

        // The on/off checker's alarm carries the start command; calling its receiver directly with
        // that intent must broadcast "start" to the main screen.
        Intent checker = alarmFor(Alarm_OnOff_Checker.class);
        assertEquals("start", checker.getStringExtra("intent_command"));
        new Alarm_OnOff_Checker().onReceive(app, checker);
        assertEquals("start", lastActivityCommand());
    }

    @Test
    public void stopEndsServicesAndJobs() {
        // With pref_job on, the stop below is also checked against the pending jobs.
        prefs.edit().putBoolean("pref_job", true).commit();
        Commons.StartTracker(new StartSettings(app, "test"));
        // The running-services list is set by hand so StopTracker finds the full-time service
        // running.
        setRunning(Service_AllTimeGps.class);

        Commons.StopTracker(app, false, "test", "1");

        assertEquals(Service_AllTimeGps.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // After stop the start type must be 0 and restart_service false; the -1 and true defaults
        // make a missing key fail.
        assertEquals(0, prefs.getInt("Service_start_type", -1));
        assertFalse(prefs.getBoolean("restart_service", true));
        // Only the on/off check of the stop is left of the tracker's jobs.
        List<JobInfo> jobs = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs();
        assertEquals(1, jobs.size());
        assertEquals(JobOnOffChecker.class.getName(), jobs.get(0).getService().getClassName());
        assertEquals("stop", jobs.get(0).getExtras().getString("intent_command"));
        // Nor a wake lock of the job start.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void ecoCheckInJobModeGoesOnAsAJobThatStopEnds() {
        prefs.edit().putBoolean("pref_job", true).putBoolean("econom_mode", true).commit();
        Commons.StartTracker(new StartSettings(app, "test"));
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Job id 1 and empty extras; the remaining arguments are left null, false or 0 because
        // onStartJob is called directly, not by the scheduler.
        JobParameters params = new JobParameters(null, null, 1, new PersistableBundle(), null, null, 0, false, false, false, null, null, null);

        // In job mode the eco checker must not arm its alarm; the next check is expected as a
        // pending Job_OneTimeGpsChecker job instead.
        Robolectric.buildService(Job_OneTimeGpsChecker.class).create().get().onStartJob(params);
        assertNull(alarmFor(Alarm_OneTimeGpsChecker.class));
        boolean next = false;
        // Set if any pending job runs Job_OneTimeGpsChecker.
        for (JobInfo job : scheduler.getAllPendingJobs()) next |= job.getService().getClassName().equals(Job_OneTimeGpsChecker.class.getName());
        assertTrue(next);

        // Stop leaves no checker that would start the eco service again.
        Commons.StopTracker(app, false, "test", "1");
        // Every job left must be the on/off checker; with no jobs at all the loop passes.
        for (JobInfo job : scheduler.getAllPendingJobs()) assertEquals(JobOnOffChecker.class.getName(), job.getService().getClassName());
        assertNull(alarmFor(Alarm_OneTimeGpsChecker.class));
    }

    @Test
    public void wakeUpScreenLeftBeforeItsTimeKeepsTheScreenTimeout() {
        // Eco with GPS on a device in idle mode: the checker wakes the screen for 2 s.
        prefs.edit().putBoolean("econom_mode", true).putBoolean("pref_wakeup_device", true).putString("pref_wakeup_mode", "2").commit();
        // Idle mode and a 30 000 ms screen timeout are set before the checker runs, so the timeout
        // can be compared after the wake screen goes away.
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsDeviceIdleMode(true);
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 30000);
        new Alarm_OneTimeGpsChecker().onReceive(app, new Intent(app, Alarm_OneTimeGpsChecker.class));
        Intent wake = shadowOf(app).getNextStartedActivity();
        assertEquals(Activity_EmptyScreen.class.getName(), wake.getComponent().getClassName());

        // Back after 1 s.
        ActivityController<Activity_EmptyScreen> screen = Robolectric.buildActivity(Activity_EmptyScreen.class, wake).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.pause().stop().destroy();
        // Two more seconds let anything the screen scheduled for its end run; the timeout must
        // still read 30 000, and the default 0 fails the check if the setting vanished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(30000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0));
    }

    @Test
    public void widgetEcoSwitchFlipsModeAndSwitchCheckerEndsIt() {
        Commons.StartTracker(new StartSettings(app, "test"));

        new Widget_Buttons().onReceive(app, new Intent(app, Widget_Buttons.class).setAction(Widget_Buttons.ACTION_ECO));
        assertTrue(prefs.getBoolean("econom_mode", false));
        assertEquals(2, prefs.getInt("Service_start_type", 0));
        assertTrue(prefs.getBoolean("switch_mode", false));

        // The switch checker's armed alarm intent is fed to its receiver, which must clear
        // switch_mode and send "start" to the main screen.
        new Alarm_Switch_Checker().onReceive(app, alarmFor(Alarm_Switch_Checker.class));
        assertFalse(prefs.getBoolean("switch_mode", true));
        assertEquals("start", lastActivityCommand());
    }

    @Test
    public void widgetStartStartsEcoTracking() {
        prefs.edit().putBoolean("econom_mode", true).commit();

        // A start from the widget while econom_mode is on must choose Service_OneTimeGps and arm
        // its checker.
        new Widget_Buttons().onReceive(app, new Intent(app, Widget_Buttons.class).setAction(Widget_Buttons.ACTION_START));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(2, prefs.getInt("Service_start_type", 0));
        assertEquals(Service_OneTimeGps.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertNotNull(alarmFor(Alarm_OneTimeGpsChecker.class));
    }

    @Test
    public void wifiRuleOfNetworkThatComesUpRunsItsCommand() throws InterruptedException {
        // Rule: on connecting to HomeNet (state 0), send the queue (command 3).
        prefs.edit().putBoolean("wifi_switch_enabled", true).putString("wifi_actions",
                "[{\"name\":\"HomeNet\",\"bssid\":\"aa:bb:cc:dd:ee:ff\",\"state\":0,\"action\":3,\"block\":0}]").commit();
        Robolectric.buildService(WifiService.class).create().startCommand(0, 1);

        // A connected Wi-Fi network whose SSID and BSSID match the rule; the broadcast then
        // announces the change.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HomeNet");
        shadowOf(info).setBSSID("aa:bb:cc:dd:ee:ff");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        // WifiService runs the last command of a burst 5 s after the first.
        Thread.sleep(5500);
        shadowOf(Looper.getMainLooper()).idle();
        Intent send = shadowOf(app).getNextStartedService();
        assertEquals(Service_Send.class.getName(), send.getComponent().getClassName());
        assertEquals(5, send.getIntExtra("tracker_type", 0));
    }

    @Test
    public void freshReportBetweenEcoFixesIsIdle() {
        // send_interval 300 with the last report 60 000 ms old and the eco checker alarm armed 240
        // s ahead; this mix is expected to give state 3.
        prefs.edit().putString("send_interval", "300").putLong("live_timestamp", System.currentTimeMillis() - 60000).commit();
        com.lib.customtools.CustomTools.start_alarm(app, new Intent(app, Alarm_OneTimeGpsChecker.class), "test", java.util.Calendar.SECOND, 240);

        assertEquals(3, ForceStopAnalyzer.get_eco_state(app));
    }

    @Test
    public void staleReportOfRunningFullTimeServiceIsDead() {
        // A report 600 000 ms old against send_interval 10, while the full-time service counts as
        // running, is expected to give state 0.
        prefs.edit().putString("send_interval", "10").putLong("live_timestamp", System.currentTimeMillis() - 600000).commit();
        setRunning(Service_AllTimeGps.class);

        assertEquals(0, ForceStopAnalyzer.get_alltime_state(app));
    }

    @Test
    public void missingReportOfRunningEcoServiceIsDead() {
        // No live_timestamp is written, so the running eco service has no report at all; the
        // expected state is 2.
        prefs.edit().putString("send_interval", "300").commit();
        setRunning(Service_OneTimeGps.class);

        assertEquals(2, ForceStopAnalyzer.get_eco_state(app));
    }

    private void setRunning(Class<?> service) {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, service);
        // setServices replaces the whole list, so only the given service counts as running.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));
    }

    /** The intent of the alarm armed for that receiver, or null. */
    private Intent alarmFor(Class<?> receiver) {
        Intent found = null;
        // Every scheduled alarm is scanned and the last match wins; an intent without a component
        // is skipped, which also keeps getClassName off null.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(receiver.getName())) {
                found = intent;
            }
        }
        return found;
    }

    /** The last command sent to the main screen (rtt_update_activity_intent). */
    private String lastActivityCommand() {
        String command = null;
        // Broadcasts are kept in send order, so the loop ends on the newest
        // rtt_update_activity_intent; the result is null if none was sent.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("rtt_update_activity_intent".equals(intent.getAction())) {
                command = intent.getStringExtra("sms_command");
            }
        }
        return command;
    }
}
