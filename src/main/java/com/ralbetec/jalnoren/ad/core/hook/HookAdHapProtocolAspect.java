/*
 * Intercepts every WebViewClient.shouldOverrideUrlLoading call, both the String and the
 * WebResourceRequest overloads, and can stop navigation to quick-app style links. On each call the
 * advice reads the shared block flag through isAdHapBlock. When the flag is set and the URL starts
 * with one of four fixed prefixes, it shows a toast, prints a marker stack trace and returns true
 * without running the original method. In every other case it runs the original method and returns
 * its result.
 */
package com.ralbetec.jalnoren.ad.core.hook;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.widget.Toast;

import androidx.annotation.Keep;

import com.ralbetec.android.ipc.annotation.IPCAnnotation;
import com.ralbetec.jalnoren.ad.core.BBAdPlatform;
import com.ralbetec.jalnoren.ad.core.R;
import com.ralbetec.jalnoren.ad.core.bean.GlobalParam;
import com.ralbetec.jalnoren.ad.core.internal.util.log.LogUtil;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
@Keep
public class HookAdHapProtocolAspect {

    /**
     * Reads GlobalParam.isAdHapBlock again on each interception, so a change to the flag applies
     * from the next navigation.
     */
    @IPCAnnotation
    @Keep
    public static boolean isAdHapBlock() {
        return GlobalParam.isAdHapBlock;
    }

    /**
     * The '+' also matches every subclass of WebViewClient, so overrides in any client class woven
     * with this aspect are caught, not just the base method.
     */
    @Pointcut("execution(* android.webkit.WebViewClient+.shouldOverrideUrlLoading(android.webkit.WebView, java.lang.String))")
    public void pointcutWebViewClientShouldOverrideUrlLoading() {

    }

    /**
     * Same match for the overload that receives a WebResourceRequest instead of a plain URL
     * string.
     */
    @Pointcut("execution(* android.webkit.WebViewClient+.shouldOverrideUrlLoading(android.webkit.WebView, android.webkit.WebResourceRequest))")
    public void pointcutWebViewClientShouldOverrideUrlLoadingRequest() {

    }

    @Around("pointcutWebViewClientShouldOverrideUrlLoading()")
    public boolean aroundWebViewClientShouldOverrideUrlLoading(ProceedingJoinPoint joinPoint) throws Throwable {
        // Records whether the original method has been entered; the catch block uses it to tell a
        // failure in this advice from a failure in the original method.
        boolean proceeded = false;
        try {
            boolean block = isAdHapBlock();
            LogUtil.i("HookHap", () -> "==============" + block);
            if (block) {
                String url = "";
                Object[] args = joinPoint.getArgs();
                // args[1] is the URL. A null or missing URL leaves url empty, and the check below
                // then passes the call through unchanged.
                if ((args.length > 1) && (args[1] != null)) {
                    url = (String) args[1];
                }
                String finalUrl = url;
                LogUtil.i("HookHap", () -> "url = " + finalUrl);
                if (TextUtils.isEmpty(url)) {
                    proceeded = true;
                    return (boolean) joinPoint.proceed();
                }
                boolean isHapUrl = url.startsWith("hap://")
                        || url.startsWith("hwpps://")
                        || url.startsWith("hwfastapp://")
                        || url.startsWith("intent://hapjs.org/");
                LogUtil.i("HookHap", () -> "url isHapUrl = " + isHapUrl);
                if (isHapUrl) {
                    Context context = BBAdPlatform.getInstance().getContext();
                    Toast.makeText(context, context.getString(R.string.ad_core_hook_hap_tips), Toast.LENGTH_SHORT).show();
                    new Exception("HookHapProtocol").printStackTrace();
                    // Returning true tells the WebView that navigation was handled, so the link is
                    // not loaded and the intercepted override never runs.
                    return true;
                }
            }
            proceeded = true;
            return (boolean) joinPoint.proceed();
        } catch (Throwable throwable) {
            // Exceptions from the original method are rethrown so it is never run a second time.
            // Only failures in the advice's own steps fall back to a single plain proceed, for
            // example a ClassCastException when args[1] is not a String.
            if (proceeded) {
                throw throwable;
            }
            throwable.printStackTrace();
            return (boolean) joinPoint.proceed();
        }
    }

    @Around("pointcutWebViewClientShouldOverrideUrlLoadingRequest()")
    public boolean aroundWebViewClientShouldOverrideUrlLoadingRequest(ProceedingJoinPoint joinPoint) throws Throwable {
        boolean proceeded = false;
        try {
            boolean block = isAdHapBlock();
            LogUtil.i("HookHap", () -> "======22========" + block);
            if (block) {
                String url = "";
                Object[] args = joinPoint.getArgs();
                // Unlike the String overload, the argument is type-checked, and the URL comes from
                // the request's Uri. A null Uri leaves url empty, so the call passes through.
                if (args.length > 1) {
                    Object arg = args[1];
                    if (arg != null && arg instanceof WebResourceRequest) {
                        Uri intentUrl = ((WebResourceRequest) arg).getUrl();
                        if (intentUrl != null) {
                            url = intentUrl.toString();
                        }
                    }
                }
                String finalUrl = url;
                LogUtil.i("HookHap", () -> "url2 = " + finalUrl);
                if (TextUtils.isEmpty(url)) {
                    proceeded = true;
                    return (boolean) joinPoint.proceed();
                }
                boolean isHapUrl = url.startsWith("hap://")
                        || url.startsWith("hwpps://")
                        || url.startsWith("hwfastapp://")
                        || url.startsWith("intent://hapjs.org/");
                LogUtil.i("HookHap", () -> "url2 isHapUrl = " + isHapUrl);
                if (isHapUrl) {
                    Context context = BBAdPlatform.getInstance().getContext();
                    Toast.makeText(context, context.getString(R.string.ad_core_hook_hap_tips), Toast.LENGTH_SHORT).show();
                    new Exception("HookHapProtocol").printStackTrace();
                    return true;
                }
            }
            proceeded = true;
            return (boolean) joinPoint.proceed();
        } catch (Throwable throwable) {
            if (proceeded) {
                throw throwable;
            }
            throwable.printStackTrace();
            return (boolean) joinPoint.proceed();
        }
    }
}
