/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no reachable package registry
 * serves. Only the members this app uses; LineChart keeps the data it is given and draws it simply.
 */
package com.github.mikephil.charting.highlight;

/** Stand-in: the selected point, by x, y and data set index. */
public class Highlight {
    private final float x;
    private final float y;
    private final int dataSetIndex;

    public Highlight(float x, float y, int dataSetIndex) {
        this.x = x;
        this.y = y;
        this.dataSetIndex = dataSetIndex;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public int getDataSetIndex() {
        return dataSetIndex;
    }
}
