package com.ralbetec.jalnoren.recommend.overseas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;

import com.ralbetec.jalnoren.recommend.overseas.base.globalconfig.GlobalConfig;
import com.ralbetec.jalnoren.recommend.overseas.ui.main.MainActivity;
import com.ralbetec.jalnoren.recommend.overseas.ui.main.recommend.RecommendPageFragment;
import com.tencent.mmkv.ShadowMMKV;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Network-change notices from the start: the module started in
 * {@code AppSetupInitializer.init} tells the recommend page that Wi-Fi came back. In a JVM of its
 * own: it stops the local server while the home opens, which other tests' state makes untimely.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ShadowMMKV.class})
public class NetworkChangeFromStartTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StartTest.startServer();
    }

    @AfterClass
    public static void stopServer() {
        StartTest.stopServer();
    }

    /**
     * Opened without a network, the home shows its offline page; when Wi-Fi comes, the network-change notice
     * (on the connectivity thread, as on a device) reloads it.
     */
    @Test
    public void homeOpenedOfflineLoadsWhenWiFiComes() throws Exception {
        // the splash's sound lasts four seconds: the config it asks for is in before the network goes
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));
        Activity splash = StartTest.start(1);
        for (int i = 0; i < 3 && !GlobalConfig.INSTANCE.hasGlobalEnabled(); i++) {
            splash = StartTest.run(splash, 1);
        }
        ConnectivityManager network = (ConnectivityManager) splash.getSystemService(Context.CONNECTIVITY_SERVICE);
        int port = StartTest.server().port();
        StartTest.server().stop(); // no network: nothing answers, and the device has none
        shadowOf(network).setActiveNetworkInfo(null);
        List<Activity> made = new ArrayList<>();
        splash.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle state) { made.add(a); }
            @Override public void onActivityStarted(Activity a) { }
            @Override public void onActivityResumed(Activity a) { }
            @Override public void onActivityPaused(Activity a) { }
            @Override public void onActivityStopped(Activity a) { }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle state) { }
            @Override public void onActivityDestroyed(Activity a) { }
        });
        Activity main = null;
        try {
            StartTest.run(splash, 6);
            for (Activity a : made) {
                main = a instanceof MainActivity ? a : main;
            }
            assertEquals(View.VISIBLE, ShellJobsFromStartTest.fragment(main, RecommendPageFragment.class).getView()
                    .findViewById(R.id.recommend_default).getVisibility());
            assertNull(StartTest.withText(main.findViewById(R.id.recommend_viewpager), "Counting Song"));
        } finally {
            StartTest.server().start(port);
        }
        // Wi-Fi comes: Android tells the default network's callbacks on its connectivity thread, not the main one
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Thread connectivity = new Thread(() -> shadowOf(network).setDefaultNetworkActive(true), "ConnectivityThread");
        connectivity.start();
        connectivity.join();
        StartTest.run(main, 3);
        ShellJobsFromStartTest.find(main.findViewById(R.id.recommend_viewpager), "Counting Song");
    }
}
