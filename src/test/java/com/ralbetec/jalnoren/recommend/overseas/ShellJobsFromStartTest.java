package com.ralbetec.jalnoren.recommend.overseas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;
import com.ralbetec.android.base.util.SpUtil;
import com.ralbetec.jalnoren.recommend.overseas.base.audio.widget.AudioPlayerMiniView;
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.BusinessBean;
import com.ralbetec.jalnoren.recommend.overseas.base.setting.Setting;
import com.ralbetec.jalnoren.recommend.overseas.base.widget.viewpager.adapter.CommonPagerAdapter;
import com.ralbetec.jalnoren.recommend.overseas.search.SearchResultFragment;
import com.ralbetec.jalnoren.recommend.overseas.search.fragment.RecommendItemFragment;
import com.ralbetec.jalnoren.recommend.overseas.search.fragment.ResultPackageGameFragment;
import com.ralbetec.jalnoren.recommend.overseas.search.fragment.ResultVideoFragment;
import com.ralbetec.jalnoren.recommend.overseas.search.viewmodel.SearchMeaningViewModel;
import com.ralbetec.jalnoren.recommend.overseas.search.viewmodel.SearchRecommendItemViewModel;
import com.ralbetec.jalnoren.recommend.overseas.search.viewmodel.SearchResultViewModel;
import com.ralbetec.jalnoren.recommend.overseas.ui.history.HistoryVideoFragment;
import com.ralbetec.jalnoren.recommend.overseas.ui.main.personality.PersonalityPageFragment;
import com.ralbetec.jalnoren.recommend.overseas.ui.main.play.PlayPageFragment;
import com.ralbetec.jalnoren.recommend.overseas.ui.main.recommend.NestedPageFragment;
import com.ralbetec.jalnoren.recommend.overseas.ui.main.recommend.RecommendPageFragment;
import com.ralbetec.jalnoren.recommend.overseas.ui.main.search.SearchFragment;
import com.ralbetec.jalnoren.recommend.overseas.ui.main.watch.WatchPageFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.mmkv.ShadowMMKV;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The app shell's jobs from the start (as {@link StartTest} starts the app), through the main
 * screen's own tabs, cards and keys against the local server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ShadowMMKV.class, PlayUpdate.ShadowPlayStoreCheck.class})
public class ShellJobsFromStartTest {

    private static final int[] DIGITS = {R.id.iv_num_0, R.id.iv_num_1, R.id.iv_num_2, R.id.iv_num_3,
            R.id.iv_num_4, R.id.iv_num_5, R.id.iv_num_6, R.id.iv_num_7, R.id.iv_num_8, R.id.iv_num_9};

    @BeforeClass
    public static void startServer() throws Exception {
        StartTest.startServer();
    }

    @AfterClass
    public static void stopServer() {
        StartTest.stopServer();
    }

    /** Clicks the main tab titled {@code title}; returns MainActivity. */
    static Activity mainTab(Activity main, String title) throws Exception {
        TabLayout tabs = main.findViewById(R.id.tab_main_layout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (StartTest.withText(tabs.getTabAt(i).view, title) != null) {
                tabs.getTabAt(i).view.performClick();
            }
        }
        return StartTest.run(main, 2);
    }

    /** Clicks the card (or row) showing {@code title} under {@code root}; returns the screen on top after. */
    static Activity click(Activity top, View root, String title) throws Exception {
        View card = find(root, title);
        while (!card.hasOnClickListeners()) {
            card = (View) card.getParent();
        }
        card.performClick();
        return StartTest.run(top, 3);
    }

    /**
     * The text {@code title} under {@code root}, scrolling the lists it may be in (the screen is small) until it is made:
     * the innermost first, while their row is still shown, and at most 50 items of each (a looping banner has no end).
     */
    static TextView find(View root, String title) {
        TextView text = StartTest.withText(root, title);
        for (int round = 0; text == null && round < 3; round++) {
            List<RecyclerView> lists = lists(root, new ArrayList<>());
            Collections.reverse(lists);
            for (RecyclerView list : lists) {
                for (int i = 0; text == null && i < Math.min(list.getAdapter().getItemCount(), 50); i++) {
                    list.scrollToPosition(i);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    text = StartTest.withText(root, title);
                }
            }
        }
        assertNotNull("not shown: " + title, text);
        return text;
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

    /**
     * As a user deletes a list's rows: waits until {@code row} is shown on {@code page}, taps the screen's "manage",
     * "select all" and "delete", and waits for the parent gate the delete opens.
     */
    static void manageAndDeleteAll(Activity screen, View page, String row) throws Exception {
        StartTest.until("not shown: " + row, 10, () -> StartTest.withText(page, row) != null);
        screen.findViewById(R.id.tv_action).performClick();
        StartTest.run(screen, 1); // clicks are debounced app-wide
        page.findViewById(R.id.tv_select_all).performClick();
        StartTest.until("nothing selected", 5, () -> page.findViewById(R.id.tv_delete).isEnabled());
        StartTest.run(screen, 1);
        page.findViewById(R.id.tv_delete).performClick();
        StartTest.until("no parent gate", 5, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_expression) != null);
    }

