/*
 * Each method asks for a permission set through the AndPermission builder and passes the result to
 * the listener. Each method has its own request code, which lets the listener tell the answers
 * apart.
 */
package singapore.alpha.wzb.tlibrary.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.PermissionListener;

/**
 * Request codes: 600 call phone, 200 storage, 300 camera and storage.
 */
public class PermissionUtils {

    /**
     * This one accepts any Context, while the storage and camera requests need an Activity.
     */
    public static void requestCallPhonePermission(Context context, PermissionListener listener) {
        AndPermission.with(context).requestCode(600).permission(Manifest.permission.CALL_PHONE).callback(listener).start();
    }

    public static void requestStoragePermission(Activity activity, PermissionListener listener) {
        AndPermission.with(activity).requestCode(200).permission(Permission.STORAGE).callback(listener).start();
    }

    public static void requestCameraAndStoragePermission(Activity activity, PermissionListener listener) {
        // Camera and storage are requested together under one code, so the listener gets one
        // answer for both sets.
        AndPermission.with(activity).requestCode(300).permission(Permission.CAMERA, Permission.STORAGE).callback(listener).start();
    }
}
