/*
 * Watches the default network and, optionally, download throughput for a video player. Network
 * gains and losses are debounced by 200 ms and passed to availabilityCallback. A speed job samples
 * TrafficStats once a second and passes KB/s to speedCallback. Unless repeatTimes is
 * Int.MAX_VALUE, register hooks the player so that buffering starts sampling and the playing
 * callback stops it. Call register first and release last; release cancels the coroutine scope
 * that all jobs run on.
 */
package com.ralbetec.android.videoplayer.core.manager

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.TrafficStats
import android.os.RemoteException
import com.ralbetec.android.mediaplayer.base.manager.AbsLogger
import com.ralbetec.android.videoplayer.core.IVideoPlayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class NetworkMonitor(
    private val context: Context,
    private val repeatTimes: Int = 10,
    private var player: IVideoPlayer? = null,
) : ConnectivityManager.NetworkCallback() {
    /**
     * Invoked from the speed job on Dispatchers.Default with the kilobytes received in the last
     * second; it can only be set inside this class.
     */
    internal var speedCallback: (suspend (Double) -> Unit)? = null
        private set
    private val logTag = NetworkMonitor::class.java.simpleName

    // ConnectivityManager instance
    private val connectivityManager: ConnectivityManager? by lazy {
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
    }

    private fun registerNetworkCallback() {
        connectivityManager?.registerDefaultNetworkCallback(this)
    }

    // 协程作用域
    private val coroutineScope by lazy { CoroutineScope(Dispatchers.Default + Job()) }

    private var networkChangeJob: Job? = null

    // 无限次数监听网速
    private val repeatForever = Int.MAX_VALUE == repeatTimes
    /**
     * Keeps startSpeedMonitor from launching a second job while one is running.
     */
    private var speedMonitoring: Boolean = false

    private fun IVideoPlayer.onBufferingChanged(monitor: NetworkMonitor) {
        monitor.startSpeedMonitor()
    }

    private fun IVideoPlayer.onStopped(monitor: NetworkMonitor) {
        // 关闭网速监听
        monitor.stopSpeedMonitor()
    }

    private fun IVideoPlayer.setupPlaybackObservers() {
        if (repeatForever.not()) {
            addBufferingCallback(logTag) { onBufferingChanged(this@NetworkMonitor) }
            addPlayingCallback(logTag) { onStopped(this@NetworkMonitor) }
        }
    }

    private fun registerPlayerCallbacks() {
        player?.setupPlaybackObservers()
    }

    private fun log(content: AbsLogger.MsgBlock) {
        LoggerManager.debug(logTag, content)
    }

    private var speedJob: Job? = null

    internal fun stopSpeedMonitor() {
        speedJob?.let { job ->
            if (job.isActive && job.isCancelled.not() && job.isCompleted.not()) {
                job.cancel()
            }
        }
        speedMonitoring = false
    }

    override fun onAvailable(network: Network) {
        super.onAvailable(network)
        log { "onAvailable, network state changed." }
        dispatchNetworkChange(true)
    }

    override fun onLost(network: Network) {
        super.onLost(network)
        log { "onLost, network state changed." }
        dispatchNetworkChange(false)
    }

    internal fun release() {
        try {
            connectivityManager?.unregisterNetworkCallback(this)
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        player?.removePausedCallback(logTag)
        player?.clearPlayback(logTag)
        player = null
        speedCallback = null
        availabilityCallback = null
        // Cancelling the scope also cancels any pending dispatch or speed job, and later launches
        // on it start already cancelled.
        coroutineScope.cancel()
    }

    var availabilityCallback: ((available: Boolean) -> Unit)? = null

    private fun dispatchNetworkChange(available: Boolean) {
        // Cancelling the pending dispatch delivers only the last change within 200 ms. For
        // example, onLost followed by onAvailable 50 ms later delivers just true.
        if (networkChangeJob?.isActive == true && networkChangeJob?.isCancelled?.not() == true) {
            networkChangeJob?.cancel()
        }
        networkChangeJob = coroutineScope.launch {
            // 设置一个延迟，避免频繁返回结果
            delay(200)
            availabilityCallback?.invoke(available)
        }
    }

    internal fun register() {
        try {
            registerNetworkCallback()
            // Player callbacks are added only if network registration did not throw, because both
            // calls share one try block.
            registerPlayerCallbacks()
        } catch (e: RuntimeException) {
            e.printStackTrace()
        } catch (e: RemoteException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    internal fun startSpeedMonitor() {
        if (speedMonitoring) {
            return
        }
        // 刷新网速
        // 先停掉旧的job，保证只有一个job在运行
        stopSpeedMonitor()
        speedMonitoring = true
        speedJob = coroutineScope.launch {
            var lastTotalRxBytes = TrafficStats.getTotalRxBytes()
            for (i in 0..<repeatTimes) {
                // 计算每秒的网络速度
                delay(1000)
                val currentTotalRxBytes = TrafficStats.getTotalRxBytes()
                // Totals cover the whole device. For example, readings of 1,000,000 then 1,512,000
                // bytes give 512,000 / 1024 = 500.0 KB/s.
                val speed = (currentTotalRxBytes - lastTotalRxBytes) / 1024.0
                lastTotalRxBytes = currentTotalRxBytes
                log { "net speed = $speed" + "KB/s" }
                speedCallback?.invoke(speed) // KB/s
                // 足够的耗时了，就停掉
                if (repeatTimes > i + 1) {
                    continue
                }
                stopSpeedMonitor()
            }
        }
    }

}
