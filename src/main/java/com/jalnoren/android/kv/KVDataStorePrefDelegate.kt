/*
 * Adapts a KVDataStorePref into a Kotlin property delegate. Reads go straight to the pref's
 * getValue. Each assignment launches a coroutine on this delegate's own Default-dispatcher scope,
 * which calls setValue and prints any exception instead of throwing it.
 */
package com.jalnoren.android.kv

import kotlin.coroutines.CoroutineContext
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * FileName: KVDataStorePrefDelegate
 * Description: [KVDataStorePref] 委托
 */
@Suppress("KDocUnresolvedReference")
class KVDataStorePrefDelegate<T>(private val kvDataStorePref: KVDataStorePref<T>) : ReadWriteProperty<Any,T>, CoroutineScope {


    /**
     * SupervisorJob keeps one failed write from cancelling the scope, so later assignments can
     * still launch.
     */
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    override fun getValue(thisRef: Any, property: KProperty<*>): T {
        return kvDataStorePref.getValue()
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
        launch {
            try {
                kvDataStorePref.setValue(value)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }
}
