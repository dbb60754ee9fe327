/*
 * Finds which document-tree URI, among those the user has granted and the app has persisted,
 * belongs to a map folder stored in preferences, for Android 10 and later. getMapStorage and
 * getMapsForgeStorage read a folder path from preferences, and getTreeUriOf turns each persisted
 * tree grant back into a file path through getFullPathFromTreeUri and getVolumePath. It returns
 * the first URI whose path equals the folder.
 */
package com.lib.customtools;

import android.content.Context;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.DocumentsContract;

import androidx.preference.PreferenceManager;

import java.io.File;

public class FileUtils {
    private static final String PRIMARY_VOLUME = "primary";

    /** From Android 10 on, folders on shared storage are reached through document-tree URIs. */
    public static boolean isNewApiRequired() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /** The persisted tree URI granted for the map folder (pref pref_map_folder), "" if none. */
    public static String getMapStorage(Context context) {
        String folder = PreferenceManager.getDefaultSharedPreferences(context).getString("pref_map_folder",
                Environment.getExternalStorageDirectory().getAbsolutePath() + "/osmdroid");
        return getTreeUriOf(context, folder);
    }

    /** The persisted tree URI granted for the mapsforge folder (pref pref_mapsforge_folder), "" if none. */
    public static String getMapsForgeStorage(Context context) {
        String folder = PreferenceManager.getDefaultSharedPreferences(context).getString("pref_mapsforge_folder",
                Environment.getExternalStorageDirectory().getAbsolutePath() + "/rtt");
        return getTreeUriOf(context, folder);
    }

    private static String getTreeUriOf(Context context, String folder) {
        String wanted = new File(folder).getAbsolutePath();
        for (UriPermission permission : context.getContentResolver().getPersistedUriPermissions()) {
            Uri uri = permission.getUri();
            // Only readable tree grants count; the first one whose path equals wanted wins, and no
            // match gives "".
            if (permission.isReadPermission() && DocumentsContract.isTreeUri(uri)
                    && wanted.equals(getFullPathFromTreeUri(context, uri))) {
                return uri.toString();
            }
        }
        return "";
    }

    /** The file path of a document-tree URI ("primary:osmdroid" -> /storage/emulated/0/osmdroid), "" if unknown. */
    public static String getFullPathFromTreeUri(Context context, Uri tree_uri) {
        if (tree_uri == null || !DocumentsContract.isTreeUri(tree_uri)) {
            return "";
        }
        String document_id = DocumentsContract.getTreeDocumentId(tree_uri);
        // Tree document ids have the form volume:path, so "1234-ABCD:maps/tiles" splits into
        // volume 1234-ABCD and maps/tiles; an id without a colon names the volume root and leaves
        // the relative part empty.
        int colon = document_id.indexOf(':');
        String volume_id = colon >= 0 ? document_id.substring(0, colon) : document_id;
        String relative = colon >= 0 ? document_id.substring(colon + 1) : "";

        String volume_path = getVolumePath(context, volume_id);
        // A volume that cannot be resolved gives "", which never equals a folder path in
        // getTreeUriOf.
        if (volume_path == null) {
            return "";
        }
        // Trailing separators are trimmed so that joining with the relative part never produces a
        // double slash.
        while (volume_path.endsWith(File.separator)) {
            volume_path = volume_path.substring(0, volume_path.length() - 1);
        }
        return relative.length() > 0 ? volume_path + File.separator + relative : volume_path;
    }

    private static String getVolumePath(Context context, String volume_id) {
        // primary is matched regardless of case and maps to the external storage directory.
        if (PRIMARY_VOLUME.equalsIgnoreCase(volume_id)) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        // StorageVolume.getDirectory exists from API 30; a volume matches when its UUID equals the
        // id and it has a directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            StorageManager storage = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            for (StorageVolume volume : storage.getStorageVolumes()) {
                if (volume_id.equals(volume.getUuid()) && volume.getDirectory() != null) {
                    return volume.getDirectory().getAbsolutePath();
                }
            }
        }
        // removable volumes are mounted under their id
        File mounted = new File("/storage/" + volume_id);
        // null when nothing is mounted under that name, which the caller turns into "".
        return mounted.exists() ? mounted.getAbsolutePath() : null;
    }
}
