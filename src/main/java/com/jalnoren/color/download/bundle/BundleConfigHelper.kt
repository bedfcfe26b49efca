/*
 * Loads bundle configuration from the asset bundle/theme.json and serves lookups from memory.
 * checkConfigInit parses the JSON into a map keyed by bundle key. It copies that map into configs,
 * builds a reverse index from themeId to bundle key and then sets the initialized flag. Every
 * lookup reads only these maps, so each one returns null, false or an empty result until that
 * suspend call has finished. Both maps are concurrent, so lookups from other threads can run while
 * loading fills them.
 */
package com.jalnoren.color.download.bundle

import com.jalnoren.color.download.bundle.bean.BundleConfigDataBean
import com.jalnoren.color.download.theme.IThemeDownLog
import com.jalnoren.color.download.theme.PackageDownloadParam
import com.jalnoren.color.utils.KidsAppUtil
import com.jalnoren.color.utils.KidsGsonUtil
import com.jalnoren.color.utils.kt.readAssetText
import com.google.gson.reflect.TypeToken
import com.ralbetec.android.base.BBModuleManager
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Bundle 管理器
 *
 */
object BundleConfigHelper : IThemeDownLog {

    override fun subTag(): String = "Bundle"

    /**
     * 是否已初始化
     */
    private val initialized = AtomicBoolean(false)

    /**
     * key = bundleKey
     * value = Bundle 配置信息
     */
    private val configs = ConcurrentHashMap<String, BundleConfigDataBean>()

    /**
     * key = themeId
     * value = bundleKey
     */
    private val themeToBundleKey = ConcurrentHashMap<String, String>()

    /**
     * 获取 Bundle 配置信息映射关系
     */
    fun getConfigMap(): Map<String, BundleConfigDataBean> {
        // Returns the backing concurrent map itself, not a copy, so callers see entries added
        // later.
        return configs
    }

    /**
     * 获取快速更新配置信息
     */
    fun getFastFollowConfigs(): List<BundleConfigDataBean> {
        return configs.values.filter { it.isFastFollow }
    }

    /**
     * 配置初始化
     */
    suspend fun checkConfigInit() = withContext(Dispatchers.IO) {
        // The flag is set even when the file is missing, empty or yields no entries, so that case
        // leaves both maps empty and is not retried.
        if (initialized.get()) {
            return@withContext
        }
        val text = BBModuleManager.getContext().readAssetText("bundle/theme.json")
        val map = if (text.isNullOrEmpty()) {
            null
        } else {
            KidsGsonUtil.fromJsonSafe<HashMap<String, BundleConfigDataBean>>(
                text, object : TypeToken<HashMap<String, BundleConfigDataBean>>() {}.type
            )
        }
        log("初始化 配置 = %s", map)
        if (!map.isNullOrEmpty()) {
            configs.putAll(map)
            map.forEach { (key, value) ->
                if (value.themeId.isNotEmpty()) {
                    // Entries with an empty themeId are left out of the reverse index; if two
                    // entries share a themeId, whichever is iterated last wins.
                    themeToBundleKey[value.themeId] = key
                }
            }
        }
        initialized.set(true)
    }

    /**
     * 通过 themeId 获取配置信息
     *
     * @param themeId 主题Id
     */
    fun getConfigByThemeId(themeId: String): BundleConfigDataBean? {
        // Two-step lookup from themeId to bundle key to config, returning null if either step
        // misses.
        val bundleKey = getBundleKeyByThemeId(themeId) ?: return null
        return getConfigByBundleKey(bundleKey)
    }

    /**
     * 通过 bundleKey 获取配置信息
     *
     * @param bundleKey Bundle key
     */
    fun getConfigByBundleKey(bundleKey: String): BundleConfigDataBean? {
        return configs[bundleKey]
    }

    /**
     * 通过 themeId 获取 bundleKey
     *
     * @param themeId 主题Id
     */
    fun getBundleKeyByThemeId(themeId: String): String? {
        return themeToBundleKey[themeId]
    }

    /**
     * 是否是快速更新
     *
     * @param bundleKey bundleKey
     */
    fun isFastFollow(bundleKey: String): Boolean {
        val config = getConfigByBundleKey(bundleKey)
        return config?.isFastFollow ?: false
    }

    /**
     * 配置文件中的Md5与下载参数中的Md5是否相同
     *
     * @param param 下载参数
     */
    fun matchesFileMd5(param: PackageDownloadParam): Boolean {
        // An unknown themeId gives false without any comparison; otherwise the two md5 strings
        // must match exactly, case included.
        val config = getConfigByThemeId(param.themeId) ?: return false
        val fileMd5Equal = param.fileMd5 == config.fileMd5
        log("fileMd5Equal = %s", fileMd5Equal)
        if (KidsAppUtil.isDebug()) {
            li("param.fileMd5 = %s config.fileMd5 = %s", param.fileMd5, config.fileMd5)
        }
        return fileMd5Equal
    }
}
