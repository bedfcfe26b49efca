/*
 * Sits between a WebView and two other WebViewClients. Each callback is first handed to
 * wrappedClient inside a try/catch that reports and swallows its failures, then to delegateClient,
 * or to the WebViewClient defaults when no delegate is set. Return values come from the delegate
 * or the default, except in shouldOverrideUrlLoading, where a true from the wrapped client wins.
 * Both shouldOverrideUrlLoading overloads go through an AspectJ around advice with a closure that
 * leads back to shouldOverrideUrlLoadingInternal through the static AroundBody methods. The
 * join-point static parts those calls need are built when the class is initialised, and invoke
 * lets outside callers fetch either client by key.
 */
package com.ironsource.adqualitysdk.sdk.i;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ironsource.adqualitysdk.sdk.StringFog;
import com.ralbetec.jalnoren.ad.core.hook.HookAdHapProtocolAspect;

import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public final class WrappedWebViewClient extends WebViewClient implements ClientCallbacks, SdkComponent {

    /**
     * These are the static join-point descriptions for the String overload (tjp_0) and the
     * WebResourceRequest overload (tjp_1). They are set once by ajc$preClinit and read on every
     * shouldOverrideUrlLoading call.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;

    static {
        // This runs first among the static initializers, which go in textual order, so both static
        // parts exist before any instance can call shouldOverrideUrlLoading.
        ajc$preClinit();
    }

    /**
     * The tag passed with every error report from this class.
     */
    public static final String TAG = StringFog.decrypt("", "");
    /**
     * These are the keys that invoke compares className against to hand out delegateClient or
     * wrappedClient.
     */
    public static final String DELEGATE_KEY = StringFog.decrypt("", "");
    public static final String WRAPPED_KEY = StringFog.decrypt("", "");

    /**
     * The client whose results are returned. It may be null, in which case the WebViewClient
     * defaults from super are used instead.
     */
    public final WebViewClient delegateClient;

    /**
     * This client is notified first in each forwarding callback. Its return values are ignored
     * except in shouldOverrideUrlLoadingInternal, and anything it throws is reported and
     * swallowed.
     */
    public final WebViewClient wrappedClient;

    public WrappedWebViewClient(final WebViewClient delegateClient, final WebViewClient wrappedClient) {
        this.delegateClient = delegateClient;
        this.wrappedClient = wrappedClient;
    }

    /**
     * Builds the two method-execution static parts with AspectJ's Factory. They differ only in the
     * parameter types of the shouldOverrideUrlLoading overload they describe.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("SourceFile", WrappedWebViewClient.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "shouldOverrideUrlLoading", "com.ironsource.adqualitysdk.sdk.i.P0",
                "android.webkit.WebView:java.lang.String", "arg0:arg1", "", "boolean"), 0);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "shouldOverrideUrlLoading", "com.ironsource.adqualitysdk.sdk.i.P0",
                "android.webkit.WebView:android.webkit.WebResourceRequest", "arg0:arg1", "", "boolean"), 0);
    }

    /**
     * This is the body the String closure runs. It passes false so that the wrapped client's own
     * answer decides whether the delegate is asked.
     */
    static final boolean shouldOverrideUrlStringAroundBody(WrappedWebViewClient client, WebView view, String url, JoinPoint joinPoint) {
        return client.shouldOverrideUrlLoadingInternal(view, url, false);
    }

    /**
     * This is the body the WebResourceRequest closure runs, again passing false.
     */
    static final boolean shouldOverrideUrlRequestAroundBody(WrappedWebViewClient client, WebView view, WebResourceRequest request,
            JoinPoint joinPoint) {
        return client.shouldOverrideUrlLoadingInternal(view, request, false);
    }

    @Override
    public final void doUpdateVisitedHistory(final WebView view, final String url, final boolean isReload) {
        // The callbacks below repeat this pattern. The wrapped client goes first, isolated by a
        // try/catch so its failure cannot stop the delegate, and then the delegate runs, or super
        // when there is none. Exceptions from the delegate are not caught here and reach the
        // caller.
        try {
            wrappedClient.doUpdateVisitedHistory(view, url, isReload);
        } catch (final Throwable e) {
            ErrorReporter.report(TAG, StringFog.decrypt("", ""), e, false);
        }
        if (delegateClient != null) {
            delegateClient.doUpdateVisitedHistory(view, url, isReload);
        } else {
            super.doUpdateVisitedHistory(view, url, isReload);
        }
    }

    @Override
    public final void onFormResubmission(final WebView view, final Message dontResend, final Message resend) {
        try {
            wrappedClient.onFormResubmission(view, dontResend, resend);
        } catch (final Throwable e) {
            ErrorReporter.report(TAG, StringFog.decrypt("", ""), e, false);
        }
        // Unlike most callbacks, the delegate call is guarded here too, but only against Error, so
        // a RuntimeException from the delegate still propagates.
        try {
            if (delegateClient != null) {
                delegateClient.onFormResubmission(view, dontResend, resend);
            } else {
                super.onFormResubmission(view, dontResend, resend);
            }
        } catch (final Error e) {
            ErrorReporter.report(TAG, StringFog.decrypt("", ""), e, false);
        }
    }

    @Override
    public final void onLoadResource(final WebView view, final String url) {
        try {
            wrappedClient.onLoadResource(view, url);
        } catch (final Throwable e) {
            ErrorReporter.report(TAG, StringFog.decrypt("", ""), e, false);
        }
        if (delegateClient != null) {
            delegateClient.onLoadResource(view, url);
        } else {
            super.onLoadResource(view, url);
        }
    }

    @Override
    public final void onPageCommitVisible(final WebView view, final String url) {
        try {
            wrappedClient.onPageCommitVisible(view, url);
        } catch (final Throwable e) {
            ErrorReporter.report(TAG, StringFog.decrypt("", ""), e, false);
        }
        if (delegateClient != null) {
            delegateClient.onPageCommitVisible(view, url);
        } else {
            super.onPageCommitVisible(view, url);
        }
    }

    @Override
    public final void onPageFinished(final WebView view, final String url) {
        try {
            wrappedClient.onPageFinished(view, url);
        } catch (final Throwable e) {
            ErrorReporter.report(TAG, StringFog.decrypt("", ""), e, false);
        }
        if (delegateClient != null) {
            delegateClient.onPageFinished(view, url);
        } else {
            super.onPageFinished(view, url);
        }
    }

    @Override
    public final void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
        try {
            wrappedClient.onPageStarted(view, url, favicon);
        } catch (final Throwable e) {
            ErrorReporter.report(TAG, StringFog.decrypt("", ""), e, false);
        }
        if (delegateClient != null) {
            delegateClient.onPageStarted(view, url, favicon);
        } else {
            super.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public final void onReceivedClientCertRequest(final WebView view, final ClientCertRequest request) {
        try {
            wrappedClient.onReceivedClientCertRequest(view, request);
        } catch (final Throwable e) {
            ErrorReporter.report(TAG, StringFog.decrypt("", ""), e, false);
        }
        // Here the delegate or super call is guarded against every Throwable, so nothing escapes
        // this callback.
        try {
            if (delegateClient != null) {
                delegateClient.onReceivedClientCertRequest(view, request);
            } else {
                super.onReceivedClientCertRequest(view, request);
            }
        } catch (final Throwable e) {
            ErrorReporter.report(TAG, StringFog.decrypt("", ""), e, false);
        }
    }

    @Override
    public final void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
        try {
            wrappedClient.onReceivedError(view, errorCode, description, failingUrl);
        } catch (final Throwable e) {
            ErrorReporter.report(TAG, StringFog.decrypt("", ""), e, false);
        }
        if (delegateClient != null) {
            delegateClient.onReceivedError(view, errorCode, description, failingUrl);
        } else {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    @Override
    public final void onReceivedHttpAuthRequest(final WebView view, final HttpAuthHandler handler, final String host, final String realm) {
        try {
            wrappedClient.onReceivedHttpAuthRequest(view, handler, host, realm);
        } catch (final Throwable e) {
            ErrorReporter.report(TAG, StringFog.decrypt("", ""), e, false);
        }
        if (delegateClient != null) {
            delegateClient.onReceivedHttpAuthRequest(view, handler, host, realm);
        } else {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }
    }

    @Override
    public final void onReceivedHttpError(final WebView view, final WebResourceRequest request, final WebResourceResponse errorResponse) {
        try {
            wrappedClient.onReceivedHttpError(view, request, errorResponse);
        } catch (final Throwable e) {
            ErrorReporter.report(TAG, StringFog.decrypt("", ""), e, false);
        }
        if (delegateClient != null) {
            delegateClient.onReceivedHttpError(view, request, errorResponse);
        } else {
            super.onReceivedHttpError(view, request, errorResponse);
        }
    }

    /**
     * @noinspection deprecation
     */
    @Override
    public final void onReceivedLoginRequest(final WebView view, final String realm, final String account, final String args) {
        try {
            wrappedClient.onReceivedLoginRequest(view, realm, account, args);
        } catch (final Throwable e) {
            ErrorReporter.report(TAG, StringFog.decrypt("", ""), e, false);
        }
        if (delegateClient != null) {
            delegateClient.onReceivedLoginRequest(view, realm, account, args);
        } else {
            super.onReceivedLoginRequest(view, realm, account, args);
        }
    }

    @Override
    public final void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
        try {
            wrappedClient.onReceivedSslError(view, handler, error);
        } catch (final Throwable e) {
            ErrorReporter.report(TAG, StringFog.decrypt("", ""), e, false);
        }
        if (delegateClient != null) {
            delegateClient.onReceivedSslError(view, handler, error);
        } else {
            super.onReceivedSslError(view, handler, error);
        }
    }

    @Override
    public final boolean onRenderProcessGone(final WebView view, final RenderProcessGoneDetail detail) {
        try {
            // The wrapped client's answer is discarded.
            wrappedClient.onRenderProcessGone(view, detail);
        } catch (final Throwable e) {
            ErrorReporter.report(TAG, StringFog.decrypt("", ""), e, false);
        }
        // Without a delegate this returns true without calling super. With one, the delegate's
        // answer is returned, and any exception it throws propagates.
        return delegateClient == null || delegateClient.onRenderProcessGone(view, detail);
    }

    @Override
    public final void onScaleChanged(final WebView view, final float oldScale, final float newScale) {
        try {
            wrappedClient.onScaleChanged(view, oldScale, newScale);
        } catch (final Throwable e) {
            ErrorReporter.report(TAG, StringFog.decrypt("", ""), e, false);
        }
        if (delegateClient != null) {
            delegateClient.onScaleChanged(view, oldScale, newScale);
        } else {
            super.onScaleChanged(view, oldScale, newScale);
        }
    }

    @Override
    public final void onTooManyRedirects(final WebView view, final Message dontResend, final Message resend) {
        try {
            wrappedClient.onTooManyRedirects(view, dontResend, resend);
        } catch (final Throwable e) {
            ErrorReporter.report(TAG, StringFog.decrypt("", ""), e, false);
        }
        if (delegateClient != null) {
            delegateClient.onTooManyRedirects(view, dontResend, resend);
        } else {
            super.onTooManyRedirects(view, dontResend, resend);
        }
    }

    @Override
    public final void onUnhandledKeyEvent(final WebView view, final KeyEvent event) {
        try {
            wrappedClient.onUnhandledKeyEvent(view, event);
        } catch (final Throwable e) {
            ErrorReporter.report(TAG, StringFog.decrypt("", ""), e, false);
        }
        if (delegateClient != null) {
            delegateClient.onUnhandledKeyEvent(view, event);
        } else {
            super.onUnhandledKeyEvent(view, event);
        }
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(final WebView view, final WebResourceRequest request) {
        try {
            // The wrapped client only observes the request. Any response it builds is dropped, and
            // only the delegate's or the default's response is served.
            wrappedClient.shouldInterceptRequest(view, request);
        } catch (final Throwable e) {
            ErrorReporter.report(TAG, StringFog.decrypt("", ""), e, false);
        }
        return delegateClient != null ? delegateClient.shouldInterceptRequest(view, request) : super.shouldInterceptRequest(view, request);
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(final WebView view, final String url) {
        try {
            // The same applies to the String overload: the wrapped result is dropped.
            wrappedClient.shouldInterceptRequest(view, url);
        } catch (final Throwable e) {
            ErrorReporter.report(TAG, StringFog.decrypt("", ""), e, false);
        }
        return delegateClient != null ? delegateClient.shouldInterceptRequest(view, url) : super.shouldInterceptRequest(view, url);
    }

    @Override
    public final boolean shouldOverrideKeyEvent(final WebView view, final KeyEvent event) {
        try {
            // The wrapped result is ignored, so only the delegate or the default decides whether
            // the key event is consumed.
            wrappedClient.shouldOverrideKeyEvent(view, event);
        } catch (final Throwable e) {
            ErrorReporter.report(TAG, StringFog.decrypt("", ""), e, false);
        }
        return delegateClient != null ? delegateClient.shouldOverrideKeyEvent(view, event) : super.shouldOverrideKeyEvent(view, event);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request) {
        // Routed through the ad protocol hook aspect, which proceeds into shouldOverrideUrlLoadingInternal
        try {
            // The array order (this, view, request, join point) is what the closure's run unpacks
            // by index. The join point uses this as both this and target.
            Object[] args = {this, view, request, Factory.makeJP(ajc$tjp_1, this, this, view, request)};
            return HookAdHapProtocolAspect.aspectOf()
                    .aroundWebViewClientShouldOverrideUrlLoadingRequest(new WrappedWebViewClient$AjcClosure3(args)
                    .linkClosureAndJoinPoint(69648));
        } catch (final Throwable thrown) {
            // Any Throwable from the advice is rethrown unchanged, without wrapping, so this
            // method needs no throws clause.
            throw rethrow(thrown);
        }
    }

    /**
     * If the wrapped client returns true, or neverDelegateToWrapped is true, the result is true
     * and the delegate's answer is never used. A delegate that is itself a WrappedWebViewClient is
     * still called with the flag set, so each wrapped client down the chain sees the request. For
     * example, A has delegate B, and B has delegate plain X. A's wrapped client returns true, so
     * B's internal call notifies B's wrapped client and returns true, which is ignored. X is never
     * consulted, and A returns true.
     */
    public final boolean shouldOverrideUrlLoadingInternal(final WebView view, final WebResourceRequest request, final boolean neverDelegateToWrapped) {
        try {
            // The wrapped call is evaluated before the flag. If it throws, the flag is never
            // checked, and control falls through to the delegate even when the flag was true.
            if (wrappedClient.shouldOverrideUrlLoading(view, request) || neverDelegateToWrapped) {
                if (delegateClient instanceof WrappedWebViewClient) {
                    ((WrappedWebViewClient) delegateClient).shouldOverrideUrlLoadingInternal(view, request, true);
                }
                return true;
            }
        } catch (final Throwable e) {
            ErrorReporter.report(TAG, StringFog.decrypt("", ""), e, false);
        }
        // A throwing delegate is reported, and the result falls back to super.
        if (delegateClient != null) {
            try {
                return delegateClient.shouldOverrideUrlLoading(view, request);
            } catch (final Throwable e) {
                ErrorReporter.report(TAG, StringFog.decrypt("", ""), e, false);
            }
        }
        // This is reached when the wrapped client returned false or threw and there is either no
        // delegate or the delegate threw.
        return super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        // Routed through the ad protocol hook aspect, which proceeds into shouldOverrideUrlLoadingInternal
        try {
            // The layout matches the request overload, but the join point is built from tjp_0.
            Object[] args = {this, view, url, Factory.makeJP(ajc$tjp_0, this, this, view, url)};
            return HookAdHapProtocolAspect.aspectOf()
                    .aroundWebViewClientShouldOverrideUrlLoading(new WrappedWebViewClient$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (final Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * The String overload follows the same flow and chain recursion as the request overload above,
     * with one extra condition before the delegate is asked.
     */
    public final boolean shouldOverrideUrlLoadingInternal(final WebView view, final String url, final boolean neverDelegateToWrapped) {
        try {
            if (wrappedClient.shouldOverrideUrlLoading(view, url) || neverDelegateToWrapped) {
                if (delegateClient instanceof WrappedWebViewClient) {
                    ((WrappedWebViewClient) delegateClient).shouldOverrideUrlLoadingInternal(view, url, true);
                }
                return true;
            }
        } catch (final Throwable e) {
            ErrorReporter.report(TAG, StringFog.decrypt("", ""), e, false);
        }
        // A delegate whose class is exactly WebViewClient is skipped in favour of super, so only a
        // subclass is asked. The request overload has no such check.
        if (delegateClient != null && !delegateClient.getClass().equals(WebViewClient.class)) {
            try {
                return delegateClient.shouldOverrideUrlLoading(view, url);
            } catch (final Throwable e) {
                ErrorReporter.report(TAG, StringFog.decrypt("", ""), e, false);
            }
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public final void onReceivedError(final WebView view, final WebResourceRequest request, final WebResourceError error) {
        try {
            wrappedClient.onReceivedError(view, request, error);
        } catch (final Throwable e) {
            ErrorReporter.report(TAG, StringFog.decrypt("", ""), e, false);
        }
        if (delegateClient != null) {
            delegateClient.onReceivedError(view, request, error);
        } else {
            super.onReceivedError(view, request, error);
        }
    }

    @Override
    public final Object invoke(final CallContext callContext, final String className, final ArrayList args, final CallArgs callArgs, final ResultHandler resultHandler) {
        // Exposes the delegate and wrapped clients by key; other keys go to the dispatcher
        try {
            // This is an exact, case-sensitive key match. A null className throws inside the try
            // and ends in the error path below.
            if (className.equals(DELEGATE_KEY)) {
                return delegateClient;
            }
            if (className.equals(WRAPPED_KEY)) {
                return wrappedClient;
            }
            // For any other key the dispatcher runs, but none of its outcome is returned from
            // here, and the method ends with null.
            new CallDispatcher(callContext, resultHandler, TAG, className).dispatch(callContext.getContext());
        } catch (final Exception e) {
            // Failures are logged with a message built around className and then swallowed, so the
            // caller also gets null.
            CallErrorLogger.report(callContext.getContext(),
                    MessageSuffix.append("", "",
                    MessagePrefix.append("", "", new StringBuilder(), className)), e, null);
        }
        return null;
    }

    /**
     * The cast to T is erased, so the original Throwable leaves unwrapped whether it is checked or
     * not. The RuntimeException return type only lets callers write throw rethrow(...) so the
     * compiler sees the path end. This method never returns normally.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
