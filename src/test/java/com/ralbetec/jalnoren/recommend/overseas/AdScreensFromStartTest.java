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
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;
import com.ralbetec.android.base.util.SpUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.VipDataCheckProcess;
import com.ralbetec.jalnoren.recommend.overseas.base.vip.reward.RewardAdService;
import com.ralbetec.jalnoren.recommend.overseas.ui.ad.AdInterstitialProductActivity;
import com.ralbetec.jalnoren.recommend.overseas.ui.video.play.VideoPlayActivity;
import com.tencent.mmkv.ShadowMMKV;
import java.time.Duration;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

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
    }

    /** The player, opened from its home card and on screen at once (its first video lasts a second). */
    private static Activity openPlayer() throws Exception {
        Activity main = StartTest.start(10);
        ((View) StartTest.withText(main.findViewById(R.id.recommend_viewpager), "Counting Song").getParent()).performClick();
        Intent next = null;
        for (int i = 0; i < 20 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("no player", next);
        Activity player = Robolectric.buildActivity(VideoPlayActivity.class, next).setup().get();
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
        // house banner 4201 of placement 41 (stubs/server-data/ad-config.json) is rendered under the video
        ViewGroup banner = player.findViewById(R.id.fl_ad_big_banner_container);
        assertNotNull("no house banner", banner.findViewById(com.ralbetec.android.ad.ui.library.R.id.ad_banner_icon));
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
}
