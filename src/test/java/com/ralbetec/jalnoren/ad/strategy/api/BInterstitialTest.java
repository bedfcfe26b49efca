/*
 * Tests that loading interstitial placement 21 runs the ad waterfall over the bundled placement
 * config and reports the failure of the source it asked. The static helpers here are shared with
 * the reward video and splash tests. prepare blocks the network through the shared client,
 * fetchConfig loads the placements for a given VIP flag, and idleUntil pumps the main looper until
 * a reference is filled. Each test fetches the config before it loads, because the load reads the
 * placements that getAds stored.
 */
package com.ralbetec.jalnoren.ad.strategy.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.jalnoren.ad.core.AdConfig;
import com.ralbetec.jalnoren.ad.core.AdError;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.bean.UserVipData;
import com.ralbetec.jalnoren.ad.core.internal.util.VipDataCheckProcess;
import com.ralbetec.jalnoren.network.BBNetwork;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** The interstitial (placement 21) as the app loads it, over the bundled placement config. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BInterstitialTest {

    @Before
    public void start() {
        prepare();
    }

    /** On only while an ad test runs, so later tests on the shared client reach their own servers. */
    static volatile boolean down;

    @After
    public void stop() {
        // Makes the interceptors this test added pass requests through for any test that runs
        // later.
        down = false;
    }

    /**
     * Each call adds one more interceptor to the default client. All of them read the same static
     * down flag, so repeated calls do not change the outcome.
     */
    static void prepare() {
        BBModuleManager.init(RuntimeEnvironment.getApplication());
        // no server: the placement config comes from the bundled asset
        down = true;
        // While down is true, every request gets a locally built 503 "down" reply with an empty
        // body. Otherwise the request proceeds unchanged.
        BBNetwork.getDefault().addInterceptor(chain -> !down ? chain.proceed(chain.request()) : new Response.Builder().request(chain.request())
                .protocol(Protocol.HTTP_1_1).code(503).message("down")
                .body(ResponseBody.create("", MediaType.get("text/plain"))).build());
    }

    /**
     * Inits the strategy with a config whose VIP listener returns the given flag and ignores the
     * third-party report, then waits for getAds to answer. A failure is stored rather than thrown,
     * and the callers here do not look at it.
     */
    static void fetchConfig(boolean vip) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        AdConfig config = new AdConfig();
        config.setOverseasProducts(true);
        config.setUserVipDataListener(new AdConfig.IUserVipDataListener() {
            @Override
            public UserVipData getUserVipData() {
                UserVipData data = new UserVipData();
                data.setVip(vip);
                return data;
            }

            @Override
            public void existThirdAdDataForVip(boolean exist) {
            }
        });
        BBAdPlatformStrategy.init(app, config);
        // Zeroing the last check time after init makes the next getAds read the VIP flag just
        // configured.
        VipDataCheckProcess.getInstance().lastCheckVipDataTime = 0L;
        // Holds either the placement map or the AdError, whichever arrives; either one ends the
        // wait in idleUntil.
        AtomicReference<Object> done = new AtomicReference<>();
        BBAdPlatformStrategy.getAds(app, new BAdConfigsListener() {
            @Override
            public void success(java.util.Map<Integer, BPlacementConfig> map, java.util.Map<Integer, com.ralbetec.jalnoren.ad.core.bean.AdPlacement> placements) {
                done.set(placements);
            }

            @Override
            public void onFail(AdError error) {
                done.set(error);
            }
        });
        idleUntil(done);
    }

    /**
     * Runs at most 1000 rounds of idling the main looper plus a 10 ms sleep. It returns quietly
     * when time runs out and leaves the reference null.
     */
    static void idleUntil(AtomicReference<?> ref) throws InterruptedException {
        for (int i = 0; i < 1000 && ref.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Starts loading placement 21 as AdInterstitialProvider does; the error the app is told lands in failed. */
    private static BInterstitial startInterstitial(Activity activity, AtomicReference<AdError> failed) {
        // Each test uses a new BInterstitial with default interstitial parameters, bound to
        // placement 21.
        BInterstitial interstitial = new BInterstitial();
        interstitial.setParam(new AdParam.Interstitial());
        interstitial.setAdPlacementId(21);
        interstitial.setListener(new BInterstitialListener() {
            @Override
            public void onLoad(BAdInfo adInfo) {
                // Every source is expected to fail, so a successful load fails the test.
                throw new AssertionError("no ad source can fill");
            }

            @Override
            public void onFail(AdError adError) {
                failed.set(adError);
            }

            @Override
            public void onShow(BAdInfo adInfo) {
            }

            @Override
            public void onClick(BAdInfo adInfo) {
            }

            @Override
            public void onClose(BAdInfo adInfo) {
            }
        });
        // load needs the activity; the outcome arrives later through the listener while idleUntil
        // pumps the looper.
        interstitial.load(activity);
        return interstitial;
    }

    /**
     * Loads on a freshly set-up Activity and waits for the failure. It returns the reported error,
     * or null if none came in time.
     */
    private static AdError loadInterstitial() throws InterruptedException {
        AtomicReference<AdError> failed = new AtomicReference<>();
        BInterstitial interstitial = startInterstitial(Robolectric.buildActivity(Activity.class).setup().get(), failed);
        idleUntil(failed);
        // After the failure the interstitial must not count as loaded.
        assertFalse(interstitial.isLoaded());
        return failed.get();
    }

    @Test
    public void interstitialLoadRunsTheWaterfallAndReportsTheSourceFailure() throws Exception {
        // A non-VIP user, so placement 21 is kept and its sources are tried.
        fetchConfig(false);

        AdError error = loadInterstitial();

        // the AdMob unit of placement 21 was asked and could not fill
        assertEquals("501", error.getCode());
    }

    @Test
    public void vipMemberGetsNoInterstitial() throws Exception {
        // A VIP user: the error is reported with code "401" instead of the source's "501".
        fetchConfig(true);

        AdError error = loadInterstitial();

        // the placement is withheld from members, so the load is refused before any source
        assertEquals("401", error.getCode());
    }
}
