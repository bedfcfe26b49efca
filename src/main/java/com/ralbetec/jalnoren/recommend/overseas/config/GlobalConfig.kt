/*
 * Keeps a process-wide cache of remote feature configuration. load() asks BBConfig for a map from
 * config key to a list of ServerCommonBean records and stores it in configMap. Each getter then
 * turns the JSON in its records into a typed object on first use and keeps it in its own field.
 * Single-object getters read only the first record of their key, list getters read every record,
 * and several keep a record only while the current time lies within its start and end times.
 * Callers that need the data early register a block under a tag, and when a load finishes, whether
 * it succeeds or falls back, the pending blocks are posted to the main thread and dropped.
 * release() empties callbacks, caches and map so that load() can run again.
 */
package com.ralbetec.jalnoren.recommend.overseas.config

import android.os.Handler
import android.os.Looper
import com.ralbetec.android.base.util.L
import com.ralbetec.android.config.library.BBConfig
import com.ralbetec.android.config.library.bean.ServerCommonBean
import com.ralbetec.android.config.library.bean.VerData
import com.ralbetec.android.config.library.interfaces.IConfigCallback
import com.ralbetec.android.util.GsonUtils
import com.ralbetec.jalnoren.recommend.overseas.config.ab.ABCategoryConfig
import com.ralbetec.jalnoren.recommend.overseas.config.ad.AdInterstitialLoadingConfig
import com.ralbetec.jalnoren.recommend.overseas.config.age.AgeSwitchConfig
import com.ralbetec.jalnoren.recommend.overseas.config.algorithm.AlgorithmConfig
import com.ralbetec.jalnoren.recommend.overseas.config.appcomment.AppCommentButtonConfig
import com.ralbetec.jalnoren.recommend.overseas.config.appcomment.AppCommentConfig
import com.ralbetec.jalnoren.recommend.overseas.config.column.ColumnConfig
import com.ralbetec.jalnoren.recommend.overseas.config.content.ResourceContentConfig
import com.ralbetec.jalnoren.recommend.overseas.config.customer.CustomerServiceConfig
import com.ralbetec.jalnoren.recommend.overseas.config.miniprogram.SelfProgramConfig
import com.ralbetec.jalnoren.recommend.overseas.config.other.OtherConfig
import com.ralbetec.jalnoren.recommend.overseas.config.pagepath.IndexPagePathConfig
import com.ralbetec.jalnoren.recommend.overseas.config.pagestyle.PageStyleConfig
import com.ralbetec.jalnoren.recommend.overseas.config.playpage.MediaPlayPageConfig
import com.ralbetec.jalnoren.recommend.overseas.config.playpage.MediaTrafficPlayConfig
import com.ralbetec.jalnoren.recommend.overseas.config.promote.IndexRightBottomActivityConfig
import com.ralbetec.jalnoren.recommend.overseas.config.promote.MarketPromoteConfig
import com.ralbetec.jalnoren.recommend.overseas.config.promote.SettingPromoteBannerConfig
import com.ralbetec.jalnoren.recommend.overseas.config.quitscreen.QuitScreenConfig
import com.ralbetec.jalnoren.recommend.overseas.config.tablescreen.TableScreenConfig
import com.ralbetec.jalnoren.recommend.overseas.config.universal.ClientUniversalConfig
import com.ralbetec.jalnoren.recommend.overseas.config.update.UpdateConfig
import com.ralbetec.jalnoren.recommend.overseas.config.userinfocollection.UserInfoCollectionConfig
import com.ralbetec.jalnoren.recommend.overseas.config.video.VideoCryptionSwitchConfig
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.properties.Delegates

object GlobalConfig {
    /**
     * Created on the first dispatch of pending callbacks. Posting through it runs every queued
     * block on the main thread, whichever thread delivers the load result.
     */
    private val mainHandler = lazy { Handler(Looper.getMainLooper()) }

