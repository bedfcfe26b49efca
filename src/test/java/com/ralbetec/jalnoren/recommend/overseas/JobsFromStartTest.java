package com.ralbetec.jalnoren.recommend.overseas;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import com.google.android.material.tabs.TabLayout;
import com.tencent.mmkv.ShadowMMKV;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The jobs a user starts from the main screen, with the app started as {@link StartTest} starts it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowMMKV.class)
public class JobsFromStartTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StartTest.startServer();
    }

    @AfterClass
    public static void stopServer() {
        StartTest.stopServer();
    }

    /** Clicks the card titled {@code title} on the main screen's recommend page; returns the screen on top after. */
    private static Activity clickCard(Activity main, String title) throws Exception {
        View card = (View) StartTest.withText(main.findViewById(R.id.recommend_viewpager), title).getParent();
        card.performClick();
        return StartTest.run(main, 5);
    }

    @Test
    public void videoCardOpensThePlayScreen() throws Exception {
        assertEquals("com.ralbetec.jalnoren.recommend.overseas.ui.video.play.VideoPlayActivity",
                clickCard(StartTest.start(10), "Counting Song").getClass().getName());
    }

    @Test
    public void audioAlbumCardOnTheListenTabOpensTheAlbum() throws Exception {
        Activity main = StartTest.start(10);
        ((TabLayout) main.findViewById(R.id.recommend_top_tab_layout)).getTabAt(1).select();
        StartTest.run(main, 2);
        assertEquals("com.ralbetec.jalnoren.recommend.overseas.listen.audio.ui.album.AudioAlbumDetailActivity",
                clickCard(main, "Bedtime Songs").getClass().getName());
    }

    @Test
    public void searchOnTheWatchTabOpensSearch() throws Exception {
        Activity main = StartTest.start(10);
        ((TabLayout) main.findViewById(R.id.tab_main_layout)).getTabAt(1).select();
        StartTest.run(main, 2);
        main.findViewById(R.id.iv_search_mode).performClick();
        assertEquals("com.ralbetec.jalnoren.recommend.overseas.search.SearchActivity",
                StartTest.run(main, 5).getClass().getName());
    }
}
