// Stand-in for PictureSelector 2.x (com.luck.picture.lib): one picked image, as a local file.
package com.luck.picture.lib.entity;

public class LocalMedia {
    private final String path;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getCompressPath() {
        return path;
    }
}
