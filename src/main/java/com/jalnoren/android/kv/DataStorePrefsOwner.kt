package com.jalnoren.android.kv

import android.annotation.SuppressLint
import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * 基于 AndroidX DataStore Preferences 的抽象基类
 *
 * 继承时需提供 [kvId] 作为数据存储的唯一标识（即 DataStore 的名称）。
 * 内部通过 [Lazy] 委托创建 [DataStore<Preferences>] 实例。
 *
 * @property kvId 数据存储唯一标识，用于生成 DataStore 的文件名
 */
public abstract class DataStorePrefsOwner(private val kvId: String) : IDataStorePrefsOwner {

    /**
     * The delegate belongs to each instance, so two owners with the same kvId open two DataStores
     * on one file, which DataStore rejects while both are active. Keep one owner per kvId.
     */
    private val Context.prefDataStore: DataStore<Preferences> by preferencesDataStore(kvId)

    /**
     * The context is fixed on first access. Setting appContext afterwards has no effect on this
     * instance.
     */
    override val dataStore: DataStore<Preferences> by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        (appContext ?: reflectAppContext).prefDataStore
    }

    companion object {

        /**
         * 应用上下文，为 null 时使用反射获取的 Application Context
         */
        var appContext: Context? = null
            private set

        /**
         * 延迟获取的全局 Application Context（通过反射）
         */
        private val reflectAppContext: Context by lazy {
            // If reflection throws, nothing is cached, and the next access tries again.
            getApplicationByReflection()
        }

        /**
         * 通过反射获取 Application Context
         *
         * 利用反射调用 ActivityThread.currentActivityThread() 与 getApplication() 获取全局 Application 实例，
         * 用于在没有外部传入 Context 的场景下访问 DataStore。
         *
         * @throws IllegalStateException 反射获取失败或 Application 为 null 时抛出
         */
        @SuppressLint("PrivateApi")
        private fun getApplicationByReflection(): Context =
            try {
                val activityThreadClass = Class.forName("android.app.ActivityThread")
                activityThreadClass
                    .getMethod("currentActivityThread").invoke(null)
                    .let {
                        activityThreadClass
                            .getMethod("getApplication").invoke(it) as Context?
                    } ?: error("You should initialize context first.")
            } catch (e: ReflectiveOperationException) {
                // Lookup and invocation failures are wrapped, so callers see one
                // IllegalStateException type.
                throw IllegalStateException("Reflection failed to get Application context.", e)
            }
    }
}
