/*
 * LiveData that delivers each value at most once: setValue raises a pending flag, and the wrapped
 * observer forwards a value only if it clears that flag.
 */
package com.ralbetec.android.gameengine.base.mvi

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * liveData的value只能push最新的值，SingleLiveEvents如果不需要保留历史事件，需要用此类
 */
class SingleLiveEvent<T> : MutableLiveData<T>() {

    private val pending = AtomicBoolean(false)

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, Observer {
            // Once one observer has consumed the flag, other observers and later re-subscriptions
            // get nothing for the same value.
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(it)
            }
        })
    }

    @MainThread
    override fun setValue(t: T?) {
        pending.set(true)
        super.setValue(t)
    }

}
