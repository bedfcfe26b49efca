// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which no registry here
// serves in a usable version. Nothing is loaded: every request ends in "no fill" through the callbacks.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;

public class MobileAds {
    private static volatile RequestConfiguration requestConfiguration =
            new RequestConfiguration.Builder().build();

    private MobileAds() {
    }

    /** Version of this stand-in; no Google SDK is present. */
    public static String getVersion() {
        return "0.0.0-stand-in";
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }

    public static RequestConfiguration getRequestConfiguration() {
        return requestConfiguration;
    }

    /** Completes at once on the main thread with no mediation adapters. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        if (listener == null) {
            return;
        }
        InitializationStatus status = () -> Collections.<String, AdapterStatus>emptyMap();
        postMain(() -> listener.onInitializationComplete(status));
    }

    /** There is no ad inspector; the listener hears that it could not open. */
    public static void openAdInspector(Context context, OnAdInspectorClosedListener listener) {
        if (listener != null) {
            postMain(() -> listener.onAdInspectorClosed(
                    new AdInspectorError(0, "Ad inspector is not part of this build")));
        }
    }

    /** No ads are served into web views, so there is nothing to connect the view to. */
    public static void registerWebView(WebView webView) {
        if (webView == null) {
            throw new IllegalArgumentException("webView is null");
        }
    }

    static void postMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
