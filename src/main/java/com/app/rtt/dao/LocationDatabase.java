package com.app.rtt.dao;

import androidx.room.Database;
import androidx.room.RoomDatabase;

/**
 * Room database of the location history (table lochistory). Room's annotation processor is not
 * run in this build: LocationDatabase_Impl and LocationDao_Impl beside this file are what it would
 * generate, and Room.databaseBuilder(context, LocationDatabase.class, DATABASE_NAME).build()
 * finds LocationDatabase_Impl by name.
 */
@Database(entities = {LocationHistory.class}, version = 1, exportSchema = false)
public abstract class LocationDatabase extends RoomDatabase {
    public static final String DATABASE_NAME = "location_history.db";

    public abstract LocationDao locationDao();
}
