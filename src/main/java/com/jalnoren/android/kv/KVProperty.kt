/*
 * Property delegate that holds no value itself. A read passes the property name to getter, and a
 * write passes a name and value pair to setter, so the property name serves as the storage key.
 */
package com.jalnoren.android.kv

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * key-value 属性代理
 */
class KVProperty<V>(
    private val getter: (name: String) -> V,
    private val setter: (value: Pair<String, V>) -> Unit
) : ReadWriteProperty<IKVOwner, V> {

    override fun getValue(thisRef: IKVOwner, property: KProperty<*>): V {
        return getter(property.name)
    }

    override fun setValue(thisRef: IKVOwner, property: KProperty<*>, value: V) {
        setter(property.name to value)
    }

}
