/*
 * Holds a lazily loaded Boolean and mirrors each changed assignment into KidsSpUtil under key,
 * using a task given to executeOnMmkvPool.
 */
package com.ralbetec.jalnoren.color.data.sp

import com.jalnoren.color.utils.sp.ISpKey
import com.jalnoren.color.utils.sp.KidsSpUtil
import com.jalnoren.color.utils.sp.LazySpObservableProperty
import com.jalnoren.color.utils.thread.KidsThreadUtil
import kotlin.reflect.KProperty

private class SpKeyColorCachedProperty30(initializer: () -> Boolean, private val key: ISpKey) :
    LazySpObservableProperty<Boolean>(initializer) {
    override fun beforeChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean): Boolean {
        // A repeated value queues no task; a flip such as true to false queues put(key, false).
        // True is returned for every call.
        if (oldValue != newValue) {
            KidsThreadUtil.executeOnMmkvPool(Runnable {
                KidsSpUtil.put(key, newValue)
            }, "cacheValueLazy")
        }
        return true
    }
}
