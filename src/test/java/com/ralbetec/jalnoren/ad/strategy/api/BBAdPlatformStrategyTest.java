/*
 * Robolectric tests of how BBAdPlatformStrategy fetches the ad placement config and applies the
 * VIP gate. Each fetch test first calls init with an AdConfig whose VIP listener returns a fixed
 * flag. It then points the static fields of a Remote interceptor at a stub server or at nothing,
 * adds that interceptor to the default network client, and calls fetch. fetch drives getAds and
 * pumps the main looper until the success callback stores the placement map. The last test builds
 * a BPlacementConfig straight from placement JSON, with no network involved.
 */
package com.ralbetec.jalnoren.ad.strategy.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.gson.Gson;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.jalnoren.ad.core.AdConfig;
import com.ralbetec.jalnoren.ad.core.AdError;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.core.bean.UserVipData;
import com.ralbetec.jalnoren.ad.core.internal.util.VipDataCheckProcess;
import com.ralbetec.jalnoren.network.BBNetwork;
import com.ralbetec.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** The placement config the app fetches at start: VIP gate and the bundled fallback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BBAdPlatformStrategyTest {

    /**
     * Only the VIP test starts a server, so stop checks this for null before stopping it.
     */
    private StubServer server;

    /**
     * Stands between the app's network client and the outside: the tests share one (the client
     * keeps one interceptor per class), each setting where requests go.
     */
    private static final class Remote implements Interceptor {
        /**
         * The base URL of the stub server; while it is null, intercept answers every request
         * itself with a 503, so the app's config fetch fails.
         */
        static volatile HttpUrl local;
        /** Off between this class's tests, so later tests on the shared client reach their own servers. */
        static volatile boolean on;

        @Override
        public Response intercept(Chain chain) throws IOException {
            HttpUrl url = chain.request().url();
            if (!on) {
                return chain.proceed(chain.request());
            }
            // Builds the 503 reply without touching the network, with an empty text body, so the
            // failure reaches the app as an HTTP error rather than an exception.
            if (local == null) {
                return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(503)
                        .message("down").body(ResponseBody.create("", MediaType.get("text/plain"))).build();
            }
            // what the app's host setting does: every named host goes to the local server
            return chain.proceed(chain.request().newBuilder().url(url.newBuilder().scheme("http").host(local.host())
                    .port(local.port()).encodedPath("/" + url.host() + url.encodedPath()).build()).build());
        }
    }

    @Before
    public void start() {
        // as the app's start does before any network use
        BBModuleManager.init(RuntimeEnvironment.getApplication());
    }

    /**
     * Runs after every test of this class, whether it passed or not.
     */
    @After
    public void stop() {
        // Cleared before the server stops, so every Remote this class added passes requests
        // straight through from here on.
        Remote.on = false;
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Builds a fresh AdConfig with the overseas flag set. Its listener returns a new UserVipData
     * carrying the given VIP flag on every call, and it records in the AtomicBoolean whatever the
     * strategy reports about third-party ads for VIP users.
     */
    private static AdConfig config(boolean vip, AtomicBoolean toldThirdPartyForVip) {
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
                toldThirdPartyForVip.set(exist);
            }
        });
        return config;
    }

    /** Runs getAds and the main looper until the listener answers. */
    private static Map<Integer, AdPlacement> fetch(Application app) throws InterruptedException {
        // the VIP state is read afresh, not from an earlier test's five-minute cache
        VipDataCheckProcess.getInstance().lastCheckVipDataTime = 0L;
        // Filled by the success callback, which may run on another thread; the AtomicReference
        // publishes the map to the waiting loop.
        AtomicReference<Map<Integer, AdPlacement>> result = new AtomicReference<>();
        BBAdPlatformStrategy.getAds(app, new BAdConfigsListener() {
            @Override
            public void success(Map<Integer, BPlacementConfig> map, Map<Integer, AdPlacement> adPlacementMap) {
                result.set(adPlacementMap);
            }

            @Override
            public void onFail(AdError error) {
                // Both callers expect getAds to succeed, even when the server is down, so any
                // reported failure raises an AssertionError carrying the error's text.
                throw new AssertionError(error.toString());
            }
        });
        // Waits at most 1000 rounds of idling the main looper plus a 10 ms sleep, about ten
        // seconds. If no answer arrives, fetch returns null and the caller's assertions fail on
        // it.
        for (int i = 0; i < 1000 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result.get();
    }

    @Test
    public void vipUserGetsNoPlacementsWhenTheConfigHoldsThirdPartyAds() throws Exception {
        // The stub server serves files under stubs/server-data; its base URL is read back once it
        // has started, and that becomes Remote's target.
        server = new StubServer(Paths.get("stubs/server-data"), null, Paths.get("src/main/AndroidManifest.xml")).start(0);
        HttpUrl local = HttpUrl.get(server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        AtomicBoolean told = new AtomicBoolean();
        // The strategy is initialised before the interceptor is added. local and on are set first,
        // so the interceptor's first request already sees them.
        BBAdPlatformStrategy.init(app, config(true, told));
        Remote.local = local;
        Remote.on = true;
        BBNetwork.getDefault().addInterceptor(new Remote());

        Map<Integer, AdPlacement> placements = fetch(app);

        // For a VIP user whose config holds third-party ads, the map comes back empty and the
        // strategy reports that such ads exist.
        assertTrue(placements.isEmpty());
        assertTrue(told.get());
    }

    @Test
    public void configFallsBackToTheBundledAssetWhenTheServerFails() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BBAdPlatformStrategy.init(app, config(false, new AtomicBoolean()));
        // With no local server, every request gets the 503, so the placements must come from the
        // bundled asset.
        Remote.local = null;
        Remote.on = true;
        BBNetwork.getDefault().addInterceptor(new Remote());

        Map<Integer, AdPlacement> placements = fetch(app);

        // A TreeSet sorts the keys, so the comparison does not depend on the map's order; the
        // bundled asset yields placements 1, 21, 23 and 42.
        assertEquals("[1, 21, 23, 42]", new TreeSet<>(placements.keySet()).toString());
        // Placement configs are looked up by the id as a string; placement 42 in the bundled asset
        // has the close button turned on.
        assertTrue(BBAdPlatformStrategy.getBPlacementConfig("42").nativeShowClose);
    }

    @Test
    public void aBannerColourTheAppCannotReadSkipsOnlyThatColour() {
        // configValue is itself a JSON string, hence the double escaping. Inside it are
        // nativeShowClose 1 and two banner colours: "#FFF" with weight 1 and "#FF0000" with weight
        // 2.
        AdPlacement placement = new Gson().fromJson("{\"configValue\":\"{\\\"nativeShowClose\\\":1,\\\"bannerBackgroundList\\\":"
                + "[{\\\"color\\\":\\\"#FFF\\\",\\\"weight\\\":1},{\\\"color\\\":\\\"#FF0000\\\",\\\"weight\\\":2}]}\"}", AdPlacement.class);
        BPlacementConfig config = new BPlacementConfig(placement);
        assertTrue(config.nativeShowClose);
        // Only one of the two colours survives: the three-digit "#FFF" entry is dropped and the
        // other is kept.
        assertEquals(1, config.bannerBackgroundList.size());
        // "#FF0000" parses to opaque red, the ARGB int 0xFFFF0000.
        assertEquals(0xFFFF0000, config.bannerBackgroundList.get(0).color);
    }
}
