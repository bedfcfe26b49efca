/*
 * Holds a deep link taken from a launch intent and routes it later from the home page.
 * extractDeepLink must run first to store a matching URI string; analysisPushContent then waits
 * 1200 ms on the main thread and passes it to DeeplinkRouterParse. The single pendingDeepLink
 * field is the shared state between the two calls.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.deeplink

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.deeplink.route.DeeplinkRouterParse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 记录打开应用时携带的 deeplink，并在首页延迟进行路由解析
 * **/
object DeepLinkOpenAppManager {

    private var pendingDeepLink: String? = null

    fun analysisPushContent(content:Activity){
        if (TextUtils.isEmpty(pendingDeepLink)) return
        //启动协程，延迟后再处理路由
        BaseApp.appScope.launch(Dispatchers.Main) {
            delay(1200)
            // Checked again because a later extractDeepLink call during the delay may have cleared
            // the link.
            if (TextUtils.isEmpty(pendingDeepLink)) return@launch
            val uri = Uri.parse(pendingDeepLink)
            DeeplinkRouterParse.route(content,uri,"google_deep_link")
            // Cleared only after routing, so a later call does not route the same link twice.
            pendingDeepLink = null
        }
    }

    fun extractDeepLink(intent: Intent?) {
        // Reset first so an intent without a matching link drops any earlier pending one.
        pendingDeepLink = null
        // This is a substring match, so the marker may appear anywhere in the data URI.
        if (intent?.data?.toString()?.contains("deeplink://recommend.overseas.open/main") == true) {
            pendingDeepLink = intent.data?.toString()
        }
    }
}
