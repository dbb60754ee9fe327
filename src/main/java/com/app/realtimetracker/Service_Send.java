/*
 * Keeps coordinate records in a file queue and uploads them to the platform on a background
 * thread. Records arrive by start intent or coordinate_intent broadcast. handleData appends them
 * and, unless they wait for the delayed-send alarm, asks for an upload. Each upload runs on a
 * single-thread executor and posts its result back to the main looper. There, the uploads counter
 * and quit flag decide when the service stops. File access goes through static methods that lock
 * queueLock, so getQueueSize and clearQueue never interleave with the upload thread.
 */
package com.app.realtimetracker;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ServiceInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.lib.customtools.CustomTools;
import com.lib.customtools.HttpTools;
import com.lib.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The send queue of coordinate records and its upload to the platform. The queue is a file in the
 * app's files folder, one record a line, so it is kept across restarts; records leave it only once
 * the platform has accepted them.
 */
public class Service_Send extends Service {
    private static final String Tag = "RTT_Service_Send";
    private static final int NOTIFICATION_ID = 100006;
    private static final String QUEUE_FILE = "send_queue.txt";
    /**
     * Batch size: a queue of 250 records goes out as 100, 100 and 50.
     */
    private static final int MAX_RECORDS = 100;
    /**
     * Guards the queue file in every static queue method, whichever instance or class calls it.
     */
    private static final Object queueLock = new Object();

