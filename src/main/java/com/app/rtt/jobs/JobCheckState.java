/*
 * Runs Receiver_CheckState's onReceive directly inside the job, with the job's extras copied into
 * the intent, and returns false so the job ends as soon as the receiver returns.
 */
package com.app.rtt.jobs;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Bundle;

import com.app.rtt.checkstate.Receiver_CheckState;

/**
 * Job twin of Receiver_CheckState (pref_job on): ends the health check.
 */
public class JobCheckState extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        Intent intent = new Intent(this, Receiver_CheckState.class);
        intent.putExtras(new Bundle(params.getExtras()));
        new Receiver_CheckState().onReceive(this, intent);
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
