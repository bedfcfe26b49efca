/*
 * Collects per-download speed samples from download events that EventBus delivers on a background
 * thread. Each download id maps to a SpeedValue in a shared concurrent map. A WAITING event resets
 * the entry and a STARTED event feeds the current speed into it. A FINISHED, STOPPED or ERROR
 * event stops its timing, records the final state and passes it to speedListener.
 */
package com.ralbetec.jalnoren.recommend.overseas.monitor

import com.ralbetec.jalnoren.android.download.event.DownloadEvent
import com.ralbetec.jalnoren.android.download.state.DownloadState
import java.util.concurrent.ConcurrentHashMap
import kotlin.LazyThreadSafetyMode
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 监听下载的网速
 */
class ConnectNetSpeedMonitor {
    private var downloadSpeedMap: ConcurrentHashMap<Long, SpeedValue>? = ConcurrentHashMap()
    var speedListener: INetSpeedMonitor? = null

    companion object {
        private val sInstance: Lazy<ConnectNetSpeedMonitor> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ConnectNetSpeedMonitor()
        }

        /**
         * Listener that ignores all speed callbacks.
         */
        fun buildMonitorListener(): INetSpeedMonitor {
            return object : INetSpeedMonitor {
                override fun onSpeedUpdate(value: SpeedValue?) {

                }

                override fun onSpeedFinished(value: SpeedValue?) {

                }
            }
        }
    }

    /**
     * ASYNC delivery can run several calls at once on pool threads, which is why the map is
     * concurrent.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun onEvent(event: DownloadEvent?) {
        if (event == null || event.downloadInfo == null) {
            return
        }
        val downloadInfo = event.downloadInfo?: return
        when {
            downloadInfo.state == DownloadState.WAITING -> {
                if (downloadSpeedMap!![downloadInfo.id] != null) {
                    downloadSpeedMap!!.remove(downloadInfo.id)
                }
                // A fresh SpeedValue means a re-queued download starts its timing over.
                downloadSpeedMap!![downloadInfo.id] = SpeedValue()
            }
            downloadInfo.state == DownloadState.STARTED -> {
                var speedValue = downloadSpeedMap!![downloadInfo.id]
                if (speedValue == null) {
                    // A download seen first as STARTED, with no WAITING event, is still tracked.
                    speedValue = SpeedValue()
                    downloadSpeedMap!![downloadInfo.id] = speedValue
                }
                speedValue.updateSpeed(downloadInfo.speed)
            }
            downloadInfo.state == DownloadState.FINISHED || downloadInfo.state == DownloadState.STOPPED || downloadInfo.state == DownloadState.ERROR -> {
                // Ending events for an untracked id return without calling the listener.
                val speedValue = downloadSpeedMap!![downloadInfo.id]?: return
                speedValue.stopTiming()
                speedValue.setDownloadState(downloadInfo.state)
                // The entry stays in the map until the next WAITING event for that id.
                speedListener?.onSpeedFinished(speedValue)
            }
        }
    }
}
