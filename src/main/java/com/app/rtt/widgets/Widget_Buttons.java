/*
 * Turns widget presses into the same start, stop and eco actions as the app: each button sends a
 * broadcast back to this provider, onReceive checks is_buttons_blocked and runs the action, and
 * update() redraws every instance from the stored preferences. switch_mode is set before an eco
 * switch starts and, while true, keeps the eco button disabled and eco presses ignored.
 */
package com.app.rtt.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.preference.PreferenceManager;

import com.app.realtimetracker.Alarm_Switch_Checker;
import com.app.realtimetracker.Commons;
import com.app.realtimetracker.R;
import com.app.realtimetracker.StartSettings;
import com.app.rtt.jobs.JobSwitchChecker;
import com.lib.customtools.CustomTools;
import com.lib.logger.Logger;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * Home-screen widget (layout btns_widget) with the main screen's start, eco and stop buttons,
 * which run the same Commons calls. It is drawn whole from the tracker's state: start or stop
 * enabled by Service_start_type, the eco image by econom_mode (disabled during a switch), the
 * images in the language of pref_language.
 */
public class Widget_Buttons extends AppWidgetProvider {
    private static final String Tag = "RTT_Widget_Buttons";
    /**
     * Actions of the click broadcasts; only these three are handled in onReceive, other intents
     * reach just the base class.
     */
    public static final String ACTION_START = "com.app.rtt.widgets.START";
    public static final String ACTION_STOP = "com.app.rtt.widgets.STOP";
    public static final String ACTION_ECO = "com.app.rtt.widgets.ECO";

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // The same views go to every id given, since the drawing depends only on stored state.
        appWidgetManager.updateAppWidget(appWidgetIds, buildViews(context));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class runs first so the standard widget broadcasts still reach onUpdate.
        super.onReceive(context, intent);
        String action = intent.getAction();
        if (ACTION_START.equals(action) || ACTION_STOP.equals(action) || ACTION_ECO.equals(action)) {
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
            // While buttons are blocked a press only shows a toast; no state changes and nothing
            // is redrawn.
            if (settings.getBoolean("is_buttons_blocked", false)) {
                Logger.i(Tag, "Not permitions for start/stop", true);
                CustomTools.ShowToast(context, context.getString(R.string.buttonsblocked));
                return;
            }
            if (ACTION_START.equals(action)) {
                Logger.i(Tag, "Widget start pressed", true);
                StartSettings start = new StartSettings(context, Tag);
                // Start and stop pass the event parameter "1", as switchEco does to SwitchEcoMode.
                start.setEventParam("1");
                Commons.StartTracker(start);
            }
            else if (ACTION_STOP.equals(action)) {
                Logger.i(Tag, "Widget stop pressed", true);
                Commons.StopTracker(context, false, Tag, "1");
            }
            else {
                switchEco(context, settings);
            }
        }
    }

    /**
     * As the main screen's eco menu: a stopped tracker only changes econom_mode; a running one is
     * switched (switch_mode set, eco button off until Alarm_Switch_Checker/JobSwitchChecker).
     */
    private static void switchEco(Context context, SharedPreferences settings) {
        // Only Service_start_type 0 takes this branch; the flag is committed before update() so
        // the redraw shows the new eco image.
        if (settings.getInt("Service_start_type", 0) == 0) {
            settings.edit().putBoolean("econom_mode", !settings.getBoolean("econom_mode", false)).commit();
            update(context);
        }
        else if (!settings.getBoolean("switch_mode", false)) {
            Logger.i(Tag, "Switch mode", true);
            // switch_mode is committed and the widget redrawn before SwitchEcoMode runs, so the
            // eco button is already disabled and a second press lands in the last branch.
            settings.edit().putBoolean("switch_mode", true).commit();
            update(context);
            Commons.SwitchEcoMode(context, Tag, "1");
            // The checker runs about two seconds later, as a job when pref_job is set and as an
            // alarm otherwise.
            if (settings.getBoolean("pref_job", false)) {
                CustomTools.start_job(context, JobSwitchChecker.class, null, TimeUnit.SECONDS.toMillis(2), Tag);
            }
            else {
                CustomTools.start_alarm(context, new Intent(context, Alarm_Switch_Checker.class), Tag, Calendar.SECOND, 2);
            }
        }
        else {
            Logger.i(Tag, "swith mode is already in progress", true);
        }
    }

    /**
     * Redraws every instance of the widget from the current state.
     */
    public static void update(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        manager.updateAppWidget(new ComponentName(context, Widget_Buttons.class), buildViews(context));
    }

    private static RemoteViews buildViews(Context context) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        int type = settings.getInt("Service_start_type", 0);
        // Types 2, 3 and 4 count as running; every other value, including the default 0, draws the
        // stopped state.
        boolean running = type == 2 || type == 3 || type == 4;
        // Only pref_language "2" selects the images without the _en suffix; the default "1" and
        // any other value use the _en images.
        boolean ru = settings.getString("pref_language", "1").equals("2");
        boolean switching = settings.getBoolean("switch_mode", false);

        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.btns_widget);
        if (running) {
            views.setImageViewResource(R.id.widget_btn_start, ru ? R.drawable.wd_start_disabled : R.drawable.wd_start_disabled_en);
            views.setImageViewResource(R.id.widget_btn_stop, ru ? R.drawable.wd_stop : R.drawable.wd_stop_en);
        }
        else {
            views.setImageViewResource(R.id.widget_btn_start, ru ? R.drawable.wd_start : R.drawable.wd_start_en);
            views.setImageViewResource(R.id.widget_btn_stop, ru ? R.drawable.wd_stop_disabled : R.drawable.wd_stop_disabled_en);
        }
        views.setImageViewResource(R.id.widget_btn_eco,
                settings.getBoolean("econom_mode", false) ? R.drawable.wd_battery_green : R.drawable.wd_battery_grey);
        // Exactly one of start and stop is enabled at a time, and eco is disabled while
        // switch_mode is true.
        views.setBoolean(R.id.widget_btn_start, "setEnabled", !running);
        views.setBoolean(R.id.widget_btn_stop, "setEnabled", running);
        views.setBoolean(R.id.widget_btn_eco, "setEnabled", !switching);

        // Each button gets its own action and request code, so FLAG_UPDATE_CURRENT updates that
        // button's PendingIntent instead of replacing another's.
        views.setOnClickPendingIntent(R.id.widget_btn_start, clickIntent(context, ACTION_START, 1));
        views.setOnClickPendingIntent(R.id.widget_btn_stop, clickIntent(context, ACTION_STOP, 2));
        views.setOnClickPendingIntent(R.id.widget_btn_eco, clickIntent(context, ACTION_ECO, 3));
        return views;
    }

    private static PendingIntent clickIntent(Context context, String action, int requestCode) {
        // The explicit component sends the broadcast only to this provider, where onReceive
        // matches the action.
        Intent intent = new Intent(context, Widget_Buttons.class);
        intent.setAction(action);
        // FLAG_IMMUTABLE exists from API 23 and is added there; from API 31 an app targeting it
        // must state a PendingIntent's mutability or getBroadcast throws.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
        return PendingIntent.getBroadcast(context, requestCode, intent, flags);
    }
}
