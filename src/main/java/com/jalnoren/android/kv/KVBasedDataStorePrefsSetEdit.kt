/*
 * Writes one value into mutable preferences, and its type matches the transform block that
 * DataStore's edit takes, so an instance can be passed straight to it. The runtime type of value
 * picks the typed key built from key, using the same branches as the reader class, so a value
 * written here is read back when the reader's default has the same type.
 */
package com.jalnoren.android.kv

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey

/**
 * Stores [value] under [key], choosing the preferences key type from the value's type.
 */
class KVBasedDataStorePrefsSetEdit(private val value: Any, private val key: String) :suspend MutablePreferences.() -> Unit {
    /**
     * Any other type throws IllegalArgumentException inside the edit, so the exception propagates
     * and the edit is not applied.
     */
    override suspend fun invoke(preferences: MutablePreferences) {
        when (value) {
            is Int -> {
                preferences[intPreferencesKey(key)] = value
            }

            is Long -> {
                preferences[longPreferencesKey(key)] = value
            }

            is Float -> {
                preferences[floatPreferencesKey(key)] = value
            }

            is Double -> {
                preferences[doublePreferencesKey(key)] = value
            }

            is Boolean -> {
                preferences[booleanPreferencesKey(key)] = value
            }

            is String -> {
                preferences[stringPreferencesKey(key)] = value
            }

            is Set<*> -> {
                // Only the Set itself is type-checked; its elements are assumed to be Strings, and
                // a set holding other types passes this cast.
                @Suppress("UNCHECKED_CAST")
                preferences[stringSetPreferencesKey(key)] = (value as Set<String>)
            }

            else -> throw IllegalArgumentException(
                "Unsupported data[$value] type: ${Any::class} for DataStore"
            )
        }
    }
}
