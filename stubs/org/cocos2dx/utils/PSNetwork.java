// Stand-in for the Cocos2d-x engine's network helper (not served by any registry): answers the
// connectivity questions a game would ask from the system's ConnectivityManager.
package org.cocos2dx.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class PSNetwork {
    private static ConnectivityManager connectivityManager;

    public static void init(Context ctx) {
        connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static boolean isInternetConnectionAvailable() {
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
