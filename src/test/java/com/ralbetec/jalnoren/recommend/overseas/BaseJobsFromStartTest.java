package com.ralbetec.jalnoren.recommend.overseas;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import com.blankj.utilcode.util.Utils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.FirebaseMessaging;
import com.ralbetec.android.analysis.BBAnalysis;
import com.ralbetec.android.analysis.interfaces.IBBSharjahAnalysis;
import com.ralbetec.android.audioplayer.manager.PlayerManager;
import com.ralbetec.android.audioplayer.player.NormalPlayerService;
import com.ralbetec.android.base.util.SpUtil;
import com.ralbetec.jalnoren.android.download.DownloadManager;
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp;
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.manage.MainPageDialogPriorityManager;
import com.ralbetec.jalnoren.recommend.overseas.base.firebase.ump.UmpLocaleChecker;
import com.ralbetec.jalnoren.recommend.overseas.base.network.report.RequestType;
import com.ralbetec.jalnoren.recommend.overseas.base.setting.Setting;
import com.ralbetec.jalnoren.recommend.overseas.base.tips.Mp3Player;
import com.ralbetec.jalnoren.recommend.overseas.ui.launch.LaunchActivity;
import com.ralbetec.jalnoren.recommend.overseas.ui.main.recommend.RecommendPageFragment;
import com.tencent.mmkv.ShadowMMKV;
import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/** The app base's jobs, each from the app's start as {@link StartTest} starts it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowMMKV.class)
public class BaseJobsFromStartTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StartTest.startServer();
    }

    @AfterClass
    public static void stopServer() {
        StartTest.stopServer();
    }

    /** Starts the app as {@link StartTest#start} does, from {@code intent}: the launcher's with a push, or a link. */
    private static Activity startFrom(Intent intent, int seconds) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(
                Class.forName("com.blankj.utilcode.util.ClickUtils$OnDebouncingClickListener"), "mEnabled", true);
        ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext", app);
        Intent player = new Intent(app, NormalPlayerService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(player.getComponent(), new NormalPlayerService.PlayerBinder());
        Robolectric.buildService(NormalPlayerService.class, player).create();
        intent.setClass(app, LaunchActivity.class);
        return StartTest.run(Robolectric.buildActivity(LaunchActivity.class, intent).setup().get(), seconds);
    }

    /** The list (RecyclerView) that holds {@code view}. */
    private static RecyclerView rowOf(Object view) {
        while (!(view instanceof RecyclerView)) {
            view = ((View) view).getParent();
        }
        return (RecyclerView) view;
    }

    private static String playingTitle(Activity play) {
        assertEquals("com.ralbetec.jalnoren.recommend.overseas.ui.video.play.VideoPlayActivity", play.getClass().getName());
        return ((TextView) play.findViewById(R.id.title_container).findViewById(R.id.tv_title)).getText().toString();
    }

    /** Every screen is made in the language the parents chose (BaseApp sets each activity's locale). */
    @Test
    public void theScreensShowTheChosenLanguage() throws Exception {
        Setting.INSTANCE.setLanguageByUser("de");
        try {
            Activity main = StartTest.start(10);
            assertEquals("de", BaseApp.Companion.getLanguage());
            assertEquals("de", main.getResources().getConfiguration().getLocales().get(0).getLanguage());
        } finally {
            Setting.INSTANCE.setLanguageByUser(null);
        }
    }

    /** Lets every step of a test through but the process's end, which it throws (JDK 17 still lets a test set a security manager). */
    private static final class NoExit extends SecurityManager {
        @Override
        public void checkPermission(Permission permission) {
        }

        @Override
        public void checkExit(int status) {
            throw new SecurityException("exit " + status);
        }
    }

    /** A language chosen in the home page's picker restarts the app: its screens close and the process ends. */
    @Test
    public void choosingALanguageRestartsTheApp() throws Exception {
        Activity main = StartTest.start(10);
        Fragment home = ShellJobsFromStartTest.fragment(main, RecommendPageFragment.class);
        home.getView().findViewById(R.id.recommend_toolbar).findViewById(R.id.iv_language_mode).performClick();
        StartTest.run(main, 2);
        Fragment picker = home.getChildFragmentManager().findFragmentByTag("LanguageModelSelectDialog");
        RecyclerView languages = picker.requireView().findViewById(R.id.rv_language);
        View language = StartTest.withText(languages, "Language select zh cn");
        while (!(language.getParent() instanceof RecyclerView)) {
            language = (View) language.getParent();
        }
        language.performClick();
        StartTest.run(main, 1);
        View confirm = picker.getChildFragmentManager().findFragmentByTag("TipDialog").requireView().findViewById(R.id.tv_second_btn);
        System.setSecurityManager(new NoExit());
        try {
            confirm.performClick();
            fail("the process did not end");
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            System.setSecurityManager(null);
            Setting.INSTANCE.setLanguageByUser(null);
        }
        // the launcher's screen is started from blankj's app, an earlier test's in a class run: not checked
        assertTrue(main.isFinishing());
    }

    /** A new system language under the open app closes its screens and ends the process. */
    @Test
    public void aNewSystemLanguageEndsTheApp() throws Exception {
        Activity main = StartTest.start(10);
        RuntimeEnvironment.setQualifiers("fr-rFR");
        System.setSecurityManager(new NoExit());
        try {
            main.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
            shadowOf(Looper.getMainLooper()).idle();
            fail("the process did not end");
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        assertTrue(main.isFinishing());
    }

    /** A push's link (an album's video) opens the app playing that album (its one-second videos play on in turn). */
    @Test
    public void aPushOpensItsVideo() throws Exception {
        Intent push = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .putExtra("url", "http://push-api.example/open?songviewcode=songAlbum&id=101&mediaid=1002");
        String title = playingTitle(startFrom(push, 12));
        assertTrue(title, "Six to Ten".equals(title) || "One to Five".equals(title));
    }

    /** The app's deep link to an album opens the app playing the album (its one-second first video may already have moved on). */
    @Test
    public void theDeepLinkOpensItsAlbum() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("deeplink://recommend.overseas.open/main?songviewcode=songAlbum&id=101"));
        String title = playingTitle(startFrom(link, 12));
        assertTrue(title, "One to Five".equals(title) || "Six to Ten".equals(title));
    }

    /** An area's "more" follows its route (RouterParse: PageInfo) to the subject page built from the server's page. */
    @Test
    public void anAreasMoreOpensItsSubjectPage() throws Exception {
        Activity main = StartTest.start(10);
        // the "Games" area's header is the page's second row
        RecyclerView page = rowOf(rowOf(StartTest.withText(main.findViewById(R.id.recommend_viewpager), "Counting Song")).getParent());
        page.scrollToPosition(1);
        StartTest.run(main, 1);
        ((View) StartTest.withText(page, "Games").getParent()).performClick();
        Activity subject = StartTest.run(main, 5);
        assertEquals("com.ralbetec.jalnoren.recommend.overseas.ui.more.detail.SubjectDetailActivity", subject.getClass().getName());
        assertNotNull("the subject page shows no card", StartTest.withText(subject.findViewById(R.id.recycler_view), "Bedtime Songs"));
    }

    /** A VIP video is not played without VIP (the billing stand-in sells none); its lock leads to the member centre. */
    @Test
    public void aVipVideoLeadsToTheMemberCentre() throws Exception {
        Activity play = vipAlbumPlayer();
        assertEquals(View.VISIBLE, play.findViewById(R.id.ll_error_vip_intercept).getVisibility());
        play.findViewById(R.id.tv_vip_intercept).performClick();
        assertEquals("com.ralbetec.jalnoren.recommend.overseas.account.vip.ui.MemberCenterActivity",
                StartTest.run(play, 3).getClass().getName());
    }

    /** The player of the home page's VIP album ("Colour Train", its one video VIP). */
    private static Activity vipAlbumPlayer() throws Exception {
        Activity main = StartTest.start(10);
        // the area's row shows its first card; the VIP album is the next one along
        RecyclerView row = rowOf(StartTest.withText(main.findViewById(R.id.recommend_viewpager), "Counting Song"));
        row.scrollToPosition(1);
        StartTest.run(main, 1);
        ((View) StartTest.withText(row, "Colour Train").getParent()).performClick();
        return StartTest.run(main, 5);
    }

    /** The player's download list holds the VIP lock too: for a non-member the VIP video asks for VIP and is not saved. */
    @Test
    public void aVipVideoIsNotDownloadedWithoutVip() throws Exception {
        // the VIP dialog goes on utilcode's top screen, which must be this test's player, not an earlier test's
        Utils.init(RuntimeEnvironment.getApplication());
        FragmentActivity play = (FragmentActivity) vipAlbumPlayer();
        play.findViewById(R.id.iv_download).performClick();
        StartTest.run(play, 1);
        DialogFragment downloads = (DialogFragment) play.getSupportFragmentManager().findFragmentByTag("VideoDownloadDialog");
        ShellJobsFromStartTest.click(play, downloads.requireDialog().getWindow().getDecorView(), "Red Carriage");
        assertNotNull("no VIP dialog", play.getSupportFragmentManager().findFragmentByTag("VipDialog"));
        assertNull("downloaded", DownloadManager.getDownloadInfoBySourceId2("1003", BaseApp.Companion.getRegion()));
    }

    /** A later start shows one home pop-up (the tabs' guide); back on the home screen shows the exit recommendation. */
    @Test
    public void homePopUpAndExitRecommendation() throws Exception {
        // a new process: no pop-up picked yet; the app started once before
        MainPageDialogPriorityManager.Companion.getInstance().reset();
        BaseApp.Companion.setBootCount(1);
        FragmentActivity main = (FragmentActivity) StartTest.start(10);
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_bg_guide_view).getVisibility());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        StartTest.run(main, 2);
        assertNotNull("no exit recommendation", main.getSupportFragmentManager().findFragmentByTag("ExitScreenDialog"));
    }

    /** Clicks the main screen's tab titled {@code title}. */
    private static void tab(Activity main, String title) throws Exception {
        TabLayout tabs = main.findViewById(R.id.tab_main_layout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (StartTest.withText(tabs.getTabAt(i).view, title) != null) {
                tabs.getTabAt(i).view.performClick();
            }
        }
        StartTest.run(main, 1);
    }

    /** In a country where consent is asked (Germany) the start asks for it, and the settings' privacy entry opens the privacy options. */
    @Test
    @Config(qualifiers = "de-rDE")
    public void theStartAsksForConsentAndTheSettingsOpenThePrivacyOptions() throws Exception {
        // the region is worked out once a process
        ReflectionHelpers.setStaticField(UmpLocaleChecker.class, "supportedCache", null);
        try {
            Activity main = StartTest.start(10);
            tab(main, "Settings");
            View privacy = main.findViewById(R.id.ll_ad_consent_revocation);
            assertEquals(View.VISIBLE, privacy.getVisibility());
            privacy.performClick();
            StartTest.run(main, 1);
            Dialog form = ShadowDialog.getLatestDialog();
            assertTrue("no privacy options form", form instanceof AlertDialog && form.isShowing());
        } finally {
            ReflectionHelpers.setStaticField(UmpLocaleChecker.class, "supportedCache", null);
        }
    }

    /** Play services' check that it and the Play Store are Google's (their signing certificates), which no package here can pass. */
    @Implements(className = "com.google.android.gms.common.GoogleSignatureVerifier", isInAndroidSdk = false)
    public static class ShadowGoogleSignatureCheck {
        @Implementation
        public static boolean zzb(PackageInfo info, boolean googleSigned) {
            return true;
        }
    }

    /** With Play services on the device, the main screen hands its push token to the upload (the analysis module) and asks to post notifications. */
    @Test
    @Config(shadows = {ShadowMMKV.class, ShadowGoogleSignatureCheck.class})
    public void theMainScreenUploadsItsPushTokenAndAsksToNotify() throws Exception {
        for (String name : new String[] {"com.google.android.gms", "com.android.vending"}) {
            PackageInfo play = new PackageInfo();
            play.packageName = name;
            play.versionCode = GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE;
            play.signatures = new Signature[] {new Signature("00")};
            play.applicationInfo = new ApplicationInfo();
            play.applicationInfo.packageName = name;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(play);
        }
        // the upload's module (Sharjah) is not part of this build: a recording one takes its place
        List<Object> uploaded = new ArrayList<>();
        BBAnalysis.getInstance().addModuleInfo("analysis_sharjah", (IBBSharjahAnalysis) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {IBBSharjahAnalysis.class}, (module, method, args) -> {
                    if (method.getName().equals("submitToken")) {
                        uploaded.addAll(Arrays.asList(args));
                    }
                    Class<?> type = method.getReturnType();
                    return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
                }));
        try {
            Activity main = StartTest.start(10);
            assertEquals(Arrays.asList(FirebaseMessaging.getInstance().getToken().getResult(), 1000), uploaded);
            assertArrayEquals(new String[] {Manifest.permission.POST_NOTIFICATIONS},
                    shadowOf(main).getLastRequestedPermission().requestedPermissions);
        } finally {
            BBAnalysis.getInstance().removeModuleInfo("analysis_sharjah");
        }
    }

    /**
     * The start's device step fetches the remote config, which fails here (not part of this
     * build): its network report says so instead of pinging the config's addresses.
     */
    @Test
    public void theStartReportsTheRemoteConfigItCouldNotFetch() throws Exception {
        SpUtil.getDefault().putLong("event_network_state_last_report_timestamp", 0); // once a day: none sent yet
        List<Map<?, ?>> reported = new ArrayList<>();
        BBAnalysis.getInstance().addModuleInfo("analysis_sharjah", (IBBSharjahAnalysis) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {IBBSharjahAnalysis.class}, (module, method, args) -> {
                    if (args != null && "\u7f51\u7edc\u72b6\u51b5".equals(args[0])) { // the network report
                        reported.add((Map<?, ?>) args[args.length - 1]);
                    }
                    Class<?> type = method.getReturnType();
                    return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
                }));
        try {
            StartTest.start(3);
            assertEquals(1, reported.size());
            assertEquals("Firebase configuration error", reported.get(0).get("ErrorMsg"));
        } finally {
            BBAnalysis.getInstance().removeModuleInfo("analysis_sharjah");
        }
    }

    /** Play services on the device from the process's start: the app sets analytics up in its {@code onCreate} only. */
    @Implements(className = "com.google.android.gms.common.GoogleApiAvailabilityLight", isInAndroidSdk = false)
    public static class ShadowPlayServicesFromTheStart {
        @Implementation
        public int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
            return ConnectionResult.SUCCESS;
        }
    }

    /** With Play services from the start and the server's request monitor on, the home page's request is counted in analytics. */
    @Test
    @Config(shadows = {ShadowMMKV.class, ShadowPlayServicesFromTheStart.class})
    public void theHomePagesRequestReachesAnalytics() throws Exception {
        String counted = "Logging event: " + new RequestType.RecommendAPI("").getEventNameSuccess() + ",";
        Activity main = StartTest.start(5);
        for (int i = 0; i < 30 && ShadowLog.getLogsForTag("FA").stream().noneMatch(log -> log.msg.startsWith(counted)); i++) {
            main = StartTest.run(main, 1);
        }
        assertTrue(ShadowLog.getLogsForTag("FA").stream().anyMatch(log -> log.msg.startsWith(counted)));
    }

    /** From the start, clicks "Little Star" of the listen tab's "Bedtime Songs" album; returns the album page. */
    private static Activity clickLittleStar(Activity main) throws Exception {
        ((TabLayout) main.findViewById(R.id.recommend_top_tab_layout)).getTabAt(1).select();
        StartTest.run(main, 2);
        ((View) StartTest.withText(main.findViewById(R.id.recommend_viewpager), "Bedtime Songs").getParent()).performClick();
        Activity album = StartTest.run(main, 3);
        ((View) StartTest.withText(album.findViewById(R.id.rv_audio_list), "Little Star").getParent()).performClick();
        return album;
    }


    /** The splash plays its sound (here three seconds long) and opens the main screen when it ends. */
    @Test
    public void theSplashPlaysItsSoundThenOpensTheMainScreen() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        Activity splash = StartTest.start(2);
        assertEquals("com.ralbetec.jalnoren.recommend.overseas.ui.splash.SplashActivity", splash.getClass().getName());
        MediaPlayer sound = ReflectionHelpers.getStaticField(Mp3Player.class, "mediaPlayer");
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(sound).getState());
        assertEquals("com.ralbetec.jalnoren.recommend.overseas.ui.main.MainActivity",
                StartTest.run(splash, 2).getClass().getName());
    }

    /** Over the open app, a tap on the audio notification opens the player at once (LaunchActivity hands over, no splash). */
    @Test
    public void theAudioNotificationOverTheOpenAppOpensThePlayer() throws Exception {
        Activity play = StartTest.run(clickLittleStar(StartTest.start(10)), 2);
        play.finish();
        Notification notification = shadowOf(play.getSystemService(NotificationManager.class)).getAllNotifications()
                .stream().filter(n -> "player_#1".equals(n.getChannelId())).findFirst().get();
        ActivityController<LaunchActivity> launch =
                Robolectric.buildActivity(LaunchActivity.class, shadowOf(notification.contentIntent).getSavedIntent());
        shadowOf(launch.get()).setIsTaskRoot(false);
        assertTrue(launch.setup().get().isFinishing());
        assertEquals("com.ralbetec.jalnoren.recommend.overseas.listen.audio.ui.play.AudioPlayActivity",
                StartTest.run(null, 2).getClass().getName());
    }
}
