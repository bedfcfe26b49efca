/*
 * Applies a CSS body style that matches the current night mode: the dark style when the night bits
 * say yes and the light style when they say no. It runs after each finished page and from
 * InnerWebActivity.onConfigurationChanged.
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
public class UiModeWebViewClient extends WebViewClient {
    public static void applyUiModeStyle(WebView webView) {
        // Stays empty when the night mode is undefined or the resources are missing, and then no
        // script is loaded.
        String bgSetting = "";
        if (webView.getResources() != null
                && webView.getResources().getConfiguration() != null
                && (webView.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
            bgSetting = ProductPrivacy.getInstance().getDarkModeStyle();
        } else if (webView.getResources() != null
                && webView.getResources().getConfiguration() != null
                && (webView.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_NO) {
            bgSetting = ProductPrivacy.getInstance().getLightModeStyle();
        }

        if (!TextUtils.isEmpty(bgSetting)) {
            // A style of "background:#000" yields javascript:(function(){document.body.style =
            // 'background:#000'})();
            webView.loadUrl("javascript:(function(){" +
                    "document.body.style = '" + bgSetting + "'" +
                    "})();");
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        applyUiModeStyle(view);
    }
}
