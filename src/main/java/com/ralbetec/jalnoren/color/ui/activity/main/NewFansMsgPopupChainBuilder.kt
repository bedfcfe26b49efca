/*
 * Gates the new-fans message popup on three checks in order: connectivity, the activity's
 * isLikeEnabled switch and a view-model request. It stops at the first check that fails. On
 * success, the NewFansMsgResp travels as the ConditionResult extra, and createPopup casts it back
 * to build NewFansMsgPopup.
 */
package com.ralbetec.jalnoren.color.ui.activity.main

import com.jalnoren.color.utils.KidsNetUtil
import com.jalnoren.color.utils.log.KidsLogTag
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopup
import com.ralbetec.jalnoren.color.api.resp.NewFansMsgResp
import com.ralbetec.jalnoren.color.ui.popup.PopupChainKt.ConditionResult
import com.ralbetec.jalnoren.color.ui.popup.PopupChainKt.XPopupBuilder
import com.ralbetec.jalnoren.color.ui.popup.message.NewFansMsgPopup

/**
 * 新粉丝消息 弹窗Builder
 */
internal class NewFansMsgPopupChainBuilder(private val activity: ColorMainActivity) : XPopupBuilder() {

    override suspend fun evaluate(): ConditionResult {
        // 判断网络
        val isNetworkConnected = KidsNetUtil.isConnected()
        if (!isNetworkConnected) {
            return ConditionResult(false)
        }
        // 检测配置开关
        if (!activity.isLikeEnabled) {
            KidsLogUtil.log(KidsLogTag.Community, "新粉丝弹窗，配置未开启")
            return ConditionResult(false)
        }
        // 请求接口
        val resp = activity.viewModel.requestNewFansMsg() ?: return ConditionResult(false)
        // This line is reached only when requestNewFansMsg returned non-null, so extra is never
        // null here.
        return ConditionResult(true, resp)
    }

    override fun createPopup(conditionResult: ConditionResult): BaseXPopup? {
        (conditionResult.extra as? NewFansMsgResp)?.let {
            return NewFansMsgPopup(activity, it)
        }
        // Returns null when extra is missing or not a NewFansMsgResp, so no popup is built.
        return null
    }
}
