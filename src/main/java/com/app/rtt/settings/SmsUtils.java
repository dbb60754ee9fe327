package com.app.rtt.settings;

import android.content.Context;

import com.app.realtimetracker.R;
import com.lorvito.updater.CheckVersionTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SMS pieces of the settings. SMS sending exists only in the "ext" and "host" builds (see
 * SmsHelper and Activity_Time_Edit), so only there the scheduler gets the SMS action 3005.
 */
public class SmsUtils {

    public static JSONObject addSchedulerSmsAction(Context context) throws JSONException {
        String packageName = context.getPackageName();
        if (!packageName.endsWith("ext") && !packageName.endsWith("host")) return null;
        JSONObject action = new JSONObject();
        action.put("action_name", context.getString(R.string.schedule_action_send_sms));
        action.put("action_code", 3005);
        return action;
    }

    /**
     * The update check asked for by hand; msgType is the product prefix ("rtt", "ertt", "hrtt").
     */
    public static void updatePO(Context context, int versionCode, boolean isHosting, String appFolder,
                                boolean showNotification, String msgType) {
        new CheckVersionTask(context, versionCode, 0, isHosting, appFolder, showNotification, 0).execute(msgType);
    }
}
