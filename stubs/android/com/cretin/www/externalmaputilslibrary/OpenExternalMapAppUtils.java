// Stand-in for ExternalMapUtils (com.cretin.www.externalmaputilslibrary): shows a place in the phone's map app through a geo: intent.
package com.cretin.www.externalmaputilslibrary;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public class OpenExternalMapAppUtils {
    public static void openMapMarker(Context context, String longitude, String latitude, String title, String content, String appName, boolean isOpenDownload) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + latitude + "," + longitude + "?q=" + latitude + "," + longitude + "(" + Uri.encode(title) + ")"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            Toast.makeText(context, "未安装地图应用", Toast.LENGTH_SHORT).show();
        }
    }
}
