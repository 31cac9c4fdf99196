/*
 * Static logging shortcuts that all write under the tag "AppLog". d and debug log at debug level,
 * i and log at info level, print at verbose, and w at warning.
 */
package singapore.alpha.wzb.tlibrary.log;

import android.util.Log;

public class AppLog {
    private static final String TAG = "AppLog";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void print(String msg) {
        Log.v(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }
}
