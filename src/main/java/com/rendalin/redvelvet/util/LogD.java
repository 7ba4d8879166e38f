package com.rendalin.redvelvet.util;

import android.util.Log;

/**
 * Logs one message at debug level as it is constructed.
 */
public class LogD {
    public LogD(String tag, String message) {
        Log.d(tag, message);
    }
}
