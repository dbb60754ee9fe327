/*
 * Gathers the tracker app's shared static helpers: language selection, send-interval rules,
 * tracker start and stop, widget and screen broadcasts, the coordinate line format, calls to the
 * platform for share codes and small data holders. Much of the state lives in the default
 * SharedPreferences, and the methods coordinate through its keys: Service_start_type records which
 * tracking mode runs, send_interval and its eco and custom variants drive alarms and jobs, and
 * pref_job chooses between AlarmManager alarms with plain services and scheduled jobs started
 * through StartJobService. Starting runs through StartTracker, which checks the privacy policy and
 * the device identifier with the server, and then startTracker, which starts services and
 * schedules checkers. StopTracker undoes those steps and resets the mode to 0. Screens and the
 * home-screen widget learn of changes through broadcasts and RemoteViews updates sent from here.
 */
package com.app.realtimetracker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.admin.DevicePolicyManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.LocaleList;
import android.os.PersistableBundle;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.app.lgtlogin.Activity_LoginForm;
import com.app.lgtlogin.AddDeviceActivity;
import com.app.lgtlogin.CheckLoginTaskComplete;
import com.app.rtt.checkstate.Activity_CheckState;
import com.app.rtt.checkstate.Receiver_CheckState;
import com.app.rtt.devadmin.DeviceAdminReceiverImpl;
import com.app.rtt.events.EventMessage;
import com.app.rtt.events.Events;
import com.app.rtt.gcm.WifiService;
import com.app.rtt.jobs.JobAllTimeGpsChecker;
import com.app.rtt.jobs.JobCheckState;
import com.app.rtt.jobs.JobCheckUpdater;
import com.app.rtt.jobs.JobCustomSend;
import com.app.rtt.jobs.JobOnOffChecker;
import com.app.rtt.jobs.Job_OneTimeGpsChecker;
import com.app.rtt.location.DataProtocol;
import com.app.rtt.location.LocationHelper;
import com.app.rtt.permissions.FirstRunActivity;
import com.app.rtt.sensors.AccelerometerManager;
import com.app.rtt.sensors.AccelerometerService;
import com.app.rtt.settings.Activity_WiFi;
import com.app.rtt.settings.SmsUtils;
import com.app.rtt.widgets.Widget_Buttons;
import com.app.sqlwrapper.SQL_DataBaseManager;
import com.app.sqlwrapper.SQL_DataBaseWrapper;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.WriterException;
import com.lorvito.updater.CheckVersionTask;
import com.lib.customtools.CustomTools;
import com.lib.customtools.HttpTools;
import com.lib.holdwakelock.Alarmer;
import com.lib.logger.Logger;
import com.lib.tracktools.TrackTools;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Exposes only static methods and static nested types, so callers use it without an instance;
 * every method reads the default SharedPreferences of the context it is given.
 */
@SuppressWarnings("UnusedReturnValue")
public class Commons
{
	// Tells the odometer page to redraw its static figures after an eco/full-time change.
	public static final String UPDATE_ODOMETR_DATA_STATIC = "com.app.rtt.update_odometr_data_static";

