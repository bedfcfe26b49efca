package com.jalnoren.color.graft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jalnoren.plugin.color.R;
import com.ralbetec.android.audioplayer.player.NormalPlayerService;
import com.ralbetec.jalnoren.color.ui.activity.main.ColorMainActivity;
import com.ralbetec.jalnoren.color.ui.activity.main.fragment.ColorMainSettingFragment;
import com.ralbetec.jalnoren.color.ui.activity.personal.ColorPersonalActivity;
import com.ralbetec.jalnoren.color.ui.view.navigation.ColorNavigationBarLayout;
import com.ralbetec.jalnoren.recommend.overseas.ui.webview.WebViewActivity;
import com.ralbetec.stub.server.StubServer;
import com.tencent.mmkv.ShadowMMKV;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The colouring module's web pages, through its web view provider: the settings' privacy link opens
 * the app's in-app page (its main process, started as the app starts it), and that page's scripts
 * reach the module's route table.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class)
public class ColoringWebJobsTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ColoringJobs.startServer();
    }

    @AfterClass
    public static void stopServer() {
        ColoringJobs.stopServer(server);
    }

    @After
    public void backToMainProcess() throws ReflectiveOperationException {
        ColoringGraftChainTest.useProcess(RuntimeEnvironment.getApplication().getPackageName());
    }

    /** Opens the colouring home, the product opened with link (or none). */
    static ColorMainActivity home(Uri link) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // as StartTest.start: the audio service the app binds, and ARouter (set up once a JVM) on this application
        Intent player = new Intent(app, NormalPlayerService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(player.getComponent(), new NormalPlayerService.PlayerBinder());
        ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext", app);
        ColorMainActivity main = ColoringJobs.openHome(link).get();
        ColoringJobs.run(10);
        return main;
    }

    /** Opens the colouring home's settings; returns their view. */
    private static View settings() throws Exception {
        ColorMainActivity main = home(null);
        ColorNavigationBarLayout bar = ColoringJobs.find(main.getWindow().getDecorView(), ColorNavigationBarLayout.class);
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        ColoringJobs.run(5);
        View settings = null;
        for (Fragment shown : main.getSupportFragmentManager().getFragments()) {
            if (shown instanceof ColorMainSettingFragment) {
                settings = shown.getView();
            }
        }
        return settings;
    }

    /** Opens the colouring home's settings, taps the privacy link; returns the page it opens, loaded. */
    private static Activity privacyPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        settings().findViewById(R.id.privacy_tv).performClick();
        ColoringJobs.run(3);
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // the app's web page runs in the main process
        ColoringGraftChainTest.useProcess(app.getPackageName());
        Activity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        ColoringJobs.run(5);
        return web;
    }

    /** The privacy page loads from the local server, under its title. */
    @Test
    public void settingsPrivacyLinkOpensThePageInTheApp() throws Exception {
        Activity web = privacyPage();
        String url = shadowOf(ColoringJobs.find(web.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(System.getProperty("local.server.url")
                + "/agreement.vendor.example/OssFileCache/resources/agreement_template/PA202201140005.html"));
        assertEquals(web.getString(com.jalnoren.R.string.privacy_policy), web.getTitle().toString());
    }

    /** Contact us opens the customer page only after the parent gate's right answer. */
    @Test
    public void contactUsIsBehindTheParentGate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        settings().findViewById(R.id.settingContact).performClick();
        ColoringJobs.run(10);
        assertNull("opened without the gate", shadowOf(app).getNextStartedActivity());
        Dialog gate = ShadowDialog.getLatestDialog();
        String[] sum = ((TextView) gate.findViewById(com.ralbetec.jalnoren.recommend.overseas.R.id.tv_expression)).getText().toString().trim().split(" ");
        int a = Integer.parseInt(sum[0]), b = Integer.parseInt(sum[2]);
        for (char c : String.valueOf("+".equals(sum[1]) ? a + b : a - b).toCharArray()) {
            gate.findViewById(DIGITS[c - '0']).performClick();
        }
        ColoringJobs.run(30);
        assertEquals(WebViewActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    private static final int[] DIGITS = {com.ralbetec.jalnoren.recommend.overseas.R.id.iv_num_0, com.ralbetec.jalnoren.recommend.overseas.R.id.iv_num_1, com.ralbetec.jalnoren.recommend.overseas.R.id.iv_num_2, com.ralbetec.jalnoren.recommend.overseas.R.id.iv_num_3,
            com.ralbetec.jalnoren.recommend.overseas.R.id.iv_num_4, com.ralbetec.jalnoren.recommend.overseas.R.id.iv_num_5, com.ralbetec.jalnoren.recommend.overseas.R.id.iv_num_6, com.ralbetec.jalnoren.recommend.overseas.R.id.iv_num_7, com.ralbetec.jalnoren.recommend.overseas.R.id.iv_num_8, com.ralbetec.jalnoren.recommend.overseas.R.id.iv_num_9};

    /** A page's script calls the module's route table (openPersonal), which opens the user page. */
    @Test
    public void pageScriptOpensTheUserPageThroughThePaintRoutes() throws Exception {
        WebView page = ColoringJobs.find(privacyPage().getWindow().getDecorView(), WebView.class);
        Object bridge = shadowOf(page).getJavascriptInterface("AndroidService");
        String answer = (String) bridge.getClass().getMethod("openProtocol", String.class)
                .invoke(bridge, "jalnoren://princess/openPersonal?{\"openId\":\"u7\"}");
        assertEquals(answer, 1, new JSONObject(answer).getInt("code"));
        Intent personal = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ColorPersonalActivity.class.getName(), personal.getComponent().getClassName());
    }

    /** The product opened with an own-scheme link (openPersonal) opens the user page it names. */
    @Test
    public void ownSchemeLinkOpensTheUserPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();
        home(Uri.parse("jalnoren://princess/openPersonal?{\"openId\":\"u7\"}"));
        Intent personal = null;
        for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity()) {
            personal = ColorPersonalActivity.class.getName().equals(next.getComponent().getClassName()) ? next : personal;
        }
        assertNotNull("the user page did not open", personal);
    }

    /** The product opened with an http(s) link to this app whose protocol parameter names a page opens that page. */
    @Test
    public void httpLinkOpensItsProtocolPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();
        String page = "https://help.example/colour.html";
        // the browser module is made once a JVM, on the first test's application
        ReflectionHelpers.setField(com.ralbetec.android.base.BB.getBrowser(), "mContext", app);
        home(Uri.parse("https://" + app.getPackageName() + "/open?from=push&protocol=" + Uri.encode(page)));
        java.util.List<String> opened = new java.util.ArrayList<>();
        for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity()) {
            opened.add(next.getStringExtra("url_key"));
        }
        assertTrue(opened.toString(), opened.contains(page));
    }
}
