/*
 * Reports whether an active network is connected, using AppHolder's context, so AppHolder.init
 * must run first.
 */
package singapore.alpha.wzb.tlibrary.net.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) AppHolder.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A missing active network and one that is present but not connected both give false.
        return info != null && info.isConnected();
    }
}
