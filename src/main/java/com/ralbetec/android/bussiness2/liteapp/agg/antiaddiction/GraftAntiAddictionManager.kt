/*
 * Keeps the rest-dialog state for graft games and moves it between hidden, pending and shown.
 * Time-manager callbacks call showRestDialog, handleAntiAddictionDismiss and onLeftTimeReset.
 * showRestDialog opens GraftRestDialogContainerActivity only while GraftActivityHelper reports a
 * resumed activity; otherwise it queues the type until showPendingRestDialog replays it. Every
 * public method returns at once when monitoring is off, and listener stays null until init runs
 * with monitoring on.
 */
package com.ralbetec.android.bussiness2.liteapp.agg.antiaddiction

import android.app.ActivityManager
import android.content.Context
import com.ralbetec.android.antiaddiction.AntiAddictionCheckOperation
import com.ralbetec.android.antiaddiction.IAntiAddictionListener
import com.ralbetec.android.antiaddiction.IAntiAddictionParentCheckListener
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.android.business2.liteapp.base.BbLiteApp
import com.ralbetec.android.business2.liteapp.base.bean.LiteAppBean
import com.ralbetec.android.bussiness2.liteapp.agg.ext.exitGameDelayed
import com.ralbetec.android.bussiness2.liteapp.agg.helper.GraftActivityHelper
import com.ralbetec.android.bussiness2.liteapp.agg.parentcheck.GraftRestDialogContainerActivity
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.android.util.Utils

object GraftAntiAddictionManager {

    // ==================== 状态变量 ====================
    private var restDialogShowing = false
    /**
     * Set when a dialog was requested while no graft activity was resumed. Only one request is
     * held, so a later call overwrites pendingAntiAddictionType.
     */
    private var restDialogPending = false
    private var pendingAntiAddictionType = "ANTI_ADDICTION_OTHER_TYPE"
    private var currentAntiAddictionType = "ANTI_ADDICTION_OTHER_TYPE"

    // ==================== 内部 API ====================
    private val enabledLazy = lazy {
        BbLiteApp.Assists.getAntiAddiction()?.isMonitoring() ?: false
    }

    val isAntiAddictionEnabled: Boolean
        get() = enabledLazy.value

    var listener: IAntiAddictionListener<Any>? = null
        private set

    // ==================== 内部方法 ====================

    fun init(){
        // Without an anti-addiction instance, or with monitoring off, listener is left null and
        // the onEvent call in dismissRestDialog does nothing.
        BbLiteApp.Assists.getAntiAddiction()?.takeIf { it.isMonitoring() }?.let { getAntiAddiction ->
            listener = object : IAntiAddictionListener<Any> {
                override fun onEvent(gameInfoBean: Any?, antiAddictionType: String?) {
                    // Both arguments are ignored; each event reports a time reset for a
                    // LiteAppBean of type 4.
                    getAntiAddiction.getMonitorTimeCallback()?.onTimeReset(
                        (LiteAppBean().apply { type = 4 })
                    )
                }

                override fun onParentCheckRequired(
                    context: Context?,
                    gameInfoBean: Any?,
                    antiAddictionType: String,
                    parentCheckResult: IAntiAddictionParentCheckListener
                ) {
                    // With no time callback, the check passes at once with the same type.
                    if (getAntiAddiction.getMonitorTimeCallback() == null) {
                        parentCheckResult.antiAddictionCheckSuccess(antiAddictionType)
                        return
                    }

                    val liteAppInfo = (LiteAppBean().apply { type = 4 })

                    // Each known type goes to a different time-callback method along with
                    // parentCheckResult. Any other type matches no branch, so parentCheckResult
                    // gets no answer here.
                    when (antiAddictionType) {
                        "ANTI_ADDICTION_LEFT_TIME_TYPE" -> {
                            getAntiAddiction.getMonitorTimeCallback().onTimeStart(
                                liteAppInfo,
                                antiAddictionType,
                                parentCheckResult
                            )
                        }

                        "ANTI_ADDICTION_OTHER_TYPE" -> {
                            getAntiAddiction.getMonitorTimeCallback().onTimeExpired(
                                liteAppInfo,
                                antiAddictionType,
                                parentCheckResult
                            )
                        }

                        "ANTI_ADDICTION_NIGHT_SLEEP_TYPE" -> {
                            getAntiAddiction.getMonitorTimeCallback().onTimeTick(
                                liteAppInfo,
                                antiAddictionType,
                                parentCheckResult
                            )
                        }
                    }
                }
            }
        }
    }

