/*
 * Thin static wrapper over android.util.Log: exceptions go out as full stack traces at error level
 * under one fixed tag, and other messages go under the caller's tag.
 */
package unnamed;

import android.util.Log;

/**
 * Log sink for caught exceptions and tagged messages.
 */
public class Logger {

    private static final String TAG = "Maidrobot";

    public static void logException(Throwable e) {
        Log.e(TAG, Log.getStackTraceString(e));
    }

    public static void infoWithTag(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void errorWithTag(String tag, String msg) {
        Log.e(tag, msg);
    }
}
