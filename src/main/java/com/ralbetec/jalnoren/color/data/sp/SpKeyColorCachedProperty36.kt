/*
 * Keeps a lazily loaded Long and persists each changed assignment under key through KidsSpUtil,
 * queued with KidsThreadUtil.executeOnMmkvPool.
 */
package com.ralbetec.jalnoren.color.data.sp

import com.jalnoren.color.utils.sp.ISpKey
import com.jalnoren.color.utils.sp.KidsSpUtil
import com.jalnoren.color.utils.sp.LazySpObservableProperty
import com.jalnoren.color.utils.thread.KidsThreadUtil
import kotlin.reflect.KProperty

private class SpKeyColorCachedProperty36(initializer: () -> Long, private val key: ISpKey) :
    LazySpObservableProperty<Long>(initializer) {
    override fun beforeChange(property: KProperty<*>, oldValue: Long, newValue: Long): Boolean {
        // Old 5 with new 5 queues nothing, while 5 to 6 queues put(key, 6); the method returns
        // true in both cases.
        if (oldValue != newValue) {
            KidsThreadUtil.executeOnMmkvPool(Runnable {
                KidsSpUtil.put(key, newValue)
            }, "cacheValueLazy")
        }
        return true
    }
}
