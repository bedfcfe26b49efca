package com.ralbetec.jalnoren.recommend.overseas;

import static com.ralbetec.jalnoren.recommend.overseas.ShellJobsFromStartTest.backTo;
import static com.ralbetec.jalnoren.recommend.overseas.ShellJobsFromStartTest.fragment;
import static com.ralbetec.jalnoren.recommend.overseas.ShellJobsFromStartTest.mainTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.tabs.TabLayout;
import com.ralbetec.android.framework.bav.WrapperViewHolder;
import com.ralbetec.jalnoren.recommend.overseas.base.widget.image.RatioImageView;
import com.ralbetec.jalnoren.recommend.overseas.ui.main.search.SearchFragment;
import com.tencent.mmkv.ShadowMMKV;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * The home's server-driven cards (stubs/server-data/content.json: the home page's video albums, games and
 * mini games, the listen page's audio albums, irregular banner and game comment, the search tab's IP recommendation),
 * reached from the start as a user scrolls them into view on a phone-sized screen: each card can be used
 * ({@link StartTest#unusable}), its cover takes the ratio it reads, its texts lie apart; one card of each kind opens
 * its page. Their pictures go to target/screens/home-cards-*.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowMMKV.class, qualifiers = "w400dp-h800dp-xhdpi")
public class ReadableHomeCardsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StartTest.startServer();
    }

    @AfterClass
    public static void stopServer() {
        StartTest.stopServer();
    }

    /** The home's frame rows (area headers, page and paging states), which the frame's part arranges. */
    private static boolean frame(String kind) {
        return kind.matches("(AreaHeader|AreaSubjectDetailHeader|SubjectHeader|PersonalityHeader|Page|Paging|Search).*");
    }

    /**
     * Scrolls {@code page} row by row, draws the screen at each row and checks each card it shows; returns the first
     * card shown of each kind (its proxy's name), nested rows and banner pages included.
     */
    private static Map<String, View> readableCards(Activity main, RecyclerView page, String name) throws Exception {
        Map<String, View> kinds = new LinkedHashMap<>();
        for (int i = 0; i < page.getAdapter().getItemCount(); i++) {
            page.scrollToPosition(i);
            StartTest.run(main, 1);
            if (page.findViewHolderForAdapterPosition(i) == null) {
                continue;
            }
            StartTest.screenshot(main.getWindow().getDecorView(), new File("target/screens/" + name + "-" + i + ".png"));
            cards(page, kinds, name + " row " + i, true);
        }
        assertTrue(name + ": no cards", !kinds.isEmpty());
        return kinds;
    }

    /** Taps the first card of each kind {@code page} shows (a row or a banner holding cards is no card of its own). */
    private static void tapEachKind(Activity main, RecyclerView page, Iterable<String> kinds) throws Exception {
        for (String kind : kinds) {
            View card = null;
            for (int i = 0; card == null && i < page.getAdapter().getItemCount(); i++) {
                page.scrollToPosition(i);
                StartTest.run(main, 1);
                Map<String, View> shown = new LinkedHashMap<>();
                cards(page, shown, kind, false);
                card = shown.get(kind);
            }
            assertNotNull("no card " + kind, card);
            if (!lists(card, new ArrayList<>()).isEmpty() || !card.hasOnClickListeners()) {
                continue;
            }
            opens(main, card, kind);
            backTo(main);
        }
    }

    /** Checks the cards {@code list} shows on screen, and those of the lists (rows, banners) inside them. */
    private static void cards(RecyclerView list, Map<String, View> kinds, String where, boolean check) {
        for (int j = 0; j < list.getChildCount(); j++) {
            View card = list.getChildAt(j);
            RecyclerView.ViewHolder holder = list.getChildViewHolder(card);
            if (!(holder instanceof WrapperViewHolder) || !card.isShown() || !onScreen(card)) {
                continue;
            }
            String kind = ReflectionHelpers.getField(holder, "proxy").getClass().getSimpleName();
            if (frame(kind)) {
                continue;
            }
            if (check) {
                readable(card, where + " " + kind);
            }
            kinds.putIfAbsent(kind, card);
            for (RecyclerView inner : lists(card, new ArrayList<>())) {
                cards(inner, kinds, where + " " + kind, check);
            }
        }
    }

    /** A card a user can use and read: its controls 48dp with a word, its covers at their ratio, its texts apart. */
    private static void readable(View card, String where) {
        assertEquals(where, new ArrayList<String>(), StartTest.unusable(card));
        List<TextView> texts = new ArrayList<>();
        check(card, texts, where);
        for (int a = 0; a < texts.size(); a++) {
            for (int b = a + 1; b < texts.size(); b++) {
                assertTrue(where + ": \"" + texts.get(a).getText() + "\" over \"" + texts.get(b).getText() + "\"",
                        !Rect.intersects(rect(texts.get(a)), rect(texts.get(b))));
            }
        }
    }

    private static void check(View view, List<TextView> texts, String where) {
        if (view.getVisibility() != View.VISIBLE || !onScreen(view)) {
            return;
        }
        float density = view.getResources().getDisplayMetrics().density;
        if (view instanceof RatioImageView) {
            float ratio = ReflectionHelpers.getField(view, "ratio");
            boolean widthBased = ReflectionHelpers.getField(view, "widthBased");
            assertTrue(where + ": cover " + view.getWidth() + "x" + view.getHeight(), view.getWidth() >= 48 * density && view.getHeight() > 0);
            if (ratio > 0 && widthBased) {
                assertEquals(where + ": cover not at its ratio " + ratio, view.getWidth() / ratio, view.getHeight(), 1.5f);
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            assertTrue(where + ": \"" + ((TextView) view).getText() + "\" has no room", view.getWidth() > 0 && view.getHeight() > 0);
            texts.add((TextView) view);
        }
        if (view instanceof ViewGroup && !(view instanceof RecyclerView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                check(((ViewGroup) view).getChildAt(i), texts, where);
            }
        }
    }

    private static Rect rect(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** Whether {@code view} lies at least in part on the screen (a banner's next page or a row's far card does not). */
    private static boolean onScreen(View view) {
        Rect at = rect(view);
        View screen = view.getRootView();
        return at.right > 0 && at.bottom > 0 && at.left < screen.getWidth() && at.top < screen.getHeight();
    }

    private static List<RecyclerView> lists(View view, List<RecyclerView> out) {
        if (view instanceof RecyclerView) {
            out.add((RecyclerView) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            lists(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    /** Taps {@code card}, shown, as a user does and returns the screen it opens. */
    private static Activity opens(Activity main, View card, String kind) throws Exception {
        assertTrue(kind + " is not shown", card.isShown());
        assertEquals(kind, new ArrayList<String>(), StartTest.unusable(card));
        card.performClick();
        Activity opened = StartTest.run(main, 4);
        assertNotEquals(kind + " opened nothing", main, opened);
        StartTest.screenshot(opened.getWindow().getDecorView(), new File("target/screens/home-cards-opened-" + kind + ".png"));
        return opened;
    }

    /** The home page (the recommend tab's first top tab): its video albums, games and mini games. */
    @Test
    public void homePageCardsAreReadableAndOpenTheirPages() throws Exception {
        Activity main = StartTest.start(10);
        RecyclerView page = StartTest.recycler(main.findViewById(R.id.recommend_viewpager));
        Map<String, View> kinds = readableCards(main, page, "home-cards-home");
        assertTrue("the titles of the video albums are hidden", StartTest.withText(page, "Counting Song").isShown()
                || kinds.keySet().stream().noneMatch(k -> k.contains("VideoAlbum")));
        System.out.println("home cards: " + kinds.keySet());
        tapEachKind(main, page, kinds.keySet());
    }

    /** The listen page (the second top tab): its audio albums, its irregular banner and its game comment. */
    @Test
    public void listenPageCardsAreReadableAndOpenTheirPages() throws Exception {
        Activity main = StartTest.start(10);
        ((TabLayout) main.findViewById(R.id.recommend_top_tab_layout)).getTabAt(1).select();
        StartTest.run(main, 3);
        ViewGroup pages = main.findViewById(R.id.recommend_viewpager);
        View listen = null;
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (StartTest.withText(pages.getChildAt(i), "Bedtime Songs") != null) {
                listen = pages.getChildAt(i);
            }
        }
        assertNotNull("no listen page", listen);
        RecyclerView page = StartTest.recycler(listen);
        Map<String, View> kinds = readableCards(main, page, "home-cards-listen");
        System.out.println("listen cards: " + kinds.keySet());
        tapEachKind(main, page, kinds.keySet());
    }

    /** The search tab's recommendation (its IP recommend cards). */
    @Test
    public void searchTabCardsAreReadableAndOpenTheirPages() throws Exception {
        Activity main = mainTab(StartTest.start(10), "Search");
        View tab = fragment(main, SearchFragment.class).getView();
        RecyclerView page = StartTest.recycler(tab.findViewById(R.id.fl_search_container));
        Map<String, View> kinds = readableCards(main, page, "home-cards-search");
        System.out.println("search cards: " + kinds.keySet());
        tapEachKind(main, page, kinds.keySet());
    }
}
