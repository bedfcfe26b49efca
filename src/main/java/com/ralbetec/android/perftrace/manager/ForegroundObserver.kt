/*
 * Measures how long the app process stays in the background between visible periods, using
 * elapsedRealtime milliseconds held in companion fields. The app calls onAppAttachBaseContextBegin
 * first, so the first start is measured from process launch, and onAppCreateEnd then adds one
 * shared observer to ProcessLifecycleOwner. Each ON_STOP stamps backgroundTime, and each ON_START
 * stamps foregroundTime and stores the gap in lastBackgroundDuration for the getters.
 */
package com.ralbetec.android.perftrace.manager

import android.os.SystemClock
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner

internal class ForegroundObserver : LifecycleObserver {
    companion object {
        private val TAG = ForegroundObserver::class.java.simpleName

        /**
         * Created once, on first registration.
         */
        private val observer: LifecycleObserver by lazy {
            ForegroundObserver()
        }

        //ms
        private var foregroundTime: Long = -1
        /**
         * -1 marks an unset timestamp, and either one being unset makes the computed duration -1.
         */
        private var backgroundTime: Long = -1
        private var isForeground = false


        /**
         * 后台时间长短  unit ms
         */
        private var lastBackgroundDuration: Long = -1

        fun getLastBackgroundDuration(): Long {
            return lastBackgroundDuration
        }

        fun recordBackgroundTime() {
            backgroundTime = SystemClock.elapsedRealtime()
        }

        /**
         * For example, a stop at 10000 ms and a start at 13500 ms give 3500.
         */
        private fun computeBackgroundDuration(): Long {
            if (-1L == foregroundTime) {
                return -1
            }
            return if (-1L == backgroundTime) {
                -1
            } else foregroundTime - backgroundTime
        }

        /**
         * How long the app stayed in the background before its latest start, in ms; -1 if unknown.
         */
        fun getForegroundTime(): Long {
            return lastBackgroundDuration
        }

        /**
         * The process starts out of sight: the first start measures from here.
         */
        fun onAppAttachBaseContextBegin() {
            recordBackgroundTime()
        }

        /**
         * The process lifecycle is ready once Application.onCreate has run.
         */
        fun onAppCreateEnd() {
            registerObserver()
        }

        /**
         * @Description 注册观察者
         */
        fun registerObserver() {
            ProcessLifecycleOwner.get().lifecycle.addObserver(
                observer
            )
        }

    }


    /**
     * @Description 后台
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onBackground() {
        logMessage("onBackground")
        isForeground = false
        foregroundTime = -1
        backgroundTime = SystemClock.elapsedRealtime()
    }

    /**
     * @Description 前台
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onForeground() {
        logMessage("onForeground")
        //保存后台时间长度
        isForeground = true
        foregroundTime = SystemClock.elapsedRealtime()
        // foregroundTime must be stamped before this call; backgroundTime is cleared afterwards,
        // so a later start with no stop in between yields -1.
        lastBackgroundDuration = computeBackgroundDuration()
        backgroundTime = -1
    }

    private fun logMessage(msg: String) {
        LoggerManager.logError(TAG,msg)
    }
}
