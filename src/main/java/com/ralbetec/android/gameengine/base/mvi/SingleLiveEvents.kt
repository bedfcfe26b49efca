/*
 * LiveData of lists that publishes every list set since the last delivery, flattened in order, and
 * forwards it once.
 */
package com.ralbetec.android.gameengine.base.mvi

import androidx.annotation.MainThread
import androidx.annotation.RestrictTo
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 通过重写setValue来实现，在liveData的value中push历史事件。
 *
 * 对原有liveData,SingleLiveEvent进行了重写，相较于SingleLiveEvent多了历史的事件保存功能，需要根据使用场景选择不同的类进行使用。
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
class SingleLiveEvents<T> : MutableLiveData<List<T>>() {
    private val pending = AtomicBoolean(false)
    private val values = mutableListOf<List<T>>()
    override fun setValue(t: List<T>?) {
        pending.set(true)
        if (t != null) {
            values.add(t)
        }
        // Calling setValue([a]) and then setValue([b, c]) before any delivery publishes [a, b, c].
        // A null argument adds nothing but still republishes the stored lists.
        super.setValue(values.flatten())
    }

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in List<T>>) {
        super.observe(owner, Observer {
            if (pending.compareAndSet(true, false)) {
                // Delivery empties the store, and without an observer that consumes values, the
                // stored lists keep piling up.
                values.clear()
                observer.onChanged(it)
            }
        })
    }
}
