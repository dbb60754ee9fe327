/*
 * Fills a one-screen report from system services and stored preferences. check() gathers device,
 * memory, alarm, job, GPS, network, position and running-service data and writes each into its own
 * text view. It runs once on create and again each time Start is pressed.
 */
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
    /**
     * Full class names passed to Service_Manager.isServicesRunning; the ones it returns are listed
     * one per line.
     */
    private static final String[] SERVICES = {
            "com.app.realtimetracker.Service_AllTimeGps",
            "com.app.realtimetracker.Service_OneTimeGps",
            "com.app.realtimetracker.Service_Send",
            "com.app.rtt.gcm.WifiService"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Commons.initLocale(this);
        setContentView(R.layout.checkapp_layout);
        // No progress is shown, because check() fills the report synchronously on the main thread.
        findViewById(R.id.progress_layout).setVisibility(View.GONE);
        setText(R.id.text_start, getString(R.string.checkstate_press_start));
        findViewById(R.id.begin_button).setOnClickListener(v -> {
            // Written before the new check, and commit saves it at once.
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
        // Counts as set when either checker alarm is set.
        boolean alarm = Commons.isAlarmStarted(this, Alarm_AllTimeGpsChecker.class)
                || Commons.isAlarmStarted(this, Alarm_OneTimeGpsChecker.class);

        setText(R.id.header_text, getString(R.string.checkstate_header));
        setText(R.id.model_text, Build.MANUFACTURER + " " + Build.MODEL);
        setText(R.id.version_text, getString(R.string.checkstate_version, CustomTools.get_version_name(this)));
        setText(R.id.build_text, "Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")");
        setText(R.id.proc_text, getString(R.string.checkstate_processors, Runtime.getRuntime().availableProcessors()));
        // Bytes divided by 1048576 give MiB: 2147483648 bytes shows as 2048.
        setText(R.id.ram_text, getString(R.string.checkstate_memory, memory.availMem / 1048576, memory.totalMem / 1048576));
        setText(R.id.alarm_text, getString(R.string.checkstate_alarm, getString(alarm ? R.string.checkstate_set : R.string.checkstate_not_set)));
        // Counts every pending job this app has scheduled, not only the checker jobs.
        setText(R.id.job_text, getString(R.string.checkstate_jobs, ((JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs().size()));
        setText(R.id.gps_present_text, getString(R.string.checkstate_gps, getString(location.isProviderEnabled(LocationManager.GPS_PROVIDER) ? R.string.checkstate_on : R.string.checkstate_off)));
        setText(R.id.network_present_text, getString(R.string.checkstate_network, getString(CustomTools.haveNetworkConnection(this, Tag) ? R.string.checkstate_connected : R.string.checkstate_no_network)));
        // "-" is shown for a coordinate that was never stored.
        setText(R.id.gps_coords_text, getString(R.string.checkstate_last_position, settings.getString("last_lat", "-"), settings.getString("last_lon", "-")));
        // An empty list shows the not-running text instead of a blank.
        setText(R.id.service_text, services.isEmpty() ? getString(R.string.checkstate_not_running) : TextUtils.join("\n", services));
    }

    /**
     * Every id passed must be a TextView in checkapp_layout, or the cast fails.
     */
    private void setText(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }
}
