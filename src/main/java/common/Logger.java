/*
 * Thin wrapper over android.util.Log under one tag; debug messages print only while the volatile
 * debug flag is set, while info and warn always print.
 */
package common;

import android.util.Log;

public final class Logger {
    public static final String TAG = "QuickLogin";
    public static volatile boolean debug = false;

    public static void setDebug(boolean debug) {
        Logger.debug = debug;
    }

    public static void debug(String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }
}
