/*
 * Base for video screens that reports viewing sessions to the game engine and interrupts playback
 * with a parent check when anti-addiction events arrive. onResume records the start time and sends
 * message 5100, and onPause reports the elapsed time and sends 5101. Start, stop, pause and resume
 * are also forwarded to the VideoActivityLifeCycleManager listener. A ShowAntiAddictionEvent
 * starts a parent check for result with request code 1000, and if the screen is not started or
 * resumed the request is held and retried in onResume. Result code 1000 counts as failure and
 * closes the task, while a HideAntiAddictionEvent closes an open check.
 */
package com.ralbetec.android.protocolagent.video

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import androidx.lifecycle.Lifecycle

import com.ralbetec.android.gameengine.base.business.ifs.IGameEngine
import com.ralbetec.android.gameengine.base.component.BaseLocaleActivity
import com.ralbetec.android.gameengine.base.engine.BBGameEngineHelper
import com.ralbetec.android.gameengine.base.event.AntiAddictionFailEvent
import com.ralbetec.android.gameengine.base.event.HideAntiAddictionEvent
import com.ralbetec.android.gameengine.base.event.ShowAntiAddictionEvent
import com.ralbetec.android.gameengine.base.ipc.createMessage
import com.ralbetec.android.gameengine.base.ipc.createStringBundle
import com.ralbetec.android.gameengine.library.activity.ParentCheckOneActivity
import com.ralbetec.android.gameengine.library.activity.ParentCheckTwoActivity
import com.ralbetec.android.gameengine.library.activity.ParentCheckZeroActivity
import com.ralbetec.android.util.ProcessUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 描述：视频基类
 */
abstract class BaseVideoActivity : BaseLocaleActivity() {
    /**
     * Set when a check was requested while the screen was not started or resumed, and onResume
     * replays it with pendingAntiAddictionType.
     */
    private var pendingParentCheck = false
    private var pendingAntiAddictionType: String? = null
    private var antiAddictionType: String? = null
    /**
     * True from launch until a result for code 1000 arrives or the check is dismissed, and guards
     * against opening a second check.
     */
    private var parentCheckLaunched: Boolean = false
    /**
     * Set in onResume and read by onPause to compute the session length.
     */
    private var resumeTimeMillis = 0L

    /**
     * 防沉迷验证失败处理
     */
    private fun handleAntiAddictionFail() {
        // Does nothing once the screen is finishing or destroyed, so a late result neither resends
        // the messages nor posts the event again.
        if (isDestroyed || isFinishing) {
            return
        }
        // With an engine present, message 5104 is sent, then 6002 carrying the current game id
        // under gameId, with an empty id when no game info is available.
        val gameEngine = BBGameEngineHelper.getGameEngine()
        if (gameEngine != null) {
            gameEngine.sendMsgToServer(createMessage(5104), null)
            val msg6002 = createMessage(6002)
            val currentProcessGameInfo = gameEngine.getCurrentProcessGameInfo()
            var id: String? = currentProcessGameInfo?.id
            if (id == null) {
                id = ""
            }
            msg6002.data = createStringBundle("gameId", id)
            gameEngine.sendMsgToServer(msg6002, null)
        }
        // The task is closed and AntiAddictionFailEvent is posted even when no engine is present.
        finishAndRemoveTask()
        EventBus.getDefault().post(AntiAddictionFailEvent())
    }


    /**
     * 根据当前进程选择对应的家长验证页面
     */
    private fun getParentCheckClass(): Class<*> {
        // Picks the check screen by the first match in the order game0, game1, game2, and a null
        // or empty name or no match falls back to ParentCheckZeroActivity. For example, a process
        // name containing package_game1 yields ParentCheckOneActivity.
        val processName: String? = ProcessUtils.getCurrentProcessName()
        if (!TextUtils.isEmpty(processName)) {
            if (processName!!.contains("package_game0")) {
                return ParentCheckZeroActivity::class.java
            }
            if (processName.contains("package_game1")) {
                return ParentCheckOneActivity::class.java
            }
            if (processName.contains("package_game2")) {
                return ParentCheckTwoActivity::class.java
            }
        }
        return ParentCheckZeroActivity::class.java
    }

