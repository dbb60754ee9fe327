/*
 * Receives Firebase Cloud Messaging callbacks and turns them into server command checks and local
 * notifications. Any message carrying a data payload schedules a check about 10 milliseconds
 * later, and a notification payload is shown as a local notification that opens
 * Activity_RealTimeTracker. Each new token is stored as push_code with push_code_sync false, and
 * connect_to_lgt in GCMIntentService later sends it as pushcode. When remote control is on and
 * credentials are stored, a new token also schedules a check one second later. Every check is
 * launched either as an alarm firing Alarm_Check_Server_Commands or, when pref_job is true, as a
 * JobCheckServerCommands job.
 */
package com.app.rtt.gcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.preference.PreferenceManager;

import com.app.realtimetracker.Activity_RealTimeTracker;
import com.app.realtimetracker.Commons;
import com.app.realtimetracker.R;
import com.app.rtt.jobs.JobCheckServerCommands;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.lib.customtools.CustomTools;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class FCMService extends FirebaseMessagingService {
	private static final String TAG = "FirebaseMsgService";

	@Override
	protected void attachBaseContext(Context base) {
		// Resource strings used by this service, such as the channel name and title, resolve
		// against the context returned by Commons.ContextUtils.setLocale.
		super.attachBaseContext(Commons.ContextUtils.setLocale(base));
	}

	public FCMService() {
	}

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		Log.d(TAG, "From: " + remoteMessage.getFrom());

		// Check if message contains a data payload.
		if (remoteMessage.getData().size() > 0) {
			Log.d(TAG, "Message data payload: " + remoteMessage.getData());

			scheduleJob();

		}

		// Check if message contains a notification payload.
		if (remoteMessage.getNotification() != null) {
			Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
			sendNotification(remoteMessage.getNotification().getBody());
		}
	}

	@Override
	public void onNewToken(String token) {
		Log.d(TAG, "Refreshed token: " + token);
		sendRegistrationToServer(token);
	}

	/**
	 * pref_job defaults to false, which selects the alarm path. Both branches use a 10 millisecond
	 * delay, since TimeUnit.MILLISECONDS.toMillis(10) is simply 10.
	 */
	private void scheduleJob(){
		SharedPreferences settings= PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		boolean isUseJobs=settings.getBoolean("pref_job", false);

		if (!isUseJobs) {
			Intent alarmIntent = new Intent(getApplicationContext(), Alarm_Check_Server_Commands.class);
			CustomTools.start_alarm(getApplicationContext(), alarmIntent, "RTT_Application", Calendar.MILLISECOND, 10);
		} else {
			CustomTools.start_job(getApplicationContext(), JobCheckServerCommands.class, null, TimeUnit.MILLISECONDS.toMillis(10), "RTT_Application");
		}
	}

	private void sendRegistrationToServer(String token) {
		SharedPreferences settings= PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

		SharedPreferences.Editor editor = settings.edit();
		editor.putString("push_code", token);
		editor.putBoolean("push_code_sync", false);
		// commit writes synchronously, so the new token is on disk before the check scheduled
		// below can read it.
		editor.commit();

		boolean pref_server_control=settings.getBoolean("pref_server_control", true);
		String pref_lgt_login=settings.getString("pref_lgt_login", "");
		String pref_lgt_passwd=settings.getString("pref_lgt_passwd", "");

		// pref_server_control defaults to true here, as in GCMIntentService, so a device with
		// stored credentials schedules the check unless the switch was turned off.
		if (pref_server_control && !pref_lgt_login.equals("") && !pref_lgt_passwd.equals("")) {
			boolean isUseJobs=settings.getBoolean("pref_job", false);

			if (!isUseJobs) {
				Intent alarmIntent = new Intent(getApplicationContext(), Alarm_Check_Server_Commands.class);
				CustomTools.start_alarm(getApplicationContext(), alarmIntent, "FCMService", Calendar.SECOND, 1);
			} else {
				CustomTools.start_job(getApplicationContext(), JobCheckServerCommands.class, null, TimeUnit.SECONDS.toMillis(1), "FCMService");
			}

		}
	}

	private void sendNotification(String messageBody) {
		Intent intent = new Intent(this, Activity_RealTimeTracker.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Request code 0 with FLAG_ONE_SHOT lets the intent be used once. FLAG_IMMUTABLE is added
		// only from API 23, where the flag exists.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
				PendingIntent.FLAG_ONE_SHOT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0));

		// Notification channels exist only from API 26, and the builder below posts to the
		// "FCMChannel" ID, so that channel must exist before notify.
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
			String NOTIFICATION_CHANNEL_ID = "FCMChannel";

			String channelName = getString(R.string.notification_fcm_channel);
			NotificationChannel chan = new NotificationChannel(
					NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_LOW);
			NotificationManager notificationManager =
					(NotificationManager) getSystemService(
							Context.NOTIFICATION_SERVICE);
			notificationManager.createNotificationChannel(chan);
		}

		Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "FCMChannel")
				.setSmallIcon(com.lib.logger.R.drawable.ic_launcher)
				.setContentTitle(getString(R.string.fcm_message))
				.setContentText(messageBody)
				.setAutoCancel(true)
				.setSound(defaultSoundUri)
				.setContentIntent(pendingIntent);

		NotificationManager notificationManager =
				(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
			notificationManager.createNotificationChannel(
					new NotificationChannel("FCMChannel",
							getString(R.string.notification_fcm_channel),
							NotificationManager.IMPORTANCE_LOW));
		}

		// The fixed ID 1000 makes each new notification payload replace the previous notification
		// instead of stacking.
		notificationManager.notify(1000, notificationBuilder.build());
	}
}
