/*
 * Registers a recording proxy for IBBSharjahAnalysis in BBAnalysis. It calls reportAlbumClick with
 * an AreaConfig and checks the eventPot event name and parameters. The proxy records each eventPot
 * argument array and counts down a latch, which the test waits on for up to five seconds. The
 * module is added inside the test and removed after it, so the BBAnalysis singleton does not keep
 * it.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.exposure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ralbetec.android.analysis.BBAnalysis;
import com.ralbetec.android.analysis.interfaces.IBBSharjahAnalysis;
import com.ralbetec.android.analysis.mode.AnalysisModuleTypeMode;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.BusinessBean;
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig;

import org.junit.After;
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
public class ExposureEventReporterTest {

    @After
    public void removeModule() {
        BBAnalysis.getInstance().removeModuleInfo(AnalysisModuleTypeMode.SHARJAH.getValue());
    }

    /**
     * An album tapped in a video row of a recommend sub-page ("推荐页-…", which the page table maps
     * to the home recommend page) is reported with that page and "<module title>-<area name>".
     */
    @Test
    @SuppressWarnings("unchecked")
    public void albumClickOnARecommendSubPageNamesThePageAndTheModuleArea() throws InterruptedException {
        BBModuleManager.init(RuntimeEnvironment.getApplication());
        // Both are local and captured by the proxy's lambda. The list is copy-on-write so that an
        // add from another thread is safe to read here.
        List<Object[]> events = new CopyOnWriteArrayList<>();
        CountDownLatch reported = new CountDownLatch(1);
        BBAnalysis.getInstance().addModuleInfo(AnalysisModuleTypeMode.SHARJAH.getValue(),
                (IBBSharjahAnalysis) Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class<?>[]{IBBSharjahAnalysis.class}, (proxy, method, args) -> {
                            if (method.getName().equals("eventPot")) {
                                events.add(args);
                                reported.countDown();
                            }
                            return null;
                        }));
        // Of the area's fields, only the title "Animals" shows up in the expected ModuleResource.
        AreaConfig area = new AreaConfig("Media_Album", "Media_Album", "p1", "a1", "Animals",
                "", "", 0, null, false, "", 0, 0, false);

        // Position 3 is passed as an int, and the parameter map must carry it as the string "3".
        ExposureEventReporterKt.reportAlbumClick("12", 3, "nav", "推荐页-学习", area, BusinessBean.class);

        assertTrue(reported.await(5, TimeUnit.SECONDS));
        assertEquals("视频专辑点击", events.get(0)[0]);
        Map<String, String> params = (Map<String, String>) events.get(0)[1];
        assertEquals("12", params.get("AlbumID"));
        assertEquals("3", params.get("Position"));
        // The page name is passed through unchanged as PageResource.
        assertEquals("推荐页-学习", params.get("PageResource"));
        // ModuleResource joins a module label and the area title "Animals" with "-".
        assertEquals("视频内容栏目-Animals", params.get("ModuleResource"));
    }
}
