/*
 * Handles offlineHelp pushes by navigating to the offline help page. It reads no parameters and
 * always reports success with no report data.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.firebase.message.route

import android.content.Context
import android.net.Uri
import com.ralbetec.jalnoren.recommend.overseas.base.config.page.PageRouter

class PushRouteRuleOfflineHelp : IPushRouteRule {
    override val key: String = "offlineHelp"
    override val title: String = "小程序离线帮助页"

    override fun route(context: Context, paramsMap: Map<String, String>, moduleCode: String, uri: Uri): Pair<Boolean, Map<String, Any>?> {
        PageRouter.buildPostcard("/offline/help").navigation()
        return Pair(true, null)
    }

    companion object
}