    // 懒加载
    private var tableScreenConfigList
            : List<TableScreenConfig>? = null
    private var quitScreenConfigList
            : List<QuitScreenConfig>? = null
    private var updateConfigList
            : List<UpdateConfig>? = null
    private var appCommentConfig
            : AppCommentConfig? = null
    private var indexPagePathConfigList
            : List<IndexPagePathConfig>? = null
    private var indexRightBottomActivityConfigList
            : List<IndexRightBottomActivityConfig>? = null
    private var marketPromoteConfigList
            : List<MarketPromoteConfig>? = null
    private var settingPromoteBannerConfigList
            : List<SettingPromoteBannerConfig>? = null
    private var abCategoryConfigList
            : List<ABCategoryConfig>? = null
    private var videoCryptionSwitchConfig
            : VideoCryptionSwitchConfig? = null
    private var algorithmConfig
            : AlgorithmConfig? = null
    private var ageSwitchConfig
            : AgeSwitchConfig? = null
    private var pageStyleConfig
            : PageStyleConfig? = null
    private var resourceContentConfig
            : ResourceContentConfig? = null
    private var customerServiceConfig
            : CustomerServiceConfig? = null
    private var clientUniversalConfig
            : ClientUniversalConfig? = null
    private var otherConfig
            : OtherConfig? = null
    private var columnConfigList
            : List<ColumnConfig>? = null
    private var mediaPlayPageConfig
            : MediaPlayPageConfig? = null
    private var mediaTrafficPlayConfig
            : MediaTrafficPlayConfig? = null
    private var selfProgramConfig
            : SelfProgramConfig? = null
    private var userInfoCollectionConfig
            : UserInfoCollectionConfig? = null
    private var adInterstitialLoadingConfig
            : AdInterstitialLoadingConfig? = null
    /**
     * loading is true only between load() and its callback. loaded stays true after either
     * callback until release(). Together they make load() return early while a request is pending
     * or after one has finished.
     */
    private var loading = false
    private var loaded = false
    /**
     * Raw result of the last load: config key mapped to its records, each carrying a JSON data
     * string, start and end times, and a configID. It is null before a load completes and after
     * release(), and every getter returns null while it is null.
     */
    private var configMap: Map<String, CopyOnWriteArrayList<ServerCommonBean>>? = null
    /**
     * Pending blocks keyed by tag, so registering a second block under the same tag replaces the
     * first. It is emptied on each dispatch and on release().
     */
    private val callbackMap = ConcurrentHashMap<String, GlobalConfig.() -> Unit>()

    /**
     * Has three states: null while no load has finished, true after a server success, and false
     * after the error fallback. isGlobalConfigEnabled only tests for non-null, so both true and
     * false count as finished.
     */
    private var mutableIsGlobalConfigEnabled: Boolean? by Delegates.observable(
        null
    ) { _, _, new ->
        if (new != null) {
            L.b(
                TAG, "isGlobalDataEnabled = $new, callBackMap size = ${callbackMap.size}"
            )
            // Walking ConcurrentHashMap entries does not throw if another thread registers or
            // unregisters during the loop.
            for (entry in callbackMap.entries) {
                mainHandler.value.post {
                    entry.value(this@GlobalConfig)
                }
            }
            // Cleared right after posting, so each queued block is dispatched once. Blocks
            // registered from here on are run directly by register(), because loaded is already
            // true by the time this setter is called.
            clearCallbacks()
        }
    }

    private fun clearCallbacks() {
        L.b(TAG, "removeAll")
        callbackMap.clear()
    }

    // 广告加载弹层配置信息
    fun getAdInterstitialLoadingConfig(): AdInterstitialLoadingConfig? {
        // Unlike the other getters, this one writes no cache field. It parses and rechecks the
        // time window on every call, so an entry that leaves its window stops being returned
        // without a new load.
        val map = configMap ?: return null
        return parseAdInterstitialLoadingConfig(map)
    }

    // 年龄管控的开关配置
    fun getAgeSwitchConfig(): AgeSwitchConfig? {
        // Returns the cached object when one is present; otherwise it parses configMap and caches
        // the result. A null parse result is not remembered, so a missing or out-of-window entry
        // is parsed again on each call. A cached entry is kept even after its endTime passes,
        // until resetConfigs() runs on the next load or release().
        var config = ageSwitchConfig
        if (config == null) {
            val map = configMap ?: return null
            config = parseAgeSwitchConfig(map)
            ageSwitchConfig = config
        }
        return config
    }

    // 算法配置
    fun getAlgorithmConfig(): AlgorithmConfig? {
        var config = algorithmConfig
        if (config == null) {
            val map = configMap ?: return null
            config = parseAlgorithmConfig(map)
            algorithmConfig = config
        }
        return config
    }

