// Stand-in for PictureSelector 2.x (com.luck.picture.lib): the chained picker options; the system picker replaces the library's own screen.
package com.luck.picture.lib;

import android.content.Context;
import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;
import com.stfalcon.frescoimageviewer.ImageViewer;

import java.util.ArrayList;
import java.util.List;

public class PictureSelectionModel {
    static Context appContext;
    static String compressSavePath;
    static int maxSelectNum = 9;
    private final PictureSelector selector;

    PictureSelectionModel(PictureSelector selector) {
        this.selector = selector;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        PictureSelectionModel.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel compressSavePath(String path) {
        compressSavePath = path;
        return this;
    }

    // The options below shape the library's own picker screen, which the system picker replaces.
    public PictureSelectionModel theme(int themeStyleId) {
        return this;
    }

    public PictureSelectionModel minSelectNum(int minSelectNum) {
        return this;
    }

    public PictureSelectionModel imageSpanCount(int imageSpanCount) {
        return this;
    }

    public PictureSelectionModel selectionMode(int selectionMode) {
        return this;
    }

    public PictureSelectionModel previewImage(boolean enable) {
        return this;
    }

    public PictureSelectionModel previewVideo(boolean enable) {
        return this;
    }

    public PictureSelectionModel enablePreviewAudio(boolean enable) {
        return this;
    }

    public PictureSelectionModel isCamera(boolean isCamera) {
        return this;
    }

    public PictureSelectionModel imageFormat(String suffix) {
        return this;
    }

    public PictureSelectionModel isZoomAnim(boolean zoomAnim) {
        return this;
    }

    public PictureSelectionModel sizeMultiplier(float sizeMultiplier) {
        return this;
    }

    public PictureSelectionModel setOutputCameraPath(String outputCameraPath) {
        return this;
    }

    /**
     * Cropping and compression are both skipped in this stub, so getCompressPath gives the picked
     * image itself, where the library hands back the cropped or compressed file when these are on.
     */
    public PictureSelectionModel enableCrop(boolean enableCrop) {
        return this;
    }

    public PictureSelectionModel compress(boolean isCompress) {
        return this;
    }

    public PictureSelectionModel glideOverride(int width, int height) {
        return this;
    }

    public PictureSelectionModel selectionMedia(List<LocalMedia> selectionMedia) {
        return this;
    }

    public PictureSelectionModel previewEggs(boolean previewEggs) {
        return this;
    }

    public PictureSelectionModel minimumCompressSize(int size) {
        return this;
    }

    public PictureSelectionModel synOrAsy(boolean synOrAsy) {
        return this;
    }

    public void forResult(int requestCode) {
        appContext = selector.activity.getApplicationContext();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // The system picker sets no upper count, unlike the library's screen, which stops at
        // maxSelectNum; surplus picks are dropped later in obtainMultipleResult.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectNum > 1);
        selector.activity.startActivityForResult(Intent.createChooser(intent, "选择图片"), requestCode);
    }

    public void openExternalPreview(int position, List<LocalMedia> medias) {
        List<String> paths = new ArrayList<>();
        for (LocalMedia media : medias) {
            paths.add(media.getCompressPath());
        }
        new ImageViewer.Builder<>(selector.activity, paths).setStartPosition(position).show();
    }
}
