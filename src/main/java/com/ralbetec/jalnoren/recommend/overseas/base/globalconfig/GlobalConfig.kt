/*
 * Holds the app's remote configuration. One request fetches a map of named entry lists, and each
 * typed config is parsed from that map on its first read and then cached. load() sends the request
 * at most once until release(). On success it stores the returned map; on failure it falls back to
 * the library's current config. Either way it marks the object ready and sets a tri-state flag,
 * which posts every callback queued through register() to the main thread and then empties the
 * queue. Most parsers keep an entry only while the current time lies inside its start–end window,
 * and they swallow exceptions, returning null or fewer entries instead of throwing.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.globalconfig

import android.os.Handler
import android.os.Looper
import com.ralbetec.android.base.util.L
import com.ralbetec.android.config.library.BBConfig
import com.ralbetec.android.config.library.bean.ServerCommonBean
import com.ralbetec.android.config.library.bean.VerData
import com.ralbetec.android.config.library.interfaces.IConfigCallback
import com.ralbetec.android.util.GsonUtils
import com.ralbetec.jalnoren.recommend.overseas.base.network.report.RequestReportMonitor
import com.ralbetec.jalnoren.recommend.overseas.base.network.report.RequestType
import com.ralbetec.jalnoren.recommend.overseas.config.ad.AdInterstitialLoadingConfig
import com.ralbetec.jalnoren.recommend.overseas.config.ad.BannerRemoveAdConfig
import com.ralbetec.jalnoren.recommend.overseas.config.age.AgeSwitchConfig
import com.ralbetec.jalnoren.recommend.overseas.config.algorithm.AlgorithmConfig
import com.ralbetec.jalnoren.recommend.overseas.config.appcomment.AppCommentConfig
import com.ralbetec.jalnoren.recommend.overseas.config.column.ColumnConfig
import com.ralbetec.jalnoren.recommend.overseas.config.content.HotSearchWordConfig
import com.ralbetec.jalnoren.recommend.overseas.config.customer.CustomerServiceConfig
import com.ralbetec.jalnoren.recommend.overseas.config.matrix.MatrixOpenHalfSheetGoogleMarketConfig
import com.ralbetec.jalnoren.recommend.overseas.config.miniprogram.SelfProgramConfig
import com.ralbetec.jalnoren.recommend.overseas.config.other.IndexLogoConfig
import com.ralbetec.jalnoren.recommend.overseas.config.other.OtherConfig
import com.ralbetec.jalnoren.recommend.overseas.config.packagegame.DownloadPackageConfig
import com.ralbetec.jalnoren.recommend.overseas.config.packagegame.InsidePackageGameGuideConfig
import com.ralbetec.jalnoren.recommend.overseas.config.pagestyle.PageStyleConfig
import com.ralbetec.jalnoren.recommend.overseas.config.playpage.MediaPlayPageConfig
import com.ralbetec.jalnoren.recommend.overseas.config.playpage.MediaTrafficPlayConfig
import com.ralbetec.jalnoren.recommend.overseas.config.promote.IndexRightBottomActivityConfig
import com.ralbetec.jalnoren.recommend.overseas.config.quitscreen.QuitScreenConfig
import com.ralbetec.jalnoren.recommend.overseas.config.research.SurveyPopConfig
import com.ralbetec.jalnoren.recommend.overseas.config.skin.SkinConfig
import com.ralbetec.jalnoren.recommend.overseas.config.switch_.NetMonitorSwitchConfig
import com.ralbetec.jalnoren.recommend.overseas.config.switch_.PackageADDisplayConfig
import com.ralbetec.jalnoren.recommend.overseas.config.tablescreen.TableScreenConfig
import com.ralbetec.jalnoren.recommend.overseas.config.universal.ClientUniversalConfig
import com.ralbetec.jalnoren.recommend.overseas.config.update.UpdateConfig
import com.ralbetec.jalnoren.recommend.overseas.config.userinfocollection.UserInfoCollectionConfig
import com.ralbetec.jalnoren.recommend.overseas.config.video.VideoCryptionSwitchConfig
import com.ralbetec.jalnoren.recommend.overseas.config.vip.AdUnlockPackageConfig
import com.ralbetec.jalnoren.recommend.overseas.config.vip.OverseasUnlockPackageTimesConfig
import com.ralbetec.jalnoren.recommend.overseas.config.vip.VipPlayerNotifyConfig
import com.ralbetec.jalnoren.recommend.overseas.config.vip.VipRightsSpreadV2Config
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.properties.ObservableProperty
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

object GlobalConfig {

    private const val TAG = "GlobalConfig"

    /**
     * Raw server payload keyed by config name. Each value is a list of entries whose data field
     * holds JSON plus a start/end time window; every getter parses from this map, and a null map
     * makes every getter return null.
     */
    private var serverData: Map<String, CopyOnWriteArrayList<ServerCommonBean>>? = null
    /**
     * Per-type caches filled by the matching getter. A null value means either not parsed yet or
     * parsed to nothing, so the getter parses again on its next call.
     */
    private var adUnlockPackageConfig: AdUnlockPackageConfig? = null
    private var ageSwitchConfig: AgeSwitchConfig? = null
    private var algorithmConfig: AlgorithmConfig? = null
    private var appCommentConfig: AppCommentConfig? = null
    private var bannerRemoveAdConfig: BannerRemoveAdConfig? = null
    private var clientUniversalConfig: ClientUniversalConfig? = null
    /**
     * For list caches an empty list is non-null, so once a list parser returns one it stays cached
     * until resetConfigCache() runs.
     */
    private var columnConfigs: List<ColumnConfig>? = null
    private var customerServiceConfig: CustomerServiceConfig? = null
    private var downloadPackageConfig: DownloadPackageConfig? = null
    private var hotSearchWordConfig: HotSearchWordConfig? = null
    private var indexLogoConfig: IndexLogoConfig? = null
    private var indexRightBottomActivityConfigs: List<IndexRightBottomActivityConfig>? = null
    private var insidePackageGameGuideConfig: InsidePackageGameGuideConfig? = null
    private var matrixOpenHalfSheetGoogleMarketConfig: MatrixOpenHalfSheetGoogleMarketConfig? = null
    private var mediaPlayPageConfig: MediaPlayPageConfig? = null
    private var mediaTrafficPlayConfig: MediaTrafficPlayConfig? = null
    private var netMonitorSwitchConfig: NetMonitorSwitchConfig? = null
    private var overseasUnlockPackageTimesConfig: OverseasUnlockPackageTimesConfig? = null
    private var packageADDisplayConfig: PackageADDisplayConfig? = null
    private var pageStyleConfig: PageStyleConfig? = null
    private var quitScreenConfigs: List<QuitScreenConfig>? = null
    private var skinConfig: SkinConfig? = null
    private var surveyPopConfigs: List<SurveyPopConfig>? = null
    private var tableScreenConfigs: List<TableScreenConfig>? = null
    private var updateConfigs: List<UpdateConfig>? = null
    private var videoCryptionSwitchConfig: VideoCryptionSwitchConfig? = null
    private var vipPlayerNotifyConfigs: List<VipPlayerNotifyConfig>? = null
    private var userInfoCollectionConfig: UserInfoCollectionConfig? = null
    private var adInterstitialLoadingConfig: AdInterstitialLoadingConfig? = null

    private var selfProgramConfig: SelfProgramConfig? = null

    private var vipRightsSpreadV2Configs: List<VipRightsSpreadV2Config>? = null
    private var otherConfig: OtherConfig? = null

    /**
     * Created on first use and bound to the main looper, so queued callbacks run on the UI thread
     * whichever thread assigns the enabled flag.
     */
    private val mainHandler by lazy {
        Handler(Looper.getMainLooper())
    }
    /**
     * Keyed by tag, so registering a second block under a tag that is still queued replaces the
     * first block, and only the newer one runs.
     */
    private val callbacks = ConcurrentHashMap<String, (GlobalConfig) -> Unit>()

    private var configList: List<*>? = null

    // Once the enabled state is known, queued callbacks run on the main thread and are then dropped
    private val mutableIsGlobalConfigEnabledDelegate: ReadWriteProperty<Any?, Boolean?> =
        object : ObservableProperty<Boolean?>(null) {
            // Fires after every assignment, including a repeat of the same value. The blocks run
            // in a later main-loop turn, not inside the assignment itself.
            override fun afterChange(
                property: KProperty<*>,
                oldValue: Boolean?,
                newValue: Boolean?
            ) {
                // release() assigns null, and that must not flush the queue; only a completed
                // load, true or false, does.
                if (newValue != null) {
                    L.infoFormat(
                        TAG,
                        "isGlobalDataEnabled = $newValue, callBackMap size = ${callbacks.size}"
                    )
                    callbacks.entries.forEach { entry ->
                        mainHandler.post {
                            entry.value(GlobalConfig)
                        }
                    }
                    // Clearing straight after posting means each queued block is posted once;
                    // blocks registered after this take the immediate path in register().
                    GlobalConfig.removeAllCallbacks()
                }
            }
        }
    /**
     * null means no load has finished, true means the request succeeded, and false means it failed
     * and fallback data is in use.
     */
    private var mutableIsGlobalConfigEnabled: Boolean? by mutableIsGlobalConfigEnabledDelegate

    /**
     * Set by both request callbacks and cleared only by release(). Together with the flag it gates
     * the immediate path in register(), and it turns load() into a no-op.
     */
    private var ready = false

    /**
     * True only while a request is in flight, so a second load() call during that time returns
     * without sending another request.
     */
    private var loading = false
    fun isLoading(): Boolean = loading

    /**
     * Uses only the first entry under its key; later entries are ignored. The JSON is parsed
     * first, then kept only if now lies in the inclusive range startTime..endTime. With start 1000
     * and end 2000, a read at 2000 returns the config and one at 2001 returns null. If start
     * exceeds end the range is empty and the result is always null. A missing key, an empty list
     * or any exception also gives null.
     */
    private fun parseAdUnlockPackageConfig(serverData: Map<String, CopyOnWriteArrayList<ServerCommonBean>>): AdUnlockPackageConfig? {
        try {
            val list = serverData["adUnlockPackageConfig"] ?: return null
            val columnConfig = list.getOrNull(0) ?: return null
            val config = GsonUtils.fromJson(
                columnConfig.data,
                AdUnlockPackageConfig::class.java
            )
            if (System.currentTimeMillis() !in columnConfig.startTime..columnConfig.endTime) return null
            return config
        } catch (e: Exception) {
            return null
        }
    }

    /**
     * Same first-entry, inclusive-window rule as parseAdUnlockPackageConfig.
     */
    private fun parseAgeSwitchConfig(serverData: Map<String, CopyOnWriteArrayList<ServerCommonBean>>): AgeSwitchConfig? {
        try {
            val list = serverData["ageSwitchConfig"] ?: return null
            val columnConfig = list.getOrNull(0) ?: return null
            val config = GsonUtils.fromJson(
                columnConfig.data,
                AgeSwitchConfig::class.java
            )
            if (System.currentTimeMillis() !in columnConfig.startTime..columnConfig.endTime) return null
            return config
        } catch (e: Exception) {
            return null
        }
    }

    /**
     * Same first-entry, inclusive-window rule as parseAdUnlockPackageConfig.
     */
    private fun parseAlgorithmConfig(serverData: Map<String, CopyOnWriteArrayList<ServerCommonBean>>): AlgorithmConfig? {
        try {
            val list = serverData["algorithmConfig"] ?: return null
            val columnConfig = list.getOrNull(0) ?: return null
            val config = GsonUtils.fromJson(
                columnConfig.data,
                AlgorithmConfig::class.java
            )
            if (System.currentTimeMillis() !in columnConfig.startTime..columnConfig.endTime) return null
            return config
        } catch (e: Exception) {
            return null
        }
    }

    /**
     * Uses the first entry with no time-window check. It strips every button whose actionCode is
     * "NoRemind", removing it in place through the iterator rather than inside a for loop over the
     * list.
     */
    private fun parseAppCommentConfig(serverData: Map<String, CopyOnWriteArrayList<ServerCommonBean>>): AppCommentConfig? {
        try {
            val list = serverData["appCommentConfig"] ?: return null
            // An empty list returns null here, which matches the getOrNull(0) pattern used by the
            // other parsers.
            if (list.isEmpty()) return null
            val columnConfig = list[0]
            val config =
                GsonUtils.fromJson(columnConfig.data, AppCommentConfig::class.java)
            config?.buttonList?.let { buttonList ->
                val iterator = buttonList.iterator()
                while (iterator.hasNext()) {
                    val btn = iterator.next()
                    if ("NoRemind" == btn.actionCode) {
                        iterator.remove()
                    }
                }
            }
            // abValue comes from the server entry's own field, not from the JSON body, so it is
            // copied onto the parsed object here.
            config.abValue = columnConfig.abValue
            return config
        } catch (e: Exception) {
            return null
        }
    }

    /**
     * First entry only and no time-window check, so the config is returned whenever the first
     * entry parses, however old it is.
     */
    private fun parseClientUniversalConfig(serverData: Map<String, CopyOnWriteArrayList<ServerCommonBean>>): ClientUniversalConfig? {
        return try {
            val list = serverData["clientUniversalConfig"] ?: return null
            val columnConfig = list.getOrNull(0) ?: return null
            GsonUtils.fromJson(
                columnConfig.data,
                ClientUniversalConfig::class.java
            )
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Parses every entry and drops failing ones one by one; there is no time-window check. If
     * entries one and three are valid and entry two is malformed, the result holds two configs.
     */
    private fun parseColumnConfigs(serverData: Map<String, CopyOnWriteArrayList<ServerCommonBean>>): List<ColumnConfig>? {
        try {
            // An empty list under the key fails takeIf and ends in the final return null rather
            // than an empty list, so the getter does not cache it and parses again on later calls.
            serverData["columnConfig"]?.takeIf { it.isNotEmpty() }
                ?.mapNotNull {
                    try {
                        GsonUtils.fromJson(
                            it.data,
                            ColumnConfig::class.java
                        )
                    } catch (e: Exception) {
                        null
                    }
                }?.let { return it }
            // Reached when the key is missing or its list is empty.
            return null
        } catch (e: Exception) {
            return null
        }
    }

    /**
     * First entry only, with no time-window check.
     */
    private fun parseCustomerServiceConfig(serverData: Map<String, CopyOnWriteArrayList<ServerCommonBean>>): CustomerServiceConfig? {
        return try {
            val list = serverData["customerServiceConfig"] ?: return null
            val columnConfig = list.getOrNull(0) ?: return null
            GsonUtils.fromJson(
                columnConfig.data,
                CustomerServiceConfig::class.java
            )
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Same first-entry, inclusive-window rule as parseAdUnlockPackageConfig.
     */
    private fun parseDownloadPackageConfig(serverData: Map<String, CopyOnWriteArrayList<ServerCommonBean>>): DownloadPackageConfig? {
        try {
            val list = serverData["downloadPackageConfig"] ?: return null
            val columnConfig = list.getOrNull(0) ?: return null
            val config = GsonUtils.fromJson(
                columnConfig.data,
                DownloadPackageConfig::class.java
            )
            if (System.currentTimeMillis() !in columnConfig.startTime..columnConfig.endTime) return null
            return config
        } catch (e: Exception) {
            return null
        }
    }

    /**
     * Same first-entry, inclusive-window rule as parseAdUnlockPackageConfig.
     */
    private fun parseHotSearchWordConfig(serverData: Map<String, CopyOnWriteArrayList<ServerCommonBean>>): HotSearchWordConfig? {
        try {
            val list = serverData["hotSearchWordConfig"] ?: return null
            val columnConfig = list.getOrNull(0) ?: return null
            val config = GsonUtils.fromJson(
                columnConfig.data,
                HotSearchWordConfig::class.java
            )
            if (System.currentTimeMillis() !in columnConfig.startTime..columnConfig.endTime) return null
            return config
        } catch (e: Exception) {
            return null
        }
    }

    /**
     * Checks the window before parsing, so an out-of-window entry is never parsed, and malformed
     * JSON in it cannot throw.
     */
    private fun parseIndexLogoConfig(serverData: Map<String, CopyOnWriteArrayList<ServerCommonBean>>): IndexLogoConfig? {
        try {
            val list = serverData["indexLogoConfig"] ?: return null
            val columnConfig = list.getOrNull(0) ?: return null
            if (System.currentTimeMillis() !in columnConfig.startTime..columnConfig.endTime) return null
            return GsonUtils.fromJson(
                columnConfig.data,
                IndexLogoConfig::class.java
            )
        } catch (e: Exception) {
            return null
        }
    }

    /**
     * Every entry is parsed and tagged, and it is kept if now is inside its own window. With
     * entries A, still active, and B, expired, the result is [A]. If B's JSON throws, the catch
     * clears the list and the result is [], which is non-null and therefore cached. A missing key
     * gives null.
     */
    private fun parseIndexRightBottomActivityConfigs(serverData: Map<String, CopyOnWriteArrayList<ServerCommonBean>>): List<IndexRightBottomActivityConfig>? {
        val configs = mutableListOf<IndexRightBottomActivityConfig>()
        try {
            val list = serverData["indexRightBottomActivityConfig"] ?: return null
            list.forEach {
                val config = GsonUtils.fromJson(
                    it.data,
                    IndexRightBottomActivityConfig::class.java
                )
                // The clock is read per entry, so a long list can straddle a window edge between
                // entries.
                val now = System.currentTimeMillis()
                // The id is assigned before the window check, so expired entries are tagged as
                // well, but they are then discarded.
                config.configId = it.configID.toString()
                if (now in it.startTime..it.endTime) {
                    configs.add(config)
                }
            }
        } catch (e: Exception) {
            // A single failing entry discards the active entries already collected too.
            configs.clear()
        }
        return configs
    }

    /**
     * Same first-entry, inclusive-window rule as parseAdUnlockPackageConfig, read from a key that
     * does not match the type's name.
     */
    private fun parseInsidePackageGameGuideConfig(serverData: Map<String, CopyOnWriteArrayList<ServerCommonBean>>): InsidePackageGameGuideConfig? {
        try {
            val list = serverData["insidePackagePopup"] ?: return null
            val columnConfig = list.getOrNull(0) ?: return null
            val config = GsonUtils.fromJson(
                columnConfig.data,
                InsidePackageGameGuideConfig::class.java
            )
            if (System.currentTimeMillis() !in columnConfig.startTime..columnConfig.endTime) return null
            return config
        } catch (e: Exception) {
            return null
        }
    }

    /**
     * Same first-entry, inclusive-window rule as parseAdUnlockPackageConfig.
     */
    private fun parseMatrixOpenHalfSheetGoogleMarketConfig(serverData: Map<String, CopyOnWriteArrayList<ServerCommonBean>>): MatrixOpenHalfSheetGoogleMarketConfig? {
        try {
            val list = serverData["matrix_Open_Half_Sheet_Google_Market"]
                ?: return null
            val columnConfig = list.getOrNull(0) ?: return null
            val config = GsonUtils.fromJson(
                columnConfig.data,
                MatrixOpenHalfSheetGoogleMarketConfig::class.java
            )
            if (System.currentTimeMillis() !in columnConfig.startTime..columnConfig.endTime) return null
            return config
        } catch (e: Exception) {
            return null
        }
    }

    /**
     * Same first-entry, inclusive-window rule as parseAdUnlockPackageConfig.
     */
    private fun parseMediaPlayPageConfig(serverData: Map<String, CopyOnWriteArrayList<ServerCommonBean>>): MediaPlayPageConfig? {
        try {
            val list = serverData["mediaPlayPageConfig"] ?: return null
            val columnConfig = list.getOrNull(0) ?: return null
            val config = GsonUtils.fromJson(
                columnConfig.data,
                MediaPlayPageConfig::class.java
            )
            if (System.currentTimeMillis() !in columnConfig.startTime..columnConfig.endTime) return null
            return config
        } catch (e: Exception) {
            return null
        }
    }

    /**
     * Same first-entry, inclusive-window rule as parseAdUnlockPackageConfig.
     */
    private fun parseMediaTrafficPlayConfig(serverData: Map<String, CopyOnWriteArrayList<ServerCommonBean>>): MediaTrafficPlayConfig? {
        try {
            val list = serverData["mediaTrafficPlayConfig"] ?: return null
            val columnConfig = list.getOrNull(0) ?: return null
            val config = GsonUtils.fromJson(
                columnConfig.data,
                MediaTrafficPlayConfig::class.java
            )
            if (System.currentTimeMillis() !in columnConfig.startTime..columnConfig.endTime) return null
            return config
        } catch (e: Exception) {
            return null
        }
    }

    /**
     * Same first-entry, inclusive-window rule as parseAdUnlockPackageConfig.
     */
    private fun parseNetMonitorSwitchConfig(serverData: Map<String, CopyOnWriteArrayList<ServerCommonBean>>): NetMonitorSwitchConfig? {
        try {
            val list = serverData["netMonitorSwitchConfig"] ?: return null
            val columnConfig = list.getOrNull(0) ?: return null
            val config = GsonUtils.fromJson(
                columnConfig.data,
                NetMonitorSwitchConfig::class.java
            )
            if (System.currentTimeMillis() !in columnConfig.startTime..columnConfig.endTime) return null
            return config
        } catch (e: Exception) {
            return null
        }
    }

    /**
     * Same first-entry, inclusive-window rule as parseAdUnlockPackageConfig.
     */
    private fun parseBannerRemoveAdConfig(serverData: Map<String, CopyOnWriteArrayList<ServerCommonBean>>): BannerRemoveAdConfig? {
        try {
            val list = serverData["bannerRemoveAdConfig"] ?: return null
            val columnConfig = list.getOrNull(0) ?: return null
            val config = GsonUtils.fromJson(
                columnConfig.data,
                BannerRemoveAdConfig::class.java
            )
            if (System.currentTimeMillis() !in columnConfig.startTime..columnConfig.endTime) return null
            return config
        } catch (e: Exception) {
            return null
        }
    }

    /**
     * Same first-entry, inclusive-window rule as parseAdUnlockPackageConfig.
     */
    private fun parseOverseasUnlockPackageTimesConfig(serverData: Map<String, CopyOnWriteArrayList<ServerCommonBean>>): OverseasUnlockPackageTimesConfig? {
        try {
            val list =
                serverData["overseasUnlockPackageTimesConfig"] ?: return null
            val columnConfig = list.getOrNull(0) ?: return null
            val config = GsonUtils.fromJson(
                columnConfig.data,
                OverseasUnlockPackageTimesConfig::class.java
            )
            if (System.currentTimeMillis() !in columnConfig.startTime..columnConfig.endTime) return null
            return config
        } catch (e: Exception) {
            return null
        }
    }

    /**
     * Same first-entry, inclusive-window rule as parseAdUnlockPackageConfig, with one
     * post-processing step on the parsed object.
     */
    private fun parsePackageADDisplayConfig(serverData: Map<String, CopyOnWriteArrayList<ServerCommonBean>>): PackageADDisplayConfig? {
        try {
            val list = serverData["packageADDisplayConfig"] ?: return null
            val columnConfig = list.getOrNull(0) ?: return null
            val config = GsonUtils.fromJson(
                columnConfig.data,
                PackageADDisplayConfig::class.java
            )
            // Runs before the window check, so it also runs for configs that are then discarded;
            // an exception thrown here makes the whole result null.
            config.createTransform()
            if (System.currentTimeMillis() !in columnConfig.startTime..columnConfig.endTime) return null
            return config
        } catch (e: Exception) {
            return null
        }
    }

    /**
     * Same first-entry, inclusive-window rule as parseAdUnlockPackageConfig.
     */
    private fun parsePageStyleConfig(serverData: Map<String, CopyOnWriteArrayList<ServerCommonBean>>): PageStyleConfig? {
        try {
            val list = serverData["pageStyleConfig"] ?: return null
            val columnConfig = list.getOrNull(0) ?: return null
            val config = GsonUtils.fromJson(
                columnConfig.data,
                PageStyleConfig::class.java
            )
            if (System.currentTimeMillis() !in columnConfig.startTime..columnConfig.endTime) return null
            return config
        } catch (e: Exception) {
            return null
        }
    }

    /**
     * Collects every in-window entry, keeping server order. Any exception clears the list, so the
     * result is all active entries or an empty list. A missing key gives null.
     */
    private fun parseQuitScreenConfigs(serverData: Map<String, CopyOnWriteArrayList<ServerCommonBean>>): List<QuitScreenConfig>? {
        val configs = mutableListOf<QuitScreenConfig>()
        try {
            val list = serverData["quitScreenConfig"] ?: return null
            list.forEach {
                val config = GsonUtils.fromJson(
                    it.data,
                    QuitScreenConfig::class.java
                )
                if (System.currentTimeMillis() in it.startTime..it.endTime) {
                    configs.add(config)
                }
            }
        } catch (e: Exception) {
            configs.clear()
        }
        return configs
    }

    /**
     * Same first-entry, inclusive-window rule as parseAdUnlockPackageConfig.
     */
    private fun parseSkinConfig(serverData: Map<String, CopyOnWriteArrayList<ServerCommonBean>>): SkinConfig? {
        try {
            val list = serverData["skinConfig"] ?: return null
            val columnConfig = list.getOrNull(0) ?: return null
            val config = GsonUtils.fromJson(
                columnConfig.data,
                SkinConfig::class.java
            )
            if (System.currentTimeMillis() !in columnConfig.startTime..columnConfig.endTime) return null
            return config
        } catch (e: Exception) {
            return null
        }
    }

    /**
     * Parses every entry with no time-window check and drops failing ones individually. Unlike
     * parseColumnConfigs, an empty list under the key comes back as an empty list, which the
     * getter then caches.
     */
    private fun parseSurveyPopConfigs(serverData: Map<String, CopyOnWriteArrayList<ServerCommonBean>>): List<SurveyPopConfig>? {
        try {
            serverData["surveyPopConfig"]?.mapNotNull {
                try {
                    GsonUtils.fromJson(
                        it.data,
                        SurveyPopConfig::class.java
                    )
                } catch (e: Exception) {
                    null
                }
            }?.let { return it }
            return null
        } catch (e: Exception) {
            return null
        }
    }

    /**
     * Collects every entry whose own window contains now, in server order; a missing key gives
     * null.
     */
    private fun parseTableScreenConfigs(serverData: Map<String, CopyOnWriteArrayList<ServerCommonBean>>): List<TableScreenConfig>? {
        val configs = mutableListOf<TableScreenConfig>()
        try {
            val list = serverData["tableScreenMultipleConfig"] ?: return null
            list.forEach {
                val config = GsonUtils.fromJson(
                    it.data,
                    TableScreenConfig::class.java
                )
                if (System.currentTimeMillis() in it.startTime..it.endTime) {
                    configs.add(config)
                }
            }
        } catch (e: Exception) {
        }
        return configs
    }

    /**
     * Keeps in-window entries and orders them so the highest targetUpdateVersion comes first. Any
     * exception empties the list, and a missing key gives null.
     */
    private fun parseUpdateConfigs(serverData: Map<String, CopyOnWriteArrayList<ServerCommonBean>>): List<UpdateConfig>? {
        val configs = mutableListOf<UpdateConfig>()
        try {
            val list = serverData["updateConfig"] ?: return null
            list.forEach {
                val config = GsonUtils.fromJson(
                    it.data,
                    UpdateConfig::class.java
                )
                if (System.currentTimeMillis() in it.startTime..it.endTime) {
                    configs.add(config)
                }
            }
            // Zero or one entry needs no ordering, so the sort is skipped.
            if (configs.size > 1) {
                // The sort is stable. Versions 3, 5, 4 become 5, 4, 3, and entries with equal
                // versions keep their server order.
                configs.sortByDescending {
                    it.targetUpdateVersion
                }
            }
        } catch (e: Exception) {
            configs.clear()
        }
        return configs
    }

    /**
     * First entry only, with no time-window check.
     */
    private fun parseVideoCryptionSwitchConfig(serverData: Map<String, CopyOnWriteArrayList<ServerCommonBean>>): VideoCryptionSwitchConfig? {
        return try {
            val list =
                serverData["videoCryptionSwitchConfig"] ?: return null
            val columnConfig = list.getOrNull(0) ?: return null
            GsonUtils.fromJson(
                columnConfig.data,
                VideoCryptionSwitchConfig::class.java
            )
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Collects every in-window entry; any exception empties the list, and a missing key gives
     * null.
     */
    private fun parseVipPlayerNotifyConfigs(serverData: Map<String, CopyOnWriteArrayList<ServerCommonBean>>): List<VipPlayerNotifyConfig>? {
        val configs = mutableListOf<VipPlayerNotifyConfig>()
        try {
            val list = serverData["vipPlayerNotify"] ?: return null
            list.forEach {
                val config = GsonUtils.fromJson(
                    it.data,
                    VipPlayerNotifyConfig::class.java
                )
                if (System.currentTimeMillis() in it.startTime..it.endTime) {
                    configs.add(config)
                }
            }
        } catch (e: Exception) {
            configs.clear()
        }
        return configs
    }

    /**
     * Collects every in-window entry; any exception empties the list, and a missing key gives
     * null.
     */
    private fun parseVipRightsSpreadV2Configs(serverData: Map<String, CopyOnWriteArrayList<ServerCommonBean>>): List<VipRightsSpreadV2Config>? {
        val configs = mutableListOf<VipRightsSpreadV2Config>()
        try {
            val list = serverData["vipRightsSpreadV2Config"] ?: return null
            list.forEach {
                val config = GsonUtils.fromJson(
                    it.data,
                    VipRightsSpreadV2Config::class.java
                )
                if (System.currentTimeMillis() in it.startTime..it.endTime) {
                    configs.add(config)
                }
            }
        } catch (e: Exception) {
            configs.clear()
        }
        return configs
    }

    /**
     * Returns true unconditionally; nothing is checked.
     */
    fun isSupported(): Boolean = true

    /**
     * True once a load has finished either way, including after onError has set the flag to false;
     * only release() makes it false again.
     */
    fun hasGlobalEnabled(): Boolean = mutableIsGlobalConfigEnabled != null

    /**
     * Drops only queued blocks; blocks already posted to the main handler still run.
     */
    private fun removeAllCallbacks() {
        L.infoFormat(TAG, "removeAll")
        callbacks.clear()
    }

    /**
     * Clears every parsed cache but leaves serverData alone, so the next getter call parses again
     * from whatever map is current.
     */
    private fun resetConfigCache() {
        GlobalConfig.let {
            tableScreenConfigs = null
            quitScreenConfigs = null
            appCommentConfig = null
            configList = null
            pageStyleConfig = null
            videoCryptionSwitchConfig = null
            clientUniversalConfig = null
            otherConfig = null
            columnConfigs = null
            selfProgramConfig = null
            userInfoCollectionConfig = null
            adInterstitialLoadingConfig = null
            indexLogoConfig = null
            adUnlockPackageConfig = null
            ageSwitchConfig = null
            algorithmConfig = null
            bannerRemoveAdConfig = null
            customerServiceConfig = null
            downloadPackageConfig = null
            hotSearchWordConfig = null
            indexRightBottomActivityConfigs = null
            insidePackageGameGuideConfig = null
            matrixOpenHalfSheetGoogleMarketConfig = null
            mediaPlayPageConfig = null
            mediaTrafficPlayConfig = null
            netMonitorSwitchConfig = null
            overseasUnlockPackageTimesConfig = null
            packageADDisplayConfig = null
            skinConfig = null
            surveyPopConfigs = null
            updateConfigs = null
            vipPlayerNotifyConfigs = null
            vipRightsSpreadV2Configs = null
        }
    }

    /**
     * If a load has already finished, the block runs at once on the caller's thread; otherwise it
     * is queued and later posted to the main thread. A block queued under an existing tag replaces
     * the earlier one.
     */
    fun register(tag: String, block: GlobalConfig.() -> Unit) {
        if (ready && hasGlobalEnabled()) {
            L.infoFormat(TAG, "register: invoke $tag")
            block(this)
            return
        }
        L.infoFormat(TAG, "register: add $tag")
        callbacks[tag] = block
        // Covers a load that finishes between the first check and the put. remove(tag, block)
        // succeeds only while this exact block is still queued, so the block is then run here
        // instead of being left behind in the map.
        if (ready && hasGlobalEnabled() && callbacks.remove(tag, block)) {
            block(this)
        }
    }

    /**
     * Returns the object to its pre-load state so that load() can run again. Assigning null to the
     * flag posts nothing, and the queue is emptied first anyway.
     */
    fun release() {
        L.debugFormat(TAG, "release")
        removeAllCallbacks()
        resetConfigCache()
        serverData = null
        ready = false
        loading = false
        mutableIsGlobalConfigEnabled = null
    }

    /**
     * Unknown tags are ignored. A block that has already been posted to the main handler is not
     * cancelled.
     */
    fun unregister(vararg tagArray: String) {
        for (tag in tagArray) {
            L.infoFormat(TAG, "remove: $tag")
            callbacks.remove(tag)
        }
    }

    /**
     * Starts one asynchronous request. Callers who need the result should use register(), because
     * the getters return null until serverData is set.
     */
    fun load() {
        // Both a request in flight and a finished load block a new request; only release() lets
        // load() send again.
        if (loading || ready) return
        loading = true
        val startTime = System.currentTimeMillis()
        // Used only to label the monitoring reports below; the request call itself does not take
        // this string.
        val globalConfigApi =
            "${BBConfig.getInstance().basicPackageInfoBean?.baseUrl}AppConfig/GetConfigPageData"
        BBConfig.getInstance()
            .request(object :
                IConfigCallback<Map<String, CopyOnWriteArrayList<ServerCommonBean>>> {
                // Version data from the library is ignored.
                override fun onVerData(verData: VerData?) {}
                // data may be null, in which case serverData becomes null and every getter returns
                // null although the flag is true.
                override fun onSuccess(data: Map<String, CopyOnWriteArrayList<ServerCommonBean>>?) {
                    GlobalConfig.let {
                        // Caches are cleared before serverData is swapped so their getters parse
                        // again from the new data. Ready is set before the enabled flag, and
                        // setting the flag posts the queued callbacks.
                        resetConfigCache()
                        serverData = data
                        ready = true
                        mutableIsGlobalConfigEnabled = true
                        loading = false
                    }
                    // Reports the elapsed milliseconds: a request started at 1000 that finishes at
                    // 1450 reports 450.
                    RequestReportMonitor.reportRequestSlow(
                        RequestType.GlobalConfigApi(globalConfigApi),
                        System.currentTimeMillis() - startTime
                    )
                }

                // Failure still completes the load, with ready set and the flag false, so queued
                // callbacks still run and the getters read the fallback map.
                override fun onError(errorMsg: String?) {
                    L.debugFormat(TAG, "load onError, error message = $errorMsg")
                    GlobalConfig.let {
                        it.resetConfigCache()
                        // Falls back to whatever config map the library currently holds; its
                        // content depends on the library.
                        it.serverData = BBConfig.getInstance().config
                        it.ready = true
                        it.mutableIsGlobalConfigEnabled = false
                        it.loading = false
                    }
                    RequestReportMonitor.reportFailure(
                        RequestType.GlobalConfigApi(globalConfigApi),
                        errorMsg.orEmpty()
                    )
                }
            })
    }

    /**
     * Returns the cached value, or parses serverData and caches the result. A null parse result is
     * not cached, so an entry outside its window is checked again on each call and is picked up
     * once its window opens. Before any load finishes, serverData is null and so is the result.
     */
    fun getAdUnlockPackageConfig(): AdUnlockPackageConfig? {
        return adUnlockPackageConfig
            ?: serverData?.run {
                adUnlockPackageConfig = parseAdUnlockPackageConfig(this)
                adUnlockPackageConfig
            }
    }

    /**
     * Cached-or-parse getter; a null result is parsed again on the next call.
     */
    fun getAgeSwitchConfig(): AgeSwitchConfig? {
        return ageSwitchConfig
            ?: serverData?.run {
                ageSwitchConfig = parseAgeSwitchConfig(this)
                ageSwitchConfig
            }
    }

    /**
     * Cached-or-parse getter; a null result is parsed again on the next call.
     */
    fun getAlgorithmConfig(): AlgorithmConfig? {
        return algorithmConfig
            ?: serverData?.run {
                algorithmConfig = parseAlgorithmConfig(this)
                algorithmConfig
            }
    }

    /**
     * Once cached, the button list stays stripped of "NoRemind" entries until the cache is reset.
     */
    fun getAppCommentConfig(): AppCommentConfig? {
        return appCommentConfig
            ?: serverData?.run {
                appCommentConfig = parseAppCommentConfig(this)
                appCommentConfig
            }
    }

    /**
     * With no window check, a non-null result is cached and reused until reset.
     */
    fun getClientUniversalConfig(): ClientUniversalConfig? {
        return clientUniversalConfig
            ?: serverData?.run {
                clientUniversalConfig = parseClientUniversalConfig(this)
                clientUniversalConfig
            }
    }

    /**
     * A null result, from a missing key or an empty list, means each call parses again.
     */
    fun getColumnConfigs(): List<ColumnConfig>? {
        return columnConfigs
            ?: serverData?.run {
                columnConfigs = parseColumnConfigs(this)
                columnConfigs
            }
    }

    /**
     * With no window check, a non-null result is cached and reused until reset.
     */
    fun getCustomerServiceConfig(): CustomerServiceConfig? {
        return customerServiceConfig
            ?: serverData?.run {
                customerServiceConfig = parseCustomerServiceConfig(this)
                customerServiceConfig
            }
    }

    /**
     * Once a config is cached it is returned without rechecking its window until reset, even after
     * endTime has passed.
     */
    fun getDownloadPackageConfig(): DownloadPackageConfig? {
        return downloadPackageConfig
            ?: serverData?.run {
                downloadPackageConfig = parseDownloadPackageConfig(this)
                downloadPackageConfig
            }
    }

    /**
     * Cached-or-parse getter; a cached config is not rechecked against its window.
     */
    fun getHotSearchWordConfig(): HotSearchWordConfig? {
        return hotSearchWordConfig
            ?: serverData?.run {
                hotSearchWordConfig = parseHotSearchWordConfig(this)
                hotSearchWordConfig
            }
    }

    /**
     * Cached-or-parse getter; a cached config is not rechecked against its window.
     */
    fun getIndexLogoConfig(): IndexLogoConfig? {
        return indexLogoConfig
            ?: serverData?.run {
                indexLogoConfig = parseIndexLogoConfig(this)
                indexLogoConfig
            }
    }

    /**
     * Caches the first non-null list, even an empty one, so the set of active entries is fixed
     * until reset.
     */
    fun getIndexRightBottomActivityConfigs(): List<IndexRightBottomActivityConfig>? {
        return indexRightBottomActivityConfigs
            ?: serverData?.run {
                indexRightBottomActivityConfigs = parseIndexRightBottomActivityConfigs(this)
                indexRightBottomActivityConfigs
            }
    }

    /**
     * Cached-or-parse getter; a cached config is not rechecked against its window.
     */
    fun getInsidePackageGameGuideConfig(): InsidePackageGameGuideConfig? {
        return insidePackageGameGuideConfig
            ?: serverData?.run {
                insidePackageGameGuideConfig = parseInsidePackageGameGuideConfig(this)
                insidePackageGameGuideConfig
            }
    }

    /**
     * Cached-or-parse getter; a cached config is not rechecked against its window.
     */
    fun getMatrixOpenHalfSheetGoogleMarketConfig(): MatrixOpenHalfSheetGoogleMarketConfig? {
        return matrixOpenHalfSheetGoogleMarketConfig
            ?: serverData?.run {
                matrixOpenHalfSheetGoogleMarketConfig =
                    parseMatrixOpenHalfSheetGoogleMarketConfig(this)
                matrixOpenHalfSheetGoogleMarketConfig
            }
    }

    /**
     * Cached-or-parse getter; a cached config is not rechecked against its window.
     */
    fun getMediaPlayPageConfig(): MediaPlayPageConfig? {
        return mediaPlayPageConfig
            ?: serverData?.run {
                mediaPlayPageConfig = parseMediaPlayPageConfig(this)
                mediaPlayPageConfig
            }
    }

    /**
     * Cached-or-parse getter; a cached config is not rechecked against its window.
     */
    fun getMediaTrafficPlayConfig(): MediaTrafficPlayConfig? {
        return mediaTrafficPlayConfig
            ?: serverData?.run {
                mediaTrafficPlayConfig = parseMediaTrafficPlayConfig(this)
                mediaTrafficPlayConfig
            }
    }

    /**
     * Cached-or-parse getter; a cached config is not rechecked against its window.
     */
    fun getNetMonitorSwitchConfig(): NetMonitorSwitchConfig? {
        return netMonitorSwitchConfig
            ?: serverData?.run {
                netMonitorSwitchConfig = parseNetMonitorSwitchConfig(this)
                netMonitorSwitchConfig
            }
    }

    /**
     * Cached-or-parse getter; a cached config is not rechecked against its window.
     */
    fun getBannerRemoveAdConfig(): BannerRemoveAdConfig? {
        return bannerRemoveAdConfig
            ?: serverData?.run {
                bannerRemoveAdConfig = parseBannerRemoveAdConfig(this)
                bannerRemoveAdConfig
            }
    }

    /**
     * Cached-or-parse getter; a cached config is not rechecked against its window.
     */
    fun getOverseasUnlockPackageTimesConfig(): OverseasUnlockPackageTimesConfig? {
        return overseasUnlockPackageTimesConfig
            ?: serverData?.run {
                overseasUnlockPackageTimesConfig = parseOverseasUnlockPackageTimesConfig(this)
                overseasUnlockPackageTimesConfig
            }
    }

    /**
     * The post-processing step in the parser runs again on each call while the result stays null.
     */
    fun getPackageADDisplayConfig(): PackageADDisplayConfig? {
        return packageADDisplayConfig
            ?: serverData?.run {
                packageADDisplayConfig = parsePackageADDisplayConfig(this)
                packageADDisplayConfig
            }
    }

    /**
     * Cached-or-parse getter; a cached config is not rechecked against its window.
     */
    fun getPageStyleConfig(): PageStyleConfig? {
        return pageStyleConfig
            ?: serverData?.run {
                pageStyleConfig = parsePageStyleConfig(this)
                pageStyleConfig
            }
    }

    /**
     * Caches the first non-null list, even an empty one, until reset.
     */
    fun getQuitScreenConfigs(): List<QuitScreenConfig>? {
        return quitScreenConfigs
            ?: serverData?.run {
                quitScreenConfigs = parseQuitScreenConfigs(this)
                quitScreenConfigs
            }
    }

    /**
     * Cached-or-parse getter; a cached config is not rechecked against its window.
     */
    fun getSkinConfig(): SkinConfig? {
        return skinConfig
            ?: serverData?.run {
                skinConfig = parseSkinConfig(this)
                skinConfig
            }
    }

    /**
     * Caches the first non-null list, even an empty one, until reset.
     */
    fun getSurveyPopConfigs(): List<SurveyPopConfig>? {
        return surveyPopConfigs
            ?: serverData?.run {
                surveyPopConfigs = parseSurveyPopConfigs(this)
                surveyPopConfigs
            }
    }

    /**
     * Caches the first non-null list, even an empty one, until reset.
     */
    fun getTableScreenConfigs(): List<TableScreenConfig>? {
        return tableScreenConfigs
            ?: serverData?.run {
                tableScreenConfigs = parseTableScreenConfigs(this)
                tableScreenConfigs
            }
    }

    /**
     * The cached list keeps its highest-version-first order; callers read it without sorting
     * again.
     */
    fun getUpdateConfigs(): List<UpdateConfig>? {
        return updateConfigs
            ?: serverData?.run {
                updateConfigs = parseUpdateConfigs(this)
                updateConfigs
            }
    }

    /**
     * With no window check, a non-null result is cached and reused until reset.
     */
    fun getVideoCryptionSwitchConfig(): VideoCryptionSwitchConfig? {
        return videoCryptionSwitchConfig
            ?: serverData?.run {
                videoCryptionSwitchConfig = parseVideoCryptionSwitchConfig(this)
                videoCryptionSwitchConfig
            }
    }

    /**
     * Caches the first non-null list, even an empty one, until reset.
     */
    fun getVipPlayerNotifyConfigs(): List<VipPlayerNotifyConfig>? {
        return vipPlayerNotifyConfigs
            ?: serverData?.run {
                vipPlayerNotifyConfigs = parseVipPlayerNotifyConfigs(this)
                vipPlayerNotifyConfigs
            }
    }

    /**
     * Caches the first non-null list, even an empty one, until reset.
     */
    fun getVipRightsSpreadV2Configs(): List<VipRightsSpreadV2Config>? {
        return vipRightsSpreadV2Configs
            ?: serverData?.run {
                vipRightsSpreadV2Configs = parseVipRightsSpreadV2Configs(this)
                vipRightsSpreadV2Configs
            }
    }
}
