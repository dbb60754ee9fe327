package com.app.realtimetracker;

import android.app.AlertDialog;
import android.widget.CompoundButton;

class Activity_RealTimeTracker$11 implements CompoundButton.OnCheckedChangeListener {
    final Activity_RealTimeTracker activity;
    final AlertDialog payDialog;

    Activity_RealTimeTracker$11(final Activity_RealTimeTracker activity_RealTimeTracker, final AlertDialog alertDialog) {
        this.activity = activity_RealTimeTracker;
        this.payDialog = alertDialog;
    }

    /**
     * The positive button (-1, BUTTON_POSITIVE) is enabled only while the box is checked, so the
     * dialog cannot be confirmed until it is ticked.
     */
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            this.payDialog.getButton(-1).setEnabled(true);
        } else {
            this.payDialog.getButton(-1).setEnabled(false);
        }
    }
}
