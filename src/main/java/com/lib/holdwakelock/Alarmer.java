package com.lib.holdwakelock;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import com.lib.logger.Logger;

/**
 * Keeps an old device (below API 21) from deep sleep in eco mode: a repeating wake-up alarm every
 * given minutes. Each delivery wakes the CPU; the broadcast is limited to this package and needs
 * no receiver.
 */
public class Alarmer {
    private static final String Tag = "Alarmer";
    private static final String ACTION_HOLD = "com.lib.holdwakelock.HOLD";

    public static void startHoldAlarm(Context context, int minutes) {
        Intent intent = new Intent(ACTION_HOLD);
        intent.setPackage(context.getPackageName());
        int flags = PendingIntent.FLAG_UPDATE_CURRENT
                | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, flags);
        long interval = minutes * 60 * 1000L;
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + interval, interval, pi);
        Logger.i(Tag, "Hold alarm every " + minutes + " min", true);
    }
}