    private fun isGraftActivityResumed(): Boolean {
        return GraftActivityHelper.hasResumedActivity()
    }

    private fun isGraftProcessRunning(): Boolean {
        val am = Utils.getApp().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val processes = am.runningAppProcesses ?: return false
        // The match is by substring, so any process whose name contains graft_main counts; a null
        // process list means not running.
        return processes.any { it.processName.contains("graft_main") }
    }

    private fun dismissRestDialog(antiAddictionType: String) {
        if (!isAntiAddictionEnabled) return
        // Pending is cleared for any type, but the dialog closes only if it is showing with the
        // same type. For example, with a LEFT_TIME dialog shown, an OTHER_TYPE call drops the
        // queue and leaves the dialog open.
        restDialogPending = false
        if (restDialogShowing && antiAddictionType == currentAntiAddictionType) {
            restDialogShowing = false
            listener?.onEvent(null, antiAddictionType)
            ActivityUtils.finishActivity(GraftRestDialogContainerActivity::class.java)
        }
    }
    // ==================== 外部 API ====================

    /**
     * 退出游戏，延迟 200ms 后通知 GraftApp
     */
    fun exitGame(antiAddictionType: String) {
        if (!isAntiAddictionEnabled) return
        // Success is reported first, and the exit is only scheduled afterwards.
        AntiAddictionCheckOperation.getInstance().onCheckSucceeded(antiAddictionType)
        exitGameDelayed()
    }

    /**
     * 结束防沉迷检查并关闭暂停弹窗
     */
    fun stopAntiAddictionCheck(antiAddictionType: String) {
        if (!isAntiAddictionEnabled) return
        AntiAddictionCheckOperation.getInstance().onCheckFailed(antiAddictionType)
        dismissRestDialog(antiAddictionType)
    }

    fun handleAntiAddictionDismiss(antiAddictionType: String) {
        if (!isAntiAddictionEnabled) return
        dismissRestDialog(antiAddictionType)
    }

    /**
     * 通知防沉迷游戏已销毁
     */
    fun onGameDestroyed() {
        if (!isAntiAddictionEnabled) return
        GraftBusinessIpcHelper.onAntiAddictionGameDestroy()
    }

    // ==================== 外部 API ====================

    /**
     * 剩余时间重置时，关闭当前显示的剩余时间弹窗
     */
    fun onLeftTimeReset() {
        if (!isAntiAddictionEnabled) return
        if (restDialogPending) {
            // While pending, a left-time reset clears restDialogShowing and drops the queued
            // left-time dialog, so showPendingRestDialog no longer shows it.
            if ("ANTI_ADDICTION_LEFT_TIME_TYPE" == pendingAntiAddictionType) {
                restDialogShowing = false
                restDialogPending = false
            }
            return
        }
        // Only a shown left-time dialog is closed; a shown other-type or night-sleep dialog stays.
        if (restDialogShowing && "ANTI_ADDICTION_LEFT_TIME_TYPE" == currentAntiAddictionType) {
            dismissRestDialog("ANTI_ADDICTION_LEFT_TIME_TYPE")
        }
    }

    /**
     * 显示暂停弹窗（如果有待显示的弹窗）
     */
    fun showPendingRestDialog() {
        if (!isAntiAddictionEnabled) return
        if (restDialogPending) {
            // The pending flag is cleared only if showRestDialog finds a resumed activity;
            // otherwise the same type stays queued.
            showRestDialog(pendingAntiAddictionType)
        }
    }

    /**
     * 显示暂停弹窗
     */
    fun showRestDialog(antiAddictionType: String) {
        if (!isAntiAddictionEnabled) return
        
        // 检查 GraftApp 主进程是否还在运行
        if (!isGraftProcessRunning()) return
        
        if (isGraftActivityResumed()) {
            // Graft Activity 可见，立即显示
            GraftRestDialogContainerActivity.start(
                BBModuleManager.getContext(), 
                antiAddictionType
            )
            // The pending flag is cleared here so that a queued request is not shown a second
            // time.
            restDialogShowing = true
            currentAntiAddictionType = antiAddictionType
            restDialogPending = false
        } else {
            // Graft Activity 不可见，记录待显示状态
            restDialogPending = true
            // Example: an OTHER_TYPE request followed by a LEFT_TIME request, both while in the
            // background, leaves only LEFT_TIME queued.
            pendingAntiAddictionType = antiAddictionType
        }
    }
}
