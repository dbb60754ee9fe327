/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no reachable package registry
 * serves. Only the members this app uses; LineChart keeps the data it is given and draws it simply.
 */
package com.github.mikephil.charting.data;

/** Stand-in: one (x, y) point. */
public class Entry {
    private final float x;
    private final float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
