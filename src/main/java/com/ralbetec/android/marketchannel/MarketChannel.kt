/*
 * Resolves and caches the app's market channel code, and init must run first. init stores the
 * application context and the fallback code. getChannelCode asks a registered
 * OnGetChannelCodeCallback first. When there is no callback or it returns null, getChannelCode
 * reads "CHANNEL_CODE" from the manifest meta-data and uses the fallback if that value is missing
 * or empty.
 */
package com.ralbetec.android.marketchannel

import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils

/**
 * 市场渠道代理类
 */
internal object MarketChannel : IMarketChannel {
    /**
     * 读取不到渠道号时使用的默认值
     */
    private var defaultChannelCode: String = ""

    private var appContext: Context? = null

    private var channelCodeCallback: OnGetChannelCodeCallback? = null

    @Volatile
    private var cachedChannelCode = ""

    fun init(context: Context, defaultChCode: String): IMarketChannel {
        // Keeps the application context when there is one, and falls back to the given context
        // otherwise.
        this.appContext = context.applicationContext ?: context
        defaultChannelCode = defaultChCode
        return this
    }

    fun getChannelCode(): String {
        return if (TextUtils.isEmpty(cachedChannelCode)) {
            // A callback returning an empty string rather than null skips the meta-data read. Only
            // a non-empty result stays cached, because an empty value keeps the check above true
            // and the next call resolves again.
            cachedChannelCode = channelCodeCallback?.getChannelCode() ?: readChannelCodeFromMetaData()
            cachedChannelCode
        } else {
            cachedChannelCode
        }
    }

    /**
     * 读取原生渠道号
     */
    private fun readChannelCodeFromMetaData(): String {
        var channelCode: String? = ""
        try {
            appContext?.run {
                val packageManager = this.packageManager
                if (packageManager != null) {
                    var applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
                    if (applicationInfo != null && applicationInfo.metaData != null) {
                        channelCode = applicationInfo.metaData.getString("CHANNEL_CODE", "")
                    }
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            // Lookup errors are only printed; channelCode keeps its value, and an empty result
            // leads to the fallback.
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return if (TextUtils.isEmpty(channelCode)) defaultChannelCode else channelCode!!
    }
}
