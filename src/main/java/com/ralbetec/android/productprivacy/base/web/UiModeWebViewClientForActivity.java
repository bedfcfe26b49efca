/*
 * Works like UiModeWebViewClient but reads the Activity dark and light styles from ProductPrivacy.
 * InnerWebActivity installs it as the delegate of InnerWebViewClient, so it styles each page after
 * the title step.
 */
package com.ralbetec.android.productprivacy.base.web;

import android.content.res.Configuration;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralbetec.android.productprivacy.base.ProductPrivacy;

/**
 * Web根据当前夜间模式处理页面样式
 */
public class UiModeWebViewClientForActivity extends WebViewClient {
    public static void applyUiModeStyle(WebView webView) {
        // Stays empty unless the night bits are explicitly yes or no and the chosen style is
        // non-empty; an empty value loads no script.
        String bgSetting = "";
        if (webView.getResources() != null
                && webView.getResources().getConfiguration() != null
                && (webView.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
            bgSetting = ProductPrivacy.getInstance().getActivityDarkModeStyle();
        } else if (webView.getResources() != null
                && webView.getResources().getConfiguration() != null
                && (webView.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_NO) {
            bgSetting = ProductPrivacy.getInstance().getActivityLightModeStyle();
        }

        if (!TextUtils.isEmpty(bgSetting)) {
            webView.loadUrl("javascript:(function(){" +
                    "document.body.style = '" + bgSetting + "'" +
                    "})();");
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Runs after the base callback, once the page has finished loading and its body can be
        // styled.
        applyUiModeStyle(view);
    }
}