    // 应用内弹窗评论配置
    fun getAppCommentConfig(): AppCommentConfig? {
        // The cached object is the one whose NoRemind buttons the parser already removed, so that
        // removal happens once per load rather than per call.
        var config = appCommentConfig
        if (config == null) {
            val map = configMap ?: return null
            config = parseAppCommentConfig(map)
            appCommentConfig = config
        }
        return config
    }

    // 客户端通用配置
    fun getClientUniversalConfig(): ClientUniversalConfig? {
        var config = clientUniversalConfig
        if (config == null) {
            val map = configMap ?: return null
            config = parseClientUniversalConfig(map)
            clientUniversalConfig = config
        }
        return config
    }

    // 多栏目配置集合
    fun getColumnConfigList(): List<ColumnConfig>? {
        // The parser returns null for a missing or empty key, and this is retried on the next
        // call. An empty list, produced when every record fails to parse, is cached and returned
        // as is.
        var list = columnConfigList
        if (list == null) {
            val map = configMap ?: return null
            list = parseColumnConfigList(map)
            columnConfigList = list
        }
        return list
    }

    // 客服配置
    fun getCustomerServiceConfig(): CustomerServiceConfig? {
        var config = customerServiceConfig
        if (config == null) {
            val map = configMap ?: return null
            config = parseCustomerServiceConfig(map)
            customerServiceConfig = config
        }
        return config
    }

    // 首页页面路径配置集合
    fun getIndexPagePathConfigList(): List<IndexPagePathConfig>? {
        // The parser returns an empty list, not null, when the key exists but no record is inside
        // its window or a record throws. That empty list is cached, so only a missing key causes a
        // reparse.
        var list = indexPagePathConfigList
        if (list == null) {
            val map = configMap ?: return null
            list = parseIndexPagePathConfigList(map)
            indexPagePathConfigList = list
        }
        return list
    }

    // 首页右下角浮窗活动配置
    fun getIndexRightBottomActivityConfigList(): List<IndexRightBottomActivityConfig>? {
        var list = indexRightBottomActivityConfigList
        if (list == null) {
            val map = configMap ?: return null
            list = parseIndexRightBottomActivityConfigList(map)
            indexRightBottomActivityConfigList = list
        }
        return list
    }

    // 商店推广配置集合
    fun getMarketPromoteConfigList(): List<MarketPromoteConfig>? {
        var list = marketPromoteConfigList
        if (list == null) {
            val map = configMap ?: return null
            list = parseMarketPromoteConfigList(map)
            marketPromoteConfigList = list
        }
        return list
    }

    // 播放页相关配置
    fun getMediaPlayPageConfig(): MediaPlayPageConfig? {
        var config = mediaPlayPageConfig
        if (config == null) {
            val map = configMap ?: return null
            config = parseMediaPlayPageConfig(map)
            mediaPlayPageConfig = config
        }
        return config
    }

    // 流量播放配置
    fun getMediaTrafficPlayConfig(): MediaTrafficPlayConfig? {
        var config = mediaTrafficPlayConfig
        if (config == null) {
            val map = configMap ?: return null
            config = parseMediaTrafficPlayConfig(map)
            mediaTrafficPlayConfig = config
        }
        return config
    }

    // 其他配置
    fun getOtherConfig(): OtherConfig? {
        var config = otherConfig
        if (config == null) {
            val map = configMap ?: return null
            config = parseOtherConfig(map)
            otherConfig = config
        }
        return config
    }

    // 页面样式配置
    fun getPageStyleConfig(): PageStyleConfig? {
        var config = pageStyleConfig
        if (config == null) {
            val map = configMap ?: return null
            config = parsePageStyleConfig(map)
            pageStyleConfig = config
        }
        return config
    }

    // 退屏相关配置
    fun getQuitScreenConfigList(): List<QuitScreenConfig>? {
        var list = quitScreenConfigList
        if (list == null) {
            val map = configMap ?: return null
            list = parseQuitScreenConfigList(map)
            quitScreenConfigList = list
        }
        return list
    }

    // 基础内容展示配置
    fun getResourceContentConfig(): ResourceContentConfig? {
        var config = resourceContentConfig
        if (config == null) {
            val map = configMap ?: return null
            config = parseResourceContentConfig(map)
            resourceContentConfig = config
        }
        return config
    }

    // 设置页推广横幅配置集合
    fun getSettingPromoteBannerConfigList(): List<SettingPromoteBannerConfig>? {
        var list = settingPromoteBannerConfigList
        if (list == null) {
            val map = configMap ?: return null
            list = parseSettingPromoteBannerConfigList(map)
            settingPromoteBannerConfigList = list
        }
        return list
    }

