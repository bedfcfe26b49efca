/*
 * Resolves a regional API domain and builds full request URLs from it. Every lookup goes through
 * initAreaDomain, which checks the in-memory bean, then lazily parses the JSON persisted through
 * SpDelegate, and only then asks the network service. A successful network answer is both kept in
 * memory and written back to storage. When no usable domain is found, URLs fall back to the
 * default base from UrlUtil. getDomainUrlBlock wraps the suspend path in runBlocking for callers
 * that are not coroutines.
 */
package com.ralbetec.jalnoren.color.api

import android.os.Looper
import com.jalnoren.color.net.ApiExceptionHandler
import com.jalnoren.color.net.KidsNetwork
import com.jalnoren.color.utils.KidsAppUtil
import com.jalnoren.color.utils.KidsGsonUtil
import com.jalnoren.color.utils.KidsNetUtil
import com.jalnoren.color.utils.UrlUtil
import com.jalnoren.color.utils.log.KidsLogTag
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.color.utils.sp.SpDelegate
import com.jalnoren.color.utils.sp.key.SpKey
import com.google.gson.reflect.TypeToken
import com.ralbetec.jalnoren.color.api.resp.DomainBean
import kotlinx.coroutines.runBlocking

/**
 * 获取地域域名的接口
 *
 */
object DomainRequestManager {

    // 请求获取的缓存域名
    private var areaDomainDataJson: String by SpDelegate.cacheValueLazy<String>(SpKey.AreaDomainData)

    /**
     * Once this holds a bean, storage is not parsed again; if it stays null, the next call retries
     * parsing storage before going to the network.
     */
    private var cachedDomain: DomainBean? = null // 缓存的域名

    private val service by lazy { KidsNetwork.getInstance().create(DomainApiService::class.java) }

    private fun logDomain(msg: String, vararg args: Any?) {
        KidsLogUtil.info(KidsLogTag.App_State, "【域名】$msg", *args)
    }

    /**
     * 获取域名
     */
    suspend fun getDomain(): String? {
        initAreaDomain()
        return cachedDomain?.domain
    }

    /**
     * 获取 url 地址
     *
     * @param suffix 接口名如：timebox/improve/content
     * @return 完整的 URL
     */
    suspend fun getDomainUrl(suffix: String): String {
        // Normalizes the suffix so both "timebox/x" and "/timebox/x" give exactly one slash after
        // the base.
        val path = if (suffix.startsWith("/")) suffix else "/$suffix"
        // The channel-specific base is used only when initialization succeeded and the domain is
        // non-empty; otherwise control falls through to the default base below.
        if (initAreaDomain()) {
            cachedDomain?.domain?.takeIf { it.isNotEmpty() }?.let { domain ->
                return UrlUtil.getMatrixDataApiUrlByChannel(domain) + path
            }
        }
        return UrlUtil.getMatrixDataApiUrl() + path
    }

    /**
     * 获取 API 的完整 URL，阻塞当前线程直到获取完成。
     *
     * @param suffix 接口名如：timebox/improve/content
     * @return 完整的 URL
     */
    @Throws(IllegalStateException::class)
    fun getDomainUrlBlock(suffix: String): String = runBlocking {
        // The main-thread check runs only in debug builds; release builds block whatever the
        // thread.
        if (KidsAppUtil.isDebug() && Looper.myLooper() == Looper.getMainLooper()) {
            throw IllegalStateException("getDomainUrlBlock should not be called on main thread")
        }
        getDomainUrl(suffix)
    }

    /**
     * 初始化地域域名
     *
     * @return true 表示获取成功
     */
    suspend fun initAreaDomain(): Boolean {
        try {
            // 本地域名
            if (cachedDomain == null) {
                cachedDomain = areaDomainDataJson
                    ?.takeIf { it.isNotEmpty() }
                    ?.let { json ->
                        KidsGsonUtil.fromJsonSafe<DomainBean>(
                            json,
                            object : TypeToken<DomainBean>() {}.type
                        )
                    }
            }
            // A stored bean whose domain is empty does not count as found, so control moves on to
            // the network request.
            if (cachedDomain?.domain?.isNotEmpty() == true) {
                logDomain("本地存在: %s", cachedDomain)
                return true
            }

            // 网络域名
            if (KidsNetUtil.isConnected()) {
                service.getDomain().let { resp ->
                    if (resp.isSuccess && resp.data != null && resp.data?.domain?.isEmpty() != true) {
                        cachedDomain = resp.data
                        areaDomainDataJson = KidsGsonUtil.toJson(resp.data)
                        logDomain("请求成功，domain = %s", cachedDomain)
                        return true
                    } else {
                        logDomain("请求不成功，resp = %s", resp)
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception, including network failures, is logged here and turned into a false
            // result instead of propagating.
            val entity = ApiExceptionHandler.toErrorEntity(e)
            KidsLogUtil.error(
                KidsLogTag.App_State,
                "【域名】请求失败: errType = %s errMsg = %s message = %s",
                entity.code,
                entity.detail,
                entity.message
            )
            KidsLogUtil.logException(e, false)
        }
        // Reached when offline, on an unsuccessful response or after an exception; getDomainUrl
        // then uses the default base.
        return false
    }


}
