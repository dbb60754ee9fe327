/*
 * Writes four location rows through LocationDao into a Room database and checks the two
 * date-bounded queries: the listing from a date on, and the speed and altitude statistics.
 */
package com.app.rtt.dao;

import static org.junit.Assert.assertEquals;

import androidx.room.Room;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocationDaoTest {

    /**
     * Builds a row at a fixed position; only date, speed, altitude and validity vary between rows.
     */
    private static LocationHistory fix(long date, double speed, double alt, boolean valid) {
        LocationHistory l = new LocationHistory();
        l.latitude = 55.75;
        l.longitude = 37.62;
        l.altitude = alt;
        l.speed = speed;
        l.date = date;
        l.isValid = valid;
        return l;
    }

    @Test
    public void rowsWrittenThroughDaoComeBackByDate() {
        LocationDatabase db = Room.databaseBuilder(RuntimeEnvironment.getApplication(),
                LocationDatabase.class, LocationDatabase.DATABASE_NAME).allowMainThreadQueries().build();
        LocationDao dao = db.locationDao();
        dao.insert(fix(1000, 30, 300, true));   // before the bound, still counts for max_speed
        dao.insert(fix(2000, 10, 100, true));
        dao.insert(fix(3000, 20, 200, true));
        dao.insert(fix(4000, 50, 500, false));  // invalid: listed, but not in the maxima

        List<LocationDao.LocationFull> after = dao.getAllAfterDate(2000);
        // Dates 2000, 3000 and 4000 are listed, the bound included; ids 1 to 4 follow insert order
        // in a fresh database, so the first listed row is id 2.
        assertEquals(3, after.size());
        assertEquals(2000, after.get(0).date);
        assertEquals(2, after.get(0).id);
        assertEquals(30, after.get(0).maxSpeed, 0);
        assertEquals(300, after.get(0).maxAlt, 0);

        LocationDao.MaxMinValues values = dao.getMaxValues(2000);
        // Only valid rows from 2000 on count here: speeds 10 and 20 give max 20 and average 15,
        // and altitudes 100 and 200 give max 200, min 100 and average 150.
        assertEquals(20, values.maxSpeed, 0);
        assertEquals(15, values.avgSpeed, 0);
        assertEquals(200, values.maxAltitude, 0);
        assertEquals(100, values.minAltitude, 0);
        assertEquals(150, values.avgAltitude, 0);
        db.close();
    }
}
