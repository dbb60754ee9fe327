/*
 * Logs each i, v and e call to logcat at the matching level. The shorter overloads pass a null
 * Throwable on to the full ones, and every full one then calls write. write does nothing more
 * unless the call asked for the file, an application context can be found, logging is switched on
 * and a folder is set. It then builds one timestamped line, with the stack trace if there is one,
 * and appends it to the day's file while holding a single static lock. The logging calls take no
 * Context, so the settings are read through the running application.
 */
package com.lib.logger;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.preference.PreferenceManager;

import com.lib.customtools.CustomTools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Logging to logcat. A line whose last argument is true also goes to the day's log file
 * <app_folder>/Log/<CustomTools.get_current_date("", 0)>_rtt.log (the file the server command
 * "getlog" uploads), while pref_log_mode is on and app_folder is set.
 */
public class Logger {
    private static final String LOG_FOLDER = "Log";
    private static final String LOG_SUFFIX = "_rtt.log";
    /**
     * One lock for the whole process, so lines written from different threads never interleave and
     * the folder check and file append happen as one step.
     */
    private static final Object lock = new Object();

    public static void i(String tag, String msg, boolean to_file) {
        i(tag, msg, null, to_file);
    }

    public static void i(String tag, String msg, Throwable tr, boolean to_file) {
        Log.i(tag, msg, tr);
        write(Log.INFO, tag, msg, tr, to_file);
    }

    public static void v(String tag, String msg, boolean to_file) {
        v(tag, msg, null, to_file);
    }

    public static void v(String tag, String msg, Throwable tr, boolean to_file) {
        Log.v(tag, msg, tr);
        write(Log.VERBOSE, tag, msg, tr, to_file);
    }

    public static void e(String tag, String msg, boolean to_file) {
        e(tag, msg, null, to_file);
    }

    public static void e(String tag, String msg, Throwable tr, boolean to_file) {
        Log.e(tag, msg, tr);
        write(Log.ERROR, tag, msg, tr, to_file);
    }

    private static void write(int level, String tag, String msg, Throwable tr, boolean to_file) {
        if (!to_file) {
            return;
        }
        Context context = getAppContext();
        // When the application cannot be found through reflection, nothing is written to the file;
        // logcat has already received the message.
        if (context == null) {
            return;
        }
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        String app_folder = settings.getString("app_folder", "");
        // The settings are read on every call, so turning pref_log_mode on or off or changing
        // app_folder takes effect from the next line.
        if (!settings.getBoolean("pref_log_mode", false) || app_folder == null || app_folder.equals("")) {
            return;
        }

        // Any level other than error or verbose is written as I. For example, e("Net", "down",
        // null, true) gives "<timestamp> E/Net: down" followed by CRLF.
        String level_char = level == Log.ERROR ? "E" : level == Log.VERBOSE ? "V" : "I";
        StringBuilder line = new StringBuilder();
        line.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()))
                .append(' ').append(level_char).append('/').append(tag).append(": ").append(msg).append("\r\n");
        if (tr != null) {
            // getStackTraceString gives "" for UnknownHostException; keep at least its text then
            String trace = Log.getStackTraceString(tr);
            // Stack trace line breaks become CRLF, so the trace matches the line endings of the
            // log lines.
            line.append(trace.length() != 0 ? trace.replace("\n", "\r\n") : tr + "\r\n");
        }

        synchronized (lock) {
            File folder = new File(app_folder, LOG_FOLDER);
            // If the folder cannot be created, the line is dropped from the file only; logcat
            // already has it.
            if (!folder.isDirectory() && !folder.mkdirs()) {
                Log.e("Logger", "Cannot create log folder " + folder);
                return;
            }
            File log_file = new File(folder, CustomTools.get_current_date("", 0) + LOG_SUFFIX);
            FileOutputStream out = null;
            try {
                // The file is opened in append mode for each line and closed right after, so no
                // file handle is kept open between calls.
                out = new FileOutputStream(log_file, true);
                out.write(line.toString().getBytes("UTF-8"));
            } catch (IOException e) {
                // Failures here are reported through Log rather than Logger, so a file that cannot
                // be written never calls write again.
                Log.e("Logger", "Cannot write " + log_file, e);
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        Log.e("Logger", "", e);
                    }
                }
            }
        }
    }

    // The calls carry no Context, so the running application is taken from the process.
    private static Context getAppContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
