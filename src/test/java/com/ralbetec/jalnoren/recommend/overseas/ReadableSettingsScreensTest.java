package com.ralbetec.jalnoren.recommend.overseas;

import static com.ralbetec.jalnoren.recommend.overseas.ShellJobsFromStartTest.backTo;
import static com.ralbetec.jalnoren.recommend.overseas.ShellJobsFromStartTest.click;
import static com.ralbetec.jalnoren.recommend.overseas.ShellJobsFromStartTest.find;
import static com.ralbetec.jalnoren.recommend.overseas.ShellJobsFromStartTest.fragment;
import static com.ralbetec.jalnoren.recommend.overseas.ShellJobsFromStartTest.mainTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;
import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.android.download.DownloadManager;
import com.ralbetec.jalnoren.android.download.state.DownloadState;
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp;
import com.ralbetec.jalnoren.recommend.overseas.base.setting.Setting;
import com.ralbetec.jalnoren.recommend.overseas.base.setup.ForbiddenInit;
import com.ralbetec.jalnoren.recommend.overseas.ui.forbidden.ForbiddenVideoFragment;
import com.ralbetec.jalnoren.recommend.overseas.ui.main.personality.PersonalityPageFragment;
import com.ralbetec.jalnoren.recommend.overseas.ui.main.recommend.RecommendPageFragment;
import com.ralbetec.jalnoren.recommend.overseas.ui.main.settings.SettingFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.mmkv.ShadowMMKV;
import java.io.File;
import java.util.ArrayList;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

