/*
 * Exercises the settings screens through the main activity under Robolectric: the password gate on
 * the settings menu, the tracker restart after an interval change, the tabs chosen on the screens
 * page, a Wi-Fi blocking rule, the Wi-Fi service's charger receiver and the link to the scheduler.
 * setUp gives every test a device that may track and no active network. The helpers chain:
 * mainScreen builds the main activity and clears what it opened, openMainSettings starts the
 * mode-0 settings request, settings and page build the SettingsActivity and its preference
 * fragment, and back returns the result to the main screen as the system would.
 */
package com.app.rtt.settings;

import static org.junit.Assert.assertEquals;
import com.app.lgtlogin.Await;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;
import androidx.preference.EditTextPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;
import androidx.viewpager.widget.ViewPager;

import com.app.realtimetracker.Activity_RealTimeTracker;
import com.app.realtimetracker.Adapter_Pager;
import com.app.realtimetracker.App_Application;
import com.app.realtimetracker.Commons;
import com.app.realtimetracker.R;
import com.app.realtimetracker.Receiver_PowerConnection;
import com.app.realtimetracker.Service_AllTimeGps;
import com.app.rtt.fragments.FragmentSos;
import com.app.rtt.gcm.WifiService;
import com.app.rtt.fragments.MapFragment;
import com.app.rtt.fragments.ParamsFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.navigation.NavigationView;
import com.lorvito.sheduler.Activity_Shedulers;
import com.lorvito.sheduler.Commons.NetworkEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = App_Application.class)
public class SettingsScreensTest {
    private App_Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        Await.freshViewModels();
        app = (App_Application) RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // A device that may track, without network, so a start goes by the cached device check.
        prefs.edit().putBoolean("privacy_policy", true).putString("pref_imei", "356938035643809")
                .putBoolean("imei_valid", true).putBoolean("platform_confirm", true)
                .putBoolean("pref_auto_check_updates", false).putBoolean("first_dlg_run", false).commit();
        // setActiveNetworkInfo(null) makes the connectivity manager report no network at all.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /**
     * Runs every task queued on the paused main looper; the screens post work there, so steps are
     * followed by this before anything is asserted.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Activity_RealTimeTracker mainScreen() {
        Activity_RealTimeTracker main = Robolectric.buildActivity(Activity_RealTimeTracker.class).setup().get();
        idle();
        // getNextStartedActivity pops each intent, so this empties the queue and later reads see
        // only what the test triggers.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drop what the main screen opened on its own
        }
        return main;
    }

    /** Drawer item nav_main: the settings request (mode 0) the main screen starts. */
    private ShadowActivity.IntentForResult openMainSettings(Activity_RealTimeTracker main) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_main, 0);
        idle();
        // The menu action is expected to start the settings for a result; null here would mean
        // nothing was started.
        return shadowOf(main).getNextStartedActivityForResult();
    }

    private static SettingsActivity settings(Intent intent) {
        // setup() brings the activity to resumed; the idle lets the fragment's posted work finish
        // before page looks it up.
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static PreferenceFragmentCompat page(SettingsActivity activity) {
        // The preference fragment in the R.id.settings container.
        return (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(R.id.settings);
    }

    /** Leaves the settings and hands their result to the main screen, as the system would. */
    private static void back(Activity_RealTimeTracker main, ShadowActivity.IntentForResult request, SettingsActivity activity) {
        // finish marks the activity finishing; the result code and intent it set are then read
        // from its shadow and passed, with the original request intent, to the main screen's
        // result callback.
        activity.finish();
        shadowOf(main).receiveResult(request.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        idle();
    }

    private static void typePassword(String password) {
        // The password dialog is the most recent alert dialog; the text goes into its field before
        // its button is pressed.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.edit_password)).setText(password);
        dialog.findViewById(R.id.passwd_sett_button).performClick();
        idle();
    }

    @Test
    public void settingsPasswordGuardsTheModePages() {
        // A stored password makes the settings menu ask for it first.
        prefs.edit().putString("pref_passwd", "1234").commit();
        Activity_RealTimeTracker main = mainScreen();

        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_main, 0);
        // A wrong password must start nothing.
        typePassword("0000");
        assertNull(shadowOf(main).getNextStartedActivityForResult());

        ShadowActivity.IntentForResult opened;
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_main, 0);
        // The right one opens SettingsActivity in mode 0.
        typePassword("1234");
        opened = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SettingsActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(0, opened.intent.getIntExtra("mode", -1));
    }

    @Test
    public void newFullTimeIntervalRestartsTheRunningTracker() {
        // Both interval keys start at 10; the test expects start type 4 to survive the change.
        prefs.edit().putString("send_interval_custom", "10").putString("send_interval", "10").putInt("Service_start_type", 4).commit();
        Activity_RealTimeTracker main = mainScreen();
        ShadowActivity.IntentForResult request = openMainSettings(main);
        SettingsActivity activity = settings(request.intent);

        ((EditTextPreference) page(activity).findPreference("send_interval_custom")).setText("20");
        // Leaving the settings delivers their result to the main screen, which reacts to the
        // changed interval.
        back(main, request, activity);
        // The service starts after the tracker's start pause.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // economtimechanged is read with default true, so the next check passes only if that extra
        // is present and false.
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("customtimechanged", false));
        assertFalse(shadowOf(activity).getResultIntent().getBooleanExtra("economtimechanged", true));
        // The new custom value is copied into send_interval.
        assertEquals("20", prefs.getString("send_interval", ""));
        assertEquals(4, prefs.getInt("Service_start_type", 0));
        Intent service;
        // getNextStartedService pops services in start order, so the loop keeps the last one; the
        // restart must end with Service_AllTimeGps.
        String started = null;
        while ((service = shadowOf(app).getNextStartedService()) != null) started = service.getComponent().getClassName();
        assertEquals(Service_AllTimeGps.class.getName(), started);
    }

    @Test
    public void screensSettingGivesEachTabItsOwnPage() {
        Activity_RealTimeTracker main = mainScreen();
        ViewPager pager = main.findViewById(R.id.vpPager);
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_view, 0);
        idle();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        // The screens page is settings mode 8.
        assertEquals(8, request.intent.getIntExtra("mode", -1));
        SettingsActivity activity = settings(request.intent);

        // SOS on, odometer off: the pages after the map move.
        PreferenceScreen screen = page(activity).getPreferenceScreen();
        // Entries are matched by their shown title, so the loop does not depend on their keys or
        // order on the page.
        for (int i = 0; i < screen.getPreferenceCount(); i++) {
            Preference preference = screen.getPreference(i);
            String title = String.valueOf(preference.getTitle());
            if (title.equals(app.getString(R.string.screen_sos)) || title.equals(app.getString(R.string.screen_state))) preference.performClick();
        }
        back(main, request, activity);

        Adapter_Pager adapter = (Adapter_Pager) pager.getAdapter();
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        Class<?>[] shown = {MapFragment.class, ParamsFragment.class, FragmentSos.class};
        int[] titles = {R.string.screen_map, R.string.screen_parameters, R.string.screen_sos};
        // Three tabs are expected: map, parameters and SOS, in that order.
        assertEquals(3, adapter.getCount());
        for (int i = 0; i < shown.length; i++) {
            // Selecting each page and idling lets the pager attach and resume its fragment before
            // the checks.
            pager.setCurrentItem(i);
            idle();
            assertEquals(app.getString(titles[i]), tabs.getTabAt(i).getText());
            assertTrue(shown[i].isInstance(adapter.getItem(i)));
            assertTrue(adapter.getItem(i).isResumed());
        }
    }

    @Test
    public void wifiRuleBlocksItsModesOnItsNetwork() {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HomeNet");
        shadowOf(info).setBSSID("aa:bb:cc:dd:ee:ff");
        // The current connection reports HomeNet, so a rule created now belongs to that network.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        Activity_WiFi wifi = Robolectric.buildActivity(Activity_WiFi.class).setup().get();

        // A reference to the rule dialog is kept because the block picker opened next becomes the
        // latest dialog.
        wifi.findViewById(R.id.header_create).performClick();
        AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
        edit.findViewById(R.id.block_layout).performClick();
        // Picks position 2 of the block list; the checks below expect it to block the schedule
        // mode but not charging.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 2, 2);
        // Save is pressed on the rule dialog kept earlier, not on the list.
        edit.findViewById(R.id.save_button).performClick();
        idle();

        // The switch shows ON, and the rules act: the Wi-Fi service that watches them runs.
        assertTrue(((SwitchCompat) wifi.findViewById(R.id.wifi_switch)).isChecked());
        // Only the next started service is read, so WifiService must be the first service started
        // since the activity was built.
        assertEquals(WifiService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // The stored rule takes its name from the SSID of the current connection.
        Activity_WiFi.NetworkEvent rule = Commons.getBlockEvent(app);
        assertEquals("HomeNet", rule.getName());
        assertTrue(Commons.isModeBlocked(app, rule.getBlock(), NetworkEvent.BLOCK_SCHEDULE));
        assertFalse(Commons.isModeBlocked(app, rule.getBlock(), NetworkEvent.BLOCK_CHARGE));
    }

    @Test
    public void restartedWifiServiceLeavesNoChargerReceiverBehind() {
        // With the charger event on, the service is expected to register a
        // Receiver_PowerConnection.
        prefs.edit().putBoolean("pref_event_poweron", true).commit();
        // Two start commands, with start ids 1 and 2, on one service instance: the second must not
        // add another receiver.
        ServiceController<WifiService> service = Robolectric.buildService(WifiService.class).create().startCommand(0, 1).startCommand(0, 2);
        assertEquals(1, chargerReceivers());
        // Destroying the service must unregister its receiver.
        service.destroy();
        assertEquals(0, chargerReceivers());
    }

    private long chargerReceivers() {
        // Counts receivers registered on the application whose object is a
        // Receiver_PowerConnection, whatever filter it was registered with.
        return shadowOf(app).getRegisteredReceivers().stream().filter(wrapper -> wrapper.broadcastReceiver instanceof Receiver_PowerConnection).count();
    }

    @Test
    public void schedulesPageOpensTheSchedulerWithTheAppsActions() {
        // Built directly in mode 0, without going through the main screen or its password check.
        SettingsActivity activity = settings(new Intent(app, SettingsActivity.class).putExtra("mode", 0));
        page(activity).findPreference("schedules").performClick();
        // The click is expected to start the scheduler itself.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Activity_Shedulers.class.getName(), intent.getComponent().getClassName());

        // The action text and app_package are checked only after the scheduler activity has been
        // set up.
        Robolectric.buildActivity(Activity_Shedulers.class, intent).setup();
        assertEquals(app.getString(R.string.schedule_action_check_health), com.lorvito.sheduler.Commons.getTextAction(app, 3006));
        assertEquals(app.getPackageName(), prefs.getString("app_package", ""));
    }
}
