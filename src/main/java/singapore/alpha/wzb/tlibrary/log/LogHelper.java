/*
 * Static logging shortcuts under the tag "LogHelper". i and logInfo log at info level, logWarning
 * at warning, and logError at error.
 */
package singapore.alpha.wzb.tlibrary.log;

import android.util.Log;

public class LogHelper {
    private static final String TAG = "LogHelper";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void logInfo(String msg) {
        Log.i(TAG, msg);
    }

    public static void logWarning(String msg) {
        Log.w(TAG, msg);
    }

    public static void logError(String msg) {
        Log.e(TAG, msg);
    }
}
