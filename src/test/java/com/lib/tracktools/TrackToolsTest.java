/*
 * Drives TrackTools end to end with Robolectric's location manager. After the file settings are
 * set, start_file_write has to take each simulated position and append it as a GPX track point,
 * and stop_file_write has to close the track so that later positions are ignored. The whole file
 * is compared character for character, so the XML header, the CRLF line endings and the number
 * formats are all checked.
 */
package com.lib.tracktools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TrackToolsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static Location location(double lat, double lon, double alt, long time) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setAltitude(alt);
        location.setTime(time);
        location.setElapsedRealtimeNanos(TimeUnit.MILLISECONDS.toNanos(time));
        return location;
    }

    @Test
    public void writesFedPositionsAsGpx() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        File folder = new File(tmp.getRoot(), "track");
        TrackTools.setFilePath(folder.getPath());
        TrackTools.setFileName("track");
        TrackTools.setFileExtention(0);
        TrackTools.setFileChangeType(0);
        TrackTools.setFilePrefix("2025-01-02_03-04-05");

        TrackTools.start_file_write();
        shadowOf(lm).simulateLocation(location(55.7558, 37.6173, 150.5, 1735787045000L));
        shadowOf(lm).simulateLocation(location(55.7560, 37.6180, 151, 1735787050000L));
        // Location callbacks wait on the paused main looper, and idling runs them so both
        // positions are written before stop_file_write.
        shadowOf(Looper.getMainLooper()).idle();
        TrackTools.stop_file_write();
        // A position delivered after stop_file_write must leave no trace in the file.
        shadowOf(lm).simulateLocation(location(1, 1, 1, 1735787055000L));
        shadowOf(Looper.getMainLooper()).idle();

        // The track folder did not exist beforehand, so start_file_write has to create it.
        // Extension index 0 gives .gpx, and the file name is the prefix, an underscore and the
        // file name.
        String gpx = new String(Files.readAllBytes(new File(folder, "2025-01-02_03-04-05_track.gpx").toPath()), StandardCharsets.UTF_8);
        // Latitude and longitude are printed with seven decimals, elevation as a Java double (151
        // becomes 151.0) and the time in UTC with a Z suffix. For example, the two positions 5000
        // ms apart show as 03:04:05Z and 03:04:10Z.
        assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n"
                + "<gpx version=\"1.1\" creator=\"TrackTools\" xmlns=\"http://www.topografix.com/GPX/1/1\">\r\n"
                + "<trk>\r\n<name>track</name>\r\n<trkseg>\r\n"
                + "<trkpt lat=\"55.7558000\" lon=\"37.6173000\"><ele>150.5</ele><time>2025-01-02T03:04:05Z</time></trkpt>\r\n"
                + "<trkpt lat=\"55.7560000\" lon=\"37.6180000\"><ele>151.0</ele><time>2025-01-02T03:04:10Z</time></trkpt>\r\n"
                + "</trkseg>\r\n</trk>\r\n</gpx>\r\n", gpx);
    }
}
