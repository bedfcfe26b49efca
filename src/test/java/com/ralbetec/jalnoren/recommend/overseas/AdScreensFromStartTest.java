package com.ralbetec.jalnoren.recommend.overseas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;
import com.ralbetec.android.base.util.SpUtil;
import com.ralbetec.android.gameengine.library.activity.LoadingPageActivity;
import com.ralbetec.jalnoren.ad.core.internal.util.VipDataCheckProcess;
import com.ralbetec.jalnoren.recommend.overseas.base.ad.interstitial.AdInterstitialProvider;
import com.ralbetec.jalnoren.recommend.overseas.base.globalconfig.GlobalConfig;
import com.ralbetec.jalnoren.recommend.overseas.base.vip.reward.RewardAdService;
import com.ralbetec.jalnoren.recommend.overseas.config.vip.OverseasUnlockPackageTimesConfig;
import com.ralbetec.jalnoren.recommend.overseas.config.vip.RuleCell;
import com.ralbetec.jalnoren.recommend.overseas.ui.ad.AdInterstitialLandActivity;
import com.ralbetec.jalnoren.recommend.overseas.ui.ad.AdInterstitialProductActivity;
import com.ralbetec.jalnoren.recommend.overseas.ui.video.play.VideoPlayActivity;
import com.tencent.mmkv.ShadowMMKV;
import java.time.Duration;
import java.util.Collections;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

