/*
 * Starts a stub server for the whole class and publishes its address as a system property, then
 * drives a splash-ad request and show against the main screen. A listener turns each ad callback
 * into a short string in a shared list. runUntil alternates main-looper time with real sleeps
 * until an awaited event, or any failure, appears. The test then checks the exact event list and
 * the views the splash put into its own container.
 */
package com.ralbetec.jalnoren.recommend.overseas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import com.ralbetec.android.ad.ui.library.BbAdShowManager;
import com.ralbetec.android.ad.ui.library.interfaces.IAdLoadStatus;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.stub.server.StubServer;
import com.tencent.mmkv.ShadowMMKV;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The house splash ad (placement 1, house ad 101 of stubs/server-data/ad-config.json, a picture the
 * local server serves) loads and shows through the ad UI library as the app started it, with its
 * skip countdown.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowMMKV.class)
public class HouseSplashAdTest {

    /**
     * Set in startServer and stopped in stopServer, so one server serves every test of the class.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StubServer(Paths.get("stubs/server-data"), null, Paths.get("src/main/AndroidManifest.xml")).start(0);
        // Cleared again in stopServer before the server stops, so later classes in the same JVM do
        // not see a dead address.
        System.setProperty("local.server.url", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("local.server.url");
        server.stop();
    }

    @Test
    public void houseSplashShowsWithItsCountdown() throws Exception {
        Activity main = StartTest.start(10);
        // The splash is shown into this container so the test can look its views up there
        // afterwards.
        FrameLayout container = new FrameLayout(main);
        main.addContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        List<String> events = new ArrayList<>();
        // onAdShow records the ad id, so the final assertion tells which house ad showed; a load
        // failure adds a "fail" entry that also ends each wait.
        IAdLoadStatus status = new IAdLoadStatus() {
            public void onLoadSuccess(int placeType, BAdInfo info) { events.add("load"); }
            public void onLoadFail(int placeType, String action, String activity, String scene, String ext) { events.add("fail " + activity); }
            public void onAdShow(int placeType, BAdInfo info) { events.add("show " + info.getAdUnit().adID); }
            public void onAdClick(int placeType, BAdInfo info) { events.add("click"); }
            public void onAdDismiss(int placeType, String action, BAdInfo info) { events.add("dismiss"); }
        };
        BbAdShowManager.getInstance().requestSplashAd(main, 0, 0, status);
        runUntil(events, "load");
        // Called only once "load" is recorded; after a failure the assertEquals below fails
        // instead.
        BbAdShowManager.getInstance().showSplashAd(main, container);
        runUntil(events, "show");
        // Ten steps, one second of looper time; "dismiss" must not arrive, since the assertion
        // below requires exactly load and show.
        runUntil(events, "dismiss", 10); // a second for the picture to arrive; the splash runs longer

        assertEquals(List.of("load", "show 101"), events);
        ImageView picture = container.findViewById(com.ralbetec.android.ad.ui.library.R.id.ad_splash_iv);
        assertNotNull("no house ad picture", picture.getDrawable());
        TextView seconds = container.findViewById(com.ralbetec.android.ad.ui.library.R.id.ad_skip_tv_second);
        assertTrue("no countdown", seconds.getText().length() > 0);
    }

    /**
     * 100 steps: up to ten seconds of looper time and as many of real sleep.
     */
    private static void runUntil(List<String> events, String prefix) throws InterruptedException {
        runUntil(events, prefix, 100);
    }

    private static void runUntil(List<String> events, String prefix, int steps) throws InterruptedException {
        // Prefix match: waiting for "show" stops at "show 101"; any "fail" entry stops every wait.
        for (int i = 0; i < steps && events.stream().noneMatch(e -> e.startsWith(prefix) || e.startsWith("fail")); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100); // the house ads are picked and their picture fetched off the main thread
        }
    }
}