    // 插屏配置集合
    fun getTableScreenConfigList(): List<TableScreenConfig>? {
        // A parse failure under this key yields the records gathered before the failing one, and
        // that shorter list is cached like a complete one.
        var list = tableScreenConfigList
        if (list == null) {
            val map = configMap ?: return null
            list = parseTableScreenConfigList(map)
            tableScreenConfigList = list
        }
        return list
    }

    // 更新配置集合
    fun getUpdateConfigList(): List<UpdateConfig>? {
        // The cached list keeps the order set by the parser, with the highest targetUpdateVersion
        // first.
        var list = updateConfigList
        if (list == null) {
            val map = configMap ?: return null
            list = parseUpdateConfigList(map)
            updateConfigList = list
        }
        return list
    }

    // 用户信息采集配置
    fun getUserInfoCollectionConfig(): UserInfoCollectionConfig? {
        var config = userInfoCollectionConfig
        if (config == null) {
            val map = configMap ?: return null
            config = parseUserInfoCollectionConfig(map)
            userInfoCollectionConfig = config
        }
        return config
    }

    // 视频加密开关配置
    fun getVideoCryptionSwitchConfig(): VideoCryptionSwitchConfig? {
        var config = videoCryptionSwitchConfig
        if (config == null) {
            val map = configMap ?: return null
            config = parseVideoCryptionSwitchConfig(map)
            videoCryptionSwitchConfig = config
        }
        return config
    }

    // 判断视频内容是否开启展示的
    fun getIsVideoContentDisplayEnabled(): Boolean {
        // The first call fills the cache when configMap is present, so the second call returns the
        // same object. The result is false when there is no map, no resourceContentConfig record,
        // the data cannot be parsed, or videoContentDisplay is not set.
        getResourceContentConfig() ?: return false
        return getResourceContentConfig()?.videoContentDisplay ?: false
    }
    /**************************************** 私有方法 ****************************************/

    private fun parseAdInterstitialLoadingConfig(
        map: Map<String, CopyOnWriteArrayList<ServerCommonBean>>
    ): AdInterstitialLoadingConfig? {
        // Reads only the first record under tableScreenLoadingConfig. The window check is
        // inclusive at both ends against System.currentTimeMillis(): with startTime 1000 and
        // endTime 2000, a current time of 2000 keeps the config and 2001 drops it. Any exception
        // from JSON parsing becomes null.
        return try {
            val list = map["tableScreenLoadingConfig"] ?: return null
            val bean = list.getOrNull(0) ?: return null
            val config = GsonUtils.fromJson(bean.data, AdInterstitialLoadingConfig::class.java)
            val currentTime = System.currentTimeMillis()
            if (currentTime <= bean.endTime && bean.startTime <= currentTime) {
                config
            } else {
                null
            }
        } catch (e: Exception) {
            null
        }
    }

    private fun parseAgeSwitchConfig(
        map: Map<String, CopyOnWriteArrayList<ServerCommonBean>>
    ): AgeSwitchConfig? {
        // Uses the same first-record, inclusive-window rule. A missing key, an empty list, an
        // out-of-window record and a parse exception all give null.
        return try {
            val list = map["ageSwitchConfig"] ?: return null
            val bean = list.getOrNull(0) ?: return null
            val config = GsonUtils.fromJson(bean.data, AgeSwitchConfig::class.java)
            val currentTime = System.currentTimeMillis()
            if (currentTime <= bean.endTime && bean.startTime <= currentTime) {
                config
            } else {
                null
            }
        } catch (e: Exception) {
            null
        }
    }

    private fun parseAlgorithmConfig(
        map: Map<String, CopyOnWriteArrayList<ServerCommonBean>>
    ): AlgorithmConfig? {
        // Only the first record counts; later records under algorithmConfig are never read.
        return try {
            val list = map["algorithmConfig"] ?: return null
            val bean = list.getOrNull(0) ?: return null
            val config = GsonUtils.fromJson(bean.data, AlgorithmConfig::class.java)
            val currentTime = System.currentTimeMillis()
            if (currentTime <= bean.endTime && bean.startTime <= currentTime) {
                config
            } else {
                null
            }
        } catch (e: Exception) {
            null
        }
    }