/**
 * The ad screens, from the start, with house ads on the interstitial (21) and rewarded (23)
 * placements (stubs/server-data/ad-config-house.json, served only to this class); the ad networks
 * are stand-ins that fill nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowMMKV.class)
public class AdScreensFromStartTest {

    /** A package game the stub's reward-unlock config gives three reward ads. */
    private static final String GAME = "com.example.rewardgame";

    @BeforeClass
    public static void startServer() throws Exception {
        System.setProperty("stub.ad.extra", "ad-config-house.json");
        StartTest.startServer();
    }

    @AfterClass
    public static void stopServer() {
        StartTest.stopServer();
        System.clearProperty("stub.ad.extra");
    }

    @Before
    public void newApp() {
        // the top screen comes from this test's application's activity list
        Utils.init(RuntimeEnvironment.getApplication());
        // a new app holds no interstitial (an earlier test's stays on show, never closed)
        ReflectionHelpers.setField(AdInterstitialProvider.INSTANCE, "interstitial", null);
    }

    /** The last player that {@link #openPlayer} opened: Robolectric destroys no screen that a test leaves. */
    static ActivityController<VideoPlayActivity> lastPlayer;

    /** The player, opened from its home card and on screen at once (its first video lasts a second). */
    static Activity openPlayer() throws Exception {
        Activity main = StartTest.start(10);
        ((View) StartTest.withText(main.findViewById(R.id.recommend_viewpager), "Counting Song").getParent()).performClick();
        Intent next = null;
        for (int i = 0; i < 20 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("no player", next);
        lastPlayer = Robolectric.buildActivity(VideoPlayActivity.class, next).setup();
        Activity player = lastPlayer.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the card's click guard lets go
        return player;
    }

    @Test
    public void playerBackOpensTheHouseInterstitialPage() throws Exception {
        Activity player = openPlayer();
        player.findViewById(R.id.iv_back).performClick();
        // the house ad is ready, so the back button takes the /ad_interstitial/product route
        StartTest.run(player, 3);
        // (the player, not paused under the test, may also have opened its video-end page)
        Activity ad = null;
        for (Activity a : ActivityUtils.getActivityList()) {
            ad = a instanceof AdInterstitialProductActivity ? a : ad;
        }
        assertNotNull("no interstitial page", ad);
        assertFalse(ad.isFinishing());
        assertNotNull("no house ad on the page", ad.findViewById(R.id.iv_img));
    }

    @Test
    public void vipLeavesThePlayerWithoutAnInterstitialPage() throws Exception {
        // a Play Pass holder has an active VIP
        SpUtil.getNamed("sp_google_play_pass").putBoolean("PlayPassState", true);
        try {
            Activity player = openPlayer();
            player.findViewById(R.id.iv_back).performClick();
            // the route interceptor stops the interstitial routes for members: no page opens
            assertEquals(player, StartTest.run(player, 2));
            assertTrue(player.isFinishing());
        } finally {
            SpUtil.getNamed("sp_google_play_pass").putBoolean("PlayPassState", false);
            VipDataCheckProcess.getInstance().lastCheckVipDataTime = 0L;
        }
    }

    @Test
    public void playerShowsTheHouseBannerUnderTheVideo() throws Exception {
        Activity player = openPlayer();
        StartTest.run(player, 3);
        // house banner 4201 of placement 41 (here ad-config-house.json's, which shows its close) is
        // rendered under the video
        ViewGroup banner = player.findViewById(R.id.fl_ad_big_banner_container);
        assertNotNull("no house banner", banner.findViewById(com.ralbetec.android.ad.ui.library.R.id.ad_banner_icon));
    }

    @Test
    public void leavingAPackageGamesLoadingPageOpensTheInterstitialPage() throws Exception {
        Activity main = StartTest.start(10);
        // the recommend page's last row is the mini-program area, whose first card is a package game
        RecyclerView page = StartTest.recycler(main.findViewById(R.id.recommend_viewpager));
        page.scrollToPosition(page.getAdapter().getItemCount() - 1);
        StartTest.run(main, 1);
        // counted once scrolled: the paging row that stood at the end until then has gone
        int last = page.getAdapter().getItemCount() - 1;
        StartTest.recycler(page.findViewHolderForAdapterPosition(last).itemView).getChildAt(0).performClick();
        Activity loading = StartTest.run(main, 10);
        assertEquals("com.ralbetec.android.gameengine.library.activity.LoadingPageActivity", loading.getClass().getName());
        // the title bar's back goes through the engine to the host's back listener (AbsLiteAppInit)
        loading.findViewById(com.ralbetec.android.gameengine.library.R.id.btn_back).performClick();
        StartTest.run(loading, 3);
        Activity ad = null;
        for (Activity a : ActivityUtils.getActivityList()) {
            ad = a instanceof AdInterstitialProductActivity || a instanceof AdInterstitialLandActivity ? a : ad;
        }
        assertNotNull("no interstitial page", ad);
    }

    /** A package game out of reward rights asks the host for its VIP/reward dialog, as PackageGameRewardAdService does. */
    private static Activity rewardDialog(String processName) throws Exception {
        Activity main = StartTest.start(10);
        ARouter.getInstance().build("/game/vipDialog/game").withString("from_str", "game").withString("package_game_id", "9")
                .withString("package_game_ident", GAME).withString("process_name", processName).navigation();
        Activity host = StartTest.run(main, 3);
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) host).getSupportFragmentManager().findFragmentByTag("VipDialog");
        assertNotNull("no reward dialog", dialog);
        dialog.requireView().findViewById(R.id.tv_reward_ad).performClick();
        return host;
    }

    @Test
    public void rewardWatchedToTheEndUnlocksTheGame() throws Exception {
        Activity host = rewardDialog("");
        Activity ad = StartTest.run(host, 7);
        assertEquals("com.ralbetec.jalnoren.recommend.overseas.base.ad.reward.AdRewardActivity", ad.getClass().getName());
        // the house ad's five-second countdown has run out: closing it grants the reward
        ad.findViewById(R.id.ll_close).performClick();
        StartTest.run(ad, 2);
        assertTrue(ad.isFinishing());
        assertTrue(RewardAdService.INSTANCE.getGameReward().hasPendingReward(GAME));
    }

    @Test
    public void givingUpTheRewardUnlocksNothing() throws Exception {
        // no rights left from an earlier test; frames follow the test's clock, so the ad's
        // five-second countdown lasts five seconds
        RewardAdService.INSTANCE.getGameReward().clearPackage(GAME);
        ShadowChoreographer.setPaused(true);
        Activity host = rewardDialog("package_game0");
        Activity ad = StartTest.run(host, 2);
        // a game's process gets the /ad_reward/game screen
        assertEquals("com.ralbetec.jalnoren.recommend.overseas.base.ad.reward.AdRewardGameActivity", ad.getClass().getName());
        // closed before the countdown ends (the close button lets go two seconds after the ad shows)
        DialogFragment quit = null;
        for (int i = 0; i < 3 && quit == null; i++) {
            ad.findViewById(R.id.ll_close).performClick();
            StartTest.run(ad, 1);
            quit = (DialogFragment) ((FragmentActivity) ad).getSupportFragmentManager().findFragmentByTag("reward");
        }
        assertNotNull("no give-up dialog", quit);
        quit.requireView().findViewById(R.id.tv_second_btn).performClick();
        StartTest.run(ad, 2);
        assertTrue(ad.isFinishing());
        assertFalse(RewardAdService.INSTANCE.getGameReward().hasPendingReward(GAME));
    }

    @Test
    public void videoEndOpensTheLandscapeInterstitialWithTheLoadedAd() throws Exception {
        Activity player = openPlayer();
        // the first video (a second long) ends: the player opens /ad_interstitial/productLand at once
        // (no wait), whose page asks for the next ad and must keep showing the loaded one
        StartTest.run(player, 3);
        Activity ad = null;
        for (Activity a : ActivityUtils.getActivityList()) {
            ad = a instanceof AdInterstitialLandActivity && !a.isFinishing() ? a : ad;
        }
        assertNotNull("no landscape interstitial page on screen", ad);
        assertNotNull("no house ad on the page", ad.findViewById(R.id.iv_img));
    }

    @Test
    public void aVipGameOpensForANonMemberOnceTheRewardAdIsWatched() throws Exception {
        Activity main = StartTest.start(10);
        // reward-unlock rules (as the server's config gives them) with three reward ads for the VIP
        // game "Piano Party" (1050, stubs/server-data/content.json), which the player, no member, taps
        ReflectionHelpers.setField(GlobalConfig.INSTANCE, "overseasUnlockPackageTimesConfig",
                new OverseasUnlockPackageTimesConfig(Collections.singletonList(new RuleCell(3, "piano"))));
        RecyclerView page = StartTest.recycler(main.findViewById(R.id.recommend_viewpager));
        page.scrollToPosition(4);
        StartTest.run(main, 1);
        RecyclerView games = StartTest.recycler(page.findViewHolderForAdapterPosition(2).itemView);
        (games != null ? games.findViewHolderForAdapterPosition(2) : page.findViewHolderForAdapterPosition(4)).itemView.performClick();
        StartTest.run(main, 2);
        // the gate before the open offers the reward ad instead of the game
        DialogFragment offer = (DialogFragment) ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("VipRewardAdDialog");
        assertNotNull("no reward offer", offer);
        offer.requireView().findViewById(R.id.ll_first_btn).performClick();
        Activity ad = StartTest.run(main, 7);
        assertEquals("com.ralbetec.jalnoren.recommend.overseas.base.ad.reward.AdRewardActivity", ad.getClass().getName());
        // watched to the end: the open goes on
        ad.findViewById(R.id.ll_close).performClick();
        Activity top = StartTest.run(ad, 2);
        assertTrue(top.getClass().getName(), top instanceof LoadingPageActivity);
    }
}
