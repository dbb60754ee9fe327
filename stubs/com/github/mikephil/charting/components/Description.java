/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no reachable package registry
 * serves. Only the members this app uses; LineChart keeps the data it is given and draws it simply.
 */
package com.github.mikephil.charting.components;

/** Stand-in: the text drawn in the chart's bottom-right corner. */
public class Description extends ComponentBase {
    private String text = "Description Label";

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
