package com.app.sqlwrapper;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.app.realtimetracker.R;
import com.lib.logger.Logger;

/**
 * One shared connection to the app's own SQLite database (tables screens_table, shedulers and
 * times), counted by its users: openDatabase() opens it for the first user and closeDatabase()
 * closes it when the last one is done. A caller that opens without closing keeps the connection
 * open, so handles and cursors taken from it stay valid. Every openDatabase() hands out the same
 * connection, so last_insert_rowid() read here sees an INSERT made through SQL_DataBaseWrapper.
 * initializeInstance(Context) must run once (from the Application) before getInstance().
 */
public class SQL_DataBaseManager {
    private static final String Tag = "SQL_DataBaseManager";

    public static final String DATABASE_NAME = "app_data.db";
    private static final int DATABASE_VERSION = 1;

    private static SQL_DataBaseManager instance;

    private final Context context;
    private final SQLiteOpenHelper helper;
    private int openCounter = 0;
    private SQLiteDatabase database;

    private SQL_DataBaseManager(Context context) {
        this.context = context;
        this.helper = new DataBaseHelper(context);
    }

    /**
     * Sets up the manager on the application context. A second call with the same application
     * keeps the existing connection.
     */
    public static synchronized void initializeInstance(Context context) {
        Context app_context = context.getApplicationContext();
        if (instance == null || instance.context != app_context) {
            instance = new SQL_DataBaseManager(app_context);
        }
    }

    public static synchronized SQL_DataBaseManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException(SQL_DataBaseManager.class.getSimpleName()
                    + " is not initialized, call initializeInstance(Context) first");
        }
        return instance;
    }

    public synchronized SQLiteDatabase openDatabase() {
        openCounter++;
        if (database == null || !database.isOpen()) {
            database = helper.getWritableDatabase();
        }
        return database;
    }

    public synchronized void closeDatabase() {
        if (openCounter == 0) {
            return;
        }
        openCounter--;
        if (openCounter == 0 && database != null) {
            database.close();
            database = null;
        }
    }

    /**
     * Creates the three tables. screens_table gets one row per page class of the main screen;
     * _id 1-3 are the pages shown by default (_id 1 first) and _id 3 is the map page.
     * screen_class must stay the fifth column (index 4 of SELECT *).
     */
    private static class DataBaseHelper extends SQLiteOpenHelper {
        private final Context context;

        DataBaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Logger.i(Tag, "Create database " + DATABASE_NAME, false);
            db.execSQL("CREATE TABLE screens_table ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "screen_name TEXT, "
                    + "screen_available INTEGER NOT NULL DEFAULT 0, "
                    + "screen_first INTEGER NOT NULL DEFAULT 0, "
                    + "screen_class TEXT NOT NULL)");
            db.execSQL("CREATE TABLE shedulers ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "sc_name TEXT, "
                    + "sc_days TEXT NOT NULL DEFAULT '0000000', "
                    + "sc_state INTEGER NOT NULL DEFAULT 1, "
                    + "sc_empty INTEGER NOT NULL DEFAULT 0)");
            db.execSQL("CREATE TABLE times ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "tm_sc_id INTEGER, "
                    + "tm_time TEXT, "
                    + "tm_action INTEGER NOT NULL DEFAULT 0, "
                    + "tm_state INTEGER NOT NULL DEFAULT 1, "
                    + "tm_empty INTEGER NOT NULL DEFAULT 0)");

            addScreen(db, 1, R.string.screen_state, 1, 1, "FragmentOdometr");
            addScreen(db, 2, R.string.screen_parameters, 1, 0, "ParamsFragment");
            addScreen(db, 3, R.string.screen_map, 1, 0, "MapFragment");
            addScreen(db, 4, R.string.screen_sos, 0, 0, "FragmentSos");
            addScreen(db, 5, R.string.screen_check, 0, 0, "FragmentCheckState");
            addScreen(db, 6, R.string.screen_empty, 0, 0, "FragmentEmptyScreen");
        }

        private void addScreen(SQLiteDatabase db, int id, int name, int available, int first, String screen_class) {
            ContentValues values = new ContentValues();
            values.put("_id", id);
            values.put("screen_name", context.getString(name));
            values.put("screen_available", available);
            values.put("screen_first", first);
            values.put("screen_class", screen_class);
            db.insert("screens_table", null, values);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
