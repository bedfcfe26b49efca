/*
 * Registers a route action in the graft namespace whose handler turns a reward-video result into
 * app events. handleRewardResult reads the boolean data parameter, which defaults to false when
 * absent. It posts an AdEvent for a closed reward ad carrying that result, clears the popup state
 * on KidsRxBus and replies success. registerRoutes must run before the route can be dispatched.
 */
package com.ralbetec.jalnoren.color.util.route

import com.jalnoren.color.utils.log.KidsLogTag
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.color.utils.rxbus.KidsEvent
import com.jalnoren.color.utils.rxbus.KidsRxBus
import com.jalnoren.color.utils.rxbus.event.AdEvent
import com.ralbetec.jalnoren.base.route.BBRoute
import com.ralbetec.jalnoren.base.route.BBRouteRequest
import com.ralbetec.jalnoren.base.route.BBRouteResponse

/**
 * Graft 组件路由表注册
 */
object GraftRouteTable {
    
    /** 注册 Graft 功能组件的路由处理逻辑 */
    fun registerRoutes() {
        // 注册激励视频播放结果回调
        BBRoute.addAction(
            "graft",
            "rewardResult",
            ::handleRewardResult
        )
    }
    
    /**
     * Graft 组件路由回调 - 激励视频播放结果
     * 发送激励视频关闭事件并重置弹窗状态
     */
    fun handleRewardResult(request: BBRouteRequest): BBRouteResponse {
        // 从请求中获取结果标志
        val data = request.getBooleanParam("data", false)
        KidsLogUtil.log(KidsLogTag.Graft, "rewardResult = %s", data)
        // 通过事件总线发送激励视频广告关闭事件
        KidsRxBus.post(AdEvent(AdEvent.Action.Close, AdEvent.Type.Reward, data))
        // 通知当前不再显示弹窗状态
        KidsRxBus.postWithKey(KidsEvent.POPUP_STATE, false)
        // Success is returned whatever the data flag was; the outcome travels only in the posted
        // event.
        return BBRoute.getRequestSuccess()
    }
}
