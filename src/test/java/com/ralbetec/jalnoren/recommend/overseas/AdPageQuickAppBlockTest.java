package com.ralbetec.jalnoren.recommend.overseas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import com.ralbetec.jalnoren.ad.core.BBAdPlatform;
import com.ralbetec.jalnoren.ad.core.OwnCallbackInfo;
import com.ralbetec.jalnoren.ad.core.bean.GlobalParam;
import com.ralbetec.jalnoren.recommend.overseas.ui.webview.OwnAdWebViewActivity;
import com.tencent.mmkv.ShadowMMKV;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * A house ad's web page (opened through the app's ad click callback, as a house-ad click opens it)
 * meets a quick-app link: while ads may not open quick apps (GlobalParam.isAdHapBlock),
 * HookAdHapProtocolAspect, woven into the browser's web-view client at build time, stops it with a
 * tip; otherwise the page hands it to the system as its client does.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowMMKV.class)
public class AdPageQuickAppBlockTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StartTest.startServer();
    }

    @AfterClass
    public static void stopServer() {
        StartTest.stopServer();
    }

    @Test
    public void aQuickAppLinkInTheAdPageIsStoppedOnlyWhileBlocked() throws Exception {
        Activity main = StartTest.start(8);
        Application app = RuntimeEnvironment.getApplication();
        OwnCallbackInfo ad = new OwnCallbackInfo();
        ad.url = System.getProperty("local.server.url") + "/help.example/QuestionH5/List";
        BBAdPlatform.getInstance().getAdConfig().getApiClickCallBack().toWebView(ad);
        Activity page = StartTest.run(main, 2);
        assertEquals(OwnAdWebViewActivity.class, page.getClass());
        WebView web = AccountJobsFromStartTest.webView(page.getWindow().getDecorView());
        WebViewClient client = shadowOf(web).getWebViewClient();
        String link = "hap://app/com.example.game";

        GlobalParam.isAdHapBlock = true;
        assertTrue(client.shouldOverrideUrlLoading(web, link));
        assertEquals(app.getString(com.ralbetec.jalnoren.ad.core.R.string.ad_core_hook_hap_tips),
                ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        GlobalParam.isAdHapBlock = false;
        assertTrue(client.shouldOverrideUrlLoading(web, link));
        assertEquals(Uri.parse(link), shadowOf(app).getNextStartedActivity().getData());
    }

    /** A web link met while the ad page has no URL yet (its first page not committed) stays in the page. */
    @Test
    public void aWebLinkBeforeTheAdPageHasAUrlStaysInThePage() throws Exception {
        Activity main = StartTest.start(8);
        OwnCallbackInfo ad = new OwnCallbackInfo();
        ad.url = System.getProperty("local.server.url") + "/help.example/QuestionH5/List";
        BBAdPlatform.getInstance().getAdConfig().getApiClickCallBack().toWebView(ad);
        Activity page = StartTest.run(main, 2);
        assertEquals(OwnAdWebViewActivity.class, page.getClass());
        WebView web = AccountJobsFromStartTest.webView(page.getWindow().getDecorView());
        ReflectionHelpers.setField(shadowOf(web), "originalUrl", null); // no page committed yet: getUrl() is null
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://other.example/page"));
    }
}
