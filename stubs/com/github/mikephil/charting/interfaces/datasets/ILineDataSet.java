/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no reachable package registry
 * serves. Only the members this app uses; LineChart keeps the data it is given and draws it simply.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

/** Stand-in: what LineChart reads from a line data set. */
public interface ILineDataSet {
    int getEntryCount();

    Entry getEntryForIndex(int index);

    String getLabel();

    int getColor();

    float getLineWidth();

    boolean isDrawCirclesEnabled();
}
