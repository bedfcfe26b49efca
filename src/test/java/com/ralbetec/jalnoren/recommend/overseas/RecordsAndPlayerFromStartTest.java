package com.ralbetec.jalnoren.recommend.overseas;

import static com.ralbetec.jalnoren.recommend.overseas.ShellJobsFromStartTest.answerParentGate;
import static com.ralbetec.jalnoren.recommend.overseas.ShellJobsFromStartTest.backTo;
import static com.ralbetec.jalnoren.recommend.overseas.ShellJobsFromStartTest.click;
import static com.ralbetec.jalnoren.recommend.overseas.ShellJobsFromStartTest.find;
import static com.ralbetec.jalnoren.recommend.overseas.ShellJobsFromStartTest.fragment;
import static com.ralbetec.jalnoren.recommend.overseas.ShellJobsFromStartTest.mainTab;
import static com.ralbetec.jalnoren.recommend.overseas.ShellJobsFromStartTest.manageAndDeleteAll;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;
import com.ralbetec.android.antiaddiction.AntiAddictionTimeManagerHelper;
import com.ralbetec.android.antiaddiction.impl.AntiAddictionTimeManager;
import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.android.download.DownloadManager;
import com.ralbetec.jalnoren.android.download.state.DownloadState;
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp;
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.parentcheck.ParentCheckDialog;
import com.ralbetec.jalnoren.recommend.overseas.base.setting.Setting;
import com.ralbetec.jalnoren.recommend.overseas.base.setup.ForbiddenInit;
import com.ralbetec.jalnoren.recommend.overseas.ui.forbidden.ForbiddenVideoFragment;
import com.ralbetec.jalnoren.recommend.overseas.ui.main.personality.PersonalityPageFragment;
import com.ralbetec.jalnoren.recommend.overseas.ui.setting.collection.CollectionVideoFragment;
import com.ralbetec.jalnoren.recommend.overseas.ui.video.play.VideoPlayActivity;
import com.ralbetec.jalnoren.recommend.overseas.ui.video.play.holder.LogicVideoViewCoordinator;
import com.ralbetec.jalnoren.recommend.overseas.ui.video.play.holder.VideoPlayerViewHolder;
import com.tencent.mmkv.ShadowMMKV;
import java.time.Duration;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

