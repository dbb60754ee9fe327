/*
 * Builds the text of a location message for a channel: coordinates rounded to six decimals, an
 * optional map link and optional custom text, joined after a caller-given prefix in an order set
 * by the channel's message settings. The hosting flag picks which of two web map services the link
 * points to. The numeric map type becomes a per-service code. Each builder exists as an instance
 * method, which uses the flag given to the constructor, and as a static method, which takes the
 * flag per call; the two produce the same text. The methods for sending, or for building from
 * preferences, only log a notice and return fixed text or nothing.
 */
package com.app.rtt.settings;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.app.rtt.settings.extrimchannels.Channel;
import com.app.rtt.settings.extrimchannels.ChannelMessage;
import com.lib.logger.Logger;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class SmsHelper {
    private static final String Tag = "RTT_SmsHelper";

    private String local_master = "";
    private Context context;
    private boolean isHosting = false;
    private SharedPreferences settings;


    /**
     * Reads the default shared preferences for the given context; the hosting flag decides which
     * map service the instance link builders use.
     */
    public SmsHelper(Context con, boolean isHosting) {
         context = con;
        settings =  PreferenceManager.getDefaultSharedPreferences(context);
        this.isHosting = isHosting;
        local_master = "";
    }


    /**
     * Logs that SMS is unavailable and returns an empty string without using its arguments.
     */
    @SuppressWarnings("unused")
    public String createMessage(String lat, String lon, String prefix){
        Logger.i(Tag, "SMS not available for market version", true);
        return "";
    }

    /**
     * Lat and lon must be decimal strings, since the BigDecimal constructor throws
     * NumberFormatException otherwise.
     */
    public String createMessage(Channel channel, String lat, String lon, String prefix){


        // RoundingMode.UP rounds away from zero, so "55.1234561" becomes 55.123457 and
        // "-37.0000001" becomes -37.000001.
        double lat_d = new BigDecimal(lat).setScale(6, RoundingMode.UP).doubleValue();
        double lon_d = new BigDecimal(lon).setScale(6, RoundingMode.UP).doubleValue();

        String sms_text = "";
        String coords = "", m_map = "", msg = "";

        ChannelMessage message  = channel.getMessage();
        // Each enabled part carries its own leading space, so the parts join with single spaces
        // after the prefix.
        if (message.isCoordsEnabled()){
            coords = " " + String.valueOf(lat_d) + "," + String.valueOf(lon_d);
        }

        if (message.isMapEnabled()){
            int mapT = message.getMapType();
            // Types above 2 are clamped to 2; negative values pass unchanged and fall through to
            // the default map code.
            if (mapT>2) mapT = 2;
            if (isHosting){
                m_map = " " + createMMapsLink(String.valueOf(lat_d) + "," + String.valueOf(lon_d), String.valueOf(mapT));
            } else {
                m_map = " " + createLGTLink(String.valueOf(lat_d) + "," + String.valueOf(lon_d), String.valueOf(mapT));
            }
        }

        // Position stays 0 unless custom text is enabled, so without custom text the coordinates
        // and link follow the prefix directly.
        int position = 0;
        if(message.isCustomTextEnabled()){
            msg = message.getMessage();
            // An empty custom text gets no leading space, so it adds nothing to the result.
            if (!msg.equals(""))
                msg = " " + msg;
            position = message.getMessagePosition();
        }

        // Position 0 puts the custom text before the coordinates and link, and 1 puts it after
        // them; any other position leaves the result empty.
        if (position == 0){
            sms_text = prefix + msg + coords + m_map;
        }else if (position == 1){
            sms_text = prefix + coords + m_map + msg;
        }
        Logger.i(Tag, sms_text, false);

        return sms_text;
    }

    /**
     * Builds the same text as the instance overload, with the hosting flag given per call and the
     * static link builders used instead.
     */
    public static String createMessage(Channel channel, String lat, String lon, String prefix, boolean isHosting){


        double lat_d = new BigDecimal(lat).setScale(6, RoundingMode.UP).doubleValue();
        double lon_d = new BigDecimal(lon).setScale(6, RoundingMode.UP).doubleValue();

        String sms_text = "";
        String coords = "", m_map = "", msg = "";

        ChannelMessage message  = channel.getMessage();
        if (message.isCoordsEnabled()){
            coords = " " + String.valueOf(lat_d) + "," + String.valueOf(lon_d);
        }

        if (message.isMapEnabled()){
            int mapT = message.getMapType();
            if (mapT>2) mapT = 2;
            if (isHosting){
                m_map = " " + createMapsLink(String.valueOf(lat_d) + "," + String.valueOf(lon_d), String.valueOf(mapT));
            } else {
                m_map = " " + createLgtLink(String.valueOf(lat_d) + "," + String.valueOf(lon_d), String.valueOf(mapT));
            }
        }

        int position = 0;
        if(message.isCustomTextEnabled()){
            msg = message.getMessage();
            if (!msg.equals(""))
                msg = " " + msg;
            position = message.getMessagePosition();
        }

        if (position == 0){
            sms_text = prefix + msg + coords + m_map;
        }else if (position == 1){
            sms_text = prefix + coords + m_map + msg;
        }
        Logger.i(Tag, sms_text, false);

        return sms_text;
    }

    public String createMMapsLink(String coords, String mmap) {
        String link = "http://mmaps.net/";
        String mmap_char = GetMapCode(mmap);
        link = link + mmap_char + "16r";
        String encoded_coords = coords.replace(",","c");
        // replaceAll takes a regex, so the dot is escaped; unescaped, it would replace every
        // character.
        encoded_coords = encoded_coords.replaceAll("\\.","d");
        encoded_coords = encoded_coords.replaceAll("-","m");
        link = link + encoded_coords + "~" + encoded_coords + ".html";
        return link;
    }

    /**
     * Static form of the mmaps link builder, with the same encoding and output.
     */
    public static String createMapsLink(String coords, String mmap) {
        String link = "http://mmaps.net/";
        String mmap_char = getMapCode(mmap);
        link = link + mmap_char + "16r";
        String encoded_coords = coords.replace(",","c");
        encoded_coords = encoded_coords.replaceAll("\\.","d");
        encoded_coords = encoded_coords.replaceAll("-","m");
        link = link + encoded_coords + "~" + encoded_coords + ".html";
        return link;
    }


    /**
     * Maps "1" to g and "2" to o; any other string, including "0", gives ya.
     */
    private String GetMapCode(String map_name){
        String r;

        r = "ya";

        if(map_name.equals("1"))
            r = "g";
        if(map_name.equals("2"))
            r = "o";

        return r;
    }

    public static String getMapCode(String map_name){
        String r;

        r = "ya";

        if(map_name.equals("1"))
            r = "g";
        if(map_name.equals("2"))
            r = "o";

        return r;
    }

    /**
     * Logs that SMS is unavailable and returns the fixed text "message_text" without reading
     * settings.
     */
    @SuppressWarnings("unused")
    public static String createMessage(String lat, String lon, String prefix, SharedPreferences settings, boolean isHosting){
        Logger.i(Tag, "SMS not available for market version", true);
        return "message_text";    }


    /**
     * Logs the notice and sends nothing.
     */
    @SuppressWarnings("unused")
    public static void smsSendMessage(Context con, String phone, String message){
        Logger.i(Tag, "SMS not available for market version", true);

    }

    /**
     * Inserts the coordinates unencoded into the coo query parameter at zoom 16; for "55.75,37.5"
     * and map "2" the link ends coo=55.75,37.5&z=16&t=osm.
     */
    public String createLGTLink(String coords, String mmap) {
        String link = "https://livegpstracks.com/default.php?ch=maps&coo=";

        String mmap_char = GetLGTMapCode(mmap);
        link = link + coords + "&z=16&t=" + mmap_char;
        return link;
    }

    public static String createLgtLink(String coords, String mmap) {
        String link = "https://livegpstracks.com/default.php?ch=maps&coo=";

        String mmap_char = getLGTMapCode(mmap);
        link = link + coords + "&z=16&t=" + mmap_char;
        return link;
    }


    /**
     * Maps "1" to ggl, "2" to osm and anything else to yndx.
     */
    private String GetLGTMapCode(String map_name){
        String r;

        r = "yndx";

        if(map_name.equals("1"))
            r = "ggl";
        if(map_name.equals("2"))
            r = "osm";

        return r;
    }

    private static String getLGTMapCode(String map_name){
        String r;

        r = "yndx";

        if(map_name.equals("1"))
            r = "ggl";
        if(map_name.equals("2"))
            r = "osm";

        return r;
    }
}
