/*
 * Builds an intent for Alarm_CustomSend carrying the job's extras and calls its onReceive
 * directly, so the send runs without the broadcast system. Returning false ends the job at once.
 */
package com.app.rtt.jobs;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Bundle;

import com.app.realtimetracker.Alarm_CustomSend;

/**
 * Job twin of Alarm_CustomSend (pref_job on): the delayed send.
 */
public class JobCustomSend extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        Intent intent = new Intent(this, Alarm_CustomSend.class);
        intent.putExtras(new Bundle(params.getExtras()));
        new Alarm_CustomSend().onReceive(this, intent);
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
