package com.app.rtt.location;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.CellInfo;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.TelephonyManager;

import androidx.preference.PreferenceManager;

import com.app.realtimetracker.App_Application;
import com.app.realtimetracker.Commons;
import com.app.rtt.dao.LocationDatabase;
import com.app.rtt.dao.LocationHistory;
import com.lib.customtools.CustomTools;
import com.lib.logger.Logger;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Positions from the platform's LocationManager: the current or last known one, position updates
 * for the tracking services, the serving cell, and the storing of each fix.
 */
public class LocationHelper {
    private static final String Tag = "RTT_LocationHelper";
    /** Provider name of positions found from the serving cell (lbs.php). */
    public static final String LBS_PROVIDER = "lbs";
    /** Provider name of the position stored in last_lat/last_lon. */
    public static final String SAVED_PROVIDER = "saved";

    // Room refuses queries on the main thread, so the lochistory rows are written here in order.
    private static final ExecutorService dbExecutor = Executors.newSingleThreadExecutor();

    private final Context context;
    private final LocationManager locationManager;
    private Location location = null;
    private int satellites = 0;
    private Object gnssCallback = null;

    public LocationHelper(Context context) {
        this.context = context;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * The newest last known position of the GPS and network providers; without one, the last
     * stored position (last_lat/last_lon); null when there is none.
     */
    public void initLocationObject() {
        Location best = null;
        if (locationManager != null && CustomTools.check_permission(context, "android.permission.ACCESS_FINE_LOCATION")) {
            String[] providers = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
            for (String provider : providers) {
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null && (best == null || last.getTime() > best.getTime())) {
                    best = last;
                }
            }
        }

        if (best == null) {
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
            String lat_str = settings.getString("last_lat", "");
            String lon_str = settings.getString("last_lon", "");
            try {
                double lat = Double.valueOf(lat_str);
                double lon = Double.valueOf(lon_str);
                if (lat != 0.0 && lon != 0.0) {
                    best = new Location(SAVED_PROVIDER);
                    best.setLatitude(lat);
                    best.setLongitude(lon);
                }
            } catch (NumberFormatException e) {
                Logger.i(Tag, "No stored position", false);
            }
        }

        location = best;
    }

    public Location getLocationObject() {
        return location;
    }

    public boolean isProviderEnabled(String provider) {
        return locationManager != null && locationManager.isProviderEnabled(provider);
    }

