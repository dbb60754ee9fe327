/*
 * Drives the full-time GPS service with simulated fixes and checks what reaches SendEndpoint,
 * routed on PlatformStandIn. setUp resets the endpoint, writes the device id, send interval and
 * platform into the default preferences, enables GPS and starts Service_AllTimeGps. Each test then
 * feeds fixes through feed, which also runs any services the app started. Before asserting, it
 * waits with waitFor until Service_Send's queue is empty or an error broadcast appears.
 */
package com.app.realtimetracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.PlatformStandIn;
import standin.SendEndpoint;

/**
 * Full-time tracking hands each fix to Service_Send, which uploads the queue to the platform
 * stand-in; a refused upload keeps the records until the platform answers again.
 */
@RunWith(RobolectricTestRunner.class)
public class SendingTest {
    private Application app;
    private LocationManager locationManager;
    /**
     * Handed to Fixes.runStartedServices on every feed, so whatever it holds carries from one fix
     * to the next; JUnit builds a new test instance, and so a new map, for each test.
     */
    private final Map<String, Service> services = new HashMap<>();

    @Before
    public void setUp() {
        PlatformStandIn.start();
        PlatformStandIn.route(SendEndpoint.PATH, new SendEndpoint());
        // SendEndpoint is used through static calls, so its received list and down flag are reset
        // here; otherwise one test's uploads or refusal would carry into the next.
        SendEndpoint.clear();
        SendEndpoint.setDown(false);

        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Sticky, so a later registration for ACTION_BATTERY_CHANGED gets this intent, with level
        // 80, at once.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80));
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("pref_imei", "356938035643809")
                .putString("send_interval", "10")
                .putString("m_platform", "gps-platform.example")
                .commit();
        locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Robolectric.buildService(Service_AllTimeGps.class).create().startCommand(0, 1);
    }

    @Test
    public void fullTimeSendsEachFixToThePlatform() throws Exception {
        feed(55.751, 37.617, 1_000_000);
        feed(55.752, 37.618, 1_010_000);

        // Feeding returns before the upload is known to be done, so the queue is polled until it
        // drains; both records must then have arrived in feed order.
        waitFor(() -> Service_Send.getQueueSize(app) == 0);
        assertEquals(2, SendEndpoint.received().size());
        assertTrue(SendEndpoint.received().get(0).startsWith("55.751,37.617,"));
        assertTrue(SendEndpoint.received().get(1).startsWith("55.752,37.618,"));
    }

    @Test
    public void refusedUploadKeepsTheRecordsUntilThePlatformIsBack() throws Exception {
        // Down before the first fix, so its upload is refused and the record has to stay queued.
        SendEndpoint.setDown(true);
        // An SOS request while the tracker runs: its failed upload is reported to the main screen.
        app.sendBroadcast(new Intent("request_notification").putExtra("sos_mode", true));
        feed(55.751, 37.617, 1_000_000);

        // The default of true for sendresult means an error broadcast without that extra does not
        // count as a failed upload.
        waitFor(() -> shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(intent -> "send_sos_message_error".equals(intent.getAction())
                        && !intent.getBooleanExtra("sendresult", true)));
        assertEquals(1, Service_Send.getQueueSize(app));
        assertTrue(SendEndpoint.received().isEmpty());

        SendEndpoint.setDown(false);
        // With the platform back, this fix's upload drains the queue: the kept record and the new
        // one both arrive, two in all.
        feed(55.752, 37.618, 1_010_000);

        waitFor(() -> Service_Send.getQueueSize(app) == 0);
        assertEquals(2, SendEndpoint.received().size());
    }

    /** One GPS fix, then the services the app asked for run as the system would start them. */
    private void feed(double lat, double lon, long time) throws Exception {
        Fixes.feed(locationManager, lat, lon, time);
        Fixes.runStartedServices(app, services);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Each round runs the main looper's pending work and then sleeps 50 ms, for at most 20 000
        // ms; a condition already true returns without idling, and the final check fails the test
        // with an AssertionError on timeout.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }
}
