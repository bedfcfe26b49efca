/*
 * Routes a push to the history page by building a postcard for its path and navigating to it, with
 * a bundle that marks the visit as coming from a push message; no parameters are read, and success
 * is always reported with no extra data.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.firebase.message.route

import android.content.Context
import android.net.Uri
import androidx.core.os.bundleOf
import com.ralbetec.jalnoren.recommend.overseas.base.config.page.PageRouter

/**
 * 最近播放（历史记录页）路由规则
 */
class PushRouteRuleRecentPlay : IPushRouteRule {

    override val key: String get() = ruleCode
    override val title: String? get() = ruleName

    override fun route(
        context: Context,
        paramsMap: Map<String, String>,
        moduleCode: String,
        uri: Uri
    ): Pair<Boolean, Map<String, String>?> {
        PageRouter
            .buildPostcard("/recorder/history")
            .with(bundleOf("from" to true, "from_str" to "推送消息"))
            .navigation()
        return true to null
    }

    companion object {
        private const val ruleCode = "RecentPlay"
        private const val ruleName = "视频历史记录页"
    }
}
