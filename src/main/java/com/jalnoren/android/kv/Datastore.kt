/*
 * Extension functions that read and write single entries of a DataStore<Preferences>. The typed
 * preferences key is chosen from the runtime type of the default or value passed in, not from V.
 * For example, get("count", 0) builds intPreferencesKey("count"). A read emits the stored value,
 * or the default when the key is missing. A write runs as one edit.
 */
package com.jalnoren.android.kv

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import java.io.IOException

/**
 * 从 DataStore 中读取指定键的值
 *
 * 读取发生 [IOException] 时以空的 Preferences 代替；其他异常继续抛出。
 * 根据默认值的类型自动选择对应的 DataStore PreferencesKey：
 * - Int -> intKey
 * - Long -> longKey
 * - Float -> floatKey
 * - Double -> doubleKey
 * - Boolean -> booleanKey
 * - String -> stringKey
 * - Set<String> -> stringSetKey
 *
 * @param key 要读取的偏好设置键名
 * @param defaultValue 当 key 不存在时使用的默认值
 * @throws IllegalArgumentException 当默认值为不支持的类型时抛出
 */
inline fun <reified V> DataStore<Preferences>.get(key: String, defaultValue: V): Flow<V> =
    data.catch { exception ->
        if (exception is IOException) {
            // An empty Preferences has no keys, so every lookup in the map below misses and the
            // caller's default is emitted; for example, get("count", 5) yields 5 after a read
            // failure.
            val preferences = emptyPreferences()
            // Flow.catch runs only after the upstream has terminated, so this single fallback
            // value is the last emission and the flow then completes rather than failing.
            emit(preferences)
        } else {
            // Rethrowing lets collectors see every error other than IOException unchanged.
            throw exception
        }
    }.map { preferences ->
        when (defaultValue) {
            is Int -> preferences[intPreferencesKey(key)] as V? ?: defaultValue
            is Long -> preferences[longPreferencesKey(key)] as V? ?: defaultValue
            is Float -> preferences[floatPreferencesKey(key)] as V? ?: defaultValue
            is Double -> preferences[doublePreferencesKey(key)] as V? ?: defaultValue
            is Boolean -> preferences[booleanPreferencesKey(key)] as V? ?: defaultValue
            is String -> preferences[stringPreferencesKey(key)] as V? ?: defaultValue
            is Set<*> -> preferences[stringSetPreferencesKey(key)] as V? ?: defaultValue
            else ->
                throw IllegalArgumentException(
                    "Unsupported data[$defaultValue] type: ${V::class} for DataStore",
                )
        }
    }

/**
 * 将值写入 DataStore
 *
 * 该函数根据值的类型自动选择对应的 DataStore PreferencesKey：
 * - Int -> intKey
 * - Long -> longKey
 * - Float -> floatKey
 * - Double -> doubleKey
 * - Boolean -> booleanKey
 * - String -> stringKey
 * - Set<String> -> stringSetKey
 *
 * @param key 存储的键名
 * @param value 要存储的值，仅支持上述类型
 * @throws IllegalArgumentException 当传入不支持的类型时抛出
 */
suspend inline fun <reified V> DataStore<Preferences>.set(key: String, value: V) {
    // edit applies the lambda to a mutable copy and persists it as one transaction; if the else
    // branch throws for an unsupported type, the exception propagates out of edit before anything
    // is stored.
    edit { preferences ->
        when (value) {
            is Int -> preferences[intPreferencesKey(key)] = value
            is Long -> preferences[longPreferencesKey(key)] = value
            is Float -> preferences[floatPreferencesKey(key)] = value
            is Double -> preferences[doublePreferencesKey(key)] = value
            is Boolean -> preferences[booleanPreferencesKey(key)] = value
            is String -> preferences[stringPreferencesKey(key)] = value
            is Set<*> -> @Suppress("UNCHECKED_CAST") preferences[stringSetPreferencesKey(key)] = value as Set<String>
            else ->
                throw IllegalArgumentException(
                    "Unsupported data[$value] type: ${V::class} for DataStore",
                )
        }
    }
}
