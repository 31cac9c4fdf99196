/*
 * Keeps the Application as a static Context. Call init before getContext, which returns null until
 * then.
 */
package singapore.alpha.wzb.tlibrary.net.util;

import android.app.Application;
import android.content.Context;

public class AppHolder {
    private static Context context;

    public static void init(Application application) {
        context = application;
    }

    public static Context getContext() {
        return context;
    }
}
