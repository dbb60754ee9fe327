/*
 * Records GPS fixes to a track file while started. start_file_write registers one static listener
 * with the GPS provider on the main looper. Each fix then goes through write_location, which works
 * out the current file and folder, and append writes header, point and footer texts built for the
 * chosen format. All state is static, and the file name and texts are rebuilt for every point, so
 * a setter takes effect from the next fix. location_manager marks whether recording is running;
 * start, stop and write_location all synchronize on the class.
 */
package com.lib.tracktools;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.lib.logger.Logger;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Writes the device's positions to a track file while started.
 * File: <path>/<stem>_<name>.<ext>, the stem set by setFileChangeType:
 *   0 - the prefix of this start (setFilePrefix), so each start gets its own file;
 *   1 - the current date, yyyy-MM-dd (a new file each day);
 *   2 - none: one file for all starts.
 * Format (setFileExtention): 0 GPX 1.1 (.gpx), 1 KML (.kml), 2 CSV (.csv), 3 OziExplorer PLT (.plt).
 * GPX and KML files stay well-formed after every point (the closing tags are rewritten after it).
 */
public class TrackTools {
    private static final String Tag = "TrackTools";
    private static final String CRLF = "\r\n";
    private static final String[] EXTENTIONS = {".gpx", ".kml", ".csv", ".plt"};
    /**
     * Asks for a fix about every 1000 ms with no minimum movement, so a point is written even
     * while the device stands still.
     */
    private static final long MIN_TIME = 1000;
    private static final float MIN_DISTANCE = 0;

    private static String file_path = "";
    private static String file_name = "track";
    private static String file_prefix = "";
    private static int file_extention = 0;
    private static int file_change_type = 0;
    /**
     * This code is used only in PLT lines and goes back to 0 once a PLT point has carried it.
     */
    private static int plt_code = 0;
    /**
     * A non-null value means recording is on; it is also the manager the listener has to be
     * removed from.
     */
    private static LocationManager location_manager;

    /**
     * The same listener instance is registered and removed, so stop_file_write cancels exactly
     * what start_file_write requested. Provider and status changes are ignored.
     */
    private static final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            write_location(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public static void setFilePath(String path) {
        file_path = path;
    }

    public static void setFileName(String name) {
        file_name = name;
    }

    public static void setFilePrefix(String prefix) {
        file_prefix = prefix;
    }

    public static void setFileExtention(int format) {
        // An out-of-range format falls back to GPX; for example, 7 gives 0.
        file_extention = format >= 0 && format < EXTENTIONS.length ? format : 0;
    }

    public static void setFileChangeType(int type) {
        file_change_type = type;
    }

    /** PLT point code of the next point written: 1 starts a new track segment. */
    public static void setPltCode(int code) {
        plt_code = code;
    }

    /** Starts recording the GPS positions into the track file. */
    public static synchronized void start_file_write() {
        // A second start while recording is running does nothing, so the listener is never
        // registered twice.
        if (location_manager != null) {
            return;
        }
        Context context = getAppContext();
        if (context == null) {
            return;
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            // Callbacks arrive on the main looper, so each point is written on the main thread.
            lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME, MIN_DISTANCE, listener, Looper.getMainLooper());
            // The manager is stored only after the request succeeded. If the request throws,
            // recording stays off and a later start can try again.
            location_manager = lm;
            // The logged name is the file at start time; with date stems, later fixes may go to
            // another file.
            Logger.i(Tag, "Track writing started: " + current_file(), true);
        } catch (SecurityException | IllegalArgumentException e) {
            Logger.e(Tag, "Track writing not started", e, true);
        }
    }

    public static synchronized void stop_file_write() {
        if (location_manager != null) {
            location_manager.removeUpdates(listener);
            location_manager = null;
            Logger.i(Tag, "Track writing stopped", true);
        }
    }

    private static File current_file() {
        String stem;
        // With name "track" and GPX: type 0 with prefix "run3" gives "run3_track.gpx", type 1
        // gives "yyyy-MM-dd_track.gpx" for the local date, and any other type gives "track.gpx".
        if (file_change_type == 0) {
            stem = file_prefix;
        } else if (file_change_type == 1) {
            stem = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        } else {
            stem = "";
        }
        // A null or empty stem adds no underscore, so the name is just file_name plus its
        // extension.
        String name = (stem == null || stem.equals("") ? "" : stem + "_") + file_name + EXTENTIONS[file_extention];
        return new File(file_path, name);
    }

    private static synchronized void write_location(Location location) {
        // The file is worked out again for every point, so with type 1 the first fix after local
        // midnight starts a new dated file with its own header.
        File file = current_file();
        File folder = file.getParentFile();
        // A missing folder is created on the first point. If that fails, only this point is
        // skipped and the next fix tries again.
        if (folder != null && !folder.isDirectory() && !folder.mkdirs()) {
            Logger.e(Tag, "Cannot create " + folder, false);
            return;
        }
        try {
            // Write errors are logged to logcat only, and the fix is lost.
            append(file, header(), point(location), footer());
        } catch (IOException e) {
            Logger.e(Tag, "Cannot write " + file, e, false);
        }
    }

