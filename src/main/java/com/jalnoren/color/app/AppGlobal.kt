/*
 * Holds process-wide settings in memory, keyed by KeyTypes objects, along with a soft-cached theme
 * icon and shared StateFlows. Reads go through getValueOrDefault, which returns the key's declared
 * default when nothing was put under it. A second map stores per-type values under a string built
 * from a UniqueKeyValue prefix plus an extra key. getUnlockMillis reads that map to turn an unlock
 * duration in minutes into milliseconds. Both maps are ConcurrentHashMaps, so single reads and
 * writes may come from different threads without outside locking.
 */
package com.jalnoren.color.app

import android.graphics.drawable.Drawable
import java.lang.ref.SoftReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * App 全局数据 KV 存储和取值逻辑封装对象
 *
 *
 *
 * 需要禁止外部初始化
 */
internal object AppGlobal {
    /**
     * A soft reference lets the drawable be reclaimed under memory pressure; themeIcon then
     * returns null until setThemeIcon is called again.
     */
    private var themeIconCache: SoftReference<Drawable>? = null
    /**
     * KeyTypes defines no equals, so lookups match by instance: two separate BooleanValue(false)
     * keys are distinct, and a value is found only through the same key object, such as a field of
     * Keys.
     */
    private val valueMap: MutableMap<KeyTypes<*>, Any?> = ConcurrentHashMap()
    /**
     * Keyed by prefix plus extra key; for example, adUnlockMinutes with type "brush" becomes
     * "ad_config_unlock_minutes_brush".
     */
    private val uniqueValueMap: MutableMap<String, Any?> = ConcurrentHashMap()
    /**
     * Starts false and holds only the latest value; any code in the module can set it, and
     * StateFlow collectors may skip intermediate values.
     */
    @JvmField
    val adLoadedFlow: MutableStateFlow<Boolean> = MutableStateFlow(false)
    @JvmField
    val interstitialLoadedFlow: MutableStateFlow<Boolean> = MutableStateFlow(false)

    /** Whether the palette shows the brush pens locked (PaletteLayout sets and follows it). */
    @JvmField
    val showBrushPenLock: MutableStateFlow<Boolean> = MutableStateFlow(false)
    private var emptyStateMap: Map<*, *> = emptyMap<Any, Any>()
    private val themeIconFlow: MutableStateFlow<Any?> = MutableStateFlow(null)
    /**
     * 获取指定类型的数据
     *
     * @param key 数据类型
     */
    @JvmStatic
    fun getValue(key: KeyTypes<*>): Any? {
        // Untyped form of get; an unset key yields the key's declared default.
        return getValueOrDefault(key)
    }

    /**
     * 从 KV 中获取给定类型值
     *
     * @param key          数据 KV Key
     * @param defaultValue 未获取到时默认值
     */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T> getValueOrDefault(key: KeyTypes<T>, defaultValue: Any? = key.getValue()): T {
        // T is erased, so the cast checks nothing here; a value of another type put under this key
        // fails only where the caller uses it as T.
        return valueMap.getOrElse(key) { defaultValue } as T
    }

    /**
     * 获取给定 Key 的值，未设置时为 Key 的默认值
     */
    @JvmStatic
    fun <T> get(key: KeyTypes<T>): T = getValueOrDefault(key)

    /**
     * A null or empty type uses defaultUnlockMinutes, which is 15 unless replaced, giving 15 ×
     * 60000 = 900000 ms. Any other type reads its own entry in uniqueValueMap and falls back to
     * the current defaultUnlockMinutes.
     */
    @JvmStatic
    fun getUnlockMillis(type: String?): Long {
        if (type == null || type.isEmpty()) {
            return TimeUnit.MINUTES.toMillis((getValueOrDefault(Keys.defaultUnlockMinutes) as Number).toLong())
        }
        val unlockMinutes = getUniqueValue(Keys.adUnlockMinutes, type, getValueOrDefault(Keys.defaultUnlockMinutes))
        // Read as Number so whichever numeric type was stored converts to Long; a non-numeric
        // value throws ClassCastException here.
        return TimeUnit.MINUTES.toMillis((unlockMinutes as Number).toLong())
    }

    /**
     * 从 KV 中获取给定类型值
     *
     * @param key          数据 KV Key
     * @param defaultValue 未获取到时默认值
     */
    @JvmStatic
    fun getUniqueValue(key: KeyTypes.UniqueKeyValue<*>, extraKey: String, defaultValue: Any?): Any? {
        // The key's own declared default is ignored; only the passed defaultValue is returned when
        // no entry exists.
        val localKey = key.getKey() + extraKey
        return uniqueValueMap.getOrElse(localKey) { defaultValue }
    }

    /**
     * 将自定义类型值放入 KV 中
     *
     * @param key   类型 KV Key
     * @param value 数据值
     */
    @JvmStatic
    fun putValue(key: KeyTypes<*>, value: Any?) {
        // Replaces any earlier value stored under this key instance.
        valueMap[key] = value
    }

    /**
     * 将自定义类型值放入 KV 中
     *
     * @param keyTypes 类型 KV Key
     * @param value    数据值
     */
    @JvmStatic
    fun putUniqueValue(keyTypes: KeyTypes.UniqueKeyValue<*>, extraKey: String, value: Any?) {
        // Builds the same prefix-plus-extraKey string that getUniqueValue reads, so the writer and
        // the reader must pass the same extraKey.
        val key = keyTypes.getKey() + extraKey
        uniqueValueMap[key] = value
    }

    /**
     * Null when never set, or after the soft reference has been cleared.
     */
    val themeIcon: Drawable?
        get() = themeIconCache?.get()

