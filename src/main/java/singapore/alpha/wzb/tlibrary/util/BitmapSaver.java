package singapore.alpha.wzb.tlibrary.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import singapore.alpha.wzb.tlibrary.net.util.AppHolder;

public class BitmapSaver {

    /**
     * Saves the bitmap as a JPEG in the cache folder and returns its path, or "" without a bitmap.
     */
    public static String saveBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        File file = new File(AppHolder.getContext().getCacheDir(), "thumb_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        return file.getAbsolutePath();
    }
}
