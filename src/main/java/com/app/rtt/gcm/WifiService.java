/*
 * Runs a background Android service that, when Wi-Fi switching or power-connection events are
 * enabled in preferences, stays in the foreground, holds a partial wake lock and listens for
 * network, power and command broadcasts. Command broadcasts carrying an integer code go through
 * queueTask, and a 5-second timer then hands only the newest queued code to execute, which starts,
 * stops or switches the tracker or starts the send module. onCreate must set preferences before
 * showNotifications reads them. onStartCommand registers the receivers that onDestroy unregisters,
 * and a notification-policy receiver rebuilds the notifications whenever blocking changes.
 */
package com.app.rtt.gcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;

import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.app.realtimetracker.Commons;
import com.app.realtimetracker.R;
import com.app.realtimetracker.Receiver_NetworkChange;
import com.app.realtimetracker.Receiver_PowerConnection;
import com.app.realtimetracker.Service_Manager;
import com.app.realtimetracker.Service_Send;
import com.app.realtimetracker.StartSettings;
import com.app.rtt.events.Events;
import com.lib.logger.Logger;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class WifiService extends Service {

    private final String Tag = "Wifi_Service";
    /**
     * Action of the broadcast that feeds the command queue; comReceiver is registered as not
     * exported, so it only hears broadcasts from this app.
     */
    public static final String WIFI_COMMAND = "com.app.rtt.wifichangestate";
    /**
     * Codes received during the current 5-second window, in arrival order; only the last one is
     * executed, then the list is cleared.
     */
    private ArrayList<Integer> commandList = new ArrayList<>();
    /**
     * Non-null while a CommandTimerTask is pending; queueTask checks it to avoid arming a second
     * timer, and task 2 sets it back to null.
     */
    private Timer comTimer;
    private SharedPreferences preferences;
    private Receiver_NetworkChange receiverNetworkChange;
    /**
     * True once the Wi-Fi notification has made the service foreground; the power notification
     * then posts separately, and onDestroy cancels it by id.
     */
    private boolean isStartForeground = false;
    private Receiver_PowerConnection receiver_powerConnection;
    /**
     * Acquired in onCreate and released in onDestroy; because it is not reference counted, one
     * release frees it however often it was acquired.
     */
    private PowerManager.WakeLock wakelock;

    private BroadcastReceiver comReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(WIFI_COMMAND)) {
                Logger.v(Tag, "Add command to WiFi queue.", true);
                // onReceive runs on the main thread, so this Handler uses the main looper and
                // queueTask runs after onReceive returns, on the same thread as the timer's task
                // 2.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        queueTask(1, intent);
                    }
                });
            }
        }
    };

    @Override
    protected void attachBaseContext(Context base) {
        // The base context passes through Commons.ContextUtils.setLocale before attaching, so
        // getString calls in the notifications resolve through the returned context.
        super.attachBaseContext(Commons.ContextUtils.setLocale(base));
    }

    public WifiService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service; binding returns null.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        receiverNetworkChange = new Receiver_NetworkChange();
        // Must be set before showNotifications, which reads these preferences.
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        Commons.initLocale(this);
        showNotifications();
        PowerManager powerManager;
        String lockTag;
        // The wake lock tag depends on the device: Android 6.0 on Huawei gets one fixed tag, every
        // other device gets the app-prefixed tag.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M && Build.MANUFACTURER.equalsIgnoreCase("Huawei"))
            lockTag = "LocationManagerService";
        else
            lockTag = "com.app.realtimetracker:LOCK";
        powerManager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        wakelock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, lockTag);
        wakelock.setReferenceCounted(false);
        // Acquired with no timeout, so the CPU stays awake until onDestroy releases it.
        wakelock.acquire();
    }

    /**
     * On Android 8.0 and later, builds up to two ongoing minimum-importance notifications from the
     * current preferences; below 8.0 it does nothing. It is called from onCreate and again from
     * notifyReceiver, so it must tolerate creating channels and calling startForeground more than
     * once.
     */
    private void showNotifications() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Tapping either notification opens the system channel settings for this package, with
            // the package name passed as the channel id.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                    new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName())
                            .putExtra(Settings.EXTRA_CHANNEL_ID, getPackageName()), PendingIntent.FLAG_IMMUTABLE);
            // Same Wi-Fi condition as the first half of the test in onStartCommand: a non-empty
            // wifi_actions string and the switch enabled.
            if (preferences.getString("wifi_actions", "").length() != 0 &&
                    preferences.getBoolean("wifi_switch_enabled", false)) {
                Logger.v(Tag, "Set Wifi mode notification", false);
                String channel_id = getString(R.string.notification_wifi_channel_id);
                String channel_name = getString(R.string.notification_wifi_channel);
                String description = getString(R.string.notification_wifi_channel_desc);
                int importance = NotificationManager.IMPORTANCE_MIN;
                NotificationChannel mChannel = new NotificationChannel(channel_id, channel_name, importance);
                mChannel.setDescription(description);
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.createNotificationChannel(mChannel);
                Notification.Builder mBuilder = new Notification.Builder(getApplicationContext(), channel_id)
                        .setCategory(Notification.CATEGORY_SERVICE)
                        .setSmallIcon(com.lib.logger.R.drawable.ic_launcher)
                        .setContentTitle(getString(R.string.notification_wifi_channel_title))
                        .setContentText(getString(R.string.notification_wifi_channel))
                        .setAutoCancel(false)
                        .setWhen(System.currentTimeMillis())
                        .setOngoing(true)
                        .setContentIntent(pendingIntent)
                        .setStyle(new Notification.BigTextStyle().bigText(getString(R.string.notification_wifi_channel) + "\n\n" + getString(R.string.notification_go_settings)));
                // The Wi-Fi notification, id 23378, takes the foreground role whenever it is
                // shown.
                startForeground(23378, mBuilder.build());
                isStartForeground = true;
            }
            // The power notification appears if either power event flag is set or either power
            // action differs from its default "0".
            if (preferences.getBoolean("pref_event_poweron", false) || preferences.getBoolean("pref_event_poweroff", false)
                    || !preferences.getString("power_connected", "0").equals("0") || !preferences.getString("power_disconnected", "0").equals("0")) {
                Logger.v(Tag, "Set Power mode notification", false);
                String channel_id = getString(R.string.notification_power_channel_id);
                String channel_name = getString(R.string.notification_power_channel);
                String description = getString(R.string.notification_power_channel_desc);
                int importance = NotificationManager.IMPORTANCE_MIN;
                NotificationChannel mChannel = new NotificationChannel(channel_id, channel_name, importance);
                mChannel.setDescription(description);
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.createNotificationChannel(mChannel);
                Notification.Builder mBuilder = new Notification.Builder(getApplicationContext(), channel_id)
                        .setCategory(Notification.CATEGORY_SERVICE)
                        .setSmallIcon(com.lib.logger.R.drawable.ic_launcher)
                        .setContentTitle(getString(R.string.notification_power_channel_title))
                        .setContentText(getString(R.string.notification_power_channel))
                        .setAutoCancel(false)
                        .setWhen(System.currentTimeMillis())
                        .setOngoing(true)
                        .setContentIntent(pendingIntent)
                        .setStyle(new Notification.BigTextStyle().bigText(getString(R.string.notification_power_channel) + "\n\n" + getString(R.string.notification_go_settings)));
                // If the Wi-Fi notification already holds the foreground role, the power one is
                // posted as a plain notification with id 23379 instead of taking that role.
                if (!isStartForeground)
                    startForeground(23379, mBuilder.build());
                else {
                    NotificationManager mNotificationManagers = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    if (mNotificationManagers != null)
                        mNotificationManagers.notify(23379, mBuilder.build());
                }
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.i(Tag, "Start control network state service", true);
        super.onStartCommand(intent, flags, startId);
            if ((preferences.getString("wifi_actions", "").length() != 0 &&
                    preferences.getBoolean("wifi_switch_enabled", false)) ||
                    (preferences.getBoolean("pref_event_poweron", false) || preferences.getBoolean("pref_event_poweroff", false)
                            || !preferences.getString("power_connected", "0").equals("0") || !preferences.getString("power_disconnected", "0").equals("0"))) {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
                intentFilter.addAction(Intent.ACTION_MANAGE_NETWORK_USAGE);
                intentFilter.addAction("activity_wifi_start");
                try {
                    // commit writes synchronously, so wifitime is stored before the network
                    // receiver can fire.
                    preferences.edit().putLong("wifitime", System.currentTimeMillis()).commit();
                    ContextCompat.registerReceiver(this, receiverNetworkChange, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
                    Logger.i(Tag, "Register network receiver", true);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.i(Tag, "Register network receiver error " + e.getMessage(), true);
                }
                IntentFilter powerFilter = new IntentFilter();
                powerFilter.addAction(Intent.ACTION_POWER_CONNECTED);
                powerFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
                // The null check means the power receiver is registered at most once per service
                // instance, even over repeated start commands.
                if (receiver_powerConnection == null) {
                    receiver_powerConnection = new Receiver_PowerConnection();
                    registerReceiver(receiver_powerConnection, powerFilter);
                }
                ContextCompat.registerReceiver(this, comReceiver, new IntentFilter(WIFI_COMMAND), ContextCompat.RECEIVER_NOT_EXPORTED);
            } else {
                // stopForeground(true) also removes the notification; stopSelf then leads to
                // onDestroy, which unregisters whatever was registered.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    stopForeground(true);
                stopSelf();
            }

            // This runs on every start command, including the branch that has just called
            // stopSelf.
            IntentFilter policyFilter = new IntentFilter();
            policyFilter.addAction(NotificationManager.ACTION_APP_BLOCK_STATE_CHANGED);
            policyFilter.addAction(NotificationManager.ACTION_NOTIFICATION_CHANNEL_BLOCK_STATE_CHANGED);
            registerReceiver(notifyReceiver, policyFilter);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Each unregister sits in its own try block because any receiver may never have been
        // registered, for example when features were disabled; unregisterReceiver throws for an
        // unknown receiver, and one failure must not skip the rest.
        super.onDestroy();
        Logger.i(Tag, "Destroy WiFi Service", true);
        try {
            unregisterReceiver(receiverNetworkChange);
            Logger.i(Tag, "Unregister network receiver", true);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.i(Tag, "Unregister network receiver error " + e.getMessage(), true);
        }
        try {
            unregisterReceiver(notifyReceiver);
            Logger.i(Tag, "Unregister notify receiver", true);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.i(Tag, "Unregister notify receiver error " + e.getMessage(), true);
        }
        try {
            unregisterReceiver(receiver_powerConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            unregisterReceiver(comReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only id 23379 is cancelled here; it is posted through notify when the Wi-Fi notification
        // holds the foreground role, so it would not go away with the foreground state.
        if (isStartForeground) {
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (mNotificationManager != null)
                mNotificationManager.cancel(23379);
        }
        // Cancelling the pending timer drops any queued commands that have not run yet.
        if (comTimer != null)
            comTimer.cancel();
        if (wakelock != null)
            wakelock.release();
        Logger.i(Tag, "Stop control network state service", true);
    }

    /**
     * Fires when the user blocks or unblocks the app or a notification channel, and rebuilds the
     * notifications from the current preferences.
     */
    BroadcastReceiver notifyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.v(Tag, "Change notification policy " + intent.getAction(), false);
            showNotifications();
        }
    };

    /**
     * Timer callbacks run on the Timer's own thread; posting to the main looper keeps task 2 and
     * execute on the main thread, alongside task 1.
     */
    private class CommandTimerTask extends TimerTask {
        @Override
        public void run() {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Logger.v(Tag, "Get last command from queue. Queue size = " + commandList.size(), true);
                    queueTask(2, null);
                }
            });
        }
    }

    // Task 1 queues a command and arms a 5 s timer; task 2 runs only the last queued command.
    private synchronized void queueTask(int id, Intent intent) {
        if (id == 1) {
            Logger.v(Tag, "Task 1 start", false);
            // An intent without extras is ignored and arms no timer.
            if (intent.getExtras() != null) {
                // A missing "command" extra reads as 0, which is the full-time tracking code.
                int command = intent.getExtras().getInt("command");
                commandList.add(command);
                Logger.v(Tag, "Command code = " + command + " queue size = " + commandList.size(), true);
                // Only the first command arms the timer, and later ones do not extend it. For
                // example, code 1 at 0 s and code 2 at 3 s lead to only code 2 running at 5 s; a
                // code arriving at 6 s starts a new 5-second window.
                if (comTimer == null) {
                    comTimer = new Timer();
                    comTimer.schedule(new CommandTimerTask(), 5000);
                }
            }
            Logger.v(Tag, "Task 1 end", false);
        }
        if (id == 2) {
            Logger.v(Tag, "Task 2 start", false);
            if (commandList.size() != 0) {
                // Only the newest code runs; the earlier codes in the window are discarded by
                // clear.
                execute(getApplicationContext(), commandList.get(commandList.size() - 1));
                commandList.clear();
            }
            // Reset even when the list was empty, so the next command arms a fresh timer.
            comTimer = null;
            Logger.v(Tag, "Task 2 end", false);
        }
    }

    /**
     * Codes: 0 full-time tracking, 1 eco mode, 2 stop tracker, 3 send module, 4 one-time request.
     * Other codes do nothing but still send the close-dialogs broadcast (up to Android 11). Nothing
     * runs until the privacy policy is accepted.
     */
    private void execute(Context context, int command) {
        Logger.v(Tag, "Execute command with code " + command, true);
        // When the policy check fails, the command is dropped rather than requeued.
        if (Commons.isPolicy(context)) {
            if (command == 0) {
                int stype = preferences.getInt("Service_start_type", 0);
                // Full-time start is skipped when Service_AllTimeGps is already running or
                // Service_start_type is 4.
                if (!Service_Manager.isServiceRunning(this, getPackageName(), "com.app.realtimetracker.Service_AllTimeGps") && stype != 4) {
                    Logger.i(Tag, "Start full time on WiFi", true);
                    preferences.edit().putBoolean("econom_mode", false).commit();
                    // A non-zero Service_start_type makes the current tracker stop first; both
                    // calls then pass event parameter "13".
                    if (stype != 0) {
                        Commons.StopTracker(context, false, Tag, "0");
                    }
                    StartSettings settings = new StartSettings(context, Tag);
                    settings.setEventParam("13");
                    Commons.StartTracker(settings);
                }
            }
            if (command == 1) {
                int stype = preferences.getInt("Service_start_type", 0);
                Logger.i(Tag, "Start eco mode on WiFi", true);
                preferences.edit().putBoolean("econom_mode", true).commit();
                // The event code records whether a tracker was stopped first: with
                // Service_start_type 0 it stays 100, with any other value it becomes 120. It is
                // sent as event type 6 before the tracker starts.
                int eventCode = 100;
                if (stype != 0) {
                    Commons.StopTracker(context, false, Tag, "0");
                    eventCode = 120;
                }
                Events.makeEvent(context, 6, eventCode, "0");
                StartSettings settings = new StartSettings(context, Tag);
                settings.setEventParam("13");
                Commons.StartTracker(settings);
            }
            if (command == 2) {
                int stype = preferences.getInt("Service_start_type", 0);
                Logger.i(Tag, "Stop tracker on WiFi", true);
                // With Service_start_type 0 the stop command does nothing except the close-dialogs
                // broadcast below.
                if (stype != 0) {
                    Commons.StopTracker(context, false, Tag, "13");
                }
            }
            if (command == 4) {
                StartSettings settings = new StartSettings(context, Tag);
                settings.setEventParam("13");
                // Same start path as the other commands, but flagged as a one-time request.
                settings.setOneTimeRequest(true);
                Commons.StartTracker(settings);
            }
            if (command == 3) {
                // If the send service is not running, it is started with stopself and tracker_type
                // 5; otherwise the running instance is reached by broadcast.
                if (!Service_Manager.isServiceRunning(context, context.getPackageName(), "com.app.realtimetracker.Service_Send")) {
                    Logger.i(Tag, "Send Module not started. Start.", true);
                    ComponentName cn = new ComponentName(context.getPackageName(), Service_Send.class.getName());
                    Intent serviceIntent = new Intent();
                    serviceIntent.putExtra("stopself", true);
                    serviceIntent.putExtra("tracker_type", 5);
                    serviceIntent.setComponent(cn);
                    // Android 8.0 and later require startForegroundService for starting a service
                    // from the background.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        context.startForegroundService(serviceIntent);
                    } else {
                        context.startService(serviceIntent);
                    }
                } else {
                    Logger.i(Tag, "Send Module is already started. Send message.", true);
                    Intent serviceIntent = new Intent();
                    serviceIntent.putExtra("stopself", true);
                    // This broadcast names no package or component, so it reaches any receiver
                    // registered for send_by_alarm_intent.
                    serviceIntent.setAction("send_by_alarm_intent");
                    context.sendBroadcast(serviceIntent);
                }
            }
            // Sent after every executed command, whatever its code, up to Android 11. Android 12
            // refuses this broadcast from apps.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S)
                context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        } else {
            Logger.v(Tag, "Command doesn't executed. Privacy policy not allow", true);
            // When the policy is not accepted, a notification about the policy is shown instead of
            // running the command.
            Commons.showPolicyNotification(context);
        }
    }
}
