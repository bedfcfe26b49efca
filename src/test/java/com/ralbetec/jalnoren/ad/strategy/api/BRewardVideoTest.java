/*
 * Tests that loading rewarded video placement 23 runs the waterfall and reports the failure of its
 * source. It reuses BInterstitialTest's helpers: prepare blocks the network before the test and
 * the shared down flag is cleared after it, fetchConfig loads the bundled placements for a non-VIP
 * user, and idleUntil waits for the listener's onFail. The test expects error code "501", because
 * no source can fill.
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

/** The rewarded video (placement 23) as RewardVideoSwitcher loads it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BRewardVideoTest {

    @Before
    public void start() {
        // Inits the module manager and adds an interceptor that answers every request with a 503
        // while down is set.
        BInterstitialTest.prepare();
    }

    @After
    public void stop() {
        // Clears the flag that BInterstitialTest shares, so the interceptors added through prepare
        // let later tests reach the network.
        BInterstitialTest.down = false;
    }


    @Test
    public void rewardVideoLoadRunsTheWaterfallAndReportsTheSourceFailure() throws Exception {
        // Placement 23 has to be in the fetched map before load runs.
        BInterstitialTest.fetchConfig(false);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<AdError> failed = new AtomicReference<>();
        BRewardVideo video = new BRewardVideo();
        AdParam.RewardVideo param = new AdParam.RewardVideo();
        // each BRewardVideo loads under its own scene, as RewardVideoSwitcher sets it
        param.setScene(video.toString());
        // The parameter object is set before the placement id and listener; the scene has to be on
        // it before load.
        video.setParam(param);
        video.setAdPlacementId(23);
        video.setListener(new BRewardVideoListener() {
            public void onLoad(BAdInfo adInfo) {
                // A successful load means some source filled, which the test treats as an error.
                throw new AssertionError("no ad source can fill");
            }

            public void onFail(AdError adError) {
                failed.set(adError);
            }

            public void onShow(BAdInfo adInfo) {
            }

            public void onClick(BAdInfo adInfo) {
            }

            public void onVideoCached(BAdInfo adInfo) {
            }

            public void onVideoComplete(BAdInfo adInfo) {
            }

            public void onReward(BAdInfo adInfo) {
            }

            public void onSkip(BAdInfo adInfo) {
            }

            public void onClose(BAdInfo adInfo) {
            }
        });

        // load only starts the waterfall; the failure arrives through onFail while idleUntil pumps
        // the main looper. If nothing arrives in time, failed stays null and the assertion throws
        // on it.
        video.load(activity);
        BInterstitialTest.idleUntil(failed);

        assertEquals("501", failed.get().getCode());
    }
}
