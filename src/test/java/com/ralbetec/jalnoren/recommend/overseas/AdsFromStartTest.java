package com.ralbetec.jalnoren.recommend.overseas;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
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
 * The ads the app places itself, with the app started as {@link StartTest} starts it and the house
 * ads of stubs/server-data/ad-config.json (the ad networks are stand-ins that fill nothing).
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

    private static Activity clickCard(Activity main, String title) throws Exception {
        View card = (View) StartTest.withText(main.findViewById(R.id.recommend_viewpager), title).getParent();
        card.performClick();
        return StartTest.run(main, 5);
    }

    @Test
    public void playerOpensTheHouseInterstitialAfterAVideo() throws Exception {
        // placement 78 fills nothing (stand-in network); placement 21's house ad 2101 loads, so
        // the player opens the interstitial page when the first video ends
        Activity top = clickCard(StartTest.start(10), "Counting Song");
        assertEquals("com.ralbetec.jalnoren.recommend.overseas.ui.ad.AdInterstitialLandActivity", top.getClass().getName());
    }

    @Test
    public void vipUserGetsNoInterstitialFromThePlayer() throws Exception {
        Activity main = StartTest.start(10);
        // a Play Pass holder has an active VIP (UserCenterHelper.hasAnyActiveVip)
        SpUtil.getNamed("sp_google_play_pass").putBoolean("PlayPassState", true);
        try {
            Activity top = clickCard(main, "Counting Song");
            assertEquals("com.ralbetec.jalnoren.recommend.overseas.ui.video.play.VideoPlayActivity", top.getClass().getName());
        } finally {
            SpUtil.getNamed("sp_google_play_pass").putBoolean("PlayPassState", false);
        }
    }

    private static RecyclerView recycler(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = recycler(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void packageGameLoadingPageGivesItsAdPlaceToTheHostAdService() throws Exception {
        Activity main = StartTest.start(10);
        // the recommend page's last row is the mini-program area, whose cards are package games
        RecyclerView page = recycler(main.findViewById(R.id.recommend_viewpager));
        int last = page.getAdapter().getItemCount() - 1;
        page.scrollToPosition(last);
        StartTest.run(main, 1);
        recycler(page.findViewHolderForAdapterPosition(last).itemView).getChildAt(0).performClick();
        Activity loading = StartTest.run(main, 10);
        assertEquals("com.ralbetec.android.gameengine.library.activity.LoadingPageActivity", loading.getClass().getName());
        // the loading-page ad (AppletsAdsService, registered as PackageAd) holds its place hidden
        // while the package downloads; without an ad service the place stays as laid out
        View ad = loading.findViewById(com.ralbetec.android.gameengine.library.R.id.loading_ad_layout);
        assertEquals(View.INVISIBLE, ad.getVisibility());
    }
}