    /** Answers the parent gate on screen with the sum it shows. */
    static void answerParentGate() {
        Dialog gate = ShadowDialog.getLatestDialog();
        String[] sum = ((TextView) gate.findViewById(R.id.tv_expression)).getText().toString().trim().split(" ");
        int a = Integer.parseInt(sum[0]), b = Integer.parseInt(sum[2]);
        for (char c : String.valueOf("+".equals(sum[1]) ? a + b : a - b).toCharArray()) {
            gate.findViewById(DIGITS[c - '0']).performClick();
        }
    }

    /** The home page offers the language picker; the watch and play tabs show their pages; the search tab finds a game by name. */
    @Test
    public void mainTabsShowTheirPagesAndSearchFindsAnAlbum() throws Exception {
        Activity main = StartTest.start(10);
        Fragment home = fragment(main, RecommendPageFragment.class);
        home.getView().findViewById(R.id.recommend_toolbar).findViewById(R.id.iv_language_mode).performClick();
        StartTest.run(main, 1);
        assertNotNull("no language picker", home.getChildFragmentManager().findFragmentByTag("LanguageModelSelectDialog"));
        for (String tab : new String[]{"Watch", "Play"}) {
            mainTab(main, tab);
            find(fragment(main, tab.equals("Watch") ? WatchPageFragment.class : PlayPageFragment.class).getView(), "Counting Song");
        }
        mainTab(main, "Search");
        EditText word = main.findViewById(R.id.search_et_search_word);
        word.setText("Hospital");
        main.findViewById(R.id.search_iv_search).performClick();
        StartTest.run(main, 3);
        // game results show covers only: the result page's list holds the game found
        List<BusinessBean> games = new ViewModelProvider(fragment(fragment(main, SearchFragment.class), ResultPackageGameFragment.class))
                .get(SearchResultViewModel.class).getResults();
        assertEquals(1, games.size());
        assertEquals("Little Hospital", games.get(0).getTitle());
    }

    /** A video album the search finds shows its number of episodes on its result card. */
    @Test
    public void aVideoAlbumTheSearchFindsShowsItsEpisodeCount() throws Exception {
        Activity main = StartTest.start(10);
        mainTab(main, "Search");
        EditText word = main.findViewById(R.id.search_et_search_word);
        word.setText("Counting Song");
        main.findViewById(R.id.search_iv_search).performClick();
        StartTest.run(main, 3);
        ViewPager pager = fragment(main, SearchResultFragment.class).getView().findViewById(R.id.view_pager);
        List<?> pages = ((CommonPagerAdapter) pager.getAdapter()).getFragmentList();
        Fragment videos = null;
        for (int i = 0; i < pages.size(); i++) {
            if (pages.get(i) instanceof ResultVideoFragment) {
                videos = (Fragment) pages.get(i);
                pager.setCurrentItem(i);
            }
        }
        assertNotNull("no video results tab", videos);
        StartTest.run(main, 3);
        TextView count = find(videos.getView(), "Video total episodes 2");
        assertTrue("the album's episode count is hidden", count.isShown());
    }

    /** The search tab's recommend page shows its tab's album card; the box hints the server's hot word, which an empty box searches. */
    @Test
    public void searchTabRecommendsAnAlbumAndAnEmptyBoxSearchesTheHotWord() throws Exception {
        Activity main = StartTest.start(10);
        mainTab(main, "Search");
        Fragment tab = fragment(main, RecommendItemFragment.class);
        assertNotNull("no album card", tab.getView().findViewById(R.id.iv_cover));
        assertEquals("Counting Song", new ViewModelProvider(tab).get(SearchRecommendItemViewModel.class).getItems().get(0).getTitle());
        EditText word = main.findViewById(R.id.search_et_search_word);
        assertEquals("Little Hospital", String.valueOf(word.getHint()));
        main.findViewById(R.id.search_iv_search).performClick();
        StartTest.run(main, 3);
        List<BusinessBean> games = new ViewModelProvider(fragment(fragment(main, SearchFragment.class), ResultPackageGameFragment.class))
                .get(SearchResultViewModel.class).getResults();
        assertEquals("Little Hospital", games.get(0).getTitle());
    }