/**
 * From the launcher on a phone-sized screen, the settings tab, the
 * parent gate, each setting page behind it, the records pages (history, favourites, forbidden list,
 * offline) and the common dialogs on the way show their controls apart: each shown clickable view
 * is at least 48dp each way and carries a word ({@link StartTest#unusable}). Each screen is drawn to
 * target/screens/&lt;name&gt;.png. The gate is answered by tapping the keys that show the digits of
 * its sum.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowMMKV.class, qualifiers = "w400dp-h800dp-xhdpi")
public class ReadableSettingsScreensTest {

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

    /** Draws {@code root} to target/screens/{@code name}.png and asserts each shown clickable view under it can be used. */
    private static void readable(View root, String name) throws Exception {
        StartTest.screenshot(root, new File("target/screens/" + name + ".png"));
        assertEquals(name, new ArrayList<String>(), StartTest.unusable(root));
    }

    /** The activity's own page (not what other parts float over it), drawn with the whole window. */
    private static void readable(Activity activity, String name) throws Exception {
        StartTest.screenshot(activity.getWindow().getDecorView(), new File("target/screens/" + name + ".png"));
        View page = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(name, new ArrayList<String>(), StartTest.unusable(page));
    }

    /** The window of the dialog fragment tagged {@code tag}. */
    private static View dialog(FragmentActivity activity, String tag) {
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull("no " + tag, dialog);
        return dialog.requireDialog().getWindow().getDecorView();
    }

    /** The settings tab of a started app; its page readable. */
    private static Activity settings() throws Exception {
        Activity main = mainTab(StartTest.start(10), "Settings");
        readable(fragment(main, SettingFragment.class).getView(), "settings");
        return main;
    }

    /**
     * Taps the settings row {@code row}, then answers the parent gate as a parent does: works out its
     * sum and taps the keys showing the answer's digits, each key showing the digit its tap enters.
     * Returns the page the row opens.
     */
    private static Activity behindTheGate(Activity main, int row) throws Exception {
        main.findViewById(row).performClick();
        StartTest.run(main, 1);
        return answerGate(main);
    }

    private static Activity answerGate(Activity top) throws Exception {
        Dialog gate = ShadowDialog.getLatestDialog();
        assertTrue("no gate", gate.isShowing());
        View window = gate.getWindow().getDecorView();
        readable(window, "parent-gate");
        for (int digit = 0; digit < 10; digit++) {
            assertEquals(String.valueOf(digit), ((TextView) gate.findViewById(DIGITS[digit])).getText().toString());
        }
        String[] sum = ((TextView) gate.findViewById(R.id.tv_expression)).getText().toString().trim().split(" ");
        int a = Integer.parseInt(sum[0]), b = Integer.parseInt(sum[2]);
        for (char c : String.valueOf("+".equals(sum[1]) ? a + b : a - b).toCharArray()) {
            key(window, String.valueOf(c)).performClick();
        }
        return StartTest.run(top, 2);
    }

    /** The key of the gate's keypad showing {@code digit}. */
    private static View key(View view, String digit) {
        if (view instanceof TextView && view.hasOnClickListeners() && digit.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = key(((ViewGroup) view).getChildAt(i), digit);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The settings tab, the parent gate and the video time control with its time-per-use sheet and custom time picker. */
    @Test
    public void settingsTabParentGateAndVideoTimeControl() throws Exception {
        Activity main = settings();
        FragmentActivity control = (FragmentActivity) behindTheGate(main, R.id.ll_video_time_control);
        assertEquals("SettingVideoTimeControlActivity", control.getClass().getSimpleName());
        readable(control, "video-time-control");
        control.findViewById(R.id.rl_video_duration_per_use).performClick();
        StartTest.run(control, 1);
        View sheet = dialog(control, "SettingFragment");
        readable(sheet, "video-time-per-use-sheet");
        click(control, sheet, control.getString(R.string.setting_time_customize)); // the sheet's last item
        readable(dialog(control, "DoubleTimeSelectDialog"), "video-custom-time-picker");
    }

    /** The video locked hours (behind the gate) and their time picker. */
    @Test
    public void videoLockedHoursAndTheirTimePicker() throws Exception {
        Activity control = behindTheGate(settings(), R.id.ll_video_time_control);
        control.findViewById(R.id.rl_video_lock_time).performClick();
        FragmentActivity hours = (FragmentActivity) StartTest.run(control, 2);
        assertEquals("SettingVideoLockTimeActivity", hours.getClass().getSimpleName());
        readable(hours, "video-locked-hours");
        hours.findViewById(R.id.sv_night_break).performClick(); // the times are picked once the break is on
        try {
            StartTest.run(hours, 1);
            hours.findViewById(R.id.ll_night_break_start).performClick();
            StartTest.run(hours, 1);
            readable(dialog(hours, "SingleTimeSelectDialog"), "video-locked-hours-time-picker");
        } finally {
            Setting.INSTANCE.setVideoNightBreakSwitch(false);
        }
    }

    /** The games' play time control (behind the gate) and its three pages. */
    @Test
    public void gamePlayTimeControlAndItsPages() throws Exception {
        Activity control = behindTheGate(settings(), R.id.ll_play_time_control);
        assertEquals("SettingGameTimeControlActivity", control.getClass().getSimpleName());
        readable(control, "game-time-control");
        int[] rows = {R.id.ll_duration_of_each_time, R.id.ll_the_length_of_each_break, R.id.ll_night_rest_reminder};
        String[] names = {"game-time-per-use", "game-break-after-use", "game-night-rest"};
        for (int i = 0; i < rows.length; i++) {
            control.findViewById(rows[i]).performClick();
            Activity page = StartTest.run(control, 2);
            readable(page, names[i]);
            page.finish();
            backTo(control);
        }
    }

    /**
     * Video play and download (behind the gate) allows downloads on mobile data; a video downloaded
     * from the player is in its album's offline page (opened from the personal tab's offline card),
     * managed too.
     */
    @Test
    public void playAndDownloadThenTheOfflineAlbum() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
        Activity main = settings();
        Activity control = behindTheGate(main, R.id.ll_video_play_and_download);
        assertEquals("SettingVideoPlayAndDownloadControlActivity", control.getClass().getSimpleName());
        readable(control, "video-play-and-download");
        control.findViewById(R.id.sv_se_data_traffic_to_download_video_switch).performClick();
        try {
            control.finish();
            FragmentActivity play = (FragmentActivity) click(main, mainTab(main, "Home").findViewById(R.id.recommend_viewpager), "Counting Song");
            StartTest.run(play, 2);
            play.findViewById(R.id.iv_download).performClick();
            StartTest.run(play, 1);
            click(play, dialog(play, "VideoDownloadDialog"), "One to Five");
            for (int i = 0; i < 20 && !downloaded(); i++) {
                StartTest.run(play, 1);
            }
            assertTrue("not downloaded", downloaded());
            play.finish();
            mainTab(main, "Me");
            View personal = fragment(main, PersonalityPageFragment.class).getView();
            ((TabLayout) personal.findViewById(R.id.tab_layout)).getTabAt(0).select(); // offline, history, favourites
            StartTest.run(main, 2);
            cardReadable(find(personal, "Counting Song"), "offline-card");
            Activity album = click(main, personal, "Counting Song");
            assertEquals("VideoOfflineAlbumDetailActivity", album.getClass().getSimpleName());
            find(album.getWindow().getDecorView(), "One to Five");
            readable(album, "offline-album");
            album.findViewById(R.id.tv_action).performClick();
            StartTest.run(album, 1);
            readable(album, "offline-album-managed");
        } finally {
            Setting.INSTANCE.setVideoUseDataTrafficToDownload(false);
        }
    }

    private static boolean downloaded() {
        DownloadInfo row = DownloadManager.getDownloadInfoBySourceId2("1001", BaseApp.Companion.getRegion());
        return row != null && row.getState() == DownloadState.FINISHED;
    }

    /** The card of a list (the list's row) holding {@code text}: every clickable view of it can be used. */
    private static void cardReadable(View text, String name) throws Exception {
        View card = text;
        while (!(card.getParent() instanceof RecyclerView)) {
            card = (View) card.getParent();
        }
        readable(card, name);
    }

    /** About us, from the settings tab. */
    @Test
    public void aboutUs() throws Exception {
        Activity main = settings();
        main.findViewById(R.id.ll_about_us).performClick();
        Activity about = StartTest.run(main, 2);
        assertEquals("AboutUsActivity", about.getClass().getSimpleName());
        readable(about, "about-us");
    }

    /**
     * An album forbidden from the player (the gate, then the tip that confirms it) is in the forbidden
     * list behind the gate, which lists it and, managed, deletes it behind the gate again.
     */
    @Test
    public void forbiddenListWithAnAlbumForbiddenFromThePlayer() throws Exception {
        Activity main = StartTest.start(10);
        FragmentActivity play = (FragmentActivity) click(main, main.findViewById(R.id.recommend_viewpager), "Counting Song");
        StartTest.run(play, 2);
        play.findViewById(R.id.iv_forbidden).performClick();
        StartTest.run(play, 1);
        ((DialogFragment) play.getSupportFragmentManager().findFragmentByTag("VideoForbiddenDialog")).requireDialog()
                .findViewById(R.id.tv_forbidden_album).performClick();
        StartTest.run(play, 1);
        answerGate(play);
        View tip = dialog(play, "TipDialog");
        readable(tip, "forbid-album-tip");
        tip.findViewById(R.id.tv_second_btn).performClick();
        StartTest.run(play, 1);
        assertTrue(ForbiddenInit.INSTANCE.isAlbumForbidden(101));

        mainTab(main, "Settings");
        Activity list = behindTheGate(main, R.id.ll_forbidden_list);
        assertEquals("ForbiddenReorderActivity", list.getClass().getSimpleName());
        ((TabLayout) list.findViewById(R.id.tab_layout)).getTabAt(1).select(); // games, videos
        StartTest.until("no forbidden album", 10, () -> StartTest.withText(list.getWindow().getDecorView(), "Counting Song") != null);
        find(list.getWindow().getDecorView(), "Counting Song");
        readable(list, "forbidden-list");
        list.findViewById(R.id.tv_action).performClick();
        StartTest.run(list, 1);
        readable(list, "forbidden-list-managed");
        View videos = fragment(list, ForbiddenVideoFragment.class).getView();
        videos.findViewById(R.id.tv_select_all).performClick();
        StartTest.run(list, 1); // clicks are debounced app-wide
        videos.findViewById(R.id.tv_delete).performClick();
        StartTest.run(list, 1);
        answerGate(list);
        assertTrue("still forbidden", !ForbiddenInit.INSTANCE.isAlbumForbidden(101));
    }

    /** A watched and favoured video: the personal tab's history and favourites pages list it, managed too. */
    @Test
    public void historyAndFavouritesOfAWatchedFavouredVideo() throws Exception {
        Activity main = StartTest.start(10);
        Activity play = click(main, main.findViewById(R.id.recommend_viewpager), "Counting Song");
        StartTest.run(play, 2);
        play.findViewById(R.id.iv_collection).performClick();
        StartTest.run(play, 1);
        play.finish();
        mainTab(main, "Me");
        View personal = fragment(main, PersonalityPageFragment.class).getView();
        String videos = main.getString(R.string.main_resource_type_video);
        String[] names = {"history", "favourites"};
        for (int tab = 1; tab <= 2; tab++) { // offline, history, favourites
            ((TabLayout) personal.findViewById(R.id.tab_layout)).getTabAt(tab).select();
            View page = ((FragmentPagerAdapter) ((ViewPager) personal.findViewById(R.id.view_pager)).getAdapter()).getItem(tab).getView();
            for (int i = 0; i < 10 && StartTest.withText(page, videos) == null; i++) {
                StartTest.run(main, 1);
            }
            Activity records = click(main, page, videos);
            find(records.getWindow().getDecorView(), "Counting Song");
            readable(records, names[tab - 1]);
            records.findViewById(R.id.tv_action).performClick();
            StartTest.run(records, 1);
            readable(records, names[tab - 1] + "-managed");
            records.finish();
            backTo(main);
        }
    }

    /** Without a network the home page's refresh offers offline mode (a common dialog), which opens the offline records. */
    @Test
    public void offlineModeDialogAndTheOfflineRecords() throws Exception {
        Activity main = StartTest.start(10);
        ConnectivityManager network = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        try {
            SmartRefreshLayout refresh = (SmartRefreshLayout) ShellJobsFromStartTest.shown(
                    main.findViewById(R.id.recommend_viewpager), SmartRefreshLayout.class);
            ((OnRefreshListener) ReflectionHelpers.getField(refresh, "onRefreshListener")).onRefresh(refresh);
            StartTest.run(main, 2);
            View offer = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            readable(offer, "offline-mode-dialog");
            Activity offline = click(main, offer, main.getString(R.string.dialog_btn_enter_offline_mode));
            assertEquals("OfflineRecorderActivity", offline.getClass().getSimpleName());
            readable(offline, "offline");
        } finally {
            shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        }
    }

    /** The rating prompt the settings tab shows when the user comes back to it. */
    @Test
    public void ratingPromptOnTheSettingsTab() throws Exception {
        FragmentActivity main = (FragmentActivity) settings();
        mainTab(main, "Home");
        mainTab(main, "Settings");
        readable(dialog(main, "AppReviewDialog"), "rating-prompt");
    }

    /** The home page's language picker, and the exit recommendation that back on the main screen shows. */
    @Test
    public void languagePickerAndExitRecommendation() throws Exception {
        FragmentActivity main = (FragmentActivity) StartTest.start(10);
        Fragment home = fragment(main, RecommendPageFragment.class);
        home.getView().findViewById(R.id.recommend_toolbar).findViewById(R.id.iv_language_mode).performClick();
        StartTest.run(main, 2);
        DialogFragment picker = (DialogFragment) home.getChildFragmentManager().findFragmentByTag("LanguageModelSelectDialog");
        readable(picker.requireDialog().getWindow().getDecorView(), "language-picker");
        picker.requireDialog().findViewById(R.id.iv_close).performClick();
        StartTest.run(main, 2);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        StartTest.run(main, 2);
        readable(dialog(main, "ExitScreenDialog"), "exit-recommendation");
    }

    /** The FAQ's feedback bar, logged out, first suggests logging in (the second tip). */
    @Test
    public void faqFeedbackSuggestsLoggingInFirst() throws Exception {
        Activity main = settings();
        main.findViewById(R.id.rl_faq).performClick();
        FragmentActivity web = (FragmentActivity) StartTest.run(main, 2);
        web.findViewById(R.id.tv_feedback).performClick();
        StartTest.run(web, 2);
        readable(dialog(web, "Tip2Dialog"), "login-suggestion-tip");
    }
}
