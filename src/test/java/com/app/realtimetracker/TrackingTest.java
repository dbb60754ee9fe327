/*
 * Runs the tracking services, started through Commons.startTracker or built directly, feeds them
 * GPS fixes and checks what follows. The cases cover eco and one-shot starts, the CSV track file
 * written without network, and rows in the location history database. feed only hands a fix to the
 * location manager, so runStartedServices is called wherever the services a fix started must also
 * run. nextStarted then searches the recorded service starts. tearDown stops the file writing and
 * drains Service_Send's executor so that no upload outlives the test.
 */
package com.app.realtimetracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.BatteryManager;

import androidx.preference.PreferenceManager;

import com.app.rtt.dao.LocationHistory;
import com.lib.tracktools.TrackTools;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * The tracking services started as Commons.startTracker starts them, fed with GPS fixes: eco
 * cycles, one-shot requests, the offline track file and the lochistory rows.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackingTest {
    private Application app;
    private SharedPreferences prefs;
    private LocationManager locationManager;
    /**
     * Filled by Fixes.runStartedServices and read by class name, for example to reach the eco
     * service or Service_Send's executor.
     */
    private final Map<String, Service> services = new HashMap<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80));
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        prefs.edit()
                .putString("pref_imei", "356938035643809")
                .putString("send_interval_custom", "10")
                .putString("m_platform", "gps-platform.example")
                .putBoolean("platform_confirm", true)
                .putBoolean("pref_auto_check_updates", false)
                .commit();
        locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void tearDown() throws InterruptedException {
        TrackTools.stop_file_write();
        // An upload still queued in Service_Send would otherwise run after the test, when the
        // network of the next test is up, and post this test's records to the platform stand-in.
        Service send = services.get(Service_Send.class.getName());
        if (send != null) {
            // Reads the service's private executor; shutdown lets queued uploads finish while
            // refusing new ones, and the wait is capped at 5 s.
            ExecutorService uploads = ReflectionHelpers.getField(send, "executor");
            uploads.shutdown();
            uploads.awaitTermination(5, TimeUnit.SECONDS);
        }
    }

    @Test
    public void ecoCycleTakesOneFixAndStops() throws Exception {
        prefs.edit().putBoolean("econom_mode", true).commit();
        Commons.startTracker(new StartSettings(app, "test"));
        runStartedServices();
        Service eco = services.get(Service_OneTimeGps.class.getName());

        feed(55.751, 37.617, 1_000_000);
        // The second fix comes 300 000 ms after the first; the eco service must have stopped after
        // one fix, so only one Service_Send start appears, with a single record and stopself true.
        feed(55.752, 37.618, 1_300_000);

        assertTrue(shadowOf(eco).isStoppedBySelf());
        Intent send = nextStarted(Service_Send.class);
        assertEquals(1, send.getStringArrayListExtra("data_to_queue").size());
        assertTrue(send.getBooleanExtra("stopself", false));
        // nextStarted consumed the first Service_Send start, so a second one here would mean the
        // later fix was also sent.
        assertNull(nextStarted(Service_Send.class));
    }

    @Test
    public void oneShotRequestSetsTheStartTypeBackToZero() throws Exception {
        StartSettings settings = new StartSettings(app, "test");
        settings.setOneTimeRequest(true);
        Commons.startTracker(settings);
        // The start type is 1 as soon as the one-shot start is made, before the service runs, and
        // must be back to 0 after its single fix.
        assertEquals(1, prefs.getInt("Service_start_type", 0));
        runStartedServices();

        feed(55.751, 37.617, 1_000_000);

        assertEquals(0, prefs.getInt("Service_start_type", -1));
        assertNotNull(nextStarted(Service_Send.class));
    }

    @Test
    public void trackFileGetsTheFixesWithoutNetwork() throws Exception {
        File folder = new File(app.getFilesDir(), "track");
        prefs.edit()
                .putBoolean("pref_file_activate_write", true)
                .putString("track_folder", folder.getPath())
                .putString("file_change_type", "2")
                .putString("file_format", "2")
                .commit();
        // With no network the two records are expected to stay in Service_Send's queue while the
        // file still gets them.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Commons.startTracker(new StartSettings(app, "test"));
        runStartedServices();

        feed(55.751, 37.617, 1_000_000);
        // Runs the services this fix started, so its record reaches the file and the queue before
        // the next fix.
        runStartedServices();
        feed(55.752, 37.618, 1_010_000);
        runStartedServices();

        List<String> lines = Files.readAllLines(new File(folder, "track.csv").toPath());
        // Three lines for two fixes, the last holding the second fix with seven decimals.
        assertEquals(3, lines.size());
        assertTrue(lines.get(2).contains("55.7520000,37.6180000"));
        assertEquals(2, Service_Send.getQueueSize(app));
    }

    @Test
    public void eachFixLandsInLocationHistory() throws Exception {
        // Offline file mode: the fixes are only stored, nothing goes to Service_Send.
        prefs.edit()
                .putBoolean("pref_file_activate_write", true)
                .putBoolean("pref_file_offline", true)
                .putLong("start_time", System.currentTimeMillis() - 1000)
                .commit();
        // Built directly rather than through startTracker.
        Robolectric.buildService(Service_AllTimeGps.class).create().startCommand(0, 1);

        feed(55.751, 37.617, 1_000_000);
        feed(55.752, 37.618, 1_010_000);

        List<LocationHistory> rows = rows();
        // Rows are re-read every 50 ms, up to 200 times (about 10 s), until two exist.
        for (int i = 0; i < 200 && rows.size() < 2; i++) {
            Thread.sleep(50);
            rows = rows();
        }
        assertEquals(2, rows.size());
        assertTrue(rows.get(0).isStart);
        assertFalse(rows.get(1).isStart);
        assertEquals(55.752, rows.get(1).latitude, 0);
        // The last fix is also kept as a string preference.
        assertEquals("55.752", prefs.getString("last_lat", ""));
        assertNull(nextStarted(Service_Send.class));
    }

    private void feed(double lat, double lon, long time) {
        Fixes.feed(locationManager, lat, lon, time);
    }

    private void runStartedServices() throws Exception {
        Fixes.runStartedServices(app, services);
    }

    /**
     * Takes started-service intents off the shadow's list until one matches, so the skipped ones
     * and the match are gone for later calls; returns null once the list is empty.
     */
    private Intent nextStarted(Class<?> service) {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(service.getName())) {
                return intent;
            }
        }
        return null;
    }

    private static List<LocationHistory> rows() throws Exception {
        // The query runs on another thread because Room refuses queries on the main thread unless
        // the database allows them; get waits for the result.
        return Executors.newSingleThreadExecutor()
                .submit(() -> App_Application.getInstance().getDatabase().locationDao().getAll()).get();
    }
}
