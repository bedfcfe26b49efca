/*
 * Turns an area-info route into a RouteAreaInfoPositionEvent posted on the default EventBus.
 * Whichever subscriber listens acts on it, and the rule itself navigates nowhere.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.route

import android.content.Context
import com.ralbetec.jalnoren.recommend.overseas.base.event.RouteAreaInfoPositionEvent
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig
import org.greenrobot.eventbus.EventBus

/**
 * 功能描述：跳转 专区中的某个专题
 */
internal class RouteRuleAreaInfo : IRouteRule {
    private val routeName = "AreaInfo"

    override fun route(
        context: Context,
        paramsMap: Map<String, Any?>,
        areaConfig: AreaConfig,
        pageName: String,
        dataTitle: String
    ) {
        // Without an AreaID string the call returns and nothing is posted.
        val areaId = paramsMap["AreaID"] as String? ?: return

        // The area id is only handed off here. When subscribers run depends on their EventBus
        // thread mode.
        EventBus.getDefault().post(
            RouteAreaInfoPositionEvent(
                areaId
            )
        )
    }

    companion object {

    }

}
