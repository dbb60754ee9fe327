package com.app.rtt.jobs;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Bundle;

import com.app.realtimetracker.Alarm_AllTimeGpsChecker;

/**
 * Job twin of Alarm_AllTimeGpsChecker (pref_job on): the full-time watchdog, given the job extra checker_timestamp.
 */
public class JobAllTimeGpsChecker extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        Intent intent = new Intent(this, Alarm_AllTimeGpsChecker.class);
        intent.putExtras(new Bundle(params.getExtras()));
        new Alarm_AllTimeGpsChecker().onReceive(this, intent);
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
