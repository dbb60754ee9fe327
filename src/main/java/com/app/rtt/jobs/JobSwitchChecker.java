/*
 * Builds an intent for Alarm_Switch_Checker carrying the job's extras and calls its onReceive
 * directly. Returning false tells the scheduler the work is done, so nothing keeps the job alive
 * afterwards.
 */
package com.app.rtt.jobs;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Bundle;

import com.app.realtimetracker.Alarm_Switch_Checker;

/**
 * Job twin of Alarm_Switch_Checker (pref_job on): ends the eco/full-time switch the same way.
 */
public class JobSwitchChecker extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        Intent intent = new Intent(this, Alarm_Switch_Checker.class);
        intent.putExtras(new Bundle(params.getExtras()));
        new Alarm_Switch_Checker().onReceive(this, intent);
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
