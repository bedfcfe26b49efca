/*
 * Handles babyMiniProgram pushes without navigating anywhere, so the handled flag is false in
 * every case.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.firebase.message.route

import android.content.Context
import android.net.Uri

class PushRouteRuleMiniProgram : IPushRouteRule {
    override val key: String = "babyMiniProgram"
    override val title: String = "自研小程序详情"

    override fun route(context: Context, paramsMap: Map<String, String>, moduleCode: String, uri: Uri): Pair<Boolean, Map<String, Any>?> {
        val appId = paramsMap["appid"] ?: return Pair(false, null)

        val appName = paramsMap["title"]

        // An appid yields an AppID entry for the push reports, even though routing counts as
        // failed.
        return Pair(false, mapOf("AppID" to appId))
    }

    companion object
}
