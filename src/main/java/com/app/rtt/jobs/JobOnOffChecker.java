package com.app.rtt.jobs;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Bundle;

import com.app.realtimetracker.Alarm_OnOff_Checker;

/**
 * Job twin of Alarm_OnOff_Checker (pref_job on): the same check with the job extras intent_command and tracker_type.
 */
public class JobOnOffChecker extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        Intent intent = new Intent(this, Alarm_OnOff_Checker.class);
        intent.putExtras(new Bundle(params.getExtras()));
        new Alarm_OnOff_Checker().onReceive(this, intent);
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
