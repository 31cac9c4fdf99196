/*
 * Returns an image folder path under external storage and creates any missing folders on each
 * call.
 */
package singapore.alpha.wzb.tlibrary.util;

import android.os.Environment;

import java.io.File;

public class FileUtil {

    public static String getCompressSavePath() {
        String directory = Environment.getExternalStorageDirectory() + "/passPayShop/image/";
        // The result of mkdirs is not checked, so the path is returned whether or not the folders
        // exist.
        new File(directory).mkdirs();
        return directory;
    }
}
