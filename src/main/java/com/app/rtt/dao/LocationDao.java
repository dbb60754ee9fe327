/*
 * Declares the Room queries on the lochistory table: plain reads and writes of LocationHistory
 * rows, date-bounded lists that carry table-wide maxima, and statistics over valid rows from a
 * date onward. Every date filter here includes its bound (date >= :date), but deleteDateBefore
 * excludes it, so for one cutoff the deleted rows and the rows these readers see do not overlap.
 * The two nested classes only carry the projected columns of those reads.
 */
package com.app.rtt.dao;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface LocationDao {
    /**
     * With REPLACE, a row that already holds the same id is removed and the new one is written in
     * its place, so two inserts with one nonzero id leave a single row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(LocationHistory locationHistory);

    @Delete
    void delete(LocationHistory locationHistory);

    @Update
    void update(LocationHistory locationHistory);

    @Query("SELECT * FROM lochistory")
    List<LocationHistory> getAll();

    @Query("SELECT * FROM lochistory WHERE id = :id")
    LocationHistory getById(long id);

    /**
     * The last row is the one with the highest id, which need not have the latest date; the result
     * is null when the table is empty.
     */
    @Query("SELECT * FROM lochistory ORDER BY id DESC LIMIT 1")
    LocationHistory getLastLocation();


    /**
     * Every listed row, invalid ones included, carries the same max_speed and max_alt, taken over
     * all valid rows in the table whatever their date.
     */
    @Query("SELECT id, lat, lon, alt, azimuth, speed, date, (SELECT max(speed) FROM lochistory WHERE valid = 1) as max_speed," +
            " (SELECT max(alt) FROM lochistory WHERE valid = 1) as max_alt, start, valid" +
            " FROM lochistory WHERE date >= :date")
    List<LocationFull> getAllAfterDate(long date);

    /**
     * Only valid rows are listed; as in getAllAfterDate, the max subqueries ignore the date bound
     * and cover every valid row in the table.
     */
    @Query("SELECT id, lat, lon, alt, azimuth, speed, date, (SELECT max(speed) FROM lochistory WHERE valid = 1) as max_speed," +
            " (SELECT max(alt) FROM lochistory WHERE valid = 1) as max_alt, start, valid" +
            " FROM lochistory WHERE date >= :date AND valid = 1")
    List<LocationFull> getValidAfterDate(long date);

    /**
     * The bound is excluded: with rows dated 100, 200 and 300, deleteDateBefore(200) removes only
     * the 100 row, and getAllAfterDate(200) still returns the other two.
     */
    @Query("DELETE FROM lochistory WHERE date < :date")
    void deleteDateBefore(long date);

    /**
     * When no valid row is dated at or after date, SQL gives NULL here, and a primitive double
     * return cannot pass that on as null.
     */
    @Query("SELECT max(alt) FROM lochistory as max_alt WHERE date >= :date AND valid = 1")
    double getMaxAltitude(long date);

    @Query("SELECT min(alt) FROM lochistory as min_alt WHERE date >= :date AND valid = 1")
    double getMinAltitude(long date);

    @Query("SELECT avg(alt) FROM lochistory as avg_alt WHERE date >= :date AND valid = 1")
    double getAvgAltitude(long date);

    @Query("SELECT max(speed) FROM lochistory as max_speed WHERE date >= :date AND valid = 1")
    double getMaxSpeed(long date);

    @Query("SELECT avg(speed) FROM lochistory as avg_speed WHERE date >= :date AND valid = 1")
    double getAvgSpeed(long date);

    /**
     * Returns the five values of getMaxAltitude through getAvgSpeed from one query over the same
     * rows.
     */
    @Query("SELECT max(speed) as max_speed, max(alt) as max_alt, avg(speed) as avg_speed, avg(alt) as avg_alt, min(alt) as min_alt" +
            " FROM lochistory WHERE date >= :date AND valid = 1")
    MaxMinValues getMaxValues(long date);

    @Query("DELETE FROM lochistory")
    void deleteAll();

    /**
     * Holds the aliased aggregate columns of getMaxValues. Its primitive fields cannot mark a NULL
     * aggregate.
     */
    class MaxMinValues {
        @ColumnInfo(name = "max_speed")
        public double maxSpeed;
        @ColumnInfo(name = "max_alt")
        public double maxAltitude;
        @ColumnInfo(name = "avg_speed")
        public double avgSpeed;
        @ColumnInfo(name = "avg_alt")
        public double avgAltitude;
        @ColumnInfo(name = "min_alt")
        public double minAltitude;

        @NonNull
        @Override
        public String toString() {
            return "MaxMinValues{" +
                    "maxSpeed=" + maxSpeed +
                    ", maxAltitude=" + maxAltitude +
                    ", avgSpeed=" + avgSpeed +
                    ", avgAltitude=" + avgAltitude +
                    ", minAltitude=" + minAltitude +
                    '}';
        }
    }

    /**
     * Row shape for getAllAfterDate and getValidAfterDate: the stored columns plus the two
     * table-wide maxima. Fields without ColumnInfo bind by their own names.
     */
    class LocationFull {
        public long id;
        @ColumnInfo(name = "lat")
        public double latitude;
        @ColumnInfo(name = "lon")
        public double longitude;
        @ColumnInfo(name = "alt")
        public double altitude;
        @ColumnInfo(name = "azimuth")
        public double azimuth;
        public double speed;
        public long date;
        @ColumnInfo(name = "max_speed")
        public double maxSpeed;
        @ColumnInfo(name = "max_alt")
        public double maxAlt;
        @ColumnInfo(name = "start")
        public boolean isStart;
        @ColumnInfo(name = "valid")
        public boolean isValid;
    }
}
