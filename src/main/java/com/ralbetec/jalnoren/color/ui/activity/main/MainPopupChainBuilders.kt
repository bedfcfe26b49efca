/*
 * Supplies the steps of the main page's launch popup chain; in each PopupBuilder, evaluate decides
 * whether the step applies and show acts on it. The game bind step only records a pending guide
 * when online, untriggered and unbound. The notice and password steps always evaluate to false,
 * and the update step delegates to UpdateCheckCondition and ShowUpdateDialogAction.
 */
package com.ralbetec.jalnoren.color.ui.activity.main

import com.jalnoren.color.managers.UserManager
import com.jalnoren.color.utils.KidsNetUtil
import com.ralbetec.jalnoren.color.ui.popup.PopupChainKt.ConditionResult
import com.ralbetec.jalnoren.color.ui.popup.PopupChainKt.PopupBuilder

/**
 * 启动弹窗链的各环节
 */

/**
 * 游戏绑定引导：未触发且未绑定时标记为待引导（UserManager.getGameBindGuide：0 未触发，1 待引导，2 已引导），
 * 页面 onResume 时据此发起一次 Play 游戏登录
 */
internal fun gameBindGuidePopupBuilder(activity: ColorMainActivity): PopupBuilder = object : PopupBuilder() {
    override suspend fun evaluate(): ConditionResult =
        ConditionResult(KidsNetUtil.isConnected() && UserManager.getGameBindGuide() == 0 && !UserManager.isBoundPlayer())

    override suspend fun show(conditionResult: ConditionResult) {
        // Only the flag changes here and nothing is shown; the value 1 makes evaluate false on
        // later launches.
        UserManager.setGameBindGuide(1)
    }
}

/**
 * 版本更新：有更新时弹出更新对话框
 */
internal fun colorGameChainCondition(): suspend () -> ConditionResult = UpdateCheckCondition()

internal fun colorGameChainBuilder(): () -> Unit = ShowUpdateDialogAction

/**
 * 公告弹窗：本模块没有公告的数据与布局，不展示
 */
internal fun sweepNoticePopupBuilder(activity: ColorMainActivity): PopupBuilder = object : PopupBuilder() {
    override suspend fun evaluate(): ConditionResult = ConditionResult(false)

    override suspend fun show(conditionResult: ConditionResult) {}
}

/**
 * 密码弹窗：本模块没有密码的数据与布局，不展示
 */
internal fun passwordPopupBuilder(activity: ColorMainActivity): PopupBuilder = object : PopupBuilder() {
    override suspend fun evaluate(): ConditionResult = ConditionResult(false)

    override suspend fun show(conditionResult: ConditionResult) {}
}