    private fun parseAppCommentConfig(
        map: Map<String, CopyOnWriteArrayList<ServerCommonBean>>
    ): AppCommentConfig? {
        // No time window is checked here. Only a missing or empty list stops parsing, and the
        // first record is used whatever its start and end times.
        return try {
            val list = map["appCommentConfig"]
            if (list.isNullOrEmpty()) {
                return null
            }

            val bean = list[0]
            val config = GsonUtils.fromJson(bean.data, AppCommentConfig::class.java)
            // Buttons are removed in place on the parsed object before it is returned and cached,
            // so callers never see a NoRemind action. A null config passes null, and the helper
            // then returns at once.
            removeNoRemindActionButton(config?.buttonList)
            config
        } catch (e: Exception) {
            null
        }
    }

    private fun parseClientUniversalConfig(
        map: Map<String, CopyOnWriteArrayList<ServerCommonBean>>
    ): ClientUniversalConfig? {
        // Applies no time window: the first record is returned whenever it parses, whatever its
        // startTime and endTime.
        return try {
            val list = map["clientUniversalConfig"] ?: return null
            val bean = list.getOrNull(0) ?: return null
            GsonUtils.fromJson(bean.data, ClientUniversalConfig::class.java)
        } catch (e: Exception) {
            null
        }
    }

    private fun parseColumnConfigList(
        map: Map<String, CopyOnWriteArrayList<ServerCommonBean>>
    ): List<ColumnConfig>? {
        // Each record is parsed in its own try block, so one bad record is skipped instead of
        // failing the whole list, and no time window is applied. Three records with the middle one
        // malformed give a two-item list; three malformed records give an empty, non-null list.
        return try {
            val list = map["columnConfig"] ?: return null
            if (list.isEmpty()) {
                return null
            }
            val configList = ArrayList<ColumnConfig>()
            for (bean in list) {
                try {
                    val config = GsonUtils.fromJson(bean.data, ColumnConfig::class.java)
                    configList.add(config)
                } catch (e: Exception) {
                    // ignore
                }
            }
            configList
        } catch (e: Exception) {
            null
        }
    }

    private fun parseCustomerServiceConfig(
        map: Map<String, CopyOnWriteArrayList<ServerCommonBean>>
    ): CustomerServiceConfig? {
        // Takes the first record only, with no window check.
        return try {
            val list = map["customerServiceConfig"] ?: return null
            val bean = list.getOrNull(0) ?: return null
            GsonUtils.fromJson(bean.data, CustomerServiceConfig::class.java)
        } catch (e: Exception) {
            null
        }
    }

    private fun parseIndexPagePathConfigList(
        map: Map<String, CopyOnWriteArrayList<ServerCommonBean>>
    ): List<IndexPagePathConfig>? {
        // Records are kept in server order and filtered by the inclusive window. An exception
        // discards the records gathered so far and returns an empty list, while a missing key
        // returns null. The getter caches the empty list but reparses after null.
        val resultList = mutableListOf<IndexPagePathConfig>()
        return try {
            val list = map["indexPagePathConfig"] ?: return null
            for (bean in list) {
                val config = GsonUtils.fromJson(bean.data, IndexPagePathConfig::class.java)
                val currentTime = System.currentTimeMillis()
                if (currentTime <= bean.endTime && bean.startTime <= currentTime) {
                    resultList.add(config)
                }
            }
            resultList
        } catch (e: Exception) {
            resultList.clear()
            resultList
        }
    }

    private fun parseIndexRightBottomActivityConfigList(
        map: Map<String, CopyOnWriteArrayList<ServerCommonBean>>
    ): List<IndexRightBottomActivityConfig>? {
        val resultList = mutableListOf<IndexRightBottomActivityConfig>()
        return try {
            val list = map["indexRightBottomActivityConfig"] ?: return null
            for (bean in list) {
                val config = GsonUtils.fromJson(bean.data, IndexRightBottomActivityConfig::class.java)
                val currentTime = System.currentTimeMillis()
                // configId is copied from the record's configID before the window check, so each
                // kept item carries the identifier of the record it came from. It is set even on
                // records that are then dropped.
                config.configId = bean.configID.toString() // 设置 configId
                if (currentTime <= bean.endTime && bean.startTime <= currentTime) {
                    resultList.add(config)
                }
            }
            resultList
        } catch (e: Exception) {
            resultList.clear()
            resultList
        }
    }

