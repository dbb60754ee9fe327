/*
 * Shows a live trip dashboard built from the location rows stored for the current day: the last
 * fix, speed, altitude, azimuth, distances, elapsed times, peak values, and speed and altitude
 * charts. onResume draws the screen at once and registers one receiver with both the local
 * broadcast manager and the context; the receiver calls setNetworkValue for connectivity changes
 * and setValues for location, mode and odometer updates. setValues reads the database on a
 * background task, then writes every view and, at most about every nine seconds while a trip runs,
 * rebuilds both charts through drawChart. Trip state comes from the shared preferences
 * "start_time" and "stop_time", where a stop time of 0 means the trip is still running.
 */
package com.app.rtt.fragments;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;

import com.app.realtimetracker.Activity_RealTimeTracker;
import com.app.realtimetracker.App_Application;
import com.app.realtimetracker.Commons;
import com.app.realtimetracker.FullChartActivity;
import com.app.realtimetracker.R;
import com.app.realtimetracker.Receiver_NetworkChange;
import com.app.rtt.dao.LocationDao;
import com.app.rtt.dao.LocationDao.LocationFull;
import com.app.rtt.dao.LocationDatabase;
import com.app.rtt.dao.LocationHistory;
import com.app.rtt.settings.SettingsActivity;
import com.app.sqlwrapper.SQL_DataBaseManager;
import com.app.sqlwrapper.SQL_DataBaseWrapper;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.lib.customtools.CustomTools;
import com.lib.logger.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import static java.lang.Math.max;
import static java.lang.Math.min;

public class FragmentOdometr extends Fragment {

    public static final int CHART_COORDS = 2;
    public static final int CHART_DISTANCE = 1;
    public static final int CHART_TIME = 0;

    final static String Tag = "RTT_FragmentOdometr";

    TextView locationText;
    private TextView altText;
    private TextView speedText;
    private TextView azimuthText;
    private TextView distText;
    private TextView distAllText;
    private TextView timeText;
    private TextView timeAllText;
    private TextView satText;
    private TextView inetText;
    private TextView gpsText;
    private TextView maxSpeedText;
    private TextView maxAltText;
    private TextView maxSpeedStartText;
    private TextView maxAltStartText;
    private LineChart speedChart;
    private LineChart altChart;
    private RelativeLayout positionTitle;
    private TextView speedLegend;
    private TextView altLegend;
    private ImageView mapButton;
    private ImageView speedFullButton;
    private ImageView altFullButton;
    /**
     * Time in milliseconds of the last chart rebuild; 0 forces the next setValues to redraw both
     * charts regardless of the nine second limit.
     */
    private long chartTimer = 0;
    SharedPreferences preferences;

    /**
     * Today's rows, replaced by each background load and read on the UI thread by onPostExecute
     * and by TimeAxisFormatter to label the x axis.
     */
    private List<LocationFull> locationList;
    private LocationDatabase db;
    /**
     * Newest stored fix, used for the current position, speed, altitude and azimuth fields; null
     * leaves those fields as dashes.
     */
    private LocationHistory location;
    private View mView;

    public FragmentOdometr() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        Logger.i(Tag, "onCreateView", false);
        mView = inflater.inflate(R.layout.odometrfragment, container, false);
        // The Room database may be null here, and setValues checks for that before loading
        // anything.
        db =   App_Application.getInstance().getDatabase();
        preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        locationText = mView.findViewById(R.id.pos_text);
        speedText = mView.findViewById(R.id.speed_text);
        altText = mView.findViewById(R.id.alt_text);
        azimuthText = mView.findViewById(R.id.azimuth_text);
        distAllText = mView.findViewById(R.id.dist_all_text);
        distText = mView.findViewById(R.id.dist_text);
        timeAllText = mView.findViewById(R.id.time_all_text);
        timeText = mView.findViewById(R.id.time_text);
        gpsText = mView.findViewById(R.id.loc_text);
        satText = mView.findViewById(R.id.sat_text);
        inetText = mView.findViewById(R.id.internet_text);
        maxSpeedText = mView.findViewById(R.id.max_speed_text);
        maxSpeedStartText = mView.findViewById(R.id.max_speed_start_text);
        maxAltText = mView.findViewById(R.id.max_alt_text);
        maxAltStartText = mView.findViewById(R.id.max_alt_start_text);
        speedChart = mView.findViewById(R.id.speed_line_chart);
        altChart = mView.findViewById(R.id.alt_line_chart);
        speedLegend = mView.findViewById(R.id.legend1_text);
        altLegend = mView.findViewById(R.id.legend2_text);
        positionTitle = mView.findViewById(R.id.pos_title);
        speedFullButton = mView.findViewById(R.id.fullscreen1);
        altFullButton = mView.findViewById(R.id.fullscreen2);
        mapButton = mView.findViewById(R.id.map_icon);

