package com.app.rtt.jobs;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.PersistableBundle;

import androidx.preference.PreferenceManager;

import com.app.realtimetracker.Alarm_AllTimeGpsChecker;
import com.app.realtimetracker.Commons;
import com.lib.customtools.CustomTools;

import java.util.concurrent.TimeUnit;

/**
 * Job twin of Alarm_AllTimeGpsChecker (pref_job on): the full-time watchdog, given the job extra checker_timestamp.
 * Where the receiver re-arms itself as an alarm in 60 s, the check goes on as this job instead,
 * which Commons.StopTracker cancels.
 */
public class JobAllTimeGpsChecker extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        Intent intent = new Intent(this, Alarm_AllTimeGpsChecker.class);
        intent.putExtras(new Bundle(params.getExtras()));
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        boolean restart = settings.getBoolean("restart_service", false);
        PersistableBundle extras = new PersistableBundle();
        extras.putLong("checker_timestamp", System.currentTimeMillis());
        new Alarm_AllTimeGpsChecker().onReceive(this, intent);
        CustomTools.stop_alarm(this, intent, "AllTimeChecker");
        if (restart && Commons.GetSendTime(this, settings, "10") <= 120) {
            CustomTools.start_job(this, JobAllTimeGpsChecker.class, extras, TimeUnit.SECONDS.toMillis(60), "AllTimeChecker");
        }
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
