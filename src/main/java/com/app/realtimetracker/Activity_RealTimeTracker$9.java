package com.app.realtimetracker;

import android.content.DialogInterface;

class Activity_RealTimeTracker$9 implements DialogInterface.OnClickListener {
    final Activity_RealTimeTracker activity;

    Activity_RealTimeTracker$9(final Activity_RealTimeTracker activity_RealTimeTracker) {
        this.activity = activity_RealTimeTracker;
    }

    /**
     * Empty handler: the button only closes the dialog.
     */
    public void onClick(DialogInterface dialogInterface, int id) {
    }
}
