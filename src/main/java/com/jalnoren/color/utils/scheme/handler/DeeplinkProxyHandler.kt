/*
 * Routes deeplinks whose host is this app's package name to the in-app web view. handle pulls a
 * nested "protocol" value out of the URL with extractProtocol, decodes it unless the outer URL is
 * http or https, and then picks an action by that value's scheme. A JalnoRen value is passed to
 * the web view's protocol handler, and an http or https value is loaded as a page. Any exception
 * is logged and yields false.
 */
package com.jalnoren.color.utils.scheme.handler

import android.net.Uri
import androidx.core.net.toUri
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.color.utils.scheme.SchemeType
import com.jalnoren.service.coloring.api.webview.WebViewManager
import com.ralbetec.jalnoren.base.BBHelper
import java.net.URLDecoder
import org.json.JSONObject

/**
 * DeeplinkProxyHandler
 *
 * 负责处理Deeplink
 *
 */
class DeeplinkProxyHandler : IKidsRouteHandler {

    /**
     * Only the scheme is checked here, so handle can still return false for a URL accepted here,
     * for example when the host differs from the package name.
     */
    override fun canHandle(url: String): Boolean {
        return SchemeType.parse(url) != SchemeType.Unknown
    }

    override fun handle(url: String): Boolean {
        return try {
            val uri = url.toUri()
            if (BBHelper.getPackageName() != uri.host) {
                return false
            }
            val protocol: String? = extractProtocol(uri)
            if (!protocol.isNullOrEmpty()) {
                // For http or https outer URLs, getQueryParameter has already percent-decoded the
                // value. The JalnoRen value is raw text taken after "?", so only that one is
                // decoded here.
                val encodedProtocol = when (SchemeType.parse(url)) {
                    SchemeType.Http, SchemeType.Https -> protocol
                    else -> URLDecoder.decode(protocol, "UTF-8")
                }
                when (SchemeType.parse(encodedProtocol)) {
                    SchemeType.JalnoRen -> {
                        val result = WebViewManager.getWebView().handleProtocol(encodedProtocol)
                        // The handler result must be a JSON object string. A missing "status"
                        // reads as 0 and gives false, and text that is not JSON throws and ends up
                        // in the catch.
                        return JSONObject(result).optInt("status") == 1
                    }

                    SchemeType.Http, SchemeType.Https -> {
                        WebViewManager.getWebView().loadUrl(encodedProtocol, false)
                        return true
                    }

                    else -> return false
                }
            }
            false
        } catch (e: Exception) {
            KidsLogUtil.logException(e, false)
            false
        }
    }

    /**
     * 从 URL 中提取协议参数（protocol）
     *
     * 不同的 协议类型 处理逻辑
     * 如果是 宝宝巴士协议 提取出 protocol参数
     * 如果是 其他协议(HTTP、HTTPS),直接获取每个url中的protocol参数
     */
    private fun extractProtocol(uri: Uri): String? {
        val url = uri.toString()
        return when (SchemeType.parse(url)) {
            SchemeType.JalnoRen -> {
                // 类似于 jalnoren://www.xxx.com?{"protocol": "http://www.xxx.com"}
                val parts: List<String> = url.split("?", limit = 2)
                if (parts.getOrNull(1) != null) {
                    // parts.getOrNull(1) -> {"protocol": "http://www.xxx.com"}
                    val json = JSONObject(parts.getOrNull(1)!!)
                    // optString gives "" when the key is absent, and handle treats that the same
                    // as null.
                    json.optString("protocol")
                } else {
                    null
                }
            }

            SchemeType.Http, SchemeType.Https -> {
                // 获取 protocol 参数
                uri.getQueryParameter("protocol")
            }

            else -> {
                null
            }
        }
    }
}
