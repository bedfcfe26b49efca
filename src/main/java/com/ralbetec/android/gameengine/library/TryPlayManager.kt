package com.ralbetec.android.gameengine.library

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.ralbetec.android.base.util.L
import com.ralbetec.android.gameengine.base.tryplay.ITryPlayDialogCallback
import com.ralbetec.android.gameengine.base.tryplay.ITryPlayManager
import com.ralbetec.android.gameengine.base.tryplay.ITryPlayService
import com.ralbetec.android.gameengine.library.activity.BaseParentCheckDialogContainerActivity
import com.ralbetec.android.util.ActivityUtils
import java.util.TimerTask

/**
 * 用于管理试玩弹窗的显示和隐藏
 */
object TryPlayManager : ITryPlayManager {

    private const val MODULE_TAG = "子包游戏--TryPlayManager"

    /**
     * initTryPlay must run before a dialog is launched, or reading this throws.
     */
    private lateinit var parentCheckDialogClass: Class<*>
    private var isTimerRunning = false

    private var elapsedSeconds = 0 // 游戏已运行时间（秒）
    private var trialLimit = 0L // 游戏运行多少秒后标记为已试玩
    private var trialExpired = false // 标记用户是否试玩过
    private var dialogDelayed = false // 用于控制弹窗是否延迟显示
    private var dialogShown = false // 用于记录试玩时间是否已结束
    /**
     * -1 means not yet read. Both this and trialLimit are set only once, on the first initTryPlay
     * with a service, and later calls keep them.
     */
    private var dialogTime: Long = -1 // 试玩弹窗在游戏运行多少秒的时候弹出
    private var gameId = ""

    /**
     * 显示试玩结束弹窗
     */
    private fun launchTrialDialog(activity: Activity) {
        if (!ActivityUtils.isActivityAlive(activity)) {
            // Marks the dialog as deferred so tryShowTrialDialog retries later, even when
            // shouldShowTrialDialog is false.
            dialogDelayed = true
            // 页面不存在了
            L.debugFormat(MODULE_TAG, "当前页面已经关闭，本次不弹出")
            return
        }

        // Unlike the reward manager, this checks the passed activity itself.
        if (activity is BaseParentCheckDialogContainerActivity) {
            dialogDelayed = true
            // 有弹窗了这里不弹出弹窗
            L.debugFormat(MODULE_TAG, "当前有弹窗，延后弹出")
            return
        }

        val tryPlayService = getTryPlayService()

        if (tryPlayService != null && tryPlayService.isTryPlayEnabled()) {
            // 无需展示弹窗
            return
        }

        if (dialogDelayed) {
            L.debugFormat(MODULE_TAG, "弹出延迟结束试玩弹唱")
        }
        // Cleared only once the dialog is actually about to launch.
        dialogDelayed = false

        val it = Intent(activity, parentCheckDialogClass)
        it.putExtra("request_code", 1004)
        it.putExtra("gameId", gameId)
        activity.startActivityForResult(it, 1004)
    }

    /**
     * 开启试玩计时
     */
    override fun startTryPlay() {
        // 检查当前场景是否符合试玩条件
        val tryPlayService = getTryPlayService()
        // Counting starts only while the dialog moment is still ahead. For example, with
        // dialogTime 60 and elapsedSeconds 20 the timer runs on.
        if (tryPlayService != null &&
            !tryPlayService.isTryPlayEnabled() &&
            tryPlayService.isTryPlayOver(gameId) &&
            dialogTime > elapsedSeconds
        ) {
            L.debugFormat(MODULE_TAG, "开始试玩计时")
            // 启动定时器
            isTimerRunning = true
            // The first tick comes after one second, and each tick reposts itself.
            handler.postDelayed(timerTask, 1000)

        }
    }

    override fun isTryPlaying(): Boolean {
        return getTryPlayService()?.isTryPlayOver(gameId) ?: false
    }

    /**
     * 停止试玩
     */
    override fun stopTryPlay() {
        if (isTimerRunning) {
            L.debugFormat(MODULE_TAG, "停止试玩计时")
            isTimerRunning = false
            handler.removeCallbacksAndMessages(null)
        }
    }

    /**
     * 需要显示或有延后的试玩弹窗时显示试玩弹窗
     */
    fun tryShowTrialDialog(activity: Activity): Boolean {
        // A deferred dialog bypasses the normal condition.
        if (!shouldShowTrialDialog() && !dialogDelayed) {
            return false
        }

        launchTrialDialog(activity)
        return true
    }

    /**
     * 初始化试玩信息（游戏id、弹窗类）
     */
    fun initTryPlay(gameId: String, parentCheckDialogContainerActivityClass: Class<*>) {
        this.gameId = gameId
        this.parentCheckDialogClass = parentCheckDialogContainerActivityClass

        // 更新弹窗显示时间和试玩时长
        val tryPlayService = getTryPlayService()
        if (tryPlayService != null) {
            if (dialogTime == -1L) {
                dialogTime = tryPlayService.getTryPlayRemaining(gameId)
            }

            if (trialLimit == 0L) {
                trialLimit = tryPlayService.getTryPlayDuration()
            }
        }
    }

    /**
     * 判断当前是否应该显示试玩弹窗
     */
    fun shouldShowTrialDialog(): Boolean {
        val tryPlayService = getTryPlayService()
        return tryPlayService != null &&
                !tryPlayService.isTryPlayEnabled() &&
                tryPlayService.isTryPlayOver(gameId) &&
                tryPlayService.canTryPlay(gameId) && (dialogShown || (!dialogShown && elapsedSeconds == 0))
    }

    /**
     * 显示试玩弹窗
     */
    fun showTrialPlayDialog(gameId: String, callback: ITryPlayDialogCallback) {
        L.debugFormat(MODULE_TAG, "显示试玩弹窗")
        val tryPlayService = getTryPlayService()
        tryPlayService?.showTryPlayDialog(gameId, callback)
    }

    private val timerTask: Runnable = object : TimerTask() {
        override fun run() {
            elapsedSeconds++
            // 记录当前游戏运行时间（秒）
            L.debugFormat(MODULE_TAG, "试玩计时 = $elapsedSeconds")

            // 达到试玩时长后标记已试玩
            if (elapsedSeconds >= trialLimit && !trialExpired) {
                trialExpired = true
                L.debugFormat(MODULE_TAG, "设置已试玩标志")
                getTryPlayService()?.resetTryPlay(gameId)
            }

            // 试玩弹窗
            if (dialogTime != -1L && elapsedSeconds >= dialogTime) {
                L.debugFormat(MODULE_TAG, "试玩时间结束，显示试玩弹窗")
                dialogShown = true
                // With no top activity, nothing launches and dialogDelayed stays unchanged.
                ActivityUtils.getTopActivity()?.let { launchTrialDialog(it) }

                stopTryPlay()
                return
            }

            // 重新安排定时器
            handler.postDelayed(this, 1000)
        }
    }

    private val handler = Handler(Looper.getMainLooper())

    private fun getTryPlayService(): ITryPlayService? {
        return BBGameEngine.getInstance().tryPlayService
    }
}
