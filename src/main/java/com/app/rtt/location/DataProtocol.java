package com.app.rtt.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;

import androidx.preference.PreferenceManager;

import com.app.realtimetracker.Commons;

import java.util.ArrayList;

/**
 * Builds the send-queue records of one position in the format of Commons.CreateCoordinateString.
 * The position code is "A" for a GPS fix, "L" for a cell (LBS) position and "V" for a position that
 * is not a current fix (last known or stored one).
 */
public class DataProtocol {
    public static final String CODE_GPS = "A";
    public static final String CODE_LBS = "L";
    public static final String CODE_NOT_VALID = "V";

    private final Context context;
    private final Location location;
    private final String code;
    private final int satellites;

    /**
     * The code follows from the position: a GPS fix younger than two send intervals is "A", a
     * position of the "lbs" provider is "L", anything else "V".
     */
    public DataProtocol(Context context, Location location) {
        this.context = context;
        this.location = location;
        this.satellites = LocationHelper.getSatellites(location);

        String position_code = CODE_NOT_VALID;
        if (location != null) {
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
            long max_age = Commons.GetSendTime(context, settings, "10") * 2000L;
            if (LocationManager.GPS_PROVIDER.equals(location.getProvider()) &&
                    System.currentTimeMillis() - location.getTime() <= max_age) {
                position_code = CODE_GPS;
            }
            else if (LocationHelper.LBS_PROVIDER.equals(location.getProvider())) {
                position_code = CODE_LBS;
            }
        }
        this.code = position_code;
    }

    public DataProtocol(Context context, Location location, String code, int satellites) {
        this.context = context;
        this.location = location;
        this.code = code;
        this.satellites = satellites;
    }

    /**
     * One record for the position; empty when there is no position.
     */
    public ArrayList<String> CreateProtocolString() {
        ArrayList<String> result = new ArrayList<String>();
        Commons.lbs_info info = LocationHelper.getLbsInfo(context);
        String record = Commons.CreateCoordinateString(context, info, info.getStrength(), satellites, code, location);
        if (record != null && !record.equals("")) {
            result.add(record);
        }

        return result;
    }
}
