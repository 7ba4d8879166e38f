package com.rendalin.redvelvet.util;

import android.util.Log;

/**
 * Logs one message at debug level as it is constructed. The empty constructor logs nothing.
 */
public class LogD {
    public LogD() {
    }

    public LogD(String tag, String message) {
        Log.d(tag, message);
    }
}