    /**
     * 通过事件bus  关闭验证
     */
    private fun dismissParentCheck(type: String) {
        // A pending request is dropped in every case, but the listener is notified and the check
        // activity closed only when one was launched.
        pendingParentCheck = false
        if (parentCheckLaunched) {
            val gameEngine = BBGameEngineHelper.getGameEngine()
            gameEngine?.getAntiAddictionListener()?.onEvent(gameEngine.getCurrentProcessGameInfo(), type)
            // Request code 1000 matches the code used when requestParentCheck starts the check.
            finishActivity(1000)
            parentCheckLaunched = false
        }
    }

    /**
     * 统计游戏运行时间
     */
    private fun reportPlayTime() {
        val gameEngine = BBGameEngineHelper.getGameEngine()
        if (gameEngine != null) {
            val currentProcessGameInfo = gameEngine.getCurrentProcessGameInfo()
            if (currentProcessGameInfo != null) {
                // Duration is pause time minus resume time: resumed at 10,000 ms and paused at
                // 70,000 ms reports start 10,000 and duration 60,000.
                val pausePlayTime = System.currentTimeMillis()
                gameEngine.eventPortPlayTime(
                    currentProcessGameInfo,
                    resumeTimeMillis,
                    pausePlayTime - resumeTimeMillis
                )
            }
        }
    }


    /**
     * 开启防沉迷弹窗
     */
    private fun startParentCheck(bundle: Bundle?, requestCode: Int) {
        // The flag is set before starting, so a second request arriving before the result is
        // ignored.
        if (parentCheckLaunched) {
            return
        }
        parentCheckLaunched = true
        val intent = Intent(this, getParentCheckClass())
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        // The request code is also put into the extras so the check screen receives it alongside
        // antiAddictionType.
        intent.putExtra("requestCode", requestCode)
        startActivityForResult(intent, requestCode)
    }


    /**
     * 检测防沉迷
     */
    private fun requestParentCheck(type: String) {
        if (parentCheckLaunched) return
        // Launching happens only while STARTED or RESUMED. In other states the type is saved and
        // the launch is deferred to onResume.
        if (lifecycle.currentState != Lifecycle.State.STARTED && lifecycle.currentState != Lifecycle.State.RESUMED) {
            pendingParentCheck = true
            pendingAntiAddictionType = type
        } else {
            pendingParentCheck = false
            antiAddictionType = type
            startParentCheck(createStringBundle("antiAddictionType", type), 1000)
        }
    }

    private fun sendOnResumeMessage() {
        val gameEngine: IGameEngine? = BBGameEngineHelper.getGameEngine()
        gameEngine?.sendMsgToServer(createMessage(5100), null)
    }

    private fun sendOnPauseMessage() {
        val gameEngine: IGameEngine? = BBGameEngineHelper.getGameEngine()
        gameEngine?.sendMsgToServer(createMessage(5101), null)
    }

    /**
     * EventBus delivers on the main thread, so the lifecycle check and activity launch run there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showParentCheck(event: ShowAntiAddictionEvent) {
        requestParentCheck(event.antiAddictionType)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun hideParentCheck(event: HideAntiAddictionEvent) {
        dismissParentCheck(event.antiAddictionType)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result for code 1000 frees the launch guard, and a result code of 1000 is treated as
        // a failed check.
        if (requestCode == 1000) {
            parentCheckLaunched = false
            if (resultCode == 1000) {
                handleAntiAddictionFail()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered until onDestroy, so events also arrive while paused or stopped, which is why
        // requestParentCheck defers them.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onPause() {
        super.onPause()
        // Play time is reported before the pause message, using resumeTimeMillis from the last
        // onResume.
        reportPlayTime()
        sendOnPauseMessage()
        VideoActivityLifeCycleManager.getInstance().getListener().onPause()
    }

    override fun onResume() {
        super.onResume()
        resumeTimeMillis = System.currentTimeMillis()
        sendOnResumeMessage()
        VideoActivityLifeCycleManager.getInstance().getListener().onResume()
        // Replays a check that arrived while the screen was not started or resumed.
        val pendingType = pendingAntiAddictionType
        if (pendingParentCheck && pendingType != null) {
            requestParentCheck(pendingType)
        }
    }

    override fun onStart() {
        super.onStart()
        // The listener receives the concrete subclass name, not BaseVideoActivity.
        VideoActivityLifeCycleManager.getInstance().getListener().onStart(this.javaClass.name)
    }

    override fun onStop() {
        super.onStop()
        VideoActivityLifeCycleManager.getInstance().getListener().onStop(this.javaClass.name)
    }
}
