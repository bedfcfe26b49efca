/*
 * Shows one web page in its own screen with a back button, a title and a progress bar. Callers go
 * through openWith, which packs the title and URL into intent extras. onCreate reads them back and
 * closes at once when the URL is empty; otherwise it builds the toolbar and then the WebView
 * before loading the page. InnerWebChromeClient drives the progress bar, while InnerWebViewClient
 * routes link clicks, fills an empty title and passes page-finished events to
 * UiModeWebViewClientForActivity for day/night styling. The lifecycle callbacks pause, resume and
 * tear down the WebView, which stays null when onCreate closed early.
 */
package com.ralbetec.android.productprivacy.base.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.jalnoren.business.productprivacy.base.R;
import com.ralbetec.android.productprivacy.base.IProductPrivacy;
import com.ralbetec.android.productprivacy.base.ProductPrivacy;

/**
 * 封装的WebView Activity
 */
@Keep
public class InnerWebActivity extends AppCompatActivity {
    /**
     * Extras keys written by openWith and read back in onCreate; both sides must use the same
     * strings.
     */
    private static final String EXTRAS_KEY_TITLE = "KeyTitle";
    private static final String EXTRAS_KEY_URL = "KeyUrl";
    private String webUrl;
    private String title;

    private WebView webView;
    private ProgressBar progressBar;
    private TextView tvTitle;

    /**
     * With an empty title the header keeps its layout text, and InnerWebViewClient later fills it
     * from the page's own title only while that text is still empty.
     */
    public static void openWith(@NonNull Context context, @NonNull String url) {
        openWith(context, "", url);
    }

    public static void openWith(@NonNull Context context, @NonNull String title, @NonNull String url) {
        Intent intent = new Intent(context, InnerWebActivity.class);
        Bundle extras = new Bundle();
        extras.putString(EXTRAS_KEY_TITLE, title);
        extras.putString(EXTRAS_KEY_URL, url);
        // Starting an activity from a non-Activity context, such as the application context,
        // requires FLAG_ACTIVITY_NEW_TASK; Activity callers stay in their current task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtras(extras);
        context.startActivity(intent);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-injects the body style on a day/night switch without reloading, using the light and
        // dark styles from ProductPrivacy that UiModeWebViewClient reads.
        UiModeWebViewClient.applyUiModeStyle(webView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inner_web);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        title = intent.getStringExtra(EXTRAS_KEY_TITLE);
        webUrl = intent.getStringExtra(EXTRAS_KEY_URL);
        // A missing or empty URL closes the screen before any view setup, so webView stays null
        // and the lifecycle methods below must check it.
        if (TextUtils.isEmpty(webUrl)) {
            finish();
            return;
        }
        initToolbar();
        initWebView();
    }

    private void initToolbar() {
        findViewById(R.id.inner_web_iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitle = findViewById(R.id.inner_web_tv_title);
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        progressBar = findViewById(R.id.inner_web_pb_progress);
        webView = findViewById(R.id.inner_web_webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setSupportZoom(false);//是否支持缩放手势
        webSettings.setBuiltInZoomControls(false);//是否使用内置的缩放机制
        webSettings.setUseWideViewPort(true);//支持viewport属性
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小

        IProductPrivacy productPrivacy = ProductPrivacy.getInstance();
        //配置了页面样式时才开启JS，用于注入样式
        boolean needJS = !TextUtils.isEmpty(productPrivacy.getLightModeStyle())
                || !TextUtils.isEmpty(productPrivacy.getDarkModeStyle());
        // The styling in UiModeWebViewClient and UiModeWebViewClientForActivity runs as
        // javascript: URLs, which need this setting on.
        webSettings.setJavaScriptEnabled(needJS);//设置是否支持JS;

        // Text zoom is a percentage where 100 means unscaled; the value comes straight from
        // getPriority.
        webSettings.setTextZoom(productPrivacy.getPriority());
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //是否允许通过file url加载的Javascript访问其他file url
        webSettings.setAllowFileAccessFromFileURLs(false);
        //是否允许通过file url加载的Javascript访问任意来源的内容
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        //是否阻塞网络图像，默认不阻塞
        webSettings.setBlockNetworkImage(false);

        //是否启用DOM Storage API，默认不启用
        webSettings.setDomStorageEnabled(true);

        webSettings.setDefaultTextEncodingName("utf-8");//设置默认文本编码名称
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        webView.setWebChromeClient(new InnerWebChromeClient(progressBar));
        // No opener is passed, so privacy and account links open in a further InnerWebActivity
        // through openWith.
        webView.setWebViewClient(new InnerWebViewClient(tvTitle, new UiModeWebViewClientForActivity()));
        webView.loadUrl(webUrl);
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            ViewParent parent = webView.getParent();
            // The WebView is detached from its parent before destroy(), and its clients are
            // cleared so that no callback reaches this closing activity.
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.stopLoading();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
            // pauseTimers and resumeTimers act on every WebView in the process, so onResume must
            // resume what onPause paused.
            webView.pauseTimers();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
            webView.resumeTimers();
        }
    }
}
