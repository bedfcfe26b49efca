/*
 * This delegate starts out null and updates its memory value at once. When a set changes the
 * value, it queues an asynchronous write under spKey on the MMKV pool.
 */
package com.jalnoren.color.utils.sp

import com.jalnoren.color.utils.thread.KidsThreadUtil
import kotlin.reflect.KProperty

/**
 * @Desc 缓存值的属性
 */
class CacheValueLazyProperty protected constructor() :
    LazySpObservableProperty<Any?>(initializer = { null }) {
    // spKey must be assigned before the first set, or the lateinit access throws.
    lateinit var spKey: ISpKey


    override fun beforeChange(property: KProperty<*>, oldValue: Any?, newValue: Any?): Boolean {
        if (oldValue != newValue) {
            val key = spKey
            KidsThreadUtil.executeOnMmkvPool(Runnable {
                KidsSpUtil.put(
                    key,
                    newValue as Any
                )
            }, "cacheValueLazy")
        }
        return true
    }

}
