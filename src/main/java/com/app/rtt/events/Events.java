package com.app.rtt.events;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.app.realtimetracker.Activity_RealTimeTracker;
import com.app.realtimetracker.App_Application;
import com.app.realtimetracker.R;
import com.lib.logger.Logger;

/**
 * Records the tracker's events (start, stop, settings changed, mode switch) in the application's
 * event list, and shows one as a notification while the main screen is not open.
 */
public class Events {
    private static final String Tag = "RTT_Events";
    private static final int NOTIFICATION_ID_BASE = 40000;
    private static Events instance;

    private final Context context;

    private Events(Context context) {
        this.context = context;
    }

    public static Events getInstance() {
        if (instance == null) {
            instance = new Events(App_Application.getInstance());
        }
        return instance;
    }

    /**
     * type is the tracker type the event belongs to (6 for tracker events), code one of the
     * EventMessage.Event codes, param the source (StartSettings' event parameter).
     */
    public static void makeEvent(Context context, int type, int code, String param) {
        EventMessage.Event event = EventMessage.Event.fromCode(code);
        Logger.i(Tag, "Event " + code + ", type " + type + ", param " + param, true);
        if (event == null) {
            return;
        }
        App_Application.getInstance().getEventHandler().add(new EventMessage(context, event, param));
    }

    /**
     * Shows the latest event with this code as a notification, unless the main screen is open
     * (it shows the event in its strip).
     */
    public void sendEventNotification(int code) {
        if (App_Application.getInstance().isAppStart()) {
            return;
        }
        EventMessage message = null;
        for (EventMessage item : App_Application.getInstance().getEventHandler().getAllMessages()) {
            if (item.getErrorCode() == code) {
                message = item;
            }
        }
        if (message == null) {
            EventMessage.Event event = EventMessage.Event.fromCode(code);
            if (event == null) {
                return;
            }
            message = new EventMessage(context, event);
        }
        message.translateMessage(context);

        final NotificationManagerCompat managerCompat = NotificationManagerCompat.from(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("Service_TimeGPS",
                    context.getString(R.string.notification_main_service_channel), NotificationManager.IMPORTANCE_DEFAULT);
            managerCompat.createNotificationChannel(channel);
        }
        Intent intent = new Intent(context, Activity_RealTimeTracker.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(context, code, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "Service_TimeGPS")
                .setSmallIcon(com.lib.logger.R.drawable.ic_launcher)
                .setContentTitle(message.getMessage())
                .setContentText(message.getDescription())
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        managerCompat.notify(NOTIFICATION_ID_BASE + code, builder.build());
    }
}
