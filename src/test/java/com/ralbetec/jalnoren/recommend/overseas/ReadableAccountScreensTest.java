package com.ralbetec.jalnoren.recommend.overseas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.ralbetec.android.account.base.BBAccountCenter;
import com.ralbetec.android.base.util.SpUtil;
import com.ralbetec.android.browser.BBBrowser;
import com.ralbetec.android.gameengine.library.activity.BaseParentCheckDialogContainerActivity;
import com.ralbetec.android.gameengine.library.activity.GameZeroActivity;
import com.ralbetec.android.google.BillingManager;
import com.ralbetec.android.packmanager.BBPackManager;
import com.ralbetec.android.util.ActivityUtils;
import com.ralbetec.jalnoren.engine.EngineMessageManager;
import com.ralbetec.jalnoren.recommend.overseas.base.setting.Setting;
import com.ralbetec.jalnoren.recommend.overseas.base.video.download.VideoDownloadManager;
import com.ralbetec.jalnoren.recommend.overseas.base.vip.reward.RewardAdAssist;
import com.ralbetec.jalnoren.recommend.overseas.setup.LiteAppInit;
import com.ralbetec.stub.billing.PlayBillingService;
import com.tencent.mmkv.ShadowMMKV;
import java.io.File;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

/**
 * The account, pay, browser and game screens of the started app on a phone-sized screen, reached
 * the way a user reaches them: each shows its controls apart, readable, every tappable view at
 * least 48dp with a word (StartTest.unusable). Screenshots go to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowMMKV.class, qualifiers = "w400dp-h800dp-xhdpi")
public class ReadableAccountScreensTest {

    /** A tappable view on these screens that no layout holds: the text input the game engine's stand-in makes in code (Cocos2dxContentView). */
    private static final Set<String> OTHER_PARTS = Set.of("Cocos2dxEditBox");

    /**
     * Runs once per class, so every test here talks to the same stub server.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StartTest.startServer();
    }

    @AfterClass
    public static void stopServer() {
        StartTest.stopServer();
    }

    /** Each test starts logged out, with the Play store stand-in, as a new app. */
    @Before
    public void newApp() {
        Application app = RuntimeEnvironment.getApplication();
        // No user is set, so each test reaches the login screens rather than a logged-in account.
        BBAccountCenter.getInstance().setUser(null);
        // The browser singleton is pointed at this test's Application, so it works in the current
        // app and not in whatever context it was made with.
        ReflectionHelpers.setField(BBBrowser.getInstance(app, false), "mContext", app);
        // Clearing the static instance makes the next use of BillingManager build a new one in
        // this test's app.
        ReflectionHelpers.setStaticField(BillingManager.class, "instance", null);
        com.blankj.utilcode.util.Utils.init(app);
    }

    /** Draws {@code root} to target/screens/{@code name}.png and asserts that a user can use all it shows. */
    private static void readable(String name, View root) throws Exception {
        // The picture is saved before the assertion, so a failing screen still leaves its image in
        // target/screens.
        StartTest.screenshot(root, new File("target/screens/" + name + ".png"));
        // Each fault's text up to its first space is taken as the view's kind; a fault such as one
        // beginning "Cocos2dxEditBox " is dropped, all others stay.
        List<String> faults = StartTest.unusable(root).stream()
                .filter(fault -> !OTHER_PARTS.contains(fault.substring(0, fault.indexOf(' '))))
                .collect(Collectors.toList());
        assertTrue(name + ": " + faults, faults.isEmpty());
    }

    private static void readable(String name, Activity screen) throws Exception {
        // The window's decor view, so the whole activity window is drawn and checked.
        readable(name, screen.getWindow().getDecorView());
    }

    @Test
    public void loginAndItsPasswordReset() throws Exception {
        Activity main = AccountJobsFromStartTest.settingsTab();
        main.findViewById(R.id.tv_person_login).performClick();
        // One run step after the click; the activity it gives back is checked by its simple class
        // name.
        Activity login = StartTest.run(main, 1);
        assertEquals("LoginByEmailActivity", login.getClass().getSimpleName());
        readable("login", login);
        login.findViewById(R.id.tv_forgot_password).performClick();
        Activity reset = StartTest.run(login, 1);
        assertEquals("PasswordSetActivity", reset.getClass().getSimpleName());
        readable("password-reset", reset);
    }

    @Test
    public void register() throws Exception {
        Activity main = AccountJobsFromStartTest.settingsTab();
        main.findViewById(R.id.tv_person_register).performClick();
        Activity register = StartTest.run(main, 1);
        assertEquals("AccountRegisterActivity", register.getClass().getSimpleName());
        readable("register", register);
    }

    @Test
    public void codeLoginAfterWrongPasswords() throws Exception {
        // The account is registered first, so the login below has a real email with only the
        // password wrong.
        AccountJobsFromStartTest.register("readable-code@example.org");
        Activity main = AccountJobsFromStartTest.settingsTab();
        main.findViewById(R.id.tv_person_login).performClick();
        Activity login = StartTest.run(main, 1);
        AccountJobsFromStartTest.type(login, R.id.iet_email, "readable-code@example.org");
        Activity top = login;
        // At most three wrong passwords; the loop ends as soon as the top screen is no longer the
        // login, so top holds the screen the failures lead to.
        for (int i = 0; i < 3 && top == login; i++) {
            AccountJobsFromStartTest.type(login, R.id.iet_password, "wrong" + i);
            login.findViewById(R.id.tv_btn_login).performClick();
            top = StartTest.run(login, 2);
        }
        assertEquals("LoginByCodeActivity", top.getClass().getSimpleName());
        readable("code-login", top);
    }

    @Test
    public void accountPageAndTheAccountDeletionInTheBrowser() throws Exception {
        Activity main = AccountJobsFromStartTest.settingsTab();
        // Logged in after the settings tab is up, so the person row now opens account info instead
        // of the login.
        AccountJobsFromStartTest.logIn("readable-info@example.org");
        main.findViewById(R.id.ll_person_login).performClick();
        Activity info = StartTest.run(main, 1);
        assertEquals("AccountInfoActivity", info.getClass().getSimpleName());
        readable("account", info);
        info.findViewById(R.id.ll_modify_password).performClick();
        Activity modify = StartTest.run(info, 1);
        readable("password-change", modify);
        // The password change screen is finished so that account info is on top again for the next
        // click.
        modify.finish();
        info.findViewById(R.id.ll_account_cancel).performClick();
        // Deleting the account goes through the parent gate before the browser opens, hence two
        // run steps after it.
        AccountJobsFromStartTest.passParentGate(info);
        Activity browser = StartTest.run(info, 2);
        assertEquals("BrowserMainProcessActivity", browser.getClass().getSimpleName());
        readable("browser", browser);
        browser.findViewById(R.id.toolbar_more).performClick();
        // The menu opens inside the browser activity, so the same activity is drawn again as
        // browser-menu.
        StartTest.run(browser, 1);
        readable("browser-menu", browser);
    }

    /** Settings tab, log in, the subscribe row: the member centre. */
    private static FragmentActivity memberCentre(String email) throws Exception {
        Activity main = AccountJobsFromStartTest.settingsTab();
        AccountJobsFromStartTest.logIn(email);
        main.findViewById(R.id.rl_setting_subscribe).performClick();
        // Three run steps for the member centre to open; the cast lets callers reach its fragment
        // manager.
        FragmentActivity centre = (FragmentActivity) StartTest.run(main, 3);
        assertEquals("MemberCenterActivity", centre.getClass().getSimpleName());
        return centre;
    }

    @Test
    public void memberCentreWithItsPackagesAndOrderPages() throws Exception {
        // Installed before the try so the finally block only uninstalls what was installed.
        PlayBilling.install();
        try {
            FragmentActivity centre = memberCentre("readable-centre@example.org");
            assertNotNull("no Play price shown", StartTest.withText(centre.findViewById(R.id.rv_vip_package), "39.99"));
            readable("member-centre", centre);
            centre.findViewById(R.id.ll_order_refund).performClick();
            Activity refund = StartTest.run(centre, 1);
            readable("refund-notes", refund);
            refund.findViewById(R.id.tv_contact_support).performClick();
            Activity service = StartTest.run(refund, 2);
            assertEquals("WebViewCustomerServiceActivity", service.getClass().getSimpleName());
            readable("customer-service", service);
        } finally {
            PlayBilling.uninstall();
        }
    }

    /** The user leaves the app and comes back to {@code main}: it resumes (and asks Play again). */
    private static void leaveAndComeBack(Activity main) throws Exception {
        // The activity's own Instrumentation drives pause then resume as the system would on
        // leaving and returning.
        Instrumentation instrumentation = ReflectionHelpers.getField(main, "mInstrumentation");
        instrumentation.callActivityOnPause(main);
        instrumentation.callActivityOnResume(main);
        // Two run steps let the work started on resume finish before the caller looks at the
        // screen.
        StartTest.run(main, 2);
    }

    @Test
    public void vipExpiryDialog() throws Exception {
        PlayBilling.install();
        // The pass purchase exists before the first return, so the app first sees the pass as
        // held.
        PlayBillingService.setPurchase("gp_play_pass", "inapp", "token-readable");
        try {
            FragmentActivity main = (FragmentActivity) AccountJobsFromStartTest.settingsTab();
            AccountJobsFromStartTest.logIn("readable-pass@example.org");
            leaveAndComeBack(main);
            // With the purchase gone, the second return finds the pass lapsed, which is what
            // should raise the expiry dialog.
            PlayBillingService.clearPurchases();
            leaveAndComeBack(main);
            DialogFragment expired = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("VipExpiredDialog");
            assertNotNull("no VIP-expiry dialog", expired);
            readable("vip-expired", expired.requireDialog().getWindow().getDecorView());
        } finally {
            // Clears the stored pass state so a later test does not start as a pass holder.
            SpUtil.getNamed("sp_google_play_pass").putBoolean("PlayPassState", false);
            PlayBilling.uninstall();
        }
    }

    @Test
    public void privacyPageInTheAppsWebView() throws Exception {
        Activity main = AccountJobsFromStartTest.settingsTab();
        main.findViewById(R.id.ll_about_us).performClick();
        Activity about = StartTest.run(main, 1);
        about.findViewById(R.id.fl_privacy).performClick();
        Activity web = StartTest.run(about, 2);
        assertEquals("WebViewActivity", web.getClass().getSimpleName());
        readable("web-page", web);
    }

    /** Play time per use as a new app has it (or none), for the games. */
    private static void playTime(int seconds) {
        // Weekday and weekend are both set, so the limit holds whatever day the test runs on.
        Setting.INSTANCE.setMiniProgramWeekdayOnceUseTime(seconds);
        Setting.INSTANCE.setMiniProgramWeekendOnceUseTime(seconds);
        // Applies the new limits to the running play-time monitor.
        LiteAppInit.Companion.getInstance().updateMonitorTime();
    }

    @Test
    public void packageGameLoadingPageGameScreenAndCapsuleMenu() throws Exception {
        // 30 * 60 = 1800 seconds, half an hour per use.
        playTime(30 * 60);
        // not yet installed, on mobile data: the loading page waits for the parents' yes to download
        BBPackManager.getInstance().uninstallGame("1045", true);
        VideoDownloadManager.INSTANCE.setMobileDownloadAllowed(true);
        Setting.INSTANCE.setVideoUseDataTrafficToDownload(false);
        Activity loading = PackageGameFromStartTest.openFromGamesRow(1, 3, ConnectivityManager.TYPE_MOBILE);
        assertEquals("LoadingPageActivity", loading.getClass().getSimpleName());
        readable("game-loading", loading);
        AccountJobsFromStartTest.passParentGate(loading);
        // Up to twelve run steps after the parents agree, covering the download and the start of
        // the engine activity.
        Activity top = StartTest.run(loading, 12);
        assertTrue(top.getClass().getName(), top instanceof GameZeroActivity);
        EngineMessageManager.sendMessage("gameStatus", "2");
        StartTest.run(top, 1);
        readable("game", top);
        top.findViewById(R.id.btn_menu).performClick();
        StartTest.run(top, 1);
        // The capsule menu is looked up by its fragment tag, which is its class's full name.
        DialogFragment menu = (DialogFragment) ((FragmentActivity) top).getSupportFragmentManager()
                .findFragmentByTag("com.ralbetec.android.gameengine.library.ui.CapMenuDialog");
        readable("game-menu", menu.requireDialog().getWindow().getDecorView());
    }

    @Test
    public void tooLittleRoomForAGame() throws Exception {
        playTime(30 * 60);
        // Game 1050 is removed so opening it needs a download and a storage check.
        BBPackManager.getInstance().uninstallGame("1050", true);
        new RewardAdAssist().setRewardFlag("piano", "home"); // the VIP game's reward ad watched
        // 4 MB of the device's storage free
        FragmentActivity loading = (FragmentActivity) PackageGameFromStartTest.openFromGamesRow(2, 3,
                ConnectivityManager.TYPE_WIFI, 1000);
        // The storage check shows its dialog on the loading screen under the tag memory_full.
        DialogFragment full = (DialogFragment) loading.getSupportFragmentManager().findFragmentByTag("memory_full");
        assertNotNull("no memory-full dialog", full);
        readable("memory-full", full.requireDialog().getWindow().getDecorView());
    }

    @Test
    public void graftGameLoadingPage() throws Exception {
        // External storage is reported as mounted so the graft game's download sees a storage
        // directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Block count, free blocks and available blocks are each 1 << 20 = 1,048,576, so the
        // storage reads as roomy.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
        VideoDownloadManager.INSTANCE.setMobileDownloadAllowed(true);
        Activity main = StartTest.start(10);
        // the recommend page's last row, its second card: the princess colouring (a graft game)
        RecyclerView page = StartTest.recycler(main.findViewById(R.id.recommend_viewpager));
        // Scrolling to the last row makes the page load it, which changes the item count read
        // below.
        page.scrollToPosition(page.getAdapter().getItemCount() - 1);
        StartTest.run(main, 1);
        // counted once scrolled: the paging row that stood at the end until then has gone
        int last = page.getAdapter().getItemCount() - 1;
        // The card at index 1 of the last row's nested list, the row's second card.
        StartTest.recycler(page.findViewHolderForAdapterPosition(last).itemView).getChildAt(1).performClick();
        // mobile data: the parents agree to the download
        AccountJobsFromStartTest.passParentGate(main);
        // One run step after the gate is enough for the graft loading page to open.
        Activity loading = StartTest.run(main, 1);
        assertEquals("GraftLoadingPageActivity", loading.getClass().getSimpleName());
        readable("graft-loading", loading);
    }

    @Test
    public void restPageOverAGameWhenThePlayTimeIsUsedUp() throws Exception {
        // Zero seconds of play time, so opening a game is met by the rest page.
        playTime(0);
        PackageGameFromStartTest.openFromGamesRow(0, 10);
        // The top activity is read from the app's activity utility, since openFromGamesRow's
        // result is not used here.
        FragmentActivity check = (FragmentActivity) ActivityUtils.getTopActivity();
        assertTrue(check.getClass().getName(), check instanceof BaseParentCheckDialogContainerActivity);
        // The rest page is a dialog fragment of the parent-check container, found by its tag.
        DialogFragment rest = (DialogFragment) check.getSupportFragmentManager().findFragmentByTag("CommonRestDialog");
        assertNotNull("rest page over the game", rest);
        readable("rest-page", rest.requireDialog().getWindow().getDecorView());
    }
}
