package com.app.realtimetracker;

import android.app.ActivityManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells which of the app's services run, by full class name.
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
}
