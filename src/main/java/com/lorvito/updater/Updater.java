/*
 * Asks the user whether to install a new build. On yes, a background thread downloads the file,
 * and if it gets one, the main thread hands it to the package installer. On no, update_timestamp
 * is set one day ahead. download writes into appFolder, or into the app's external files directory
 * when appFolder is empty.
 */
package com.lorvito.updater;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;
import androidx.preference.PreferenceManager;

import com.lib.customtools.HttpTools;
import com.lib.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Executors;

/**
 * The "new version" dialog: on yes, the named build is downloaded from the update service into
 * the app folder and handed to the system's installer; "later" postpones the dialog by a day.
 */
public class Updater {
    private static final String Tag = "RTT_Updater";

    public static void create_ask_dlg(final Activity activity, int type, String message, final String packageName,
                                      final String appFolder, final String file, final long version, boolean cancelable, int flags) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.warning_title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(R.string.yes, (dialog, which) -> Executors.newSingleThreadExecutor().execute(() -> {
                    File apk = download(activity, appFolder, file);
                    if (apk != null) {
                        activity.runOnUiThread(() -> install(activity, packageName, apk));
                    }
                }))
                .setNegativeButton(R.string.no, (dialog, which) -> PreferenceManager.getDefaultSharedPreferences(activity).edit()
                        .putLong("update_timestamp", System.currentTimeMillis() + 1000 * 60 * 60 * 24).commit())
                .show();
        Logger.i(Tag, "ask for update to " + file + " (" + version + ")", true);
    }

    static File download(Activity activity, String appFolder, String file) {
        File folder = appFolder.equals("") ? activity.getExternalFilesDir(null) : new File(appFolder);
        File apk = new File(folder, file);
        // Uri.encode escapes the file name so spaces or "&" cannot break the query.
        // try-with-resources closes the stream on every path.
        try (InputStream in = HttpTools.HttpsGetRequest(CheckVersionTask.UPDATE_URL + "?file=" + Uri.encode(file))) {
            // A null stream means the request gave no body; returning null makes the yes handler
            // skip install.
            if (in == null) {
                return null;
            }
            // If the folder cannot be made, FileOutputStream throws FileNotFoundException, an
            // IOException, so download logs and returns null.
            folder.mkdirs();
            try (OutputStream out = new FileOutputStream(apk)) {
                byte[] buffer = new byte[8192];
                int n;
                // read returns -1 at the end of the stream, which ends the copy.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            return apk;
        } catch (IOException e) {
            Logger.e(Tag, "download failed", e, true);
            return null;
        }
    }

    private static void install(Activity activity, String packageName, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(activity, packageName + ".provider", apk) : Uri.fromFile(apk);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI. NEW_TASK starts the installer as
        // its own task.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
