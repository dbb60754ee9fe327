/*
 * Helpers for a weekly alarm scheduler. They convert action and state codes to display text and
 * back, using the "actions" JSON list in default shared preferences and the R.array.status
 * resource. They work out when a stored "HH:MM" time next falls on a day enabled in a
 * seven-character day mask, and register that moment with AlarmManager as a broadcast to
 * Alarm_Sheduler keyed by the times row id. RestartAllAlarms calls SetAlarmUpdate for each enabled
 * time of each enabled schedule, and SetAlarmUpdate reads the rows, computes the date and calls
 * SetAlarm. The rest reads Wi-Fi block settings stored in preferences as Gson JSON and shows a
 * snackbar when any of them block a given mode.
 */
package com.lorvito.sheduler;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.app.sqlwrapper.SQL_DataBaseManager;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lib.logger.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Commons
{
    /**
     * Shows a long toast centred on screen instead of at the default bottom position.
     */
    public static void ShowToast(Context c, String message)
    {
        Toast toast = Toast.makeText(c, message, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Finds the first entry in the "actions" preference array whose action_code equals code and
     * returns its action_name. Returns "" when the preference is absent or unparsable or when
     * nothing matches. For example, with [{"action_name":"Sleep","action_code":3}] and code 3 the
     * result is "Sleep".
     */
    public static String getTextAction(Context c, int code)
    {
        String result = "";
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(c);
        //Получение списка действий из настроек
        JSONArray action_array = null;
        try
        {
            // An absent preference gives "", which the JSONArray constructor rejects, so
            // action_array stays null and the loop is skipped.
            action_array = new JSONArray(sp.getString("actions", ""));
        }
        catch (JSONException ex)
        {
        }

        if(action_array!=null)
            for (int i = 0; i < action_array.length(); i++)
            {
                String action_name = "";
                // If an entry fails to parse, action_code stays -1, so that entry can only match a
                // code of -1.
                int action_code = -1;
                JSONObject action = new JSONObject();
                try
                {
                    action = action_array.getJSONObject(i);
                    action_name = action.getString("action_name");
                    action_code = action.getInt("action_code");
                }
                catch (JSONException ex)
                {
                }

                if (action_code == code)
                {
                    result = action_name;
                    // When codes repeat, the earliest entry wins.
                    break;
                }
            }
        return result;
    }

    /**
     * Maps 0 to the first entry of R.array.status and 1 to the second. Any other code gives "".
     */
    public static String getTextState(Context c, int state_code)
    {
        String result = "";
        String[] states = c.getResources().getStringArray(R.array.status);
        if (state_code == 0)
        {//Авто
            result = states[0];
        }
        else if (state_code == 1)
        {//Ручной
            result = states[1];
        }
        return result;
    }

    /**
     * Inverse of getTextAction. Returns the action_code of the first entry whose action_name
     * equals action_string ignoring case, or -1 when nothing matches or the preference cannot be
     * parsed.
     */
    public static int getIntAction(Context c, String action_string)
    {
        int result = -1;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(c);
        //Получение списка действий из настроек
        JSONArray action_array = null;
        try
        {
            action_array = new JSONArray(sp.getString("actions", ""));
        }
        catch (JSONException ex)
        {
        }

        if(action_array!=null)
            for (int i = 0; i < action_array.length(); i++)
            {
                String action_name = "";
                int action_code = -1;
                JSONObject action = new JSONObject();
                try
                {
                    action = action_array.getJSONObject(i);
                    action_name = action.getString("action_name");
                    action_code = action.getInt("action_code");
                }
                catch (JSONException ex)
                {}

                // A null action_string never matches. If getString throws, getInt is never
                // reached, so such an entry carries name "" and code -1, the same as no match.
                if(action_name.equalsIgnoreCase(action_string))
                {
                    result = action_code;
                    break;
                }
            }
        return result;
    }

    /**
     * Returns 0 only when state_string equals the first status entry. Any other text, including
     * the second entry or unknown text, gives 1. A null state_string throws NullPointerException.
     */
    public static int getIntState(Context c, String state_string)
    {
        int result = 0;
        String[] states = c.getResources().getStringArray(R.array.status);
        if (state_string.equals(states[0]))
        {//Авто
            result = 0;
        }
        else
        {//Ручной
            result = 1;
        }
        return result;
    }

    /**
     * Schedules a wake-up broadcast to Alarm_Sheduler at cal's time. It carries alarm_id and, only
     * when action is zero or more, the action extra. alarm_id is also the request code, so a
     * second call for the same id replaces the first alarm rather than adding another.
     */
    public static void SetAlarm(Context c, int alarm_id, Calendar cal, int action)
    {
        Intent intent_alarm = new Intent(c, Alarm_Sheduler.class);
        Bundle bundle = new Bundle();
        bundle.putInt("alarm_id", alarm_id);
        if (action >= 0)
        {
            bundle.putInt("action", action);
        }
        intent_alarm.putExtras(bundle);
        // FLAG_CANCEL_CURRENT discards any earlier PendingIntent with this request code so the new
        // extras are delivered. The cancel after it removes any alarm still registered for this
        // intent and request code.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(c, alarm_id, intent_alarm, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarm = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
        alarm.cancel(alarmIntent);
        PowerManager pm = (PowerManager) c.getSystemService(Context.POWER_SERVICE);
        // From API 23, setExactAndAllowWhileIdle fires on time even in Doze. API 19 to 22 use
        // setExact, because set may be batched there. Older releases use set, which is exact on
        // them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            alarm.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), alarmIntent);
        else
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                alarm.setExact(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), alarmIntent);
            else
                alarm.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), alarmIntent);
        }
    }

    /**
     * Rebuilds a PendingIntent with the same component and request code as SetAlarm did and
     * cancels it. Extras are omitted because intent matching ignores them.
     */
    public static void RemoveAlarm(Context c, int alarm_id)
    {
        Intent intent_alarm = new Intent(c, Alarm_Sheduler.class);
        PendingIntent alarmIntent = PendingIntent.getBroadcast(c, alarm_id, intent_alarm, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarm = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
        alarm.cancel(alarmIntent);
    }

    /**
     * Reads tm_time and tm_action of times row table_id and sc_days of shedulers row schedule_id,
     * then sets an alarm at that time on the next enabled day. That day is today if the time is
     * still ahead and today is enabled. This is the same date rule as getStartTime, using the
     * current moment. table_id must parse as an int because it becomes the alarm id.
     */
    public static void SetAlarmUpdate(Context c, String table_id, String schedule_id)
    {
        SQL_DataBaseManager ms = SQL_DataBaseManager.getInstance();
        SQLiteDatabase mDB = ms.openDatabase();

        String query = "SELECT tm_time,tm_action FROM times WHERE _id = ?";
        Cursor cursor = mDB.rawQuery(query, new String[]{String.valueOf(table_id)});
        String time = "";
        int action = -1;
        // A missing times row leaves time empty, which fails the format check below and is only
        // logged.
        if (cursor.moveToFirst())
        {
            time = cursor.getString(0);
            action = cursor.getInt(1);
        }
        cursor.close();

        // Only two digits, a colon and two digits pass, so "7:30" is rejected. Out-of-range values
        // such as "25:00" still pass and are rolled over by the lenient Calendar.
        if (time.matches("\\d\\d:\\d\\d"))
        {
            String[] t = time.split(":");

            Date date = new Date();
            Calendar cur_time = Calendar.getInstance();
            cur_time.setTime(date);

            Calendar begin_time = Calendar.getInstance();
            begin_time.setTime(date);
            begin_time.set(Calendar.HOUR_OF_DAY, Integer.valueOf(t[0]));
            begin_time.set(Calendar.MINUTE, Integer.valueOf(t[1]));
            // With seconds and milliseconds zeroed, a time in the current minute counts as passed
            // once that minute has started.
            begin_time.set(Calendar.SECOND, 0);
            begin_time.set(Calendar.MILLISECOND, 0);

            query = "SELECT sc_days FROM shedulers WHERE _id = ?";
            cursor = mDB.rawQuery(query, new String[]{String.valueOf(schedule_id)});
            // A missing schedule row, or an sc_days that is null, empty or not seven characters
            // long, leads to no alarm being set.
            String days_string = "";
            if (cursor.moveToFirst())
            {
                days_string = cursor.getString(0);
            }
            cursor.close();

            //Преобразуем день недели и день недели Calendar (Calendar начинает дни с Воскресенья)
            if (days_string != null && !days_string.equals("") && days_string.length() == 7)
            {
                // The mask is stored Monday first, so moving its last character to the front makes
                // index DAY_OF_WEEK - 1 line up. For example, "1000001" (Mon, Sun) becomes
                // "1100000".
                String temp = days_string.substring(0, 6);
                days_string = days_string.charAt(6) + temp;
            }

            boolean now_alarm = false;
            //Определяется день недели для следующего будильника
            int day_of_week = begin_time.get(Calendar.DAY_OF_WEEK);
            // day holds today's flag, or "" when the mask is unusable, which keeps now_alarm
            // false.
            String day = days_string != null && days_string.length() == 7 ? String.valueOf(days_string.charAt(day_of_week - 1)) : "";

            //Если будильник еще не прошел, ставим на сегодняшний день, иначе ставим на следующий день
            if (begin_time.after(cur_time) && day.equals("1"))
                now_alarm = true;

            if (!now_alarm)
            {
                //Рассчитаем следующую дату. Если сегодняшний день не подходит
                if (days_string != null && !days_string.equals("") && days_string.length() == 7)
                {
                    // Scans the following days in Calendar numbering 1 to 7 and wraps Saturday (7)
                    // round to Sunday (1). The seven steps end back on today, so a mask whose only
                    // '1' is today yields today a week ahead. An all-zero mask leaves needSet
                    // false and sets nothing.
                    int next_day_of_week = day_of_week + 1;
                    if (next_day_of_week > 7)
                        next_day_of_week = 1;
                    boolean needSet = false;
                    for (int j = 0; j < 7; j++)
                    {
                        day = String.valueOf(days_string.charAt(next_day_of_week - 1));
                        //Запоминаем время первого активного дня
                        if (day.equals("1"))
                        {
                            needSet = true;
                            break;
                        }
                        else
                        {
                            next_day_of_week++;
                            if (next_day_of_week > 7)
                                next_day_of_week = 1;
                        }
                    }

                    if (needSet)
                    {
                        // Days to add are next - today, or 7 - today + next when the target wraps
                        // into the next week. For example, today Friday (6) with only Monday (2)
                        // set gives 7 - 6 + 2 = 3 days.
                        if (day_of_week < next_day_of_week)
                            begin_time.add(Calendar.DAY_OF_MONTH, next_day_of_week - day_of_week);
                        else
                            begin_time.add(Calendar.DAY_OF_MONTH, (7 - day_of_week) + next_day_of_week);
                        Logger.i("Set alarm", "next start: " + new SimpleDateFormat("dd.MM.yyyy HH:mm").format(begin_time.getTime()), true);
                        SetAlarm(c, Integer.valueOf(table_id), begin_time, action);
                    }
                }
            }
            else
            {
                Logger.i("Set alarm", "next start: " + new SimpleDateFormat("dd.MM.yyyy HH:mm").format(begin_time.getTime()), true);
                SetAlarm(c, Integer.valueOf(table_id), begin_time, action);
            }
        }
        else
        {
            Logger.i("RTT_Schedule", "Wrong time format. Ignore", true);
        }
        // The database is released on both the scheduled path and the wrong-format path.
        ms.closeDatabase();
    }

    /**
     * Applies the same date rule as SetAlarmUpdate to a given reference date, time and
     * Monday-first mask, without the database or AlarmManager. Returns null when the time format
     * is wrong, the mask is not seven characters or no day is enabled. For example, Wednesday
     * 12:00 with "09:00" and "1010100" (Mon, Wed, Fri): today's 09:00 has passed, Thursday is off,
     * so Friday 09:00 is returned.
     */
    public static Calendar getStartTime(Date cur_date, String time, String days_string)
    {
        if (time.matches("\\d\\d:\\d\\d"))
        {
            String[] t = time.split(":");

            Calendar cur_time = Calendar.getInstance();
            cur_time.setTime(cur_date);

            Calendar begin_time = Calendar.getInstance();
            begin_time.setTime(cur_date);
            begin_time.set(Calendar.HOUR_OF_DAY, Integer.valueOf(t[0]));
            begin_time.set(Calendar.MINUTE, Integer.valueOf(t[1]));
            begin_time.set(Calendar.SECOND, 0);
            begin_time.set(Calendar.MILLISECOND, 0);

            //Преобразуем день недели и день недели Calendar (Calendar начинает дни с Воскресенья)
            if (days_string != null && !days_string.equals("") && days_string.length() == 7)
            {
                String temp = days_string.substring(0, 6);
                days_string = days_string.charAt(6) + temp;
            }

            boolean now_alarm = false;
            //Определяется день недели для следующего будильника
            int day_of_week = begin_time.get(Calendar.DAY_OF_WEEK);
            String day = days_string != null && days_string.length() == 7 ? String.valueOf(days_string.charAt(day_of_week - 1)) : "";
            //Если будильник еще не прошел, ставим на сегодняшний день, иначе ставим на следующий день
            if (begin_time.after(cur_time) && day.equals("1"))
                now_alarm = true;

            if (!now_alarm)
            {
                //Рассчитаем следующую дату. Если сегодняшний день не подходит
                if (days_string != null && !days_string.equals("") && days_string.length() == 7)
                {
                    int next_day_of_week = day_of_week + 1;
                    if (next_day_of_week > 7)
                        next_day_of_week = 1;
                    boolean needSet = false;
                    for (int j = 0; j < 7; j++)
                    {
                        day = String.valueOf(days_string.charAt(next_day_of_week - 1));
                        //Запоминаем время первого активного дня
                        if (day.equals("1"))
                        {
                            needSet = true;
                            break;
                        }
                        else
                        {
                            next_day_of_week++;
                            if (next_day_of_week > 7)
                                next_day_of_week = 1;
                        }
                    }

                    if (needSet)
                    {
                        if (day_of_week < next_day_of_week)
                            begin_time.add(Calendar.DAY_OF_MONTH, next_day_of_week - day_of_week);
                        else
                            begin_time.add(Calendar.DAY_OF_MONTH, (7 - day_of_week) + next_day_of_week);
                        Logger.i("Set alarm", "next start: " + new SimpleDateFormat("dd.MM.yyyy HH:mm").format(begin_time.getTime()), true);
                        return begin_time;
                    }
                }
            }
            else
            {
                Logger.i("Set alarm", "next start: " + new SimpleDateFormat("dd.MM.yyyy HH:mm").format(begin_time.getTime()), true);
                return begin_time;
            }
        }
        else
        {
            return null;
        }
        // Reached when the mask is missing, malformed or all zeros.
        return null;
    }

    /**
     * Re-registers the alarm of every times row with tm_state '0' that belongs to a shedulers row
     * with sc_state '0'. Rows in other states are skipped, and their existing alarms are not
     * cancelled here.
     */
    public static void RestartAllAlarms(Context context)
    {
        SQL_DataBaseManager ms = SQL_DataBaseManager.getInstance();
        SQLiteDatabase mDB = ms.openDatabase();

        String query = "SELECT _id FROM shedulers WHERE sc_state = '0'";
        Cursor cursor = mDB.rawQuery(query, null);
        while (cursor.moveToNext())
        {
            int shedule_id = cursor.getInt(0);
            Cursor sub_cursor;
            query = "SELECT _id FROM times WHERE tm_state = '0' AND tm_sc_id=?";
            sub_cursor = mDB.rawQuery(query, new String[]{String.valueOf(shedule_id)});
            while (sub_cursor.moveToNext())
            {
                int alarm_id = sub_cursor.getInt(0);
                // SetAlarmUpdate calls openDatabase and closeDatabase on the same manager itself
                // while both cursors here are still open.
                SetAlarmUpdate(context, String.valueOf(alarm_id), String.valueOf(shedule_id));
            }
            sub_cursor.close();
        }
        cursor.close();

        ms.closeDatabase();
    }

    /**
     * Returns the integer in column row_state of the row with _id = id in table_name. Returns -1
     * when no row matches or when the query throws SQLiteException, which is logged. Table and
     * column go into the SQL text because placeholders bind only values.
     */
    public static int getStateCode(String table_name, String id, String row_state)
    {
        SQL_DataBaseManager ms = SQL_DataBaseManager.getInstance();
        SQLiteDatabase mDB = ms.openDatabase();

        Cursor cash_cursor = null;
        try
        {
            String query = "SELECT " + row_state + " FROM " + table_name + " WHERE _id = ?";
            cash_cursor = mDB.rawQuery(query, new String[]{String.valueOf(id)});
        }
        catch (SQLiteException exep)
        {
            Logger.e("getStateCode", "", exep, false);
        }

        int state = -1;
        if (cash_cursor != null)
        {
            if (cash_cursor.moveToFirst())
            {
                // The column is looked up by the same text passed as row_state, so an expression
                // whose result name differs throws IllegalArgumentException.
                int indexColumnState = cash_cursor.getColumnIndexOrThrow(row_state);
                state = cash_cursor.getInt(indexColumnState);
            }
            cash_cursor.close();
        }
        ms.closeDatabase();
        return state;
    }

    /**
     * Получение информации о блокируемых действиях для определенной wifi точки
     *
     * @param context контекст приложения
     * @return объект, соответствующий текущей wifi точке
     */
    public static NetworkEvent getBlockEvent(Context context)
    {
        final SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        // Returns null when "lock_ext_modes_item" is absent or empty. Otherwise Gson maps the
        // stored JSON onto a NetworkEvent, and malformed JSON throws JsonSyntaxException.
        final String json = preferences.getString("lock_ext_modes_item", "");
        if (json == null || json.length() == 0)
        {
            return null;
        }
        else
        {
            return new Gson()
                    .fromJson(json, Commons.NetworkEvent.class);
        }
    }

    /**
     * True when every bit of mode is set in block_mode and "wifi_switch_enabled" is on, which it
     * is by default when unset. For example, block_mode 0x05 with BLOCK_SCHEDULE (0x04) is true,
     * but with BLOCK_CHARGE (0x02) it is false. A mode of 0 passes the mask test for any
     * block_mode.
     */
    public static boolean isModeBlocked(Context context, byte block_mode, int mode)
    {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        boolean isWifiSwitchModes = (block_mode & mode) == mode
                && preferences.getBoolean("wifi_switch_enabled", true);
        return isWifiSwitchModes;
    }

    /**
     * Метод отображает уведомление, если для текущей точки есть заблокированные действия.
     * Если действий нет, то уведомление не отображается
     *
     * @param context    контекст приложения
     * @param view       view для отображения уведомления
     * @param block_mode режим блокировки действий
     *                   (например: {@link NetworkEvent#BLOCK_ACCELEROMETER},
     *                   {@link NetworkEvent#BLOCK_CHARGE})
     */
    public static void showBlockNotification(final Context context, View view, byte block_mode)
    {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        boolean isWifiSwitch = preferences.getBoolean("wifi_switch_enabled", true);
        ArrayList<Commons.NetworkEvent> lockModeList = null;
        int counted_block_actions = 0;

        if (isWifiSwitch)
        {
            // Reads the stored list of NetworkEvent and counts the events whose block mask
            // contains all bits of block_mode.
            String json = preferences.getString("wifi_actions", "");
            if (json == null || json.length() == 0)
            {
                lockModeList = null;
            }
            else
            {
                // The anonymous TypeToken subclass keeps the generic type, so Gson builds
                // NetworkEvent elements rather than maps.
                lockModeList = new Gson().fromJson(json, new TypeToken<ArrayList<Commons.NetworkEvent>>()
                {
                }.getType());
            }
            if (lockModeList != null && lockModeList.size() != 0)
            {
                for (Commons.NetworkEvent networkEvent : lockModeList)
                {
                    // A block_mode of 0 counts every event, since anything & 0 equals 0.
                    if ((networkEvent.getBlock() & block_mode) == block_mode)
                    {
                        counted_block_actions++;
                    }
                }
            }
        }
        // One snackbar is shown however many events match. Its button sends a broadcast with
        // action "activity_wifi_start", which only takes effect if a receiver listens for it.
        if (counted_block_actions > 0)
        {
            Snackbar.make(view, context.getString(R.string.accel_block_notification), Snackbar.LENGTH_LONG)
                    .setAction(R.string.go_btn_text, v -> context.sendBroadcast(new Intent("activity_wifi_start"))).show();
        }
    }

    public static String[] getActions(JSONArray actions)
    {
        return null;
    }

    /**
     * Holder pairing a day label with a checked flag; they start as null and false.
     */
    public static class DayInfo
    {
        private String day;
        private boolean checked;

        public void setDay(String day)
        {
            this.day = day;
        }

        public void setChecked(boolean checked)
        {
            this.checked = checked;
        }

        public String getDay()
        {
            return day;
        }

        public boolean getChecked()
        {
            return checked;
        }
    }

    /**
     * Entry identified by name and bssid, with an int state and action and a byte mask of blocked
     * features built from the BLOCK_ constants. It is stored in preferences as Gson JSON keyed by
     * the private field names, so renaming a field changes the stored keys.
     */
    public static class NetworkEvent
    {

        /**
         * These are distinct single bits, combined with | in block and tested with &.
         */
        public final static byte BLOCK_ACCELEROMETER = 0x01;
        public final static byte BLOCK_CHARGE = 0x02;
        public final static byte BLOCK_SCHEDULE = 0x04;

        private String name;
        private String bssid;
        private int state;
        private int action;
        private byte block;

        public byte getBlock()
        {
            return block;
        }

        public NetworkEvent(String name, String bssid, int state, int action)
        {
            this.name = name;
            this.bssid = bssid;
            this.state = state;
            this.action = action;
            // A new event starts with nothing blocked.
            this.block = 0;
        }

        /**
         * Compares all five fields. A null name or bssid on this object throws
         * NullPointerException.
         */
        public boolean equals(NetworkEvent networkEvent)
        {
            return this.name.equals(networkEvent.name) && this.bssid.equals(networkEvent.bssid)
                    && this.state == networkEvent.state && this.action == networkEvent.action
                    && this.block == networkEvent.block;
        }

        /**
         * The compound assignment narrows to byte, so only the low eight bits of block_mode are
         * kept.
         */
        public void addBlockFlag(int block_mode)
        {
            block |= block_mode;
        }

        public void removeBlockFlag(int block_mode)
        {
            // Clears the bits only when all of them are set, then XOR turns exactly those off. For
            // example, removing 0x02 from 0x03 gives 0x01, while removing 0x06 from 0x03 changes
            // nothing because 0x04 is not set.
            if ((block & block_mode) == block_mode)
            {
                block = (byte) (block ^ block_mode);
            }
        }

        public boolean isAccelerometerBlocked()
        {
            return (block & BLOCK_ACCELEROMETER) == BLOCK_ACCELEROMETER;
        }

        public boolean isChargeBlocked()
        {
            return (block & BLOCK_CHARGE) == BLOCK_CHARGE;
        }

        public boolean isScheduleBlocked()
        {
            return (block & BLOCK_SCHEDULE) == BLOCK_SCHEDULE;
        }

        public String getName()
        {
            return name;
        }

        public void setName(String name)
        {
            this.name = name;
        }

        public String getBssid()
        {
            return bssid;
        }

        public void setBssid(String bssid)
        {
            this.bssid = bssid;
        }

        public int getState()
        {
            return state;
        }

        public void setState(int state)
        {
            this.state = state;
        }

        public int getAction()
        {
            return action;
        }

        public void setAction(int action)
        {
            this.action = action;
        }
    }
}