    /** A word typed in the search tab brings up, before any search, the games it names (the suggestions page). */
    @Test
    public void aWordTypedInTheSearchTabSuggestsTheGamesItNames() throws Exception {
        Activity main = StartTest.start(10);
        mainTab(main, "Search");
        ((EditText) main.findViewById(R.id.search_et_search_word)).setText("Hospital");
        StartTest.run(main, 3);
        Fragment suggestions = fragment(main, SearchFragment.class).getChildFragmentManager().findFragmentByTag("TAG_SEARCH_MEANING");
        assertFalse("no suggestions shown", suggestions.isHidden());
        List<BusinessBean> games = new ViewModelProvider(suggestions).get(SearchMeaningViewModel.class).getItems();
        assertEquals(1, games.size());
        assertEquals("Little Hospital", games.get(0).getTitle());
    }

    /** With the network gone, refreshing the home page offers offline mode, which opens the offline records. */
    @Test
    public void refreshWithoutNetworkOffersOfflineMode() throws Exception {
        Activity main = StartTest.start(10);
        ConnectivityManager network = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        try {
            // the user pulls the home page down (the list has no size under the test's layout, so the pull is the listener's call)
            SmartRefreshLayout refresh = (SmartRefreshLayout) shown(currentPage(main), SmartRefreshLayout.class);
            ((OnRefreshListener) ReflectionHelpers.getField(refresh, "onRefreshListener")).onRefresh(refresh);
            StartTest.run(main, 2);
            Activity offline = click(main, ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                    main.getString(R.string.dialog_btn_enter_offline_mode));
            assertEquals("com.ralbetec.jalnoren.recommend.overseas.ui.offline.OfflineRecorderActivity", offline.getClass().getName());
        } finally {
            shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        }
    }

    /** The first shown view of {@code type} under {@code view}. */
    static View shown(View view, Class<?> type) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (type.isInstance(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Back on the main screen shows the quit recommendation; the update check is attached. */
    @Test
    public void backOnTheMainScreenShowsTheQuitRecommendation() throws Exception {
        SpUtil.getNamed("exit_cache_data").clear();
        FragmentActivity main = (FragmentActivity) StartTest.start(10);
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("GoogleCheckUpdateFragment"));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        StartTest.run(main, 1);
        assertNotNull("no quit dialog", main.getSupportFragmentManager().findFragmentByTag("ExitScreenDialog"));
        assertFalse("the app quit without the dialog", main.isFinishing());
    }

    /**
     * The Play Store holds a newer version and the server's update config offers it: the start
     * opens Play's flexible update screen; closed without updating, the app's own dialog shows the config's text.
     */
    @Test
    public void aNewerVersionOnPlayOpensTheUpdateFlow() throws Exception {
        PlayUpdate.install();
        try {
            FragmentActivity main = (FragmentActivity) StartTest.start(10);
            ShadowActivity.IntentSenderRequest flow = shadowOf(main).getLastIntentSenderRequest();
            assertNotNull("no update flow", flow);
            ReflectionHelpers.callInstanceMethod(main, "onActivityResult", ClassParameter.from(int.class, flow.requestCode),
                    ClassParameter.from(int.class, Activity.RESULT_CANCELED), ClassParameter.from(Intent.class, null));
            StartTest.run(main, 1);
            DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("UpdateDialog");
            assertNotNull("no update dialog", dialog);
            assertNotNull(StartTest.withText(dialog.requireDialog().getWindow().getDecorView(), "A new version is here"));
        } finally {
            PlayUpdate.reset();
        }
    }

    /** A collection card opens the more grid, a subject card the subject page. */
    @Test
    public void collectionAndSubjectCardsOpenTheMoreGridAndSubjectPage() throws Exception {
        Activity main = StartTest.start(10);
        ((TabLayout) main.findViewById(R.id.recommend_top_tab_layout)).getTabAt(1).select();
        StartTest.run(main, 2);
        Activity more = click(main, currentPage(main), "Song Box");
        assertEquals("com.ralbetec.jalnoren.recommend.overseas.ui.more.more.MoreActivity", more.getClass().getName());
        find(more.getWindow().getDecorView(), "Counting Song");
        Activity subject = click(main, currentPage(main), "Cartoon Corner");
        assertEquals("com.ralbetec.jalnoren.recommend.overseas.ui.more.detail.SubjectDetailActivity", subject.getClass().getName());
        find(subject.getWindow().getDecorView(), "Counting Song");
    }

    /** An album track played, the mini player on the main tabs reopens the player. */
    @Test
    public void miniPlayerOnTheMainTabsReopensThePlayer() throws Exception {
        Activity main = StartTest.start(10);
        ((TabLayout) main.findViewById(R.id.recommend_top_tab_layout)).getTabAt(1).select();
        StartTest.run(main, 2);
        Activity album = click(main, main.findViewById(R.id.recommend_viewpager), "Bedtime Songs");
        Activity play = click(album, album.findViewById(R.id.rv_audio_list), "Little Star");
        play.finish();
        album.finish();
        StartTest.run(main, 2);
        View mini = shown(main.findViewById(R.id.fl_audio_min_container), AudioPlayerMiniView.class);
        assertNotNull("no mini player", mini);
        mini.performClick();
        assertEquals("com.ralbetec.jalnoren.recommend.overseas.listen.audio.ui.play.AudioPlayActivity",
                StartTest.run(main, 2).getClass().getName());
    }

    /** A watched video is in the history (personal tab → history); deleting it waits for the parent gate and takes it off the tab. */
    @Test
    public void watchedVideoIsDeletedFromTheHistoryBehindTheParentGate() throws Exception {
        Activity main = StartTest.start(10);
        Activity play = click(main, main.findViewById(R.id.recommend_viewpager), "Counting Song");
        StartTest.run(play, 2);
        play.finish();
        mainTab(main, "Me");
        View personal = fragment(main, PersonalityPageFragment.class).getView();
        ((TabLayout) personal.findViewById(R.id.tab_layout)).getTabAt(1).select(); // offline, history, favourites
        StartTest.run(main, 2);
        Activity history = click(main, personal, main.getString(R.string.main_resource_type_video));
        assertEquals("com.ralbetec.jalnoren.recommend.overseas.ui.history.HistoryRecorderActivity", history.getClass().getName());
        View videos = fragment(history, HistoryVideoFragment.class).getView();
        manageAndDeleteAll(history, videos, "Counting Song");
        View list = videos;
        find(list, "Counting Song");
        answerParentGate();
        StartTest.run(history, 2);
        assertNull("not deleted", StartTest.withText(list, "Counting Song"));
        history.finish();
        backTo(main);
        View tab = ((FragmentPagerAdapter) ((ViewPager) personal.findViewById(R.id.view_pager)).getAdapter()).getItem(1).getView();
        assertNull("still in the personal tab's history", StartTest.withText(tab, main.getString(R.string.main_resource_type_video)));
    }

    /** The screen over {@code main} has closed: main resumes as on a device, its fragments with it. */
    static void backTo(Activity main) throws Exception {
        Instrumentation instrumentation = ReflectionHelpers.getField(main, "mInstrumentation");
        instrumentation.callActivityOnPause(main);
        ReflectionHelpers.callInstanceMethod(Activity.class, main, "performResume",
                ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "back"));
        StartTest.run(main, 2);
    }

