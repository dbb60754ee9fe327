/*
 * Shows today's speed or altitude history full screen as a line chart. The caption extra sets the
 * header and picks the measure, and the desc extra becomes the chart description. The history is
 * read on a background thread from midnight onward. The points are built there and then handed to
 * the UI thread, which only fills the chart when at least one point is valid.
 */
package com.app.realtimetracker;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.app.rtt.dao.LocationDao;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * The odometer's chart full screen: today's speed (km/h) or altitude (m) from lochistory, chosen
 * by the caption extra; the close icon returns.
 */
public class FullChartActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_screen_chart_layout);
        // The caption is used three times: as the header text, to choose speed or altitude, and as
        // the data set label.
        final String caption = getIntent().getStringExtra("caption");
        ((TextView) findViewById(R.id.legend1_text)).setText(caption);
        // Tapping the fullscreen icon only finishes this screen; nothing is saved or returned.
        findViewById(R.id.fullscreen1).setOnClickListener(v -> finish());
        final LineChart chart = findViewById(R.id.chart);
        chart.setNoDataText(getString(R.string.nodata_caption));
        chart.getDescription().setText(getIntent().getStringExtra("desc"));
        chart.getLegend().setEnabled(false);

        // Hours, minutes and seconds are zeroed in the device time zone, so the query starts at
        // the beginning of the current local day.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        final long time_today = calendar.getTimeInMillis();
        // Speed is chosen only when the caption equals the speed string; any other caption, null
        // included, gives altitude.
        final boolean speed = getString(R.string.speed_caption).equals(caption);
        // The database query runs off the main thread; the chart is touched only inside
        // runOnUiThread below.
        Executors.newSingleThreadExecutor().execute(() -> {
            List<LocationDao.LocationFull> list = App_Application.getInstance().getDatabase().locationDao().getAllAfterDate(time_today);
            ArrayList<Entry> values = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                // Invalid records are skipped but still use up an index, so x stays the record's
                // position in the list and gaps stay visible.
                if (list.get(i).isValid) {
                    // Speed is multiplied by 3.6 to turn metres per second into km/h, so 12.5
                    // becomes 45; altitude is only rounded.
                    values.add(new Entry(i, Math.round(speed ? list.get(i).speed * 3.6 : list.get(i).altitude)));
                }
            }
            runOnUiThread(() -> {
                // With no valid points the chart gets no data and keeps showing the no-data
                // caption.
                if (values.isEmpty()) {
                    return;
                }
                LineDataSet set = new LineDataSet(values, caption);
                set.setColor(ContextCompat.getColor(this, R.color.colorAccent));
                set.setValueTextColor(Color.WHITE);
                set.setDrawCircles(false);
                set.setLineWidth(3);
                LineData data = new LineData(set);
                data.setDrawValues(false);
                chart.setData(data);
                chart.notifyDataSetChanged();
            });
        });
    }
}
