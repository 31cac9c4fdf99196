// Stand-in for PictureSelector 2.x (com.luck.picture.lib): opens the system image picker and turns its result into local files.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /**
     * The mime type is ignored and only images are offered, where the library also opens video or
     * audio for its other media types.
     */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this);
    }

    public PictureSelectionModel themeStyle(int themeStyleId) {
        return new PictureSelectionModel(this);
    }

    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clipData = data == null ? null : data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        }
        List<LocalMedia> result = new ArrayList<>();
        for (int i = 0; i < uris.size() && i < PictureSelectionModel.maxSelectNum; i++) {
            String path = "file".equals(uris.get(i).getScheme()) ? uris.get(i).getPath() : copyToFile(uris.get(i), i);
            if (path != null) {
                result.add(new LocalMedia(path));
            }
        }
        return result;
    }

    // Copies a picked content Uri into the compress folder (or the cache folder), since callers read the image as a file.
    private static String copyToFile(Uri uri, int index) {
        File folder = PictureSelectionModel.compressSavePath != null ? new File(PictureSelectionModel.compressSavePath) : null;
        if (folder == null || !(folder.isDirectory() || folder.mkdirs())) {
            folder = PictureSelectionModel.appContext.getCacheDir();
        }
        File file = new File(folder, "picture_" + System.currentTimeMillis() + "_" + index + ".jpg");
        try (InputStream in = PictureSelectionModel.appContext.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}
