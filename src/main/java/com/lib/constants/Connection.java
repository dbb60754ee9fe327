package com.lib.constants;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.app.lgtlogin.CheckLoginTaskComplete;
import com.app.lgtregistration.AsyncTaskComplete;
import com.lib.customtools.CustomTools;
import com.lib.customtools.HttpTools;
import com.lib.logger.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Requests to the platform's account and device service. Each task posts its fields in the
 * background and hands the reply text to its delegate on the main thread.
 */
public class Connection {
    private static final String Tag = "Connection";
    public static final String PLATFORM_URL = "https://gps-platform.example/phpb/tparam.php";

    private static final ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * Fields every request carries: the account, the device and the protocol version. The
     * password is sent only as its MD5 hash ("" when there is none).
     */
    public static Map<String, String> platformParams(Context context, String act, String login, String password, String imei) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("act", act);
        params.put("username", login);
        params.put("passmd", password.equals("") ? "" : CustomTools.getMD5String(password));
        params.put("imei", imei);
        params.put("v", "1");
        if (context.getPackageName().contains("realtimetracker")) {
            params.put("app", "rtt");
        }
        return params;
    }

    /** Posts params to the platform in the background; reply runs on the main thread with the text. */
    public static void post(final Context context, final Map<String, String> params, final Activity owner, final ReplyListener reply) {
        executor.execute(() -> {
            final String output = HttpTools.get_https_post_response(context, PLATFORM_URL, params);
            Logger.v(Tag, "act " + params.get("act") + " reply: " + output, false);
            Runnable deliver = () -> reply.onReply(output);
            if (owner != null) {
                owner.runOnUiThread(deliver);
            } else {
                new Handler(Looper.getMainLooper()).post(deliver);
            }
        });
    }

    public interface ReplyListener {
        void onReply(String output);
    }

    /** Account request: execute(login, password, locale, imei); the reply is the account JSON. */
    public static class TaskAccountInfo {
        public CheckLoginTaskComplete delegate = null;
        private final Context context;

        public TaskAccountInfo(Context context) {
            this.context = context.getApplicationContext();
        }

        public void execute(String... params) {
            Map<String, String> fields = platformParams(context, "account", params[0], params[1], params[3]);
            fields.put("lang", params[2]);
            post(context, fields, null, output -> {
                if (delegate != null) {
                    delegate.checkLoginProcessFinish(output);
                }
            });
        }
    }

    /**
     * Device request: execute(login, password, imei, version, action), action "check" (is the
     * IMEI valid: in this account, or with an empty login in any) or "add" (add it to this
     * account). The reply is a plain code: 1101/1102 valid, 1103 invalid, 1104 not in the
     * account, 1105 disabled.
     */
    public static class TaskAddDevice {
        public AsyncTaskComplete delegate = null;
        private final Context context;
        private final Activity owner;

        public TaskAddDevice(Context context) {
            this(context, null);
        }

        public TaskAddDevice(Context context, Activity owner) {
            this.context = context.getApplicationContext();
            this.owner = owner;
        }

        public void execute(String... params) {
            Map<String, String> fields = platformParams(context, params[4], params[0], params[1], params[2]);
            fields.put("v", params[3]);
            post(context, fields, owner, output -> {
                if (delegate != null) {
                    delegate.processFinish(output);
                }
            });
        }
    }

    /** The account reply's fields; balance and costs are in hundredths of the currency vlt. */
    public static class Account {
        private int checkimei;
        private String tarname;
        private long balance;
        private long tarcost;
        private long tarpay;
        private String vlt;
        private int tarid;

        public int getCheckimei() {
            return checkimei;
        }

        public void setCheckimei(int checkimei) {
            this.checkimei = checkimei;
        }

        public String getTarname() {
            return tarname;
        }

        public long getBalance() {
            return balance;
        }

        public long getTarcost() {
            return tarcost;
        }

        public long getTarpay() {
            return tarpay;
        }

        public String getVlt() {
            return vlt;
        }

        public int getTarid() {
            return tarid;
        }

        /** An amount with two decimals. */
        public static String format(double value) {
            return String.format("%.2f", value);
        }
    }
}
