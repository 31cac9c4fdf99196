/*
 * Saves a bitmap into the device's image store.
 */
package singapore.alpha.wzb.tlibrary.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;

public class ImageUtils {

    /**
     * Saves the bitmap to the gallery.
     */
    public static void saveImage(Context context, Bitmap bitmap) {
        // The title is "qrcode_" plus the current milliseconds, and the returned URI string is
        // ignored.
        MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "qrcode_" + System.currentTimeMillis(), "");
    }
}
