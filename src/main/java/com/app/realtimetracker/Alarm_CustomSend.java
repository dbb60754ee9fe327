/*
 * Alarm receiver that triggers a send cycle for service start types 2, 3 and 4 and does nothing
 * for any other type. A running send service is told to send through the "send_by_alarm_intent"
 * broadcast. Otherwise the service is started with "stopself" and tracker_type 5. In both cases
 * the next send alarm is then set, so the chain continues only while the start type stays in that
 * set.
 */
package com.app.realtimetracker;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.preference.PreferenceManager;

import com.lib.logger.Logger;

public class Alarm_CustomSend extends BroadcastReceiver {
    private static final String Tag = "RTT_CustomSendAlarm";

    public void onReceive(Context context, Intent intent) {
        Logger.i(Tag, "Alarm for custom send started", true);
        int startType = PreferenceManager.getDefaultSharedPreferences(context).getInt("Service_start_type", 0);
        if (startType == 4 || startType == 2 || startType == 3) {
            if (Service_Manager.isServiceRunning(context, context.getPackageName(), "com.app.realtimetracker.Service_Send")) {
                Logger.i(Tag, "Send Module is already started. Send message.", true);
                Intent sendIntent = new Intent();
                sendIntent.putExtra("stopself", true);
                sendIntent.setAction("send_by_alarm_intent");
                context.sendBroadcast(sendIntent);
            } else {
                Logger.i(Tag, "Send Module not started. Start.", true);
                ComponentName componentName = new ComponentName(context.getPackageName(), Service_Send.class.getName());
                Intent serviceIntent = new Intent();
                serviceIntent.putExtra("stopself", true);
                serviceIntent.putExtra("tracker_type", 5);
                serviceIntent.setComponent(componentName);
                // From Android O, background service starts need startForegroundService, which
                // obliges the started service to go foreground promptly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(serviceIntent);
                } else {
                    context.startService(serviceIntent);
                }
            }
            Commons.SetSendAlarm(context, Tag, startType);
        }
    }
}
