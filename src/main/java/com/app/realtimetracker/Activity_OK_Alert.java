/*
 * Finishes at once unless the launching intent carries a non-empty "message_text" extra. Otherwise
 * it shows that text in a dialog whose button dismisses the dialog and finishes the activity.
 */
package com.app.realtimetracker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class Activity_OK_Alert extends Activity {
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Commons.initLocale(Activity_OK_Alert.this);
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		// use and updated base context to construct the new base context that provides access to the strings
		// pass the base from the wrapper
		super.attachBaseContext(Commons.ContextUtils.setLocale(newBase));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Commons.initLocale(Activity_OK_Alert.this);
		Bundle bundle = null;
		try {
			bundle = getIntent().getExtras();
		} catch (NullPointerException ex) {

		}
		String text = "";
		// A null bundle throws here and is caught, leaving text empty; a missing key returns null,
		// which the check below also treats as no message.
		try {
			text = bundle.getString("message_text");
		} catch (NullPointerException ex) {

		}
		if (text != null && !text.equals("")) {
			show_alert(this, text);
		} else {
			finish();
		}
	}

	private void show_alert(Context context, String message_text) {
		// context is cast to Activity, so callers must pass an Activity, as onCreate does with
		// this.
		final Dialog dlg = Commons.init_alert(context, (Activity)context, R.layout.alert_message_ok);
		TextView message = dlg.findViewById(R.id.textview_message);
		message.setText(message_text);
		Button ok_btn = dlg.findViewById(R.id.btn_alert_close);
		ok_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dlg.dismiss();
				finish();
			}
		});
		dlg.show();
	}
}
