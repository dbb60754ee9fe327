/*
 * Handles each schedule alarm. It reads the row of times named by the alarm_id extra and drops the
 * alarm when the row is gone or when the time or its schedule is off. Otherwise it runs the action
 * through execute, unless the current network's block covers scheduled actions, and then re-arms
 * the same time. execute reads Service_start_type so that an action leaving the mode unchanged
 * does nothing, and it switches modes by stopping the tracker before starting it again.
 * startTracker and send pass the work on to the tracker's start path and to the send service.
 */
package com.lorvito.sheduler;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.preference.PreferenceManager;

import com.app.realtimetracker.Service_Manager;
import com.app.realtimetracker.Service_Send;
import com.app.realtimetracker.StartSettings;
import com.app.sqlwrapper.SQL_DataBaseManager;
import com.lib.logger.Logger;

/**
 * Receiver of the one-shot alarms that Commons.SetAlarm arms for one row of times (extras
 * "alarm_id" = times._id and "action" = tm_action, absent when negative). It runs the action in the
 * app, unless the time or its schedule was switched off meanwhile or the current Wi-Fi network
 * blocks scheduled actions, and then arms the next run of the same time.
 * Action codes (com.app.realtimetracker.Commons.getScheduleActionsArray): 3000 start full-time,
 * 3001 start eco, 3002 stop, 3003 send, 3004 one coordinate, 3005 SMS, 3006 check health.
 */
public class Alarm_Sheduler extends BroadcastReceiver
{
    /**
     * Tag is passed as the source to every Logger call and to StopTracker, StartSettings and
     * startCheckState, so these requests show they came from the scheduler.
     */
    private static final String Tag = "RTT_Alarm_Sheduler";
    /**
     * Event parameter of starts and stops made by a rule rather than by the user.
     */
    private static final String EVENT_PARAM = "13";

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // An alarm without this extra looks up _id -1.
        int alarm_id = intent.getIntExtra("alarm_id", -1);
        // When the extra is absent, -1 reaches the default branch of execute, which only logs.
        int action = intent.getIntExtra("action", -1);
        Logger.i(Tag, "Schedule alarm " + alarm_id + ", action " + action, true);

        // The database is closed right after the single query, before any action runs, so no
        // connection is held while StartTracker or StopTracker run.
        SQL_DataBaseManager ms = SQL_DataBaseManager.getInstance();
        SQLiteDatabase mDB = ms.openDatabase();
        String schedule_id = null;
        int tm_state = -1;
        // tm_sc_id is read as a string because getStateCode and SetAlarmUpdate take the schedule
        // id as a string.
        Cursor cursor = mDB.rawQuery("SELECT tm_sc_id, tm_state FROM times WHERE _id = ?", new String[]{String.valueOf(alarm_id)});
        if (cursor.moveToFirst())
        {
            schedule_id = cursor.getString(0);
            tm_state = cursor.getInt(1);
        }
        cursor.close();
        ms.closeDatabase();

        // Returning here also skips SetAlarmUpdate, so a deleted time never fires again.
        if (schedule_id == null)
        {
            Logger.i(Tag, "Time " + alarm_id + " no longer exists. Ignore", true);
            return;
        }
        // Both tm_state and the schedule's sc_state must be 0 for the action to run. Returning
        // here also skips re-arming, so a switched-off time is not armed again by this receiver.
        if (tm_state != 0 || Commons.getStateCode("shedulers", schedule_id, "sc_state") != 0)
        {
            Logger.i(Tag, "Time " + alarm_id + " or its schedule is off. Ignore", true);
            return;
        }

        Commons.NetworkEvent block_event = Commons.getBlockEvent(context);
        // Only the BLOCK_SCHEDULE mode of the network's block matters here. A blocked action is
        // only logged, and control still falls through to re-arm the time for its next day.
        if (block_event != null && Commons.isModeBlocked(context, block_event.getBlock(), Commons.NetworkEvent.BLOCK_SCHEDULE))
        {
            Logger.i(Tag, "Scheduled actions are blocked on network " + block_event.getName(), true);
        }
        else
        {
            execute(context, action);
        }