    /**
     * Replaces any previously cached icon reference.
     */
    fun setThemeIcon(themeIconBitmap: Drawable) {
        themeIconCache = SoftReference(themeIconBitmap)
    }

    /**
     * 全局 KV 数据
     */
    object Keys {
        /**
         * 是否是首次启动
         */
        @JvmField
        val firstLaunchFlag: KeyTypes.BooleanValue = KeyTypes.BooleanValue(false)

        /**
         * 广告上一次显示时间
         */
        @JvmField
        val lastShownTimeA: KeyTypes.LongValue = KeyTypes.LongValue(0L)

        /**
         * 广告上一次显示时间
         */
        @JvmField
        val lastShownTimeB: KeyTypes.LongValue = KeyTypes.LongValue(0L)

        /**
         * 广告上一次显示时间
         */
        @JvmField
        val lastShownTimeC: KeyTypes.LongValue = KeyTypes.LongValue(0L)

        /**
         * 该值为在线配置用于存储缓存内容
         */
        @JvmField
        val onlineConfigCache: KeyTypes.StringValue = KeyTypes.StringValue("")

        /**
         * 是否获取到广告配置，防止无网络情况下从未获取到广告配置，导致无法展示广告
         */
        @JvmField
        val adConfigLoaded: KeyTypes.BooleanValue = KeyTypes.BooleanValue(true)
        /**
         * 默认解锁时间（分钟）
         */
        @JvmField
        val defaultUnlockMinutes: KeyTypes.LongValue = KeyTypes.LongValue(15L)

        /**
         * 单类型解锁时间(分钟)
         */
        @JvmField
        val adUnlockMinutes: KeyTypes.UniqueKeyValue<Long> = KeyTypes.UniqueKeyValue("ad_config_unlock_minutes_", 15L)


        /**
         * 布尔开关，默认关闭
         */
        @JvmField
        val extraSwitch: KeyTypes.BooleanValue = KeyTypes.BooleanValue(false)

        /**
         * 从接口中更新所有内容
         */
        @JvmField
        val updateAllFromApi: KeyTypes.BooleanValue = KeyTypes.BooleanValue(true)

        /**
         * 该值为在线配置用于存储缓存内容
         */
        @JvmField
        val onlineConfigContent: KeyTypes.StringValue = KeyTypes.StringValue("")

        /**
         * 该值为在线配置用户标识的缓存内容
         */
        @JvmField
        val onlineUserFlag: KeyTypes.IntValue = KeyTypes.IntValue(-1)

        /**
         * 强制隐藏开关(强控，无论是否真关闭开关只有大人入口和一些跳转链接，为了隐藏上架)
         */
        val hiddenFlag: KeyTypes.BooleanValue = KeyTypes.BooleanValue(false)

        /**
         * 用户保留人新官方欢迎弹窗
         */
        @JvmField
        val officialWelcomePopup: KeyTypes.BooleanValue = KeyTypes.BooleanValue(false)

        /**
         * 新用户默认勾选所有选项
         */
        @JvmField
        val selectAllByDefault: KeyTypes.BooleanValue = KeyTypes.BooleanValue(false)
    

        /**
         * 是否免广告
         */
        @JvmField
        val adFree: KeyTypes.BooleanValue = KeyTypes.BooleanValue(false)

        /**
         * 配置：关闭广告
         */
        @JvmField
        val enabledFlagG: KeyTypes.BooleanValue = KeyTypes.BooleanValue(false)

        /**
         * 配置：显示搜索入口
         */
        @JvmField
        val enabledFlagK: KeyTypes.BooleanValue = KeyTypes.BooleanValue(true)

        /**
         * 嫁接涂色数据开关
         */
        @JvmField
        val flagP: KeyTypes.BooleanValue = KeyTypes.BooleanValue(false)

        /**
         * 嫁接模式下待解锁的商品 id
         */
        @JvmField
        val graftProductId: KeyTypes.StringValue = KeyTypes.StringValue("")

        /**
         * 嫁接模式下跳过礼包
         */
        @JvmField
        val graftSkipGift: KeyTypes.BooleanValue = KeyTypes.BooleanValue(false)

        /**
         * 不再弹出笔刷弹窗
         */
        @JvmField
        val hideBrushPopup: KeyTypes.BooleanValue = KeyTypes.BooleanValue(false)

        /**
         * 新版本首次启动
         */
        @JvmField
        val newVersionFirstStart: KeyTypes.BooleanValue = KeyTypes.BooleanValue(false)

        /**
         * 激励解锁中的条目名
         */
        @JvmField
        val rewardItemName: KeyTypes.StringValue = KeyTypes.StringValue("")

        /**
         * 激励解锁中的分类
         */
        @JvmField
        val rewardUnlockClassify: KeyTypes.StringValue = KeyTypes.StringValue("")

        /**
         * 激励解锁中的 id
         */
        @JvmField
        val rewardUnlockId: KeyTypes.StringValue = KeyTypes.StringValue("")

        /**
         * 激励解锁中的主题 id
         */
        @JvmField
        val rewardUnlockThemeId: KeyTypes.StringValue = KeyTypes.StringValue("")

        /**
         * 选中待解锁的商品
         */
        @JvmField
        val selectedUnlockProduct: KeyTypes.StringValue = KeyTypes.StringValue("")

        /**
         * 订阅弹窗展示来源
         */
        @JvmField
        val subscribeShowName: KeyTypes.StringValue = KeyTypes.StringValue("")

        /**
         * 当前解锁的组件 id（订阅弹窗写入）
         */
        @JvmField
        val unlockCompId: KeyTypes.StringValue = KeyTypes.StringValue("")

        /**
         * 当前解锁的商品 id（订阅弹窗写入）
         */
        @JvmField
        val unlockProduct: KeyTypes.StringValue = KeyTypes.StringValue("")
    }
}