	/**
	 * Applies the stored language choice. When the key is missing, its value is not a number or
	 * the value is not positive, it falls back to setDefaultLocale, which derives a language from
	 * the system and stores it. Returns the value in force afterwards: stored "2" gives 2 and
	 * Russian text, while stored "0" gives whatever setDefaultLocale picks.
	 */
	public static int initLocale(final Activity context) {
		int value;

		if(PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).contains("pref_language")) {
			Logger.v("InitLocale", "Set saved value", false);
			try {
				value = Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getString("pref_language",
						context.getResources().getStringArray(R.array.language_int_values)[0]));
				if(value > 0) {
					Logger.v("InitLocale", "Saved value = " + value, false);
					setLocale(context, value);
				}
				else {
					Logger.v("InitLocale", "Set default locale", false);
					value = setDefaultLocale(context);
				}
			}
			catch (NumberFormatException e)
			{
				Logger.v("InitLocale", "Set default locale", false);
				value = setDefaultLocale(context);
			}
		}
		else {
			Logger.v("InitLocale", "Set default locale", false);
			value = setDefaultLocale(context);
		}

		return value;
	}

	/**
	 * Makes the same decision as the Activity overload, but applies the locale to the given
	 * context's own resources and writes nothing to the log.
	 */
	public static int initLocale(final Context context) {
		int value;

		if(PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).contains("pref_language")) {
			try {
				value = Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getString("pref_language",
						context.getResources().getStringArray(R.array.language_int_values)[0]));
				if(value > 0) {
					setLocale(context, value);
				}
				else {
					value = setDefaultLocale(context);
				}
			}
			catch (NumberFormatException e)
			{
				value = setDefaultLocale(context);
			}
		}
		else {
			value = setDefaultLocale(context);
		}

		return value;
	}

	/**
	 * Maps 2 to Russian and every other value, including 1, to English. It sets that language as
	 * the JVM default and pushes it into the base context's resources, so strings loaded
	 * afterwards through that context use it.
	 */
	public static void setLocale(final Activity context, final int value) {
		String language = "en";
		if(value == 1) {
			language = "en";
		}
		else if(value == 2) {
			language = "ru";
		}

		final Locale locale = new Locale(language);
		Locale.setDefault(locale);

		final Configuration config = new Configuration();
		config.locale = locale;

		context.getBaseContext().getResources().updateConfiguration(config, context.getBaseContext().getResources().getDisplayMetrics());
	}

	/**
	 * Context variant of setLocale; it updates the resources of the context passed in rather than
	 * an Activity's base context.
	 */
	public static void setLocale(final Context context, final int value) {
		String language = "en";
		if(value == 1) {
			language = "en";
		}
		else if(value == 2) {
			language = "ru";
		}

		final Locale locale = new Locale(language);
		Locale.setDefault(locale);

		final Configuration config = new Configuration();
		config.locale = locale;

		context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
	}

	/**
	 * Picks the app language from the first system locale. Russian, Belarusian or Ukrainian give
	 * the second entry of language_int_values and Russian text; anything else gives the first
	 * entry and English. The chosen entry is stored under pref_language, so later initLocale calls
	 * find a value, and then it is applied as in setLocale.
	 */
	public static int setDefaultLocale(final Activity context) {
		int value;
		String language_local = "en";

		final SharedPreferences _settings = PreferenceManager.getDefaultSharedPreferences(context);
		String lang;
		// From Android N the system configuration holds a list of locales and the first one is
		// read; older versions expose a single locale field.
		if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			lang = Resources.getSystem().getConfiguration().getLocales().get(0).getLanguage();
		}
		else {
			lang = Resources.getSystem().getConfiguration().locale.getLanguage();
		}
		if(lang.equals("ru") || lang.equals("be") || lang.equals("uk")) {
			Logger.v("SetDefaultLocale", "Value rus", false);
			// The returned number is parsed from the array entry, so language_int_values must hold
			// numeric strings or this throws NumberFormatException.
			value = Integer.valueOf(context.getResources().getStringArray(R.array.language_int_values)[1]);
			language_local = "ru";
		}
		else {
			Logger.v("SetDefaultLocale", "Value en", false);
			value = Integer.valueOf(context.getResources().getStringArray(R.array.language_int_values)[0]);
			language_local = "en";
		}

		// Saves the same array entry the returned value came from, so the stored preference and
		// the return value stay in step.
		if(language_local.equals("en")) {
			_settings.edit().putString("pref_language", context.getResources().getStringArray(R.array.language_int_values)[0]).commit();
		}
		else if(language_local.equals("ru")) {
			_settings.edit().putString("pref_language", context.getResources().getStringArray(R.array.language_int_values)[1]).commit();
		}

		final Locale locale = new Locale(language_local);
		Locale.setDefault(locale);

		final Configuration config = new Configuration();
		config.locale = locale;

		context.getBaseContext().getResources().updateConfiguration(config, context.getBaseContext().getResources().getDisplayMetrics());
		return value;
	}

	/**
	 * Context variant of setDefaultLocale: the same choice and the same stored value, applied to
	 * the given context's resources.
	 */
	public static int setDefaultLocale(final Context context) {
		int value;
		String language_local = "en";

		final SharedPreferences _settings = PreferenceManager.getDefaultSharedPreferences(context);
		String lang;
		if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			lang = Resources.getSystem().getConfiguration().getLocales().get(0).getLanguage();
		}
		else {
			lang = Resources.getSystem().getConfiguration().locale.getLanguage();
		}
		if(lang.equals("ru") || lang.equals("be") || lang.equals("uk")) {
			Logger.v("SetDefaultLocale", "Value rus", false);
			value = Integer.valueOf(context.getResources().getStringArray(R.array.language_int_values)[1]);
			language_local = "ru";
		}
		else {
			Logger.v("SetDefaultLocale", "Value en", false);
			value = Integer.valueOf(context.getResources().getStringArray(R.array.language_int_values)[0]);
			language_local = "en";
		}

		if(language_local.equals("en")) {
			_settings.edit().putString("pref_language", context.getResources().getStringArray(R.array.language_int_values)[0]).commit();
		}
		else if(language_local.equals("ru")) {
			_settings.edit().putString("pref_language", context.getResources().getStringArray(R.array.language_int_values)[1]).commit();
		}

		final Locale locale = new Locale(language_local);
		Locale.setDefault(locale);

		final Configuration config = new Configuration();
		config.locale = locale;

		context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
		return value;
	}

	/**
	 * Makes the same system-language choice as setDefaultLocale and also stores it under
	 * pref_language, but leaves the current locale and resources untouched; the caller learns the
	 * pick only from the returned number.
	 */
	public static int getDefaultLocale(final Context context) {
		int value;
		String language_local = "en";

		final SharedPreferences _settings = PreferenceManager.getDefaultSharedPreferences(context);
		String lang;
		if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			lang = Resources.getSystem().getConfiguration().getLocales().get(0).getLanguage();
		}
		else {
			lang = Resources.getSystem().getConfiguration().locale.getLanguage();
		}
		if(lang.equals("ru") || lang.equals("be") || lang.equals("uk")) {
			value = Integer.valueOf(context.getResources().getStringArray(R.array.language_int_values)[1]);
			language_local = "ru";
		}
		else {
			value = Integer.valueOf(context.getResources().getStringArray(R.array.language_int_values)[0]);
			language_local = "en";
		}

		if(language_local.equals("en")) {
			_settings.edit().putString("pref_language", context.getResources().getStringArray(R.array.language_int_values)[0]).commit();
		}
		else if(language_local.equals("ru")) {
			_settings.edit().putString("pref_language", context.getResources().getStringArray(R.array.language_int_values)[1]).commit();
		}

		return value;
	}

	/**
	 * Turns the stored language number into a two-letter code, used for example in the account
	 * request of StartTracker: 1 or a missing or unparsable value gives en, 2 gives ru, and any
	 * other number gives an empty string.
	 */
	public static String getCurrentLocale(final Context context) {
		final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);

		int value = 1;
		try {
			value = Integer.valueOf(settings.getString("pref_language", "1"));
		}
		catch(NumberFormatException ignored) {
		}

		String result = "";
		switch (value) {
			case 1: {
				result = "en";
			}
			break;
			case 2: {
				result = "ru";
			}
			break;
		}

		return result;
	}

	/**
	 * Returns a device identifier. With telephony present and READ_PHONE_STATE granted it is the
	 * telephony device ID; otherwise it is the connected Wi-Fi MAC with its colons stripped, so
	 * aa:bb:cc:dd:ee:ff becomes aabbccddeeff. The result stays empty when Wi-Fi is not connected
	 * or a NullPointerException is thrown on the way.
	 */
	@SuppressLint("HardwareIds")
	public static String getImei(final Context context) {
		String imei = "";
		try {
			if(context.getPackageManager().hasSystemFeature("android.hardware.telephony") &&
					CustomTools.check_permission(context, "android.permission.READ_PHONE_STATE")) {
				final TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				imei = mTelephonyManager.getDeviceId();
			}
			else {
				if(CustomTools.checkWifiOnAndConnected(context)) {
					final String mac = ((WifiManager)context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
					imei = mac.replaceAll(":","");
				}
			}
		} catch (final NullPointerException e) {
		}

		return imei;
	}

	/**
	 * Reads send_interval in seconds and falls back to default_send_time when the stored text is
	 * not a number. Only an empty stored value is also repaired in the preferences. For example,
	 * stored "abc" with default "10" returns 10 and keeps "abc", while stored "" returns 10 and
	 * stores "10". The default itself must be numeric.
	 */
	public static int GetSendTime(final Context context, final SharedPreferences settings, final String default_send_time) {
		String send_interval = settings.getString("send_interval", default_send_time);
		int result = 0;
		try {
			result = Integer.valueOf(send_interval);
		}
		catch(final NumberFormatException e) {
			result = Integer.valueOf(default_send_time);
			if(send_interval.equals("")) {
				SharedPreferences.Editor settings_editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
				settings_editor.putString("send_interval", default_send_time);
				settings_editor.commit();
			}
		}

		return result;
	}

	/**
	 * Checks a proposed send interval against the interval stored for a mode. It returns the
	 * smallest allowed value when the proposal is too short, -1 when it is acceptable and 0 when
	 * the proposal is not a number. Type 4 reads send_interval_custom, type 2 reads
	 * send_interval_econom and any other type uses 0; the limit is that value plus 60 seconds.
	 * Example: type 2, econom "300" and proposal "200" give a limit of 360, so 360 is returned;
	 * proposal "400" returns -1.
	 */
	public static int GetMinSendTime(final String send_interval, final int type, final SharedPreferences settings) {
		String min_send_time = "";
		int result = 0;
		int min = 0;
		try {
			result = Integer.valueOf(send_interval.toString());
			if(type == 4) {
				min_send_time = settings.getString("send_interval_custom", String.valueOf(1));
			}
			else if(type == 2) {
				min_send_time = settings.getString("send_interval_econom", String.valueOf(300));
			}
		}
		catch(final NumberFormatException e) {
			return 0;
		}

		// An empty or unparsable stored interval leaves min at 0, so the limit becomes 60 seconds.
		if(!min_send_time.equals("")) {
			try {
				min = Integer.valueOf(min_send_time);
			}
			catch(final NumberFormatException ex) {}
		}

		min += 60;

		if(result < min) {
			return min;
		}
		else {
			return -1;
		}
	}

	/**
	 * Applies the same rule as the overload above, with the base interval passed in directly.
	 * Example: sbor_time "30" and send_interval "60" give a limit of 90, so 90 is returned; an
	 * empty sbor_time gives a limit of 60.
	 */
	public static int GetMinSendTime(final String send_interval, final String sbor_time, final SharedPreferences settings) {
		int result = 0;
		int min = 0;
		try {
			result = Integer.valueOf(send_interval.toString());
		}
		catch(final NumberFormatException e) {
			return 0;
		}

		if(!sbor_time.equals("")) {
			try {
				min = Integer.valueOf(sbor_time);
			}
			catch(final NumberFormatException ex) {}
		}

		min += 60;

		if(result < min) {
			return min;
		}
		else {
			return -1;
		}
	}

	/**
	 * Raises a custom interval below 10 seconds to 10 and overwrites send_interval with the same
	 * value, so the running interval matches. An unparsable value is only logged under Tag and
	 * left as it is.
	 */
	public static void check_intervals(final Context context, final String Tag) {
		final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		final SharedPreferences.Editor settings_editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		String send_interval_custom = settings.getString("send_interval_custom", String.valueOf(1));
		try {
			final int standart = Integer.valueOf(send_interval_custom);
			if(standart < 10) {
				settings_editor.putString("send_interval_custom", "10");
				settings_editor.putString("send_interval", "10");
				settings_editor.commit();
			}
		}
		catch(final NumberFormatException e) {
			Logger.e(Tag, "Incorrect standart interval", e, true);
		}
	}

	/**
	 * Forces adaptive_track off when it is on; it writes only when a change is needed.
	 */
	public static void check_adaptive(final Context context, final String Tag) {
		final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		final SharedPreferences.Editor settings_editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		final boolean adaptive_track = settings.getBoolean("adaptive_track", false);
		if(adaptive_track) {
			settings_editor.putBoolean("adaptive_track", false);
			settings_editor.commit();
		}
	}

	/**
	 * Forces pref_server_control off when it is on, writing only on a change as check_adaptive
	 * does.
	 */
	public static void check_servercontrol(final Context context, final String Tag) {
		final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		final SharedPreferences.Editor settings_editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		final boolean server_control = settings.getBoolean("pref_server_control", false);
		if(server_control) {
			settings_editor.putBoolean("pref_server_control", false);
			settings_editor.commit();
		}
	}

	/**
	 * Each call builds a fresh RemoteViews from btns_widget that carries just this one image
	 * change and pushes it to every instance of Widget_Buttons. Several buttons are therefore
	 * changed by successive calls rather than by one combined update.
	 */
	public static void UpdateWidgetButton(final Context context, final int button, final int image) {
		final RemoteViews updateViews = new RemoteViews(context.getPackageName(), R.layout.btns_widget);
		final ComponentName thisWidget = new ComponentName(context, Widget_Buttons.class);
		updateViews.setImageViewResource(button, image);
		final AppWidgetManager manager = AppWidgetManager.getInstance(context);
		manager.updateAppWidget(thisWidget, updateViews);
	}

	/**
	 * Enables or disables one widget button through a reflective setEnabled call on the remote
	 * view, pushed the same way as in UpdateWidgetButton.
	 */
	public static void EnableWidgetButton(final Context context, final int button, final boolean enable) {
		final RemoteViews updateViews = new RemoteViews(context.getPackageName(), R.layout.btns_widget);
		final ComponentName thisWidget = new ComponentName(context, Widget_Buttons.class);
		updateViews.setBoolean(button, "setEnabled", enable);
		final AppWidgetManager manager = AppWidgetManager.getInstance(context);
		manager.updateAppWidget(thisWidget, updateViews);
	}

	/**
	 * Broadcasts the GPS state number under update_gps_state_intent; the String overload further
	 * down uses a different action and extra.
	 */
	public static void UpdateActivity(final Context context, final int GpsState) {
		final Intent intent = new Intent();
		intent.setAction("update_gps_state_intent");
		intent.putExtra("gps_state", GpsState);
		context.sendBroadcast(intent);
	}

	/**
	 * List adapter for the share dialog, with one row per activity that accepts a text share,
	 * showing its icon and label. The list passed in is used directly as the backing data.
	 */
	public static class AppAdapter extends BaseAdapter {
		private List<ResolveInfo> mInfos;
		private PackageManager mPm;
		private Context context;

		private AppAdapter(final Context context, final PackageManager pm, final List<ResolveInfo> infos) {
			mInfos = infos;
			mPm = pm;
			this.context = context;
		}

		public int getCount() {
			return mInfos.size();
		}

		public Object getItem(final int position) {
			return mInfos.get(position);
		}

		public long getItemId(final int position) {
			return position;
		}

		public View getView(final int position, final View convertView,
							final ViewGroup parent) {
			final ResolveInfo ri = mInfos.get(position);
			// A recycled row is reused as it is, so inflation happens only when the list has no
			// spare row to hand back.
			final View v = convertView == null ? View.inflate(context, R.layout.custom_chooser_row, null) : convertView;
			((ImageView) v.findViewById(R.id.app_image)).setImageDrawable(ri.activityInfo.loadIcon(mPm));
			final TextView text = v.findViewById(R.id.app_name);
			text.setText(ri.activityInfo.loadLabel(mPm));
			// One package's reported label is replaced by a string resource.
			if(ri.activityInfo.packageName.equals("com.vkontakte.android")) {
				text.setText(context.getString(R.string.vkontakte));
			}

			return v;
		}
	}

	/**
	 * Shows a dialog listing the apps that accept a plain-text share and, when one is picked,
	 * sends the tracking link to it, with content chosen by its package name. The dialog does not
	 * block, so the returned path is the empty value it holds when the dialog opens, before any
	 * image is made.
	 */
	public static String ShareChooser(final Context context, final String full_link, final String password,
									  final String date_from, final String date_to) {
		final String[] pathofBmp = new String[] {""};
		final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		final Intent intent = new Intent(Intent.ACTION_SEND, null);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setType("text/plain");

		final PackageManager pm = context.getPackageManager();
		final List<ResolveInfo> ria = pm.queryIntentActivities(intent, 0);
		final View view = View.inflate(context, R.layout.custom_chooser, null);
		final Dialog custom_chooser_dlg = new Dialog(context, android.R.style.Theme_Dialog);
		custom_chooser_dlg.setTitle(context.getString(R.string.mainscreen_share_dlg_title));
		custom_chooser_dlg.setContentView(view);
		final ListView apps = view.findViewById(R.id.list_apps);
		apps.setAdapter(new AppAdapter(context, pm, ria));
		apps.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(final AdapterView<?> parent, final View view,
									final int position, final long id) {
				final ResolveInfo launchable = (ResolveInfo) apps.getAdapter().getItem(position);
				final Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setClassName(launchable.activityInfo.packageName, launchable.activityInfo.name);
				intent.setType("image/png");
				// Messaging apps, matched by this package name or by sms in any case, get only the
				// link plus, if a password is set, the password on the same line.
				if(launchable.activityInfo.packageName.equals("com.android.mms") || launchable.activityInfo.packageName.matches(".*(?i)sms.*")) {
					String link_text = full_link;
					if(!password.equals("")) {
						link_text += " password: " + password;
					}
					intent.putExtra(Intent.EXTRA_TEXT, link_text);
				}
				else if(launchable.activityInfo.packageName.matches(".*twitter.*")) {
					// Packages matching this pattern get the intro line, then the link and the
					// optional password.
					String link_text = full_link;
					if(!password.equals("")) {
						link_text += " " + context.getString(R.string.mainscreen_share_body_p9) + " " + password;
					}
					intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.mainscreen_share_body_p1) + "\r\n" + link_text);
				}
				else {
					// Every other app gets a full report: the link, the period, the password, the
					// tracking mode, the send interval, the custom send interval, whether points
					// are gathered and the app version, plus a QR image of the link.
					boolean econom_mode = settings.getBoolean("econom_mode", false);

					String mode = "";
					if(econom_mode) {
						mode = context.getString(R.string.mainscreen_share_mode_eco);
					}
					else {
						mode = context.getString(R.string.mainscreen_share_mode_always);
					}

					String sendtime = String.valueOf(Commons.GetSendTime(context, settings, "10")) + " " + context.getString(R.string.seconds);

					String customsend = String.valueOf(context.getString(R.string.no));
					if(settings.getBoolean("custom_send_all", false)) {
						customsend = settings.getString("custom_send_time_all", "0") + " " + context.getString(R.string.seconds);
					}

					String sborpoints = context.getString(R.string.no);
					// Points count as gathered when the type stored for the active mode is 1 or
					// 10; eco reads econom_sbor_type, full time reads custom_sbor_type, and both
					// default to 2.
					int sbort_type = 2;
					if(econom_mode) {
						sbort_type = Integer.valueOf(settings.getString("econom_sbor_type", "2"));
					}
					else {
						sbort_type = Integer.valueOf(settings.getString("custom_sbor_type", "2"));
					}
					if(sbort_type == 1 || sbort_type == 10) {
						sborpoints = context.getString(R.string.yes);
					}

					// The period reads as the all-time label only when date_from equals that label
					// and date_to is empty; otherwise it is built from the from-label, date_from,
					// the to-label and date_to.
					String date_str = date_from.equals(context.getString(R.string.pref_link_alltime)) && date_to.equals("") ? context.getString(R.string.pref_link_alltime) :
									context.getString(R.string.pref_link_from_small) + " " + date_from + " " + context.getString(R.string.pref_link_to_small) + " " + date_to;
					String appVersion = "";
					try {
						appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
					String body = context.getString(R.string.mainscreen_share_body_p1) + "\r\n" +
							full_link + "\r\n\r\n" +
							context.getString(R.string.mainscreen_share_body_p8) + " " + date_str + "\r\n\r\n" +
							context.getString(R.string.mainscreen_share_body_p9) + " " + password + "\r\n\r\n" +
							context.getString(R.string.mainscreen_share_body_p3) + "\r\n" +
							context.getString(R.string.mainscreen_share_body_p4) + " " + mode + "\r\n" +
							context.getString(R.string.mainscreen_share_body_p5) + " " + sendtime + "\r\n" +
							context.getString(R.string.mainscreen_share_body_p6) + " " + customsend + "\r\n" +
							context.getString(R.string.mainscreen_share_body_p7) + " " + sborpoints + "\r\n\r\n" +
							context.getString(R.string.mainscreen_share_body_p2, appVersion);

					// The QR bitmap of the link is inserted into the media store so the target app
					// gets a content URI; if rendering fails, the share goes out without an image.
					Bitmap bmp = null;
					try {
						bmp = QrActivity.generateQrCode(full_link, 512);
					} catch (WriterException e) {
						e.printStackTrace();
					}
					if(bmp != null) {
						pathofBmp[0] = MediaStore.Images.Media.insertImage(context.getContentResolver(), bmp,"QR code", null);
						intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(pathofBmp[0]));
					}

					intent.setType("image/png");
					intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.mainscreen_share_subject));
					intent.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
					intent.putExtra(Intent.EXTRA_TEXT, body);
				}
				((Activity) context).startActivityForResult(intent, 1111);
				// The dismiss listener is attached before dismiss is called, so it runs for this
				// dismissal. One second after the dialog closes it deletes the inserted image from
				// the media store, if one was made.
				custom_chooser_dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
					public void onDismiss(final DialogInterface dialog) {
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								if(pathofBmp[0].length() != 0) {
									((Activity) context).getContentResolver().delete(Uri.parse(pathofBmp[0]), null, null);
								}
							}
						}, 1000);
					}
				});

				custom_chooser_dlg.dismiss();
			}
		});

		custom_chooser_dlg.show();

		return pathofBmp[0];
	}

	/**
	 * Builds the intent that opens the login form with fixed registration options and the app
	 * version, using na when the version cannot be read. The caller starts it; nothing is launched
	 * here.
	 */
	public static Intent get_login_form_params(final Context context) {
		final Intent settings_login = new Intent(context, Activity_LoginForm.class);
		try {
			settings_login.putExtra("app_version", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
		} catch (final PackageManager.NameNotFoundException e) {
			settings_login.putExtra("app_version", "na");
		}
		settings_login.putExtra("app_prefix", "rtt_");
		settings_login.putExtra("device_reg", true);
		settings_login.putExtra("reg_hosting", true);
		settings_login.putExtra("login_caption", context.getString(R.string.login_form_caption));
		settings_login.putExtra("reg_logo_caption", context.getString(R.string.logo_caption));

		return settings_login;
	}

	/**
	 * Performs the actual start once StartTracker has cleared its checks. A main start runs eco or
	 * full-time tracking according to econom_mode; a one-time request asks for a single fix,
	 * depending on what already runs. Service_start_type records the result: 1 for a one-time
	 * request, 2 for eco and 4 for full time. When something was started, it also schedules the
	 * on/off checker, file writing, the start event and the accelerometer service.
	 */
	public static void startTracker(StartSettings settings) {
		final Context context = settings.getContext();
		final String Tag = settings.getTag();
		Logger.i(Tag, "Start Tracker", true);

		App_Application.getInstance().getEventHandler().add(new EventMessage(context, EventMessage.Event.TRACKER_START));

		final SharedPreferences settings_perfrences = PreferenceManager.getDefaultSharedPreferences(context);
		final SharedPreferences.Editor settings_editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		// check_app_permissions returns 2 when no device identifier is stored; then nothing starts
		// and the screen is told imei_empty.
		int perm_status = check_app_permissions(context);
		if(perm_status == 0) {
			int type = settings_perfrences.getInt("Service_start_type", 0);
			boolean is_main_param = !settings.getOneTimeRequest();
			boolean start_tracker = false;
			if(is_main_param) {
				if(settings_perfrences.getBoolean("econom_mode", false)) {
					// Eco starts only from the stopped state; any other stored type means a
					// tracker already runs, so it is left alone.
					if(type == 0) {
						int one_time_period = 300;
						String one_time_period_str = settings_perfrences.getString("send_interval_econom", String.valueOf(300));
						try {
							one_time_period = Integer.valueOf(one_time_period_str);
						}
						catch(final NumberFormatException e) {
							Logger.e(Tag, "Incorrect econom interval", e, true);
						}
						// The eco interval is copied into send_interval when it parses to at least
						// 120 seconds: "300" is copied, while "60" leaves send_interval unchanged.
						if(one_time_period >= 120) {
							settings_editor.putString("send_interval", one_time_period_str);
							settings_editor.commit();
						}

						settings_editor.putInt("Service_start_type", 2);
						settings_editor.commit();

						if(!settings_perfrences.getBoolean("pref_job", false)) {
							CustomTools.start_service(context, new Intent(context, Service_OneTimeGps.class), settings.getPauseTime());
						}
						else {
							CustomTools.start_service(context, "Service_OneTimeGps", null, StartJobService.class, settings.getPauseTime());
						}
						// The one-time checker fires after the send interval, or after 310 seconds
						// when send_interval is not a number, through an alarm or a job according
						// to pref_job.
						int alarm_time = GetSendTime(context, settings_perfrences, "310");
						if(!settings_perfrences.getBoolean("pref_job", false)) {
							CustomTools.start_alarm(context, new Intent(context, Alarm_OneTimeGpsChecker.class), Tag, Calendar.SECOND, alarm_time);
						}
						else {
							CustomTools.start_job(context, Job_OneTimeGpsChecker.class, null, TimeUnit.SECONDS.toMillis(alarm_time), Tag);
						}

						int sbort_type = Integer.valueOf(settings_perfrences.getString("econom_sbor_type", "1"));
						// Before Lollipop, collection type 1 also starts the hold alarm from
						// Alarmer.
						if(Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP && sbort_type == 1) {
							Alarmer.startHoldAlarm(context, 1);
						}

						start_tracker = true;
					}
					else {
						Logger.i(Tag, "Service is already running", true);
					}
				}
				else {
					// Full time starts only when Service_AllTimeGps is not running; this is
					// checked by class name rather than by the stored type.
					if(Service_Manager.isServiceRunning(context, context.getPackageName(), "com.app.realtimetracker.Service_AllTimeGps")) {
						start_tracker = false;
						Logger.i(Tag, "Service is already running", true);
					}
					else {
						String interval_str = settings_perfrences.getString("send_interval_custom", String.valueOf(10));
						int interval = 10;
						try {
							interval = Integer.valueOf(interval_str);
						}
						catch(final NumberFormatException e) {
							Logger.e(Tag, "Incorrect standart interval", e, true);
						}

						// Custom intervals of 1 to 119 seconds become the send interval. Below 5
						// seconds custom_send_dev is set, which SetSendAlarm turns into a
						// 10-second custom send. Intervals of 120 and above leave send_interval
						// and custom_send_dev as they were. Example: "3" stores send_interval "3"
						// and custom_send_dev true.
						if(interval >= 1 && interval <= 119) {
							settings_editor.putString("send_interval", interval_str);
							settings_editor.commit();
							if(interval < 5) {
								settings_editor.putBoolean("custom_send_dev", true);
								settings_editor.commit();
							}
							else {
								settings_editor.putBoolean("custom_send_dev", false);
								settings_editor.commit();
							}
						}

						// restart_service is committed together with the type change below;
						// StopTracker clears it when full time stops.
						settings_editor.putBoolean("restart_service", true);

						settings_editor.putInt("Service_start_type", 4);
						settings_editor.commit();

						if(!settings_perfrences.getBoolean("pref_job", false)) {
							CustomTools.start_service(context, new Intent(context, Service_AllTimeGps.class), settings.getPauseTime());
						}
						else {
							// In job mode the service is started directly here, and a partial wake
							// lock is held only around the start call.
							Intent intent = new Intent(context, Service_AllTimeGps.class);

							String WAKELOCK_KEY = "com.app.realtimetracker:LOCK";
							// On Android M, for one manufacturer, the lock uses a different tag;
							// elsewhere the app's own tag is used.
							if(android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.M && android.os.Build.MANUFACTURER.equalsIgnoreCase("Huawei")) {
								WAKELOCK_KEY = "LocationManagerService";
							}
							PowerManager mgr = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
							PowerManager.WakeLock wakeLock = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, WAKELOCK_KEY);
							wakeLock.setReferenceCounted(false);
							wakeLock.acquire();

							if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
								context.startForegroundService(intent);
							}
							else {
								context.startService(intent);
							}
							// Held over the start only: the service keeps a wake lock of its own while it runs.
							wakeLock.release();
						}

						// Arms the all-time checker; with is_stop false it sets a new alarm only
						// when the send interval is 120 seconds or less.
						StartStopAlarm(context, false);

						// Custom sending is scheduled only outside offline file mode.
						if(!is_offline_mode(context)) {
							SetSendAlarm(context, Tag, 4);
						}

						start_tracker = true;
					}
				}
			}
			else {
				// A one-time request starts Service_OneTimeGps when nothing runs or another
				// one-time request is in progress. The result channel, the SOS flag and the reply
				// phone go with it as intent extras or, in job mode, in a PersistableBundle.
				if(type == 0 || type == 1) {
					Logger.i(Tag, "Tracker not started. Start onetime request", true);

					settings_editor.putInt("Service_start_type", 1);
					settings_editor.commit();
					if(!settings_perfrences.getBoolean("pref_job", false)) {
						Intent intent = new Intent(context, Service_OneTimeGps.class);
						intent.putExtra("result_chanel", settings.getResultChanel());
						intent.putExtra("sos_mode", settings.getSOS());
						intent.putExtra("result_phone", settings.getPhone());
						CustomTools.start_service(context, intent, settings.getPauseTime());
					}
					else {
						PersistableBundle persistableBundle = new PersistableBundle();
						persistableBundle.putInt("result_chanel", settings.getResultChanel());
						persistableBundle.putBoolean("sos_mode", settings.getSOS());
						persistableBundle.putString("result_phone", settings.getPhone());
						CustomTools.start_service(context, "Service_OneTimeGps", persistableBundle, StartJobService.class, settings.getPauseTime());
					}

					start_tracker = true;
				}
				else if(type == 2) {
					Logger.i(Tag, "Tracker is already started in eco mode", true);

					// With eco running, the eco state decides. 3 checks whether the next eco send
					// is close, 4 or 2 start a one-time request, and 1 asks the running service to
					// answer through request_notification. Any other value starts a one-time
					// request.
					int status = ForceStopAnalyzer.get_eco_state(context);
					if(status == 3) {
						// The next eco send is the last live timestamp plus the send interval (300
						// s by default), and the request is skipped when that send falls within
						// the next two minutes. Example: a last send at 10:00:00 with 300 s gives
						// 10:05:00. At 10:04:00 the delta is 60 s, so the request waits; at
						// 10:06:00 the delta is negative, so a request starts.
						long eco_send_time = settings_perfrences.getLong("live_timestamp", 0) + GetSendTime(context, settings_perfrences, String.valueOf(300)) * 1000;
						long delta = eco_send_time - System.currentTimeMillis();
						if(delta > 0 && delta < 1000*120) {
							Logger.i(Tag, "Wait eco start", true);
							start_tracker = false;
						}
						else {
							start_tracker = true;
						}
					}
					else if(status == 4 || status == 2) {
						Logger.i(Tag, "Eco not responding. Start onetime request", true);
						start_tracker = true;
					}
					else if(status == 1) {
						Logger.i(Tag, "Eco is already started", true);
						start_tracker = false;

						final Intent intent = new Intent();
						intent.setAction("request_notification");
						intent.putExtra("result_chanel", settings.getResultChanel());
						intent.putExtra("sos_mode", settings.getSOS());
						intent.putExtra("result_phone", settings.getPhone());
						context.sendBroadcast(intent);
					}
					else {
						start_tracker = true;
					}

					if(start_tracker) {
						if(!settings_perfrences.getBoolean("pref_job", false)) {
							Intent intent = new Intent(context, Service_OneTimeGps.class);
							intent.putExtra("result_chanel", settings.getResultChanel());
							intent.putExtra("sos_mode", settings.getSOS());
							intent.putExtra("result_phone", settings.getPhone());
							// This plain-service path passes a pause of 10, while the job path
							// keeps the caller's pause time.
							CustomTools.start_service(context, intent, 10);
						}
						else {
							PersistableBundle persistableBundle = new PersistableBundle();
							persistableBundle.putInt("result_chanel", settings.getResultChanel());
							persistableBundle.putBoolean("sos_mode", settings.getSOS());
							persistableBundle.putString("result_phone", settings.getPhone());
							CustomTools.start_service(context, "Service_OneTimeGps", persistableBundle, StartJobService.class, settings.getPauseTime());
						}
					}
				}
				else if(type == 4) {
					// With full time running, no new service starts; the running one is asked to
					// answer through the same request_notification broadcast.
					Logger.i(Tag, "Fulltime mode is already started", true);
					start_tracker = false;

					final Intent intent = new Intent();
					intent.setAction("request_notification");
					intent.putExtra("result_chanel", settings.getResultChanel());
					intent.putExtra("sos_mode", settings.getSOS());
					intent.putExtra("result_phone", settings.getPhone());
					context.sendBroadcast(intent);
				}
			}

			// Everything below runs only when a service was actually started. The start and stop
			// buttons are blocked, and the on/off checker is scheduled two seconds out with the
			// start type just stored. Optional file writing, the start event and the accelerometer
			// service follow.
			if(start_tracker) {
				UpdateActivity(context, "block_start");
				UpdateWidget(context, "block_start");

				if(!settings_perfrences.getBoolean("pref_job", false)) {
					Intent onoffintent = new Intent(context, Alarm_OnOff_Checker.class);
					onoffintent.putExtra("intent_command", "start");
					onoffintent.putExtra("tracker_type", settings_perfrences.getInt("Service_start_type", 0));
					CustomTools.start_alarm(context, onoffintent, Tag, Calendar.SECOND, 2);
				}
				else {
					PersistableBundle persistableBundle = new PersistableBundle();
					persistableBundle.putString("intent_command", "start");
					persistableBundle.putInt("tracker_type", settings_perfrences.getInt("Service_start_type", 0));
					CustomTools.start_job(context, JobOnOffChecker.class, persistableBundle, TimeUnit.SECONDS.toMillis(2), Tag);
				}

				if(settings_perfrences.getBoolean("pref_file_activate_write", false) &&
						CustomTools.check_permission(context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
					init_file(context);

					// The file prefix is reset to the current time unless switch_mode is set, in
					// which case TrackTools keeps the prefix it holds.
					if(!settings_perfrences.getBoolean("switch_mode", false)) {
						TrackTools.setFilePrefix(CustomTools.get_current_time());
					}
					try {
						TrackTools.start_file_write();
					} catch (OutOfMemoryError e) {
						Logger.i("write_track", "Out of memory.", e, true);
					}
				}

				setStartEvent(context, settings.getEventParam());

				int pref_acc_mode;
				try {
					pref_acc_mode = Integer.valueOf(settings_perfrences.getString("pref_acc_mode", "0"));
				}
				catch(final NumberFormatException e) {
					Logger.e("", "", e, false);
					pref_acc_mode = 0;
				}
				// Accelerometer mode 2 starts AccelerometerService; in eco the accelerometer
				// manager is first configured for a first run.
				if(pref_acc_mode == 2) {
					if(settings_perfrences.getBoolean("econom_mode", false)) {
						AccelerometerManager.configure_first_run(true);
					}

					if(!settings_perfrences.getBoolean("pref_job", false)) {
						CustomTools.start_service(context, new Intent(context, AccelerometerService.class), 1);
					}
					else {
						CustomTools.start_service(context, "AccelerometerService", null, StartJobService.class, 1);
					}
				}
			}

			// The platform check runs whenever no platform is stored or it is not confirmed, even
			// when no service was started above.
			if(settings_perfrences.getString("m_platform", "").equals("") ||
					!settings_perfrences.getBoolean("platform_confirm", false)) {
				if(!settings_perfrences.getBoolean("pref_job", false)) {
					CustomTools.start_service(context, new Intent(context, Service_CheckPlatform.class), 1);
				}
				else {
					CustomTools.start_service(context, "Service_CheckPlatform", null, StartJobService.class, 1);
				}
			}

			if(settings_perfrences.getBoolean("pref_auto_check_updates", true)) {
				Logger.i(Tag, "check for updates true", true);

				long update_timestamp = settings_perfrences.getLong("update_timestamp", 0);
				// The update check runs once per stored due time. When the check is due or was
				// never set, the due time moves 24 hours ahead before the check starts, so another
				// start within that day only logs the date.
				if(update_timestamp == 0 || update_timestamp <= System.currentTimeMillis()) {
					Logger.i(Tag, "start update check", true);
					update_timestamp = System.currentTimeMillis() + 1000 * 60 * 60 * 24;
					Logger.i(Tag, "next update check: " + new SimpleDateFormat("dd.MM.yyyy").format(update_timestamp), true);
					settings_editor.putLong("update_timestamp", update_timestamp);
					settings_editor.commit();

					String prefix = "rtt";
					boolean is_cms_exists = false;
					// Hosting users, whose platform is neither empty nor the default, query
					// updates with the hrtt prefix and is_cms_exists set.
					if(Commons.isHostingUser(context)) {
						is_cms_exists = true;
						prefix = "hrtt";
					}

					int current_version = CustomTools.get_version_code(context);
					String app_folder = settings_perfrences.getString("app_folder", "");
					boolean is_notification = settings_perfrences.getBoolean("pref_update_notification", false);

					new CheckVersionTask(context, current_version, 1, is_cms_exists, app_folder, is_notification, 0).execute(new String[] {prefix});
				}
				else {
					Logger.i(Tag, "next update check: " + new SimpleDateFormat("dd.MM.yyyy").format(update_timestamp), true);
				}

				// The update alarm or job is then set for the seconds left until the stored due
				// time; right after a check this is 86400 seconds.
				update_timestamp = settings_perfrences.getLong("update_timestamp", 0);
				Intent intent = new Intent(context, Alarm_CheckUpdate.class);
				int delta = (int)((update_timestamp - System.currentTimeMillis())/1000);
				if(!settings_perfrences.getBoolean("pref_job", false)) {
					CustomTools.start_alarm(context, intent, "update", Calendar.SECOND, delta);
				}
				else {
					CustomTools.start_job(context, JobCheckUpdater.class, null, TimeUnit.SECONDS.toMillis(delta), "update");
				}
			}
			else {
				Logger.i(Tag, "check for updates false", true);
			}

			// is_internet records whether a network was available at start; StopTracker removes
			// the key.
			if(CustomTools.haveNetworkConnection(context, Tag)) {
				settings_editor.putBoolean("is_internet", true);
				settings_editor.commit();
			}
			else {
				settings_editor.putBoolean("is_internet", false);
				settings_editor.commit();
			}
		}
		else {
			if(perm_status == 1) {
				Logger.i(Tag, "GPS permission off", true);
				UpdateActivity(context, "gps_permission");
			}
			if(perm_status == 2) {
				Logger.i(Tag, "empty IMEI", true);
				UpdateActivity(context, "imei_empty");
			}
		}
	}

	/**
	 * Posts high-priority notification 2000 saying the device identifier is invalid; tapping it
	 * opens the main screen in a new, cleared task. From Android O the Service_TimeGPS channel is
	 * created first, because notifications there need a channel.
	 */
	private static void showErrorNotification(Context context) {
		final NotificationManagerCompat managerCompat = NotificationManagerCompat.from(context);

		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
			final String NOTIFICATION_CHANNEL_ID = "Service_TimeGPS";
			String channelName = context.getString(R.string.notification_main_service_channel);
			NotificationChannel mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_DEFAULT);
			managerCompat.createNotificationChannel(mChannel);
		}

		Intent i = new Intent(context, Activity_RealTimeTracker.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, i, 0);
		final NotificationCompat.Builder builder =
				new NotificationCompat.Builder(context, "Service_TimeGPS")
						.setSmallIcon(R.drawable.gps_indicator_red)
						.setContentTitle(context.getString(R.string.app_name))
						.setContentText(context.getString(R.string.imei_invalid_notification))
						.setPriority(NotificationCompat.PRIORITY_HIGH)
						.setContentIntent(contentIntent)
						.setStyle(new NotificationCompat.BigTextStyle().bigText(context.getString(R.string.imei_invalid_notification)))
						.setAutoCancel(true);
		managerCompat.notify(2000, builder.build());
	}

	/**
	 * Entry point for starting tracking. It checks the privacy policy, records timing and, unless
	 * the app has a task running, validates the device identifier with the server before calling
	 * startTracker; with a task running, startTracker runs at once. Without network or a usable
	 * reply, the cached imei_valid flag or offline file writing decides. A refused start returns
	 * the screen and the widget buttons to their stopped state.
	 */
	public static void StartTracker(StartSettings settings) {
		final Context context = settings.getContext();
		final String Tag = settings.getTag();

		final SharedPreferences settings_perfrences = PreferenceManager.getDefaultSharedPreferences(context);
		final SharedPreferences.Editor settings_editor = PreferenceManager.getDefaultSharedPreferences(context).edit();

		if(!isPolicy(context)) {
			Logger.v(Tag, "Tracker doesn't started. Privacy policy not allow", true);
			showPolicyNotification(context);
			return;
		}

		// Event parameters 6 and 7 leave start_time and the mode broadcast alone. For other
		// parameters the screen is told the mode, 0 when the stored type is 4 and 1 otherwise,
		// with the type read before this start changes it.
		if(!"7".equals(settings.getEventParam()) && !"6".equals(settings.getEventParam())) {
			settings_editor.putLong("start_time", System.currentTimeMillis()).commit();

			int state = settings_perfrences.getInt("Service_start_type", 0);
			final Intent intent = new Intent();
			intent.setAction("com.app.rtt.changemode");
			intent.putExtra("mode", state == 4 ? 0 : 1);
			context.sendBroadcast(intent);
		}

		// stop_time is cleared on every start attempt, even one refused later.
		settings_editor.putLong("stop_time", 0).commit();

		if(isAppRunning(context)) {
			startTracker(settings);
			return;
		}

		String login = settings_perfrences.getString("pref_lgt_login", "");
		String password = settings_perfrences.getString("pref_lgt_passwd", "");
		int reg_state = settings_perfrences.getInt("reg_state", -1);

		// With no stored credentials, or with a positive reg_state, the identifier is checked
		// through the add-device request with the check command; otherwise the result comes from
		// the account info reply.
		if(login.equals("") || password.equals("") || reg_state > 0) {
			if(CustomTools.haveNetworkConnection(context, "StartTracker")) {
				com.lib.constants.Connection.TaskAddDevice task = new com.lib.constants.Connection.TaskAddDevice(context);
				task.delegate = new com.app.lgtregistration.AsyncTaskComplete() {
					@Override
					public void processFinish(String output) {
						if(output != null && output.length() != 0) {
							// Replies 1101 and 1102 mark the identifier valid and start. Replies
							// 1104 and 1105 still start when offline file writing is on, with the
							// flag stored as false. Anything else stores false, shows the error
							// notification and re-enables the buttons.
							if(output.equals("1101") || output.equals("1102")) {
								settings_editor.putBoolean("imei_valid", true).commit();
								startTracker(settings);
							}
							else {
								if(settings_perfrences.getBoolean("pref_file_activate_write", false) &&
										settings_perfrences.getBoolean("pref_file_offline", false) &&
										(output.equals("1104") || output.equals("1105"))) {
									settings_editor.putBoolean("imei_valid", false).commit();
									startTracker(settings);
								}
								else {
									settings_editor.putBoolean("imei_valid", false).commit();
									showErrorNotification(context);
									UpdateActivity(context, "stop");
									UpdateWidget(context, "stop");
									EnableWidgetButton(context, R.id.widget_btn_eco, true);
									EnableWidgetButton(context, R.id.widget_btn_start, true);
									EnableWidgetButton(context, R.id.widget_btn_stop, true);
								}
							}
						}
						else {
							Logger.v(Tag, "IMEI valid check not success. No internet connection or server request is null or empty. Check cache.", true);
							// Fallback for an empty reply: start if an earlier check marked the
							// identifier valid or offline file writing is on; otherwise restore
							// the stopped buttons.
							if(settings_perfrences.getBoolean("imei_valid", false) ||
									(settings_perfrences.getBoolean("pref_file_activate_write", false) &&
											settings_perfrences.getBoolean("pref_file_offline", false))) {
								Logger.v(Tag, "IMEI is valid or write to file enabled. Start tracker.", true);
								startTracker(settings);
							}
							else {
								Logger.v(Tag, "IMEI is not valid or write to file disabled. Start tracker denied.", true);
								UpdateActivity(context, "stop");
								UpdateWidget(context, "stop");
								EnableWidgetButton(context, R.id.widget_btn_eco, true);
								EnableWidgetButton(context, R.id.widget_btn_start, true);
								EnableWidgetButton(context, R.id.widget_btn_stop, true);
							}
						}
					}
				};

				task.execute("", "", settings_perfrences.getString("pref_imei", ""), "1", "check");
			}
			else {
				Logger.v(Tag, "IMEI valid check not success. No internet connection. Check by cache.", true);
				if(settings_perfrences.getBoolean("imei_valid", false) ||
						(settings_perfrences.getBoolean("pref_file_activate_write", false) &&
								settings_perfrences.getBoolean("pref_file_offline", false))) {
					Logger.v(Tag, "IMEI is valid or write to file enabled. Start tracker.", true);
					startTracker(settings);
				}
				else {
					Logger.v(Tag, "IMEI is not valid or write to file disabled. Start tracker denied.", true);
					UpdateActivity(context, "stop");
					UpdateWidget(context, "stop");
					EnableWidgetButton(context, R.id.widget_btn_eco, true);
					EnableWidgetButton(context, R.id.widget_btn_start, true);
					EnableWidgetButton(context, R.id.widget_btn_stop, true);
				}
			}
		}
		else {
			com.lib.constants.Connection.TaskAccountInfo task = new com.lib.constants.Connection.TaskAccountInfo(context);
			task.delegate = new CheckLoginTaskComplete() {
				@Override
				public void checkLoginProcessFinish(String output) {
					// An empty reply is replaced by the last reply stored for this login, so a
					// start without network can still use the last known result.
					if(output == null || output.equals("")) {
						output = settings_perfrences.getString("last_req_" + login, "");
					}

					if(output != null && !output.equals("")) {
						String result;
						JSONObject json;
						try {
							json = new JSONObject(output);
							result = json.getString("result");
							// Only result 1000 with a checkimei field acts. 1101 or 1102 start,
							// and 1103 to 1105 refuse, except 1104 when offline file writing is
							// on. On a refusal the start button shows disabled for three seconds;
							// then the notification appears and the button returns.
							if(result.equals("1000")) {
								try {
									if (!json.isNull("checkimei")) {
										int checkimei = json.getInt("checkimei");
										Logger.v(Tag, "IMEI check result: " + checkimei, false);
										if (checkimei == 1101 || checkimei == 1102) {
											settings_editor.putBoolean("imei_valid", true).commit();
											startTracker(settings);
										}
										else if(checkimei == 1103 || checkimei == 1104 || checkimei == 1105) {
											if(settings_perfrences.getBoolean("pref_file_activate_write", false) &&
													settings_perfrences.getBoolean("pref_file_offline", false) &&
													checkimei == 1104) {
												settings_editor.putBoolean("imei_valid", false).commit();
												startTracker(settings);
											}
											else {
												settings_editor.putBoolean("imei_valid", false).commit();
												UpdateWidgetButton(context, R.id.widget_btn_start, R.drawable.wd_start_disabled);
												EnableWidgetButton(context, R.id.widget_btn_start, false);
												new Handler().postDelayed(() -> {
													showErrorNotification(context);
													UpdateWidgetButton(context, R.id.widget_btn_start, R.drawable.wd_start);
													EnableWidgetButton(context, R.id.widget_btn_start, true);
												}, 3000);
											}
										}
									}
								} catch (NumberFormatException e) {
									Logger.e(Tag, "unavailable json format", true);
									settings_perfrences.edit().putInt("tarif_type", 0).commit();
								}
							}

							// Every reply that parses as JSON is stored for this login, including
							// one that was itself read from that store.
							settings_perfrences.edit().putString("last_req_" + login, output).commit();
						} catch (JSONException e) {
							e.printStackTrace();
							// No usable reply: the buttons that wait for the start come back.
							UpdateActivity(context, "stop");
							UpdateWidget(context, "stop");
							EnableWidgetButton(context, R.id.widget_btn_eco, true);
							EnableWidgetButton(context, R.id.widget_btn_start, true);
							EnableWidgetButton(context, R.id.widget_btn_stop, true);
						}
					}
					else {
						Logger.v(Tag, "IMEI valid check not success. No internet connection or server request is null or empty. Check cache.", true);
						if(settings_perfrences.getBoolean("imei_valid", false) ||
								(settings_perfrences.getBoolean("pref_file_activate_write", false) &&
										settings_perfrences.getBoolean("pref_file_offline", false))) {
							Logger.v(Tag, "IMEI is valid or write to file enabled. Start tracker.", true);
							startTracker(settings);
						}
						else {
							Logger.v(Tag, "IMEI is not valid or write to file disabled. Start tracker denied.", true);
							UpdateActivity(context, "stop");
							UpdateWidget(context, "stop");
							EnableWidgetButton(context, R.id.widget_btn_eco, true);
							EnableWidgetButton(context, R.id.widget_btn_start, true);
							EnableWidgetButton(context, R.id.widget_btn_stop, true);
						}
					}
				}
			};
			// The account request sends the login, the password, the language code from
			// getCurrentLocale and the stored device identifier.
			task.execute(new String[] {login, password, getCurrentLocale(context) , settings_perfrences.getString("pref_imei", "")});
		}
	}

	/**
	 * A hosting user has a stored platform that is neither empty nor the default platform host,
	 * compared ignoring case.
	 */
	public static boolean isHostingUser(Context context) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);

		return !settings.getString("m_platform", "").equals("") &&
				!settings.getString("m_platform", "").equalsIgnoreCase("gps-platform.example");
	}

	/**
	 * Stops tracking and resets the state that startTracker set up. The stop event goes out while
	 * Service_start_type still holds the running mode, and that type is reset to 0 only after the
	 * mode-specific alarms and jobs are cancelled.
	 */
	public static void StopTracker(final Context context, boolean is_kill_send, final String Tag, String event_param) {
		Logger.i(Tag, "Stop Tracker", true);
		final SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		final SharedPreferences.Editor settings_editor = PreferenceManager.getDefaultSharedPreferences(context).edit();

		final int type = defaultSharedPreferences.getInt("Service_start_type", 0);

		final Intent intent = new Intent();
		intent.setAction("com.app.rtt.changemode");
		intent.putExtra("mode", 3);
		context.sendBroadcast(intent);

		settings_editor.putLong("stop_time", System.currentTimeMillis()).commit();

		setStopEvent(context, Tag, event_param, type);

		ArrayList<String> array = new ArrayList<String>();
		// Of these services only the full-time and one-time ones are stopped here; when the
		// running list returned is not empty, fake_status is also cleared.
		String[] services = {
				"com.app.realtimetracker.Service_AllTimeGps",
				"com.app.realtimetracker.Service_OneTimeGps",
				"com.app.realtimetracker.Service_Send",
				"com.app.realtimetracker.Service_FakeChecker"
		};
		array.addAll(Service_Manager.isServicesRunning(context, context.getPackageName(), services));
		Logger.i(Tag, "running_servs.size = " + String.valueOf(array.size()), false);
		if(array.size() > 0) {
			for(int i = 0;i < array.size();i++) {
				String serv_name = array.get(i);
				Logger.i(Tag, serv_name, false);
				if(serv_name.equals("com.app.realtimetracker.Service_AllTimeGps")) {
					context.stopService(new Intent(context, Service_AllTimeGps.class));
				}
				else if(serv_name.equals("com.app.realtimetracker.Service_OneTimeGps")) {
					context.stopService(new Intent(context, Service_OneTimeGps.class));
				}
			}

			settings_editor.putString("fake_status", "").commit();
		}

		App_Application.getInstance().getEventHandler().add(new EventMessage(context, EventMessage.Event.TRACKER_STOP));

		// For full time this clears restart_service and cancels the all-time checker. When a
		// custom send was on, it also stops that alarm or job and broadcasts send_and_quite.
		// custom_send_dev is cleared either way.
		if(type == 4) {
			settings_editor.putBoolean("restart_service", false);
			settings_editor.commit();
			StartStopAlarm(context, true);
			if(defaultSharedPreferences.getBoolean("custom_send_all", false) ||
					defaultSharedPreferences.getBoolean("custom_send_dev", false)) {
				if(!defaultSharedPreferences.getBoolean("pref_job", false)) {
					CustomTools.stop_alarm(context, new Intent(context, Alarm_CustomSend.class), Tag);
				}
				else {
					CustomTools.stop_job(context, JobCustomSend.class, Tag);
				}
				context.sendBroadcast(new Intent("send_and_quite"));
			}
			settings_editor.putBoolean("custom_send_dev", false);
			settings_editor.commit();
		}
		else if(type == 2) {
			if(!defaultSharedPreferences.getBoolean("pref_job", false)) {
				CustomTools.stop_alarm(context, new Intent(context, Alarm_OneTimeGpsChecker.class), Tag);
			}
			else {
				CustomTools.stop_job(context, Job_OneTimeGpsChecker.class, Tag);
			}
		}

		// Notification 100005 is removed only when pref_notification is on.
		if(defaultSharedPreferences.getBoolean("pref_notification", false)) {
			NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			nm.cancel(100005);
		}

		settings_editor.putInt("new_interval", 0);
		settings_editor.putInt("Service_start_type", 0);
		settings_editor.remove("is_internet");
		settings_editor.commit();
		UpdateActivity(context, "block_stop");
		UpdateWidget(context, "block_stop");

		// In alarm mode the on/off checker gets its stop command here. In job mode the same is
		// scheduled at the very end, after every job is cancelled, so stopAlljobs cannot remove
		// it.
		if(!defaultSharedPreferences.getBoolean("pref_job", false)) {
			Intent onoffintent = new Intent(context, Alarm_OnOff_Checker.class);
			onoffintent.putExtra("intent_command", "stop");
			onoffintent.putExtra("tracker_type", 0);
			CustomTools.start_alarm(context, onoffintent, Tag, Calendar.SECOND, 2);
		}

		if(defaultSharedPreferences.getBoolean("pref_file_activate_write", false) &&
				CustomTools.check_permission(context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
			TrackTools.stop_file_write();
		}

		int pref_acc_mode;
		try {
			pref_acc_mode = Integer.valueOf(defaultSharedPreferences.getString("pref_acc_mode", "0"));
		}
		catch(final NumberFormatException e) {
			Logger.e("", "", e, false);
			pref_acc_mode = 0;
		}
		if(pref_acc_mode == 2) {
			context.stopService(new Intent(context, AccelerometerService.class));
		}

		Intent update_intent = new Intent(context, Alarm_CheckUpdate.class);
		if(!defaultSharedPreferences.getBoolean("pref_job", false)) {
			CustomTools.stop_alarm(context, update_intent, "update_check_stop");
		}
		else {
			CustomTools.stop_job(context, JobCheckUpdater.class, "update_check_stop");
			CustomTools.stop_job(context, StartJobService.class, "job service");
			CustomTools.stopAlljobs(context, "Stop service");

			// Schedule the on/off checker with the stop command
			PersistableBundle persistableBundle = new PersistableBundle();
			persistableBundle.putString("intent_command", "stop");
			persistableBundle.putInt("tracker_type", 0);
			CustomTools.start_job(context, JobOnOffChecker.class, persistableBundle, TimeUnit.SECONDS.toMillis(2), Tag);
		}
	}

	/**
	 * Tells whether a broadcast PendingIntent for this receiver class with request code 0 exists.
	 * FLAG_NO_CREATE returns null instead of creating one, and extras take no part in
	 * PendingIntent matching, so the timestamp extra does not change the answer.
	 */
	public static boolean isAlarmStarted(Context context, Class<?> alarm) {
		boolean isAlarm = false;

		Intent intent = new Intent(context, alarm);
		intent.putExtra("checker_timestamp", System.currentTimeMillis()-1000);
		final PendingIntent pintent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_NO_CREATE);
		if (pintent != null) {
			isAlarm = true;
		}
		else {
			isAlarm = false;
		}

		return isAlarm;
	}

	/**
	 * Arms or cancels the all-time checker. In alarm mode the PendingIntent is recreated with
	 * FLAG_CANCEL_CURRENT, which cancels an earlier one. A new alarm is set only when is_stop is
	 * false and the send interval is 120 seconds or less, fired 60 seconds out; in Doze
	 * setAndAllowWhileIdle is used so it can still fire. In job mode nothing is cancelled, and the
	 * job waits the send interval itself, 10 seconds by default.
	 */
	public static void StartStopAlarm(final Context context, boolean is_stop) {
		final SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

		if(!defaultSharedPreferences.getBoolean("pref_job", false)) {
			final AlarmManager alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
			final Intent intent = new Intent(context, Alarm_AllTimeGpsChecker.class);
			intent.putExtra("checker_timestamp", System.currentTimeMillis()-1000);
			final int alarm_time = GetSendTime(context, defaultSharedPreferences, "10");

			PendingIntent pIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

			if(alarm_time <= 120) {
				final Calendar startTime = Calendar.getInstance();
				startTime.setTimeInMillis(System.currentTimeMillis());
				startTime.add(Calendar.SECOND, 60);

				alarmMgr.cancel(pIntent);

				if(!is_stop) {
					PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && pm.isDeviceIdleMode()) {
						alarmMgr.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, startTime.getTimeInMillis(), pIntent);
					} else {
						alarmMgr.set(AlarmManager.RTC_WAKEUP, startTime.getTimeInMillis(), pIntent);
					}
				}
			}
		}
		else {
			final PersistableBundle persistableBundle = new PersistableBundle();
			persistableBundle.putLong("checker_timestamp", System.currentTimeMillis()-1000);
			final int alarm_time = GetSendTime(context, defaultSharedPreferences, "10");

			if(alarm_time <= 120) {
				final Calendar startTime = Calendar.getInstance();
				startTime.setTimeInMillis(System.currentTimeMillis());
				startTime.add(Calendar.SECOND, 60);

				if(!is_stop) {
					CustomTools.start_job(context, JobAllTimeGpsChecker.class, persistableBundle, TimeUnit.SECONDS.toMillis(alarm_time), "AllTimeChecker");
				}
			}
		}
	}

	/**
	 * Offline mode means file writing and the offline option are both on; start and stop events
	 * and custom sending are skipped then.
	 */
	public static boolean is_offline_mode(final Context context) {
		final SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		if(defaultSharedPreferences.getBoolean("pref_file_activate_write", false) &&
				defaultSharedPreferences.getBoolean("pref_file_offline", false)) {
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * Broadcasts a command string such as stop, block_start or econom under
	 * rtt_update_activity_intent.
	 */
	public static void UpdateActivity(final Context context, final String sms_command) {
		final Intent intent = new Intent();
		intent.setAction("rtt_update_activity_intent");
		intent.putExtra("sms_command", sms_command);
		context.sendBroadcast(intent);
	}

	/**
	 * Swaps the start and stop button images by command, ignoring case: start disables start and
	 * enables stop, stop does the reverse, and both block commands show both buttons disabled.
	 * Language 2 uses the plain images and language 1 the _en set; any other stored language
	 * leaves the widget unchanged.
	 */
	public static void UpdateWidget(final Context context, final String command) {
		if(PreferenceManager.getDefaultSharedPreferences(context).getString("pref_language", "1").equals("2")) {
			if(command.equalsIgnoreCase("start")) {
				UpdateWidgetButton(context, R.id.widget_btn_start, R.drawable.wd_start_disabled);
				UpdateWidgetButton(context, R.id.widget_btn_stop, R.drawable.wd_stop);
			}
			else if(command.equalsIgnoreCase("stop")) {
				UpdateWidgetButton(context, R.id.widget_btn_stop, R.drawable.wd_stop_disabled);
				UpdateWidgetButton(context, R.id.widget_btn_start, R.drawable.wd_start);
			}
			else if(command.equalsIgnoreCase("block_start") || command.equalsIgnoreCase("block_stop")) {
				UpdateWidgetButton(context, R.id.widget_btn_start, R.drawable.wd_start_disabled);
				UpdateWidgetButton(context, R.id.widget_btn_stop, R.drawable.wd_stop_disabled);
			}
		}
		else if(PreferenceManager.getDefaultSharedPreferences(context).getString("pref_language", "1").equals("1")) {
			if(command.equalsIgnoreCase("start")) {
				UpdateWidgetButton(context, R.id.widget_btn_start, R.drawable.wd_start_disabled_en);
				UpdateWidgetButton(context, R.id.widget_btn_stop, R.drawable.wd_stop_en);
			}
			else if(command.equalsIgnoreCase("stop")) {
				UpdateWidgetButton(context, R.id.widget_btn_stop, R.drawable.wd_stop_disabled_en);
				UpdateWidgetButton(context, R.id.widget_btn_start, R.drawable.wd_start_en);
			}
			else if(command.equalsIgnoreCase("block_start") || command.equalsIgnoreCase("block_stop")) {
				UpdateWidgetButton(context, R.id.widget_btn_start, R.drawable.wd_start_disabled_en);
				UpdateWidgetButton(context, R.id.widget_btn_stop, R.drawable.wd_stop_disabled_en);
			}
		}
	}

	/**
	 * Enables or disables a component of this app by class name; DONT_KILL_APP keeps the process
	 * alive across the change.
	 */
	public static void Widget_State(final Context context, final String widget, final int state) {
		PackageManager pm = context.getPackageManager();
		ComponentName componentName = new ComponentName(context, widget);
		pm.setComponentEnabledSetting(componentName,
				state,
				PackageManager.DONT_KILL_APP);
	}

	/**
	 * Schedules the custom send for full time (service_type 4) only. custom_send_all uses its
	 * stored seconds; otherwise custom_send_dev gives a fixed 10 seconds. Nothing is scheduled for
	 * other types or for a time of 0 or less. Example: custom_send_all off and custom_send_dev on
	 * schedule at 10 seconds.
	 */
	public static void SetSendAlarm(final Context context, final String Tag, final int service_type) {
		final SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		final SharedPreferences.Editor settings_editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		boolean is_custom_send = false;
		int custom_send_time = 0;
		if(service_type == 4) {
			is_custom_send = defaultSharedPreferences.getBoolean("custom_send_all", false);
			if(is_custom_send) {
				String send_time_str_all = defaultSharedPreferences.getString("custom_send_time_all", "0");
				try {
					custom_send_time = Integer.valueOf(send_time_str_all);
				}
				catch(final NumberFormatException e) {
					custom_send_time = 0;
					Logger.e(Tag, "", e, true);
				}
			}
			else {
				if(defaultSharedPreferences.getBoolean("custom_send_dev", false)) {
					is_custom_send = defaultSharedPreferences.getBoolean("custom_send_dev", false);
					custom_send_time = 10;
				}
			}
		}

		if(is_custom_send && custom_send_time > 0) {
			if(!defaultSharedPreferences.getBoolean("pref_job", false)) {
				CustomTools.start_alarm(context, new Intent(context, Alarm_CustomSend.class), Tag, Calendar.SECOND, custom_send_time);
			}
			else {
				CustomTools.start_job(context, JobCustomSend.class, null, TimeUnit.SECONDS.toMillis(custom_send_time), Tag);
			}
		}
	}

	/**
	 * Flips between eco and full time. It copies the target mode's interval into send_interval,
	 * saves the new econom_mode and restarts tracking. Stop and start both get event parameter 0,
	 * so neither sends its own event; a single event 120 is made between them instead. The eco
	 * widget button turns grey when leaving eco and green when entering it.
	 */
	public static void SwitchEcoMode(final Context context, final String Tag, final String event_param) {
		final SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		final SharedPreferences.Editor settings_editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		boolean econom_mode = defaultSharedPreferences.getBoolean("econom_mode", false);
		if(econom_mode) {
			settings_editor.putString("send_interval", defaultSharedPreferences.getString("send_interval_custom", String.valueOf(1)));
			settings_editor.putBoolean("econom_mode", false);
			settings_editor.commit();

			StopTracker(context, false, Tag, "0");
			Events.makeEvent(context, 6, 120, event_param);

			StartSettings startSettings = new StartSettings(context, Tag);
			startSettings.setEventParam("0");
			StartTracker(startSettings);

			final Intent intent = new Intent();
			intent.setAction("update_queue_size_intent");
			context.sendBroadcast(intent);

			UpdateActivity(context, "econom");
			UpdateWidgetButton(context, R.id.widget_btn_eco, R.drawable.wd_battery_grey);
		}
		else if(!econom_mode) {
			settings_editor.putString("send_interval", defaultSharedPreferences.getString("send_interval_econom", String.valueOf(300)));

			settings_editor.putBoolean("econom_mode", true);
			settings_editor.commit();

			StopTracker(context, false, Tag, "0");
			Events.makeEvent(context, 6, 120, event_param);

			StartSettings startSettings = new StartSettings(context, Tag);
			startSettings.setEventParam("0");
			StartTracker(startSettings);
			
			final Intent intent = new Intent();
			intent.setAction("update_queue_size_intent");
			context.sendBroadcast(intent);

			UpdateActivity(context, "econom");
			UpdateWidgetButton(context, R.id.widget_btn_eco, R.drawable.wd_battery_green);
		}
	}

	/**
	 * Sends start event 100 unless the parameter is 0 or offline mode is on.
	 */
	public static void setStartEvent(final Context context, final String event_param) {
		if(!event_param.equals("0")) {
			if(!is_offline_mode(context)) {
				Events.makeEvent(context, 6, 100, event_param);
			}
		}
	}

	/**
	 * Opens the agreement that the payment dialog's check box refers to: the forum page on the
	 * default platform, a warning dialog on any other.
	 */
	public static void AgreementRu(final Activity activity) {
		final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(activity);
		if (settings.getString("m_platform", "").equals("") || settings.getString("m_platform", "").equalsIgnoreCase("gps-platform.example")) {
			Intent intent = new Intent("android.intent.action.VIEW");
			intent.setData(Uri.parse("https://livegpstracks.com/forum/viewtopic.php?f=30&t=601"));
			activity.startActivity(intent);
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(activity.getString(R.string.warning_title));
		builder.setMessage(activity.getString(R.string.add_tracker_law_message));
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialogInterface, int which) {
			}
		});
		builder.show();
	}

	/**
	 * Shows the message under the tariff info title with an OK button that only closes the dialog.
	 */
	public static void showAlertDialog(final Activity activity, final String message) {// функция для вывода диалоговых окон
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(activity.getString(R.string.pref_tariff_info_title));
		builder.setMessage(message);
		builder.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					}
				});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Sends stop event 101 unless the parameter is 0 or offline mode is on. For a running
	 * full-time or eco tracker it also builds a protocol line from the current location object and
	 * hands it to Service_Send with stopself set. Full time first calls sendEventNotification with
	 * 101.
	 */
	public static void setStopEvent(final Context context, final String Tag, final String event_param, final int type) {
		if(!event_param.equals("0")) {
			if(!is_offline_mode(context)) {
				Events.makeEvent(context, 6, 101, event_param);
				if(type == 4) {
					Events.getInstance().sendEventNotification(101);

					final LocationHelper locationHelper = new LocationHelper(context);
					locationHelper.initLocationObject();

					DataProtocol dp = new DataProtocol(context, locationHelper.getLocationObject());
					final ArrayList<String> string_for_send = dp.CreateProtocolString();

					SendCoordToServiceSend(context, string_for_send, 4, true, false, Tag);                                                                  // send stop event
				}
				else if(type == 2) {
					final LocationHelper locationHelper = new LocationHelper(context);
					locationHelper.initLocationObject();

					DataProtocol dp = new DataProtocol(context, locationHelper.getLocationObject());
					final ArrayList<String> string_for_send = dp.CreateProtocolString();

					SendCoordToServiceSend(context, string_for_send, 2, true, false, Tag);
				}
			}
		}
	}

	/**
	 * Plain holder for the cell data written into the coordinate line: lac, cell, mcc, mnc, phone
	 * type and strength. Fields stay 0 or null until set.
	 */
	public static class lbs_info
	{
		private int lac;
		private int cell;
		private String mcc;
		private String mnc;
		private String phone_type;
		private int strength;

		public lbs_info() {

		}

		public void setLac(final int new_lac) {
			lac = new_lac;
		}

		public void setCell(final int new_cell) {
			cell = new_cell;
		}

		public void setMcc(final String new_mcc) {
			mcc = new_mcc;
		}

		public void setMnc(final String new_mnc) {
			mnc = new_mnc;
		}

		public void setPhoneType(final String new_phone_type) {
			phone_type = new_phone_type;
		}

		public void setStrength(final int new_strength) {
			strength = new_strength;
		}

		public int getLac() {
			return lac;
		}

		public int getCell() {
			return cell;
		}

		public String getMcc() {
			return mcc;
		}

		public String getMnc() {
			return mnc;
		}

		public String getPhoneType() {
			return phone_type;
		}

		public int getStrength() {
			return strength;
		}
	}

	/**
	 * Builds one comma-separated coordinate line. objects holds either one Location, giving
	 * position, altitude, bearing, speed and accuracy, or two Doubles for latitude and longitude
	 * only; any other shape leaves the position at 0. Returns an empty string when latitude or
	 * longitude is 0.0. Field order: lat, lon, speed, altitude, bearing, battery level, date,
	 * time, zone hours, unix seconds, satellites, signal, gps_or_lbs, mcc, mnc, lac, cell, a fixed
	 * 0, accuracy flag, send interval, custom send time, a pipe-separated block and a fixed 1.
	 */
	public static String CreateCoordinateString(final Context context, lbs_info lbs_info, int mStrength, int Satellites, String gps_or_lbs, Object... objects) {
		Logger.i("Create string", "Create string", true);

		double lat = 0.0;
		double lon = 0.0;
		double alt = 0.0;
		double speed = 0.0;
		String speed_str = "0.0";
		String alt_str = "0.0";
		String direction_str = "0.0";
		String sbor_str = "0";
		String battery_level_str = "";
		String hdop_str = "0";
		String tarcker_sbor_str = "0";
		Location location = null;
		if(objects.length == 1) {
			if(objects[0] instanceof Location) {
				location = (Location)objects[0];
			}
		}
		else if(objects.length == 2) {
			if(objects[0] instanceof Double) {
				lat = (Double)objects[0];
			}

			if(objects[1] instanceof Double) {
				lon = (Double)objects[1];
			}
		}

		if(location != null) {
			Logger.i("Create string", "Location not null. Add additional params", true);
			lat = location.getLatitude();
			lon = location.getLongitude();
			alt = location.getAltitude();
			// Altitude is rounded up to four decimals, so 123.45678 becomes 123.4568.
			alt = new BigDecimal(alt).setScale(4, RoundingMode.UP).doubleValue();
			alt_str = String.valueOf(alt);
			direction_str = String.valueOf(location.getBearing());
			speed = location.getSpeed();
			// Speed arrives in m/s and is turned into km/h (5 m/s is about 18 km/h), then rounded
			// up to three decimals.
			speed *= 3.6;
			speed = new BigDecimal(speed).setScale(3, RoundingMode.UP).doubleValue();
			speed_str = String.valueOf(speed);
			double hdop = location.getAccuracy();
			// Accuracy is kept twice: the raw metres go into hdop_str, and accuracy divided by 8
			// and rounded up to two decimals goes into tarcker_sbor_str, so accuracy 10 gives 10.0
			// and 1.25.
			hdop = new BigDecimal(hdop / 8.0).setScale(2, RoundingMode.UP).doubleValue();
			hdop_str = String.valueOf((double) location.getAccuracy());
			tarcker_sbor_str = String.valueOf(hdop);
		}

		String string_for_add = "";
		if(lat != 0.0 && lon != 0.0) {
			Logger.i("Create string", "lat & lon not empty.", true);
			final Calendar cal = Calendar.getInstance();
			TimeZone mTimeZone = cal.getTimeZone();
			String lat_str = String.valueOf(lat);
			String lon_str = String.valueOf(lon);

			final long current_moment_millis = System.currentTimeMillis();
			// The zone is whole hours truncated toward zero: an offset of +05:30 gives 19800 s,
			// then 330 min, then 5.
			final int tz_in_seconds = mTimeZone.getOffset(current_moment_millis) / 1000;
			final int tz_in_minutes = tz_in_seconds / 60;
			final int tz_in_hours = tz_in_minutes / 60;
			final String tz = String.valueOf(tz_in_hours);

			SimpleDateFormat sdf_date = new SimpleDateFormat("yyyyMMdd");
			String currentDateandTime = sdf_date.format(new Date(current_moment_millis));
			SimpleDateFormat sdf_time = new SimpleDateFormat("HHmmss");
			String currentTime = sdf_time.format(new Date(current_moment_millis));

			long unix_time = System.currentTimeMillis() / 1000;

			String satellites_count_str = String.valueOf(Satellites);

			// A null receiver returns the last sticky battery broadcast without registering
			// anything.
			Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
			int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
			final int status = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
			final boolean not_charging = status == BatteryManager.BATTERY_STATUS_NOT_CHARGING;
			final int chargePlug = batteryIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
			final boolean usb_charge = chargePlug == BatteryManager.BATTERY_PLUGGED_USB;
			final boolean ac_charge = chargePlug == BatteryManager.BATTERY_PLUGGED_AC;
			// The charging code is 2 on USB, 3 on AC, 1 when the status is not charging, and 0
			// otherwise.
			int sos_status = 0;
			if(usb_charge) {
				sos_status = 2;
			}
			else if(ac_charge) {
				sos_status = 3;
			}
			else if(not_charging) {
				sos_status = 1;
			}

			// Temperature comes in tenths of a degree, so 315 becomes 31.5.
			int temp = batteryIntent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
			float celsiusTemp = temp / 10.0f;

			String strength = "0";
			int signal_strength = mStrength;
			// Signal in dBm from -113 to -51 maps to 0 to 100 with integer division, and values
			// outside that range become 0. Example: -82 gives (31 * 100) / 62 = 50.
			if(signal_strength < -113 || signal_strength > -51) {
				signal_strength = 0;
			}
			else {
				signal_strength = ((signal_strength - (-113)) * 100) / (62);
			}
			strength = String.valueOf(signal_strength);

			boolean is_accuracy = gps_or_lbs.equals("A");
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
			final int send_interval = Commons.GetSendTime(context, settings, "10");

			// The custom send time is reported only in full time with custom_send_all on;
			// otherwise it is 0.
			String send_conf = "0";
			if(!settings.getBoolean("econom_mode", false)) {
				if(settings.getBoolean("custom_send_all", false)) {
					send_conf = settings.getString("custom_send_time_all", "0");
				}
			}
			String tracker_sbort = "1";
			String fake_str = "0";
			String string_status = settings.getString("fake_status", "");
			// fake_status holds timestamp|value. The value is reported only while the entry is
			// younger than three eco intervals, capped at 24 hours; with the default 300 s the
			// window is 900000 ms. A malformed entry reports 0.
			if(string_status != null && !string_status.equals("")) {
				long eco_send_interval = 0;
				String interval_str = settings.getString("send_interval_econom", String.valueOf(300));
				try {
					eco_send_interval = Integer.valueOf(interval_str) * 3 * 1000;
				}
				catch(final NumberFormatException e) {
					Logger.e("Create string", "", e, false);
				}

				// 24 hours is 86400000 ms, so any eco interval above 28800 s hits this cap.
				if(eco_send_interval > 3600000 * 24) {
					eco_send_interval = 3600000 * 24;
				}

				String[] split = string_status.split("\\|");
				try {
					long timestamp = Long.valueOf(split[0]);
					long delta_time = System.currentTimeMillis() - timestamp;
					if(delta_time > eco_send_interval) {
						fake_str = "0";
					}
					else {
						fake_str = split[1];
					}
				}
				catch(final ArrayIndexOutOfBoundsException e) {
					Logger.e("Create string", "", e, false);
					fake_str = "0";
				}
				catch(final NullPointerException e) {
					Logger.e("Create string", "", e, false);
					fake_str = "0";
				}
				catch(final NumberFormatException e) {
					Logger.e("Create string", "", e, false);
					fake_str = "0";
				}
			}
			String app_version = "";
			try {
				app_version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				Logger.e("Create string", "", e, false);
				app_version = "0.0.0";
			}
			// The block ends with 1 when DeviceAdminReceiverImpl is an active device admin, and 0
			// otherwise.
			boolean device_admin = false;
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
				DevicePolicyManager policyManager = (DevicePolicyManager)context.getSystemService(Context.DEVICE_POLICY_SERVICE);
				ComponentName mAdminComponent = new ComponentName(context, DeviceAdminReceiverImpl.class);
				if(policyManager.isAdminActive(mAdminComponent)) {
					device_admin = true;
				}
			}

			battery_level_str = hdop_str + "|" + tarcker_sbor_str + "|" + sos_status + "|" + celsiusTemp + "|" + fake_str + "|" + app_version + "|" + (device_admin ? "1" : "0");

			string_for_add = lat_str + "," + lon_str + "," + speed_str + "," + alt_str + "," + direction_str + "," + String.valueOf(level) + "," +
					currentDateandTime + "," + currentTime + "," + tz + "," + String.valueOf(unix_time) + "," + satellites_count_str + "," + strength + "," + gps_or_lbs + "," +
					lbs_info.getMcc() + "," + lbs_info.getMnc() + "," + String.valueOf(lbs_info.getLac()) + "," +
					String.valueOf(lbs_info.getCell()) + "," + sbor_str + "," + String.valueOf(is_accuracy ? 1 : 0) + "," +
					String.valueOf(send_interval) + "," + send_conf + "," + battery_level_str + "," + tracker_sbort;
			Logger.i("Create string", "String created", true);
		}

		return string_for_add;
	}

	/**
	 * Stops a service of this app only when it is running. From Android O it delivers a
	 * stop_service action through startService and leaves the stopping to the service's handling
	 * of that action; earlier versions call stopService directly.
	 */
	public static void stopService(final Context context, Class<?> service_class) {
		final ComponentName serviceName = new ComponentName(context, service_class);
		if(Service_Manager.isServiceRunning(context, context.getPackageName(), serviceName.getClassName())) {
			if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
				final Intent myIntent = new Intent();
				myIntent.setComponent(serviceName);
				myIntent.setAction("stop_service");
				context.startService(myIntent);
			}
			else {
				final Intent myIntent = new Intent();
				myIntent.setComponent(serviceName);
				context.stopService(myIntent);
			}
		}
	}

	/**
	 * Hands coordinate lines to Service_Send. With restart, a running instance is first told to
	 * stop and then started again. Without it, a stopped service is started with the data, and a
	 * running one receives the data as a coordinate_intent broadcast. Each path that sends
	 * myIntent carries data_to_queue, tracker_type and stopself.
	 */
	public static void SendCoordToServiceSend(final Context context, final ArrayList<String> array, final int required_tracker_type,
			final boolean stopself, final boolean restart, final String tag) {
		Logger.v(tag, "Execute SendCoordToServiceSend with tag = " + tag, false);

		final ComponentName serviceName = new ComponentName(context.getPackageName(), Service_Send.class.getName());
		final Intent myIntent = new Intent();
		myIntent.putStringArrayListExtra("data_to_queue", array);
		myIntent.putExtra("tracker_type", required_tracker_type);
		myIntent.putExtra("stopself", stopself);

		if(restart) {
			if(Service_Manager.isServiceRunning(context, context.getPackageName(), "com.app.realtimetracker.Service_Send")) {
				if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
					Intent intent = new Intent(context, Service_Send.class);
					intent.setAction("stop_service");
					context.startService(intent);
				}
				else {
					final Intent stop_send = new Intent(context, Service_Send.class);
					context.stopService(stop_send);
				}
			}

			Logger.i(tag, "Start send module after restart", true);
			myIntent.setComponent(serviceName);
			if(!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_job", false)) {
				CustomTools.start_service(context, myIntent, 3);
			}
			else {
				CustomTools.start_service(context, "Service_Send", null, StartJobService.class, 3);
			}
		}
		else {
			if(!Service_Manager.isServiceRunning(context, context.getPackageName(), "com.app.realtimetracker.Service_Send")) {
				Logger.i(tag, "Start send module", true);
				myIntent.setComponent(serviceName);
				if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
					context.startForegroundService(myIntent);
				}
				else {
					context.startService(myIntent);
				}
			}
			else {
				Logger.i(tag, "Send message to send module", true);
				myIntent.setAction("coordinate_intent");
				context.sendBroadcast(myIntent);
			}
		}
	}

	/**
	 * Spots a send session that lags behind: returns true when service_session and send_session
	 * differ, then bumps service_session by one on every call. Example: both at 5 give false and
	 * service_session becomes 6; if send_session stays 5, the next call returns true.
	 */
	public static boolean check_send(final Context context) {
		final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		final SharedPreferences.Editor settings_editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		boolean result = false;

		final int current_service_session = settings.getInt("service_session", 0);
		final int current_send_session = settings.getInt("send_session", 0);

		if(current_service_session != current_send_session) {
			result = true;
		}

		settings_editor.putInt("service_session", (current_service_session + 1));
		settings_editor.commit();

		return result;
	}

	/**
	 * Decides whether cell-based coordinates need refreshing. Within 5 minutes of the last lost
	 * GPS fix it answers no; a missing timestamp defaults to 310 seconds ago, so it counts as old.
	 * Otherwise it answers no only when cell and lac match those saved by GetLBSCoordinatesTask,
	 * both cell ids are positive and the saved coordinates are non-zero.
	 */
	public static boolean NeedToUpdate(final Context context, final int current_cellid, final int current_lacid) {
		final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		boolean need_to_update = true;
		int saved_cellid;
		int saved_lacid;

		final long last_no_gps_fix_time = settings.getLong("fix_lost_timestamp", System.currentTimeMillis()-1000*310);
		long delta = System.currentTimeMillis() - last_no_gps_fix_time;
		if(delta < 1000*300) {
			Logger.i("Not module", "fix lost < 5 min", true);
			need_to_update = false;
		}
		else {
			saved_cellid = settings.getInt("cellid", -1);
			saved_lacid = settings.getInt("lacid", -1);
			Logger.i("Not module", "saved cellid = " + String.valueOf(saved_cellid) + "; current cellid = " + String.valueOf(current_cellid), true);
			if(saved_cellid > 0 && current_cellid > 0) {
				if(saved_cellid == current_cellid) {
					if(saved_lacid == current_lacid) {
						final double last_lat = Double.valueOf(settings.getString("last_lat", "0.0"));
						final double last_lon = Double.valueOf(settings.getString("last_lon", "0.0"));
						if(last_lat != 0.0 && last_lon != 0.0) {
							need_to_update = false;
						}
					}
				}
			}
		}

		return need_to_update;
	}

	/**
	 * On Android M and later this turns off SMS control when RECEIVE_SMS is missing, and turns off
	 * file and log writing when the storage permission is missing. Returns 2 when no device
	 * identifier is stored, and 0 otherwise.
	 */
	public static int check_app_permissions(final Context context) {
		final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		final SharedPreferences.Editor settings_editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			if(!CustomTools.check_permission(context, "android.permission.RECEIVE_SMS")) {
				settings_editor.putBoolean("pref_enable_sms", false);
				settings_editor.commit();
			}
			CustomTools.check_permission(context, "android.permission.READ_PHONE_STATE");
			if(!CustomTools.check_permission(context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
				settings_editor.putBoolean("pref_log_mode", false);
				settings_editor.putBoolean("pref_file_activate_write", false);
				settings_editor.commit();
			}
		}

		if(settings.getString("pref_imei", "") == null || settings.getString("pref_imei", "").equals("")) {
			return 2;
		}
		else {
			return 0;
		}
	}

	/**
	 * True only on Android M and later, in Doze, with pref_wakeup_device on, and when the wake-up
	 * mode is 2 or equals check_value; an unparsable mode counts as 0.
	 */
	public static boolean is_wakeup_screen(Context context, int check_value) {
		boolean result = false;
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			PowerManager pM = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

			if (pM.isDeviceIdleMode()) {
				SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
				if(defaultSharedPreferences.getBoolean("pref_wakeup_device", false)) {
					int pref_wakeup_mode = 0;
					try {
						pref_wakeup_mode = Integer.valueOf(defaultSharedPreferences.getString("pref_wakeup_mode", "0"));
					}
					catch(NumberFormatException e) {
					}
					if(pref_wakeup_mode == 2) {
						result = true;
					}
					else if(pref_wakeup_mode == check_value) {
						result = true;
					}
				}
				else {
					Logger.i("Wake up check", "Wake up setting off", true);
				}
			}
			else {
				Logger.i("Wake up check", "Device is not in idle mode", true);
			}
		}
		else {
			Logger.i("Wake up check", "Android version < 23", true);
		}

		return result;
	}

	/**
	 * Opens Activity_EmptyScreen when is_wakeup_screen agrees; the new-task flag lets a
	 * non-activity context start it.
	 */
	public static void wake_up_from_idle(Context context, int check_value) {
		boolean wake_up = is_wakeup_screen(context, check_value);

		if(wake_up) {
			Logger.i("Wake up mode", "Wake up from idle", true);

			Intent i = new Intent(context, Activity_EmptyScreen.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			context.startActivity(i);
		}
	}

	/**
	 * Builds a transparent, cancelable panel dialog from the layout, sized from the activity's
	 * visible frame: 70% by 80% in landscape and 90% by 50% in portrait. Example: a 1080 by 1920
	 * portrait frame gives 972 by 960. Touches outside do not cancel it, other orientations keep
	 * the default size, and the dialog is returned unshown.
	 */
	public static Dialog init_alert(final Context context, final Activity activity, final int inflate_layout) {
		final LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View view = li.inflate(inflate_layout, null, false);

		final Rect displayRectangle = new Rect();
		final Window window = activity.getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
		float k = 1;
		Dialog alert = new Dialog(context, android.R.style.Theme_Panel);
		alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		alert.setContentView(view);
		alert.setCancelable(true);
		alert.setCanceledOnTouchOutside(false);

		if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			alert.getWindow().setLayout((int)(displayRectangle.width() * 0.7f * k), (int)(displayRectangle.height() * 0.8f * k));
		}
		else if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			alert.getWindow().setLayout((int)(displayRectangle.width() * 0.9f * k), (int)(displayRectangle.height() * 0.5f * k));
		}

		return alert;
	}

	public static void LogMessage(String message) {
	}

	/**
	 * Passes the file settings to TrackTools before writing starts. Change type and format come
	 * from preferences (0 when unparsable) and the name is track. The folder is track_folder or,
	 * if that is empty, app_folder plus /track. Format 3 also sets plt code 1.
	 */
	public static void init_file(final Context context) {
		final SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		int file_change_type = 0;
		int file_extention = 0;
		try {
			file_change_type = Integer.valueOf(defaultSharedPreferences.getString("file_change_type", "0"));
		}
		catch(final NumberFormatException e) {
		}
		try {
			file_extention = Integer.valueOf(defaultSharedPreferences.getString("file_format", "0"));
		}
		catch(final NumberFormatException e) {
			Logger.e("init_file", "", e, false);
		}

		if(file_extention == 3) {
			TrackTools.setPltCode(1);
		}

		TrackTools.setFileChangeType(file_change_type);
		TrackTools.setFileExtention(file_extention);
		TrackTools.setFileName("track");
		String new_path = defaultSharedPreferences.getString("track_folder", "");
		if(new_path == null || new_path.equals("")) {
			new_path = defaultSharedPreferences.getString("app_folder", "") + "/track";
		}
		TrackTools.setFilePath(new_path);
	}

	/**
	 * Appends the string plus CRLF as UTF-8 and flushes at once; I/O errors and a null stream are
	 * printed and otherwise ignored.
	 */
	public static void WriteToFile(final FileOutputStream file_stream, final String string) {
		try {
			file_stream.write((string + "\r\n").getBytes("UTF-8"));
			file_stream.flush();
		} catch (final IOException e) {
			e.printStackTrace();
		} catch(final NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the file for appending. With delete_old an existing file is removed first, so writing
	 * starts empty. Returns null when the file cannot be opened.
	 */
	public static FileOutputStream GetFile(final String path, boolean delete_old) {
		File f = new File(path);
		if(delete_old) {
			if(f.exists()) {
				f.delete();
				f = new File(path);
			}
		}
		FileOutputStream result = null;
		try {
			result = new FileOutputStream(f, true);
		} catch (final FileNotFoundException e) {
			e.printStackTrace();
		} catch(final NullPointerException e) {

		}

		return result;
	}

	/**
	 * Closes the stream, ignoring a null stream and printing close errors.
	 */
	public static void CloseFile(final FileOutputStream file_stream) {
		try {
			file_stream.close();
		} catch (final IOException e) {
			e.printStackTrace();
		} catch(final NullPointerException e) {

		}
	}

	/**
	 * Lists the scheduler actions as name and code objects: 3000 full start, 3001 eco start, 3002
	 * stop, 3003 send, 3004 one coordinate and 3006 health check, plus the SMS action when
	 * SmsUtils supplies one. On a JSON error the array is returned as far as it got.
	 */
	public static JSONArray getScheduleActionsArray(Context context) {
		JSONArray array = new JSONArray();

		try {
			JSONObject full_obj = new JSONObject();
			full_obj.put("action_name", context.getString(R.string.schedule_action_start_full));
			full_obj.put("action_code", 3000);

			JSONObject eco_obj = new JSONObject();
			eco_obj.put("action_name", context.getString(R.string.schedule_action_start_eco));
			eco_obj.put("action_code", 3001);

			JSONObject stop_obj = new JSONObject();
			stop_obj.put("action_name", context.getString(R.string.schedule_action_stop));
			stop_obj.put("action_code", 3002);

			JSONObject send_obj = new JSONObject();
			send_obj.put("action_name", context.getString(R.string.schedule_action_send));
			send_obj.put("action_code", 3003);

			JSONObject one_coord = new JSONObject();
			one_coord.put("action_name", context.getString(R.string.schedule_action_one_coord));
			one_coord.put("action_code", 3004);

			JSONObject check_health = new JSONObject();
			check_health.put("action_name", context.getString(R.string.schedule_action_check_health));
			check_health.put("action_code", 3006);

			array.put(full_obj);
			array.put(eco_obj);
			array.put(stop_obj);
			array.put(send_obj);
			array.put(one_coord);
			array.put(check_health);

			JSONObject sms_action = SmsUtils.addSchedulerSmsAction(context);
			if(sms_action != null) {
				array.put(sms_action);
			}
		}
		catch(JSONException e) {}

		return array;
	}

	/**
	 * Records check_state_timestamp, opens the check screen in a new task, and schedules the check
	 * receiver or job after pref_checkstate_wait_time minutes, or 10 when that value is
	 * unparsable.
	 */
	public static void startCheckState(final Context context, String Tag) {
		final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		final SharedPreferences.Editor settings_editor = PreferenceManager.getDefaultSharedPreferences(context).edit();

		settings_editor.putLong("check_state_timestamp", System.currentTimeMillis());
		settings_editor.commit();

		Intent intent = new Intent(context, Activity_CheckState.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);

		int checkstate_time = 10;
		try {
			checkstate_time = Integer.valueOf(settings.getString("pref_checkstate_wait_time", "10"));
		}
		catch(final NumberFormatException e) {
			Logger.e(Tag, "", e, true);
		}
		if(!settings.getBoolean("pref_job", false)) {
			final Intent settings_intent = new Intent(context, Receiver_CheckState.class);
			CustomTools.start_alarm(context, settings_intent, Tag, Calendar.MINUTE, checkstate_time);
		}
		else {
			CustomTools.start_job(context, JobCheckState.class, null, TimeUnit.MINUTES.toMillis(checkstate_time), Tag);
		}
	}

	/**
	 * Requests the tracker's share codes with act tracker_getcodes. The login and an MD5 of the
	 * stored password go as form fields, and app rtt is added for this package. Returns the raw
	 * response for the caller to parse.
	 */
	public static String getTrackerLinks(final Context context, String imei) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		String result = "";
		HashMap<String, String> link_params = new HashMap<String, String>();
		link_params.put("username", pref.getString("pref_lgt_login", ""));
		String pass = pref.getString("pref_lgt_passwd", "");
		pass = CustomTools.getMD5String(pass);
		link_params.put("passmd", pass);
		link_params.put("v", "1");
		link_params.put("act", "tracker_getcodes");
		link_params.put("imei", imei);
		if(context.getPackageName().contains("realtimetracker")) {
			link_params.put("app", "rtt");
		}

		result = HttpTools.get_https_post_response(context, "https://gps-platform.example/phpb/tparam.php", link_params);

		return result;
	}

	/**
	 * Maps platform error codes to messages; any code not listed gets the load-timeout text.
	 */
	public static String getTparamError(final Context context, final int error) {
		switch(error) {
			case 1001: {
				return context.getString(R.string.tracker_error_1001);
			}
			case 1002: {
				return context.getString(R.string.tracker_error_1002);
			}
			case 1003: {
				return context.getString(R.string.tracker_error_1003);
			}
			case 1004: {
				return context.getString(R.string.tracker_error_1004);
			}
			case 1005: {
				return context.getString(R.string.tracker_error_1005);
			}
			case 1006: {
				return context.getString(R.string.tracker_error_1006);
			}
			case 1007: {
				return context.getString(R.string.tracker_error_1007);
			}
			case 1008: {
				return context.getString(R.string.tracker_error_1008);
			}
			case 1009: {
				return context.getString(R.string.tracker_error_1009);
			}
			case 1010: {
				return context.getString(R.string.tracker_error_1010);
			}
			case 1011: {
				return context.getString(R.string.tracker_error_1011);
			}
			case 1012: {
				return context.getString(R.string.tracker_error_1012);
			}
			case 1016: {
				return context.getString(R.string.tracker_error_1016);
			}
			case 1017: {
				return context.getString(R.string.tracker_error_1017);
			}
			case 1018: {
				return context.getString(R.string.tracker_error_1018);
			}
			case 1019: {
				return context.getString(R.string.tracker_error_1019);
			}
			case 1033: {
				return context.getString(R.string.tracker_error_1033);
			}
			case 1034: {
				return context.getString(R.string.tracker_error_1034);
			}
			case 1035: {
				return context.getString(R.string.tracker_error_1035);
			}
			case 1036: {
				return context.getString(R.string.tracker_error_1036);
			}
			case 1043: {
				return context.getString(R.string.tracker_error_1043);
			}
			case 1044: {
				return context.getString(R.string.tracker_error_1044);
			}
			default: {
				return context.getString(R.string.device_load_timeout_error);
			}
		}
	}

	/**
	 * Deletes one share code with act tracker_deletecode, using the same credential fields as
	 * getTrackerLinks.
	 */
	public static String deleteTrackerLink(final Context context, String imei, String id) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		String result = "";
		HashMap<String, String> link_params = new HashMap<String, String>();
		link_params.put("username", pref.getString("pref_lgt_login", ""));
		String pass = pref.getString("pref_lgt_passwd", "");
		pass = CustomTools.getMD5String(pass);
		link_params.put("passmd", pass);
		link_params.put("v", "1");
		link_params.put("act", "tracker_deletecode");
		link_params.put("imei", imei);
		link_params.put("code", id);
		if(context.getPackageName().contains("realtimetracker")) {
			link_params.put("app", "rtt");
		}

		result = HttpTools.get_https_post_response(context, "https://gps-platform.example/phpb/tparam.php", link_params);

		return result;
	}

	/**
	 * Creates a share code when type is 0 (tracker_addcode) and otherwise changes code id
	 * (tracker_changecode). pass is the code's own password, separate from the account password
	 * hashed into passmd; the numeric flags are sent as decimal strings.
	 */
	public static String addTrackerLink(final Context context, String imei, String comment, String pass,
			String datestart, String timestart, String datestop, String timestop, int netlink, int notrack, int chat, int type, String id) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		String result = "";
		HashMap<String, String> link_params = new HashMap<String, String>();
		link_params.put("username", pref.getString("pref_lgt_login", ""));
		String cur_pass = pref.getString("pref_lgt_passwd", "");
		cur_pass = CustomTools.getMD5String(cur_pass);
		link_params.put("passmd", cur_pass);
		link_params.put("v", "1");
		if(type == 0) {
			link_params.put("act", "tracker_addcode");
		}
		else {
			link_params.put("act", "tracker_changecode");
			link_params.put("code", id);
		}
		link_params.put("imei", imei);
		link_params.put("comment", comment);
		link_params.put("pass", pass);
		link_params.put("datestart", datestart);
		link_params.put("datestop", datestop);
		link_params.put("timestart", timestart);
		link_params.put("timestop", timestop);
		link_params.put("networklink", String.valueOf(netlink));
		link_params.put("chat", String.valueOf(chat));
		link_params.put("notrack", String.valueOf(notrack));
		if(context.getPackageName().contains("realtimetracker")) {
			link_params.put("app", "rtt");
		}

		result = HttpTools.get_https_post_response(context, "https://gps-platform.example/phpb/tparam.php", link_params);

		return result;
	}

	/**
	 * True when any task the system reports has a base activity from this package.
	 */
	public static boolean isAppRunning(final Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(Integer.MAX_VALUE);
		for(ActivityManager.RunningTaskInfo task : tasks) {
			if(context.getPackageName().equalsIgnoreCase(task.baseActivity.getPackageName())) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Hides the soft keyboard using the focused view's window token, or a new View when nothing
	 * has focus.
	 */
	public static void hideKeyboard(final Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		View view = activity.getCurrentFocus();
		if(view == null) {
			view = new View(activity);
		}
		imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Rewrites screen_name in screens_table with localized names, matched by the class name in
	 * column 4 and the id in column 0; rows with other class names are left alone. The loop reads
	 * the first row before any check, so it expects at least one row.
	 */
	public static void loadScreens(final Context context) {
		Cursor cursor = SQL_DataBaseManager.getInstance().openDatabase().rawQuery("SELECT * FROM screens_table", null);
		cursor.moveToFirst();
		do {
			String screen_class = cursor.getString(4);
			String screen_name = null;
			if(screen_class.equalsIgnoreCase("FragmentSos")) {
				screen_name = context.getString(R.string.screen_sos);
			}
			else if(screen_class.equalsIgnoreCase("FragmentCheckState")) {
				screen_name = context.getString(R.string.screen_check);
			}
			else if(screen_class.equalsIgnoreCase("FragmentOdometr")) {
				screen_name = context.getString(R.string.screen_state);
			}
			else if(screen_class.equalsIgnoreCase("FragmentEmptyScreen")) {
				screen_name = context.getString(R.string.screen_empty);
			}
			else if(screen_class.equalsIgnoreCase("ParamsFragment")) {
				screen_name = context.getString(R.string.screen_parameters);
			}
			else if(screen_class.equalsIgnoreCase("MapFragment")) {
				screen_name = context.getString(R.string.screen_map);
			}

			if(screen_name != null) {
				// quotes are doubled so that localized names cannot break the statement
				SQL_DataBaseWrapper.ExecuteQuery("UPDATE screens_table SET screen_name = '" + screen_name.replace("'", "''") +
						"' WHERE _id='" + cursor.getString(0) + "'");
			}
		} while(cursor.moveToNext());
		cursor.close();
		SQL_DataBaseManager.getInstance().closeDatabase();
	}

	/**
	 * Classifies the active connection: - when there is none or it is not connected, WIFI for
	 * Wi-Fi, a generation from the mobile subtype number, Mobile for unlisted subtypes and ? for
	 * other transports.
	 */
	public static String getNetworkClass(final Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if(info == null || !info.isConnected()) {
			return "-";
		}
		if(info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "WIFI";
		}
		if(info.getType() == ConnectivityManager.TYPE_MOBILE) {
			switch(info.getSubtype()) {
				case 1:
				case 2:
				case 4:
				case 7:
				case 11:
				case 16:
					return "2G";
				case 3:
				case 5:
				case 6:
				case 8:
				case 9:
				case 10:
				case 12:
				case 14:
				case 15:
				case 17:
					return "3G";
				case 13:
				case 18:
				case 19:
					return "4G";
				case 20:
					return "5G";
				default:
					return "Mobile";
			}
		}

		return "?";
	}

	/**
	 * ContextWrapper whose static setLocale returns a wrapper around a context configured for the
	 * app's language.
	 */
	public static class ContextUtils extends ContextWrapper {
		public ContextUtils(Context base) {
			super(base);
		}

		/**
		 * Resolves the language like initLocale: stored 1 is English and 2 is Russian. A missing,
		 * unparsable or zero value picks from the system language and stores that pick, and any
		 * other number gives English. From N_MR1 a new configuration context is created and
		 * wrapped; earlier versions update the given context's resources in place.
		 */
		public static ContextWrapper setLocale(Context context) {
			int setlang = 0;

			Resources res = context.getResources();
			Configuration config = res.getConfiguration();
			SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
			if(defaultSharedPreferences.contains("pref_language")) {
				try {
					setlang = Integer.valueOf(defaultSharedPreferences.getString("pref_language", context.getResources().getStringArray(R.array.language_int_values)[0]));
				} catch (NumberFormatException e) {
					e.printStackTrace();
					setlang = 0;
				}
			}

			String lang = "ru";
			if(setlang == 0) {
				int value;
				String language_local = "en";

				String default_lang;
				if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					default_lang = Resources.getSystem().getConfiguration().getLocales().get(0).getLanguage();
				}
				else {
					default_lang = Resources.getSystem().getConfiguration().locale.getLanguage();
				}
				if(default_lang.equals("ru") || default_lang.equals("be") || default_lang.equals("uk")) {
					Logger.v("SetDefaultLocale", "Value rus", false);
					value = Integer.valueOf(context.getResources().getStringArray(R.array.language_int_values)[1]);
					language_local = "ru";
				}
				else {
					Logger.v("SetDefaultLocale", "Value en", false);
					value = Integer.valueOf(context.getResources().getStringArray(R.array.language_int_values)[0]);
					language_local = "en";
				}

				// Stores the numeric value itself, for example "2", so the next call reads it as a
				// stored choice.
				defaultSharedPreferences.edit().putString("pref_language", String.valueOf(value)).commit();
				lang = language_local;
			}
			else if(setlang == 1) {
				lang = "en";
			}
			else if(setlang == 2) {
				lang = "ru";
			}
			else {
				lang = "en";
			}

			Locale locale = new Locale(lang);
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
				LocaleList localeList = new LocaleList(locale);
				LocaleList.setDefault(localeList);
				config.setLocales(localeList);
			} else {
				config.locale = locale;
			}

			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N_MR1) {
				context = context.createConfigurationContext(config);
			} else {
				res.updateConfiguration(config, res.getDisplayMetrics());
			}

			return new ContextUtils(context);
		}
	}

	/**
	 * Looks up coordinates for a cell on the platform and stores them where NeedToUpdate reads
	 * them. The result reaches delegate on the main thread, and a null delegate is ignored.
	 */
	public static class GetLBSCoordinatesTask extends AsyncTask<Void, Void, Boolean> {
		private Context m_Context;
		private String cell_id = "";
		private String lacid = "";
		private String MCC = "";
		private String MNC = "";
		public AsyncTaskComplete delegate = null;

		public GetLBSCoordinatesTask(Context mContext, lbs_info info) {
			m_Context = mContext;
			cell_id = String.valueOf(info.getCell());
			lacid = String.valueOf(info.getLac());
			MCC = info.getMcc();
			MNC = info.getMnc();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			boolean response = false;
			SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(m_Context);
			// mcc, mnc, cell and lac go into the query as they are; only the login and the device
			// identifier are URL-encoded.
			String url = "https://gps-platform.example/lbs.php?mcc=" + MCC + "&mnc=" + MNC + "&cellid=" + cell_id + "&lac=" + lacid +
					"&username=" + Uri.encode(defaultSharedPreferences.getString("pref_lgt_login", "")) + "&imei=" + Uri.encode(defaultSharedPreferences.getString("pref_imei", ""));
			InputStream stream = HttpTools.HttpsGetRequest(url);
			if(stream != null) {
				final String Tag = "RTT_GetLBSCoordinatesTask";
				Logger.i(Tag, "update complete", true);
				try {
					final XmlPullParser parser = Xml.newPullParser();
					parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
					parser.setInput(stream, null);
					parser.nextTag();
					// The reply must open with a location element. Each coordinates child
					// overwrites last_lat, last_lon, cellid and lacid, and response becomes true
					// at the first one.
					parser.require(XmlPullParser.START_TAG, "", "location");
					while (parser.next() != XmlPullParser.END_TAG) {
						if (parser.getEventType() != XmlPullParser.START_TAG) {
							continue;
						}
						String name = parser.getName();
						if (name.equals("coordinates")) {
							final String latitude = parser.getAttributeValue(null, "latitude");
							final String longitude = parser.getAttributeValue(null, "longitude");
							final SharedPreferences.Editor settings_editor = PreferenceManager.getDefaultSharedPreferences(m_Context).edit();
							settings_editor.putString("last_lat", latitude);
							settings_editor.putString("last_lon", longitude);
							try {
								settings_editor.putInt("cellid", Integer.valueOf(cell_id));
								settings_editor.putInt("lacid", Integer.valueOf(lacid));
							} catch (final NumberFormatException e) {
								Logger.e(Tag, "NumberFormatException save new cell id. value " + cell_id, e, true);
							}
							settings_editor.commit();
							response = true;
						}
					}
				}
				catch (final XmlPullParserException e) {
					Logger.e(Tag, "XmlPullParserException", e, true);
				}
				catch (final IOException e) {
					Logger.e(Tag, "IOException", e, true);
				}
				finally {
					try {
						stream.close();
					}
					catch (final IOException e) {
						Logger.e(Tag, "IOException", e, true);
					}
				}
			}
			else {
				final String Tag = "RTT_GetLBSCoordinatesTask";
				Logger.i(Tag, "update fail", true);
			}

			return response;
		}

		@Override
		protected void onPostExecute(Boolean response) {
			super.onPostExecute(response);
			try {
				delegate.processYandexFinish(response);
			}
			catch (final NullPointerException e) {
			}
		}
	}

	/**
	 * Reads the pin and restriction flags from the apppass string. "0" leaves everything off; any
	 * other value must hold at least nine characters, read by position: 8 pin, 7 account, 6 link
	 * (1 or 2), 5 control, 4 settings. Example: "000011211" enables the pin plus the account,
	 * control and settings limits, and gives link 2.
	 */
	public static class PincodeParams {
		private Context context;
		private SharedPreferences preferences;

		private boolean pinEnable;
		private boolean accountDeny;
		private int linkDeny;
		private boolean controlDeny;
		private boolean settingsDeny;

		public PincodeParams(Context context) {
			this.context = context;
			this.preferences = PreferenceManager.getDefaultSharedPreferences(context);

			String apppass = preferences.getString("apppass", "0");

			boolean pin_mode = false;
			boolean account_deny = false;
			int link_deny = 0;
			boolean control_deny = false;
			boolean setting_deny = false;

			if(!apppass.equals("0")) {
				char[] app_array = apppass.toCharArray();
				if(app_array[8] == '1') {
					pin_mode = true;
				}
				if(app_array[7] == '1') {
					account_deny = true;
				}
				if (app_array[6] == '1') {
					link_deny = 1;
				}
				if (app_array[6] == '2') {
					link_deny = 2;
				}
				if (app_array[5] == '1') {
					control_deny = true;
				}
				if (app_array[4] == '1') {
					setting_deny = true;
				}
			}

			pinEnable = pin_mode;
			accountDeny = account_deny;
			linkDeny = link_deny;
			controlDeny = control_deny;
			settingsDeny = setting_deny;
		}

		public boolean isPinEnable() {
			return pinEnable;
		}

		public boolean isAccountDeny() {
			return accountDeny;
		}

		public int getLinkDeny() {
			return linkDeny;
		}

		public boolean isControlDeny() {
			return controlDeny;
		}

		public boolean isSettingsDeny() {
			return settingsDeny;
		}
	}

	/**
	 * The privacy policy is required only for an empty or default platform. If it is not yet
	 * accepted, FirstRunActivity opens in mode 3 with the request code and false is returned;
	 * other platforms pass at once.
	 */
	public static boolean checkPolicy(final Activity context, int requestCode) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		if(settings.getString("m_platform", "").equals("") ||
				settings.getString("m_platform", "").equalsIgnoreCase("gps-platform.example")) {
			boolean resultPolicy = settings.getBoolean("privacy_policy", false);
			if(!resultPolicy) {
				FirstRunActivity.startForResult(context, 3, requestCode);
			}

			return resultPolicy;
		}
		else {
			return true;
		}
	}

	/**
	 * Fragment version of checkPolicy; the first-run screen is started from the fragment.
	 */
	public static boolean checkPolicy(final Fragment context, int requestCode) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context.getContext());
		if(settings.getString("m_platform", "").equals("") ||
				settings.getString("m_platform", "").equalsIgnoreCase("gps-platform.example")) {
			boolean resultPolicy = settings.getBoolean("privacy_policy", false);
			if(!resultPolicy) {
				FirstRunActivity.startForResult(context, 3, requestCode);
			}

			return resultPolicy;
		}
		else {
			return true;
		}
	}

	/**
	 * Applies the same rule as checkPolicy without opening anything; StartTracker uses it to
	 * refuse a start.
	 */
	public static boolean isPolicy(final Context context) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		if(settings.getString("m_platform", "").equals("") ||
				settings.getString("m_platform", "").equalsIgnoreCase("gps-platform.example")) {
			boolean resultPolicy = settings.getBoolean("privacy_policy", false);
			return resultPolicy;
		}
		else {
			return true;
		}
	}

	/**
	 * Posts notification 30000 saying the privacy policy blocks tracking, on the same channel and
	 * with the same tap action as the identifier error notification.
	 */
	public static void showPolicyNotification(Context context) {
		final NotificationManagerCompat managerCompat = NotificationManagerCompat.from(context);

		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
			final String NOTIFICATION_CHANNEL_ID = "Service_TimeGPS";
			String channelName = context.getString(R.string.notification_main_service_channel);
			NotificationChannel mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_DEFAULT);
			managerCompat.createNotificationChannel(mChannel);
		}

		Intent i = new Intent(context, Activity_RealTimeTracker.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, i, 0);

		final NotificationCompat.Builder builder =
				new NotificationCompat.Builder(context, "Service_TimeGPS")
						.setSmallIcon(R.drawable.gps_indicator_red)
						.setContentTitle(context.getString(R.string.app_name))
						.setContentText(context.getString(R.string.policy_error_text))
						.setPriority(NotificationCompat.PRIORITY_HIGH)
						.setContentIntent(contentIntent)
						.setStyle(new NotificationCompat.BigTextStyle().bigText(context.getString(R.string.policy_error_text)))
						.setAutoCancel(true);
		managerCompat.notify(30000, builder.build());
	}

	/**
	 * Gives the great-circle distance in metres by the spherical law of cosines on a sphere of
	 * radius 6366000 m, where 57.29578 is degrees per radian. The first two products combine to
	 * cos(lat1) cos(lat2) cos(lon1 - lon2). Rounding can push the acos argument just above 1,
	 * giving NaN, which becomes 0. Example: one degree of latitude along a meridian is about
	 * 111100 m.
	 */
	public static double distanceBetween(double latitudeFrom, double longitudeFrom, double latitudeTo, double longitudeTo)
    {
        double rad = 6366000; //радиус Земли в метрах
        double deg_in_rad = 57.29578F;

        double rlat1 = latitudeFrom/deg_in_rad;
        double rlat2 = latitudeTo/deg_in_rad;

        double rlong1 = longitudeFrom/deg_in_rad;
        double rlong2 = longitudeTo/deg_in_rad;

        double result = rad * Math.acos(Math.cos(rlat1) * Math.cos(rlong1) * Math.cos(rlat2) * Math.cos(rlong2) +
        		Math.cos(rlat1) * Math.sin(rlong1) * Math.cos(rlat2) * Math.sin(rlong2)+Math.sin(rlat1) * Math.sin(rlat2));

		if(Double.valueOf(result).isNaN()) {
			result = 0;
		}

        return result;
    }

    /**
     * Shows a snackbar linking to the Wi-Fi screen when the switch is on and any saved network
     * event has every bit of block_type in its block mask. Example: mask 6 with block_type 2
     * matches, because 6 & 2 is 2.
     */
    public static void showBlockNotification(final Context context, final View view, byte block_type) {
    	SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);

		boolean switch_enabled = settings.getBoolean("wifi_switch_enabled", true);
		String save_items = settings.getString("wifi_actions", "");
		List<Activity_WiFi.NetworkEvent> list = new ArrayList<>();
		boolean is_network_links = false;
		if(switch_enabled && save_items != null) {
			if(save_items.length() != 0) {
				Gson gson = new Gson();
				list = gson.fromJson(save_items, new TypeToken<ArrayList<Activity_WiFi.NetworkEvent>>(){}.getType());
				if(list != null && list.size() != 0) {
					Iterator<Activity_WiFi.NetworkEvent> iterator = list.iterator();
					int block_links = 0;
					while (iterator.hasNext()) {
						Activity_WiFi.NetworkEvent item = iterator.next();
						if((item.getBlock() & block_type) == block_type) {
							block_links++;
						}
					}

					if(block_links > 0) {
						is_network_links = true;
					}
				}
			}
		}

		if(is_network_links) {
			Snackbar snackbar = Snackbar
					.make(view, context.getString(R.string.accel_block_notification), Snackbar.LENGTH_LONG)
					.setAction(R.string.go_btn_text, new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Intent intent = new Intent(context, Activity_WiFi.class);
							context.startActivity(intent);
						}
					});
			snackbar.show();
		}
	}

	/**
	 * Reads the saved lock_ext_modes_item as a NetworkEvent; returns null when nothing is stored.
	 */
	public static Activity_WiFi.NetworkEvent getBlockEvent(final Context context) {
		Activity_WiFi.NetworkEvent object = null;
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		String item = settings.getString("lock_ext_modes_item", "");
		if(item != null) {
			if(item.length() != 0) {
				Gson gson = new Gson();
				object = gson.fromJson(item, Activity_WiFi.NetworkEvent.class);
			}
		}

		return object;
	}

	/**
	 * True when block_links has every bit of check_mode and the Wi-Fi switch is on, which is its
	 * default. Example: links 5 with mode 4 give 4, so blocked; mode 2 gives 0, so not blocked.
	 */
	public static boolean isModeBlocked(final Context context, byte block_links, int check_mode) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);

		boolean network_link_blocked = ((block_links & check_mode) == check_mode);
		boolean switch_enabled = settings.getBoolean("wifi_switch_enabled", true);

		return network_link_blocked && switch_enabled;
	}

	/**
	 * Makes the view visible, then slides it up from one view height below into place over 300 ms
	 * after a 1 s delay, keeping the end position; the listener, if given, follows the animation.
	 */
	public static void animationSlideUp(final View view, Animation.AnimationListener listener) {
		view.setVisibility(View.VISIBLE);
		TranslateAnimation animation = new TranslateAnimation(0, 0, view.getHeight(), 0);
		animation.setDuration(300);
		animation.setFillAfter(true);
		animation.setStartOffset(1000);

		if(listener != null) {
			animation.setAnimationListener(listener);
		}
		view.startAnimation(animation);
	}

	/**
	 * Slides the view down by its own height over 300 ms, then clears the animation and makes it
	 * INVISIBLE, so it keeps its layout space.
	 */
	public static void animationSlideDown(final View view) {
		TranslateAnimation animate = new TranslateAnimation(0, 0, 0, view.getHeight());
		animate.setDuration(300);
		animate.setFillAfter(true);
		view.startAnimation(animate);
		animate.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				view.clearAnimation();
				view.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
	}

	/**
	 * Opens the system screen for this package's auto-revoke permission setting.
	 */
	public static void disableAutoResetPermissions(Context context) {
		context.getPackageManager();
		final Intent intent = new Intent("android.intent.action.AUTO_REVOKE_PERMISSIONS");
		intent.setData(Uri.parse("package:" + context.getPackageName()));
		context.startActivity(intent);
	}

	/**
	 * Toggles the soft keyboard with SHOW_FORCED and prints any exception.
	 */
	public static void showKeyboard(final Activity activity) {
		try {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Counts other installed packages that request ACCESS_MOCK_LOCATION, logging each one;
	 * packages that vanish during the scan are logged and skipped. Returns true when at least one
	 * is found.
	 */
	public static boolean checkForAllowMockLocationsApps(Context context, String Tag) {
		int count = 0;

		PackageManager pm = context.getPackageManager();
		List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
		for (ApplicationInfo applicationInfo : packages) {
			try {
				PackageInfo packageInfo = pm.getPackageInfo(applicationInfo.packageName,PackageManager.GET_PERMISSIONS);
				String[] requestedPermissions = packageInfo.requestedPermissions;

				if (requestedPermissions == null) {
					continue;
				}
				for (int i = 0; i < requestedPermissions.length; i++) {
					if (requestedPermissions[i].equals("android.permission.ACCESS_MOCK_LOCATION")
							&& !applicationInfo.packageName.equals(context.getPackageName())) {
						count++;
						Logger.v(Tag, "Found mock app: " + applicationInfo.packageName, false);
					}
				}
			}
			catch (PackageManager.NameNotFoundException e) {
				Logger.e(Tag, "Got exception " + e.getMessage(), false);
			}
		}
		return count > 0;
	}

	/**
	 * From Android 4.3 the fix's own mock flag decides, giving false for a null location; before
	 * that, the secure mock-location setting decides and any value other than 0 counts as mock.
	 */
	public static boolean isMock(final Context context, final Location location) {
		boolean res;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			res = location != null && location.isFromMockProvider();
		}
		else {
			String mockLocation = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION);
			res = !mockLocation.equals("0");
		}

		return res;
	}

	/**
	 * Opens AddDeviceActivity with the login and the hosting flag through the launcher, unless
	 * add_device_running is already true. The flag is set after launching and is not cleared here,
	 * so further calls do nothing while it stays true.
	 */
	public static void addDeviceActivity(final Activity activity, final String login, final boolean hosting, final ActivityResultLauncher<Intent> toAddDeviceActivity) {
		boolean adding = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("add_device_running", false);
		if(!adding) {
			Intent intent = new Intent(activity, AddDeviceActivity.class);
			intent.putExtra("message", login);
			intent.putExtra("hosting", hosting);
			toAddDeviceActivity.launch(intent);
			PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("add_device_running", true).commit();
		}
	}

	/**
	 * Runs WifiService when any trigger is set: Wi-Fi actions with the switch on, a power-on or
	 * power-off event, or a non-zero power connected or disconnected setting. A running instance
	 * is stopped first so it starts afresh; with no trigger, a running instance is only stopped.
	 */
	public static void startWifiService(final Context context) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);

		Intent wifi_service = new Intent(context, WifiService.class);
		if((settings.getString("wifi_actions", "").length() != 0 && settings.getBoolean("wifi_switch_enabled", false)) ||
				settings.getBoolean("pref_event_poweron", false) || settings.getBoolean("pref_event_poweroff", false) ||
				!settings.getString("power_connected", "0").equals("0") || !settings.getString("power_disconnected", "0").equals("0")) {
			if(Service_Manager.isServiceRunning(context, context.getPackageName(), "com.app.rtt.gcm.WifiService")) {
				context.stopService(wifi_service);
			}
			if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
				context.startForegroundService(wifi_service);
			}
			else {
				context.startService(wifi_service);
			}
		}
		else {
			if(Service_Manager.isServiceRunning(context, context.getPackageName(), "com.app.rtt.gcm.WifiService")) {
				context.stopService(wifi_service);
			}
		}
	}

	/**
	 * Holder for one share link as listed: device, code, id, dates, comment, password and flags.
	 * Strings start empty, flags start at 0, shown starts true, valid false and icon 1.
	 */
	public static class Link {
		private String deviceName = "";
		private String deviceModel = "";
		private String pass = "";
		private String stop = "";
		private String start = "";
		private String comment = "";
		private String code = "";
		private String id = "";
		private int notrack = 0;
		private int chat = 0;
		private int networklink = 0;
		private boolean valid = false;
		private boolean shown = true;
		private int icon = 1;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public String getComment() {
			return comment;
		}

		public void setComment(String comment) {
			this.comment = comment;
		}

		public String getStart() {
			return start;
		}

		public void setStart(String start) {
			this.start = start;
		}

		public String getStop() {
			return stop;
		}

		public void setStop(String stop) {
			this.stop = stop;
		}

		public int getNotrack() {
			return notrack;
		}

		public void setNotrack(int notrack) {
			this.notrack = notrack;
		}

		public int getChat() {
			return chat;
		}

		public void setChat(int chat) {
			this.chat = chat;
		}

		public String getPass() {
			return pass;
		}

		public void setPass(String pass) {
			this.pass = pass;
		}

		public int getNetworklink() {
			return networklink;
		}

		public void setNetworklink(int networklink) {
			this.networklink = networklink;
		}

		public boolean isShown() {
			return shown;
		}

		public void setShown(boolean shown) {
			this.shown = shown;
		}

		public boolean isValid() {
			return valid;
		}

		public void setValid(boolean valid) {
			this.valid = valid;
		}

		public String getDeviceName() {
			return deviceName;
		}

		public void setDeviceName(String deviceName) {
			this.deviceName = deviceName;
		}

		public String getDeviceModel() {
			return deviceModel;
		}

		public void setDeviceModel(String deviceModel) {
			this.deviceModel = deviceModel;
		}

		public int getIcon() {
			return icon;
		}

		public void setIcon(int icon) {
			this.icon = icon;
		}
	}
}
