// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which no registry here
// serves in a usable version. Nothing is loaded: every request ends in "no fill" through the callbacks.
package com.google.android.gms.ads;

import java.util.function.Consumer;

/** Delivers the stand-in's "no fill" answer to a load callback on the main thread. */
public final class AdsNoFill {
    private AdsNoFill() {
    }

    public static void post(Consumer<LoadAdError> onFailed) {
        MobileAds.postMain(() -> onFailed.accept(LoadAdError.noFill()));
    }
}
