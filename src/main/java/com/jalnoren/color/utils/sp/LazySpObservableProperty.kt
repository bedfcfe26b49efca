package com.jalnoren.color.utils.sp

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

abstract class LazySpObservableProperty<V>(private val initializer: () -> V) :
    ReadWriteProperty<Any?, V> {
    private var cachedValue: V? = null

    /**
     * The callback which is called before a change to the property value is attempted.
     * The value of the property hasn't been changed yet, when this callback is invoked.
     * If the callback returns `true` the value of the property is being set to the new value,
     * and if the callback returns `false` the new value is discarded and the property remains its current value.
     */
    protected open fun beforeChange(
        property: KProperty<*>,
        oldValue: V,
        newValue: V
    ): Boolean = true

    /**
     * The callback which is called after the change of the property is made. The value of the property
     * has already been changed when this callback is invoked.
     */
    protected open fun afterChange(property: KProperty<*>, oldValue: V, newValue: V) {}

    override fun getValue(thisRef: Any?, property: KProperty<*>): V {
        if (cachedValue == null) {
            cachedValue = initializer()
        }
        @Suppress("UNCHECKED_CAST")
        return cachedValue as V
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: V) {
        val oldValue = getValue(thisRef, property)
        if (!beforeChange(property, oldValue, value)) {
            return
        }
        cachedValue = value
        afterChange(property, oldValue, value)
    }
}
