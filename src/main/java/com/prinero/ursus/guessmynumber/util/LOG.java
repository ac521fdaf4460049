/*
 * Logging helpers that forward to android.util.Log under one tag, but only when DEBUG is true;
 * with DEBUG false every call does nothing.
 */
package com.prinero.ursus.guessmynumber.util;

import android.util.Log;

public class LOG {
    private static final String TAG = "MainActivity";
    private static final boolean DEBUG = false;

    public static void d(String log) {
        if(DEBUG)
            Log.d(TAG, log);
    }

    public static void i(String log) {
        if(DEBUG)
            Log.i(TAG, log);
    }

    public static void e(String log) {
        if(DEBUG)
            Log.e(TAG, log);
    }

    public static void e(Exception log) {
        if(DEBUG)
            Log.e(TAG, "exception: " + log.getMessage());
    }
}
