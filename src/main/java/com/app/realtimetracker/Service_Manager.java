package com.app.realtimetracker;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.lib.customtools.CustomTools;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells which of the app's services run, by full class name, and puts them in the foreground.
 */
public class Service_Manager {

    public static boolean isServiceRunning(Context context, String packageName, String serviceClassName) {
        for (String name : runningServices(context, packageName)) {
            if (name.equals(serviceClassName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns those of the given class names whose service runs.
     */
    public static ArrayList<String> isServicesRunning(Context context, String packageName, String[] serviceClassNames) {
        ArrayList<String> running = runningServices(context, packageName);
        ArrayList<String> result = new ArrayList<>();
        for (String name : serviceClassNames) {
            if (running.contains(name)) {
                result.add(name);
            }
        }
        return result;
    }

    private static ArrayList<String> runningServices(Context context, String packageName) {
        ArrayList<String> result = new ArrayList<>();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo info : services) {
                if (info.service != null && info.service.getPackageName().equals(packageName)) {
                    result.add(info.service.getClassName());
                }
            }
        }
        return result;
    }

    /**
     * Puts a tracking service in the foreground (API 26+) with the app's notification on channel
     * Service_TimeGPS: icon, title and text given, stop the notification's stop action (or null), type the
     * foreground service type of API 29+.
     */
    public static void startForeground(Service service, int id, int icon, String title, String text, Intent stop, int type) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification notification = CustomTools.get_chanel_notification(service, "Service_TimeGPS",
                    new Intent(service, Activity_RealTimeTracker.class), icon, R.drawable.gps_indicator_large_grey,
                    title, text, false, true, stop);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                service.startForeground(id, notification, type);
            }
            else {
                service.startForeground(id, notification);
            }
        }
    }
}
