package com.app.rtt.jobs;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Bundle;

import com.app.realtimetracker.Alarm_OneTimeGpsChecker;

/**
 * Job twin of Alarm_OneTimeGpsChecker (pref_job on): the eco cycle check.
 */
public class Job_OneTimeGpsChecker extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        Intent intent = new Intent(this, Alarm_OneTimeGpsChecker.class);
        intent.putExtras(new Bundle(params.getExtras()));
        new Alarm_OneTimeGpsChecker().onReceive(this, intent);
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
