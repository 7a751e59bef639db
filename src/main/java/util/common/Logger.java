/*
 * A thin wrapper over android.util.Log for debug and error lines.
 */
package util.common;

import android.util.Log;

/**
 * Writes the app's log lines under one tag.
 */
public final class Logger {
    private static final String TAG = "WeatherForecast";

    private Logger() {
    }

    public static void debug(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void error(Throwable throwable) {
        // An exception without a message logs "null" as its text, but the stack trace is still
        // written.
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }
}
