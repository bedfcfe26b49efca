/*
 * Holds a lazily loaded String and mirrors each assignment whose content differs into KidsSpUtil
 * under key, via a task on executeOnMmkvPool.
 */
package com.ralbetec.jalnoren.color.data.sp

import com.jalnoren.color.utils.sp.ISpKey
import com.jalnoren.color.utils.sp.KidsSpUtil
import com.jalnoren.color.utils.sp.LazySpObservableProperty
import com.jalnoren.color.utils.thread.KidsThreadUtil
import kotlin.reflect.KProperty

private class SpKeyColorCachedProperty38(initializer: () -> String, private val key: ISpKey) :
    LazySpObservableProperty<String>(initializer) {
    override fun beforeChange(property: KProperty<*>, oldValue: String, newValue: String): Boolean {
        // "a" to "a" queues no task, "a" to "b" queues put(key, "b"), and every call returns true.
        if (oldValue != newValue) {
            KidsThreadUtil.executeOnMmkvPool(Runnable {
                KidsSpUtil.put(key, newValue)
            }, "cacheValueLazy")
        }
        return true
    }
}
