package com.jalnoren.color.graft;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.jalnoren.color.app.ColoringApp;
import com.jalnoren.color.utils.KidsAppUtil;
import com.ralbetec.jalnoren.color.ui.activity.main.ColorMainActivity;
import com.ralbetec.jalnoren.graft.core.GraftLoadingActivity;
import com.ralbetec.jalnoren.network.BBNetwork;
import com.ralbetec.jalnoren.recommend.overseas.dynamichost.DynamicHostReplaceInterceptor;
import com.ralbetec.jalnoren.recommend.overseas.dynamichost.stragey.DefaultHostReplaceStrategy;
import com.ralbetec.stub.server.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Paths;
import java.time.Duration;

/** The colouring job tests' start: the local server, then the colouring home through the graft chain. */
final class ColoringJobs {

    private ColoringJobs() {
    }

    static StubServer startServer() throws Exception {
        StubServer server = new StubServer(Paths.get("stubs/server-data"), null, Paths.get("src/main/AndroidManifest.xml")).start(0);
        System.setProperty("local.server.url", server.baseUrl());
        return server;
    }

    static void stopServer(StubServer server) {
        System.clearProperty("local.server.url");
        server.stop();
    }

    /** The module initialises once per JVM; this test's application gets its lifecycle providers again. */
    static ActivityController<ColorMainActivity> openHome() throws Exception {
        return openHome(null);
    }

    /** The same, the product opened with a link. */
    static ActivityController<ColorMainActivity> openHome(android.net.Uri link) throws Exception {
        return openHome(link, new android.os.Bundle());
    }

    /** The same, with the host's extras. */
    static ActivityController<ColorMainActivity> openHome(android.net.Uri link, android.os.Bundle extras) throws Exception {
        ReflectionHelpers.setField(ColoringApp.getInstance(), "initResult", null);
        // Screens of earlier tests are never stopped: the module's started-screen count starts afresh,
        // and their homes stop hearing of this test's foreground/background changes.
        ReflectionHelpers.setStaticField(KidsAppUtil.class, "startedCount", 0);
        ((java.util.List<?>) ReflectionHelpers.getStaticField(KidsAppUtil.class, "processCallbacks")).clear();
        ActivityController<GraftLoadingActivity> loading = ColoringGraftChainTest.openPrincess(link, extras);
        // The loading screen's start reaches the module (foreground, posted through its worker
        // thread) before the home opens, as on a device; else the new home takes it for a return
        // after hours and relaunches the app (System.exit). The home's last background time is now,
        // as for a process that has just come to the foreground.
        run(2);
        ReflectionHelpers.setStaticField(ColorMainActivity.class, "lastBackgroundTime", System.currentTimeMillis());
        // The host puts its host-replace rule (which sends named hosts to the local server) on the
        // network only in its own processes; the colouring module runs in the graft process.
        BBNetwork.getDefault().addInterceptor(new DynamicHostReplaceInterceptor(new DefaultHostReplaceStrategy()));
        Intent home = shadowOf(loading.get()).getNextStartedActivity();
        loading.pause();
        ActivityController<ColorMainActivity> main = Robolectric.buildActivity(ColorMainActivity.class, home).setup();
        loading.stop().destroy();
        return main;
    }

    /** Lets the main looper and the app's worker threads move on for tenths of a second. */
    static void run(int tenths) throws InterruptedException {
        for (int i = 0; i < tenths; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    /** The first view under root of the given class. */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
