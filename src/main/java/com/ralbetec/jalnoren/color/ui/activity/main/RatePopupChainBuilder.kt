/*
 * Decides whether the rate popup shows by combining a configured start-count threshold with stored
 * preferences. evaluate reads the start count and the shown flag through KidsSpUtil inside
 * getSupervisorContext. createPopup always returns a new RatePopup.
 */
package com.ralbetec.jalnoren.color.ui.activity.main

import com.jalnoren.color.app.inithelper.config.ConfigInitHelper
import com.jalnoren.color.utils.KidsAppUtil
import com.jalnoren.color.utils.KidsNetUtil
import com.jalnoren.color.utils.sp.KidsSpUtil
import com.jalnoren.color.utils.sp.getSupervisorContext
import com.jalnoren.color.utils.sp.key.SpKey
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopup
import com.google.gson.reflect.TypeToken
import com.ralbetec.jalnoren.color.ui.popup.PopupChainKt.ConditionResult
import com.ralbetec.jalnoren.color.ui.popup.PopupChainKt.XPopupBuilder
import com.ralbetec.jalnoren.color.ui.popup.RatePopup
import kotlinx.coroutines.withContext

/**
 * 请求评论弹窗Builder
 */
internal class RatePopupChainBuilder(private val activity: ColorMainActivity) : XPopupBuilder() {

    override suspend fun evaluate(): ConditionResult {
        val showCount = ConfigInitHelper.getInstance().getDevelopConfig().getShowRateAppStartCount()
        // When offline, the stored count is never read and this condition is false. When online,
        // it passes once the count reaches showCount: with showCount 3, a count of 3 passes and 2
        // fails.
        val topAppCountCondition = if (KidsNetUtil.isConnected()) {
            val count = withContext(getSupervisorContext()) {
                KidsSpUtil.getTypedByKey<Int>(SpKey.AppStartCount, object :
                    TypeToken<Int>() {}.getType())
            }
            // The !! throws if no start count is stored.
            count!! >= showCount
        } else {
            false
        }
        val ratePopupShown = withContext(getSupervisorContext()) {
            KidsSpUtil.getTypedByKey<Boolean>(SpKey.RatePopupShown, object :
                TypeToken<Boolean>() {}.getType())
        }!!
        // In a debug build with TestDebug set, the popup can show again after RatePopupShown is
        // true, but the count condition must still hold.
        val isTestDebug = KidsAppUtil.isDebug() && KidsSpUtil.get(SpKey.TestDebug) as Boolean
        // 判断条件满足
        return ConditionResult(topAppCountCondition && (!ratePopupShown || isTestDebug))
    }

    override fun createPopup(conditionResult: ConditionResult): BaseXPopup {
        return RatePopup(activity)
    }
}
