package com.ralbetec.jalnoren.recommend.overseas;

import static com.ralbetec.jalnoren.recommend.overseas.ShellJobsFromStartTest.click;
import static com.ralbetec.jalnoren.recommend.overseas.ShellJobsFromStartTest.fragment;
import static com.ralbetec.jalnoren.recommend.overseas.ShellJobsFromStartTest.mainTab;
import static com.ralbetec.jalnoren.recommend.overseas.ShellJobsFromStartTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import com.google.android.material.tabs.TabLayout;
import com.ralbetec.jalnoren.recommend.overseas.base.audio.widget.AudioPlayerMiniView;
import com.ralbetec.jalnoren.recommend.overseas.search.SearchActivity;
import com.ralbetec.jalnoren.recommend.overseas.ui.main.search.SearchFragment;
import com.tencent.mmkv.ShadowMMKV;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The search page, a video album's player with its buttons and dialogs, and the audio album and
 * player, reached from the start as a user reaches them on a phone-sized screen, show each tappable view at
 * least 48dp each way with a word ({@link StartTest#unusable}); their pictures go to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowMMKV.class, qualifiers = "w400dp-h800dp-xhdpi")
public class ReadablePlayerScreensTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StartTest.startServer();
    }

    @AfterClass
    public static void stopServer() {
        StartTest.stopServer();
    }

    /**
     * Draws {@code screen} to target/screens/{@code name}.png and asserts that the views under {@code root} can be
     * used, leaving out those under {@code others}: the cards, rows and banners that other parts' layouts draw.
     */
    private static void readable(View screen, String name, View root, View... others) throws Exception {
        StartTest.screenshot(screen, new File("target/screens/" + name + ".png"));
        List<String> faults = new ArrayList<>(StartTest.unusable(root));
        for (View other : others) {
            faults.removeAll(StartTest.unusable(other));
        }
        assertEquals(name, new ArrayList<String>(), faults);
    }

    /** Taps {@code view}, which a user can use, and runs the app for {@code seconds}; returns the screen on top. */
    private static Activity tap(Activity top, View view, int seconds) throws Exception {
        assertTrue(view + " is not shown", view.isShown());
        assertEquals(new ArrayList<String>(), StartTest.unusable(view));
        view.performClick();
        return StartTest.run(top, seconds);
    }

    private static View content(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    /** The search tab: its recommend page, the suggestions while a word is typed, and the results of a search. */
    @Test
    public void searchTabShowsItsBarSuggestionsAndResults() throws Exception {
        Activity main = mainTab(StartTest.start(10), "Search");
        View page = fragment(main, SearchFragment.class).getView();
        View back = page.findViewById(R.id.search_iv_back);
        assertEquals(View.GONE, back.getVisibility()); // no way back from the recommend page
        readable(main.getWindow().getDecorView(), "search-tab", page, StartTest.recycler(page.findViewById(R.id.fl_search_container)));
        ((EditText) page.findViewById(R.id.search_et_search_word)).setText("Hospital");
        StartTest.run(main, 3);
        assertTrue("no suggestions", page.findViewById(R.id.fl_meaning_container).findViewById(R.id.recycler_view).isShown());
        assertTrue(page.findViewById(R.id.search_iv_delete).isShown());
        // the suggestions lie over the recommend page's cards
        readable(main.getWindow().getDecorView(), "search-tab-suggestions", page.findViewById(R.id.fl_meaning_container));
        tap(main, page.findViewById(R.id.search_iv_search), 3);
        assertTrue(back.isShown());
        readable(main.getWindow().getDecorView(), "search-tab-results", page);
        tap(main, back, 2);
        assertEquals(View.GONE, back.getVisibility());
        // an album's name: its videos under the results' second tab
        ((EditText) page.findViewById(R.id.search_et_search_word)).setText("Counting");
        tap(main, page.findViewById(R.id.search_iv_search), 3);
        TabLayout tabs = page.findViewById(R.id.fl_search_container).findViewById(R.id.tab_layout);
        tap(main, tabs.getTabAt(1).view, 3);
        assertNotNull("no video found", StartTest.withText(page, "Counting Song"));
        readable(main.getWindow().getDecorView(), "search-tab-video-results", page);
    }

    /** The search page the watch tab opens: its bar with back and search, and the box's clear button once a word is in. */
    @Test
    public void searchPageFromTheWatchTabShowsItsBar() throws Exception {
        Activity main = mainTab(StartTest.start(10), "Watch");
        main.findViewById(R.id.iv_search_mode).performClick();
        Activity search = StartTest.run(main, 5);
        assertEquals(SearchActivity.class, search.getClass());
        View page = content(search);
        readable(search.getWindow().getDecorView(), "search-page", page, StartTest.recycler(page.findViewById(R.id.fl_search_container)));
        ((EditText) search.findViewById(R.id.search_et_search_word)).setText("Song");
        StartTest.run(search, 1);
        readable(search.getWindow().getDecorView(), "search-page-word", page, StartTest.recycler(page.findViewById(R.id.fl_search_container)));
        tap(search, search.findViewById(R.id.search_iv_delete), 1);
        assertEquals("", ((EditText) search.findViewById(R.id.search_et_search_word)).getText().toString());
        tap(search, search.findViewById(R.id.search_iv_back), 1);
        assertTrue(search.isFinishing());
    }

    /** Where {@code view} is drawn on the screen, its scale included. */
    private static Rect drawn(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + Math.round(view.getWidth() * view.getScaleX()),
                at[1] + Math.round(view.getHeight() * view.getScaleY()));
    }

    /**
     * A video album's player from the home's card, on a phone turned to landscape as the player's declared
     * orientation asks: full screen at first (the controls of the small player hidden, the ad part's banner over
     * it) with the picture within the screen and as high as it, small after a tap, with its bar, list, favourite,
     * download, block and lock buttons beside each other; the lock's screen; the download and block dialogs.
     */
    @Test
    public void videoPlayerShowsItsButtonsListAndDialogs() throws Exception {
        Activity main = StartTest.start(10);
        ComponentName player = new ComponentName(main, "com.ralbetec.jalnoren.recommend.overseas.ui.video.play.VideoPlayActivity");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE,
                main.getPackageManager().getActivityInfo(player, 0).screenOrientation);
        // the phone turns as the player starts, its sensorLandscape screen asking for it
        RuntimeEnvironment.setQualifiers("w800dp-h400dp-xhdpi");
        ((View) StartTest.withText(main.findViewById(R.id.recommend_viewpager), "Counting Song").getParent()).performClick();
        FragmentActivity play = (FragmentActivity) StartTest.run(main, 4);
        assertEquals(player.getClassName(), play.getClass().getName());
        View page = content(play);
        View screen = play.getWindow().getDecorView();
        View picture = play.findViewById(R.id.player_container);
        assertTrue("not full screen", play.findViewById(R.id.player_big_bg).isShown());
        readable(screen, "video-full-screen", picture);
        Rect full = drawn(picture);
        assertTrue("off the screen: " + full, new Rect(0, 0, screen.getWidth(), screen.getHeight()).contains(full));
        assertTrue("not the screen's height: " + full, full.top <= 1 && full.bottom >= screen.getHeight() - 1);
        play = (FragmentActivity) tap(play, picture, 2);
        assertFalse("still full screen", play.findViewById(R.id.player_big_bg).isShown());
        assertTrue(play.findViewById(R.id.rl_control_container).isShown());
        readable(screen, "video-small", page, play.findViewById(R.id.fl_ad_big_banner_container));
        List<Rect> parts = new ArrayList<>();
        for (int id : new int[] {R.id.title_container, R.id.player_container, R.id.more_container, R.id.playlist_container}) {
            Rect part = drawn(play.findViewById(id));
            assertTrue("off the screen: " + part, new Rect(0, 0, screen.getWidth(), screen.getHeight()).contains(part));
            for (Rect other : parts) {
                assertFalse(other + " overlaps " + part, Rect.intersects(other, part));
            }
            parts.add(part);
        }
        tap(play, picture, 2);
        assertTrue("not full screen again", play.findViewById(R.id.player_big_bg).isShown());
        tap(play, picture, 2);

        // the lock, which takes a video that is not loading (the album's clips last half a second): the page
        // full screen under the lock's screen, whose button shows on a tap
        View loading = play.findViewById(R.id.fl_loading_container);
        for (int i = 0; i < 200 && loading.isShown(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        tap(play, play.findViewById(R.id.iv_lock), 2);
        View lock = play.findViewById(R.id.unlock_container);
        assertTrue("not locked", lock.isShown());
        lock.performClick();
        StartTest.run(play, 1);
        assertTrue(play.findViewById(R.id.ll_unlock).isShown());
        readable(play.getWindow().getDecorView(), "video-locked", lock);
        play.findViewById(R.id.ll_unlock).performLongClick();
        StartTest.run(play, 2);
        assertFalse("still locked", lock.isShown());

        // the download dialog, whose rows are the offline list's cards
        tap(play, play.findViewById(R.id.iv_download), 2);
        View download = ((DialogFragment) play.getSupportFragmentManager().findFragmentByTag("VideoDownloadDialog"))
                .requireDialog().getWindow().getDecorView();
        readable(download, "video-download-dialog", download, download.findViewById(R.id.rv_list));
        tap(play, download.findViewById(R.id.iv_back), 2);

        tap(play, play.findViewById(R.id.iv_forbidden), 2);
        View block = ((DialogFragment) play.getSupportFragmentManager().findFragmentByTag("VideoForbiddenDialog"))
                .requireDialog().getWindow().getDecorView();
        readable(block, "video-block-dialog", block);
        tap(play, block.findViewById(R.id.iv_back), 2);
        assertFalse(block.isShown());
    }

    /**
     * The listen tab's audio album: its page with the track list, a track's player with its buttons, the play
     * list over it, and the mini player on the main tabs once the player is closed.
     */
    @Test
    public void audioAlbumPlayerAndPlayListShowTheirButtons() throws Exception {
        Activity main = StartTest.start(10);
        ((TabLayout) main.findViewById(R.id.recommend_top_tab_layout)).getTabAt(1).select();
        StartTest.run(main, 2);
        Activity album = click(main, main.findViewById(R.id.recommend_viewpager), "Bedtime Songs");
        assertEquals("com.ralbetec.jalnoren.recommend.overseas.listen.audio.ui.album.AudioAlbumDetailActivity",
                album.getClass().getName());
        readable(album.getWindow().getDecorView(), "audio-album", content(album));
        View row = (View) StartTest.withText(album.findViewById(R.id.rv_audio_list), "Little Star").getParent();
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        Activity play = tap(album, row, 3);
        assertEquals("com.ralbetec.jalnoren.recommend.overseas.listen.audio.ui.play.AudioPlayActivity", play.getClass().getName());
        readable(play.getWindow().getDecorView(), "audio-player", content(play));
        tap(play, play.findViewById(R.id.iv_control_play_list), 2);
        View sheet = play.findViewById(R.id.fl_play_list_container);
        assertTrue(sheet.isShown());
        readable(play.getWindow().getDecorView(), "audio-play-list", sheet);
        tap(play, sheet.findViewById(R.id.tv_close), 1);
        assertFalse(sheet.isShown());
        play.finish();
        album.finish();
        StartTest.run(main, 2);
        View mini = shown(main.findViewById(R.id.fl_audio_min_container), AudioPlayerMiniView.class);
        assertNotNull("no mini player", mini);
        StartTest.screenshot(main.getWindow().getDecorView(), new File("target/screens/audio-mini-player.png"));
        assertEquals("com.ralbetec.jalnoren.recommend.overseas.listen.audio.ui.play.AudioPlayActivity",
                tap(main, mini, 2).getClass().getName());
    }
    /** The listen page's review card opens its video's upright preview: back, and play over the video's foot. */
    @Test
    public void reviewVideoPreviewShowsItsControls() throws Exception {
        Activity main = StartTest.start(10);
        PageEngineJobsFromStartTest.commentCard(main).ivCoverVideo.performClick();
        Activity preview = StartTest.run(main, 3);
        assertEquals("com.ralbetec.jalnoren.recommend.overseas.ui.video.preview.PreviewVideoPlayActivity",
                preview.getClass().getName());
        View loading = preview.findViewById(R.id.fl_loading_container);
        for (int i = 0; i < 10 && loading.isShown(); i++) {
            StartTest.run(preview, 1);
        }
        assertTrue("no controls", preview.findViewById(R.id.rl_control_container).isShown());
        readable(preview.getWindow().getDecorView(), "video-preview", content(preview));
        tap(preview, preview.findViewById(R.id.iv_back), 1);
        assertTrue(preview.isFinishing());
    }
}
