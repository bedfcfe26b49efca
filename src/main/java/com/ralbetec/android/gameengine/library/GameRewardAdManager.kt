package com.ralbetec.android.gameengine.library

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import com.ralbetec.android.base.util.L
import com.ralbetec.android.gameengine.base.PackageCoroutine
import com.ralbetec.android.gameengine.base.packagemanager.bean.GameInfoBean
import com.ralbetec.android.gameengine.base.rewardad.IGameRewardAdManager
import com.ralbetec.android.gameengine.base.rewardad.IGameRewardAdService
import com.ralbetec.android.gameengine.base.rewardad.IRewardAdDialogCallback
import com.ralbetec.android.gameengine.library.activity.BaseParentCheckDialogContainerActivity
import com.ralbetec.android.gameengine.library.utils.GameMemberNotifyUtil
import com.ralbetec.android.util.ActivityUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 管理激励广告，及展示激励广告过期弹窗
 */
object GameRewardAdManager : IGameRewardAdManager {

    private const val MODULE_TAG = "子包游戏--GameRewardAdManager"

    /**
     * Must be set through initGameRewardAd before any dialog is launched, or reading it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var parentCheckDialogClass: Class<*>
    private var gameInfo: GameInfoBean<*>? = null
    private var pendingShow = false // 等待显示
    private val handler = Handler(Looper.getMainLooper())

    fun isPending(): Boolean {
        return pendingShow
    }

    /**
     * 初始化激励广告信息（游戏信息、弹窗类）
     */
    fun initGameRewardAd(
        gameInfo: GameInfoBean<*>,
        parentCheckDialogContainerActivityClass: Class<*>
    ) {
        L.debugFormat(MODULE_TAG, "initGameRewardAd")
        this.gameInfo = gameInfo
        this.parentCheckDialogClass = parentCheckDialogContainerActivityClass
    }

    /**
     * 检查权益变化，并通知游戏
     */
    @JvmStatic
    fun notifyGameReward() {
        PackageCoroutine.getScope().launch {
            L.infoFormat(MODULE_TAG, "检查权益变化")
            // Checks twice, 50 ms apart. Each pass that finds a loaded controller calls show and
            // notifies a member change, so this can fire twice.
            repeat(2) {
                delay(50)

                val bbGameFree = BBGameEngine.getInstance()
                val adsService = bbGameFree.adsService
                val rewardAdController = adsService?.rewardAdController
                val gameId = bbGameFree.currentProcessGameInfo?.ident
                if (rewardAdController != null && rewardAdController.isLoaded(gameId)) {
                    L.infoFormat(MODULE_TAG, "通知游戏权益变化")
                    rewardAdController.show(gameId)
                    GameMemberNotifyUtil.notifyMemberChanged()
                }
            }
        }
    }

    /**
     * 重置等待显示状态，满足条件时延迟显示激励过期弹窗
     */
    override fun release() {
        pendingShow = false
        // Clears earlier posts first, so repeated release calls leave at most one scheduled popup.
        cancelScheduledDialog()
        val gameRewardAdService = getRewardAdService() ?: return
        if (!gameRewardAdService.isAvailable() && isVip()) {
            if (gameRewardAdService.getCooldown() > 0) {
                // 激励过期显示，显示弹窗倒计时
                L.debugFormat(MODULE_TAG, "激励过期弹窗倒计时${gameRewardAdService.getCooldown()}s")
                // Cooldown is in seconds, e.g. 3 gives a 3000 ms delay.
                handler.postDelayed({ showRewardPopupOnTop() }, gameRewardAdService.getCooldown() * 1000)
            } else {
                handler.postDelayed({ showRewardPopupAfterDelay() }, 1000L)
            }
        }
    }

    override fun isReady(): Boolean {
        return pendingShow
    }

    /**
     * 满足条件时显示激励过期弹窗
     */
    fun tryShowRewardDialog(currentActivity: Activity): Boolean {
        if (canShowRewardDialog()) {
            showRewardDialog(currentActivity)
            return true
        }
        return false
    }

    /**
     * 是否满足显示激励过期弹窗的条件
     */
    fun canShowRewardDialog(): Boolean {
        val gameRewardAdService = getRewardAdService()
        // The cooldown must be exactly zero. Any pending countdown blocks the dialog.
        return gameRewardAdService != null &&
                !gameRewardAdService.isAvailable() &&
                isVip() &&
                gameRewardAdService.isPlaying()
                &&
                gameRewardAdService.getCooldown() == 0L
    }

    /**
     * 显示激励过期弹窗
     */
    fun showExpiredDialog(gameId: String, callback: IRewardAdDialogCallback) {
        L.debugFormat(MODULE_TAG, "显示激励过期弹窗")
        getRewardAdService()?.showRewardAd(gameId, callback)
    }

    /**
     * 取消计时器
     */
    fun cancelScheduledDialog() {
        // 取消所有 Handler 消息
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * 显示在栈顶
     */
    private fun showRewardPopupOnTop() {
        val topActivity = ActivityUtils.getTopActivity()
        showRewardDialog(topActivity)
    }

    /**
     * 延迟显示
     */
    private fun showRewardPopupAfterDelay() {
        val topActivity = ActivityUtils.getTopActivity()
        showRewardDialog(topActivity)
    }

    private fun showRewardDialog(activity: Activity) {
        if (!ActivityUtils.isActivityAlive(activity)) {
            L.debugFormat(MODULE_TAG, "当前页面已经关闭，本次不弹出")
            // 页面不存在了
            return
        }

        val topActivity = ActivityUtils.getTopActivity()

        // This checks the current top activity, not the argument, so an already open dialog
        // container suppresses this one without setting pendingShow.
        if (topActivity is BaseParentCheckDialogContainerActivity) {
            L.debugFormat(MODULE_TAG, "当前有弹窗，延后弹出")
            // 有弹窗了这里不弹出弹窗
            return
        }

        val gameRewardAdService = getRewardAdService()

        // No dialog while the reward is still available (the service knows no free time).
        if (gameRewardAdService != null && gameRewardAdService.isAvailable()) {
            L.debugFormat(MODULE_TAG, "当前已经是VIP用户，或者还有剩余免费时长")
            return
        }

        // 已经失去免费时间，显示弹窗提示
        if (activity is FragmentActivity) {
            val isResumed = activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
            if (!isResumed) {
                // 当前是后台状态，还不能显示
                L.debugFormat(MODULE_TAG, "当前免费时间内在后台，等待重新进入后显示")
                // Reported by isPending and isReady, and cleared only by release.
                pendingShow = true
                return
            }
        }

        // 显示 全局弹窗
        val intent = Intent(activity, parentCheckDialogClass).apply {
            // 1005 is both the extra and the request code, which tells this dialog apart from the
            // try-play one (1004).
            putExtra("request_code", 1005)
            // Empty when initGameRewardAd has not run.
            putExtra("gameId", gameInfo?.id ?: "")
        }
        activity.startActivityForResult(intent, 1005)
    }

    private fun getRewardAdService(): IGameRewardAdService? {
        return BBGameEngine.getInstance().gameRewardAdService
    }

    private fun isVip(): Boolean {
        // False until gameInfo is set, which blocks every reward dialog.
        return (gameInfo?.isVip == true)
    }
}
