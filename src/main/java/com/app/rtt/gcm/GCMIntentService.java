/*
 * Handles one server command check per start. It goes foreground on API 26 and up, then requires
 * the privacy policy, the pref_server_control switch and non-empty extras before posting action
 * "4" through connect_to_lgt and reading the "result" code with GetServerAnswerCode. Codes 1000 to
 * 1006 and 1009 show and log a message, and 1001 to 1003 are also broadcast. Code 1007 imports
 * settings fetched with action "12" and restarts a running tracker, 1008 exports settings with
 * action "22", and 1010 fetches a command with action "72" and carries it out. connect_to_lgt and
 * GetServerAnswerCode are static helpers, and PostParams carries extra POST fields.
 */
package com.app.rtt.gcm;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;

import androidx.preference.PreferenceManager;

import com.app.realtimetracker.Activity_OK_Alert;
import com.app.realtimetracker.Activity_RealTimeTracker;
import com.app.realtimetracker.Commons;
import com.app.realtimetracker.R;
import com.app.realtimetracker.Service_Manager;
import com.app.realtimetracker.StartSettings;
import com.app.realtimetracker.StopService;
import com.app.rtt.events.Events;
import com.app.rtt.settings.Settings_Export;
import com.app.rtt.settings.Settings_Import;
import com.lib.customtools.CustomTools;
import com.lib.customtools.HttpTools;
import com.lib.customtools.MultipartUtility;
import com.lib.logger.Logger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GCMIntentService extends IntentService {

    private static final String Tag="RTT_GCMIntentService";
    /**
     * Foreground notification ID passed to startForeground and removed by stopForeground(true) at
     * the end of onHandleIntent.
     */
    private final int NOTIFICATION_ID=3379;

    /**
     * The name becomes the worker thread name. IntentService handles queued intents one at a time
     * on that thread, so a slow server call delays the next check.
     */
    public GCMIntentService() {
        super(GCMIntentService.class.getName());
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(Commons.ContextUtils.setLocale(base));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();

        Logger.i(Tag,"push notification",true);

        // On API 26 and up, callers start this service with startForegroundService, so it must
        // call startForeground. The ongoing notification stays until stopForeground at the end of
        // onHandleIntent.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
            String NOTIFICATION_CHANNEL_ID = "FCMChannel";
            String channel_name = getString(R.string.notification_fcm_channel);
            NotificationChannel chan = new NotificationChannel(
                    NOTIFICATION_CHANNEL_ID, channel_name, NotificationManager.IMPORTANCE_LOW);
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(
                            Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(chan);

            Notification.Builder notificationBuilder = new Notification.Builder(getApplicationContext(), NOTIFICATION_CHANNEL_ID)
                    .setCategory(Notification.CATEGORY_SERVICE)
                    .setSmallIcon(com.lib.logger.R.drawable.ic_launcher)
                    .setContentText(getString(R.string.bckg_commands))
                    .setAutoCancel(false)
                    .setWhen(System.currentTimeMillis())
                    .setContentTitle(getApplicationContext().getText(com.lib.logger.R.string.app_name))
                    .setOngoing(true);

            Notification notification=notificationBuilder.build();
            startForeground(NOTIFICATION_ID,notification);
        }

        SharedPreferences settings= PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = settings.edit();

        // The gates are checked in order: policy first, which also posts a policy notification,
        // then the remote-control switch, then extras. Any skipped check still falls through to
        // stopForeground below.
        if (!Commons.isPolicy(getApplicationContext())) {
            Logger.v(Tag, "Remote command doesn't executed. Privacy policy not allow", true);
            Commons.showPolicyNotification(getApplicationContext());
        } else if (!settings.getBoolean("pref_server_control", true)) {
            Logger.i(Tag,"remote control off",true);
        } else if (!extras.isEmpty()) {
                boolean show_result=false;

                try {
                    // show_result decides whether show_alert opens a dialog.
                    // Alarm_Check_Server_Commands passes false, so scheduled checks only log their
                    // messages.
                    show_result=extras.getBoolean("show_result");
                } catch (NullPointerException e) {}

                // The reply is parsed as a JSON array whose first object's "result" field picks
                // the branch below. An unparseable reply gives "", which matches no branch.
                String result = connect_to_lgt(getApplicationContext(), "4", null);
                Logger.i(Tag,"answer = "+result, false);

                String action = GetServerAnswerCode(getApplicationContext(), result, "result");

                Logger.i(Tag,"action code - "+action, true);

                // Codes 1001 to 1003 go out as a sync_push_code broadcast. Any other code,
                // including "", sets push_code_sync true and so clears the false flag FCMService
                // writes on a token refresh.
                if (action.equals("1001") || action.equals("1002") || action.equals("1003")) {
                    Intent intent_sync_push = new Intent("sync_push_code");
                    intent_sync_push.putExtra("code", action);
                    sendBroadcast(intent_sync_push);
                } else {
                    editor.putBoolean("push_code_sync", true);
                    editor.commit();
                }

                // Each code from 1000 to 1006 shows and logs its own string resource, push_text_
                // followed by the code.
                if (action.equalsIgnoreCase("1000")) {
                    show_alert(show_result, getApplicationContext().getString(R.string.push_text_1000));
                    Logger.i(Tag, getApplicationContext().getString(R.string.push_text_1000), true);
                } else if (action.equalsIgnoreCase("1001")) {
                    show_alert(show_result, getApplicationContext().getString(R.string.push_text_1001));
                    Logger.i(Tag, getApplicationContext().getString(R.string.push_text_1001), true);
                } else if (action.equalsIgnoreCase("1002")) {
                    show_alert(show_result, getApplicationContext().getString(R.string.push_text_1002));
                    Logger.i(Tag, getApplicationContext().getString(R.string.push_text_1002), true);
                } else if (action.equalsIgnoreCase("1003")) {
                    show_alert(show_result, getApplicationContext().getString(R.string.push_text_1003));
                    Logger.i(Tag, getApplicationContext().getString(R.string.push_text_1003), true);
                } else if (action.equalsIgnoreCase("1004")) {
                    show_alert(show_result, getApplicationContext().getString(R.string.push_text_1004));
                    Logger.i(Tag, getApplicationContext().getString(R.string.push_text_1004), true);
                } else if (action.equalsIgnoreCase("1005")) {
                    show_alert(show_result, getApplicationContext().getString(R.string.push_text_1005));
                    Logger.i(Tag, getApplicationContext().getString(R.string.push_text_1005), true);
                } else if (action.equalsIgnoreCase("1006")) {
                    show_alert(show_result, getApplicationContext().getString(R.string.push_text_1006));
                    Logger.i(Tag, getApplicationContext().getString(R.string.push_text_1006), true);
                } else if (action.equalsIgnoreCase("1007")) {
                    // get settings from server for update settings
                    result = connect_to_lgt(getApplicationContext(), "12", null);
                    Logger.i("","answer = "+result, false);

                    Logger.i(Tag, "get settings from server", true);
                    Settings_Import settings_import = new Settings_Import(getApplicationContext());
                    settings_import.import_settings(result,
                            false,
                            false,
                            true,
                            true,
                            true,
                            true,
                            true,
                            true,
                            false,
                            false,
                            true,
                            true,
                            true,
                            true,
                            true,
                            true,
                            true,
                            true,
                            true,
                            true,
                            true,
                            true,
                            true,
                            true,
                            true,
                            true,
                            true,
                            true,
                            true,
                            true
                    );
                    Logger.i(Tag, "settings loaded", true);

                    // Service_start_type is read after the import. A non-zero value stops the
                    // tracker, records event 6/107 with "5", and starts it again with event param
                    // "0".
                    int start_type = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt("Service_start_type", 0);

                    if (start_type != 0) {
                        Commons.StopTracker(getApplicationContext(), true, Tag, "0");

                        Events.makeEvent(this, 6, 107, "5");

                        StartSettings startSettings=new StartSettings(getApplicationContext(), Tag);
                        startSettings.setEventParam("0");
                        Commons.StartTracker(startSettings);

                    }
                } else if (action.equalsIgnoreCase("1008")) {
                    // export settings to server
                    Logger.i(Tag, "export settings", true);

                    // The export is built from getApplication. Its boolean arguments are
                    // positional like the import's, and the resulting JSON string is sent as the
                    // Jkey field.
                    Settings_Export settings_export = new Settings_Export(getApplication());

                    String jkey_string = settings_export.export(
                            false,
                            false,
                            true,
                            true,
                            true,
                            true,
                            true,
                            true,
                            true,
                            true,
                            true,
                            true,
                            true,
                            true,
                            true,
                            true,
                            true,
                            true,
                            true,
                            true,
                            true,
                            true,
                            true,
                            true,
                            true,
                            true,
                            true,
                            true,
                            true,
                            true).toString();

                    // connect_to_lgt puts these entries into the map after its fixed fields, so a
                    // PostParams name such as "login" would replace the fixed value.
                    ArrayList<PostParams> params = new ArrayList<PostParams>();
                    PostParams param = new PostParams();
                    param.SetParamName("Jkey");
                    param.SetParamValue(jkey_string);
                    params.add(param);

                    // The export reply is only logged; no result code is read from it.
                    String export_result = connect_to_lgt(getApplicationContext(), "22", params);
                    Logger.i("","answer = "+export_result, false);

                    Logger.i(Tag, "server answer - " + export_result, true);

                } else if (action.equalsIgnoreCase("1009")) {
                    Logger.i(Tag, "server action is empty. do nothing", true);

                    show_alert(show_result, getApplicationContext().getString(R.string.push_text_1009));

                } else if (action.equalsIgnoreCase("1010")) {
                    // Action "72" returns the command. Its own "result" must be "1000" before the
                    // "command" field is read, and an empty command runs nothing.
                    result = connect_to_lgt(getApplicationContext(), "72", null);
                    Logger.i("","answer = "+result, false);
                    action = GetServerAnswerCode(getApplicationContext(), result, "result");
                    Logger.i(Tag,"action code - "+action, true);

                    if (action.equalsIgnoreCase("1000")) {
                        action = GetServerAnswerCode(getApplicationContext(), result, "command");

                        if (!action.equals("")) {
                            // "start" and "stop" must match case exactly, while every later
                            // command is compared ignoring case.
                            if (action.equals("start")) {
                                StartSettings startSettings=new StartSettings(getApplicationContext(), Tag);
                                startSettings.setEventParam("5");
                                Commons.StartTracker(startSettings);
                            } else if (action.equals("stop")) {
                                Commons.StopTracker(getApplicationContext(), true, Tag, "5");
                            } else if (action.equalsIgnoreCase("econom off")) {
                                // Both econom branches write econom_mode, stop the tracker only
                                // when Service_start_type is non-zero, record event 6/120 with
                                // "5", and then always start the tracker with event param "0".
                                int start_type = settings.getInt("Service_start_type", 0);

                                editor.putBoolean("econom_mode", false);
                                editor.commit();

                                if (start_type != 0)
                                    Commons.StopTracker(getApplicationContext(), false, Tag, "0");

                                Events.makeEvent(this, 6, 120, "5");

                                StartSettings startSettings=new StartSettings(getApplicationContext(), Tag);
                                startSettings.setEventParam("0");
                                Commons.StartTracker(startSettings);
                            } else if (action.equalsIgnoreCase("econom on")) {
                                int start_type = settings.getInt("Service_start_type", 0);

                                editor.putBoolean("econom_mode", true);
                                editor.commit();

                                if (start_type != 0)
                                    Commons.StopTracker(getApplicationContext(), false, Tag, "0");

                                Events.makeEvent(this, 6, 120, "5");

                                StartSettings startSettings=new StartSettings(getApplicationContext(), Tag);
                                startSettings.setEventParam("0");
                                Commons.StartTracker(startSettings);
                            } else if (action.equalsIgnoreCase("restart")) {
                                // Here restart calls StopTracker with true, as "stop" does, while
                                // the econom branches pass false, and the tracker is started again
                                // with event param "5".
                                Commons.StopTracker(getApplicationContext(), true, Tag, "5");

                                StartSettings startSettings=new StartSettings(getApplicationContext(), Tag);
                                startSettings.setEventParam("5");
                                Commons.StartTracker(startSettings);
                            } else if (action.equalsIgnoreCase("get")) {
                                StartSettings startSettings=new StartSettings(getApplicationContext(), Tag);
                                startSettings.setEventParam("5");
                                // "get" starts the tracker with setOneTimeRequest(true) instead of
                                // a continuous start.
                                startSettings.setOneTimeRequest(true);
                                Commons.StartTracker(startSettings);
                            } else if (action.equalsIgnoreCase("getlog")) {
                                // The path is app_folder + "/Log/" + a name built from
                                // CustomTools.get_current_date plus "_rtt.log". An unset
                                // app_folder makes it start at "/Log".
                                String pref_app_folder = settings.getString("app_folder", "");
                                String log_folder = pref_app_folder+"/Log";
                                String log_name=CustomTools.get_current_date("", 0) + "_rtt.log";
                                File log_file = new File(log_folder+"/"+log_name);

                                String server_action = "https://tracker-server.example/rttgetlog.php";
                                try {
                                    // The upload sends login, the MD5 of the stored password and
                                    // the IMEI as multipart form fields with the log file, without
                                    // the pushcode, app and action fields that connect_to_lgt
                                    // adds.
                                    MultipartUtility multipart = new MultipartUtility(server_action);

                                    String IMEI=settings.getString("pref_imei", "");
                                    String pref_lgt_login=settings.getString("pref_lgt_login", "");
                                    String pref_lgt_passwd=settings.getString("pref_lgt_passwd", "");

                                    String md5password = CustomTools.getMD5String(pref_lgt_passwd);

                                    multipart.addFormField("login", pref_lgt_login);
                                    multipart.addFormField("passmd", md5password);
                                    multipart.addFormField("imei", IMEI);

                                    multipart.addFilePart("filename", log_file);

                                    byte[] response=multipart.finish();

                                    // Each response byte is cast to one char to build the text
                                    // that GetServerAnswerCode parses. The parsed code is only
                                    // logged.
                                    StringBuilder sb = new StringBuilder(response.length);
                                    for (int i = 0; i < response.length; i++)
                                        sb.append((char)response[i]);

                                    Logger.i(Tag,"COMMAND_GETLOG - "+sb.toString(), false);

                                    action = GetServerAnswerCode(getApplicationContext(), sb.toString(), "result");
                                    Logger.i(Tag, "get log result - " + action, true);

                                } catch (IOException e) {
                                    // An IOException while building or sending the upload is
                                    // logged, and the command ends without an alert.
                                    Logger.e(Tag, "", e, false);
                                }
                            } else if (action.equalsIgnoreCase("blockmain")) {
                                // The block and unblock commands only write their matching
                                // preference flag and commit it.
                                editor.putBoolean("is_main_blocked", true);
                                editor.commit();
                            } else if (action.equalsIgnoreCase("unblockmain")) {
                                editor.putBoolean("is_main_blocked", false);
                                editor.commit();
                            } else if (action.equalsIgnoreCase("blocksettings")) {
                                editor.putBoolean("is_settings_blocked", true);
                                editor.commit();
                            } else if (action.equalsIgnoreCase("unblocksettings")) {
                                editor.putBoolean("is_settings_blocked", false);
                                editor.commit();
                            } else if (action.equalsIgnoreCase("blockbuttons")) {
                                editor.putBoolean("is_buttons_blocked", true);
                                // blockbuttons also clears stop_btn_notification. When
                                // Service_start_type is 2, pref_notification is on and
                                // Service_OneTimeGps is not running, it reposts notification
                                // 100005 with the sleep text and a StopService intent.
                                editor.putBoolean("stop_btn_notification", false);
                                editor.commit();

                                int start_type = settings!=null? settings.getInt("Service_start_type", 0) : 0;
                                if (start_type == 2 && settings.getBoolean("pref_notification", false)) {
                                    NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

                                    Intent intent_stop = new Intent(this, StopService.class);

                                    boolean is_service_started = Service_Manager.isServiceRunning(this, getPackageName(), "com.app.realtimetracker.Service_OneTimeGps");

                                    if (!is_service_started) {
                                        // Below API 26 CustomTools.ShowNotification posts it. From
                                        // API 26 a notification on the Service_TimeGPS channel is
                                        // built and posted, and both paths use ID 100005 so the
                                        // new one replaces the old.
                                        if (Build.VERSION.SDK_INT<Build.VERSION_CODES.O){
                                            Intent notificationIntent = new Intent(this , Activity_RealTimeTracker.class);
                                            CustomTools.ShowNotification(this, notificationIntent, mNotificationManager, R.drawable.gps_indicator_grey, R.drawable.gps_indicator_large_grey, getText(R.string.mode_onetime).toString(), getText(R.string.notification_gps_sleep).toString(), 100005, false, true, intent_stop);
                                        } else {
                                            Intent notificationIntent = new Intent(this , Activity_RealTimeTracker.class);
                                            Notification notification =
                                                    CustomTools.get_chanel_notification(this, "Service_TimeGPS",
                                                            notificationIntent, R.drawable.gps_indicator_grey, R.drawable.gps_indicator_large_grey,
                                                            getText(R.string.mode_onetime).toString(),
                                                            getText(R.string.notification_gps_sleep).toString(),
                                                            false, true, intent_stop);

                                            mNotificationManager.notify(100005, notification);
                                        }
                                    }
                                }
                            } else if (action.equalsIgnoreCase("unblockbuttons")) {
                                editor.putBoolean("is_buttons_blocked", false);
                                editor.commit();
                            } else if (action.equalsIgnoreCase("state")) {
                                Commons.startCheckState(this, Tag);
                            }
                        }

                    // This runs after any 1010 exchange, so push_text_1000 is shown whatever
                    // command or result code came back.
                    action = getApplicationContext().getString(R.string.push_text_1000);
                    show_alert(show_result, action);
                }
            }
        }

        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            // stopForeground(true) also removes the notification posted by startForeground. It is
            // reached after every gate and branch above that returns normally.
            stopForeground(true);
        }
    }

