// Stand-in for youth Banner 1.4.x (com.youth.banner): fills the image view of each banner page.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, View imageView);
}
