package com.ralbetec.jalnoren.ad.core.internal.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ralbetec.jalnoren.ad.core.BBAdPlatform;

/**
 * Network state for the ad core.
 */
public class NetworkUtils {

    /**
     * @return true when a network is connected; false before the core is started
     */
    @SuppressWarnings("deprecation")
    public static boolean isNetActive() {
        Context context = BBAdPlatform.getInstance().getContext();
        if (context == null) {
            return false;
        }
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager == null) {
                return false;
            }
            NetworkInfo info = manager.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            return false;
        }
    }
}
