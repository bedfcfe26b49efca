/*
 * Drives the app under Robolectric from the start screen to its Settings tab and checks what the
 * tab's entries open. These are the rating prompt and its store link, the parent gate in front of
 * the video time control, the FAQ and customer-service pages in the in-app WebView, and login and
 * the member centre after registering on the local server. The class starts the shared local
 * server once and stops it after all tests. Each test starts the main activity, clicks the tab
 * whose view shows "Settings", and advances the app with StartTest.run between steps. The gate and
 * list-row helpers come from ShellJobsFromStartTest.
 */
package com.ralbetec.jalnoren.recommend.overseas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import com.google.android.material.tabs.TabLayout;
import com.ralbetec.android.account.personalcenter.mvp.model.RegisterModel;
import com.ralbetec.jalnoren.network.encrypt.MD5;
import com.ralbetec.jalnoren.recommend.overseas.base.account.helper.UserCenterHelper;
import com.ralbetec.jalnoren.recommend.overseas.base.setting.Setting;
import com.ralbetec.jalnoren.recommend.overseas.base.widget.editview.IconEditText;
import com.tencent.mmkv.ShadowMMKV;
import java.util.concurrent.TimeUnit;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * From the start to the Settings tab, as a user goes: the parent gate before the parental
 * settings, the FAQ in the in-app browser, and logging in from the settings page against the
 * local server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class)
public class SettingsTabTest {

    /**
     * Indexed by digit value: DIGITS[7] is the id of the keypad's 7 key.
     */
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

    /** Starts the app and clicks the "Settings" tab; returns MainActivity. */
    private static Activity settingsTab() throws Exception {
        return settingsTab(StartTest.start(10));
    }

