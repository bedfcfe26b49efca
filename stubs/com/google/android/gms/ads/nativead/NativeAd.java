// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which no registry here
// serves in a usable version. Nothing is loaded: every request ends in "no fill" through the callbacks.
package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.OnPaidEventListener;

/** A loaded native ad; the stand-in never creates one. */
public abstract class NativeAd {
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract void setOnPaidEventListener(OnPaidEventListener listener);

    public abstract void destroy();
}