    /**
     * Position updates of the provider at the given interval on the main thread, with the number of
     * satellites used in the fix counted from the GNSS status.
     */
    public void requestUpdates(String provider, long interval_ms, LocationListener listener) {
        locationManager.requestLocationUpdates(provider, interval_ms, 0, listener, Looper.getMainLooper());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && gnssCallback == null) {
            GnssStatus.Callback callback = new GnssStatus.Callback() {
                @Override
                public void onSatelliteStatusChanged(GnssStatus status) {
                    int used = 0;
                    for (int i = 0; i < status.getSatelliteCount(); i++) {
                        if (status.usedInFix(i)) {
                            used++;
                        }
                    }
                    satellites = used;
                }
            };
            locationManager.registerGnssStatusCallback(callback, new Handler(Looper.getMainLooper()));
            gnssCallback = callback;
        }
    }

    public void removeUpdates(LocationListener listener) {
        locationManager.removeUpdates(listener);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && gnssCallback != null) {
            locationManager.unregisterGnssStatusCallback((GnssStatus.Callback) gnssCallback);
            gnssCallback = null;
        }
    }

    /**
     * Satellites used in the last fix: from the GNSS status, else from the fix's own extras.
     */
    public int getUsedSatellites(Location fix) {
        if (satellites > 0) {
            return satellites;
        }
        return getSatellites(fix);
    }

    public static int getSatellites(Location fix) {
        if (fix != null && fix.getExtras() != null) {
            return fix.getExtras().getInt("satellites", 0);
        }
        return 0;
    }

    /**
     * The serving cell: mcc and mnc of the network operator, lac and cell id with the signal in dBm
     * of the registered cell (needs the location permission); zeros when unknown.
     */
    public static Commons.lbs_info getLbsInfo(Context context) {
        Commons.lbs_info info = new Commons.lbs_info();
        info.setMcc("0");
        info.setMnc("0");
        info.setPhoneType("none");

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return info;
        }
        String operator = telephonyManager.getNetworkOperator();
        if (operator != null && operator.length() > 3) {
            info.setMcc(operator.substring(0, 3));
            info.setMnc(operator.substring(3));
        }
        int phone_type = telephonyManager.getPhoneType();
        if (phone_type == TelephonyManager.PHONE_TYPE_GSM) {
            info.setPhoneType("gsm");
        }
        else if (phone_type == TelephonyManager.PHONE_TYPE_CDMA) {
            info.setPhoneType("cdma");
        }

        if (CustomTools.check_permission(context, "android.permission.ACCESS_FINE_LOCATION")) {
            List<CellInfo> cells = telephonyManager.getAllCellInfo();
            if (cells != null) {
                for (CellInfo cell : cells) {
                    if (!cell.isRegistered()) {
                        continue;
                    }
                    if (cell instanceof CellInfoGsm) {
                        info.setLac(((CellInfoGsm) cell).getCellIdentity().getLac());
                        info.setCell(((CellInfoGsm) cell).getCellIdentity().getCid());
                        info.setStrength(((CellInfoGsm) cell).getCellSignalStrength().getDbm());
                    }
                    else if (cell instanceof CellInfoWcdma) {
                        info.setLac(((CellInfoWcdma) cell).getCellIdentity().getLac());
                        info.setCell(((CellInfoWcdma) cell).getCellIdentity().getCid());
                        info.setStrength(((CellInfoWcdma) cell).getCellSignalStrength().getDbm());
                    }
                    else if (cell instanceof CellInfoLte) {
                        info.setLac(((CellInfoLte) cell).getCellIdentity().getTac());
                        info.setCell(((CellInfoLte) cell).getCellIdentity().getCi());
                        info.setStrength(((CellInfoLte) cell).getCellSignalStrength().getDbm());
                    }
                    else {
                        continue;
                    }
                    break;
                }
            }
        }

        return info;
    }

    /**
     * Stores a fix: last_lat/last_lon and a lochistory row, which starts a new trip when the last
     * row is older than start_time. The map and odometer pages are told once the row is written
     * ("gps" is "gps", "lbs" or "none"). The track file is written by TrackTools itself (started by
     * Commons.startTracker).
     */
    public static void saveFix(final Context context, final Location fix, final boolean is_valid, final int satellites, final String mode) {
        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        settings.edit()
                .putString("last_lat", String.valueOf(fix.getLatitude()))
                .putString("last_lon", String.valueOf(fix.getLongitude()))
                .commit();

        final long start_time = settings.getLong("start_time", 0);
        final long now = System.currentTimeMillis();
        dbExecutor.execute(new Runnable() {
            @Override
            public void run() {
                LocationDatabase db = App_Application.getInstance().getDatabase();
                if (db != null) {
                    LocationHistory last = db.locationDao().getLastLocation();
                    LocationHistory row = new LocationHistory();
                    row.latitude = fix.getLatitude();
                    row.longitude = fix.getLongitude();
                    row.altitude = fix.getAltitude();
                    row.azimuth = fix.getBearing();
                    row.speed = fix.getSpeed();
                    row.date = now;
                    row.isStart = last == null || last.date < start_time;
                    row.isValid = is_valid;
                    db.locationDao().insert(row);
                }

                Intent intent = new Intent("com.com.app.realtimetracker.changelocation");
                intent.putExtra("sat", satellites);
                intent.putExtra("gps", mode);
                context.sendBroadcast(intent);
                context.sendBroadcast(new Intent("com.com.app.realtimetracker.changemap"));
            }
        });
    }
}
