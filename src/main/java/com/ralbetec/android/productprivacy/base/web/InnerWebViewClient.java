package com.ralbetec.android.productprivacy.base.web;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ralbetec.android.productprivacy.base.ods.OdsManager;
import com.ralbetec.jalnoren.ad.core.hook.HookAdHapProtocolAspect;

import java.lang.ref.WeakReference;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Web内部页面间跳转的默认WebViewClient，处理了Privacy协议地址，解决了页面源标题空置问题
 */
public class InnerWebViewClient extends WebViewClient {
    private static JoinPoint.StaticPart urlLoadingJoinPoint;
    private final WeakReference titleViewRef;
    private final WebViewClient delegateClient;
    /**
     * The default opener is the two-argument openWith, so resolved pages open in a new
     * InnerWebActivity with an empty title.
     */
    private IInnerHrefOpener hrefOpener = InnerWebActivity::openWith;

    static {
        // Runs once at class load, so urlLoadingJoinPoint is set before any call builds a join
        // point from it.
        initJoinPoints();
    }

    public InnerWebViewClient(TextView titleView, WebViewClient delegateClient) {
        this(titleView, delegateClient, null);
    }

    // 织入切面所需的 shouldOverrideUrlLoading 连接点
    private static void initJoinPoints() {
        Factory factory = new Factory("InnerWebViewClient.java", InnerWebViewClient.class);
        urlLoadingJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "shouldOverrideUrlLoading",
                        "com.ralbetec.android.productprivacy.base.web.InnerWebViewClient",
                        "android.webkit.WebView:java.lang.String", "view:url", "", "boolean"), 83);
    }

    /**
     * Replaces every "Account/", so "/Account/AgreementInfo" becomes "/AccountH5/AgreementInfo"
     * and both path forms are matched below.
     */
    private String toH5Path(String url) {
        return url.replace("Account/", "AccountH5/");
    }

    private String resolveAccountPage(String url) {
        if (url.contains("/Account/AgreementInfo")
                || url.contains(toH5Path("/Account/AgreementInfo"))) {
            return getOdsString(1);
        }
        if (url.contains("/Account/ProductPrivacy")
                || url.contains(toH5Path("/Account/ProductPrivacy"))) {
            return getOdsString(20);
        }
        if (url.contains("/Account/PrivacyOutline")
                || url.contains(toH5Path("/Account/PrivacyOutline"))) {
            return getOdsString(29);
        }
        if (url.contains("/Account/BabyPrivacy") || url.contains(toH5Path("/Account/BabyPrivacy"))) {
            return getOdsString(30);
        }
        if (url.contains("/Account/PersonalInfo") || url.contains(toH5Path("/Account/PersonalInfo"))) {
            return getOdsString(27);
        }
        if (url.contains("/Account/PersonalShareInfo")
                || url.contains(toH5Path("/Account/PersonalShareInfo"))) {
            return getOdsString(28);
        }
        return "";
    }

    private String getOdsString(int type) {
        return OdsManager.getInstance().getArticleUrl(type);
    }

    public InnerWebViewClient(TextView titleView, WebViewClient delegateClient, IInnerHrefOpener hrefOpener) {
        this.titleViewRef = new WeakReference<>(titleView);
        this.delegateClient = delegateClient;
        if (hrefOpener != null) {
            this.hrefOpener = hrefOpener;
        }
    }

    private String parsePrivacyScheme(String url) {
        if (!url.startsWith("privacy://")) {
            return null;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (TextUtils.isDigitsOnly(host)) {
            return getOdsString(Integer.parseInt(host));
        }
        return null;
    }

    private TextView getTitleView() {
        if (titleViewRef == null) {
            return null;
        }
        return (TextView) titleViewRef.get();
    }

    /**
     * Static so the closure can run it on a given client. It tries, in order, the privacy scheme,
     * the Account pages and then an external viewer, and it returns true for every non-empty URL,
     * so this WebView never loads a link itself.
     */
    static final boolean handleOverrideUrl(InnerWebViewClient client, WebView view, String url, JoinPoint joinPoint) {
        if (TextUtils.isEmpty(url)) {
            return client.superShouldOverrideUrlLoading(view, url);
        }
        String privacySchemeUrl = client.parsePrivacyScheme(url);
        if (!TextUtils.isEmpty(privacySchemeUrl)) {
            IInnerHrefOpener hrefOpener = client.hrefOpener;
            if (hrefOpener != null) {
                hrefOpener.open(view.getContext(), privacySchemeUrl);
            }
            // The link counts as handled even with no opener, so it is dropped instead of loaded
            // in place.
            return true;
        }
        String accountPageUrl = client.resolveAccountPage(url);
        if (!TextUtils.isEmpty(accountPageUrl)) {
            IInnerHrefOpener hrefOpener = client.hrefOpener;
            if (hrefOpener != null) {
                hrefOpener.open(view.getContext(), accountPageUrl);
            }
            return true;
        }
        // 其余地址交给系统浏览器打开
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // The view's context may not be an Activity, so the intent starts in a new task; a
            // failure, such as no app for the URL, is only printed.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            view.getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        try {
            // The array order (client, view, URL, join point) must match what
            // InnerWebViewClient$AjcClosure1.run reads from its state.
            Object[] args = {this, view, url, Factory.makeJP(urlLoadingJoinPoint, this, this, view, url)};
            return HookAdHapProtocolAspect.aspectOf()
                    .aroundWebViewClientShouldOverrideUrlLoading(new InnerWebViewClient$AjcClosure1(args)
                            .linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // sneakyThrow rethrows any Throwable from the advice unchanged, checked ones included;
            // its declared return type only lets this line be written as a throw.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (getTitleView() != null) {
            String title = view.getTitle();
            //设置首个有效的标题
            if (!TextUtils.isEmpty(title) && TextUtils.isEmpty(getTitleView().getText())) {
                getTitleView().setText(title);
            }
        }
        // The delegate runs after the title step on every page finish; in InnerWebActivity this is
        // where the Activity styles are injected.
        if (delegateClient != null) {
            delegateClient.onPageFinished(view, url);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Gives the static handleOverrideUrl access to the base implementation.
     */
    private boolean superShouldOverrideUrlLoading(WebView view, String url) {
        return super.shouldOverrideUrlLoading(view, url);
    }
}
