/*
 * Tracks a WebView's page lifecycle and reports page events and URL navigations to the Y0 listener
 * it holds. onPageStarted and onPageFinished toggle the ﾒ and ﾇ flags and seed ｋ with the original
 * URL. Both shouldOverrideUrlLoading overloads hand a closure to HookAdHapProtocolAspect as
 * around-advice, and the woven bodies run when the aspect proceeds. The request body calls the
 * String overload again, so that path meets the aspect twice.
 */
package com.ironsource.adqualitysdk.sdk.i;

import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralbetec.jalnoren.ad.core.hook.HookAdHapProtocolAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public final class W0 extends WebViewClient {
    /**
     * Built once in the static block before any call; each override combines the matching part
     * with its arguments into a fresh join point.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;
    public final Y0 ﻛ;
    public boolean ﾒ = false;
    public boolean ﾇ = false;
    /**
     * Holds the first original URL seen and is set only while null, except that a prefix match
     * overwrites it.
     */
    public String ｋ = null;

    static {
        ajc$preClinit();
    }

    public W0(Y0 listener) {
        this.ﻛ = listener;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("SourceFile", W0.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "shouldOverrideUrlLoading", "com.ironsource.adqualitysdk.sdk.i.W0",
                "android.webkit.WebView:java.lang.String", "arg0:arg1", "", "boolean"), 0);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "shouldOverrideUrlLoading", "com.ironsource.adqualitysdk.sdk.i.W0",
                "android.webkit.WebView:android.webkit.WebResourceRequest", "arg0:arg1", "", "boolean"), 0);
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        ﻛ.ﾒ(view);
        ﾒ = true;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        ﻛ.ﾒ(view);
        ﾒ = false;
        ﾇ = true;
        if (ｋ == null) {
            ｋ = view.getOriginalUrl();
        }
    }

    // Both overloads are routed through the ad hook aspect before the actual handling runs.
    @Override
    public final boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request) {
        try {
            // The element order must match the indices the closure reads: receiver, view, request,
            // join point.
            Object[] args = {this, view, request, Factory.makeJP(ajc$tjp_1, this, this, view, request)};
            return HookAdHapProtocolAspect.aspectOf()
                    .aroundWebViewClientShouldOverrideUrlLoadingRequest(new W0$AjcClosure3(args)
                    .linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // rethrow$ throws any Throwable unchanged, checked ones included, without declaring
            // it.
            throw rethrow$(thrown);
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(final WebView view, String url) {
        try {
            Object[] args = {this, view, url, Factory.makeJP(ajc$tjp_0, this, this, view, url)};
            return HookAdHapProtocolAspect.aspectOf()
                    .aroundWebViewClientShouldOverrideUrlLoading(new W0$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    static final boolean shouldOverrideUrlLoading_aroundBody0(W0 client, WebView view, String url, JoinPoint joinPoint) {
        // A URL starting with the listener's ﾒ string is consumed: the text after the prefix goes
        // to the listener, and returning true stops the WebView from loading it.
        if (url.startsWith(client.ﻛ.ﾒ)) {
            client.ｋ = view.getOriginalUrl();
            String data = url.substring(client.ﻛ.ﾒ.length());
            Y0 listener = client.ﻛ;
            listener.ﾒ(view, listener.ﾒ, data);
            return true;
        }
        if (client.ｋ == null) {
            client.ｋ = view.getOriginalUrl();
        }
        // This counts as a redirect when a page started after one had finished, or when the view's
        // original URL differs from ｋ. For example, after onPageStarted, onPageFinished and
        // onPageStarted again, both flags are true.
        boolean externalUrlRedirect = (client.ﾒ && client.ﾇ) ||
                (
                        view.getOriginalUrl() != null && client.ｋ != null && !view.getOriginalUrl().equals(client.ｋ)
                );
        client.ﻛ.ﾒ(view, url, externalUrlRedirect);
        // Resetting the flags means a later override counts as a redirect only if another page
        // start occurs first. Returning false lets the WebView load the URL.
        client.ﾇ = true;
        client.ﾒ = false;
        return false;
    }

    static final boolean shouldOverrideUrlLoading_aroundBody2(W0 client, WebView view, WebResourceRequest request,
            JoinPoint joinPoint) {
        // This calls the public String overload, not its woven body, so the aspect advises the
        // call again.
        return client.shouldOverrideUrlLoading(view, request.getUrl().toString());
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
