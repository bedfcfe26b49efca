/*
 * Turns a stream of preference snapshots into a stream of one key's values, emitting the default
 * whenever that key is absent.
 */
package com.jalnoren.android.kv

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class KVDataStorePrefAsFlow<T>(private val flow: Flow<Preferences>,private val pref: KVDataStorePref<T>) : Flow<T>{
    override suspend fun collect(collector: FlowCollector<T>) {
        flow.collect {
            collector.emit(it[pref.key] ?: pref.defaultValue)
        }
    }
}
