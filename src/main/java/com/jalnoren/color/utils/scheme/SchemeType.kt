/*
 * Names the link protocols the app routes and identifies a link's protocol by its literal,
 * case-sensitive prefix.
 */
package com.jalnoren.color.utils.scheme

import kotlin.jvm.JvmStatic

/**
 * 跳转协议
 */
enum class SchemeType(val scheme: String) {
    /**
     * 自身协议
     */
    JalnoRen("jalnoren://"),

    /**
     * http 协议
     */
    Http("http://"),

    /**
     * https 协议
     */
    Https("https://"),

    /**
     * 未知协议
     */
    Unknown("");
    companion object {
        @JvmStatic
        fun parse(protocol: String?): SchemeType {
            return when {
                protocol?.startsWith(JalnoRen.scheme) == true -> JalnoRen
                protocol?.startsWith(Http.scheme) == true -> Http
                protocol?.startsWith(Https.scheme) == true -> Https
                else -> Unknown
            }
        }
    }
}
