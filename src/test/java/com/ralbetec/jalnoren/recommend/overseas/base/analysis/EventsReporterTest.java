/*
 * Checks that EventsReporter.dialogClick reaches the analysis module registered under the SHARJAH
 * type, with its event name and parameter map. Before each test, a dynamic proxy standing in for
 * IBBSharjahAnalysis is registered. It records the argument array of each eventPot call, counts
 * down a latch, and returns null for every method. After each test the module is removed, so the
 * BBAnalysis singleton does not keep it for later tests.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ralbetec.android.analysis.BBAnalysis;
import com.ralbetec.android.analysis.interfaces.IBBSharjahAnalysis;
import com.ralbetec.android.analysis.mode.AnalysisModuleTypeMode;
import com.ralbetec.android.base.BBModuleManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventsReporterTest {

    /**
     * CopyOnWriteArrayList lets the proxy add entries from whichever thread calls it while the
     * test thread reads them.
     */
    private final List<Object[]> eventPots = new CopyOnWriteArrayList<>();
    /**
     * A count of one means the test waits only for the first eventPot call.
     */
    private final CountDownLatch reported = new CountDownLatch(1);

    @Before
    public void registerRecordingModule() {
        BBModuleManager.init(RuntimeEnvironment.getApplication());
        IBBSharjahAnalysis module = (IBBSharjahAnalysis) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{IBBSharjahAnalysis.class},
                (proxy, method, args) -> {
                    // Only eventPot is recorded; calls to any other method of the interface are
                    // ignored.
                    if (method.getName().equals("eventPot")) {
                        eventPots.add(args);
                        reported.countDown();
                    }
                    return null;
                });
        BBAnalysis.getInstance().addModuleInfo(AnalysisModuleTypeMode.SHARJAH.getValue(), module);
    }

    @After
    public void removeModule() {
        BBAnalysis.getInstance().removeModuleInfo(AnalysisModuleTypeMode.SHARJAH.getValue());
    }

    /** The network dialog of the home page reports through dialogClick (its `report(window, op)` form). */
    @Test
    @SuppressWarnings("unchecked")
    public void dialogClickReachesTheSharjahModuleWithTheBaseFields() throws InterruptedException {
        EventsReporter.INSTANCE.dialogClick("网络弹窗", "网络弹窗-出现", null);

        // Waits up to five seconds; false means no eventPot arrived in that time.
        assertTrue(reported.await(5, TimeUnit.SECONDS));
        assertEquals("弹窗点击", eventPots.get(0)[0]);
        // Element 1 of eventPot's arguments is the parameter map. This unchecked cast is why the
        // method suppresses warnings.
        Map<String, String> params = (Map<String, String>) eventPots.get(0)[1];
        assertEquals("网络弹窗", params.get("Dialog"));
        assertEquals("网络弹窗-出现", params.get("Operation"));
        // With null as the third argument, the Name key must be left out rather than sent empty.
        assertFalse(params.containsKey("Name"));
        // AppLanguage is added without the caller passing it, so only its being non-empty is
        // checked, not its value.
        assertFalse(params.get("AppLanguage").isEmpty());
    }
}
