package com.app.realtimetracker;

import android.content.Intent;
import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.app.rtt.jobs.JobSwitchChecker;
import com.lib.customtools.CustomTools;
import com.lib.logger.Logger;

import java.util.concurrent.TimeUnit;

class Activity_RealTimeTracker$13 implements PopupMenu.OnMenuItemClickListener {
    final Activity_RealTimeTracker activity;

    Activity_RealTimeTracker$13(final Activity_RealTimeTracker activity_RealTimeTracker) {
        this.activity = activity_RealTimeTracker;
    }

    public boolean onMenuItemClick(MenuItem menuItem) {
        // Picking the mode that is already active returns early, so no widget update, switch or
        // broadcast happens.
        if (menuItem.getItemId() == R.id.id_full_mode) {
            if (!this.activity.settings.getBoolean("econom_mode", false)) {
                return true;
            }
            this.activity.ecoButton.setImageResource(R.drawable.ic_eco_empty);
            Commons.UpdateWidgetButton(this.activity.getApplicationContext(), R.id.widget_btn_eco, R.drawable.wd_battery_grey);
            // The preference is written here only for start type 0. Other types change it through
            // the switch below.
            if (this.activity.settings.getInt("Service_start_type", -1) == 0) {
                this.activity.settings_editor.putBoolean("econom_mode", false);
                this.activity.settings_editor.commit();
            }
        }
        if (menuItem.getItemId() == R.id.id_eco_mode) {
            if (this.activity.settings.getBoolean("econom_mode", false)) {
                return true;
            }
            this.activity.ecoButton.setImageResource(R.drawable.ic_eco_full);
            Commons.UpdateWidgetButton(this.activity.getApplicationContext(), R.id.widget_btn_eco, R.drawable.wd_battery_green);
            if (this.activity.settings.getInt("Service_start_type", -1) == 0) {
                this.activity.settings_editor.putBoolean("econom_mode", true);
                this.activity.settings_editor.commit();
            }
        }
        // An unset start type (-1) also takes this path. The switch_mode flag is set before
        // SwitchEcoMode runs, so a second tap while a switch is running only logs. The eco button
        // stays disabled during the switch.
        if (this.activity.settings.getInt("Service_start_type", -1) != 0) {
            Logger.i("RTT_Main_Screen", "Switch mode", true);
            if (!this.activity.settings.getBoolean("switch_mode", false)) {
                this.activity.ecoButton.setEnabled(false);
                this.activity.ecoButton.setImageResource(R.drawable.ic_eco_disabled);
                this.activity.settings_editor.putBoolean("switch_mode", true);
                this.activity.settings_editor.commit();
                Commons.SwitchEcoMode(this.activity, "RTT_Main_Screen", "1");
                // Either way a checker runs after 2 seconds. For the job that is
                // TimeUnit.SECONDS.toMillis(2) = 2000 ms.
                if (this.activity.settings.getBoolean("pref_job", false)) {
                    CustomTools.start_job(this.activity.getApplicationContext(), JobSwitchChecker.class, null, TimeUnit.SECONDS.toMillis(2), "RTT_Main_Screen");
                } else {
                    CustomTools.start_alarm(this.activity, new Intent(this.activity, Alarm_Switch_Checker.class), "RTT_Main_Screen", 13, 2);
                }
            } else {
                Logger.i("RTT_Main_Screen", "swith mode is already in progress", true);
            }
        }
        // The ecomode broadcast is sent on every path that gets this far, whether the mode was
        // written directly or switched.
        Intent intent = new Intent();
        intent.setAction("com.app.rtt.ecomode");
        this.activity.sendBroadcast(intent);
        return true;
    }
}
