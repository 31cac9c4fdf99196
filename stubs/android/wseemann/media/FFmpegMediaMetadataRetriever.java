// Plain stand-in for FFmpegMediaMetadataRetriever (native-code pipeline): it reads no frames.
package wseemann.media;

import android.graphics.Bitmap;

public class FFmpegMediaMetadataRetriever {
    public static final int OPTION_CLOSEST_SYNC = 0x02;

    public void setDataSource(String path) {
    }

    public Bitmap getFrameAtTime() {
        return null;
    }

    public Bitmap getFrameAtTime(long timeUs, int option) {
        return null;
    }

    public void release() {
    }
}
