/*
 * Handles a push that asks the home page to switch tabs. The tabCode parameter is mapped to a tab
 * label, and a RouteSwitchTabEvent carrying that label and a from-push flag is emitted on the
 * shared flow registered for that event class. Routing fails on a missing or unknown code, on a
 * context that is not a LifecycleOwner, or when no flow is registered.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.firebase.message.route

import android.content.Context
import android.net.Uri
import androidx.lifecycle.LifecycleOwner
import com.ralbetec.android.framework.mvi.SharedFlowEvents
import com.ralbetec.jalnoren.recommend.overseas.base.event.RouteSwitchTabEvent
import kotlinx.coroutines.channels.BufferOverflow

/**
 * Home page tab switch routing rule
 */
class PushRouteRuleSwitchTab : IPushRouteRule {

    override val key: String get() = ruleCode
    override val title: String? get() = ruleName

    override fun route(
        context: Context,
        paramsMap: Map<String, String>,
        moduleCode: String,
        uri: Uri
    ): Pair<Boolean, Map<String, String>?> {
        val tabCode = paramsMap["tabCode"] ?: return false to null
        // Only these six codes are accepted; for example tabCode=Setting yields the settings-page
        // label, and any other value ends the route as a failure.
        val tabType = when (tabCode) {
            "Index" -> "首页-推荐页"
            "SearchPage" -> "首页-搜索页"
            "Personality" -> "首页-个性页"
            "BabyStudy" -> "首页-好学页"
            "BabySee" -> "首页-好看页"
            "Setting" -> "首页-设置页"
            else -> return false to null
        }
        if (context !is LifecycleOwner) return false to null
        val event = RouteSwitchTabEvent(
            tabName = tabType,
            isFromPush = true
        )
        // Emit to the registered event flow; without one, routing fails
        val eventFlow = SharedFlowEvents.events[RouteSwitchTabEvent::class.java]
            ?: return false to null
        // The result reflects whether the registered flow accepted the event.
        return eventFlow.tryEmit(event) to null
    }

    companion object {
        private const val ruleCode = "SwitchToTab"
        private const val ruleName = "首页Tab切换路由"
    }
}
