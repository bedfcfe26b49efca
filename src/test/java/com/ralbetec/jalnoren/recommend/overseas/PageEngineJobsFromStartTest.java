package com.ralbetec.jalnoren.recommend.overseas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.tabs.TabLayout;
import com.ralbetec.android.analysis.BBAnalysis;
import com.ralbetec.android.analysis.interfaces.IBBSharjahAnalysis;
import com.ralbetec.android.framework.bav.WrapperViewHolder;
import com.ralbetec.android.gameengine.base.packagemanager.bean.GameInfoBean;
import com.ralbetec.android.gameengine.library.BBGameEngine;
import com.ralbetec.android.util.SDCardUtils;
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderPackageGameCommentBinding;
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.PackageGameBean;
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.PackageCommentProxy;
import com.tencent.mmkv.ShadowMMKV;
import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * The page engine's jobs not run elsewhere, and its card exposure, each from the
 * app's start as {@link StartTest} starts it.
 * The algorithm package's folder is fixed at a process's first start (and an earlier test's data folder is gone),
 * so the re-ordering runs first (methods by name).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ShadowMMKV.class, PageEngineJobsFromStartTest.FourGigabytes.class})
public class PageEngineJobsFromStartTest {

    /** A device of 4 GB: below 1.6 GB the app fetches no algorithm package (Robolectric's device reports none). */
    @Implements(ActivityManager.class)
    public static class FourGigabytes extends ShadowActivityManager {
        @Implementation
        @Override
        protected void getMemoryInfo(ActivityManager.MemoryInfo out) {
            super.getMemoryInfo(out);
            out.totalMem = 4L << 30;
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        StartTest.startServer();
    }

    @AfterClass
    public static void stopServer() {
        StartTest.stopServer();
    }

    /** The listen tab's page (the second top tab), shown. */
    private static RecyclerView listenPage(Activity main) throws Exception {
        ((TabLayout) main.findViewById(R.id.recommend_top_tab_layout)).getTabAt(1).select();
        StartTest.run(main, 3);
        ViewGroup pages = main.findViewById(R.id.recommend_viewpager);
        View listen = null;
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (StartTest.withText(pages.getChildAt(i), "Bedtime Songs") != null) {
                listen = pages.getChildAt(i);
            }
        }
        return StartTest.recycler(listen);
    }

    /** The card proxies the page shows now, by their place in it. */
    private static TreeMap<Integer, Object> shownCards(RecyclerView page) {
        TreeMap<Integer, Object> cards = new TreeMap<>();
        for (int i = 0; i < page.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = page.getChildViewHolder(page.getChildAt(i));
            if (holder instanceof WrapperViewHolder) {
                cards.put(holder.getAdapterPosition(), ReflectionHelpers.getField(holder, "proxy"));
            }
        }
        return cards;
    }

    /** The listen page's game-comment card (the "What parents say" area, PackageComment), scrolled into view. */
    static ViewHolderPackageGameCommentBinding commentCard(Activity main) throws Exception {
        RecyclerView page = listenPage(main);
        for (int i = 0; i < page.getAdapter().getItemCount(); i++) {
            page.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (Object card : shownCards(page).values()) {
                if (card instanceof PackageCommentProxy) {
                    return ReflectionHelpers.getField(card, "vBinding");
                }
            }
        }
        throw new AssertionError("no game-comment card");
    }

    /** The package games (ids) of the listen page's "For You" area (PackageRecommend), in the order shown. */
    private static List<String> recommendedGames(Activity main) throws Exception {
        RecyclerView page = listenPage(main);
        TreeMap<Integer, String> games = new TreeMap<>();
        for (int i = 0; i < page.getAdapter().getItemCount(); i++) {
            page.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            shownCards(page).forEach((position, card) -> {
                Object game = ReflectionHelpers.getField(card, "data");
                if (game instanceof PackageGameBean && "PackageRecommend".equals(((PackageGameBean) game).getAreaConfig().getModuleCode())) {
                    games.put(position, ((PackageGameBean) game).getId());
                }
            });
        }
        return new ArrayList<>(games.values());
    }

    /**
     * On-device order: the server's algorithm package (appConfig algorithmConfig) is downloaded and
     * unzipped at the start; the play time a game reports moves the games the package names as like it
     * to the front of the recommendation area.
     */
    @Test
    public void aPlayedGameMovesTheCardsAsTheAlgorithmSays() throws Exception {
        Activity main = StartTest.start(10);
        File installed = new File(SDCardUtils.getBaseFilePath(RuntimeEnvironment.getApplication()) + "/algorithm/recommendInfo.json");
        for (int i = 0; i < 10 && !installed.isFile(); i++) {
            StartTest.run(main, 1);
        }
        assertTrue("the algorithm package was not installed", installed.isFile());
        // the engine reports a minute of "Princess Colouring" (1040) when the game pauses
        GameInfoBean game = GameInfoBean.createGameInfoBean(2, "1040", "com.ralbetec.jalnoren.princess.coloring.fantasy.magic", "Princess Colouring", false, false);
        BBGameEngine.getInstance().eventPortPlayTime(game, System.currentTimeMillis() - 60_000, 60_000);
        StartTest.run(main, 1);
        // 1040 is like 1035 (0.9) and 1045 (0.5); the rest keep the server's order (its first four: 1025, 1045,
        // 1050, 1035)
        assertEquals(List.of("1035", "1045", "1025", "1050"), recommendedGames(main));
    }

    /** Share a game-comment card: its share button offers the game's share link with the card's picture. */
    @Test
    public void sharingAGameCommentCardSendsItsLinkAndPicture() throws Exception {
        Activity main = StartTest.start(10);
        commentCard(main).rlShare.performClick();
        Intent chooser = null;
        for (int i = 0; chooser == null && i < 50; i++) { // the picture is fetched first
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            chooser = shadowOf(main).getNextStartedActivity();
        }
        assertNotNull("nothing shared", chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT).contains("gameShare?shareID=s1035&"));
        assertNotNull("no picture", chooser.getClipData());
        assertEquals("content", chooser.getClipData().getItemAt(0).getUri().getScheme());
    }

    /** Card exposure: the video albums the home page shows are counted as seen, by the analysis module. */
    @Test
    @SuppressWarnings("unchecked")
    public void theAlbumsTheHomeShowsAreCountedAsSeen() throws Exception {
        List<Map<String, String>> seen = new CopyOnWriteArrayList<>();
        BBAnalysis.getInstance().addModuleInfo("analysis_sharjah", (IBBSharjahAnalysis) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {IBBSharjahAnalysis.class}, (module, method, args) -> {
                    if (method.getName().equals("eventPot") && "视频专辑曝光".equals(args[0])) {
                        seen.add((Map<String, String>) args[1]);
                    }
                    Class<?> type = method.getReturnType();
                    return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
                }));
        try {
            Activity main = StartTest.start(5);
            for (int i = 0; i < 20 && seen.isEmpty(); i++) {
                main = StartTest.run(main, 1);
            }
            assertFalse("no album counted as seen", seen.isEmpty());
            // the home's first row, Cartoons, with its two albums in view
            assertEquals("视频内容栏目-Cartoons", seen.get(0).get("ModuleResource"));
            assertEquals("101,102", seen.get(0).get("AlbumIDS"));
        } finally {
            BBAnalysis.getInstance().removeModuleInfo("analysis_sharjah");
        }
    }
}
