package com.app.rtt.jobs;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Bundle;

import androidx.preference.PreferenceManager;

import com.app.realtimetracker.Alarm_OneTimeGpsChecker;
import com.app.realtimetracker.Commons;
import com.lib.customtools.CustomTools;

import java.util.concurrent.TimeUnit;

/**
 * Job twin of Alarm_OneTimeGpsChecker (pref_job on): the eco cycle check. The receiver re-arms
 * itself as an alarm; here the check goes on as this job instead, which Commons.StopTracker cancels.
 */
public class Job_OneTimeGpsChecker extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        Intent intent = new Intent(this, Alarm_OneTimeGpsChecker.class);
        intent.putExtras(new Bundle(params.getExtras()));
        new Alarm_OneTimeGpsChecker().onReceive(this, intent);
        CustomTools.stop_alarm(this, intent, "OneTimeGpsChecker");
        int alarm_time = Commons.GetSendTime(this, PreferenceManager.getDefaultSharedPreferences(this), "310");
        CustomTools.start_job(this, Job_OneTimeGpsChecker.class, null, TimeUnit.SECONDS.toMillis(alarm_time), "OneTimeGpsChecker");
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
