package com.app.realtimetracker;

/**
 * Version names with a change log ("ver_" + name with dots as underscores), newest first; the first
 * is this build's.
 */
public class Constants {
    public static String[] versions = {BuildConfig.VERSION_NAME};
}
