package com.ralbetec.jalnoren.recommend.overseas.dynamichost.stragey

import com.ralbetec.jalnoren.recommend.overseas.dynamichost.DynamicHostDepository
import com.ralbetec.jalnoren.recommend.overseas.dynamichost.IHostReplaceRule
import com.ralbetec.jalnoren.recommend.overseas.dynamichost.isOverseasCode
import okhttp3.HttpUrl

class CommonHostPlaceRule : IHostReplaceRule {
    private val hostMap by lazy {
        mapOf(
            "udb.vendor.example" to "udb-%s.vendor.example",
            "payapi.vendor.example" to "payapi-%s.vendor.example"
        )
    }
    /**
     * These hosts are rewritten only by rewriteOriginUrl, using the stored suffix rather than the
     * in-memory one.
     */
    private val extraHostMap by lazy {
        mapOf(
            "matrixdataapi.vendor.example" to "matrixdataapi-%s.vendor.example"
        )
    }

    fun rewriteOriginUrl(originUrl: String): String {
        // This is a substring match anywhere in the URL text, and every occurrence of the host is
        // replaced.
        val hasRequestDomain = extraHostMap.keys.find { originUrl.contains(it) }
        if (hasRequestDomain != null) {
            extraHostMap[hasRequestDomain]?.let { originHost ->
                val domain = DynamicHostDepository.getInstance().loadSavedSuffix()
                if (domain.isOverseasCode()) {
                    val foreignHost = String.format(originHost, domain)
                    return originUrl.replace(hasRequestDomain, foreignHost)
                }
            }
        }
        return originUrl
    }

    /**
     * For example, host "udb.vendor.example" with suffix "us" becomes "udb-us.vendor.example".
     */
    fun applyHostReplacement(originUrl: HttpUrl, targetUrlBuilder: HttpUrl.Builder): Boolean {
        val originHost = originUrl.host
        if (hostMap.containsKey(originHost)) {
            val domain = DynamicHostDepository.getInstance().getHost()
            if (domain.isOverseasCode()) {
                val foreignHost = hostMap[originHost]?.let { String.format(it, domain) }
                foreignHost?.let { targetUrlBuilder.host(it) }
            }
            // True for any listed host even when the suffix is "cn" or empty and nothing changes,
            // so later rules are skipped.
            return true
        }
        return false
    }
}
