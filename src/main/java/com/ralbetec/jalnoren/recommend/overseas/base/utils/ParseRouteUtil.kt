/*
 * Turns an a=1&b=2 string into a map of key to trimmed value; segments lacking '=' are skipped,
 * and a repeated key keeps its last value.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.utils

class ParseRouteUtil {
    companion object {
        /**
         * 解析参数 a=1&b=2&c=3
         */
        fun parseParams(route: String): Map<String, String> {
            val result = mutableMapOf<String, String>()
            route.split("&")
                .forEach {
                    val params = it.split("=")
                    if (params.size >= 2) {
                        result[params[0]] = params[1].trim()
                    }
                }
            return result
        }
    }


}