/**
 * The video player's own buttons (lock, download, forbid), the records of the personal and settings
 * tabs, and the parental video settings taking effect: each from the start as {@link StartTest}
 * starts the app, through the app's own tabs, cards and the parent gate.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowMMKV.class)
public class RecordsAndPlayerFromStartTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StartTest.startServer();
    }

    @AfterClass
    public static void stopServer() {
        StartTest.stopServer();
    }

    /** The player the home page's "Counting Song" card opens, on screen at once (its videos last a second each). */
    private static FragmentActivity player(Activity main) throws Exception {
        ((View) StartTest.withText(main.findViewById(R.id.recommend_viewpager), "Counting Song").getParent()).performClick();
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            android.content.Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                FragmentActivity play = Robolectric.buildActivity(VideoPlayActivity.class, next).setup().get();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the card's click guard lets go
                return play;
            }
        }
        throw new AssertionError("no player");
    }

    private static Dialog dialog(FragmentActivity activity, String tag) {
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull("no " + tag, dialog);
        return dialog.requireDialog();
    }

    /** The lock button locks the player's screen (back does not leave) until a long press on unlock. */
    @Test
    public void lockButtonHoldsThePlayerUntilALongPress() throws Exception {
        FragmentActivity play = player(StartTest.start(10));
        // the player opens full screen over its buttons: a tap on it makes it small; the lock takes a video that is
        // not loading (the album's clips last half a second)
        View full = play.findViewById(R.id.player_big_bg), loading = play.findViewById(R.id.fl_loading_container);
        for (int i = 0; i < 100 && !full.isShown(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        play.findViewById(R.id.player_container).performClick();
        for (int i = 0; i < 300 && (full.isShown() || loading.isShown()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        play.findViewById(R.id.iv_lock).performClick();
        StartTest.run(play, 1);
        View lock = play.findViewById(R.id.unlock_container);
        assertEquals(View.VISIBLE, lock.getVisibility());
        assertTrue(play.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(play.isFinishing());
        play.findViewById(R.id.ll_unlock).performLongClick();
        StartTest.run(play, 1);
        assertEquals(View.GONE, lock.getVisibility());
    }

    /**
     * Behind the gate the parents allow downloads on mobile
     * data; the player's download button then saves the video (file type 0, the MP4 kind) without asking, and
     * with the network gone the personal tab's offline album opens the album's offline list with it, where it
     * plays from its own copy to its end (through the caching proxy, asking the server for no play URL) and
     * deleting it waits for the gate.
     */
    @Test
    public void mobileDataDownloadFromThePlayerShowsInTheOfflineAlbum() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
        Activity main = mainTab(StartTest.start(10), "Settings");
        main.findViewById(R.id.ll_video_play_and_download).performClick();
        StartTest.run(main, 1);
        answerParentGate();
        Activity control = StartTest.run(main, 2);
        control.findViewById(R.id.sv_se_data_traffic_to_download_video_switch).performClick();
        ShadowConnectivityManager network = shadowOf(main.getSystemService(ConnectivityManager.class));
        NetworkInfo mobile = main.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        try {
            assertTrue(Setting.INSTANCE.isVideoUseDataTrafficToDownload());
            control.finish();
            FragmentActivity play = player(mainTab(main, "Home"));
            StartTest.run(play, 2); // the video's details are in
            play.findViewById(R.id.iv_download).performClick();
            StartTest.run(play, 1);
            click(play, dialog(play, "VideoDownloadDialog").getWindow().getDecorView(), "One to Five");
            assertNull("asked about mobile data", ShadowAlertDialog.getLatestAlertDialog());
            DownloadInfo row = null;
            for (int i = 0; i < 20 && (row == null || row.getState() != DownloadState.FINISHED); i++) {
                StartTest.run(play, 1);
                row = DownloadManager.getDownloadInfoBySourceId2("1001", BaseApp.Companion.getRegion());
            }
            assertEquals(DownloadState.FINISHED, row.getState());
            play.finish();
            // the network goes
            network.setActiveNetworkInfo(null);
            int asked = StartTest.server().requests().size();
            mainTab(main, "Me");
            View personal = fragment(main, PersonalityPageFragment.class).getView();
            ((TabLayout) personal.findViewById(R.id.tab_layout)).getTabAt(0).select(); // offline, history, favourites
            StartTest.run(main, 2);
            Activity album = click(main, personal, "Counting Song");
            assertEquals("com.ralbetec.jalnoren.recommend.overseas.ui.video.offline.VideoOfflineAlbumDetailActivity",
                    album.getClass().getName());
            // the downloaded video plays from there, its album's downloads the playlist
            Activity offline = click(album, album.getWindow().getDecorView(), "One to Five");
            assertEquals(VideoPlayActivity.class, offline.getClass());
            // its only download, the playlist plays it again at its end
            AtomicBoolean ended = new AtomicBoolean();
            ((LogicVideoViewCoordinator) ReflectionHelpers.getField(offline, "viewCoordinator"))
                    .findViewHolder(VideoPlayerViewHolder.class).getPlayer()
                    .addCompletedCallback("test", video -> ended.set(true));
            for (int i = 0; i < 10 && !ended.get(); i++) {
                StartTest.run(offline, 1);
            }
            assertTrue("not played to its end", ended.get());
            assertEquals(View.GONE, offline.findViewById(R.id.fl_error_container).getVisibility());
            assertEquals("One to Five", ((TextView) offline.findViewById(R.id.title_container).findViewById(R.id.tv_title)).getText().toString());
            List<String> requests = StartTest.server().requests();
            assertFalse("asked for a play URL offline", requests.subList(asked, requests.size()).stream()
                    .anyMatch(path -> path.endsWith("Media/PlayUrl")));
            offline.finish();
            backTo(album);
            // deleted there, it waits for the parent gate
            manageAndDeleteAll(album, album.getWindow().getDecorView(), "One to Five");
            assertNotNull("deleted before the gate", DownloadManager.getDownloadInfoBySourceId2("1001", BaseApp.Companion.getRegion()));
            answerParentGate();
            StartTest.run(album, 2);
            assertNull("not deleted", DownloadManager.getDownloadInfoBySourceId2("1001", BaseApp.Companion.getRegion()));
        } finally {
            network.setActiveNetworkInfo(mobile);
            Setting.INSTANCE.setVideoUseDataTrafficToDownload(false);
        }
    }

    /**
     * A video favoured in the player is under the personal tab's favourites, which open its page;
     * deleted there behind the gate, it is gone from the personal tab's favourites too.
     */
    @Test
    public void videoFavouredInThePlayerIsInTheFavourites() throws Exception {
        Activity main = StartTest.start(10);
        FragmentActivity play = player(main);
        StartTest.run(play, 2);
        play.findViewById(R.id.iv_collection).performClick();
        StartTest.run(play, 2);
        play.finish();
        mainTab(main, "Me");
        View personal = fragment(main, PersonalityPageFragment.class).getView();
        ((TabLayout) personal.findViewById(R.id.tab_layout)).getTabAt(2).select(); // offline, history, favourites
        View tab = ((FragmentPagerAdapter) ((ViewPager) personal.findViewById(R.id.view_pager)).getAdapter()).getItem(2).getView();
        String videos = main.getString(R.string.main_resource_type_video);
        for (int i = 0; i < 10 && StartTest.withText(tab, videos) == null; i++) {
            StartTest.run(main, 1);
        }
        Activity favourites = click(main, tab, videos);
        assertEquals("com.ralbetec.jalnoren.recommend.overseas.ui.setting.collection.MyCollectionActivity",
                favourites.getClass().getName());
        View page = fragment(favourites, CollectionVideoFragment.class).getView();
        manageAndDeleteAll(favourites, page, "Counting Song");
        answerParentGate();
        StartTest.run(favourites, 2);
        assertNull("not deleted", StartTest.withText(page, "Counting Song"));
        favourites.finish();
        backTo(main);
        assertNull("still in the personal tab's favourites", StartTest.withText(tab, videos));
    }

    /**
     * The album forbidden from the player behind the gate stays out (its card opens no
     * player); the settings tab's forbidden list shows it, and deleting it there waits for the gate.
     */
    @Test
    public void albumForbiddenFromThePlayerIsListedAndDeletedBehindTheGate() throws Exception {
        Activity main = StartTest.start(10);
        FragmentActivity play = player(main);
        StartTest.run(play, 2); // the video's details are in
        play.findViewById(R.id.iv_forbidden).performClick();
        StartTest.run(play, 1);
        dialog(play, "VideoForbiddenDialog").findViewById(R.id.tv_forbidden_album).performClick();
        StartTest.run(play, 1);
        answerParentGate();
        StartTest.run(play, 1);
        dialog(play, "TipDialog").findViewById(R.id.tv_second_btn).performClick();
        StartTest.run(play, 1);
        assertTrue(play.isFinishing());
        assertTrue(ForbiddenInit.INSTANCE.isAlbumForbidden(101));
        assertSame("the forbidden album played", main, click(main, main.findViewById(R.id.recommend_viewpager), "Counting Song"));

        mainTab(main, "Settings").findViewById(R.id.ll_forbidden_list).performClick();
        StartTest.run(main, 1);
        answerParentGate();
        Activity list = StartTest.run(main, 2);
        ((TabLayout) list.findViewById(R.id.tab_layout)).getTabAt(1).select(); // games, videos
        StartTest.run(list, 1);
        View videos = fragment(list, ForbiddenVideoFragment.class).getView();
        manageAndDeleteAll(list, videos, "Counting Song");
        assertTrue("deleted before the gate", ForbiddenInit.INSTANCE.isAlbumForbidden(101));
        answerParentGate();
        StartTest.run(list, 2);
        assertNull("not deleted", StartTest.withText(videos, "Counting Song"));
        assertFalse(ForbiddenInit.INSTANCE.isAlbumForbidden(101));
    }

    /**
     * The night break of the video locked hours, switched on behind the gate,
     * stops the player: a video card asks for the parent gate instead of playing (the device's time zone
     * puts its clock at about 02:00, inside the night window).
     */
    @Test
    public void videoLockedHoursSetBehindTheGateStopThePlayer() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        long day = TimeUnit.DAYS.toMillis(1), offset = Math.floorMod(TimeUnit.HOURS.toMillis(2) - System.currentTimeMillis(), day);
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > day / 2 ? offset - day : offset), "Night"));
        Activity main = mainTab(StartTest.start(10), "Settings");
        main.findViewById(R.id.ll_video_time_control).performClick();
        StartTest.run(main, 1);
        answerParentGate();
        Activity control = StartTest.run(main, 2);
        control.findViewById(R.id.rl_video_lock_time).performClick();
        Activity hours = StartTest.run(control, 2);
        hours.findViewById(R.id.sv_night_break).performClick();
        try {
            assertTrue(Setting.INSTANCE.isVideoNightBreakSwitch());
            hours.finish();
            control.finish();
            mainTab(main, "Home");
            assertSame("the player opened", main, click(main, main.findViewById(R.id.recommend_viewpager), "Counting Song"));
            Dialog gate = ShadowDialog.getLatestDialog();
            assertTrue(gate instanceof ParentCheckDialog && gate.isShowing());
        } finally {
            Setting.INSTANCE.setVideoNightBreakSwitch(false);
            TimeZone.setDefault(zone);
        }
    }

    /** The games' night break, switched on behind the gate, reaches the games' time manager at once. */
    @Test
    public void gameNightBreakSetBehindTheGateReachesTheGamesTimeManager() throws Exception {
        Activity main = mainTab(StartTest.start(10), "Settings");
        main.findViewById(R.id.ll_play_time_control).performClick();
        StartTest.run(main, 1);
        answerParentGate();
        Activity control = StartTest.run(main, 2);
        control.findViewById(R.id.ll_night_rest_reminder).performClick();
        Activity nightBreak = StartTest.run(control, 2);
        assertEquals("", ((AntiAddictionTimeManager) AntiAddictionTimeManagerHelper.getManager()).getRestStart());
        nightBreak.findViewById(R.id.sv_night_break).performClick();
        try {
            assertEquals(Setting.INSTANCE.getMiniProgramNightBreakRangeOfStart(), ((AntiAddictionTimeManager) AntiAddictionTimeManagerHelper.getManager()).getRestStart());
        } finally {
            Setting.INSTANCE.setMiniProgramNightBreakSwitch(false);
        }
    }

    /**
     * With playing on mobile data (Robolectric's network) off, the video of a parents' review on
     * the listen page opens the preview, which plays only once the parent gate is answered.
     */
    @Test
    public void reviewVideoPreviewPlaysAfterTheParentGate() throws Exception {
        Activity main = StartTest.start(10);
        Setting.INSTANCE.setVideoUseDataTrafficToPlay(false);
        try {
            PageEngineJobsFromStartTest.commentCard(main).ivCoverVideo.performClick();
            Activity preview = StartTest.run(main, 2);
            assertEquals("com.ralbetec.jalnoren.recommend.overseas.ui.video.preview.PreviewVideoPlayActivity",
                    preview.getClass().getName());
            View loading = preview.findViewById(R.id.fl_loading_container);
            assertEquals("played before the gate", View.VISIBLE, loading.getVisibility());
            answerParentGate();
            for (int i = 0; i < 20 && loading.getVisibility() == View.VISIBLE; i++) {
                StartTest.run(preview, 1);
            }
            assertEquals("not playing", View.GONE, loading.getVisibility());
            assertEquals(View.GONE, preview.findViewById(R.id.fl_error_container).getVisibility());
        } finally {
            Setting.INSTANCE.setVideoUseDataTrafficToPlay(true);
        }
    }
}
