package com.app.rtt.checkstate;

import android.app.ActivityManager;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.app.realtimetracker.Alarm_AllTimeGpsChecker;
import com.app.realtimetracker.Alarm_OneTimeGpsChecker;
import com.app.realtimetracker.Commons;
import com.app.realtimetracker.R;
import com.app.realtimetracker.Service_Manager;
import com.lib.customtools.CustomTools;

import java.util.List;

/**
 * The app's state on this device: device and app version, memory, whether the checker alarms and
 * jobs are set, GPS and network, the last position and the running services. Commons.startCheckState
 * opens it for a health check; Start answers that check (check_state_timestamp 0, so that
 * Receiver_CheckState finds it answered) and checks the state again.
 */
public class Activity_CheckState extends AppCompatActivity {
    private static final String Tag = "RTT_CheckState";
    private static final String[] SERVICES = {
            "com.app.realtimetracker.Service_AllTimeGps",
            "com.app.realtimetracker.Service_OneTimeGps",
            "com.app.realtimetracker.Service_Send",
            "com.app.rtt.gcm.WifiService"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.checkapp_layout);
        findViewById(R.id.progress_layout).setVisibility(View.GONE);
        setText(R.id.text_start, "Press Start if you are OK");
        findViewById(R.id.begin_button).setOnClickListener(v -> {
            PreferenceManager.getDefaultSharedPreferences(this).edit().putLong("check_state_timestamp", 0).commit();
            check();
        });
        check();
    }

    private void check() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memory);
        LocationManager location = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        List<String> services = Service_Manager.isServicesRunning(this, getPackageName(), SERVICES);
        boolean alarm = Commons.isAlarmStarted(this, Alarm_AllTimeGpsChecker.class)
                || Commons.isAlarmStarted(this, Alarm_OneTimeGpsChecker.class);

        setText(R.id.header_text, "App state");
        setText(R.id.model_text, Build.MANUFACTURER + " " + Build.MODEL);
        setText(R.id.version_text, "Version " + CustomTools.get_version_name(this));
        setText(R.id.build_text, "Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")");
        setText(R.id.proc_text, "Processors: " + Runtime.getRuntime().availableProcessors());
        setText(R.id.ram_text, "Memory free: " + memory.availMem / 1048576 + " of " + memory.totalMem / 1048576 + " MB");
        setText(R.id.alarm_text, "Checker alarm: " + (alarm ? "set" : "not set"));
        setText(R.id.job_text, "Jobs scheduled: " + ((JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs().size());
        setText(R.id.gps_present_text, "GPS: " + (location.isProviderEnabled(LocationManager.GPS_PROVIDER) ? "on" : "off"));
        setText(R.id.network_present_text, "Network: " + (CustomTools.haveNetworkConnection(this, Tag) ? "connected" : "none"));
        setText(R.id.gps_coords_text, "Last position: " + settings.getString("last_lat", "-") + ", " + settings.getString("last_lon", "-"));
        setText(R.id.service_text, services.isEmpty() ? "Not running" : TextUtils.join("\n", services));
    }

    private void setText(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }
}
