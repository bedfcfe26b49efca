/*
 * Turns a link string into a protocol, path and parameter map that callers inspect and can rebuild
 * with buildUrl. parse fills these fields from text, and it logs any exception thrown while
 * parsing. A failing, empty or unsupported link gives the shared EMPTY value of type Unknown.
 * isRecognized and matchesTemplate treat such a link as unusable, and buildUrl returns its
 * originLink unchanged.
 */
package com.jalnoren.color.utils.scheme

import android.net.Uri
import com.jalnoren.color.utils.KidsGsonUtil
import com.jalnoren.color.utils.KidsUrlUtil
import com.jalnoren.color.utils.log.KidsLogUtil
import com.google.gson.reflect.TypeToken
import java.net.URLDecoder

/**
 * @des scheme链接
 */
data class SchemeLink(
    val schemeType: SchemeType,
    val param: Map<String, Any>,
    val path: String,
    val originLink: String
) {

    companion object {

        /**
         * http/https 链接统一按 https 处理，path 取 Uri 的 path，参数取链接中的 query 参数；
         * 自身协议链接的 path 为 "?" 之前去掉协议头的部分，"?" 之后若为 JSON 对象则解析为参数，否则取链接中的 query 参数；
         * 其他或未知协议返回空链接
         */
        fun parse(link: String?): SchemeLink {
            return try {
                if (link.isNullOrEmpty()) return EMPTY
                // A link encoded whole is decoded first, so its encoded scheme prefix or "?" is still
                // recognised; any other link keeps its encoding until each value is read.
                val uft8 = if (SchemeType.parse(link) == SchemeType.Unknown) URLDecoder.decode(link, "utf-8") else link
                when (val type = SchemeType.Companion.parse(uft8)) {
                    SchemeType.Http, SchemeType.Https -> {
                        val map = KidsUrlUtil.parseQueryParams(uft8)
                        SchemeLink(SchemeType.Https, map,Uri.parse(uft8).path ?: "",uft8)
                    }
                    SchemeType.JalnoRen -> {
                        val params = uft8.split("?", limit = 2)
                        val path = params.getOrNull(0)?.replace(
                            SchemeType.JalnoRen.scheme,
                            ""
                        ) ?: return EMPTY
                        val jsonParam = params.getOrNull(1)
                        // Only text that starts with "{" and ends with "}", bare or inside one
                        // pair of double quotes, goes to the JSON parser.
                        val map = if (jsonParam?.let { it.startsWith("\"{") && it.endsWith("}\"") || it.startsWith("{") && it.endsWith("}") } == true) {
                            val json: Map<String, Any>? = if (jsonParam.isEmpty()) null else KidsGsonUtil.fromJsonSafe(
                                jsonParam,
                                object : TypeToken<Map<String, Any>>() {}.type
                            )
                            json
                        } else {
                            // With no "?" the map stays empty. Otherwise the whole link, not just
                            // its tail, goes to parseQueryParams, and a null from either branch
                            // becomes an empty map.
                            jsonParam?.let { KidsUrlUtil.parseQueryParams(uft8) }
                        } ?: emptyMap()
                        SchemeLink(type, map, path, uft8)
                    }
                    else -> EMPTY
                }
            } catch (e: Exception) {
                KidsLogUtil.logException(e)
                EMPTY
            }
        }
        private val EMPTY = SchemeLink(SchemeType.Unknown, emptyMap(),"","")
    }

    fun buildUrl(): String {
        return when (schemeType) {
            SchemeType.Http, SchemeType.Https -> {
                // Values are encoded from toString() but keys are not, and with an empty map the
                // URL ends in a bare "?".
                var params = "?"
                for ((key, value) in param) {
                    if (params.length > 1) params += "&"
                    params += "$key=${Uri.encode(value.toString())}"
                }
                "${schemeType.scheme}${Uri.parse(originLink).encodedAuthority}$path$params"
            }
            SchemeType.JalnoRen -> {
                // The rebuilt link always carries the serialized map after "?", whichever form
                // parse read the parameters from.
                val json = KidsGsonUtil.toJson2(param)
                "${schemeType.scheme}$path?$json"
            }
            else -> {
                originLink
            }
        }
    }

    fun isRecognized(): Boolean {
        return schemeType != SchemeType.Unknown
    }

    fun matchesTemplate(template: String): Boolean {
        if (!isRecognized()) {
            return false
        }
        val urlTemplate = "${schemeType.scheme}$template"
        return urlTemplate.replace(schemeType.scheme, "") == path
    }


}
