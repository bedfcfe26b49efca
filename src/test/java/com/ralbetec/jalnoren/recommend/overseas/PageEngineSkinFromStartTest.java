package com.ralbetec.jalnoren.recommend.overseas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import com.ralbetec.android.base.util.SpUtil;
import com.tencent.mmkv.ShadowMMKV;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The page engine's skin from a downloaded zip, from the app's start as {@link StartTest} starts it.
 * A class of its own: the skin loader's folder is fixed at a process's first start, and an earlier test's data
 * folder is gone.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowMMKV.class)
public class PageEngineSkinFromStartTest {

    @BeforeClass
    public static void startServer() throws Exception {
        System.setProperty("stub.skin", "on"); // the app config names the skin package (skinConfig) for this class only
        StartTest.startServer();
    }

    @AfterClass
    public static void stopServer() {
        StartTest.stopServer();
        System.clearProperty("stub.skin");
    }

    /**
     * The skin package the app config names is downloaded and unzipped at one start; from the next start its
     * primary colour marks the game-comment card's labels (at the latest: the splash
     * applies a package that came before its deadline at once).
     */
    @Test
    public void aDownloadedSkinColoursTheCardsFromTheNextStart() throws Exception {
        Activity main = StartTest.start(10);
        // the package is unzipped once the loader keeps its address
        for (int i = 0; i < 10 && SpUtil.getDefault().getString("sp_key_last_skin_file_url", "").isEmpty(); i++) {
            StartTest.run(main, 1);
        }
        assertTrue("the skin package was not unzipped", SpUtil.getDefault().getString("sp_key_last_skin_file_url", "").endsWith("/files/skin.zip"));
        // the first start is skinned only if the package came before the splash's deadline, so it is not read
        assertEquals("Fun", PageEngineJobsFromStartTest.commentCard(main).tvLabel1.getText().toString());
        main = StartTest.start(10);
        assertEquals(Color.parseColor("#2E7D32"), PageEngineJobsFromStartTest.commentCard(main).tvLabel1.getCurrentTextColor());
    }
}
