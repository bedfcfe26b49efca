/*
 * Creates WebkitWebView instances and prepares WebView for the current process. On API 28 and
 * later, init gives each process whose name contains a colon its own WebView data directory by
 * passing the whole process name as the suffix. The default process, an empty name and older API
 * levels are left unchanged. Both exceptions that the setter can throw are caught, so init never
 * propagates them.
 */
package com.ralbetec.android.browser.webkit.factory;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.browser.core.IWebView;
import com.ralbetec.android.browser.core.factory.WebViewFactory;
import com.ralbetec.android.browser.core.util.AndroidUtils;
import com.ralbetec.android.browser.webkit.view.WebkitWebView;

public class WebkitWebViewFactory implements WebViewFactory {

    @Override
    public IWebView create(Context context) {
        return new WebkitWebView(context);
    }

    @Override
    public void init() {
        // WebView.setDataDirectorySuffix exists only from API 28, so older devices skip the whole
        // block.
        if (Build.VERSION.SDK_INT >= 28) {
            String processName = AndroidUtils.getCurrentProcessName(BBModuleManager.getContext());
            if (!TextUtils.isEmpty(processName)) {
                //判断不等于默认进程名称
                if (processName.contains(":")) {
                    try {
                        // This must run before any WebView is created in this process. The full
                        // process name, colon included, becomes the suffix.
                        WebView.setDataDirectorySuffix(processName);
                    } catch (IllegalArgumentException e) {
                        L.warn("重复初始化WebView");
                        e.printStackTrace();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
