/*
 * Loads an AdMob interstitial placement set to hybrid type 1 through the ad platform singleton and
 * records the listener events. The platform is initialised with a default config, the load is
 * started, and the main looper is drained so posted callbacks arrive before the assertions. Under
 * Robolectric the request is expected to be made and then fail with code 3, and the interstitial
 * must not count as loaded afterwards.
 */
package com.ralbetec.jalnoren.ad.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ralbetec.jalnoren.ad.core.AdConfig;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.BBAdPlatform;
import com.ralbetec.jalnoren.ad.core.IAdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** An AdMob interstitial unit drawn as a native ad (hybrid type 1), as the placement config asks for styleID 1. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdmobProviderTest {

    @Test
    public void hybridInterstitialIsAskedOfAdMobThroughItsNativeHelperAndEndsInNoFill() {
        Application app = RuntimeEnvironment.getApplication();
        BBAdPlatform.getInstance().init(app, new AdConfig());
        AdParam.Interstitial param = new AdParam.Interstitial();
        param.setAdProviderType(AdProviderType.ADMOB);
        param.setHybridType(1);
        param.setPlacementId("21");
        param.setAdUnitId("interstitial-21");
        List<String> events = new ArrayList<>();
        // Only request, load and request-failure events are recorded, so the list shows both their
        // order and that no load happened.
        BBAdPlatform.getInstance().loadInterstitial(app, param, new IAdListener.InterstitialListener() {
            public void onLoad(AdProviderType type, BAdInfo info) { events.add("load"); }
            public void onClose(AdProviderType type, BAdInfo info) { }
            public void onShow(AdProviderType type, BAdInfo info) { }
            public void onClick(AdProviderType type, BAdInfo info) { }
            public void onClickAnalysis(AdProviderType type, BAdInfo info) { }
            public void onRequest(AdProviderType type) { events.add("request " + type); }
            public void onRequestFail(AdProviderType type, int code, String message) { events.add("fail " + type + " " + code); }
            public void onFail(AdProviderType type, int code, String message) { }
            public void onFailAll(int code, String message) { }
            public void onRenderFail(AdProviderType type, BAdInfo info, int code, String message) { }
        });
        // Runs pending main-looper tasks so callbacks posted there have reached the listener.
        shadowOf(Looper.getMainLooper()).idle();

        // 3 is AdMob's "no fill"; a missing provider or helper would fail with -100/-101 instead
        assertEquals(List.of("request ADMOB", "fail ADMOB 3"), events);
        // After the failed request, the platform must not report this interstitial as loaded.
        assertTrue(!BBAdPlatform.getInstance().isInterstitialLoaded(app, param));
    }
}
