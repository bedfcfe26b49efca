/*
 * Tracks whether the app process is in the foreground by observing ProcessLifecycleOwner. register
 * adds a new observer instance on each call, and the ON_START and ON_STOP handlers write a shared
 * companion flag and log the change.
 */
package com.ralbetec.jalnoren.recommend.overseas.setup

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.ralbetec.android.base.util.L

/**
 * @desc    :前后台监听（应用角度）
 */
class ProcessLifecycleObserver : LifecycleObserver {

    companion object {
        private val TAG = ProcessLifecycleObserver::class.java.simpleName

        /**
         * The flag starts as true before any event arrives, and it is shared by every observer
         * instance.
         */
        private var inForeground: Boolean = true
        fun register(){
            L.errorFormat(TAG,"注册")
            // ON_START arrives when the first activity starts and ON_STOP shortly after the last
            // one stops; each call to register adds another observer, so two calls log every
            // change twice.
            ProcessLifecycleOwner.get().lifecycle.addObserver(ProcessLifecycleObserver())
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onBackground() {
        inForeground = false
        L.errorFormat(TAG,"应用退到后台")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onForeground() {
        inForeground = true
        L.errorFormat(TAG,"应用回到前台")
    }

}
