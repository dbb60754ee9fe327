package com.app.lgtlogin;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.preference.PreferenceManager;

import com.lib.constants.Connection;
import com.lib.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests about this device on the user's account: its test-tracker (trial) state, adding it,
 * and paying for it. Replies arrive in the LiveData.
 */
public class DeviceViewModel extends AndroidViewModel {
    private static final String Tag = "DeviceViewModel";

    /**
     * result: 1 the device is in the account (isTest: still on trial), 2 login refused, 3 the
     * device is not in the account, 0 no reply.
     */
    public static class TrackerState {
        public int result;
        public boolean isTest;
    }

    private final MutableLiveData<TrackerState> testTrackerState = new MutableLiveData<>();
    private final MutableLiveData<String> payData = new MutableLiveData<>();
    private final SharedPreferences settings;

    public DeviceViewModel(@NonNull Application application) {
        super(application);
        settings = PreferenceManager.getDefaultSharedPreferences(application);
    }

    /** Asks for the trial state again and gives the LiveData it arrives in. */
    public LiveData<TrackerState> getTestTrackerState() {
        getTrackerState();
        return testTrackerState;
    }

    /**
     * Asks for the trial state; the reply arrives in getTestTrackerState's LiveData. The trial's
     * start is kept in test_tracker_created (ms) while the device is on trial and none is kept.
     */
    public void getTrackerState() {
        Connection.post(getApplication(), params("tracker_state"), null, output -> {
            TrackerState state = new TrackerState();
            if (output != null && output.length() != 0) {
                try {
                    JSONObject json = new JSONObject(output);
                    state.result = json.getInt("result");
                    state.isTest = json.optInt("test", 0) == 1;
                    if (state.result == 1 && state.isTest && !settings.contains("test_tracker_created")) {
                        settings.edit().putLong("test_tracker_created", json.getLong("created")).commit();
                    }
                } catch (JSONException e) {
                    Logger.e(Tag, "tracker state reply: " + output, e, false);
                    state.result = 0;
                }
            }
            testTrackerState.setValue(state);
        });
    }

    /** The payment reply: [{"result":1000|code}, [{"pay":…,"currency":…}]], "" when none came. */
    public LiveData<String> getPayData() {
        return payData;
    }

    /** Pays for this device from the account's balance; the reply arrives in getPayData. */
    public void setPaymentTracker(Context context) {
        Connection.post(context, params("tracker_pay"), null, output -> payData.setValue(output == null ? "" : output));
    }

    private java.util.Map<String, String> params(String act) {
        return Connection.platformParams(getApplication(), act, settings.getString("pref_lgt_login", ""),
                settings.getString("pref_lgt_passwd", ""), settings.getString("pref_imei", ""));
    }
}
