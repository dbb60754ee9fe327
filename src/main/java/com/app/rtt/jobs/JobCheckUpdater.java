/*
 * Calls Alarm_CheckUpdate.checkUpdate directly and, only while it returns true, schedules itself
 * again one day later. A false result ends the chain of daily checks.
 */
package com.app.rtt.jobs;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.app.realtimetracker.Alarm_CheckUpdate;
import com.lib.customtools.CustomTools;

import java.util.concurrent.TimeUnit;

/**
 * Job twin of Alarm_CheckUpdate (pref_job on): the daily update check.
 */
public class JobCheckUpdater extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        if (Alarm_CheckUpdate.checkUpdate(this)) {
            CustomTools.start_job(this, JobCheckUpdater.class, null, TimeUnit.DAYS.toMillis(1), "update");
        }
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