    private fun parseMarketPromoteConfigList(
        map: Map<String, CopyOnWriteArrayList<ServerCommonBean>>
    ): List<MarketPromoteConfig>? {
        // Follows the same keep-in-window, empty-on-exception rule as the index page path parser,
        // under the marketPromoteConfig key.
        val resultList = mutableListOf<MarketPromoteConfig>()
        return try {
            val list = map["marketPromoteConfig"] ?: return null
            for (bean in list) {
                val config = GsonUtils.fromJson(bean.data, MarketPromoteConfig::class.java)
                val currentTime = System.currentTimeMillis()
                if (currentTime <= bean.endTime && bean.startTime <= currentTime) {
                    resultList.add(config)
                }
            }
            resultList
        } catch (e: Exception) {
            resultList.clear()
            resultList
        }
    }

    private fun parseMediaPlayPageConfig(
        map: Map<String, CopyOnWriteArrayList<ServerCommonBean>>
    ): MediaPlayPageConfig? {
        return try {
            // Only the first record is examined; if it is out of window, null is returned even
            // when a later record would be in window.
            val list = map["mediaPlayPageConfig"] ?: return null
            val bean = list.getOrNull(0) ?: return null
            val config = GsonUtils.fromJson(bean.data, MediaPlayPageConfig::class.java)
            val currentTime = System.currentTimeMillis()
            if (currentTime <= bean.endTime && bean.startTime <= currentTime) {
                config
            } else {
                null
            }
        } catch (e: Exception) {
            null
        }
    }

    private fun parseMediaTrafficPlayConfig(
        map: Map<String, CopyOnWriteArrayList<ServerCommonBean>>
    ): MediaTrafficPlayConfig? {
        return try {
            val list = map["mediaTrafficPlayConfig"] ?: return null
            val bean = list.getOrNull(0) ?: return null
            val config = GsonUtils.fromJson(bean.data, MediaTrafficPlayConfig::class.java)
            val currentTime = System.currentTimeMillis()
            if (currentTime <= bean.endTime && bean.startTime <= currentTime) {
                config
            } else {
                null
            }
        } catch (e: Exception) {
            null
        }
    }

    private fun parseOtherConfig(
        map: Map<String, CopyOnWriteArrayList<ServerCommonBean>>
    ): OtherConfig? {
        // Takes the first record with no window check; the parsed object is returned even if its
        // fields are absent from the JSON.
        return try {
            val list = map["otherConfig"] ?: return null
            val bean = list.getOrNull(0) ?: return null
            GsonUtils.fromJson(bean.data, OtherConfig::class.java)
        } catch (e: Exception) {
            null
        }
    }

    private fun parsePageStyleConfig(
        map: Map<String, CopyOnWriteArrayList<ServerCommonBean>>
    ): PageStyleConfig? {
        return try {
            val list = map["pageStyleConfig"] ?: return null
            val bean = list.getOrNull(0) ?: return null
            val config = GsonUtils.fromJson(bean.data, PageStyleConfig::class.java)
            val currentTime = System.currentTimeMillis()
            if (currentTime <= bean.endTime && bean.startTime <= currentTime) {
                config
            } else {
                null
            }
        } catch (e: Exception) {
            null
        }
    }

    private fun parseQuitScreenConfigList(
        map: Map<String, CopyOnWriteArrayList<ServerCommonBean>>
    ): List<QuitScreenConfig>? {
        val resultList = mutableListOf<QuitScreenConfig>()
        return try {
            val list = map["quitScreenConfig"] ?: return null
            for (bean in list) {
                val config = GsonUtils.fromJson(bean.data, QuitScreenConfig::class.java)
                val currentTime = System.currentTimeMillis()
                if (currentTime <= bean.endTime && bean.startTime <= currentTime) {
                    resultList.add(config)
                }
            }
            resultList
        } catch (e: Exception) {
            resultList.clear()
            resultList
        }
    }

    private fun parseResourceContentConfig(
        map: Map<String, CopyOnWriteArrayList<ServerCommonBean>>
    ): ResourceContentConfig? {
        // There is no window check, so getIsVideoContentDisplayEnabled sees this config as soon as
        // its first record parses.
        return try {
            val list = map["resourceContentConfig"] ?: return null
            val bean = list.getOrNull(0) ?: return null
            GsonUtils.fromJson(bean.data, ResourceContentConfig::class.java)
        } catch (e: Exception) {
            null
        }
    }

