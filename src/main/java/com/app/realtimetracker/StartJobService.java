/*
 * Starts the service named in a scheduled job's extras and finishes the job at once. onStartJob
 * maps the name to one of four service classes and copies the other extras into the intent. It
 * then starts the service, as a foreground service on Android 8.0 and later. The job never waits
 * for the service: onStartJob returns false, and onStopJob asks for no reschedule.
 */
package com.app.realtimetracker;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;

import com.app.rtt.sensors.AccelerometerService;
import com.lib.customtools.CustomTools;
import com.lib.logger.Logger;

/**
 * The job that CustomTools.start_service(context, name, bundle, StartJobService.class, pause)
 * schedules when pref_job is on: starts the service named in the job extras
 * (CustomTools.JOB_SERVICE_NAME), with the job's bundle as the intent extras.
 */
public class StartJobService extends JobService {
    private static final String Tag = "RTT_StartJobService";

    @Override
    public boolean onStartJob(JobParameters params) {
        PersistableBundle extras = params.getExtras();
        String name = extras.getString(CustomTools.JOB_SERVICE_NAME, "");
        Class<?> serviceClass = getServiceClass(name);
        if (serviceClass == null) {
            Logger.e(Tag, "Unknown service " + name, true);
            // An unknown or missing name ends the job without starting anything.
            return false;
        }
        Logger.i(Tag, "Start " + name, true);
        Intent intent = new Intent(this, serviceClass);
        Bundle bundle = new Bundle(extras);
        // The name is removed so the started service sees only its own extras.
        bundle.remove(CustomTools.JOB_SERVICE_NAME);
        intent.putExtras(bundle);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On 8.0+, a service started this way must call startForeground soon.
            // Service_OneTimeGps and Service_Send do so in onStartCommand.
            startForegroundService(intent);
        }
        else {
            startService(intent);
        }
        // false: the job's work is done once the service has been started.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }

    private static Class<?> getServiceClass(String name) {
        switch (name) {
            case "Service_OneTimeGps":
                return Service_OneTimeGps.class;
            case "Service_Send":
                return Service_Send.class;
            case "Service_CheckPlatform":
                return Service_CheckPlatform.class;
            case "AccelerometerService":
                return AccelerometerService.class;
            default:
                return null;
        }
    }
}
