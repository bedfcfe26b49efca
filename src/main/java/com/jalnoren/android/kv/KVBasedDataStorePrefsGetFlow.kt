/*
 * Reads one typed value from a stream of preference snapshots and exposes it as a Flow of Any. The
 * runtime type of defaultValue picks which typed preferences key is built from the string key, so
 * one class serves Int, Long, Float, Double, Boolean, String and string-set values. Each snapshot
 * from the source flow yields one emission: the stored value, or defaultValue when the key is
 * absent.
 */
package com.jalnoren.android.kv

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits the stored value for [key], typed by [defaultValue], or [defaultValue] when nothing is stored.
 */
class KVBasedDataStorePrefsGetFlow(
    private val flow: Flow<Preferences>,
    private val defaultValue: Any,
    private val key: String
) : Flow<Any> {
    /**
     * The flow is cold: nothing is read until a collector subscribes, and each subscription
     * collects the source flow again.
     */
    override suspend fun collect(collector: FlowCollector<Any>) {
        // The type check runs for every snapshot, so an unsupported defaultValue type fails only
        // when the first snapshot arrives, and the exception is thrown out of collect.
        flow.collect { preferences ->
            when (defaultValue) {
                is Int -> {
                    // Example: a defaultValue of 0 with key "count" builds
                    // intPreferencesKey("count"); if the snapshot holds nothing under it, 0 is
                    // emitted.
                    val value = preferences[intPreferencesKey(key)] ?: defaultValue
                    collector.emit(value)
                }

                is Long -> {
                    val value = preferences[longPreferencesKey(key)] ?: defaultValue
                    collector.emit(value)
                }

                is Float -> {
                    val value = preferences[floatPreferencesKey(key)] ?: defaultValue
                    collector.emit(value)
                }

                is Double -> {
                    val value = preferences[doublePreferencesKey(key)] ?: defaultValue
                    collector.emit(value)
                }

                is Boolean -> {
                    val value = preferences[booleanPreferencesKey(key)] ?: defaultValue
                    collector.emit(value)
                }

                is String -> {
                    val value = preferences[stringPreferencesKey(key)] ?: defaultValue
                    collector.emit(value)
                }

                is Set<*> -> {
                    // Any Set default selects the string-set key, and its element type is not
                    // checked, so an empty set also works as the default.
                    val value = preferences[stringSetPreferencesKey(key)] ?: defaultValue
                    collector.emit(value)
                }

                else -> throw IllegalArgumentException(
                    "Unsupported data[$defaultValue] type: ${Any::class} for DataStore"
                )
            }
        }

    }

}
