/*
 * Polls a list of IInterrupter sources ordered by priority and reports the first one that wants to
 * interrupt through OnInterruptCallback. bindPlayer ties polling to a player: playing starts a
 * coroutine that checks once a second on the main thread, and pausing stops it. A hit records
 * currentInterrupter and ends polling until unlockCurrent or a missing checkInterrupt restarts it;
 * setSuspended blocks polling entirely. The most recently constructed manager is also reachable
 * weakly through the companion helpers, and release tears everything down and unregisters from the
 * player.
 */
package com.ralbetec.android.videoplayer.interrupter

import com.ralbetec.android.videoplayer.core.IVideoPlayer
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class InterrupterManager : IInterrupterManager {
    /**
     * Kept sorted by ascending getPriority(), so every scan tries the lowest value first.
     */
    private val interrupters: MutableList<IInterrupter> = mutableListOf()
    private var callback: OnInterruptCallback? = null
    private var currentInterrupter: IInterrupter? = null
    private var interceptor: ((tag: InterrupterTag) -> Unit)? = null

    /**
     * Created on first use; Dispatchers.Main means that polling, shouldInterrupt and onInterrupt
     * all run on the main thread.
     */
    private val intervalScope: CoroutineScope by lazy { CoroutineScope(Dispatchers.Main + Job()) }
    private var intervalJob: Job? = null
    private var player: IVideoPlayer? = null

    /**
     * Key under which this manager's player callbacks are added and later cleared in release.
     */
    private val listenerKey = this.toString()

    private var isSuspend = false

    init {
        // Each new manager replaces the one the companion helpers reach; the weak reference does
        // not keep it alive.
        managerCache = WeakReference(this)
    }

    fun addInterrupters(
        vararg interrupter: IInterrupter
    ): IInterrupterManager {
        interrupters.addAll(interrupter)
        // sortBy is stable, so equal priorities keep their insertion order; e.g. priorities 5, 1,
        // 3 end up as 1, 3, 5.
        if (interrupters.size > 1) {
            interrupters.sortBy { it.getPriority() }
        }
        return this
    }

    /**
     * 拦截逻辑：从第一个拦截器开始检测
     */
    override fun checkInterrupt(): Boolean {
        // Synchronous scan in priority order; a hit records currentInterrupter, notifies the
        // callback and returns true without touching any running poll.
        interrupters.forEach { interrupter ->
            if (interrupter.shouldInterrupt()) {
                currentInterrupter = interrupter
                callback?.onInterrupt(interrupter.getTag())
                return true
            }
        }
        //没有任何拦截逻辑执行后，重新启动定时。
        scheduleInterval()
        return false
    }

    override fun setCallback(callback: OnInterruptCallback): IInterrupterManager {
        this.callback = callback
        return this
    }

    fun isInterrupterTagActive(tag: InterrupterTag): Boolean {
        // If the recorded interrupter no longer wants to interrupt, it is dropped; with nothing
        // recorded, the comparison is against null and yields false.
        if (currentInterrupter?.shouldInterrupt() == false) {
            currentInterrupter = null
            return false
        }
        return currentInterrupter?.getTag() == tag
    }

    /**
     * 设置自动拦截时的操作
     */
    override fun setInterceptor(interceptor: ((tag: InterrupterTag) -> Unit)?) {
        this.interceptor = interceptor
    }

    fun getInterceptor(): ((tag: InterrupterTag) -> Unit)? {
        return interceptor
    }

    /**
     * 绑定对应的播放器，用于播放状态、拦截状态控制.
     * 一个播放器就需要一个Manager
     */
    override fun bindPlayer(player: IVideoPlayer?) {
        this.player = player
        // Binding null only drops the reference, so release clears the old player's callbacks
        // itself before doing so.
        player?.let {
            it.addPlayingCallback(listenerKey) { onPlayerStarted(this) }
            it.addPausedCallback(listenerKey) { onPlayerStopped(this) }
        }
    }

    private fun onPlayerStarted(manager: InterrupterManager) {
        //开始播放后重新启动定时检测
        manager.scheduleInterval()
    }

    private fun onPlayerStopped(manager: InterrupterManager) {
        //播放停止了，需要关闭定时
        manager.stopInterval()
    }

    //启动拦截异步检测
    private fun startInterval() {
        cancelInterval()
        // Cancelling first keeps at most one polling job per manager.
        if (isSuspended() || interrupters.isEmpty()) return
        intervalJob = intervalScope.launch { doIntervalScheduler() }
    }

    //定时任务做轮询扫描和拦截
    fun scheduleInterval() {
        startInterval()
    }

    //取消已存在的定时器
    private fun cancelInterval() {
        intervalJob?.run {
            if (isActive && !isCancelled && !isCompleted) {
                cancel()
            }
        }
    }

    /**
     * 通过定时器的方式来进行监测其他模块的状态，是否要进行暂停
     */
    private suspend fun doIntervalScheduler() {
        // delay can be cancelled, so stopInterval during the wait ends the loop. E.g. an
        // interrupter that turns true 2.5 s after start is reported at the 3 s tick.
        delay(1000L)
        var interrupt = false
        for (interrupter in interrupters) {
            if (interrupter.shouldInterrupt()) {
                currentInterrupter = interrupter
                //拦截到目标后，回调
                callback?.onInterrupt(interrupter.getTag())
                interrupt = true
                break
            }
        }
        // On a hit the job cancels itself; otherwise it checks again after another second.
        if (interrupt) {
            stopInterval()
        } else {
            doIntervalScheduler()
        }
    }

    /**
     * 停止定时检测
     */
    fun stopInterval() {
        cancelInterval()
    }

    fun isSuspended(): Boolean {
        return isSuspend
    }

    /**
     * 暂停计时检查（模拟播放器的暂停机制），防止出现新的拦截任务
     */
    fun setSuspended(isSuspend: Boolean) {
        this.isSuspend = isSuspend
        // Resuming restarts polling only when the bound player reports that it is playing.
        if (isSuspend) {
            stopInterval()
        } else {
            if (player?.isPlaying() == true) {
                scheduleInterval()
            }
        }
    }

    /**
     * 销毁
     */
    fun release() {
        // Polling is cancelled first, so no tick runs against interrupters that are being
        // released.
        cancelInterval()
        interrupters.forEach {
            it.release()
        }
        interrupters.clear()
        callback = null
        setInterceptor(null)
        player?.let {
            // This must come before bindPlayer(null), which drops the player reference needed
            // here.
            it.clearPlayback(listenerKey)
            it.clearCallbacks(listenerKey)
        }
        bindPlayer(null)
    }


    /**
     * 取消拦截操作.
     * 新加任务时需要重新扫描考虑
     */
    fun unlockCurrent() {
        currentInterrupter?.let {
            // The interrupter is unlocked with its own tag, then the interceptor receives that tag
            // to act on it; polling restarts even if nothing was recorded.
            it.unlock(it.getTag())
            getInterceptor()?.invoke(it.getTag())
        }
        currentInterrupter = null
        //重新开始扫描
        scheduleInterval()
    }

    /**
     * 供拦截器取消对应的拦截任务
     */
    fun unlock(tag: InterrupterTag) {
        // Only the first interrupter with an equal tag is unlocked; currentInterrupter and polling
        // are left unchanged.
        interrupters.find { tag == it.getTag() }?.unlock(tag)
    }

    fun getPlayer(): IVideoPlayer? {
        return player
    }

    companion object {
        /**
         * The static helpers act on the last constructed manager while it is still alive;
         * otherwise they return false or do nothing.
         */
        private var managerCache: WeakReference<InterrupterManager>? = null
        fun isInterrupterTagActive(tag: InterrupterTag): Boolean {
            managerCache?.get()?.run {
                return isInterrupterTagActive(tag)
            }
            return false
        }

        fun unlockActive() {
            managerCache?.get()?.run {
                unlockCurrent()
            }
        }
    }
}
