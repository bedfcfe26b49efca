/*
 * Drives the account screens through the real UI: StartTest launches the app and advances it,
 * returning the activity on top, while static helpers type into fields, answer the parent gate,
 * and register or log in accounts directly through the app's models against the local server.
 * Verification codes are read back from the server's mailbox endpoint, so a code must be requested
 * on screen before mailedCode is called. The server is started once per class; before each test
 * the user is cleared and the browser and billing singletons are pointed at the new application.
 */
package com.ralbetec.jalnoren.recommend.overseas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.ralbetec.android.account.base.BBAccountCenter;
import com.ralbetec.android.account.base.bean.UserBean;
import com.ralbetec.android.account.personalcenter.mvp.model.LoginModel;
import com.ralbetec.android.account.personalcenter.mvp.model.RegisterModel;
import com.ralbetec.android.account.personalcenter.mvp.persent.LoginPersonalCenterPresenter;
import com.ralbetec.android.base.util.SpUtil;
import com.ralbetec.android.browser.BBBrowser;
import com.ralbetec.android.google.BillingManager;
import com.ralbetec.android.collection.base.CollectionManage;
import com.ralbetec.android.productprivacy.base.ProductPrivacy;
import com.ralbetec.android.productprivacy.base.ProtocolMapping;
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp;
import com.ralbetec.jalnoren.recommend.overseas.account.member.callback.LoginCallbackAdapter;
import com.ralbetec.jalnoren.network.BaseResponse;
import com.ralbetec.jalnoren.network.encrypt.MD5;
import com.ralbetec.jalnoren.recommend.overseas.base.account.helper.UserCenterHelper;
import com.ralbetec.jalnoren.recommend.overseas.base.widget.editview.IconEditText;
import com.tencent.mmkv.ShadowMMKV;
import java.net.URL;
import java.time.Duration;
import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The account screens from the Settings tab of the started app, against the local server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class)
public class AccountJobsFromStartTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // mailedCode and several URL checks read the server's base address from the
        // local.server.url system property.
        StartTest.startServer();
    }

    @AfterClass
    public static void stopServer() {
        StartTest.stopServer();
    }

    /** Each test starts logged out (the account centre keeps its user for the whole JVM). */
    @Before
    public void loggedOut() throws Exception {
        BBAccountCenter.getInstance().setUser(null);
        // made once per process, these keep the first application of this JVM: here they take this test's
        Application app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setField(BBBrowser.getInstance(app, false), "mContext", app);
        // Clearing the static field makes the next use of BillingManager build a new instance.
        ReflectionHelpers.setStaticField(BillingManager.class, "instance", null);
    }

    /** Starts the app and clicks the "Settings" tab; returns MainActivity. */
    static Activity settingsTab() throws Exception {
        // The counts passed to StartTest.start and run vary per step; larger ones follow clicks
        // that reach the server or open a screen.
        Activity main = StartTest.start(10);
        // The main screen's TabLayout holds the tabs; each tab's view is searched for the label
        // text.
        TabLayout tabs = main.findViewById(R.id.tab_main_layout);
        // Every tab whose view holds the text Settings is clicked; the loop does not stop at the
        // first.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (StartTest.withText(tabs.getTabAt(i).view, "Settings") != null) {
                tabs.getTabAt(i).view.performClick();
            }
        }
        return StartTest.run(main, 1);
    }

    /** The last code the local server mailed to {@code email} (its stand-in mailbox). */
    static String mailedCode(String email) throws Exception {
        // The mailbox endpoint answers with a JSON array of mails, newest last; if none was sent
        // the array is empty and get(-1) throws, failing the test.
        JsonArray mail = JsonParser.parseString(new String(new URL(System.getProperty("local.server.url")
                + "/stub/mailbox?email=" + email).openStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonArray();
        return mail.get(mail.size() - 1).getAsJsonObject().get("Code").getAsString();
    }

    /**
     * The id must name an IconEditText; its inner EditText receives the text.
     */
    static void type(Activity screen, int id, String text) {
        ((IconEditText) screen.findViewById(id)).getEditText().setText(text);
    }

    /**
     * Indexed by digit value, so DIGITS[c - '0'] is the key for character c; the order 0 to 9 must
     * hold.
     */
    private static final int[] DIGITS = {R.id.iv_num_0, R.id.iv_num_1, R.id.iv_num_2, R.id.iv_num_3,
            R.id.iv_num_4, R.id.iv_num_5, R.id.iv_num_6, R.id.iv_num_7, R.id.iv_num_8, R.id.iv_num_9};

    /** Answers the parent gate on screen (a sum or a difference) rightly. */
    static void passParentGate(Activity top) throws Exception {
        StartTest.run(top, 1);
        Dialog gate = ShadowDialog.getLatestDialog();
        // The expression text is split on single spaces into operand, operator and operand.
        String[] sum = ((TextView) gate.findViewById(R.id.tv_expression)).getText().toString().trim().split(" ");
        int a = Integer.parseInt(sum[0]), b = Integer.parseInt(sum[2]);
        // The answer is typed digit by digit: 8 + 5 gives 13, clicking the 1 key then the 3 key; 7
        // - 3 gives 4, one click.
        for (char c : String.valueOf("+".equals(sum[1]) ? a + b : a - b).toCharArray()) {
            gate.findViewById(DIGITS[c - '0']).performClick();
        }
    }

    /** Registers {@code email} and logs it in with the app's own presenter, as the login screen does. */
    static void logIn(String email) throws Exception {
        // The account is registered first, with the password the login below uses.
        register(email);
        boolean[] done = {false};
        // The presenter gets a null view; only onLoginSuccess is overridden, so a failed login
        // just leaves done false.
        new LoginPersonalCenterPresenter(null).loginByEmail(email, "secret1", null, new LoginCallbackAdapter() {
            @Override
            public void onLoginSuccess(UserBean userBean) {
                done[0] = true;
            }
        });
        // Up to 50 rounds of advancing the main looper 100 ms and sleeping 100 ms, about five
        // seconds of real time: sleeping gives work off the main thread time to finish, and idling
        // runs what it posts back.
        for (int i = 0; i < 50 && !done[0]; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        assertTrue("not logged in", done[0]);
    }

    /** The same account logs in on another device: the app's session ends on the server. */
    static void logInElsewhere(String email) {
        // blockingFirst waits at most 10 seconds and throws on timeout or on an error from the
        // call.
        new LoginModel().loginEmail(email, MD5.md5("secret1"), "").timeout(10, TimeUnit.SECONDS).blockingFirst();
    }

    /**
     * Depth-first search of the view tree; returns the first WebView found, or null when there is
     * none.
     */
    static WebView webView(View view) {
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

    static void register(String email) {
        // The MD5 of secret1 is the same password hash that logIn and logInElsewhere use; a failed
        // or slow registration throws from blockingFirst.
        new RegisterModel().registerByEmail(email, MD5.md5("secret1"), null).timeout(10, TimeUnit.SECONDS).blockingFirst();
    }

    @Test
    public void registerWithTheMailedCode() throws Exception {
        Activity main = settingsTab();
        main.findViewById(R.id.tv_person_register).performClick();
        Activity register = StartTest.run(main, 1);
        type(register, R.id.iet_email, "new@example.org");
        register.findViewById(R.id.tv_get_verification_code).performClick();
        // Running the register screen lets the code request reach the server before the mailbox is
        // read.
        StartTest.run(register, 2);
        type(register, R.id.iet_verification_code, mailedCode("new@example.org"));
        type(register, R.id.iet_password_first, "secret123");
        type(register, R.id.iet_password_second, "secret123");
        register.findViewById(R.id.tv_btn_register).performClick();
        StartTest.run(register, 3);
        assertTrue(UserCenterHelper.Companion.getInstance().isLoggedIn());
        // main is still alive behind the register screen, and its Settings row now shows the
        // registered address.
        assertEquals("new@example.org", ((TextView) main.findViewById(R.id.tv_person_email)).getText().toString());
    }

    @Test
    public void repeatedWrongPasswordsLeadToTheCodeLogin() throws Exception {
        // Registered through the model so the login screen finds an existing account.
        register("code@example.org");
        Activity main = settingsTab();
        main.findViewById(R.id.tv_person_login).performClick();
        Activity login = StartTest.run(main, 1);
        type(login, R.id.iet_email, "code@example.org");
        Activity top = login;
        // At most three wrong passwords; the loop ends as soon as another activity is on top, for
        // example after the second failure if the code screen opens then.
        for (int i = 0; i < 3 && top == login; i++) {
            type(login, R.id.iet_password, "wrong" + i);
            login.findViewById(R.id.tv_btn_login).performClick();
            top = StartTest.run(login, 2);
        }
        assertEquals("com.ralbetec.jalnoren.recommend.overseas.account.member.ui.LoginByCodeActivity", top.getClass().getName());
        // the code screen has asked for a code on opening
        ((EditText) top.findViewById(R.id.ciedv_input)).setText(mailedCode("code@example.org"));
        // No submit button is clicked: entering the code is enough for the screen to log in, as
        // the assertions show.
        StartTest.run(top, 3);
        assertTrue(UserCenterHelper.Companion.getInstance().isLoggedIn());
        assertTrue(top.isFinishing());
    }

    /**
     * With Play services on the device (without them the button does nothing): the sign-in asks the
     * credential manager, which has no Google account here and does not answer; the user backs out.
     */
    @Test
    @Config(shadows = {ShadowMMKV.class, BaseJobsFromStartTest.ShadowPlayServicesFromTheStart.class})
    public void googleSignInAsksTheCredentialManagerAndTheUserBacksOut() throws Exception {
        Activity main = settingsTab();
        main.findViewById(R.id.tv_person_login).performClick();
        FragmentActivity login = (FragmentActivity) StartTest.run(main, 1);
        login.findViewById(R.id.ll_btn_login_google).performClick();
        StartTest.run(login, 3);
        DialogFragment waiting = (DialogFragment) login.getSupportFragmentManager().findFragmentByTag("LoadingViewDialog");
        assertNotNull("the sign-in is not waiting on the credential manager", waiting);
        // Cancelling the waiting dialog ends the sign-in attempt without an account.
        waiting.requireDialog().cancel();
        // run returns the login screen itself, so no other screen opened.
        assertEquals(login, StartTest.run(login, 1));
        assertEquals(login.getString(R.string.account_login_google_authorization_fail),
                ((TextView) login.findViewById(R.id.tv_error_tip)).getText().toString());
        assertFalse(UserCenterHelper.Companion.getInstance().isLoggedIn());
    }

    @Test
    public void forgottenPasswordIsResetFromTheLoginScreen() throws Exception {
        register("reset@example.org");
        Activity main = settingsTab();
        main.findViewById(R.id.tv_person_login).performClick();
        Activity login = StartTest.run(main, 1);
        login.findViewById(R.id.tv_forgot_password).performClick();
        Activity reset = StartTest.run(login, 1);
        type(reset, R.id.iet_email, "reset@example.org");
        reset.findViewById(R.id.tv_get_verification_code).performClick();
        StartTest.run(reset, 2);
        type(reset, R.id.iet_verification_code, mailedCode("reset@example.org"));
        type(reset, R.id.iet_password_first, "secret234");
        type(reset, R.id.iet_password_second, "secret234");
        // The reset screen's submit button has the same id as the register screen's.
        reset.findViewById(R.id.tv_btn_register).performClick();
        StartTest.run(reset, 3);
        assertTrue(reset.isFinishing());
        // The login screen is still under the finished reset screen, so the new password is tried
        // there.
        type(login, R.id.iet_email, "reset@example.org");
        type(login, R.id.iet_password, "secret234");
        login.findViewById(R.id.tv_btn_login).performClick();
        StartTest.run(login, 3);
        assertTrue(UserCenterHelper.Companion.getInstance().isLoggedIn());
    }

    @Test
    public void passwordIsChangedFromTheAccountPage() throws Exception {
        // settingsTab runs before logIn, so main is already showing Settings when the login
        // happens.
        Activity main = settingsTab();
        logIn("change@example.org");
        // With a user logged in, this row opens the account information screen.
        main.findViewById(R.id.ll_person_login).performClick();
        Activity info = StartTest.run(main, 1);
        info.findViewById(R.id.ll_modify_password).performClick();
        Activity modify = StartTest.run(info, 1);
        // the logged-in account's e-mail, not typed
        assertEquals("change@example.org", ((TextView) modify.findViewById(R.id.tv_email)).getText().toString());
        modify.findViewById(R.id.tv_get_verification_code).performClick();
        StartTest.run(modify, 2);
        type(modify, R.id.iet_verification_code, mailedCode("change@example.org"));
        type(modify, R.id.iet_password_first, "secret345");
        type(modify, R.id.iet_password_second, "secret345");
        modify.findViewById(R.id.tv_btn_register).performClick();
        StartTest.run(modify, 3);
        assertTrue(modify.isFinishing());
        // The new password is checked by a direct login through LoginModel, not through the
        // screens.
        assertTrue(((BaseResponse<?>) new LoginModel().loginEmail("change@example.org", MD5.md5("secret345"), "")
                .timeout(10, TimeUnit.SECONDS).blockingFirst()).isSuccess());
    }

    @Test
    public void logoutFromTheAccountPage() throws Exception {
        Activity main = settingsTab();
        logIn("out@example.org");
        main.findViewById(R.id.ll_person_login).performClick();
        FragmentActivity info = (FragmentActivity) StartTest.run(main, 1);
        assertEquals("out@example.org", ((TextView) info.findViewById(R.id.tv_account_name)).getText().toString());
        info.findViewById(R.id.ll_loginout).performClick();
        // Running the account screen shows the TipDialog fragment; its second button confirms the
        // logout.
        StartTest.run(info, 1);
        ((DialogFragment) info.getSupportFragmentManager().findFragmentByTag("TipDialog")).getDialog()
                .findViewById(R.id.tv_second_btn).performClick();
        StartTest.run(info, 2);
        assertFalse(UserCenterHelper.Companion.getInstance().isLoggedIn());
        // Confirming also finishes the account screen.
        assertTrue(info.isFinishing());
    }

    @Test
    public void sessionTakenOverElsewhereEndsAtTheAutoLoginCheck() throws Exception {
        // Settings is not shown before both logins, so its check on showing already sees the
        // replaced session.
        Activity main = StartTest.start(10);
        logIn("twice@example.org");
        logInElsewhere("twice@example.org");
        // the Settings tab checks the stored login on showing (AccountInit.checkAutoLogin)
        TabLayout tabs = main.findViewById(R.id.tab_main_layout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (StartTest.withText(tabs.getTabAt(i).view, "Settings") != null) {
                tabs.getTabAt(i).view.performClick();
            }
        }
        StartTest.run(main, 3);
        assertFalse(UserCenterHelper.Companion.getInstance().isLoggedIn());
    }

    @Test
    public void singleDeviceCheckLogsOutASessionTakenOverElsewhere() throws Exception {
        Activity main = StartTest.start(10);
        logIn("device@example.org");
        StartTest.run(main, 1);
        // the login started CheckOnlyDeviceReceiver, which checked once and set its alarm
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        // Robolectric only records alarms, so this one's PendingIntent is sent by hand below.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertNotNull("no single-device check scheduled", alarm);
        logInElsewhere("device@example.org");
        // a check interval later
        SpUtil.getDefault().putLong("spf_personal_last_check_time", System.currentTimeMillis() - 61_000L);
        // Sending the PendingIntent runs the check now; with the last check 61 seconds (61_000 ms)
        // back, it goes ahead and finds the session taken over.
        alarm.operation.send();
        StartTest.run(main, 2);
        assertFalse(UserCenterHelper.Companion.getInstance().isLoggedIn());
    }

    @Test
    public void accountDeletionPageOpensInTheInAppBrowserWithItsMenu() throws Exception {
        Activity main = settingsTab();
        logIn("gone@example.org");
        main.findViewById(R.id.ll_person_login).performClick();
        Activity info = StartTest.run(main, 1);
        info.findViewById(R.id.ll_account_cancel).performClick();
        // The deletion row asks the parent gate first; the browser opens only after the right
        // answer.
        passParentGate(info);
        Activity browser = StartTest.run(info, 2);
        assertEquals("com.ralbetec.android.browser.activity.BrowserMainProcessActivity", browser.getClass().getName());
        WebView page = webView(browser.getWindow().getDecorView());
        String url = shadowOf(page).getLastLoadedUrl();
        // The account's e-mail is in the query of the page loaded.
        assertTrue(url, url.startsWith(System.getProperty("local.server.url") + "/cdn.example/overseas/applyLogout/index?email=gone@example.org"));
        // the title bar's menu: copy the link
        browser.findViewById(R.id.toolbar_more).performClick();
        // Running the browser once shows the more-menu with its operate list.
        StartTest.run(browser, 1);
        RecyclerView operate = browser.findViewById(R.id.more_menu_operate_recyclerview);
        RecyclerView.Adapter menu = operate.getAdapter();
        // The menu's first item is created and bound through the adapter by hand, then its view is
        // clicked.
        RecyclerView.ViewHolder copyLink = menu.createViewHolder(operate, menu.getItemViewType(0));
        menu.bindViewHolder(copyLink, 0);
        copyLink.itemView.performClick();
        ClipboardManager clipboard = (ClipboardManager) browser.getSystemService(Context.CLIPBOARD_SERVICE);
        // the page's own address (the local server only stands in for its host)
        assertEquals("https://cdn.example/overseas/applyLogout/index?email=gone@example.org",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // a certificate error on the page asks the user; continuing goes on, and later errors of the
        // same host and certificate go on without asking again
        // a self-signed certificate for the page's host, known by its bytes
        X509Certificate certificate = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(
                new ByteArrayInputStream(Base64.getDecoder().decode("MIIBgzCCASmgAwIBAgIUdyBgYCcBrEP33ZfZsaZ2rWGgqE0wCgYIKoZIzj0EAwIwFjEUMBIGA1UEAwwLY2RuLmV4"
                + "YW1wbGUwIBcNMjYxMjE4MTQ1MzQ2WhgPMjEyNjExMjQxNDUzNDZaMBYxFDASBgNVBAMMC2Nkbi5leGFtcGxlMFkw"
                + "EwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAEvLoyanrAiXz+yS4ZgzDmJMB5agWzy9Yzukat8Out6LuY502S2ZIpxwi5"
                + "C/yG+vhq7JM1Pf0+d0BKmgBhWx/mK6NTMFEwHQYDVR0OBBYEFP7M+Tmoow/WAxB2na+2aePnx5ViMB8GA1UdIwQY"
                + "MBaAFP7M+Tmoow/WAxB2na+2aePnx5ViMA8GA1UdEwEB/wQFMAMBAf8wCgYIKoZIzj0EAwIDSAAwRQIgeabl5xSF"
                + "dQgIP8vYaqFmX+kJI1TroN8IlkxGgxlmmXMCIQCFRSKCzHwyeIhGRlo1139NzAFKPzJqcmDea/nlIr+Ywg==")));
        // SSL_UNTRUSTED with the certificate and the page's URL makes one error that is raised
        // twice below.
        SslError error = new SslError(SslError.SSL_UNTRUSTED, new SslCertificate(certificate), url);
        List<String> answers = new ArrayList<>();
        // The WebView client is called directly with a handler that records its answer.
        shadowOf(page).getWebViewClient().onReceivedSslError(page, sslHandler(answers), error);
        StartTest.run(browser, 1);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        // texts collects the dialog's texts; the prompt is recognised by its title string.
        assertTrue(StartTest.texts(prompt.getWindow().getDecorView(), new ArrayList<>())
                .contains(browser.getString(R.string.webview_ssl_error_dialog_title)));
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the dialog's answer before the error is raised again.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(page).getWebViewClient().onReceivedSslError(page, sslHandler(answers), error);
        // The first proceed comes from the dialog's positive button, the second straight from the
        // repeated error with no dialog shown.
        assertEquals(List.of("proceed", "proceed"), answers);
        // the page's script, once the deletion is submitted, logs the app out through window.AndroidService
        Object bridge = shadowOf(page).getJavascriptInterface("AndroidService");
        // Invoked by reflection on the bridge object registered under that name.
        bridge.getClass().getMethod("logoutAccount").invoke(bridge);
        StartTest.run(browser, 2);
        assertFalse(UserCenterHelper.Companion.getInstance().isLoggedIn());
    }

    /** An address with a plus sign reaches the deletion page whole, not with a space for the plus. */
    @Test
    public void accountDeletionPageGetsAnAddressWithAPlusSign() throws Exception {
        Activity main = settingsTab();
        logIn("kid+1@example.org");
        main.findViewById(R.id.ll_person_login).performClick();
        Activity info = StartTest.run(main, 1);
        info.findViewById(R.id.ll_account_cancel).performClick();
        passParentGate(info);
        Activity browser = StartTest.run(info, 2);
        String url = shadowOf(webView(browser.getWindow().getDecorView())).getLastLoadedUrl();
        // The plus sign arrives percent-encoded as %2B, which a query decoder turns back into a
        // plus rather than a space.
        assertTrue(url, url.contains("/applyLogout/index?email=kid%2B1@example.org"));
    }

    /** The WebView's answer to a certificate error, kept in {@code answers}. */
    private static SslErrorHandler sslHandler(List<String> answers) {
        // proceed and cancel only append their names, so the list keeps the order of answers.
        return new SslErrorHandler() {
            @Override
            public void proceed() {
                answers.add("proceed");
            }

            @Override
            public void cancel() {
                answers.add("cancel");
            }
        };
    }

    /** Logs in, then opens the member centre from the Settings tab; returns it. */
    private static FragmentActivity memberCentre(String email) throws Exception {
        Activity main = settingsTab();
        logIn(email);
        // The subscription row of Settings opens the member centre.
        main.findViewById(R.id.rl_setting_subscribe).performClick();
        return (FragmentActivity) StartTest.run(main, 3);
    }

    @Test
    public void orderManagementOpensGooglePlaySubscriptions() throws Exception {
        FragmentActivity centre = memberCentre("orders@example.org");
        centre.findViewById(R.id.ll_order_management).performClick();
        Intent next = null;
        // Polls up to 20 times, 100 ms of main-looper time each, until an activity start is
        // recorded; getNextStartedActivity removes what it returns.
        for (int i = 0; i < 20 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(centre).getNextStartedActivity();
        }
        assertNotNull("nothing opened", next);
        // The opened intent's data is the store's subscriptions page address.
        assertEquals("https://play.google.com/store/account/subscriptions", next.getDataString());
    }

    @Test
    public void refundNotesLeadToCustomerService() throws Exception {
        FragmentActivity centre = memberCentre("refund@example.org");
        centre.findViewById(R.id.ll_order_refund).performClick();
        Activity refund = StartTest.run(centre, 1);
        assertEquals("com.ralbetec.jalnoren.recommend.overseas.account.vip.ui.OrderRefundIntroductionsActivity", refund.getClass().getName());
        refund.findViewById(R.id.tv_contact_support).performClick();
        Activity service = StartTest.run(refund, 2);
        assertEquals("com.ralbetec.jalnoren.recommend.overseas.ui.webview.WebViewCustomerServiceActivity", service.getClass().getName());
        String url = shadowOf(webView(service.getWindow().getDecorView())).getLastLoadedUrl();
        // The customer service page is loaded from the local server's path for its host.
        assertTrue(url, url.startsWith(System.getProperty("local.server.url") + "/cdn.example/customer/v2"));
    }

    @Test
    public void privacyPolicyFromAboutUs() throws Exception {
        Activity main = settingsTab();
        main.findViewById(R.id.ll_about_us).performClick();
        Activity about = StartTest.run(main, 1);
        about.findViewById(R.id.fl_privacy).performClick();
        Activity web = StartTest.run(about, 2);
        assertEquals("com.ralbetec.jalnoren.recommend.overseas.ui.webview.WebViewActivity", web.getClass().getName());
        // The privacy page loaded is the address ProductPrivacy gives for the PRIVACY type.
        assertEquals(ProductPrivacy.getInstance().getStatistic(ProtocolMapping.Type.PRIVACY),
                shadowOf(webView(web.getWindow().getDecorView())).getLastLoadedUrl());
    }

    @Test
    public void firstFavouriteShowsTheGuide() throws Exception {
        Activity main = StartTest.start(10);
        // The card is the parent of the view holding the title text in the recommend pager.
        View card = (View) StartTest.withText(main.findViewById(R.id.recommend_viewpager), "Counting Song").getParent();
        card.performClick();
        FragmentActivity play = (FragmentActivity) StartTest.run(main, 5);
        play.findViewById(R.id.iv_collection).performClick();
        StartTest.run(play, 2);
        // The guide is looked for on whatever activity is on top after the click.
        FragmentActivity top = (FragmentActivity) com.blankj.utilcode.util.ActivityUtils.getTopActivity();
        assertNotNull("no favourites guide on " + top, top.getSupportFragmentManager().findFragmentByTag("CollectionGuideDialog"));
        CollectionManage favourites = CollectionManage.getInstance();
        String language = BaseApp.Companion.getLanguage();
        // Either video id 1001 or 1002 being a favourite in the current language passes.
        assertTrue(favourites.isVideoCollected(1001, language) || favourites.isVideoCollected(1002, language));
    }
}
