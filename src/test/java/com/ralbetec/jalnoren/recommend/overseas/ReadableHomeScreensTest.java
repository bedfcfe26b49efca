package com.ralbetec.jalnoren.recommend.overseas;

import static com.ralbetec.jalnoren.recommend.overseas.ShellJobsFromStartTest.fragment;
import static com.ralbetec.jalnoren.recommend.overseas.ShellJobsFromStartTest.mainTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.tabs.TabLayout;
import com.ralbetec.jalnoren.recommend.overseas.base.globalconfig.GlobalConfig;
import com.ralbetec.jalnoren.recommend.overseas.base.widget.viewpager.NestedScrollableHost;
import com.ralbetec.jalnoren.recommend.overseas.ui.main.MainActivity;
import com.ralbetec.jalnoren.recommend.overseas.ui.main.personality.PersonalityPageFragment;
import com.ralbetec.jalnoren.recommend.overseas.ui.main.play.PlayPageFragment;
import com.ralbetec.jalnoren.recommend.overseas.ui.main.recommend.NestedPageFragment;
import com.ralbetec.jalnoren.recommend.overseas.ui.main.recommend.RecommendPageFragment;
import com.ralbetec.jalnoren.recommend.overseas.ui.main.watch.WatchPageFragment;
import com.tencent.mmkv.ShadowMMKV;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * From the launcher on a phone-sized screen, the home's frame — the main
 * tab bar, the recommend tab with its top bar and column tabs, each column page, the watch,
 * play and "me" tabs, an area's subject page, and the home without a network (its default page
 * with the error state) — shows each tappable view at least 48dp each way with a word
 * ({@link StartTest#unusable}). The cards in the pages' lists are another part's layouts and are
 * left out (the page's own rows — area headers, page and paging states — are not). Each screen is
 * drawn to target/screens/home-&lt;name&gt;.png. The games' floating download button covers no
 * control of the pages it floats over.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowMMKV.class, qualifiers = "w400dp-h800dp-xhdpi")
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the home without a network first: before any test has loaded its pages
public class ReadableHomeScreensTest {

    /** Ids found only in the home's own rows of a list: area header, subject header, page and paging states. */
    private static final int[] FRAME_ROWS = {R.id.iv_icon_more, R.id.riv_header_cover, R.id.iv_state, R.id.iv_slogan,
            R.id.tv_helper, R.id.tv_retry};

    @BeforeClass
    public static void startServer() throws Exception {
        StartTest.startServer();
    }

    @AfterClass
    public static void stopServer() {
        StartTest.stopServer();
    }

    /**
     * Draws {@code screen} to target/screens/home-{@code name}.png and asserts that the views under
     * {@code root} can be used, leaving out the cards of the lists under it.
     */
    private static void readable(View screen, String name, View root) throws Exception {
        StartTest.screenshot(screen, new File("target/screens/home-" + name + ".png"));
        List<String> faults = new ArrayList<>(StartTest.unusable(root));
        for (View card : cards(root, new ArrayList<>())) {
            faults.removeAll(StartTest.unusable(card));
        }
        assertEquals(name, new ArrayList<String>(), faults);
    }

    /** The rows of the lists under {@code view} that are cards (not the home's own rows). */
    private static List<View> cards(View view, List<View> out) {
        if (view instanceof RecyclerView) {
            ViewGroup list = (ViewGroup) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                boolean frame = row instanceof NestedScrollableHost;
                for (int id : FRAME_ROWS) {
                    frame |= row.findViewById(id) != null;
                }
                if (!frame) {
                    out.add(row);
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                cards(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /** Taps {@code view}, which a user can use, and runs the app for {@code seconds}; returns the screen on top. */
    private static Activity tap(Activity top, View view, int seconds) throws Exception {
        assertTrue(view + " is not shown", view.isShown());
        assertEquals(new ArrayList<String>(), StartTest.unusable(view));
        view.performClick();
        return StartTest.run(top, seconds);
    }

    private static View decor(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /**
     * The games' download queue button, which the app floats over {@code activity}'s page, is
     * usable and covers none of the page's controls (other than the rows of a list, which scroll
     * under it).
     */
    private static void floatCoversNoControl(Activity activity) {
        View button = decor(activity).findViewById(R.id.rl_float_view);
        assertNotNull("no download queue button", button);
        if (!button.isShown()) {
            return;
        }
        assertEquals(new ArrayList<String>(), StartTest.unusable(button));
        Rect at = rect(button);
        for (View control : controls(activity.findViewById(android.R.id.content), new ArrayList<>())) {
            assertTrue(activity.getClass().getSimpleName() + ": the download queue button " + at + " covers "
                    + control + " " + rect(control), !Rect.intersects(at, rect(control)));
        }
    }

    private static Rect rect(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** The shown clickable views under {@code view}, leaving out lists' rows. */
    private static List<View> controls(View view, List<View> out) {
        if (!view.isShown() || view instanceof RecyclerView) {
            return out;
        }
        if (view.isClickable() || view.hasOnClickListeners()) {
            out.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            controls(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    /** The column page of the recommend tab on screen. */
    private static View currentColumn(Activity main) {
        for (Fragment f : fragment(main, RecommendPageFragment.class).getChildFragmentManager().getFragments()) {
            if (f instanceof NestedPageFragment && f.isResumed()) {
                return f.getView();
            }
        }
        throw new AssertionError("no column page on screen");
    }

    /**
     * The recommend tab as the app starts: the top bar (brand and language), the columns' tabs with
     * their names, each column page under them as its tab is tapped; the main tab bar with each
     * tab's title; the guide to a main tab that the start shows.
     */
    @Test
    public void recommendTabShowsItsBarColumnTabsAndPages() throws Exception {
        Activity main = StartTest.start(10);
        View page = fragment(main, RecommendPageFragment.class).getView();
        TabLayout bar = main.findViewById(R.id.tab_main_layout);
        for (int i = 0; i < bar.getTabCount(); i++) {
            TextView title = bar.getTabAt(i).view.findViewById(android.R.id.text1);
            assertTrue("main tab " + i + " shows no title", title != null && title.isShown() && title.length() > 0);
        }
        readable(decor(main), "main-tab-bar", bar);
        floatCoversNoControl(main);
        TabLayout columns = page.findViewById(R.id.recommend_top_tab_layout);
        assertTrue("no column tabs", columns.isShown() && columns.getTabCount() > 1);
        for (int i = 0; i < columns.getTabCount(); i++) {
            main = tap(main, columns.getTabAt(i).view, 3);
            TextView name = columns.getTabAt(i).getCustomView().findViewById(android.R.id.text1);
            assertTrue("column tab " + i + " shows no name", name.isShown() && name.length() > 0);
            View column = currentColumn(main);
            // the column's list starts under the header that lies over it
            int[] list = new int[2];
            int[] header = new int[2];
            StartTest.recycler(column).getLocationOnScreen(list);
            page.findViewById(R.id.recommend_header).getLocationOnScreen(header);
            assertTrue("the column's list starts under the header",
                    list[1] >= header[1] + page.findViewById(R.id.recommend_header).getHeight());
            readable(decor(main), "recommend-column-" + i, page);
        }
        // the guide the start shows by then: a tab's tip above the tab bar, on the screen, its
        // arrow under it
        View guide = main.findViewById(R.id.main_bg_guide_view);
        assertTrue("no guide", guide.isShown());
        View tip = guide.findViewById(R.id.rl_tip_bg_down);
        assertTrue(tip.isShown() && guide.findViewById(R.id.iv_arrow_down).isShown());
        Rect at = rect(tip);
        assertTrue("the tip " + at + " is not above the tab bar on the screen",
                at.left >= 0 && at.right <= decor(main).getWidth() && at.bottom <= rect(bar).top);
        readable(decor(main), "guide", guide);
    }

    /** The watch and play tabs: their top bar (title and search) over their page. */
    @Test
    public void watchAndPlayTabsShowTheirBars() throws Exception {
        Activity main = StartTest.start(10);
        TabLayout bar = main.findViewById(R.id.tab_main_layout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < bar.getTabCount(); i++) {
            titles.add(((TextView) bar.getTabAt(i).view.findViewById(android.R.id.text1)).getText().toString());
        }
        main = tap(main, bar.getTabAt(titles.indexOf("Watch")).view, 3);
        View watch = fragment(main, WatchPageFragment.class).getView();
        assertTrue(watch.findViewById(R.id.iv_search_mode).isShown());
        readable(decor(main), "watch", watch);
        floatCoversNoControl(main);
        // its search button opens the search page, under the same floating button
        Activity search = tap(main, watch.findViewById(R.id.iv_search_mode), 4);
        assertEquals("SearchActivity", search.getClass().getSimpleName());
        StartTest.screenshot(decor(search), new File("target/screens/home-search-page.png"));
        floatCoversNoControl(search);
        search.finish();
        StartTest.run(main, 1);
        main = tap(main, bar.getTabAt(titles.indexOf("Play")).view, 3);
        View play = fragment(main, PlayPageFragment.class).getView();
        readable(decor(main), "play", play);
        main = tap(main, bar.getTabAt(titles.indexOf("Me")).view, 3);
        // the records' tabs of the "me" tab: each with its title, the selected one on its plate
        readable(decor(main), "me", fragment(main, PersonalityPageFragment.class).getView().findViewById(R.id.tab_layout));
        floatCoversNoControl(main);
    }

    /** An area's header leads to its subject page: the list under the header picture, the back button over it. */
    @Test
    public void subjectPageShowsItsBackAndList() throws Exception {
        Activity main = StartTest.start(10);
        RecyclerView list = StartTest.recycler(currentColumn(main));
        list.scrollToPosition(1);
        StartTest.run(main, 1);
        View header = (View) StartTest.withText(list, "Games").getParent();
        while (!header.hasOnClickListeners()) {
            header = (View) header.getParent();
        }
        readable(decor(main), "area-header", header);
        Activity subject = tap(main, header, 5);
        assertEquals("com.ralbetec.jalnoren.recommend.overseas.ui.more.detail.SubjectDetailActivity",
                subject.getClass().getName());
        readable(decor(subject), "subject", subject.findViewById(android.R.id.content));
        floatCoversNoControl(subject);
        tap(subject, subject.findViewById(R.id.iv_back_fixation), 1);
        assertTrue(subject.isFinishing());
    }

    /**
     * Opened without a network, the recommend tab shows its default page: the top bar over the
     * page's error state (its retry button) and the default cards.
     */
    @Test
    public void homeOpenedWithoutNetworkShowsItsDefaultPageAndError() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));
        Activity splash = StartTest.start(1);
        for (int i = 0; i < 3 && !GlobalConfig.INSTANCE.hasGlobalEnabled(); i++) {
            splash = StartTest.run(splash, 1);
        }
        ConnectivityManager network = (ConnectivityManager) splash.getSystemService(Context.CONNECTIVITY_SERVICE);
        int port = StartTest.server().port();
        StartTest.server().stop();
        shadowOf(network).setActiveNetworkInfo(null);
        List<Activity> made = new ArrayList<>();
        splash.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle state) { made.add(a); }
            @Override public void onActivityStarted(Activity a) { }
            @Override public void onActivityResumed(Activity a) { }
            @Override public void onActivityPaused(Activity a) { }
            @Override public void onActivityStopped(Activity a) { }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle state) { }
            @Override public void onActivityDestroyed(Activity a) { }
        });
        try {
            StartTest.run(splash, 6);
            Activity main = null;
            for (Activity a : made) {
                main = a instanceof MainActivity ? a : main;
            }
            assertNotNull("no home", main);
            View page = fragment(main, RecommendPageFragment.class).getView();
            View offline = page.findViewById(R.id.recommend_default);
            StartTest.screenshot(decor(main), new File("target/screens/home-offline.png"));
            assertTrue("no default page", offline.isShown());
            assertNull(StartTest.withText(main.findViewById(R.id.recommend_viewpager), "Counting Song"));
            readable(decor(main), "offline", page);
            // the error state lies over the default cards, its retry button usable
            View retry = page.findViewById(R.id.tv_retry);
            assertNotNull("no error state", retry);
            assertTrue(retry.isShown());
        } finally {
            StartTest.server().start(port);
        }
    }
}
