/*
 * Static helpers that the app's screens and services share for user feedback, device and package
 * queries, and for running work later through alarms, jobs, delayed service starts and
 * notifications. Alarms and notifications build their PendingIntents with request code 0, so a
 * later call with an equal intent reuses and updates the same PendingIntent. Job ids are hashed
 * from the job class and a service name, so scheduling the same pair again replaces the pending
 * job. Both notification entry points go through build_notification, which adds a large icon drawn
 * from a resource and an optional stop action.
 */
package com.lib.customtools;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PersistableBundle;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.pm.PackageInfoCompat;

import com.lib.logger.Logger;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class CustomTools {
    private static final String Tag = "CustomTools";

    /** Extra of the job that start_service(context, name, ...) schedules: the service to start. */
    public static final String JOB_SERVICE_NAME = "service_name";

    public static void ShowToast(final Context context, final String text) {
        ShowToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void ShowToast(final Context context, final String text, final int duration) {
        // A Toast needs a thread with a Looper, so off the main thread the same toast is posted to
        // the main looper and shows a moment later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, text, duration).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, text, duration).show();
                }
            });
        }
    }

    public static boolean check_permission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean haveNetworkConnection(Context context, String tag) {
        // A missing ConnectivityManager or no active network counts as not connected; tag only
        // labels the log line.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        boolean connected = info != null && info.isConnected();
        if (!connected) {
            Logger.v(tag, "No network connection", false);
        }
        return connected;
    }

    public static boolean checkWifiOnAndConnected(Context context) {
        // Uses the application context for WifiManager and returns false as soon as there is no
        // manager or Wi-Fi is off, before looking at any connection.
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi == null || !wifi.isWifiEnabled()) {
            return false;
        }
        WifiInfo info = wifi.getConnectionInfo();
        // -1: enabled but not associated with an access point
        return info != null && info.getNetworkId() != -1;
    }

    public static String getMD5String(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // Naming the charset as text can throw UnsupportedEncodingException, which is an
            // IOException, hence that catch; on any failure the result is "" rather than null.
            byte[] digest = md.digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0..255 so that %02x always writes two
                // digits: byte -1 becomes 255, written "ff", and 5 is written "05"; the 16-byte
                // digest gives 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | IOException e) {
            Logger.e(Tag, "", e, false);
            return "";
        }
    }

    public static int get_version_code(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // getLongVersionCode joins versionCodeMajor and versionCode into a long; the cast
            // keeps its low 32 bits, which equal the plain versionCode when no major part is set.
            return (int) PackageInfoCompat.getLongVersionCode(info);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(Tag, "", e, false);
            return 0;
        }
    }

    public static String get_version_name(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName is null when the manifest sets none, and that case becomes "".
            return name != null ? name : "";
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(Tag, "", e, false);
            return "";
        }
    }

    /** The string resource of this name in the app's package, "" when there is none. */
    public static String get_string(Context context, String name) {
        // getIdentifier returns 0 for an unknown name, and only that case maps to "".
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id != 0 ? context.getString(id) : "";
    }

    /** Today shifted by the given days, in the pattern given ("" = yyyy-MM-dd). */
    public static String get_current_date(String pattern, int days) {
        Calendar date = Calendar.getInstance();
        // Calendar.add carries over into month and year: days -1 on the first of March gives the
        // last day of February. Locale.US keeps the digits ASCII.
        date.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat(pattern.equals("") ? "yyyy-MM-dd" : pattern, Locale.US).format(date.getTime());
    }

    /** The current date and time as text fit for a file name, yyyy-MM-dd_HH-mm-ss. */
    public static String get_current_time() {
        return new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US).format(Calendar.getInstance().getTime());
    }

    public static float convert_dp_to_pixel(int dp) {
        // Uses the system display density, not one from a context: at density 2.0, 16 dp gives
        // 32.0 px, and the result is not rounded.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    /** True when files can be created in the folder (made if missing). */
    public static boolean is_write_access(String folder) {
        File dir = new File(folder);
        // A missing folder is created together with its parents; the result is false when the path
        // is not a directory and cannot be made.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        try {
            // The real test is to create a throwaway file and delete it again, so the result is
            // whether the probe could also be removed; an IOException or SecurityException means
            // no access.
            File probe = File.createTempFile("access", ".tmp", dir);
            return probe.delete();
        } catch (IOException | SecurityException e) {
            return false;
        }
    }

    public static void recreateActivityCompat(Activity activity) {
        ActivityCompat.recreate(activity);
    }

    // Commons.isAlarmStarted/StartStopAlarm look alarms up with request code 0 and flags that do
    // not say FLAG_IMMUTABLE; a PendingIntent matches only one of the same mutability.
    private static int mutable_flag() {
        // FLAG_MUTABLE exists from API 31, where one of the two mutability flags must be given;
        // below that, 0 leaves the PendingIntent mutable by default.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0;
    }

    private static int immutable_flag() {
        // FLAG_IMMUTABLE exists from API 23; on earlier versions 0 adds nothing.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
    }

    /** One-shot wake-up alarm at now + amount of the Calendar field, broadcasting the intent. */
    public static void start_alarm(Context context, Intent intent, String tag, int field, int amount) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // With request code 0 and FLAG_UPDATE_CURRENT, an intent equal by filterEquals to an
        // earlier one gets the same PendingIntent with its extras replaced, so start_alarm and
        // stop_alarm with equal intents act on one alarm.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | mutable_flag());
        Calendar time = Calendar.getInstance();
        // field and amount are a Calendar field and a count: Calendar.MINUTE with 5 fires five
        // minutes from now, on wall-clock time for RTC_WAKEUP.
        time.add(field, amount);
        // Cancelling first drops any alarm already set with this PendingIntent, so only the new
        // time remains.
        am.cancel(pi);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 31+ without the exact-alarm permission the exact setters throw
            // SecurityException, so an inexact alarm is set instead and may fire later; both
            // allow-while-idle setters still fire in Doze.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || am.canScheduleExactAlarms()) {
                am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time.getTimeInMillis(), pi);
            } else {
                am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time.getTimeInMillis(), pi);
            }
        } else {
            am.setExact(AlarmManager.RTC_WAKEUP, time.getTimeInMillis(), pi);
        }
        Logger.i(tag, "Alarm " + intent.getComponent() + " set at " + time.getTime(), false);
    }

    public static void stop_alarm(Context context, Intent intent, String tag) {
        // FLAG_NO_CREATE returns null when no matching PendingIntent exists, so nothing is created
        // just to be cancelled; the mutability flag must match the one start_alarm used, or the
        // lookup misses.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_NO_CREATE | mutable_flag());
        if (pi != null) {
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            am.cancel(pi);
            // Cancelling the PendingIntent itself as well removes it from the system, so a later
            // FLAG_NO_CREATE lookup returns null.
            pi.cancel();
            Logger.i(tag, "Alarm " + intent.getComponent() + " stopped", false);
        }
    }

    private static int job_id(Class<?> job_class, String name) {
        // The id is the String hash of the class name, '|' and name; start_job passes "", so
        // repeated calls for one class share an id, while start_service gives each service name
        // its own id.
        return (job_class.getName() + "|" + name).hashCode();
    }

    private static void schedule_job(Context context, int id, Class<?> job_class, PersistableBundle extras, long delay, String tag) {
        JobScheduler js = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Equal minimum latency and override deadline make the job run once the delay has passed,
        // whatever its constraints; scheduling an id that is already pending replaces that job.
        JobInfo.Builder builder = new JobInfo.Builder(id, new ComponentName(context, job_class))
                .setMinimumLatency(delay)
                .setOverrideDeadline(delay);
        if (extras != null) {
            builder.setExtras(extras);
        }
        int result = js.schedule(builder.build());
        Logger.i(tag, "Job " + job_class.getSimpleName() + " in " + delay + " ms: "
                + (result == JobScheduler.RESULT_SUCCESS ? "scheduled" : "failed"), false);
    }

    /** Runs the JobService after the delay; a job of the same class still pending is replaced. */
    public static void start_job(Context context, Class<?> job_class, PersistableBundle extras, long delay, String tag) {
        schedule_job(context, job_id(job_class, ""), job_class, extras, delay, tag);
    }

    /** Cancels every pending job of that JobService class. */
    public static void stop_job(Context context, Class<?> job_class, String tag) {
        JobScheduler js = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        for (JobInfo job : js.getAllPendingJobs()) {
            // Matches each of the app's pending jobs by its service class name, so jobs from
            // start_job and from start_service through that class are all cancelled, whatever
            // their ids.
            if (job.getService().getClassName().equals(job_class.getName())) {
                js.cancel(job.getId());
                Logger.i(tag, "Job " + job_class.getSimpleName() + " stopped", false);
            }
        }
    }

    public static void stopAlljobs(Context context, String tag) {
        JobScheduler js = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // cancelAll removes every job this app has scheduled, not only those of one class.
        js.cancelAll();
        Logger.i(tag, "All jobs stopped", false);
    }

    /** Starts the service (as a foreground service on API 26+) after pause seconds. */
    public static void start_service(final Context context, final Intent intent, int pause) {
        // pause is in seconds, and 1000L makes the multiplication long, so 3 gives 3000 ms; the
        // start then runs on the main thread.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // From API 26 a service started this way has to call startForeground
                        // within the system's time limit.
                        context.startForegroundService(intent);
                    } else {
                        context.startService(intent);
                    }
                } catch (RuntimeException e) {
                    // IllegalStateException / ForegroundServiceStartNotAllowedException in background
                    Logger.e(Tag, "Cannot start " + intent.getComponent(), e, true);
                }
            }
        }, pause * 1000L);
    }

    /**
     * The job variant: after pause seconds the JobService runs with the extras plus
     * JOB_SERVICE_NAME = service_name, and starts that service.
     */
    public static void start_service(Context context, String service_name, PersistableBundle extras, Class<?> job_class, int pause) {
        // Extras are put into a new bundle so that the caller's bundle does not gain
        // JOB_SERVICE_NAME; null extras give an empty bundle.
        PersistableBundle job_extras = extras != null ? new PersistableBundle(extras) : new PersistableBundle();
        job_extras.putString(JOB_SERVICE_NAME, service_name);
        // The id also depends on service_name, so two services started through the same job class
        // are scheduled separately, and repeating one replaces its pending job.
        schedule_job(context, job_id(job_class, service_name), job_class, job_extras, pause * 1000L, Tag);
    }

    /** Posts the notification (for API < 26, where no channel is needed). */
    public static void ShowNotification(Context context, Intent content, NotificationManager manager, int small_icon, int large_icon,
                                        String title, String text, int id, boolean is_sound, boolean is_ongoing, Intent stop) {
        // No channel id is passed here, so build_notification puts "" in its place.
        manager.notify(id, build_notification(context, null, content, small_icon, large_icon, title, text, is_sound, is_ongoing, stop));
    }

    /** The same notification for the channel (made when missing), to post or to start a service with. */
    public static Notification get_chanel_notification(Context context, String channel_id, Intent content, int small_icon, int large_icon,
                                                       String title, String text, boolean is_sound, boolean is_ongoing, Intent stop) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The channel is created only when missing, so the name and importance set on first
            // creation stay for later calls whatever is_sound is then; the channel's name is its
            // id.
            if (manager.getNotificationChannel(channel_id) == null) {
                manager.createNotificationChannel(new NotificationChannel(channel_id, channel_id,
                        is_sound ? NotificationManager.IMPORTANCE_DEFAULT : NotificationManager.IMPORTANCE_LOW));
            }
        }
        return build_notification(context, channel_id, content, small_icon, large_icon, title, text, is_sound, is_ongoing, stop);
    }

    private static Notification build_notification(Context context, String channel_id, Intent content, int small_icon, int large_icon,
                                                   String title, String text, boolean is_sound, boolean is_ongoing, Intent stop) {
        // "" stands in when no channel is given; the channel id is not used below API 26.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channel_id != null ? channel_id : "")
                .setSmallIcon(small_icon)
                .setContentTitle(title)
                .setContentText(text)
                .setWhen(System.currentTimeMillis())
                .setOngoing(is_ongoing)
                .setAutoCancel(!is_ongoing)
                .setSilent(!is_sound)
                .setContentIntent(PendingIntent.getActivity(context, 0, content, PendingIntent.FLAG_UPDATE_CURRENT | immutable_flag()));
        Bitmap large = drawable_bitmap(context, large_icon);
        if (large != null) {
            builder.setLargeIcon(large);
        }
        if (stop != null) {
            // The stop action hands the stop intent to getService, so tapping it starts that
            // service; the label comes from the logger library's resources and the icon is the
            // small icon.
            builder.addAction(small_icon, context.getString(com.lib.logger.R.string.lib_notification_stop),
                    PendingIntent.getService(context, 0, stop, PendingIntent.FLAG_UPDATE_CURRENT | immutable_flag()));
        }
        return builder.build();
    }

    private static Bitmap drawable_bitmap(Context context, int res) {
        Drawable drawable = ContextCompat.getDrawable(context, res);
        if (drawable == null) {
            return null;
        }
        // Drawables with no intrinsic size, such as color drawables, report -1 and are drawn at 64
        // by 64 pixels instead.
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 64;
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 64;
        // Drawing onto a fresh ARGB_8888 bitmap of that size lets vector resources serve as large
        // icons too.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }
}
