/*
 * Decides which host a request URL goes to. When a local server URL is configured, every URL is
 * redirected there, with its original host moved into the path. Otherwise, listed hosts get the
 * current region code inserted: udb.vendor.example with code jp becomes udb-jp.vendor.example.
 * applyHostReplacement works on an OkHttp builder and reads the in-memory suffix through getHost.
 * rewriteOriginUrl works on plain strings and reads the stored suffix. The two methods use
 * separate host maps.
 */
package com.ralbetec.jalnoren.recommend.overseas.dynamichost.stragey

import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.jalnoren.network.util.ProjectHelper
import com.ralbetec.jalnoren.recommend.overseas.dynamichost.DynamicHostDepository
import com.ralbetec.jalnoren.recommend.overseas.dynamichost.IHostReplaceRule
import com.ralbetec.jalnoren.recommend.overseas.dynamichost.isOverseasCode
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

class CommonHostPlaceRule : IHostReplaceRule {
    companion object {
        /**
         * The local stand-in server (stubs/com/ralbetec/stub/server) that every named host goes to:
         * the system property local.server.url, else the manifest meta-data LOCAL_SERVER_URL, e.g.
         * "http://127.0.0.1:18080". The original host becomes the first path segment there. Null
         * when neither is set, and requests go to the hosts as named.
         */
        @JvmStatic
        fun localServer(): HttpUrl? {
            val url = System.getProperty("local.server.url")
                ?: ProjectHelper.getCachedResource(BBModuleManager.getContext(), "LOCAL_SERVER_URL")?.toString()
            return url?.takeIf { it.isNotEmpty() }?.toHttpUrlOrNull()
        }

        private fun toLocalServer(local: HttpUrl, originUrl: HttpUrl, builder: HttpUrl.Builder) {
            // Leaves URLs that already point at the local server unchanged, so a request is not
            // redirected twice; otherwise scheme, host and port all come from the local URL.
            if (originUrl.host != local.host || originUrl.port != local.port) {
                builder.scheme(local.scheme).host(local.host).port(local.port)
                    .encodedPath("/" + originUrl.host + originUrl.encodedPath)
            }
        }
    }

    /**
     * Hosts rewritten by applyHostReplacement; %s receives the region code.
     */
    private val hostMap by lazy {
        mapOf(
            "udb.vendor.example" to "udb-%s.vendor.example",
            "payapi.vendor.example" to "payapi-%s.vendor.example"
        )
    }
    private val extraHostMap by lazy {
        mapOf(
            "matrixdataapi.vendor.example" to "matrixdataapi-%s.vendor.example"
        )
    }

    fun rewriteOriginUrl(originUrl: String): String {
        val local = localServer()
        val parsed = originUrl.toHttpUrlOrNull()
        // An unparseable URL skips the local redirect and falls through to the string mapping.
        if (local != null && parsed != null) {
            val builder = parsed.newBuilder()
            toLocalServer(local, parsed, builder)
            return builder.build().toString()
        }
        // Matching is by substring anywhere in the URL string, and replace then swaps every
        // occurrence of that host text.
        val hasRequestDomain = extraHostMap.keys.find { originUrl.contains(it) }
        if (hasRequestDomain != null) {
            extraHostMap[hasRequestDomain]?.let { originHost ->
                val domain = DynamicHostDepository.getInstance().loadSavedSuffix()
                // An empty or cn code leaves the URL as given.
                if (domain.isOverseasCode()) {
                    val foreignHost = String.format(originHost, domain)
                    return originUrl.replace(hasRequestDomain, foreignHost)
                }
            }
        }
        return originUrl
    }

    /**
     * Returns true when this rule handled the URL, which stops the strategy's loop. A mapped host
     * counts as handled even when the code is empty or cn and the host is left unchanged.
     */
    fun applyHostReplacement(originUrl: HttpUrl, targetUrlBuilder: HttpUrl.Builder): Boolean {
        val local = localServer()
        if (local != null) {
            toLocalServer(local, originUrl, targetUrlBuilder)
            return true
        }
        val originHost = originUrl.host
        if (hostMap.containsKey(originHost)) {
            val domain = DynamicHostDepository.getInstance().getHost()
            if (domain.isOverseasCode()) {
                val foreignHost = hostMap[originHost]?.let { String.format(it, domain) }
                foreignHost?.let { targetUrlBuilder.host(it) }
            }
            return true
        }
        return false
    }
}
