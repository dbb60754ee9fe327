/*
 * Client for a remote link-management web service, with helpers to interpret its replies.
 * ConnetToLGT sends the stored login, a getMD5String digest of the stored password and the stored
 * IMEI together with the link fields as an HTTPS POST, and returns the raw body. isLinkCorrect
 * judges a plain-text reply. TranslateServerAnswer turns the "result" code of a JSON reply into a
 * localized error message.
 */
package com.app.realtimetracker;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.lib.customtools.CustomTools;
import com.lib.customtools.HttpTools;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Connection {

    public static String ConnetToLGT(final Context context,
                                     String link,
                                     String action,
                                     String link_name,
                                     String link_pass,
                                     String date_start,
                                     String date_stop,
                                     String time_start,
                                     String time_stop) {
        SharedPreferences settings;
        settings = PreferenceManager.getDefaultSharedPreferences(context);

        String login = settings.getString( "pref_lgt_login", "");
        // The password preference is passed through getMD5String, so the stored plain value is not
        // itself placed in the request.
        String passwd = CustomTools.getMD5String(settings.getString("pref_lgt_passwd", ""));
        String dev_imei = settings.getString("pref_imei", "");

        // All eleven values are sent as given; preferences absent from settings go out as empty
        // strings.
        Map<String, String> param = new HashMap<String, String>();
        param.put("login", login);
        param.put("passmd", passwd);
        param.put("imei", dev_imei);
        param.put("link", link);
        param.put("action", action);
        param.put("linkname", link_name);
        param.put("linkpass", link_pass);
        param.put("datestart", date_start);
        param.put("datestop", date_stop);
        param.put("timestart", time_start);
        param.put("timestop", time_stop);

        String web_service_url = "https://livegpstracks.com/rttlink2.php";

        // The body is returned exactly as HttpTools yields it, with no status or content check
        // here.
        String result = HttpTools.get_https_post_response(context, web_service_url, param);
        return result;
    }

    /**
     * Returns true only for "ok" or "delete ok", compared ignoring case; the four listed error
     * codes and any other text give false, and a null response throws NullPointerException.
     */
    public static boolean isLinkCorrect(String response) {
        if (response.equalsIgnoreCase("error 1001") ||
                response.equalsIgnoreCase("error 1002") ||
                response.equalsIgnoreCase("error 1003") ||
                response.equalsIgnoreCase("error 1004") ||
                !(response.equalsIgnoreCase("ok") || response.equalsIgnoreCase("delete ok"))) {
            return false;
        } else {
            return true;
        }
    }

    public static String TranslateServerAnswer(final Context context, String response) {
        String err = "";

        // A body that is not a JSON object leaves jObject null, so the method returns the empty
        // string.
        JSONObject jObject = null;
        try {
            jObject = new JSONObject(response);
        } catch (JSONException e) {
        }
        if (jObject != null) {
            // A reply with no "result" key keeps this at "", which matches none of the codes
            // below.
            String jsonData = "";
            try {
                jsonData = jObject.getString("result");
            } catch (JSONException e) {
            }
            // Codes "001" to "008" map to the error strings numbered 1001 to 1008; for example
            // {"result":"003"} yields pref_link_lgt_error_1003, and any other code leaves the
            // empty string.
            if (jsonData.equalsIgnoreCase("001")) {
                err = context.getString(R.string.pref_link_lgt_error_1001);
            }
            if (jsonData.equalsIgnoreCase("002")) {
                err = context.getString(R.string.pref_link_lgt_error_1002);
            }
            if (jsonData.equalsIgnoreCase("003")) {
                err = context.getString(R.string.pref_link_lgt_error_1003);
            }
            if (jsonData.equalsIgnoreCase("004")) {
                err = context.getString(R.string.pref_link_lgt_error_1004);
            }
            if (jsonData.equalsIgnoreCase("005")) {
                err = context.getString(R.string.pref_link_lgt_error_1005);
            }
            if (jsonData.equalsIgnoreCase("006")) {
                err = context.getString(R.string.pref_link_lgt_error_1006);
            }
            if (jsonData.equalsIgnoreCase("007")) {
                err = context.getString(R.string.pref_link_lgt_error_1007);
            }
            if (jsonData.equalsIgnoreCase("008")) {
                err = context.getString(R.string.pref_link_lgt_error_1008);
            }
        }

        return err;
    }
}