        // Each alarm fires once: arm the next day of this time
        Commons.SetAlarmUpdate(context, String.valueOf(alarm_id), schedule_id);
    }

    private void execute(Context context, int action)
    {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // 0 stopped, 1 one-time request, 2 eco, 4 full-time
        int stype = preferences.getInt("Service_start_type", 0);
        switch (action)
        {
            // Example: with eco running (stype 2), econom_mode becomes false, the eco tracker is
            // stopped, and a full-time start with EVENT_PARAM follows. With stype 0 the stop is
            // skipped; a one-time request (1) is stopped as well.
            case 3000:
                if (stype == 4)
                {
                    Logger.i(Tag, "Full-time tracking is already on", true);
                    break;
                }
                Logger.i(Tag, "Start full-time by schedule", true);
                // commit writes the mode synchronously, so it is stored before the stop and start
                // that follow.
                preferences.edit().putBoolean("econom_mode", false).commit();
                // The stop that is part of a mode switch passes "0" rather than EVENT_PARAM; only
                // the start that follows carries the rule's event parameter.
                if (stype != 0)
                    com.app.realtimetracker.Commons.StopTracker(context, false, Tag, "0");
                startTracker(context, false);
                break;
            // Mirrors 3000 with econom_mode true. It is skipped only when eco (2) already runs, so
            // full-time or a one-time request is replaced.
            case 3001:
                if (stype == 2)
                {
                    Logger.i(Tag, "Eco tracking is already on", true);
                    break;
                }
                Logger.i(Tag, "Start eco by schedule", true);
                preferences.edit().putBoolean("econom_mode", true).commit();
                if (stype != 0)
                    com.app.realtimetracker.Commons.StopTracker(context, false, Tag, "0");
                startTracker(context, false);
                break;
            // Any non-zero stype is stopped, and the stop is marked with EVENT_PARAM as a rule's
            // stop.
            case 3002:
                if (stype == 0)
                {
                    Logger.i(Tag, "Tracker is already stopped", true);
                    break;
                }
                Logger.i(Tag, "Stop tracker by schedule", true);
                com.app.realtimetracker.Commons.StopTracker(context, false, Tag, EVENT_PARAM);
                break;
            case 3003:
                send(context);
                break;
            // There is no stype check here, so a one-coordinate request starts even while tracking
            // runs.
            case 3004:
                Logger.i(Tag, "One coordinate by schedule", true);
                startTracker(context, true);
                break;
            case 3005:
                Logger.i(Tag, "SMS not available for market version", true);
                break;
            case 3006:
                Logger.i(Tag, "Check health by schedule", true);
                com.app.realtimetracker.Commons.startCheckState(context, Tag);
                break;
            default:
                Logger.i(Tag, "Unknown action " + action + ". Ignore", true);
                break;
        }
    }

    /**
     * Every start from the scheduler carries EVENT_PARAM; one_time adds the one-time request flag.
     */
    private void startTracker(Context context, boolean one_time)
    {
        StartSettings settings = new StartSettings(context, Tag);
        settings.setEventParam(EVENT_PARAM);
        if (one_time)
            settings.setOneTimeRequest(true);
        com.app.realtimetracker.Commons.StartTracker(settings);
    }

    /**
     * Sends the queue now: a running send module is asked by broadcast, otherwise it is started
     * and stops itself when done.
     */
    private void send(Context context)
    {
        // The running check matches the service by its full class name within this package.
        if (Service_Manager.isServiceRunning(context, context.getPackageName(), "com.app.realtimetracker.Service_Send"))
        {
            Logger.i(Tag, "Send Module is already started. Send message.", true);
            // The intent names no component, so it reaches whichever receiver is registered for
            // send_by_alarm_intent.
            Intent intent = new Intent();
            intent.putExtra("stopself", true);
            intent.setAction("send_by_alarm_intent");
            context.sendBroadcast(intent);
        }
        else
        {
            Logger.i(Tag, "Send Module not started. Start.", true);
            Intent intent = new Intent();
            intent.putExtra("stopself", true);
            intent.putExtra("tracker_type", 5);
            intent.setComponent(new ComponentName(context.getPackageName(), Service_Send.class.getName()));
            // From Android O, starting a service from the background must go through
            // startForegroundService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                context.startForegroundService(intent);
            else
                context.startService(intent);
        }
    }
}