    private static Activity settingsTab(Activity main) throws Exception {
        TabLayout tabs = main.findViewById(R.id.tab_main_layout);
        // There is no break, so every tab whose view holds "Settings" is clicked. If none matches,
        // nothing is clicked and the test later fails on a missing view.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (StartTest.withText(tabs.getTabAt(i).view, "Settings") != null) {
                tabs.getTabAt(i).view.performClick();
            }
        }
        return StartTest.run(main, 1);
    }

    @Test
    public void theSettingsTabAsksForARatingOnceAndLikeOpensTheStore() throws Exception {
        FragmentActivity main = (FragmentActivity) settingsTab();
        // the tab asks when the user comes back to it (its first showing is the start-up's)
        TabLayout tabs = main.findViewById(R.id.tab_main_layout);
        tabs.getTabAt(0).view.performClick();
        StartTest.run(main, 1);
        settingsTab(main);
        StartTest.run(main, 1);
        // The prompt is looked up as a fragment by its tag. A null result fails with "no rating
        // prompt" before any cast use.
        DialogFragment review = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("AppReviewDialog");
        assertNotNull("no rating prompt", review);
        review.requireDialog().findViewById(R.id.rl_cover_like).performClick();
        // getNextStartedActivity takes the intent the like button started. If none was started it
        // returns null, and getDataString then fails the test.
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals("market://details?id=" + main.getPackageName(), store.getDataString());
        StartTest.run(main, 1);
        // the server allows one prompt: back on the tab, none comes
        tabs.getTabAt(0).view.performClick();
        StartTest.run(main, 1);
        settingsTab(main);
        StartTest.run(main, 1);
        assertNull(main.getSupportFragmentManager().findFragmentByTag("AppReviewDialog"));
    }

    /** The parent gate opens nothing on a wrong answer; the right one opens the video time control, which stores the time per use chosen. */
    @Test
    public void parentGateOpensVideoTimeControl() throws Exception {
        Activity main = settingsTab();
        main.findViewById(R.id.ll_video_time_control).performClick();
        StartTest.run(main, 1);
        Dialog gate = ShadowDialog.getLatestDialog();
        String[] sum = ((TextView) gate.findViewById(R.id.tv_expression)).getText().toString().trim().split(" ");
        int a = Integer.parseInt(sum[0]), b = Integer.parseInt(sum[2]);
        // Worked example: "3 + 4" splits into ["3", "+", "4"], the sum is 7 and the first digit is
        // '7'.
        char first = String.valueOf("+".equals(sum[1]) ? a + b : a - b).charAt(0);
        // The pressed key is one above the right first digit, so the answer is always wrong: for
        // '7' it is (7 + 1) % 10 = 8, and for '9' it wraps to key 0.
        gate.findViewById(DIGITS[(first - '0' + 1) % 10]).performClick();
        // A wrong digit must leave main on top, with no new screen started.
        assertSame("opened on a wrong answer", main, StartTest.run(main, 1));
        ShellJobsFromStartTest.answerParentGate(); // the gate's next sum
        Activity top = StartTest.run(main, 2);
        assertEquals("com.ralbetec.jalnoren.recommend.overseas.ui.setting.video.SettingVideoTimeControlActivity",
                top.getClass().getName());
        // Setting.INSTANCE is a singleton shared by later tests, so the current values are kept
        // here and written back in the finally block.
        int mode = Setting.INSTANCE.getVideoDurationPerUseMode(), time = Setting.INSTANCE.getVideoDurationPerUseTime();
        top.findViewById(R.id.rl_video_duration_per_use).performClick();
        StartTest.run(top, 1);
        // The time picker is the DialogFragment tagged "SettingFragment". requireView throws if it
        // has no view yet.
        View picker = ((DialogFragment) ((FragmentActivity) top).getSupportFragmentManager().findFragmentByTag("SettingFragment")).requireView();
        try {
            ShellJobsFromStartTest.click(top, picker, top.getString(R.string.setting_time_10_min));
            // The stored time is in seconds: choosing 10 minutes must give 10 * 60 = 600.
            assertEquals(10 * 60, Setting.INSTANCE.getVideoDurationPerUseTime());
        } finally {
            Setting.INSTANCE.setVideoDurationPerUseMode(mode);
            Setting.INSTANCE.setVideoDurationPerUseTime(time);
        }
    }

    @Test
    public void faqOpensInTheInAppBrowserOnTheLocalServer() throws Exception {
        Activity main = settingsTab();
        main.findViewById(R.id.rl_faq).performClick();
        Activity web = StartTest.run(main, 2);
        assertEquals("com.ralbetec.jalnoren.recommend.overseas.ui.webview.WebViewActivity", web.getClass().getName());
        WebView page = webView(web.findViewById(R.id.fl_web_container));
        // The URL itself is the failure message. The expected prefix is the local server address
        // from the local.server.url system property plus the FAQ path.
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl()
                .startsWith(System.getProperty("local.server.url") + "/help.example/QuestionH5/List"));
    }

    @Test
    public void faqFeedbackBarOpensTheOnlineCustomerService() throws Exception {
        Activity main = settingsTab();
        main.findViewById(R.id.rl_faq).performClick();
        FragmentActivity web = (FragmentActivity) StartTest.run(main, 2);
        // The login state is read before the click because it decides whether the Tip2Dialog
        // suggestion appears before the service page.
        boolean loggedIn = UserCenterHelper.Companion.getInstance().isLoggedIn();
        web.findViewById(R.id.tv_feedback).performClick();
        Activity service = StartTest.run(web, 2);
        if (!loggedIn) {
            // logged out: the login suggestion first; going on without logging in goes on
            ((DialogFragment) web.getSupportFragmentManager().findFragmentByTag("Tip2Dialog")).requireView()
                    .findViewById(R.id.tv_first_btn).performClick();
            service = StartTest.run(web, 2);
        }
        assertEquals("com.ralbetec.jalnoren.recommend.overseas.ui.webview.WebViewCustomerServiceActivity",
                service.getClass().getName());
        String url = shadowOf(webView(service.findViewById(R.id.fl_web_container))).getLastLoadedUrl();
        assertTrue(url, url.startsWith(System.getProperty("local.server.url") + "/cdn.kidsapp.example/customer/v2"));
    }

    /**
     * A depth-first search in child order that returns the first WebView, the view itself if it is
     * one. It returns null when the subtree has none.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Registers an account on the local server and logs in from the settings page; returns the login screen. */
    private static Activity logIn(Activity main, String email) throws Exception {
        // The account is registered on the local server with the MD5 of the password.
        // blockingFirst waits at most 10 seconds, and a timeout or error is thrown and fails the
        // test.
        new RegisterModel().registerByEmail(email, MD5.md5("secret1"), null)
                .timeout(10, TimeUnit.SECONDS).blockingFirst();
        main.findViewById(R.id.tv_person_login).performClick();
        // The login screen is whatever StartTest.run reports on top after the click.
        Activity login = StartTest.run(main, 1);
        ((IconEditText) login.findViewById(R.id.iet_email)).getEditText().setText(email);
        ((IconEditText) login.findViewById(R.id.iet_password)).getEditText().setText("secret1");
        login.findViewById(R.id.tv_btn_login).performClick();
        // Three rounds let the login request return, so loginFromSettings can check that the login
        // screen is finishing.
        StartTest.run(login, 3);
        return login;
    }

    @Test
    public void loginFromSettings() throws Exception {
        Activity main = settingsTab();
        assertTrue(logIn(main, "kid@example.org").isFinishing());
        assertTrue(UserCenterHelper.Companion.getInstance().isLoggedIn());
        // The settings page must show the logged-in email once the login screen has closed.
        assertEquals("kid@example.org", ((TextView) main.findViewById(R.id.tv_person_email)).getText().toString());
    }

    @Test
    public void memberCentreFromSettingsAfterLogin() throws Exception {
        Activity main = settingsTab();
        logIn(main, "member@example.org");
        // The subscription row is clicked only after logIn, so the member centre is reached as a
        // logged-in user.
        main.findViewById(R.id.rl_setting_subscribe).performClick();
        assertEquals("com.ralbetec.jalnoren.recommend.overseas.account.vip.ui.MemberCenterActivity",
                StartTest.run(main, 3).getClass().getName());
    }
}
