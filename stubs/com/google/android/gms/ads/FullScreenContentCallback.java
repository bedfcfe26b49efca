// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which no registry here
// serves in a usable version. Nothing is loaded: every request ends in "no fill" through the callbacks.
package com.google.android.gms.ads;

/** Receives the events of a shown full-screen ad; every event is optional. */
public abstract class FullScreenContentCallback {
    public void onAdClicked() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdImpression() {
    }

    public void onAdShowedFullScreenContent() {
    }
}
