package com.app.realtimetracker;

import android.app.Application;
import android.content.Context;

import androidx.room.Room;

import com.app.rtt.dao.LocationDatabase;
import com.app.rtt.events.EventHandler;
import com.app.sqlwrapper.SQL_DataBaseManager;

/**
 * The application: a singleton set up before any activity, service or receiver runs. It sets up
 * the app's SQLite store (SQL_DataBaseManager), owns the event list of the main screen and the Room
 * database of stored fixes, and starts the Wi-Fi and power rules service when rules are on.
 */
public class App_Application extends Application {
    private static App_Application instance;

    private EventHandler eventHandler;
    private LocationDatabase database;
    private boolean appStart = false;

    public static App_Application getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        SQL_DataBaseManager.initializeInstance(this);
        newEventInstace(this);
        Commons.startWifiService(this);
    }

    public EventHandler getEventHandler() {
        return eventHandler;
    }

    /**
     * Makes the event list for the app if there is none yet; an existing list and its events are
     * kept (the main screen calls this from attachBaseContext, before its onCreate).
     */
    public void newEventInstace(Context context) {
        if (eventHandler == null) {
            eventHandler = new EventHandler();
        }
    }

    public synchronized LocationDatabase getDatabase() {
        if (database == null) {
            database = Room.databaseBuilder(this, LocationDatabase.class, LocationDatabase.DATABASE_NAME).build();
        }
        return database;
    }

    /**
     * True while the main screen is in the foreground (set from its onResume/onPause).
     */
    public void setAppStart(boolean appStart) {
        this.appStart = appStart;
    }

    public boolean isAppStart() {
        return appStart;
    }
}
