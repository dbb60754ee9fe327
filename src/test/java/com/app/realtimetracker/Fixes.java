package com.app.realtimetracker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.Map;

/** Feeds GPS fixes and runs the services the app starts, as the system would, for the tests. */
final class Fixes {
    private Fixes() {
    }

    /** One GPS fix at time (ms, also its elapsed realtime, so fixes pass the request interval). */
    static void feed(LocationManager locationManager, double lat, double lon, long time) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setTime(time);
        fix.setElapsedRealtimeNanos(time * 1_000_000L);
        shadowOf(locationManager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the services the app asked for (after their start pause), each kept in services. */
    @SuppressWarnings("unchecked")
    static void runStartedServices(Application app, Map<String, Service> services) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            if (!services.containsKey(name)) {
                services.put(name, Robolectric.buildService((Class<Service>) Class.forName(name), intent).create().get());
            }
            services.get(name).onStartCommand(intent, 0, 1);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
