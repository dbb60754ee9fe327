package com.app.realtimetracker;

/**
 * Callback of Commons.GetLBSCoordinatesTask: true when the cell position was found and stored in
 * last_lat/last_lon.
 */
public interface AsyncTaskComplete {
    void processYandexFinish(Boolean output);
}
