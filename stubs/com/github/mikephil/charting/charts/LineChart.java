/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no reachable package registry
 * serves. Only the members this app uses; LineChart keeps the data it is given and draws it simply.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/**
 * Stand-in line chart: keeps the LineData and draws every data set as a polyline over its whole
 * x range, with axis lines, a few axis labels (through the axes' ValueFormatter), the description,
 * the legend and the point selected by a tap. No animation, zoom or scrolling: animateX,
 * setScaleMinima and moveViewToX only redraw.
 */
public class LineChart extends View {
    private static final int LABELS = 5;

    private LineData mData;
    private String mNoDataText = "No chart data available.";
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private OnChartValueSelectedListener mSelectionListener;
    private Highlight mHighlight;

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;

    // content area of the last draw, for mapping taps back to values
    private float mLeft, mTop, mRight, mBottom, mXMin, mXMax, mYMin, mYMax;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
        invalidate();
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public LineData getData() {
        return mData;
    }

    public void setData(LineData data) {
        mData = data;
        mHighlight = null;
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        if (mData != null) {
            mData.notifyDataChanged();
        }
        invalidate();
    }

    /**
     * Only redraws, where MPAndroidChart animates the lines growing along x over durationMillis.
     */
    public void animateX(int durationMillis) {
        invalidate();
    }

    /**
     * Only redraws, where MPAndroidChart zooms so the view is scaled at least by these factors.
     */
    public void setScaleMinima(float scaleX, float scaleY) {
        invalidate();
    }

    /**
     * Only redraws, where MPAndroidChart scrolls the view so xValue sits at its left edge.
     */
    public void moveViewToX(float xValue) {
        invalidate();
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mSelectionListener = listener;
    }

    private float dp(float value) {
        return value * mDensity;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        if (mData == null || mData.getEntryCount() == 0) {
            mTextPaint.setColor(Color.rgb(247, 189, 51));
            mTextPaint.setTextSize(dp(12));
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mTextPaint);
            return;
        }

        // BOTH_SIDED and the inside positions all count as bottom here and are drawn once below
        // the content, unlike MPAndroidChart, which draws them on both sides or inside the content
        // area.
        boolean labelsBottom = mXAxis.getPosition() != XAxis.XAxisPosition.TOP;
        mLeft = getPaddingLeft() + (mAxisLeft.isEnabled() ? dp(36) : dp(8));
        mRight = getWidth() - getPaddingRight() - (mAxisRight.isEnabled() ? dp(36) : dp(8));
        mTop = getPaddingTop() + (labelsBottom ? dp(8) : dp(20));
        mBottom = getHeight() - getPaddingBottom() - (labelsBottom ? dp(20) : dp(8))
                - (mLegend.isEnabled() ? dp(16) : 0);
        if (mRight <= mLeft || mBottom <= mTop) {
            return;
        }

        mXMin = mData.getXMin();
        mXMax = mData.getXMax();
        if (mXMax == mXMin) {
            mXMax = mXMin + 1;
        }
        // Both y axes share this range, taken from the data or from the left axis' custom bounds.
        // The right axis' own bounds are ignored, and no space is added above or below.
        // MPAndroidChart's y axes keep their own ranges and by default pad them by 10 percent.
        mYMin = mAxisLeft.isAxisMinCustom() ? mAxisLeft.getAxisMinimum() : mData.getYMin();
        mYMax = mAxisLeft.isAxisMaxCustom() ? mAxisLeft.getAxisMaximum() : mData.getYMax();
        if (mYMax <= mYMin) {
            mYMax = mYMin + Math.max(1f, mAxisLeft.getGranularity());
        }

        drawAxes(canvas, labelsBottom);