        // Both full-screen buttons open FullChartActivity with a caption and a fixed description.
        speedFullButton.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), FullChartActivity.class);
            intent.putExtra("caption", getString(R.string.speed_caption));
            intent.putExtra("desc", "Скорость");
            startActivity(intent);
            // Resetting the timer makes the next update redraw the small charts at once, instead
            // of waiting out the nine seconds.
            chartTimer = 0;

        });

        altFullButton.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), FullChartActivity.class);
            intent.putExtra("caption", getString(R.string.height_caption));
            intent.putExtra("desc", "Высота");
            startActivity(intent);
            chartTimer = 0;
        });

        // Row 3 of screens_table says whether the map screen is enabled: 0 enables it, behind the
        // settings password if one is set, and any other value switches straight to the map
        // fragment.
        mapButton.setOnClickListener(v -> {
            SQLiteDatabase db = SQL_DataBaseManager.getInstance().openDatabase();
            // The cursor and the handle from openDatabase are both released at the end of this
            // listener, so every branch below must finish with them or open its own.
            Cursor cursor = db.rawQuery("SELECT screen_available FROM screens_table WHERE _id = 3",null);
            Activity_RealTimeTracker ctx = (Activity_RealTimeTracker) getActivity();
            if(cursor.moveToFirst()) {
                if (cursor.getInt(0) == 0){
                    // An empty "pref_passwd" means no settings password, so the screen is enabled
                    // without asking.
                    if (!preferences.getString("pref_passwd","").equals("")) {
                        SettingsActivity.enterPropertiesPasswordDlg(getActivity(), new SettingsActivity.OnSettingsPasswordInputListener() {
                            @Override
                            public void onPasswordCancel() {
                            }

                            @Override
                            public void onPasswordInput(boolean result) {
                                if(result) {
                                    // The tap's handle is released by now, so the update opens its own.
                                    SQL_DataBaseWrapper.ExecuteQuery("UPDATE screens_table SET screen_available = 1 WHERE _id == 3");
                                    CustomTools.ShowToast(getContext(),getString(R.string.map_screen_on));
                                    if(ctx != null) {
                                        ctx.initViewPager(true);
                                    }
                                }
                            }
                        });
                    }
                    else{
                        // This branch runs before the handle is released below, so it can reuse
                        // the open database directly.
                        db.execSQL("UPDATE screens_table SET screen_available = 1 WHERE _id == 3");
                        CustomTools.ShowToast(getContext(),getString(R.string.map_screen_on));
                        if(ctx != null) {
                            ctx.initViewPager(true);
                        }
                    }
                }
                else {
                    // The screen is already enabled, so the activity is only asked to show the
                    // map.
                    if(ctx != null) {
                        ctx.setMapFragment();
                    }
                }
            }
            // Runs even when no row matched, so the handle is always released after each tap.
            cursor.close();
            SQL_DataBaseManager.getInstance().closeDatabase();
        });

        // Tapping the position title offers to copy or share a map link built from the shown
        // coordinates.
        positionTitle.setOnClickListener(v -> {
            // "-" is the text setValues writes when no fix is stored, so there is nothing to
            // share.
            if(locationText.getText().toString().equals("-")) {
                CustomTools.ShowToast(getContext(),getString(R.string.loc_share_error));
            }
            else {
                String[] title = { getString(R.string.copy_clipboard), getString(R.string.menu_link_send)};
                ArrayList<String> items = new ArrayList<>();
                for(String t:title) {
                    items.add(t);
                }
                // The dialog layout provides the list and the apply button found below.
                final Dialog dlg = Commons.init_alert(getActivity(), getActivity(), R.layout.dlg_list_with_apply);
                // getView inflates a new row on each call and ignores convertView, giving every
                // row 5 dp margins, full width and the selector background.
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(dlg.getContext(), R.layout.simple_list_text_row, items){
                    @Override
                    public View getView(int position, View convertView,
                                        ViewGroup parent) {
                        LayoutInflater inflater = LayoutInflater.from(dlg.getContext()) ;
                        View v = inflater.inflate(R.layout.simple_list_text_row, parent, false) ;

                        TextView txt = v.findViewById(R.id.list_simple_txt);
                        txt.setText(items.get(position));
                        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) txt.getLayoutParams();
                        int m = (int) CustomTools.convert_dp_to_pixel(5);
                        p.setMargins(m,m,m,m);
                        p.width = LinearLayout.LayoutParams.MATCH_PARENT;
                        txt.setBackground(ContextCompat.getDrawable(this.getContext(),R.drawable.selector_row));
                        txt.setLayoutParams(p);

                        return v;
                    }
                };

                Button btn = dlg.findViewById(R.id.apply_btn_dlg);
                btn.setText(getString(com.lorvito.updater.R.string.close));
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dlg.dismiss();
                    }
                });
                ListView list = dlg.findViewById(R.id.list_dlg);
                list.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
                list.setAdapter(adapter);

                list.setOnItemClickListener(
                        new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> listView, View v, int position, long id) {

                                switch(position) {
                                    case 0:
                                        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                        // Spaces are stripped so "55.123456, 37.654321" becomes
                                        // "55.123456,37.654321" in the q parameter; the link uses
                                        // zoom level 18.
                                        ClipData clip = ClipData.newPlainText("loc", "https://maps.google.ru/maps?z=18&q="+locationText.getText().toString().replace(" ",""));
                                        clipboard.setPrimaryClip(clip);
                                        CustomTools.ShowToast(getContext(),getString(R.string.loc_copy_ok));
                                        break;

                                    case 1:
                                        // A plain-text ACTION_SEND lets the user pick any app to
                                        // send the same link.
                                        Intent intent = new Intent();
                                        intent.setAction(Intent.ACTION_SEND);
                                        intent.putExtra(Intent.EXTRA_TEXT, "https://maps.google.ru/maps?z=18&q="+locationText.getText().toString().replace(" ","") );
                                        intent.setType("text/plain");
                                        startActivity(intent);
                                        break;
                                }
                                // The dialog closes after either choice; a position other than 0
                                // or 1 only closes it.
                                dlg.dismiss();
                            }
                        });
                dlg.show();
            }
        });
        return mView;
    }

    /**
     * Turns x axis values, which drawChart sets to row indices in locationList, back into the
     * HH:mm time of that row.
     */
    private class TimeAxisFormatter extends ValueFormatter {

        @Override
        public String getAxisLabel(float value, AxisBase axis) {
            super.getAxisLabel(value, axis);
            SimpleDateFormat format = new SimpleDateFormat("HH:mm");
            String res = "";
            if(locationList != null && locationList.size() != 0) {
                // Values are rounded to the nearest index and negatives clamped to 0, so 3.6
                // labels row 4 and -0.4 labels row 0.
                int index = Math.round(value);
                if (index < 0) {
                    index = 0;
                }
                // An index at or past the end of the list gets an empty label.
                if (index < locationList.size()) {
                    res = format.format(locationList.get(index).date);
                }
            }
            else{
                // With no rows loaded, every tick shows the current time, matching the ten
                // placeholder points that drawChart draws.
                res = format.format(System.currentTimeMillis());
            }
            return res;
        }
    }

    /**
     * Fills a chart from the given rows: speed when caption equals the speed caption string,
     * altitude otherwise; name becomes the chart description and type is not read.
     */
    private void drawChart(LineChart chart, List<LocationDao.LocationFull> list, String name, String caption, int type){
        Logger.v(Tag, "Draw chart. Count of data = " + list.size(), false);
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        ArrayList<Integer> xval = new ArrayList<Integer>();

        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        chart.setNoDataText(getString(R.string.nodata_caption));
        chart.getDescription().setText(name);
        chart.getAxisLeft().setTextColor(Color.WHITE);
        chart.getLegend().setEnabled(false);

        // More than two rows are needed for real data; shorter lists fall back to a placeholder.
        if(list!=null && list.size()>2) {

                for (int i = 0; i < (list.size()); i++) {
                    if(list.get(i).isValid) {
                        Logger.v(Tag, "Draw chart. Add point x axis. Date = " + format.format(list.get(i).date), false);
                        xval.add(i);
                    }
                    else{
                        Logger.v(Tag, "Draw chart. Point is incorrect and was skipped. Date = " + format.format(list.get(i).date), false);
                    }
                }

        }
        else{
            for(int i = 0;i<10;i++) {
                xval.add(i);
            }
        }

        // Each valid row becomes one entry whose x is its index in list, so invalid rows leave
        // gaps in x but TimeAxisFormatter and the selection listener still map x back to the right
        // row.
        ArrayList<Entry> yval = new ArrayList<Entry>();
        if(list!=null && list.size()>2) {

            for (int i = 0; i < (list.size()); i++) {
                if(list.get(i).isValid) {
                    // The series is chosen by comparing caption text, not by the type argument.
                    if (caption.equals(getString(R.string.speed_caption)))
                    {
                        Logger.v(Tag, "Draw chart. Add point y axis. ", false);
                        // Speed is stored in m/s and shown in km/h, rounded: 12.5 m/s gives 45.
                        yval.add(new Entry(i, Math.round(list.get(i).speed*3.6)));
                        Logger.v(Tag, "Draw chart. Add point y axis. Speed = " + Math.round(list.get(i).speed*3.6), false);
                    } else {

                        yval.add(new Entry(i, Math.round(list.get(i).altitude)));
                        Logger.v(Tag, "Draw chart. Add point y axis. Altitude = " + Math.round(list.get(i).altitude), false);
                    }
                }
                else{
                    Logger.v(Tag, "Draw chart. Point is incorrect and was skipped. Date = " + format.format(list.get(i).date), false);
                }
            }
        }
        else{
            // Ten zero points from x 0 to 9 draw a flat line when there is too little data.
            for(int i = 0;i<10;i++) {
                yval.add(new Entry(i, 0));
            }
        }

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(10);
        xAxis.setTextColor(Color.WHITE);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        xAxis.setValueFormatter(new TimeAxisFormatter());
        xAxis.setAxisLineWidth(3);
        xAxis.setAxisLineColor(this.getResources().getColor(com.app.lgtregistration.R.color.colorWhite));

        YAxis yAxisR = chart.getAxisRight();
        yAxisR. setGranularity(1.f);
        yAxisR.setEnabled(false);
        YAxis yAxis = chart.getAxisLeft();
        yAxis.setGranularity(1.f);
        yAxis.setAxisLineColor(this.getResources().getColor(R.color.colorAccent));
        yAxis.setAxisLineWidth(3);
        yAxis.setAxisLineColor(this.getResources().getColor(com.app.lgtregistration.R.color.colorWhite));

        // Lists shorter than two rows get a fixed 0 to 100 axis, while lists of exactly two rows
        // still show the zero placeholder but on an auto-scaled axis.
        if(list.size()<2)
        {
            yAxis.setAxisMaximum(100);
            yAxis.setAxisMinimum(0);
        }
        else{
            yAxis.resetAxisMaximum();
            yAxis.resetAxisMinimum();
        }

        ArrayList<ILineDataSet> lineDataSets = new ArrayList<ILineDataSet>();

        LineDataSet dataSet;
        dataSet = new LineDataSet(yval, caption);
        dataSet.setColor(ContextCompat.getColor(this.getContext(), R.color.colorAccent));
        dataSet.setValueTextColor(ContextCompat.getColor(this.getContext(), com.app.lgtregistration.R.color.colorWhite));
        dataSet.setDrawCircles(false);
        dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
       dataSet.setLineWidth(3);
        LineData data = new LineData(dataSet);
        data.setDrawValues(false);
        lineDataSets.add(dataSet);




        // The chart receives its own LineData wrapping the same data set.
        chart.setData(new LineData(lineDataSets));
        chart.animateX(100);
        chart.setScaleMinima(1, 1);

        data.notifyDataChanged();
        chart.notifyDataSetChanged();
        // Scrolls to an x equal to the number of entries, at or past the last index, so the newest
        // part stays in view when zoomed.
        chart.moveViewToX(data.getEntryCount());

        // The listener keeps the list passed to this call, so the coordinates it shows match the
        // drawn points even after setValues assigns a new locationList.
        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {

                // Entry x is the row index set when building yval, so rounding it recovers the
                // row.
                int i = Math.round(e.getX());
                if(list.size()!=0 && i<list.size()) {
                    if (caption.equals(getString(R.string.speed_caption))) {
                        speedLegend.setText(getString(R.string.speed_caption) + " (" + String.format("%.6f", list.get(i).latitude) + ", " + String.format("%.6f", list.get(i).longitude) + ")");
                    } else {
                        altLegend.setText(getString(R.string.height_caption) + " (" + String.format("%.6f", list.get(i).latitude) + ", " + String.format("%.6f", list.get(i).longitude) + ")");
                    }
                }
            }

            @Override
            public void onNothingSelected() {
                // Clearing the selection restores the legend to its plain caption.
                if (caption.equals(getString(R.string.speed_caption)))
                {
                    speedLegend.setText(getString(R.string.speed_caption));
                } else {
                    altLegend.setText(getString(R.string.height_caption));
                }
            }
        });

    }

    /**
     * Refreshes every field; the intent, when present, carries the satellite count in "sat" and
     * the location mode in "gps", and null leaves those two fields as dashes.
     */
    private void setValues(final Intent intent){
// Without a database every field shows "-", but the network field is still refreshed at the end.
if(db != null) {
    // Doing the Loading of data in AsyncTask so that the UI is not getting blocked
    new AsyncTask<Void, Void, Void>() {

        // Totals built in doInBackground and read in onPostExecute: distAll and timeAll cover all
        // of today, dist covers the current trip in metres, and speed and alt hold the peaks since
        // the trip start.
        double distAll = 0, dist = 0;
        double speed = 0;
        double alt = 0;
        long timeAll = 0;

        @Override

        protected Void doInBackground(Void... arg0) {
            long time_start = preferences.getLong("start_time", 0);
            // Today's local midnight, to the second, bounds both the cleanup and the load below.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            long time_today = calendar.getTimeInMillis();

            // Rows from earlier days are deleted, so only today's history is ever kept or shown.
            db.locationDao().deleteDateBefore(time_today);
            locationList = db.locationDao().getAllAfterDate(time_today);
            location = db.locationDao().getLastLocation();
            LocationFull location_old=null;
            int index = 0;
            if(locationList!=null && locationList.size() !=0 ) {
                // Row 0 adds no distance or time, as no row comes before it. location_old is seeded
                // with row 0 and again with each start row, so a new part is measured from its own
                // start.
                for (int i = 0; i < locationList.size(); i++) {
                    if(location_old==null || locationList.get(i).isStart){
                        location_old = locationList.get(i);
                    }

                    // A row flagged isStart adds neither distance nor time, so the gap between
                    // the previous row and a new trip is left out of timeAll and distAll.
                    if(i > 0 && !locationList.get(i).isStart){
                        // Only valid rows add distance and become the next reference point, but
                        // invalid rows still add time below.
                        if(locationList.get(i). isValid) {
                            if (location_old != null){
                                distAll += Commons.distanceBetween(location_old.latitude, location_old.longitude, locationList.get(i).latitude, locationList.get(i).longitude);
                                // A segment counts toward the current trip only if its starting
                                // row is at or after start_time.
                                if (location_old.date >= time_start) // текущая поездка ?
                                    dist += Commons.distanceBetween(location_old.latitude, location_old.longitude, locationList.get(i).latitude, locationList.get(i).longitude);
                            }
                            location_old = locationList.get(i);
                        }
                        // Time is the gap to the previous row, valid or not; with rows at 10:00,
                        // 10:01, a start row at 10:03 and 10:05, timeAll is 1 + 2 = 3 minutes.
                        timeAll += locationList.get(i).date - locationList.get(i - 1).date;
                    }
                    // Peaks cover only rows from the trip start, valid or not, with each row's
                    // value capped by its own maxAlt or maxSpeed: altitude 150 with maxAlt 120
                    // counts as 120.
                    if(locationList.get(i).date >= time_start) {
                        // The first row seeds the peaks, so a negative altitude can still be the
                        // maximum instead of losing to the initial 0.
                        if(index==0) {
                            alt = min(locationList.get(i).altitude, locationList.get(i).maxAlt);
                            speed = min(locationList.get(i).speed,locationList.get(i).maxSpeed);
                            index = 1;
                        }
                        else{
                            alt = max(alt, min(locationList.get(i).altitude, locationList.get(i).maxAlt));
                            speed = max(speed, min(locationList.get(i).speed, locationList.get(i).maxSpeed));
                        }
                    }


                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The task can finish after the fragment is detached, when getString and getContext
            // would fail.
            if(isAdded()) {
                long time_start = preferences.getLong("start_time", 0);
                long time_stop = preferences.getLong("stop_time", 0);
                if (location != null) {
                    // Coordinates get six decimals and any comma is turned into a dot, so the map
                    // link built from this text stays parseable.
                    locationText.setText((String.format("%.6f", location.latitude).replace(",",".")) + ", " + (String.format("%.6f", location.longitude).replace(",",".")));
                    // Live readings show only while the trip runs; after a stop they show "-" but
                    // the position stays.
                    speedText.setText((time_stop == 0) ? String.valueOf(Math.round(location.speed * 3.6)) : "-");
                    altText.setText((time_stop == 0) ? String.format("%.1f", location.altitude) : "-");
                    azimuthText.setText((time_stop == 0) ? String.valueOf(Math.round(location.azimuth)) : "-");
                    SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
                    format.setTimeZone(TimeZone.getTimeZone("UTC"));

                    if (time_stop == 0) {
                        // Formatting a duration in UTC shows it as hours, minutes and seconds:
                        // 3,723,000 ms gives 01:02:03; a duration of a day or more wraps past 24
                        // hours.
                        timeText.setText(format.format(System.currentTimeMillis() - time_start));
                    } else {
                        timeText.setText(format.format(time_stop - time_start));
                    }

                } else {
                    locationText.setText("-");
                    speedText.setText("-");
                    altText.setText("-");
                    azimuthText.setText("-");
                    timeText.setText("00:00:00");
                }

                if (locationList != null && locationList.size() != 0) {
                    SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
                    format.setTimeZone(TimeZone.getTimeZone("UTC"));
                    // The total is never shown shorter than the current trip, even if the rows
                    // cover less time than start_time implies.
                    timeAllText.setText(format.format(Math.max(timeAll, (time_stop == 0) ? System.currentTimeMillis() - time_start : time_stop - time_start)));

                    // Day peaks are read from the maxSpeed and maxAlt fields of the last row.
                    maxSpeedText.setText(String.valueOf(Math.round(locationList.get(locationList.size() - 1).maxSpeed * 3.6)));
                    maxAltText.setText(String.format("%.1f", locationList.get(locationList.size() - 1).maxAlt));
                    // Trip peaks come from the loop, speed converted from m/s to km/h.
                    maxSpeedStartText.setText(String.valueOf(Math.round((speed * 3.6))));
                    maxAltStartText.setText(String.format("%.1f", alt));

                } else {
                    SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
                    format.setTimeZone(TimeZone.getTimeZone("UTC"));
                    timeAllText.setText("00:00:00");

                    maxSpeedText.setText("0");
                    maxAltText.setText("0");
                    // With no rows, the trip peaks read 0 while running and "-" after a stop.
                    maxSpeedStartText.setText((time_stop == 0) ? "0" : "-");
                    maxAltStartText.setText((time_stop == 0) ? "0" : "-");
                }

                // Metres shown as kilometres with two decimals: 1234 m gives "1.23".
                distAllText.setText(String.format("%.2f", distAll / 1000));
                distText.setText(String.format("%.2f", dist / 1000));

                if (intent != null && intent.getExtras() != null) {
                    satText.setText(String.valueOf(intent.getExtras().getInt("sat")));
                    String mode = intent.getExtras().getString("gps");
                    // Only "gps", "lbs" and "none" change the field; any other mode keeps the
                    // previous text, and before a trip starts it shows "-".
                    if (mode.equals("gps")) {
                        gpsText.setText((time_start != 0) ? getContext().getString(R.string.gps_text).toUpperCase() : "-");
                    }
                    if (mode.equals("lbs")) {
                        gpsText.setText((time_start != 0) ? getContext().getString(R.string.lbs_text).toUpperCase() : "-");
                    }
                    if (mode.equals("none")) {
                        gpsText.setText((time_start != 0) ? getContext().getString(R.string.no).toUpperCase() : "-");
                    }
                } else {
                    satText.setText("-");
                    gpsText.setText("-");
                }
                // Charts rebuild on the first call, after a full-chart tap, or nine seconds after
                // the last rebuild.
                if (chartTimer == 0 || (System.currentTimeMillis() - chartTimer) >= 9000) {
                    drawChart(speedChart, locationList, "Скорость", getString(R.string.speed_caption), 0);
                    drawChart(altChart, locationList, "Высота", getString(R.string.height_caption), 0);
                    // The timer only moves while the trip runs, so once stopped, every update
                    // after the nine seconds have passed redraws the charts.
                    if (time_stop == 0) chartTimer = System.currentTimeMillis();
                }


            }
        }
    }.execute();
}
else{
    locationText.setText("-");
    speedText.setText("-");
    altText.setText("-");
    azimuthText.setText("-");
    distAllText.setText("-");
    distText.setText("-");
    timeAllText.setText("-");
    timeText.setText("-");
    gpsText.setText("-");
    satText.setText("-");
    maxSpeedText.setText("-");
    maxSpeedStartText.setText("-");
    maxAltText.setText("-");
    maxAltStartText.setText("-");
}


        // Runs right away, before the background load finishes.
        setNetworkValue();

    }

    /**
     * Shows the connection type only while a trip runs (start set, stop 0); otherwise "-".
     */
    private void setNetworkValue(){
        long time_stop = preferences.getLong("stop_time",0);
        long time_start = preferences.getLong("start_time", 0);
        if(time_stop==0 && time_start!=0) {
            if (CustomTools.haveNetworkConnection(getContext(), Tag)) {
                // TYPE_WIFI is shown as Wi-Fi; any other connected state shows the mobile network
                // class.
                if (Receiver_NetworkChange.NetworkUtil.getConnectivityStatus(getContext()) == Receiver_NetworkChange.NetworkUtil.TYPE_WIFI) {
                    inetText.setText("WI-FI".toUpperCase());
                } else {
                    inetText.setText(Commons.getNetworkClass(getContext()).toUpperCase());
                }
            } else {
                inetText.setText(getString(R.string.no).toUpperCase());
            }
        }
        else{
            inetText.setText("-");
        }
    }

    /**
     * Registered in onResume and removed in onPause, so the views update only while the fragment
     * is resumed.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Connectivity changes refresh only the network field.
            if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION) || intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)  || intent.getAction().equals(Intent.ACTION_MANAGE_NETWORK_USAGE))
            {
               setNetworkValue();
            }
            // Mode and odometer broadcasts reload everything without an intent, so the satellite
            // and mode fields go to "-"; the "odm_update" prefix covers both local actions.
            if(intent.getAction().equals("com.app.rtt.changemode") || intent.getAction().equals(Commons.UPDATE_ODOMETR_DATA_STATIC) || intent.getAction().startsWith("odm_update")){
                Bundle data = intent.getExtras();
                int mode = 0;
                if(data != null) {
                    mode = data.getInt("mode");
                }

                setValues(null);
            }

            // Only the location broadcast passes its intent through, since it carries the
            // satellite count and mode.
            if(intent.getAction().equals("com.com.app.realtimetracker.changelocation")) {

                setValues(intent);
            }
        }
    };

@Override
public void onResume() {
    super.onResume();
    setValues(null);
    // These actions arrive as context broadcasts, while the odometer actions below come only
    // through the local broadcast manager.
    IntentFilter filter=new IntentFilter();
    filter.addAction("com.com.app.realtimetracker.changelocation");
    filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
    filter.addAction(Intent.ACTION_MANAGE_NETWORK_USAGE);
    filter.addAction("com.app.rtt.changemode");
    filter.addAction(Commons.UPDATE_ODOMETR_DATA_STATIC);
    IntentFilter odmFilter = new IntentFilter("odm_update_static");
    odmFilter.addAction("odm_update_on_stop");
    // The same receiver is registered on both channels and so handles actions from either one.
    LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, odmFilter);
    getContext().registerReceiver(receiver, filter);
}

@Override
public void onPause() {
    super.onPause();
    // Both unregister calls share one try, so if the local one throws, the context one is skipped;
    // the exception is only printed.
    try
    {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
        getContext().unregisterReceiver(receiver);
    }
    catch (Exception e){
        e.printStackTrace();
    }
}
}
