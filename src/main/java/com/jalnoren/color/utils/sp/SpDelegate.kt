/*
 * Builds typed property delegates that load from KidsSpUtil on the first read, keep the value in
 * memory, and write changed values back on the MMKV pool.
 */
package com.jalnoren.color.utils.sp

import com.google.gson.reflect.TypeToken
import com.jalnoren.color.utils.thread.KidsThreadUtil
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * @Desc 委托构造器
 */
object SpDelegate {

    /**
     * 首次读取时从 SP 取值并缓存，之后读内存；值变化时在 MMKV 线程池异步写回。
     */
    inline fun <reified T> cacheValueLazy(spKey: ISpKey): ReadWriteProperty<Any?, T> {
        // The anonymous TypeToken subclass captures T's full generic type, such as List<String>,
        // which is possible because the function is inline with a reified T.
        val type = object : TypeToken<T>() {}.type
        // The initializer runs on every getValue while the cached value is null, so a stored null
        // is read again on each access.
        return object : LazySpObservableProperty<T>({
            @Suppress("UNCHECKED_CAST")
            KidsSpUtil.getTypedByKey(spKey, type) as T
        }) {
            override fun beforeChange(property: KProperty<*>, oldValue: T, newValue: T): Boolean {
                // Equal values skip the write. Returning true means memory is always updated.
                if (oldValue != newValue) {
                    KidsThreadUtil.executeOnMmkvPool(Runnable {
                        KidsSpUtil.put(spKey, newValue as Any)
                    }, "cacheValueLazy")
                }
                return true
            }
        }
    }
}
