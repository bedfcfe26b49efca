/*
 * Checks that Scene2AudioSingleProxy, when a page tracks a single-audio card, sends an analytics
 * event carrying the audio ID and its album ID. Before each test, a dynamic proxy implementing
 * IBBSharjahAnalysis is registered under the SHARJAH module key. The proxy captures the parameter
 * map of eventPot calls whose Operation is the scene-click value and opens a latch. The test waits
 * on that latch, so the report may arrive on another thread, and then reads the captured map. The
 * module is removed after each test.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ralbetec.android.analysis.BBAnalysis;
import com.ralbetec.android.analysis.interfaces.IBBSharjahAnalysis;
import com.ralbetec.android.analysis.mode.AnalysisModuleTypeMode;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.AudioSingleBean;
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.BusinessStyleBean;
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class Scene2AudioSingleProxyTest {

    /**
     * Holds the captured event parameters, written by whichever thread calls the proxy and read by
     * the test thread once the latch opens.
     */
    private final AtomicReference<Map<String, String>> sceneClick = new AtomicReference<>();
    /**
     * A count of one opens on the first matching event; a later match still overwrites sceneClick,
     * but the latch stays open.
     */
    private final CountDownLatch reported = new CountDownLatch(1);

    @Before
    @SuppressWarnings("unchecked")
    public void registerRecordingModule() {
        BBModuleManager.init(RuntimeEnvironment.getApplication());
        // Proxy.newProxyInstance gives an IBBSharjahAnalysis whose every method goes through the
        // lambda below, so no real analytics work runs.
        IBBSharjahAnalysis module = (IBBSharjahAnalysis) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{IBBSharjahAnalysis.class},
                (proxy, method, args) -> {
                    // Other method names and other Operation values are ignored, so unrelated
                    // events sent during the call do not open the latch.
                    if (method.getName().equals("eventPot")
                            && "点击推荐场景位".equals(((Map<String, String>) args[1]).get("Operation"))) {
                        sceneClick.set((Map<String, String>) args[1]);
                        reported.countDown();
                    }
                    return null;
                });
        // Registered under the SHARJAH key, so events routed to that module reach the recording
        // proxy.
        BBAnalysis.getInstance().addModuleInfo(AnalysisModuleTypeMode.SHARJAH.getValue(), module);
    }

    @After
    public void removeModule() {
        // Unregisters the proxy from the BBAnalysis singleton, so the recording module does not
        // stay registered for later tests.
        BBAnalysis.getInstance().removeModuleInfo(AnalysisModuleTypeMode.SHARJAH.getValue());
    }

    /** A single-audio scene card clicked on the home recommend page reports its track and album. */
    @Test
    public void aSceneAudioClickOnTheHomeReportsTheAudioAndItsAlbum() throws InterruptedException {
        AreaConfig area = new AreaConfig("Scene2", "Scene2", "home", "a9", "Bedtime", "", "", 0,
                null, false, "", 0, 0, false);
        // The bean carries 301 and 30, which the event must report as the strings "301" and "30"
        // under AudioID and AudioAlbumID.
        AudioSingleBean audio = new AudioSingleBean(area, "Lullaby", "", 0, 0,
                new BusinessStyleBean(0, 0f, ""), 301, "Lullaby", 30, "Bedtime songs", "", 0);

        new Scene2AudioSingleProxy().onPageTracked(audio, "首页-推荐页", "Home");

        // Fails if no matching event arrives within 5 seconds.
        assertTrue(reported.await(5, TimeUnit.SECONDS));
        assertEquals("301", sceneClick.get().get("AudioID"));
        assertEquals("30", sceneClick.get().get("AudioAlbumID"));
    }
}
