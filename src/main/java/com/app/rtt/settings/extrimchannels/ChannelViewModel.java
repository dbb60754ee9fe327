package com.app.rtt.settings.extrimchannels;

import android.content.Context;

import androidx.preference.PreferenceManager;

import com.app.realtimetracker.Service_Send;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The SOS channels, stored as a Gson list under CHANNELS_KEY with one entry per type in Channel's
 * order. The SOS records that could not be sent wait in Service_Send's queue.
 */
public class ChannelViewModel {
    public static final String CHANNELS_KEY = "sos_channels";

    public static List<Channel> getChannels(Context context) {
        String json = PreferenceManager.getDefaultSharedPreferences(context).getString(CHANNELS_KEY, "");
        List<Channel> list = json.length() == 0 ? null
                : new Gson().<List<Channel>>fromJson(json, new TypeToken<ArrayList<Channel>>(){}.getType());
        if (list == null) {
            list = new ArrayList<>();
            for (int type = Channel.MAIL; type <= Channel.VK; type++) list.add(new Channel(type));
        }
        return list;
    }

    public static void saveChannels(Context context, List<Channel> channels) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(CHANNELS_KEY, new Gson().toJson(channels)).commit();
    }

    public static void clearQueue(Context context) {
        Service_Send.clearQueue(context);
    }
}
