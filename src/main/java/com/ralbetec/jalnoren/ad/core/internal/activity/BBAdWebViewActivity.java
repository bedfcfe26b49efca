/*
 * Full-screen activity that shows one web page from the "url" extra in a WebView it builds in
 * code. The "params" extra is exposed to page script as AndroidService.getExtras(). Links whose
 * scheme does not start with "http" are handed to other apps as ACTION_VIEW intents instead of
 * being loaded. Certificate errors bring up a dialog listing each flagged problem, where the user
 * either continues or closes the page. onDestroy removes the script bridge and destroys the
 * WebView.
 */
package com.ralbetec.jalnoren.ad.core.internal.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralbetec.jalnoren.ad.core.BBAdPlatform;
import com.ralbetec.jalnoren.ad.core.R;
import com.ralbetec.jalnoren.ad.core.common.ThreadHelper;

public class BBAdWebViewActivity extends Activity {

    /**
     * Page address and opaque extras string, both copied from the launching intent in onCreate;
     * either stays null when its extra is absent.
     */
    String url;
    String params;
    WebView mWebView;

    /**
     * When true, certificate errors are accepted with no dialog; it starts false.
     */
    boolean mHandlerProceed = false;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start this screen. A failure in
     * startActivity is printed and swallowed, so the caller gets no signal.
     */
    public static void openWeb(Context context, String url, String params) {
        try {
            Intent it = new Intent();
            it.putExtra("url", url);
            it.putExtra("params", params);
            it.setClass(context, BBAdWebViewActivity.class);
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(it);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens one of two fixed agreement pages, chosen by the ad config's debug flag, and passes
     * params through unchanged.
     */
    public static void showPermissionPage(Context context, String params) {
        String url;
        if (BBAdPlatform.getInstance().getAdConfig().isDebug()) {
            url = "https://agreement.example/OssFileCache/resources/agreement_template/PA202212160001.html";
        } else {
            url = "https://agreement.example/OssFileCache/resources/agreement_template/PA202308130001.html";
        }
        openWeb(context, url, params);
    }

    /**
     * Callable from page script because this activity is registered as "AndroidService"; may
     * return null.
     */
    @JavascriptInterface
    public String getExtras() {
        return params;
    }

    /**
     * Suffix for the user agent made of a space, the package name, "Leo/" and the versionCode. For
     * example, package com.demo at version 12 gives " com.demoLeo/12". It returns an empty string
     * if the lookup fails, leaving the agent unchanged.
     */
    public String getWebViewUserAgent() {
        try {
            PackageInfo mPackageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            return " " + mPackageInfo.packageName + "Leo/" + mPackageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private void initWebView() {
        WebSettings settings = mWebView.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // File access is turned off while JavaScript is on, so pages cannot read local files
        // through file: URLs.
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setSavePassword(false);
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(false);
        settings.setLoadWithOverviewMode(true);
        settings.setTextZoom(100);
        settings.setUserAgentString(settings.getUserAgentString() + getWebViewUserAgent());
        settings.setMediaPlaybackRequiresUserGesture(false);
        // Drops bridge objects that some older system WebViews register by themselves, leaving
        // AndroidService as the only Java object added here for script.
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        mWebView.removeJavascriptInterface("accessibility");
        mWebView.removeJavascriptInterface("accessibilityTraversal");
        // Exposes this activity's @JavascriptInterface methods, which here means getExtras, to
        // every page loaded in this WebView.
        mWebView.addJavascriptInterface(this, "AndroidService");
        initWebClient();
    }

    private void initWebClient() {
        mWebView.setWebViewClient(new WebViewClient() {
            // 拦截链接
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!url.startsWith("http") && !url.startsWith("https")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                return false;
            }

            // 证书错误时询问用户是否继续访问
            @Override
            public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
                try {
                    if (mHandlerProceed) {
                        handler.proceed();
                    } else {
                        // Message is a base line followed by one " - " line per flagged error
                        // type. For example, an untrusted and expired certificate adds two lines.
                        final StringBuilder builder = new StringBuilder();
                        builder.append(getStrResourceFrom(BBAdWebViewActivity.this, R.string.ad_core_webview_ssl_error_dialog_content));
                        builder.append("\n\n");

                        if (error.hasError(SslError.SSL_UNTRUSTED)) {
                            builder.append(" - ");
                            builder.append(getStrResourceFrom(BBAdWebViewActivity.this, R.string.ad_core_webview_ssl_error_dialog_type_untrusted));
                            builder.append("\n");
                        }
                        if (error.hasError(SslError.SSL_IDMISMATCH)) {
                            builder.append(" - ");
                            builder.append(getStrResourceFrom(BBAdWebViewActivity.this, R.string.ad_core_webview_ssl_error_dialog_type_idmismatch));
                            builder.append("\n");
                        }
                        if (error.hasError(SslError.SSL_EXPIRED)) {
                            builder.append(" - ");
                            builder.append(getStrResourceFrom(BBAdWebViewActivity.this, R.string.ad_core_webview_ssl_error_dialog_type_expired));
                            builder.append("\n");
                        }
                        if (error.hasError(SslError.SSL_NOTYETVALID)) {
                            builder.append(" - ");
                            builder.append(getStrResourceFrom(BBAdWebViewActivity.this, R.string.ad_core_webview_ssl_error_dialog_type_notyetvalid));
                            builder.append("\n");
                        }

                        if (error.hasError(SslError.SSL_DATE_INVALID)) {
                            builder.append(" - ");
                            builder.append(getStrResourceFrom(BBAdWebViewActivity.this, R.string.ad_core_webview_ssl_error_dialog_type_date_invalid));
                            builder.append("\n");
                        }

                        if (error.hasError(SslError.SSL_INVALID)) {
                            builder.append(" - ");
                            builder.append(getStrResourceFrom(BBAdWebViewActivity.this, R.string.ad_core_webview_ssl_error_dialog_type_invalid));
                            builder.append("\n");
                        }

                        // The dialog is built on the UI thread, and the handler stays pending
                        // until a button is pressed. Continue calls proceed; cancel calls cancel
                        // and closes the activity.
                        ThreadHelper.postUiThread(() -> {
                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(BBAdWebViewActivity.this);
                            // Dismissing with back or an outside tap runs neither button listener,
                            // so neither proceed nor cancel is called on the handler.
                            dialogBuilder.setCancelable(true);
                            dialogBuilder.setIcon(android.R.drawable.ic_dialog_info);
                            dialogBuilder.setTitle(getStrResourceFrom(BBAdWebViewActivity.this, R.string.ad_core_webview_ssl_error_dialog_title));
                            dialogBuilder.setMessage(builder.toString());
                            dialogBuilder.setInverseBackgroundForced(true);
                            dialogBuilder.setPositiveButton(getStrResourceFrom(BBAdWebViewActivity.this, R.string.ad_core_webview_ssl_error_dialog_continue), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // 继续访问
                                    dialog.dismiss();
                                    handler.proceed();

                                }
                            });
                            dialogBuilder.setNegativeButton(getStrResourceFrom(BBAdWebViewActivity.this, R.string.ad_core_webview_ssl_error_dialog_cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // 手动关闭
                                    dialog.dismiss();
                                    handler.cancel();
                                    finish();
                                }
                            });
                            dialogBuilder.create().show();
                        });
                    }
                } catch (Exception e) {
                    // Any failure while building the message or posting the dialog closes the page
                    // instead of leaving the error unanswered.
                    e.printStackTrace();
                    finish();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, or the window feature cannot be requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        mWebView = new WebView(this);
        ViewGroup.LayoutParams mLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mWebView.setLayoutParams(mLayoutParams);
        setContentView(mWebView);
        Intent intent = getIntent();
        // With no intent the url stays null, and loadUrl below receives null.
        if (intent != null) {
            url = intent.getStringExtra("url");
            params = intent.getStringExtra("params");
        }
        // Settings, the script bridge and the client are installed before loadUrl so that the
        // first page already sees them.
        initWebView();
        mWebView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        // The WebView is detached from its parent before destroy, and the bridge is removed first
        // so script cannot reach the finishing activity.
        if (mWebView != null) {
            mWebView.removeJavascriptInterface("AndroidService");
            if (mWebView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            }
            mWebView.destroy();
        }
        super.onDestroy();
    }


    /**
     * Static route used from the anonymous client and dialog listeners. The text is read through
     * the platform's context rather than this activity's own resources.
     */
    static String getStrResourceFrom(BBAdWebViewActivity activity, int id) {
        return activity.getStrResource(id);
    }

    private String getStrResource(int id) {
        return BBAdPlatform.getInstance().getContext().getString(id);
    }
}