    private fun parseSettingPromoteBannerConfigList(
        map: Map<String, CopyOnWriteArrayList<ServerCommonBean>>
    ): List<SettingPromoteBannerConfig>? {
        val resultList = mutableListOf<SettingPromoteBannerConfig>()
        return try {
            // Records are filtered by the inclusive window one by one, so a banner scheduled for
            // later is left out until a reload after its startTime.
            val list = map["settingPromoteBannerConfig"] ?: return null
            for (bean in list) {
                val config = GsonUtils.fromJson(bean.data, SettingPromoteBannerConfig::class.java)
                val currentTime = System.currentTimeMillis()
                if (currentTime <= bean.endTime && bean.startTime <= currentTime) {
                    resultList.add(config)
                }
            }
            resultList
        } catch (e: Exception) {
            resultList.clear()
            resultList
        }
    }

    private fun parseTableScreenConfigList(
        map: Map<String, CopyOnWriteArrayList<ServerCommonBean>>
    ): List<TableScreenConfig>? {
        val resultList = mutableListOf<TableScreenConfig>()
        return try {
            // Reads the tableScreenMultipleConfig key. On an exception the list is returned
            // without being cleared, so it holds the in-window records parsed before the failing
            // one.
            val list = map["tableScreenMultipleConfig"] ?: return null
            for (bean in list) {
                val config = GsonUtils.fromJson(bean.data, TableScreenConfig::class.java)
                val currentTime = System.currentTimeMillis()
                if (currentTime <= bean.endTime && bean.startTime <= currentTime) {
                    resultList.add(config)
                }
            }
            resultList
        } catch (e: Exception) {
            resultList
        }
    }

    private fun parseUpdateConfigList(
        map: Map<String, CopyOnWriteArrayList<ServerCommonBean>>
    ): List<UpdateConfig>? {
        val resultList = mutableListOf<UpdateConfig>()
        return try {
            val list = map["updateConfig"] ?: return null
            for (bean in list) {
                val config = GsonUtils.fromJson(bean.data, UpdateConfig::class.java)
                val currentTime = System.currentTimeMillis()
                if (currentTime <= bean.endTime && bean.startTime <= currentTime) {
                    resultList.add(config)
                }
            }
            // The list is sorted only when it holds two or more in-window records, with the
            // largest targetUpdateVersion first. Versions 3, 5 and 4 become 5, 4 and 3, so index 0
            // is the highest target. On failure the list is emptied instead.
            if (resultList.size > 1) {
                resultList.sortByDescending {
                    it.targetUpdateVersion
                }
            }
            resultList
        } catch (e: Exception) {
            resultList.clear()
            resultList
        }
    }

    private fun parseUserInfoCollectionConfig(
        map: Map<String, CopyOnWriteArrayList<ServerCommonBean>>
    ): UserInfoCollectionConfig? {
        return try {
            val list = map["userInfoCollectionConfig"] ?: return null
            // Only the first record of userInfoCollectionConfig is parsed, with no window check.
            val bean = list.getOrNull(0) ?: return null
            GsonUtils.fromJson(bean.data, UserInfoCollectionConfig::class.java)
        } catch (e: Exception) {
            null
        }
    }

    private fun parseVideoCryptionSwitchConfig(
        map: Map<String, CopyOnWriteArrayList<ServerCommonBean>>
    ): VideoCryptionSwitchConfig? {
        return try {
            val list = map["videoCryptionSwitchConfig"] ?: return null
            // Takes the first record with no window check; a parse exception gives null, and the
            // getter then retries on its next call.
            val bean = list.getOrNull(0) ?: return null
            GsonUtils.fromJson(bean.data, VideoCryptionSwitchConfig::class.java)
        } catch (e: Exception) {
            null
        }
    }

    // 移除 NoRemind 按钮
    private fun removeNoRemindActionButton(buttonList: MutableList<AppCommentButtonConfig>?) {
        // Works in place on the list held by the parsed config. It uses the iterator's remove() so
        // elements can be dropped during the walk without a ConcurrentModificationException. The
        // match is exact and case-sensitive: actions Rate, NoRemind and Later become Rate and
        // Later.
        if (buttonList.isNullOrEmpty()) {
            return
        }
        val iterator = buttonList.iterator()
        while (iterator.hasNext()) {
            if ("NoRemind" == iterator.next().actionCode) {
                iterator.remove()
            }
        }
    }

