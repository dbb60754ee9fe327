/*
 * Shows a fullscreen blank window that stays lit over the lock screen at a stored brightness.
 * After a stored number of seconds it lets the display go dark by dropping the keep-screen-on flag
 * and setting the system screen-off timeout to 100 ms. A screen-off receiver registered in
 * onCreate restores the saved brightness and the timeout read at start, then closes the activity.
 * If writing the system setting is refused, the delayed task restores brightness and finishes
 * instead. onDestroy cancels the pending task and unregisters the receiver.
 */
package com.app.realtimetracker;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import androidx.preference.PreferenceManager;

import com.lib.logger.Logger;

public class Activity_EmptyScreen extends Activity{
	private static final String Tag = "RTT_EmptyScreen";
	private SharedPreferences settings;
	/**
	 * Window brightness before onCreate overrode it; restored on screen-off or when the timeout
	 * write is refused.
	 */
	private float base_screenBrightness;
	/**
	 * System screen-off timeout read at start, 120000 ms when the setting is absent; written back
	 * on screen-off.
	 */
	private int base_screen_lock_timeout;
	private final Handler handler = new Handler();

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Commons.initLocale(Activity_EmptyScreen.this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        Commons.initLocale(Activity_EmptyScreen.this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);


		settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		Logger.i(Tag, "EmptyScreen starts", true);
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		registerReceiver(mReceiver, filter);

		WindowManager.LayoutParams layout_params = getWindow().getAttributes();
		base_screenBrightness = layout_params.screenBrightness;
		// The brightness preference defaults to 0.1 of full brightness.
		layout_params.screenBrightness = settings.getFloat("pref_brightness", 0.1F);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		getWindow().setAttributes(layout_params);
		base_screen_lock_timeout = Settings.System.getInt(Activity_EmptyScreen.this.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 120000);
		int timeout;
		try {
			// The preference holds seconds as text and may be fractional: "2" gives 2000 ms and
			// "1.5" gives 1500 ms; text that does not parse falls back to 2000 ms.
			double time = Double.valueOf(settings.getString("pref_time_screenon", "2")) * 1000;//in milliseconds
			timeout = (int)time;
		} catch (NumberFormatException ex) {
			Logger.e(Tag, "", ex, true);
			timeout = 2000; //default time
		}
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Logger.i(Tag, "Set screen off", true);
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				try {
					// Writing SCREEN_OFF_TIMEOUT needs permission to change system settings;
					// without it the SecurityException branch restores brightness and finishes.
					Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 100);
				} catch (SecurityException ex) {
					WindowManager.LayoutParams lp = getWindow().getAttributes();
					lp.screenBrightness = base_screenBrightness;
					getWindow().setAttributes(lp);
					finish();
				}
			}
        }, timeout);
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
	protected void onDestroy() {
		super.onDestroy();
		Logger.i(Tag, "stop self", true);
		// A screen left before its time is up leaves the system timeout as it was.
		handler.removeCallbacksAndMessages(null);
		try {
			// Unregistering throws when the receiver is not registered; the exception is ignored
			// so destruction completes.
			unregisterReceiver(mReceiver);
		}catch (RuntimeException e) {
			
		}
	}
	
	BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The filter holds only ACTION_SCREEN_OFF, so with this registration the screen-on
			// branch is never reached.
			if(intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
				Logger.i(Tag, "Screen is off", true);
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.screenBrightness = base_screenBrightness;
				getWindow().setAttributes(lp);
				try {
					Settings.System.putInt(Activity_EmptyScreen.this.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, base_screen_lock_timeout);
				} catch (SecurityException ex) {
					// Without the permission the timeout was never changed either.
				}
				finish();
            } else if(intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            	
            }
	    }
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

	    return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void attachBaseContext(Context newBase) {
		// use and updated base context to construct the new base context that provides access to the strings
		// pass the base from the wrapper
		super.attachBaseContext(Commons.ContextUtils.setLocale(newBase));
	}
}
