package com.app.realtimetracker;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lib.logger.Logger;

/**
 * Started by the stop button of the tracker's notification: stops the tracker as the Stop button
 * of the main screen does, then ends itself.
 */
public class StopService extends Service {
    private static final String Tag = "RTT_StopService";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.i(Tag, "Stop from notification", true);
        Commons.StopTracker(this, false, Tag, "1");
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
