/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no reachable package registry
 * serves. Only the members this app uses; LineChart keeps the data it is given and draws it simply.
 */
package com.github.mikephil.charting.components;

/** Stand-in: the legend (data set labels), drawn while enabled. */
public class Legend extends ComponentBase {
}
