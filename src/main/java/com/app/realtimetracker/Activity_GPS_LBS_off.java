/*
 * Shows a dialog saying GPS or network location is off, chosen by the integer "who" extra, and
 * offers to open the system location settings. Either button closes the dialog and finishes the
 * activity; when the extra is 0, both also stop the tracker first.
 */
package com.app.realtimetracker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

public class Activity_GPS_LBS_off extends Activity {
	private static final String Tag = "Activity_GPS_LBS_off";
	/**
	 * Copy of the "who" extra used by the button handlers; it stays -1 when the extra is missing,
	 * which skips the tracker stop.
	 */
	private int type = -1;
	
	@Override
	protected void attachBaseContext(Context newBase) {
		// use and updated base context to construct the new base context that provides access to the strings
		// pass the base from the wrapper
		super.attachBaseContext(Commons.ContextUtils.setLocale(newBase));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        Commons.initLocale(Activity_GPS_LBS_off.this);
		int who = -1;
		String message = "";
		try {
			// Missing extras make getExtras() null; the NullPointerException is caught, so the
			// dialog still appears with an empty message. Values other than 0 and 1 also give an
			// empty message.
			who = getIntent().getExtras().getInt("who");
			type = who;
			if (who == 0) {//GPS
				message = getText(R.string.nogps_lbs_dlg_gps).toString();
			} else if (who == 1) {//LBS
				message = getText(R.string.nogps_lbs_dlg_lbs).toString();
			}
		} catch (NullPointerException ex) {
		
		}
		
        // Not cancelable, so back or an outside tap cannot dismiss it; only the two buttons end
        // the activity.
        new AlertDialog.Builder(this)
        .setCancelable(false)
        .setTitle(getText(R.string.nogps_lbs_dlg_title))
        .setMessage(message)
        .setPositiveButton(getText(R.string.nogps_lbs_dlg_go), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            	if (type == 0) {
	            	Commons.StopTracker(getApplicationContext(), true, Tag, "0");
            	}
            	Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            	startActivity(intent);
                dialog.cancel();
                finish();
            }
        })
        .setNegativeButton(getText(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            	if (type == 0) {
	            	Commons.StopTracker(getApplicationContext(), true, Tag, "0");
            	}
        		finish();
            }
        })
        .show();			
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
    @Override
    protected void onActivityResult(int aRequestCode, int aResultCode,
            Intent aData) {
    }
}
