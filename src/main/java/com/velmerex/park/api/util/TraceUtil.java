/*
 * Error-level logging under "park" or a given tag. String.valueOf prints a null message as "null".
 */
package com.velmerex.park.api.util;

import android.util.Log;

public class TraceUtil {

    private static final String TAG = "park";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