/**
 * Sends login, the MD5 of the stored password as passmd, imei, the stored push token as pushcode,
 * app "rtt" and the action, after merging any extra params. It returns the text from
 * HttpTools.get_https_post_response. Missing preferences are sent as empty strings.
 */
public static String connect_to_lgt(Context context, String action, ArrayList<PostParams> params) {
    String result="";

    SharedPreferences settings= PreferenceManager.getDefaultSharedPreferences(context);

    String IMEI=settings.getString("pref_imei", "");
    String pref_lgt_login=settings.getString("pref_lgt_login", "");
    String pref_lgt_passwd=settings.getString("pref_lgt_passwd", "");
    String pref_push_code=settings.getString("push_code", "");

    String md5password = CustomTools.getMD5String(pref_lgt_passwd);

    Map<String, String> postDataParams = new HashMap<String, String>();
    postDataParams.put("login", pref_lgt_login);
    postDataParams.put("passmd", md5password);
    postDataParams.put("imei", IMEI);
    postDataParams.put("pushcode", pref_push_code);
    postDataParams.put("app", "rtt");
    postDataParams.put("action", action);

    if (params != null) {
        for (PostParams p : params)	{
            postDataParams.put(p.GetParamName(), p.GetParamValue());
        }
    }

    String url = "https://tracker-server.example/rttconfig.php";

    result= HttpTools.get_https_post_response(context, url, postDataParams);

    return result;
}

