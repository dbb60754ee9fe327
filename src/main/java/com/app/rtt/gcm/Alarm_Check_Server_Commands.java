/*
 * Runs as a repeating alarm receiver that, when a network connection exists and both stored login
 * and password are non-empty, starts GCMIntentService with message "cmd" and show_result false so
 * it checks the server for commands, then re-arms itself. It records in pref_server_control_failed
 * whether the last attempt found no network, and it reschedules only while credentials are stored,
 * so clearing the login or password ends the cycle after the next firing.
 */
package com.app.rtt.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.preference.PreferenceManager;

import com.lib.customtools.CustomTools;
import com.lib.logger.Logger;

import java.util.Calendar;

public class Alarm_Check_Server_Commands extends BroadcastReceiver {

    private static final String Tag="RTT_Alarm_Check_Server_Commands";
    private SharedPreferences settings;

    @Override
    public void onReceive(Context context, Intent intent) {
        settings= PreferenceManager.getDefaultSharedPreferences(context);

        // A tarif_type of 2 returns before any preference write or rescheduling, so the alarm
        // chain stops at this firing.
        if (settings.getInt("tarif_type",0) == 2)
            return;

        String login=settings.getString("pref_lgt_login", "");
        String passwd=settings.getString("pref_lgt_passwd", "");

        if (CustomTools.haveNetworkConnection(context,Tag)) {

            if (!login.equals("") && !passwd.equals("")) {
                settings.edit().putBoolean("pref_server_control_failed", false).commit();

                Intent mServiceIntent=new Intent(context, GCMIntentService.class);
                mServiceIntent.putExtra("message","cmd");
                mServiceIntent.putExtra("show_result", false);
                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
                    context.startForegroundService(mServiceIntent);
                } else {
                    context.startService(mServiceIntent);
                }
            }
        } else {
            Logger.i(Tag,"not internet.",true);
            settings.edit().putBoolean("pref_server_control_failed", true).commit();
        }

        int interv_sec=24*60*60;    // 24 hours
        try {
            // The interval is stored as a string of seconds, e.g. "3600" re-arms one hour later; a
            // non-numeric value keeps the 86400-second default.
            interv_sec=Integer.valueOf(settings.getString("pref_server_updates", String.valueOf(interv_sec)));
        } catch (NumberFormatException e) {}

        Logger.i(Tag,"next check - "+String.valueOf(interv_sec), true);

        if (!login.equals("") && !passwd.equals("")) {
            Intent alarmIntent = new Intent(context, Alarm_Check_Server_Commands.class);
            CustomTools.start_alarm(context, alarmIntent, Tag, Calendar.SECOND, interv_sec);
        }
    }

}
