/*
 * Extension helpers that change WebView behaviour only for pages hosted by OwnAdWebViewActivity or
 * a subclass; other pages are left untouched. configureWebView enables scripts, storage, autoplay,
 * third-party cookies and ad registration. openExternalUrl decides whether a clicked link leaves
 * the WebView: links to the current page's host stay inside, other web links open in a Custom Tab,
 * and other schemes go to an ACTION_VIEW intent.
 */
@file:JvmName("OwnAdWebViewActivityKt")

package com.ralbetec.jalnoren.recommend.overseas.ui.webview

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.CookieManager
import android.webkit.WebView
import androidx.browser.customtabs.CustomTabsIntent
import com.google.android.gms.ads.MobileAds
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.android.base.util.L
import com.ralbetec.android.browser.core.IWebView
import java.net.MalformedURLException
import java.net.URI
import java.net.URISyntaxException

/**
 * Does nothing unless ctx is an OwnAdWebViewActivity and the content is an android WebView; a null
 * receiver is skipped too.
 */
fun IWebView?.configureWebView(ctx: Context?) {
    if (ctx !is OwnAdWebViewActivity) {
        return
    }

    (this?.getContent() as? WebView)?.apply {
        settings.apply {
            javaScriptEnabled = true
            useWideViewPort = true
            loadWithOverviewMode = true
            domStorageEnabled = true
            mediaPlaybackRequiresUserGesture = false
        }

        CookieManager.getInstance().setAcceptThirdPartyCookies(this, true)
        isVerticalScrollBarEnabled = false
        isHorizontalScrollBarEnabled = false
        MobileAds.registerWebView(this)
    }
}

fun IWebView.openExternalUrl(
    iWebView: IWebView,
    url: String
): Boolean {
    if (iWebView.getContent().context !is OwnAdWebViewActivity) {
        L.d(OwnAdWebViewActivity.TAG, "No OwnAdWebViewActivity")
        return false
    } else {
        L.d(OwnAdWebViewActivity.TAG, "Is OwnAdWebViewActivity")
    }

    val uri = Uri.parse(url)
    // Links without a host, such as opaque URIs, are never handed off.
    if (uri.host == null) {
        return false
    }

    if (uri.scheme == "http" || uri.scheme == "https") {
        try {
            // If the page has no URL, or its URL can't be made absolute, the catch branches below
            // keep the link in the WebView.
            val currentUrl = (iWebView.getContent() as? WebView)?.url ?: ""
            val currentHost = URI(currentUrl).toURL().host
            if (currentHost == uri.host) {
                return false
            }
        } catch (e: URISyntaxException) {
            return false
        } catch (e: MalformedURLException) {
            return false
        } catch (e: IllegalArgumentException) {
            return false
        }
    }

    if (uri.scheme == "http" || uri.scheme == "https") {
        try {
            val intent = CustomTabsIntent.Builder().build()
            // The launch uses BBModuleManager's context rather than the activity, so a new-task
            // flag is added.
            intent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.launchUrl(BBModuleManager.getContext(), uri)
        } catch (e: Exception) {
            e.printStackTrace()
            L.d(
                OwnAdWebViewActivity.TAG,
                "CustomTabsIntent:" + e.message
            )
        }
    } else {
        // Non-web schemes that carry a host go to whichever app handles ACTION_VIEW; with no
        // handler, the failure is only logged.
        val intent = Intent(Intent.ACTION_VIEW, uri)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            BBModuleManager.getContext().startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            L.d(
                OwnAdWebViewActivity.TAG,
                "Failed to load URL with scheme:" + uri.scheme
            )
        }
    }

    return true
}
