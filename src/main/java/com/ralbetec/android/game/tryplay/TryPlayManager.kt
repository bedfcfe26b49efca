/*
 * Counts how many seconds a try-play game has run and, when the limit from the service is reached,
 * marks the game as tried and launches the container activity class given to init to host the
 * try-play dialog. init must run first to load the game ID, container class, available time and
 * threshold. startCountTimer then posts a one-second tick on the main looper, and each tick
 * advances playTime until the limit is reached or stopCountTimer ends it. All of this state lives
 * in this singleton object and is shared by every caller.
 */
package com.ralbetec.android.game.tryplay

import com.ralbetec.android.gameengine.base.tryplay.ITryPlayDialogCallback
import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.ralbetec.android.base.util.L
import com.ralbetec.android.game.BBGame
import com.ralbetec.android.gameengine.library.activity.BaseParentCheckDialogContainerActivity
import com.ralbetec.android.util.ActivityUtils
import java.util.TimerTask

/**
 * 试玩管理类
 *
 */
object TryPlayManager : ITryPlayManager {
    private const val TAG = "自研--TryPlayManager"

    /**
     * 游戏ID
     */
    private var gameId: String = ""

    /**
     * 游戏可试玩的时长
     */
    private var availableTime: Long = -1

    /**
     * 当前游戏试玩时长
     */
    private var playTime = 0

    /**
     * 试玩计时的阀值
     */
    private var thresholdValue: Long = 0

    /**
     * 是否已经记录已试玩
     */
    private var hasSetTried: Boolean = false

    /**
     * 游戏试玩的时间是否已经完成
     */
    private var isTryPlayCompleted: Boolean = false

    /**
     * 处理计时
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * 是否正在计时
     */
    private var isCounting: Boolean = false

    /**
     * 家长验证弹窗容器类
     */
    private var parentCheckDialogContainerActivityClass: Class<*>? = null

    /**
     * 延后显示试玩弹窗成立
     */
    private var hasPendingShowTryPlay = false

    override fun init(
        gameId: String,
        parentCheckDialogContainerActivityClass: Class<*>,
    ) {
        TryPlayManager.gameId = gameId
        this.parentCheckDialogContainerActivityClass = parentCheckDialogContainerActivityClass
        hasSetTried = false
        playTime = 0
        getTryPlayService()?.let { tryPlayService ->
            availableTime = tryPlayService.getAvailableTime(gameId)
            thresholdValue = tryPlayService.getTryPlayThreshold()
        }
    }

    /**
     * 是不是试玩，并且已做过试玩
     *
     * @return 是true
     */
    override fun isNeedShowTryPlayDialog(): Boolean {
        // True only when a service exists, the user is not VIP, the game is configured as try-play
        // and is already marked tried, and either the time limit was reached or no second has been
        // counted yet. For example, a tried game reopened with playTime 0 prompts at once.
        return !(getTryPlayService()?.isVipMember() == true || getTryPlayService()?.isTryPlay(gameId) != true || getTryPlayService()?.isGameTried(gameId) != true) &&
            (isTryPlayCompleted || !isTryPlayCompleted && playTime == 0)
    }

    /**
     * 是不是试玩
     *
     * @param gameId 游戏ID
     * @return 是true
     */
    override fun isTryGame(gameId: String): Boolean {
        // With no service, the game counts as not try-play.
        return getTryPlayService()?.isTryPlay(gameId) ?: return false
    }

    private fun toContainerActivityAndShowTryPlayDialog(activity: Activity) {
        // 容器页已经在顶部，延后显示
        if (ActivityUtils.getTopActivity() is BaseParentCheckDialogContainerActivity) {
            hasPendingShowTryPlay = true
            L.d(TAG, "当前有弹窗，延后弹出")
            return
        }
        // 会员不弹窗
        if (getTryPlayService()?.isVipMember() == true) {
            return
        }

        if (hasPendingShowTryPlay) {
            L.d(TAG, "弹出延迟结束试玩弹唱")
        }
        hasPendingShowTryPlay = false

        // The container is started for result with request code 1003, and that code and the game
        // ID are also put into the intent as extras.
        val intent = Intent(activity, parentCheckDialogContainerActivityClass)
        intent.putExtra("request_code", 1003)
        intent.putExtra("gameId", gameId)
        activity.startActivityForResult(intent, 1003)
    }

    /**
     * 显示试玩弹窗
     *
     * @return 是否显示了试玩弹窗
     */
    override fun checkAndShowTryPlayDialogIfNeed(activity: Activity): Boolean {
        // A pending request from an earlier attempt launches even when isNeedShowTryPlayDialog is
        // false. True is returned even when the launch is deferred or skipped for a VIP.
        if (isNeedShowTryPlayDialog() || hasPendingShowTryPlay) {
            toContainerActivityAndShowTryPlayDialog(activity)
            return true
        }
        return false
    }

    override fun realShowTryPlayDialog(
        gameId: String,
        callback: ITryPlayDialogCallback,
    ) {
        L.d(TAG, "显示试玩弹窗")
        getTryPlayService()?.showTryPlayDialog(gameId, callback)
    }

    /**
     * 开始计时
     */
    override fun startCountTimer() {
        // Counting starts only for non-VIP try-play games with time left. While availableTime is
        // still -1, as when no service was present at init, -1 > playTime fails and nothing is
        // posted.
        if (getTryPlayService()?.isVipMember() != true) {
            if (true == getTryPlayService()?.isTryPlay(gameId) &&
                availableTime > playTime
            ) {
                L.d(TAG, "开始试玩计时")
                isCounting = true
                handler.postDelayed(countTimerTask, 1000)
            }
        }
    }

    /**
     * 停止计时
     */
    override fun stopCountTimer() {
        if (isCounting) {
            L.d(TAG, "停止试玩计时")
            isCounting = false
            // Clears every pending callback on this handler, which in this object only ever
            // receives countTimerTask.
            handler.removeCallbacksAndMessages(null)
        }
    }

    /**
     * 试玩计时任务
     */
    private val countTimerTask: Runnable =
        object : TimerTask() {
            // Runs on the main thread once per second and reposts itself until the limit. With a
            // threshold of 10 and availableTime of 60, tick 10 calls setGameTried once, and tick
            // 60 sets isTryPlayCompleted, opens the dialog over the top activity and stops the
            // timer.
            override fun run() {
                playTime++
                L.d(TAG, "试玩计时 = $playTime")
                // 达到阈值后记为已试玩
                if (playTime >= thresholdValue && !hasSetTried) {
                    hasSetTried = true
                    L.d(TAG, "设置已试玩标志")
                    getTryPlayService()?.setGameTried(gameId)
                }
                if (availableTime != -1L && playTime >= availableTime) {
                    L.d(TAG, "试玩时间结束，显示试玩弹窗")
                    isTryPlayCompleted = true
                    val topActivity = ActivityUtils.getTopActivity()
                    this@TryPlayManager.toContainerActivityAndShowTryPlayDialog(topActivity)
                    this@TryPlayManager.stopCountTimer()
                } else {
                    handler.postDelayed(this, 1000)
                }
            }
        }

    /**
     * The service is fetched from BBGame on every call rather than cached, so each caller handles
     * a null result separately.
     */
    private fun getTryPlayService(): ITryPlayService? {
        return BBGame.getInstance().getTryPlayService()
    }
}
