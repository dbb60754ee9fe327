package com.app.rtt.dao;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One stored fix of the location history. id 0 asks for a new generated id on insert. speed is in
 * m/s, altitude in m, date in epoch ms. isStart marks the first fix of a track part; a fix with
 * isValid false is skipped by the pages.
 */
@Entity(tableName = "lochistory")
public class LocationHistory {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    public long id;

    @ColumnInfo(name = "lat")
    public double latitude;

    @ColumnInfo(name = "lon")
    public double longitude;

    @ColumnInfo(name = "alt")
    public double altitude;

    @ColumnInfo(name = "azimuth")
    public double azimuth;

    @ColumnInfo(name = "speed")
    public double speed;

    @ColumnInfo(name = "date")
    public long date;

    @ColumnInfo(name = "start")
    public boolean isStart;

    @ColumnInfo(name = "valid")
    public boolean isValid;
}
