package com.lorvito.updater;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * The "what's new" dialog: the change text of one version in the given layout.
 */
public class ChangesDlg {
    public static void create_changes_dlg(Context context, Activity activity, int layout, int flags, String version, String text) {
        View view = activity.getLayoutInflater().inflate(layout, null);
        ((TextView) view.findViewById(R.id.changes_text)).setText(text);
        new AlertDialog.Builder(activity)
                .setTitle(version)
                .setView(view)
                .setPositiveButton(R.string.close, null)
                .show();
    }
}
