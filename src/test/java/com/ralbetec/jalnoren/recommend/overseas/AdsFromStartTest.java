package com.ralbetec.jalnoren.recommend.overseas;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.mmkv.ShadowMMKV;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The ads the app places itself, with the app started as {@link StartTest} starts it and the ad
 * config of stubs/server-data/ad-config.json (the ad networks are stand-ins that fill nothing).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowMMKV.class)
public class AdsFromStartTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StartTest.startServer();
    }

    @AfterClass
    public static void stopServer() {
        StartTest.stopServer();
    }

    @Test
    public void packageGameLoadingPageGivesItsAdPlaceToTheHostAdService() throws Exception {
        Activity main = StartTest.start(10);
        // the recommend page's last row is the mini-program area, whose cards are package games
        RecyclerView page = StartTest.recycler(main.findViewById(R.id.recommend_viewpager));
        page.scrollToPosition(page.getAdapter().getItemCount() - 1);
        StartTest.run(main, 1);
        // counted once scrolled: the paging row that stood at the end until then has gone
        int last = page.getAdapter().getItemCount() - 1;
        StartTest.recycler(page.findViewHolderForAdapterPosition(last).itemView).getChildAt(0).performClick();
        Activity loading = StartTest.run(main, 10);
        assertEquals("com.ralbetec.android.gameengine.library.activity.LoadingPageActivity", loading.getClass().getName());
        // the loading-page ad (AppletsAdsService, registered as PackageAd) holds its place hidden
        // while the package downloads; without an ad service the place stays as laid out
        View ad = loading.findViewById(com.ralbetec.android.gameengine.library.R.id.loading_ad_layout);
        assertEquals(View.INVISIBLE, ad.getVisibility());
    }
}
