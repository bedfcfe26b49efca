/*
 * Tests that loading splash placement 1 through BSplash reports the failure of its source. Setup
 * and teardown are shared with BInterstitialTest: prepare blocks the network, fetchConfig loads
 * the bundled placements for a non-VIP user, and idleUntil waits until onFail has stored an error.
 * The test expects error code "501".
 */
package com.ralbetec.jalnoren.ad.strategy.api;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.ralbetec.jalnoren.ad.core.AdError;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.BAdInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

/** The splash (placement 1, a house ad) as SplashProvider loads it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BSplashTest {

    @Before
    public void start() {
        // Network requests get a 503, so the config falls back to the bundled asset.
        BInterstitialTest.prepare();
    }

    @After
    public void stop() {
        // Clears the shared flag, so requests from later tests pass through the interceptors this
        // test added.
        BInterstitialTest.down = false;
    }

    @Test
    public void splashLoadRunsTheWaterfallAndReportsTheSourceFailure() throws Exception {
        BInterstitialTest.fetchConfig(false);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<AdError> failed = new AtomicReference<>();
        // The splash gets default splash parameters and placement 1, one of the ids in the bundled
        // config.
        BSplash splash = new BSplash();
        splash.setParam(new AdParam.Splash());
        splash.setAdPlacementId(1);
        splash.setListener(new BSplashListener() {
            public void onLoad(BAdInfo adInfo) {
                throw new AssertionError("the house-ad source is not in the build");
            }

            public void onFail(AdError adError) {
                failed.set(adError);
            }

            public void onShow(BAdInfo adInfo) {
            }

            public void onClick(BAdInfo adInfo) {
            }

            public void onClose(BAdInfo adInfo) {
            }

            public void onSkip(BAdInfo adInfo) {
            }

            public void onTimeOver(BAdInfo adInfo) {
            }
        });

        // Starts the waterfall on a set-up Activity; the result comes back only through the
        // listener.
        splash.load(activity);
        BInterstitialTest.idleUntil(failed);

        // If no failure arrives before idleUntil gives up, failed.get() is null and this line
        // throws.
        assertEquals("501", failed.get().getCode());
    }
}
