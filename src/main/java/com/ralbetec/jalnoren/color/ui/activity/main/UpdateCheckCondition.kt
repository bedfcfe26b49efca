/*
 * A condition that reports an update only when the device is connected. When offline,
 * isUpdateAvailable is never called and the result is false.
 */
package com.ralbetec.jalnoren.color.ui.activity.main

import com.jalnoren.color.utils.KidsNetUtil
import com.jalnoren.service.coloring.api.update.JalnorenUpdatePao
import com.ralbetec.jalnoren.color.ui.popup.PopupChainKt.ConditionResult

/**
 * 是否有更新
 */
internal class UpdateCheckCondition : suspend () -> ConditionResult {
    override suspend fun invoke(): ConditionResult {
        val hasUpdate = KidsNetUtil.isConnected() && JalnorenUpdatePao.isUpdateAvailable()
        return ConditionResult(hasUpdate)
    }
}
