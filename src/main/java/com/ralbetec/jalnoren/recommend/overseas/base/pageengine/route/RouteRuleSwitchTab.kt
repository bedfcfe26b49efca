/*
 * Turns a tab-switch route into a RouteSwitchTabEvent that is emitted on a shared flow. First the
 * tab code is mapped to a label. The event is sent only from a lifecycle-owning context, through
 * the flow registered in SharedFlowEvents.events for that event class, or else through a new local
 * flow. The rule itself does not change tabs.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.route

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.ralbetec.android.framework.mvi.SharedFlowEvents
import com.ralbetec.jalnoren.recommend.overseas.base.event.RouteSwitchTabEvent
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * 功能描述：切换tab
 */
internal class RouteRuleSwitchTab : IRouteRule {
    private val routeName = "SwitchToTab"

    override fun route(
        context: Context,
        paramsMap: Map<String, Any?>,
        areaConfig: AreaConfig,
        pageName: String,
        dataTitle: String
    ) {
        // tabCode is required. columnId falls back to an empty string, so the event always carries
        // a non-null column.
        val tabCode = paramsMap["tabCode"] as String? ?: return
        val columnId = paramsMap["columnId"] as String?
        val columnIdVal = columnId ?: ""
        // Maps each known tabCode to a label, so "Index" gives "首页-推荐页". An unknown code such as
        // "Video" returns before any event is built.
        val fromStr = when (tabCode) {
            "BabySee" -> "首页-好看页"
            "BabyStudy" -> "首页-好学页"
            "Index" -> "首页-推荐页"
            "Personality" -> "首页-个性页"
            "SearchPage" -> "首页-搜索页"
            "Setting" -> "首页-设置页"
            else -> return
        }
        // The event goes out only when context is a LifecycleOwner, such as a ComponentActivity.
        // Other contexts produce no event.
        if (context is LifecycleOwner) {
            RouteSwitchTabEvent(
                tabName = fromStr,
                columnId = columnIdVal
            ).let {
                // 取已登记的事件流，没有则临时新建一个（不会登记）
                val flow = SharedFlowEvents.events[RouteSwitchTabEvent::class.java]
                    ?: MutableSharedFlow<RouteSwitchTabEvent>(0, 1, BufferOverflow.DROP_OLDEST)
                // tryEmit does not suspend here, because the fallback flow has a buffer of 1 with
                // DROP_OLDEST. A SharedFlow with no subscribers drops the value, so a freshly
                // built fallback flow delivers it to no one.
                @Suppress("UNCHECKED_CAST")
                (flow as MutableSharedFlow<RouteSwitchTabEvent>).tryEmit(it)
            }
        }
    }

    companion object {

    }

}
