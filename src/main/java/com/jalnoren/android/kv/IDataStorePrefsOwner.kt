package com.jalnoren.android.kv

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.flow.firstOrNull

/**
 * 基于 AndroidX DataStore Preferences 的数据存储接口
 *
 * 继承 [IKVOwner]，提供基于 Preferences DataStore 的数据持久化抽象：
 * - [dataStore]：底层的 [DataStore<Preferences>] 实例
 * - [containsKey]：检查指定 key 是否存在
 * - [clearAll]：清空所有数据
 */
public interface IDataStorePrefsOwner : IKVOwner {
    /** 底层的 DataStore 实例，用于实际的数据存取操作 */
    val dataStore: DataStore<Preferences>

    /**
     * 检查指定 key 是否存在
     *
     * @param key 要检查的 Preferences key
     * @return true 表示该 key 存在，false 表示不存在
     */
    public suspend fun <T> containsKey(key: Preferences.Key<T>): Boolean {
        // Takes one snapshot and stops collecting. The result is null only if the flow completes
        // without emitting.
        val prefs: Preferences? = dataStore.data.firstOrNull()
        return prefs != null && prefs.contains(key)
    }

    /**
     * 清空所有 Preferences 中的数据
     */
    public suspend fun clearAll() {
        // Runs as one atomic edit and suspends until it is written. Removes every key in this
        // DataStore file only.
        dataStore.edit { it.clear() }
    }
}
