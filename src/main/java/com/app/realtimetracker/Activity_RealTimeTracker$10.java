package com.app.realtimetracker;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the forum page when the platform is unset or is livegpstracks.com; any other platform gets
 * the warning dialog instead.
 */
class Activity_RealTimeTracker$10 implements View.OnClickListener {
    final Activity_RealTimeTracker activity;

    Activity_RealTimeTracker$10(final Activity_RealTimeTracker activity_RealTimeTracker) {
        this.activity = activity_RealTimeTracker;
    }

    public void onClick(View view) {
        if (this.activity.settings.getString("m_platform", "").equals("") || this.activity.settings.getString("m_platform", "").equalsIgnoreCase("livegpstracks.com")) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse("https://livegpstracks.com/forum/viewtopic.php?f=30&t=601"));
            this.activity.startActivity(intent);
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setTitle(this.activity.getString(R.string.warning_title));
        builder.setMessage(this.activity.getString(R.string.add_tracker_law_message));
        // The OK handler is empty, so pressing OK only closes the dialog.
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
            }
        });
        builder.show();
    }
}