    /**
     * Drops every parsed cache so that getters reparse against whichever configMap is set next.
     * Both load callbacks and release() call it around replacing configMap, so objects parsed from
     * the older map are not served after the swap.
     */
    private fun resetConfigs() {
        tableScreenConfigList = null
        quitScreenConfigList = null
        updateConfigList = null
        indexPagePathConfigList = null
        indexRightBottomActivityConfigList = null
        marketPromoteConfigList = null
        settingPromoteBannerConfigList = null
        algorithmConfig = null
        ageSwitchConfig = null
        resourceContentConfig = null
        customerServiceConfig = null
        mediaPlayPageConfig = null
        mediaTrafficPlayConfig = null
        appCommentConfig = null
        abCategoryConfigList = null
        pageStyleConfig = null
        videoCryptionSwitchConfig = null
        clientUniversalConfig = null
        otherConfig = null
        columnConfigList = null
        selfProgramConfig = null
        userInfoCollectionConfig = null
        adInterstitialLoadingConfig = null
    }

    fun load() {
        if (loading || loaded) {
            // 已经发起或者已经加载完成
            return
        }
        // Set before the request, so a second load() made while this one is pending returns early.
        loading = true
        BBConfig.getInstance()
            .request(object : IConfigCallback<Map<String, CopyOnWriteArrayList<ServerCommonBean>>> {
                override fun onSuccess(
                    data: Map<String, CopyOnWriteArrayList<ServerCommonBean>>?
                ) {
                    L.d(
                        TAG, "load success, data = ${GsonUtils.toJson(data)}"
                    )
                    resetConfigs()
                    // data may be null. In that case every getter returns null even though
                    // isGlobalConfigEnabled becomes true.
                    configMap = data
                    // This assignment dispatches the pending callbacks, and it happens after
                    // loaded becomes true. A register() call made once the flag is set runs its
                    // block at once instead of queueing it.
                    loaded = true
                    loading = false
                    setGlobalConfigEnabled(true)
                }

                override fun onError(errMsg: String?) {
                    L.d(
                        TAG, "load onError, error message = $errMsg"
                    )
                    resetConfigs()
                    // Falls back to the config held by BBConfig, taken as the same key-to-records
                    // map. The getters parse it just as they would parse a fresh result.
                    configMap = BBConfig.getInstance().config
                    loaded = true
                    loading = false
                    // false still counts as finished: pending blocks are dispatched and
                    // isGlobalConfigEnabled reads true. Callers outside this object therefore
                    // cannot tell success from fallback except through what the getters return.
                    setGlobalConfigEnabled(false)
                }

                // Version data is ignored; only onSuccess and onError change the state.
                override fun onVerData(verData: VerData?) {}
            })
    }

    /**
     * When a load has finished, the block runs at once on the caller's thread, not posted. Before
     * that, it waits in callbackMap under tag, replacing any block already stored there. For
     * example, register("home", a) then register("home", b) before loading ends runs only b.
     */
    fun register(tag: String, block: GlobalConfig.() -> Unit) {
        if (loaded && isGlobalConfigEnabled) {
            L.b(TAG, "register: invoke $tag")
            block()
        } else {
            L.b(TAG, "register: add $tag")
            GlobalConfig.callbackMap[tag] = block
        }
    }

    /**
     * Removes only blocks still waiting in callbackMap. A block already posted to the main thread
     * still runs, and unknown tags are ignored.
     */
    fun unregister(vararg tagArray: String) {
        for (tag in tagArray) {
            L.b(TAG, "remove: $tag")
            callbackMap.remove(tag)
        }
    }

    /**
     * Callbacks are cleared before the flag is set to null, and a null value triggers no dispatch,
     * so nothing pending runs. With loaded and loading false again, the next load() issues a new
     * request.
     */
    fun release() {
        L.d(TAG, "release")
        clearCallbacks()
        resetConfigs()
        configMap = null
        loaded = false
        loading = false

        setGlobalConfigEnabled(null)
    }

    /**
     * True only while a request started by load() is waiting for its callback.
     */
    val isLoading: Boolean
        get() = loading

    val isGlobalConfigEnabled: Boolean
        get() = mutableIsGlobalConfigEnabled != null

    /**
     * Every assignment passes through the observable delegate, so passing true or false dispatches
     * any pending blocks, while null does not.
     */
    private fun setGlobalConfigEnabled(enabled: Boolean?) {
        mutableIsGlobalConfigEnabled = enabled
    }

    private const val TAG = "GlobalConfig"
}
