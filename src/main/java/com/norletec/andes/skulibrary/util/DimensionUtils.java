/*
 * Converts between dp and pixels using the display density from a Context's resources.
 */
package com.norletec.andes.skulibrary.util;

import android.content.Context;

public class DimensionUtils {

    public static float dpToPx(Context context, float dp) {
        if (context == null) {
            // A null context gives -1 rather than throwing. getDensity itself has no such check.
            return -1;
        }
        return dp * getDensity(context);
    }

    public static float pxToDp(Context context, float px) {
        if (context == null) {
            return -1;
        }
        return px / getDensity(context);
    }

    public static float getDensity(Context context) {

        return context.getResources().getDisplayMetrics().density;
    }

    public static int dpToPxInt(Context context, float dp) {
        // Rounds half up by adding 0.5 before truncating. With 15 dp at density 2.75: 41.25 + 0.5
        // = 41.75, which becomes 41. A null context gives -1 + 0.5 = -0.5, which becomes 0.
        return (int) (dpToPx(context, dp) + 0.5f);
    }
}