    private SharedPreferences settings;
    private ExecutorService executor;
    private Handler handler;
    // Uploads asked for and not finished yet; with quit set the service stops when none is left.
    private int uploads = 0;
    /**
     * Once set, it stays set: the service stops after the last running upload, even one started
     * without stopself.
     */
    private boolean quit = false;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("coordinate_intent".equals(action)) {
                // Broadcasts and start intents take the same path through handleData.
                handleData(intent);
            }
            else if ("send_by_alarm_intent".equals(action)) {
                Logger.i(Tag, "Send by alarm", true);
                // The alarm's stopself extra decides whether the service ends after this upload.
                upload(intent.getBooleanExtra("stopself", false));
            }
            else if ("send_and_quite".equals(action)) {
                Logger.i(Tag, "Send and quit", true);
                upload(true);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        settings = PreferenceManager.getDefaultSharedPreferences(this);
        // One thread, so uploads queued back to back run in turn and never read or trim the queue
        // at the same time.
        executor = Executors.newSingleThreadExecutor();
        // Upload results are posted here, so uploads and quit are changed only on the main thread.
        handler = new Handler(Looper.getMainLooper());

        IntentFilter filter = new IntentFilter("coordinate_intent");
        filter.addAction("send_by_alarm_intent");
        filter.addAction("send_and_quite");
        ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // stop_service ends the service without an upload; the queue file is left as it is.
        if ("stop_service".equals(intent.getAction())) {
            Logger.i(Tag, "Stop send module", true);
            stopForeground(true);
            stopSelf();
            return START_NOT_STICKY;
        }

        Service_Manager.startForeground(this, NOTIFICATION_ID, R.drawable.gps_indicator_blue, getString(R.string.app_name), getString(R.string.notification_send_text), null, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
        // Every other start queues the intent's records and may upload.
        handleData(intent);

        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            Logger.e(Tag, "", e, false);
        }
        // shutdown lets tasks already queued finish but accepts no new ones.
        executor.shutdown();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    /**
     * Queues the records of a start intent or a coordinate_intent. Full-time records wait for the
     * delayed-send alarm when custom_send_all/custom_send_dev is set; everything else is uploaded
     * now, and stopself ends the service after that upload.
     */
    private void handleData(Intent intent) {
        ArrayList<String> data = intent.getStringArrayListExtra("data_to_queue");
        // A missing tracker_type counts as 4, the only type that can wait for the alarm.
        int tracker_type = intent.getIntExtra("tracker_type", 4);
        boolean stopself = intent.getBooleanExtra("stopself", false);

        // The tracking service compares this with service_session (Commons.check_send).
        settings.edit().putInt("send_session", settings.getInt("service_session", 0)).commit();

        // An empty or absent list adds nothing and sends no queue-size update, but an upload can
        // still follow.
        if (data != null && data.size() > 0) {
            addToQueue(this, data);
            sendBroadcast(new Intent("update_queue_size_intent"));
        }

        // Example: tracker_type 4 with custom_send_all on and stopself false only queues.
        // tracker_type 1, or stopself true, uploads at once.
        boolean delayed = tracker_type == 4 &&
                (settings.getBoolean("custom_send_all", false) || settings.getBoolean("custom_send_dev", false));
        if (stopself || !delayed) {
            upload(stopself);
        }
    }

    private void upload(boolean stop_after) {
        if (stop_after) {
            quit = true;
        }
        // Counted up on the main thread before the task is queued and down on the main thread
        // after it, so quit && uploads == 0 holds only after the last requested upload.
        uploads++;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final String[] error = new String[1];
                // Runs on the executor thread. error is a one-element array so sendQueue can give
                // back both a count and an error text.
                final int sent = sendQueue(error);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        uploads--;
                        afterUpload(sent, error[0]);
                    }
                });
            }
        });
    }

    /**
     * A failed upload after an SOS request reports the error once through send_sos_message_error
     * (sendresult false: the records stay queued).
     */
    private void afterUpload(int sent, String error) {
        // The queue-size update is sent only when records left the queue.
        if (sent > 0) {
            sendBroadcast(new Intent("update_queue_size_intent"));
        }
        // A fully sent queue clears any pending SOS flag without a message.
        if (error == null) {
            settings.edit().remove("sos_send_pending").commit();
        }
        else if (settings.getBoolean("sos_send_pending", false)) {
            settings.edit().remove("sos_send_pending").commit();
            Intent intent = new Intent("send_sos_message_error");
            intent.putExtra("message", error);
            intent.putExtra("sendresult", false);
            sendBroadcast(intent);
        }

        if (quit && uploads == 0) {
            Logger.i(Tag, "Send module stopped after sending", true);
            stopForeground(true);
            stopSelf();
        }
    }

    /**
     * Posts the queue in batches until it is empty or a batch is refused. Returns the number of
     * records sent; error[0] stays null when the whole queue went out.
     */
    private int sendQueue(String[] error) {
        int sent = 0;
        // error[0] is "" rather than null, so afterUpload treats a missing network as a failed
        // upload.
        if (!CustomTools.haveNetworkConnection(this, Tag)) {
            Logger.i(Tag, "No network. Records stay in the queue", true);
            error[0] = "";
            return sent;
        }

        while (true) {
            // Reads the head of the queue again each round, so records added during the upload go
            // out in the same run.
            List<String> batch = readQueue(this, MAX_RECORDS);
            if (batch.isEmpty()) {
                return sent;
            }

            Map<String, String> params = new HashMap<String, String>();
            params.put("imei", settings.getString("pref_imei", ""));
            params.put("app", "rtt");
            params.put("data", TextUtils.join("\n", batch));
            String reply = HttpTools.get_https_post_response(this, getSendUrl(this), params);
            // A refused batch stays at the head of the queue and the loop ends. Batches accepted
            // before it have already left the queue.
            if (!isAccepted(reply)) {
                Logger.i(Tag, "Upload failed. Records stay in the queue: " + reply, true);
                error[0] = reply == null ? "" : reply;
                return sent;
            }

            // Removes only the first batch.size() lines; records appended meanwhile come after
            // them and are kept.
            removeFromQueue(this, batch.size());
            sent += batch.size();
            Logger.i(Tag, "Sent " + batch.size() + " records", true);
        }
    }

    private static boolean isAccepted(String reply) {
        if (reply == null) {
            return false;
        }
        try {
            // Accepted only when the reply is JSON whose result reads "1000". A missing key, a
            // different value or non-JSON counts as refused.
            return new JSONObject(reply).getString("result").equals("1000");
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * The data endpoint of the device's platform (m_platform, the default platform when unset).
     */
    public static String getSendUrl(Context context) {
        String platform = PreferenceManager.getDefaultSharedPreferences(context).getString("m_platform", "");
        // Null or empty m_platform falls back to the default host; the path stays the same.
        if (platform == null || platform.equals("")) {
            platform = "gps-platform.example";
        }
        return "https://" + platform + "/rttdata.php";
    }

    public static int getQueueSize(Context context) {
        synchronized (queueLock) {
            // Counts non-empty lines only.
            return readLines(context).size();
        }
    }

    public static void clearQueue(Context context) {
        synchronized (queueLock) {
            // Deleting the file empties the queue, because a missing file reads as an empty queue.
            new File(context.getFilesDir(), QUEUE_FILE).delete();
        }
        context.sendBroadcast(new Intent("update_queue_size_intent"));
    }

    private static void addToQueue(Context context, List<String> records) {
        synchronized (queueLock) {
            try {
                // Append mode, so new records always go to the end of the file.
                FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), QUEUE_FILE), true);
                try {
                    for (String record : records) {
                        out.write((record + "\n").getBytes("UTF-8"));
                    }
                } finally {
                    out.close();
                }
            } catch (IOException e) {
                Logger.e(Tag, "Queue write error", e, true);
            }
        }
    }

    private static List<String> readQueue(Context context, int max) {
        synchronized (queueLock) {
            List<String> lines = readLines(context);
            // Returns a copy of the first max lines, so the batch stays fixed while the file
            // changes.
            return new ArrayList<String>(lines.subList(0, Math.min(max, lines.size())));
        }
    }

    private static void removeFromQueue(Context context, int count) {
        synchronized (queueLock) {
            List<String> lines = readLines(context);
            File file = new File(context.getFilesDir(), QUEUE_FILE);
            // The remaining lines go to a temporary file first, which then replaces the queue file
            // by rename.
            File tmp = new File(context.getFilesDir(), QUEUE_FILE + ".tmp");
            try {
                FileOutputStream out = new FileOutputStream(tmp, false);
                try {
                    // A count larger than the file leaves an empty remainder: removing 100 from 60
                    // lines leaves none.
                    for (String record : lines.subList(Math.min(count, lines.size()), lines.size())) {
                        out.write((record + "\n").getBytes("UTF-8"));
                    }
                } finally {
                    out.close();
                }
                tmp.renameTo(file);
            } catch (IOException e) {
                Logger.e(Tag, "Queue write error", e, true);
            }
        }
    }

    private static List<String> readLines(Context context) {
        List<String> lines = new ArrayList<String>();
        File file = new File(context.getFilesDir(), QUEUE_FILE);
        if (!file.exists()) {
            return lines;
        }
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    // Blank lines are skipped, so an empty record is never read back.
                    if (!line.equals("")) {
                        lines.add(line);
                    }
                }
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            // On a read error, the lines read so far are returned.
            Logger.e(Tag, "Queue read error", e, true);
        }
        return lines;
    }
}
