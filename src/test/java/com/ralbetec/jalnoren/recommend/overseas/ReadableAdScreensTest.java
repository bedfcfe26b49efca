package com.ralbetec.jalnoren.recommend.overseas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;
import com.ralbetec.jalnoren.recommend.overseas.base.ad.interstitial.AdInterstitialProvider;
import com.ralbetec.jalnoren.recommend.overseas.base.globalconfig.GlobalConfig;
import com.ralbetec.jalnoren.recommend.overseas.config.vip.OverseasUnlockPackageTimesConfig;
import com.ralbetec.jalnoren.recommend.overseas.config.vip.RuleCell;
import com.ralbetec.jalnoren.recommend.overseas.ui.ad.AdInterstitialProductActivity;
import com.tencent.mmkv.ShadowMMKV;
import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * The house ads a user meets, from the start on a phone-sized screen: the player's interstitial
 * page and its banner (with its close), the rewarded page before a VIP game, and a mini-program's
 * loading splash (with its skip) and banner (with its VIP entrance), from the house ads of
 * stubs/server-data/ad-config-house.json (banner 41, mini-program banner 48, interstitial 21,
 * rewarded 23) and ad-config.json (mini-program loading splash 49). Each shows its controls apart,
 * readable, each tappable view at least 48dp with a word, and the tap a user makes works.
 * Screens go to target/screens/ad_*.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowMMKV.class, qualifiers = "w400dp-h800dp-xhdpi")
public class ReadableAdScreensTest {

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

    /** Draws {@code root} to target/screens/{@code name}.png and asserts a user can use what it shows. */
    private static void readable(String name, View root) throws Exception {
        StartTest.screenshot(root, new File("target/screens/" + name + ".png"));
        List<String> faults = StartTest.unusable(root);
        assertEquals(name + ": " + faults, Collections.emptyList(), faults);
    }

    @Test
    public void thePlayersHouseInterstitialClosesWithItsCloseButton() throws Exception {
        Activity player = AdScreensFromStartTest.openPlayer();
        player.findViewById(R.id.iv_back).performClick();
        StartTest.run(player, 3);
        Activity ad = null;
        for (Activity a : ActivityUtils.getActivityList()) {
            ad = a instanceof AdInterstitialProductActivity ? a : ad;
        }
        assertNotNull("no interstitial page", ad);
        readable("ad_interstitial", ad.getWindow().getDecorView());

        ad.findViewById(R.id.iv_close).performClick();
        StartTest.run(ad, 1);
        assertTrue(ad.isFinishing());
        // the player left by its back button ends as on a device, and its banner's requests with it
        AdScreensFromStartTest.lastPlayer.pause().stop().destroy();
    }

    @Test
    public void thePlayersHouseBannerClosesWithItsCloseButton() throws Exception {
        Activity player = AdScreensFromStartTest.openPlayer();
        ViewGroup banner = player.findViewById(R.id.fl_ad_big_banner_container);
        View close = null;
        // house banner 4201 of placement 41 comes after the network's unit fails (later in a JVM that
        // has shown it before)
        for (int i = 0; i < 12 && close == null; i++) {
            StartTest.run(player, 1);
            close = banner.findViewById(com.ralbetec.android.ad.ui.library.R.id.closeIv);
        }
        assertNotNull("no house banner", close);
        assertEquals(View.VISIBLE, close.getVisibility());
        readable("ad_player_banner", banner);

        close.performClick();
        StartTest.run(player, 1);
        // the banner and its close are gone, and the close's word with them
        assertEquals(View.GONE, banner.findViewById(com.ralbetec.android.ad.ui.library.R.id.adContentRl).getVisibility());
        TextView word = StartTest.withText(banner, player.getString(R.string.ad_label_close));
        assertTrue(word.getWidth() == 0 || word.getHeight() == 0);
    }

    @Test
    public void theRewardPageBeforeAVipGameShowsItsCountdownAndCloses() throws Exception {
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
        DialogFragment offer = (DialogFragment) ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("VipRewardAdDialog");
        assertNotNull("no reward offer", offer);
        offer.requireView().findViewById(R.id.ll_first_btn).performClick();
        Activity ad = StartTest.run(main, 2);
        assertEquals("com.ralbetec.jalnoren.recommend.overseas.base.ad.reward.AdRewardActivity", ad.getClass().getName());
        readable("ad_reward", ad.getWindow().getDecorView());

        // the house ad's five-second countdown runs out; then its close closes the page
        StartTest.run(ad, 5);
        ad.findViewById(R.id.ll_close).performClick();
        StartTest.run(ad, 2);
        assertTrue(ad.isFinishing());
    }

    @Test
    public void aMiniProgramsLoadingSplashSkipsAndItsBannerLeadsToTheMemberCentre() throws Exception {
        Activity top = OwnMiniProgramOpenTest.openWithAds();
        ViewGroup loading = top.findViewById(com.ralbetec.android.service.R.id.loading_ad_layout);
        View skip = null;
        for (int i = 0; i < 100 && skip == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100); // the house ad is picked and its picture fetched off the main thread
            View second = loading.findViewById(com.ralbetec.android.ad.ui.library.R.id.ad_skip_tv_second);
            skip = second == null ? null : (View) second.getParent().getParent();
        }
        assertNotNull("no loading ad", skip);
        readable("ad_splash", top.getWindow().getDecorView());
        skip.performClick();
        StartTest.run(top, 1);
        assertEquals(View.GONE, loading.getVisibility());

        // the page's banner, house banner 4801 of placement 48, with the VIP entrance of the app
        // config's bannerRemoveAdConfig (content.json) at its end
        OwnMiniProgramOpenTest.callHost(top, "{\"service\":\"AdService\",\"method\":\"createBanner\",\"params\":"
                + "{\"left\":0,\"top\":0,\"right\":300,\"bottom\":60,\"horizontalAlign\":\"left\",\"verticalAlign\":\"top\"}}");
        StartTest.run(top, 1);
        OwnMiniProgramOpenTest.callHost(top, "{\"service\":\"AdService\",\"method\":\"show\",\"params\":{}}");
        View entrance = null;
        for (int i = 0; i < 100 && (entrance == null || entrance.getVisibility() != View.VISIBLE); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            entrance = top.findViewById(com.ralbetec.android.service.R.id.ad_banner_tail_config);
        }
        assertNotNull("no VIP entrance", entrance);
        StartTest.run(top, 1);
        readable("ad_banner_vip", top.getWindow().getDecorView());
        entrance.performClick();
        assertEquals("MemberCenterActivity", StartTest.run(top, 2).getClass().getSimpleName());
    }
}
