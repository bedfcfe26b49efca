/*
 * Wraps one typed key of a preferences DataStore together with its default value, giving a
 * blocking read and a suspending write. The flow class in this package reads the same key and
 * defaultValue fields to stream updates.
 */
package com.jalnoren.android.kv

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking

class KVDataStorePref<T>(
    internal val dataStore: DataStore<Preferences>,
    internal val key: Preferences.Key<T>,
    internal val defaultValue: T
) {
    fun getValue(): T {
        // Blocks the calling thread; falls back to the default on a missing value or any error.
        return runBlocking {
            try {
                // Only the first snapshot is taken, so this reads the current value and then stops
                // collecting.
                dataStore.data
                    .map {
                        it[key]
                    }
                    .firstOrNull() ?: defaultValue
            } catch (e: Exception) {
                e.printStackTrace()
                defaultValue
            }
        }
    }

    suspend fun setValue(value: T) {
        // edit suspends until the new value has been written.
        dataStore.edit {
            it[key] = value
        }
    }
}
