// Stand-in for the Unity Ads SDK (com.unity3d.ads:unity-ads), which no registry here serves. Nothing
// is loaded: initialisation and loads end in an error through the callbacks.
package com.unity3d.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class UnityAds {
    public enum UnityAdsInitializationError { INTERNAL_ERROR, INVALID_ARGUMENT, AD_BLOCKER_DETECTED }

    private UnityAds() {
    }

    /** Version of this stand-in; no Unity Ads SDK is present. */
    public static String getVersion() {
        return "0.0.0-stand-in";
    }

    public static void initialize(Context context, String gameId, boolean testMode,
                                  IUnityAdsInitializationListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationFailed(
                    UnityAdsInitializationError.INTERNAL_ERROR, "Unity Ads is not part of this build"));
        }
    }
}
