/*
 * Keeps a lazily loaded ArrayList<String> and persists each changed assignment under key through
 * KidsSpUtil, queued with KidsThreadUtil.executeOnMmkvPool.
 */
package com.ralbetec.jalnoren.color.data.sp

import com.jalnoren.color.utils.sp.ISpKey
import com.jalnoren.color.utils.sp.KidsSpUtil
import com.jalnoren.color.utils.sp.LazySpObservableProperty
import com.jalnoren.color.utils.thread.KidsThreadUtil
import kotlin.reflect.KProperty

private class SpKeyColorCachedProperty12(initializer: () -> ArrayList<String>, private val key: ISpKey) :
    LazySpObservableProperty<ArrayList<String>>(initializer) {
    override fun beforeChange(property: KProperty<*>, oldValue: ArrayList<String>, newValue: ArrayList<String>): Boolean {
        // The != check compares list contents, so [a] over [a], or the same mutated instance
        // assigned back, queues no write; true is returned regardless.
        if (oldValue != newValue) {
            KidsThreadUtil.executeOnMmkvPool(Runnable {
                KidsSpUtil.put(key, newValue)
            }, "cacheValueLazy")
        }
        return true
    }
}
