/*
 * Holds back leaving a game until the game acknowledges a pause, but only for engine type 2; any
 * other type may leave at once. startExitCountdown sets a waiting flag, schedules a timeout on the
 * handler (3000 ms by default) and notifies the game that it will pause. If handleStatusChange
 * sees status "14" while waiting, the timeout is removed and onExit is posted; if the timeout
 * fires first, onResume is called instead. cancelExit ends the cycle permanently, because exited
 * is never cleared afterwards.
 */
package com.ralbetec.android.gameengine.library

import android.os.Handler
import android.os.Looper
import com.ralbetec.jalnoren.engine.EngineCallbackManager

/**
 * 游戏退出辅助类
 *
 * 退出前通知游戏即将暂停，收到游戏状态 "14" 或等待超时后回调。
 */
class GameExitHelper @JvmOverloads constructor(
    private val callback: ExitCallback,
    private val handler: Handler = Handler(Looper.getMainLooper())
) {
    interface ExitCallback {
        /** 收到游戏状态 "14" 后回调 */
        fun onExit()
        /** 等待游戏回应超时后回调 */
        fun onResume()
    }

    private var waitingForExit = false
    private var exited = false

    private val timeoutRunnable = Runnable { onPauseTimeout() }

    /**
     * 开始退出检测，使用默认超时时间
     * @param engineType 引擎类型
     * @return 引擎类型不为 2 时返回 true；否则返回 false，表示正在等待
     */
    fun startExitCheck(engineType: Int): Boolean {
        return startExitCountdown(engineType)
    }

    /**
     * 处理游戏状态变化 — 由游戏上报状态时调用
     *
     * 仅在 status 为 "14" 且正在等待时触发退出。
     *
     * @param engineType 引擎类型
     * @param status 状态值
     * @return 是否消费了该事件
     */
    fun handleStatusChange(engineType: Int, status: String?): Boolean {
        if (engineType != 2) return false
        if (exited) return false
        if (waitingForExit && status == "14") {
            handler.removeCallbacks(timeoutRunnable)
            waitingForExit = false
            // Posted rather than called directly, so onExit runs on the handler's looper, and a
            // cancelExit that lands before it still suppresses it.
            handler.post { onExitTimeout() }
            return true
        }
        return false
    }

    /** 取消退出检测 */
    fun cancelExit() {
        if (exited) return
        exited = true
        waitingForExit = false
        handler.removeCallbacks(timeoutRunnable)
    }

    fun startExitCountdown(engineType: Int, timeoutMs: Long = 3000L): Boolean {
        if (engineType != 2) {
            return true
        }
        // A second call while already waiting returns false without rescheduling, so only one
        // timeout is ever pending.
        if (exited || waitingForExit) return false

        waitingForExit = true
        handler.postDelayed(timeoutRunnable, timeoutMs)

        // 通知游戏即将暂停
        EngineCallbackManager.commonCallback(
            "CommonAction", "WillPauseGame", ""
        )
        return false
    }

    /** 收到游戏状态 "14" 后，未取消时回调退出 */
    private fun onExitTimeout() {
        if (exited) return
        callback.onExit()
    }

    /** 等待超时 — 取消等待并回调 */
    private fun onPauseTimeout() {
        if (!waitingForExit) return
        waitingForExit = false
        callback.onResume()
    }
}
