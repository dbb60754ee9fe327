/*
 * Runs one version check off the main thread. doInBackground posts the product prefix and the
 * hosting flag to UPDATE_URL. onPostExecute, on the main thread, compares the answer's code with
 * the installed version code and stores the result in the default preferences. It can also post a
 * notification that opens the app.
 */
package com.lorvito.updater;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.preference.PreferenceManager;

import com.lib.customtools.CustomTools;
import com.lib.customtools.HttpTools;
import com.lib.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the update service for the newest build of a product prefix ("rtt", "hrtt", ...) and stores
 * the answer: update_available, and update_params as "version name|build file|version code";
 * type 0 (the manual check, SmsUtils.updatePO) also tells the answer in a toast.
 */
public class CheckVersionTask extends AsyncTask<String, Void, String> {
    /**
     * Updater.download also builds its download URL from this address plus a file query parameter.
     */
    public static final String UPDATE_URL = "https://tracker-server.example/rttversion.php";
    private static final String Tag = "RTT_CheckVersion";
    /**
     * Because the id is fixed, a later notification replaces an earlier one instead of adding
     * another.
     */
    private static final int NOTIFICATION_ID = 100010;

    private final Context context;
    private final int currentVersion;
    private final boolean isHosting;
    private final boolean notify;
    private final int type;

    public CheckVersionTask(Context context, int currentVersion, int type, boolean isHosting, String appFolder, boolean notify, int flags) {
        // Only the application context is kept, so the task holds no Activity while the request
        // runs.
        this.context = context.getApplicationContext();
        this.currentVersion = currentVersion;
        this.isHosting = isHosting;
        this.notify = notify;
        this.type = type;
    }

    @Override
    protected String doInBackground(String... prefix) {
        Map<String, String> params = new HashMap<>();
        // Only prefix[0] is sent; calling execute with no argument makes this throw
        // ArrayIndexOutOfBoundsException.
        params.put("prefix", prefix[0]);
        params.put("hosting", isHosting ? "1" : "0");
        return HttpTools.get_https_post_response(context, UPDATE_URL, params);
    }

    @Override
    protected void onPostExecute(String reply) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        try {
            JSONObject build = new JSONObject(reply);
            int code = build.getInt("code");
            // The comparison is strictly greater: installed 120 with an answer of 120 gives false,
            // and an answer of 121 gives true. A lower answered code also gives false.
            boolean available = code > currentVersion;
            // update_available is rewritten on every parsed answer, so an earlier true is cleared.
            // update_params keeps its last value when no update exists.
            editor.putBoolean("update_available", available);
            if (available) {
                String name = build.getString("name");
                // Example: name "3.9.0", file "rtt_3.9.0.apk" and code 121 store
                // "3.9.0|rtt_3.9.0.apk|121". A missing name or file throws before commit.
                editor.putString("update_params", name + "|" + build.getString("file") + "|" + code);
                if (notify) {
                    showNotification(name);
                }
            }
            // The commit is reached only when the whole answer parses; after a JSONException the
            // pending edits are dropped and the previous values stay.
            editor.commit();
            if (type == 0) { // the manual check from the update page tells its answer
                CustomTools.ShowToast(context, available ? context.getString(R.string.new_version) + " " + build.getString("name")
                        : context.getString(R.string.no_new_version));
            }
            Logger.i(Tag, "newest build " + code + ", installed " + currentVersion, true);
        } catch (JSONException e) {
            Logger.e(Tag, "no version answer", e, true);
        }
    }

    private void showNotification(String name) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists with the same id does not create a second
            // one.
            manager.createNotificationChannel(new NotificationChannel("updates", context.getString(R.string.new_version), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The tap opens the app's launch activity. Android 12 and later require a mutability flag
        // such as FLAG_IMMUTABLE.
        PendingIntent content = PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_IMMUTABLE);
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(context, "updates")
                .setSmallIcon(com.lib.logger.R.drawable.ic_launcher)
                .setContentTitle(context.getString(R.string.new_version))
                .setContentText(name)
                .setContentIntent(content)
                .setAutoCancel(true)
                .build());
    }
}
