/*
 * Handles the wakeup push code with no action of its own: route ignores every input and reports
 * success without extra data.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.firebase.message.route

import android.content.Context
import android.net.Uri

/**
 * 唤醒应用：不做任何处理
 */
class PushRouteRuleWakeUpApp : IPushRouteRule {

    override val key: String get() = ruleCode
    override val title: String? get() = ruleName

    override fun route(
        context: Context,
        paramsMap: Map<String, String>,
        moduleCode: String,
        uri: Uri
    ): Pair<Boolean, Map<String, String>?> {
        return true to null
    }

    companion object {
        private const val ruleCode = "wakeup"
        private const val ruleName = "首页启动"
    }
}