    /** Writes the header into a new file, else puts the point in place of the footer, then the footer. */
    private static void append(File file, String header, String point, String footer) throws IOException {
        byte[] foot = footer.getBytes("UTF-8");
        RandomAccessFile raf = new RandomAccessFile(file, "rw");
        try {
            long length = raf.length();
            // An empty or new file gets the header first, then the point and the footer.
            if (length == 0) {
                raf.write(header.getBytes("UTF-8"));
            } else if (foot.length > 0 && length >= foot.length) {
                byte[] tail = new byte[foot.length];
                raf.seek(length - foot.length);
                raf.readFully(tail);
                // If the file's tail is not the footer, the point is added at the end, followed by
                // a fresh footer.
                raf.seek(Arrays.equals(tail, foot) ? length - foot.length : length);
            } else {
                // This is reached for CSV and PLT, whose footer is empty, or for a file shorter
                // than the footer.
                raf.seek(length);
            }
            raf.write(point.getBytes("UTF-8"));
            raf.write(foot);
            raf.setLength(raf.getFilePointer());
        } finally {
            raf.close();
        }
    }

    private static String header() {
        switch (file_extention) {
            case 1:
                // The KML header leaves the <coordinates> element open; each point adds one line
                // inside it and footer closes it.
                return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + CRLF
                        + "<kml xmlns=\"http://www.opengis.net/kml/2.2\">" + CRLF
                        + "<Document>" + CRLF + "<name>" + file_name + "</name>" + CRLF
                        + "<Placemark>" + CRLF + "<name>" + file_name + "</name>" + CRLF
                        + "<LineString>" + CRLF + "<tessellate>1</tessellate>" + CRLF
                        + "<coordinates>" + CRLF;
            case 2:
                return "date,time,latitude,longitude,altitude_m,speed_kmh,course,accuracy_m" + CRLF;
            case 3:
                // Six header lines; the file declares its altitudes in feet, which is why point
                // converts metres.
                return "OziExplorer Track Point File Version 2.1" + CRLF
                        + "WGS 84" + CRLF
                        + "Altitude is in Feet" + CRLF
                        + "Reserved 3" + CRLF
                        + "0,2,255," + file_name + ",0,0,2,8421376" + CRLF
                        + "0" + CRLF;
            default:
                return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + CRLF
                        + "<gpx version=\"1.1\" creator=\"TrackTools\" xmlns=\"http://www.topografix.com/GPX/1/1\">" + CRLF
                        + "<trk>" + CRLF + "<name>" + file_name + "</name>" + CRLF
                        + "<trkseg>" + CRLF;
        }
    }

    private static String footer() {
        switch (file_extention) {
            case 1:
                // The footer closes every element that the KML header opened, in reverse order.
                return "</coordinates>" + CRLF + "</LineString>" + CRLF + "</Placemark>" + CRLF
                        + "</Document>" + CRLF + "</kml>" + CRLF;
            case 2:
            case 3:
                return "";
            default:
                // The GPX footer closes trkseg, trk and gpx, which the header opened.
                return "</trkseg>" + CRLF + "</trk>" + CRLF + "</gpx>" + CRLF;
        }
    }

    private static String point(Location location) {
        Date time = new Date(location.getTime());
        switch (file_extention) {
            case 1:
                // KML puts longitude before latitude, and the altitude is in metres.
                return String.format(Locale.US, "%.7f,%.7f,%.1f", location.getLongitude(), location.getLatitude(),
                        location.getAltitude()) + CRLF;
            case 2:
                // The CSV date and time are in the device's time zone. Speed is converted from m/s
                // to km/h, so 10 m/s is written as 36.0.
                return new SimpleDateFormat("yyyy-MM-dd,HH:mm:ss", Locale.US).format(time)
                        + String.format(Locale.US, ",%.7f,%.7f,%.1f,%.1f,%.1f,%.1f", location.getLatitude(),
                        location.getLongitude(), location.getAltitude(), location.getSpeed() * 3.6,
                        location.getBearing(), location.getAccuracy()) + CRLF;
            case 3: {
                // Field 5 is the Delphi date: days since 1899-12-30, local time
                long local = location.getTime() + TimeZone.getDefault().getOffset(location.getTime());
                // 25569 is the number of days from 1899-12-30 to 1970-01-01. A local time of 0
                // gives 25569.0, and noon of that day gives 25569.5.
                double days = 25569.0 + local / 86400000.0;
                // The altitude is converted to feet, so 100 m is written as 328.1. When the fix
                // has no altitude, -777.0 is written instead.
                String line = String.format(Locale.US, "%.7f,%.7f,%d,%.1f,%.7f,", location.getLatitude(),
                        location.getLongitude(), plt_code,
                        location.hasAltitude() ? location.getAltitude() / 0.3048 : -777.0, days)
                        + new SimpleDateFormat("dd-MMM-yy,HH:mm:ss", Locale.US).format(time) + CRLF;
                // The reset makes a code set through setPltCode apply to just one written point.
                plt_code = 0;
                return line;
            }
            default: {
                // The GPX time is in UTC with a Z suffix, while <ele> appears only when the fix
                // has an altitude.
                SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
                iso.setTimeZone(TimeZone.getTimeZone("UTC"));
                return String.format(Locale.US, "<trkpt lat=\"%.7f\" lon=\"%.7f\">", location.getLatitude(), location.getLongitude())
                        + (location.hasAltitude() ? String.format(Locale.US, "<ele>%.1f</ele>", location.getAltitude()) : "")
                        + "<time>" + iso.format(time) + "</time></trkpt>" + CRLF;
            }
        }
    }

    // The calls carry no Context, so the running application is taken from the process.
    private static Context getAppContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
