/*
 * Replaces the analytics module with a proxy that captures the label of every launch-time event.
 * It then initialises app state, calls launchTime at once, and expects the label 0-5秒.
 */
package com.jalnoren.color.analytics.point.color;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.jalnoren.color.analytics.point.AiolosEvent;
import com.jalnoren.color.utils.KidsAppUtil;
import com.ralbetec.jalnoren.analysis.interfaces.IAiolosAnalysis;
import com.ralbetec.jalnoren.base.BBModule;
import com.ralbetec.jalnoren.base.ModuleManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** The colouring home's launch time, as its analytics (the Aiolos module) gets it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AioClickPointTest {

    @Test
    public void homeShownRightAfterTheModuleStartsIsAShortLaunch() throws Exception {
        // Holds at most 8 labels; add throws IllegalStateException if more arrive while it is
        // full.
        BlockingQueue<String> labels = new ArrayBlockingQueue<>(8);
        IAiolosAnalysis aiolos = (IAiolosAnalysis) Proxy.newProxyInstance(IAiolosAnalysis.class.getClassLoader(), new Class<?>[]{IAiolosAnalysis.class},
                (proxy, method, args) -> {
                    // Only two-argument recordEvent calls carrying the launch-time code are kept.
                    // Every call gets null back, which the proxy turns into a NullPointerException
                    // for any method with a primitive return type.
                    if ("recordEvent".equals(method.getName()) && args.length == 2 && AiolosEvent.COMMON_LAUNCH_TIME.getEventCode().equals(args[0])) {
                        labels.add((String) args[1]);
                    }
                    return null;
                });
        // Registered under the same name that getModuleName returns.
        ModuleManager.register("aiolosAnalysis", new BBModule<IAiolosAnalysis>() {
            @Override protected IAiolosAnalysis getModuleImpl() { return aiolos; }
            @Override public String desc() { return "aiolos"; }
            @Override public String getModuleName() { return "aiolosAnalysis"; }
            @Override public String[] listDependencies() { return null; }
            @Override public void release() { }
            @Override public String getVersionName() { return "1"; }
            @Override public int getVersionCode() { return 1; }
        });
        // App state is initialised just before launchTime, so the elapsed time measured is as
        // short as possible.
        KidsAppUtil.initAppState(RuntimeEnvironment.getApplication());

        AioClickPoint.launchTime();

        // poll waits up to ten seconds in case the event is recorded off the test thread; if none
        // arrives it returns null and the assert fails.
        assertEquals("0-5秒", labels.poll(10, TimeUnit.SECONDS));
    }
}