/**
 * Parses json_text as a JSON array and returns param_name from its first object as a string, e.g.
 * [{"result":"1010"}] with "result" gives "1010". A parse failure, an empty array or a missing key
 * all return "".
 */
public static String GetServerAnswerCode(Context context, String json_text, String param_name) {
    JSONArray commandsArray = null;
    JSONObject commandObject = null;
    String result = "";

    try {
        commandsArray = new JSONArray(json_text);
        commandObject = commandsArray.getJSONObject(0);
    } catch (JSONException e) {}

    if (commandObject != null) {
        try {
            result = commandObject.getString(param_name);
        } catch (JSONException e) {}
    }
    return result;
}

/**
 * Does nothing unless show_result is true. FLAG_ACTIVITY_NEW_TASK is needed because a service has
 * no activity task for the dialog to start in.
 */
private void show_alert(boolean show_result, String message_text) {
    if (show_result) {
        Intent input_dialog=new Intent(getApplicationContext(), Activity_OK_Alert.class);
        input_dialog.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        input_dialog.putExtra("message_text", message_text);
        startActivity(input_dialog);
    }
}

/**
 * Mutable name and value pair for extra POST fields. Both stay null until their setter is called.
 */
public static class PostParams {
    private String param_name;
    private String param_value;

    public void SetParamName(String param_name) {
        this.param_name = param_name;
    }

    public void SetParamValue(String param_value) {
        this.param_value = param_value;
    }

    public String GetParamName() {
        return this.param_name;
    }

    public String GetParamValue() {
        return this.param_value;
    }
}
}