    /** The recommend tab's column page on screen. */
    private static View currentPage(Activity main) {
        for (Fragment f : fragment(main, RecommendPageFragment.class).getChildFragmentManager().getFragments()) {
            if (f instanceof NestedPageFragment && f.isResumed()) {
                return f.getView();
            }
        }
        throw new AssertionError("no page on screen");
    }

    public static Fragment fragment(Activity activity, Class<?> type) {
        return fragment(((FragmentActivity) activity).getSupportFragmentManager(), type);
    }

    /** The fragment of {@code type} in {@code parent} or among its children, at any depth. */
    private static Fragment fragment(Fragment parent, Class<?> type) {
        return fragment(parent.getChildFragmentManager(), type);
    }

    private static Fragment fragment(FragmentManager manager, Class<?> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        for (Fragment f : manager.getFragments()) {
            try {
                return fragment(f.getChildFragmentManager(), type);
            } catch (AssertionError | IllegalStateException notHere) {
                // look on
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Behind the parent gate, the game time per use chosen on the settings tab is stored; about us opens. */
    @Test
    public void gameTimePerUseIsSetBehindTheParentGate() throws Exception {
        Activity main = mainTab(StartTest.start(10), "Settings");
        main.findViewById(R.id.ll_play_time_control).performClick();
        StartTest.run(main, 1);
        answerParentGate();
        Activity control = StartTest.run(main, 2);
        control.findViewById(R.id.ll_duration_of_each_time).performClick();
        Activity perUse = StartTest.run(control, 2);
        int before = Setting.INSTANCE.getMiniProgramWeekdayOnceUseTime();
        try {
            click(perUse, perUse.findViewById(R.id.rv_weekday_time), "30");
            assertEquals(30 * 60, Setting.INSTANCE.getMiniProgramWeekdayOnceUseTime());
        } finally {
            Setting.INSTANCE.setMiniProgramWeekdayOnceUseTime(before);
        }
        // about us opens from the same tab without the gate
        main.findViewById(R.id.ll_about_us).performClick();
        assertEquals("com.ralbetec.jalnoren.recommend.overseas.ui.setting.other.AboutUsActivity",
                StartTest.run(main, 2).getClass().getName());
    }
}
