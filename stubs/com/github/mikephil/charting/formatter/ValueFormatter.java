/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no reachable package registry
 * serves. Only the members this app uses; LineChart keeps the data it is given and draws it simply.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

/** Stand-in: turns axis values into label text; subclasses override getAxisLabel. */
public abstract class ValueFormatter {
    public String getAxisLabel(float value, AxisBase axis) {
        return getFormattedValue(value);
    }

    public String getFormattedValue(float value) {
        return value == Math.round(value) ? String.valueOf(Math.round(value)) : String.valueOf(value);
    }
}