        // Every set is drawn as straight segments whatever its Mode, with no value labels, unlike
        // MPAndroidChart, which curves or steps the line by Mode and draws values while they are
        // enabled.
        for (ILineDataSet set : mData.getDataSets()) {
            mLinePaint.setStyle(Paint.Style.STROKE);
            mLinePaint.setColor(set.getColor());
            mLinePaint.setStrokeWidth(dp(set.getLineWidth()));
            Path path = new Path();
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (i == 0) {
                    path.moveTo(xPx(e.getX()), yPx(e.getY()));
                } else {
                    path.lineTo(xPx(e.getX()), yPx(e.getY()));
                }
            }
            canvas.drawPath(path, mLinePaint);
            if (set.isDrawCirclesEnabled()) {
                mLinePaint.setStyle(Paint.Style.FILL);
                for (int i = 0; i < set.getEntryCount(); i++) {
                    Entry e = set.getEntryForIndex(i);
                    canvas.drawCircle(xPx(e.getX()), yPx(e.getY()), dp(3), mLinePaint);
                }
            }
        }

        if (mHighlight != null) {
            mLinePaint.setStyle(Paint.Style.STROKE);
            mLinePaint.setColor(Color.rgb(255, 187, 115));
            mLinePaint.setStrokeWidth(dp(1));
            float x = xPx(mHighlight.getX());
            canvas.drawLine(x, mTop, x, mBottom, mLinePaint);
        }

        if (mDescription.isEnabled() && mDescription.getText() != null) {
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            mTextPaint.setColor(mDescription.getTextColor());
            mTextPaint.setTextSize(dp(mDescription.getTextSize() - 2));
            canvas.drawText(mDescription.getText(), mRight, mBottom - dp(4), mTextPaint);
        }

        if (mLegend.isEnabled()) {
            mTextPaint.setTextAlign(Paint.Align.LEFT);
            mTextPaint.setTextSize(dp(mLegend.getTextSize()));
            mTextPaint.setColor(mLegend.getTextColor());
            float x = mLeft;
            float y = getHeight() - getPaddingBottom() - dp(4);
            for (ILineDataSet set : mData.getDataSets()) {
                mLinePaint.setStyle(Paint.Style.FILL);
                mLinePaint.setColor(set.getColor());
                canvas.drawRect(x, y - dp(8), x + dp(8), y, mLinePaint);
                String label = set.getLabel() != null ? set.getLabel() : "";
                canvas.drawText(label, x + dp(12), y, mTextPaint);
                x += dp(24) + mTextPaint.measureText(label);
            }
        }
    }

    private void drawAxes(Canvas canvas, boolean labelsBottom) {
        mLinePaint.setStyle(Paint.Style.STROKE);
        if (mXAxis.isEnabled()) {
            float axisY = labelsBottom ? mBottom : mTop;
            if (mXAxis.isDrawAxisLineEnabled()) {
                mLinePaint.setColor(mXAxis.getAxisLineColor());
                mLinePaint.setStrokeWidth(dp(mXAxis.getAxisLineWidth()));
                canvas.drawLine(mLeft, axisY, mRight, axisY, mLinePaint);
            }
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            mTextPaint.setColor(mXAxis.getTextColor());
            mTextPaint.setTextSize(dp(mXAxis.getTextSize()));
            for (int i = 0; i < LABELS; i++) {
                float value = mXMin + (mXMax - mXMin) * i / (LABELS - 1);
                float x = xPx(value);
                if (mXAxis.isDrawGridLinesEnabled()) {
                    mLinePaint.setColor(Color.LTGRAY);
                    mLinePaint.setStrokeWidth(dp(0.5f));
                    canvas.drawLine(x, mTop, x, mBottom, mLinePaint);
                }
                float textY = labelsBottom ? mBottom + dp(4) + mTextPaint.getTextSize() : mTop - dp(6);
                canvas.drawText(mXAxis.getValueFormatter().getAxisLabel(value, mXAxis), x, textY, mTextPaint);
            }
        }
        drawYAxis(canvas, mAxisLeft, mLeft, Paint.Align.RIGHT, -dp(4));
        drawYAxis(canvas, mAxisRight, mRight, Paint.Align.LEFT, dp(4));
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float x, Paint.Align align, float textOffset) {
        if (!axis.isEnabled()) {
            return;
        }
        if (axis.isDrawAxisLineEnabled()) {
            mLinePaint.setColor(axis.getAxisLineColor());
            mLinePaint.setStrokeWidth(dp(axis.getAxisLineWidth()));
            canvas.drawLine(x, mTop, x, mBottom, mLinePaint);
        }
        mTextPaint.setTextAlign(align);
        mTextPaint.setColor(axis.getTextColor());
        mTextPaint.setTextSize(dp(axis.getTextSize()));
        float step = (mYMax - mYMin) / (LABELS - 1);
        if (axis.getGranularity() > 0 && step < axis.getGranularity()) {
            step = axis.getGranularity();
        }
        for (float value = mYMin; value <= mYMax + step / 1000; value += step) {
            float y = yPx(value);
            if (axis.isDrawGridLinesEnabled()) {
                mLinePaint.setColor(Color.LTGRAY);
                mLinePaint.setStrokeWidth(dp(0.5f));
                canvas.drawLine(mLeft, y, mRight, y, mLinePaint);
            }
            canvas.drawText(axis.getValueFormatter().getAxisLabel(value, axis), x + textOffset, y + mTextPaint.getTextSize() / 3, mTextPaint);
        }
    }

    private float xPx(float x) {
        return mLeft + (x - mXMin) / (mXMax - mXMin) * (mRight - mLeft);
    }

    private float yPx(float y) {
        return mBottom - (y - mYMin) / (mYMax - mYMin) * (mBottom - mTop);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData == null || mData.getEntryCount() == 0 || mRight <= mLeft) {
            return super.onTouchEvent(event);
        }
        // Only a finger lift selects, and only by horizontal distance within 24 dp. Tapping the
        // highlighted point selects it again, where MPAndroidChart clears the highlight and calls
        // onNothingSelected.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Entry nearest = null;
            int nearestSet = -1;
            float best = dp(24);
            for (int s = 0; s < mData.getDataSets().size(); s++) {
                ILineDataSet set = mData.getDataSets().get(s);
                for (int i = 0; i < set.getEntryCount(); i++) {
                    Entry e = set.getEntryForIndex(i);
                    float distance = Math.abs(xPx(e.getX()) - event.getX());
                    if (distance < best) {
                        best = distance;
                        nearest = e;
                        nearestSet = s;
                    }
                }
            }
            mHighlight = nearest != null ? new Highlight(nearest.getX(), nearest.getY(), nearestSet) : null;
            if (mSelectionListener != null) {
                if (nearest != null) {
                    mSelectionListener.onValueSelected(nearest, mHighlight);
                } else {
                    mSelectionListener.onNothingSelected();
                }
            }
            invalidate();
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
