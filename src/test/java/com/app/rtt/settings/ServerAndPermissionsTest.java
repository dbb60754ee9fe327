/*
 * Drives two paths through the real activities under Robolectric: a device id typed on the server
 * settings screen must be the one the tracker start sends to the platform, and a start denied
 * location permission must end in the start error dialog on the main screen. setUp stores
 * preferences (accepted policy, a valid stored device id, platform confirmed, update checks and
 * the first-run dialog off) so the screens open straight into their normal state. Each test routes
 * the platform's TPARAM requests through PlatformStandIn with a fixed reply and calls
 * PlatformStandIn.start again when it is done.
 */
package com.app.rtt.settings;

import static org.junit.Assert.assertArrayEquals;
import com.app.lgtlogin.Await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.EditText;

import androidx.preference.PreferenceManager;

import com.app.realtimetracker.Activity_RealTimeTracker;
import com.app.realtimetracker.App_Application;
import com.app.realtimetracker.Commons;
import com.app.realtimetracker.R;
import com.app.realtimetracker.StartSettings;
import com.app.rtt.permissions.PermissionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import standin.PlatformStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(application = App_Application.class)
public class ServerAndPermissionsTest {
    private App_Application app;

    @Before
    public void setUp() {
        Await.freshViewModels();
        app = (App_Application) RuntimeEnvironment.getApplication();
        // Written with commit rather than apply, so the values are stored before any activity
        // reads them.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        prefs.edit().putBoolean("privacy_policy", true).putString("pref_imei", "356938035643809")
                .putBoolean("imei_valid", true).putBoolean("platform_confirm", true)
                .putBoolean("pref_auto_check_updates", false).putBoolean("first_dlg_run", false).commit();
    }

    @Test
    public void typedDeviceIdIsTheOneTheStartChecks() throws InterruptedException {
        // A one-slot array lets the request handler, which runs on the server's thread, hand the
        // id back; null means no request has arrived yet.
        String[] checked = new String[1];
        PlatformStandIn.start();
        PlatformStandIn.route(PlatformStandIn.TPARAM, exchange -> {
            // Takes the imei field from the form body the tracker start posts.
            checked[0] = PlatformStandIn.form(exchange).get("imei");
            PlatformStandIn.reply(exchange, 200, "1102");
        });
        try {
            // setup() takes the screen through create, start and resume.
            ServerSettingsActivity screen = Robolectric.buildActivity(ServerSettingsActivity.class).setup().get();
            ((EditText) screen.findViewById(R.id.imei_edit)).setText("867530900000001");
            // Applying the id is expected to close the screen.
            screen.findViewById(R.id.apply_imei_button).performClick();
            assertTrue(screen.isFinishing());

            // Starts the tracker the normal way; its device check request goes out asynchronously,
            // so the loop below waits for it.
            Commons.StartTracker(new StartSettings(app, "test"));
            // Up to 1000 rounds, each advancing the main looper's clock by 20 ms and sleeping 20
            // ms of real time for the server thread: the wait is capped near 20 seconds and ends
            // as soon as the handler has stored an id.
            for (int i = 0; i < 1000 && checked[0] == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(20);
            }
            assertEquals("867530900000001", checked[0]);
        } finally {
            PlatformStandIn.start();
        }
    }

    @Test
    public void startWithoutLocationPermissionComesBackToTheStartBranch() {
        // The platform knows this device, so the main screen's device check keeps it valid.
        PlatformStandIn.start();
        PlatformStandIn.route(PlatformStandIn.TPARAM, exchange -> PlatformStandIn.reply(exchange, 200, "1101"));
        Activity_RealTimeTracker main = Robolectric.buildActivity(Activity_RealTimeTracker.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes each intent it returns, so this empties the queue and the
        // request read below is the one from the start button.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drop what the main screen opened on its own
        }

        main.findViewById(R.id.btn_start).performClick();
        // The start button is expected to ask for the permission through PermissionActivity,
        // started for a result.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(PermissionActivity.class.getName(), request.intent.getComponent().getClassName());
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, request.intent.getStringArrayExtra("permissions"));

        // Built from the same intent, so it receives the permissions extra the main screen sent.
        PermissionActivity permissions = Robolectric.buildActivity(PermissionActivity.class, request.intent).setup().get();
        permissions.findViewById(R.id.next_button).performClick();
        // The next button should pass the fine-location request on to the system.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(permissions).getLastRequestedPermission().requestedPermissions[0]);
        // Feeds a denial straight into the callback with request code 1; the activity is expected
        // to finish on it.
        permissions.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(permissions.isFinishing());

        // Hands the permission screen's result code back to the main screen as the system would,
        // with no result data.
        shadowOf(main).receiveResult(request.intent, shadowOf(permissions).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idle();
        // The main screen is expected to answer the denied start with the location error dialog.
        assertEquals(app.getString(R.string.start_location_error),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        PlatformStandIn.start();
    }
}
