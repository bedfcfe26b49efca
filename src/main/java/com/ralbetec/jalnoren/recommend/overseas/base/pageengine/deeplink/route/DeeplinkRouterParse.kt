/*
 * Turns a deep-link Uri into a parameter map and dispatches it to the rule registered for its
 * songviewcode. extractRoute picks the parameter string, parseParams splits it into pairs, and
 * route looks up the rule and merges its extra data under a display-name entry.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.deeplink.route

import android.content.Context
import android.net.Uri
import android.text.TextUtils

class DeeplinkRouterParse {
    companion object {
        /**
         * Lazy, so the rule instances are built once, on the first route call.
         */
        private val rulesLazy = lazy { createRules() }

        private fun createRules(): Map<String, IDeeplinkRouteRule> = mapOf(
            DeepLinkRouteRulePackageGame.PACKAGE_GAME_CODE to DeepLinkRouteRulePackageGame(),
            DeepLinkRouteRuleVideo.VIDEO_CODE to DeepLinkRouteRuleVideo(),
        )

        private val rules: Map<String, IDeeplinkRouteRule>
            get() = rulesLazy.value

        /**
         * 解析deeplink路由信息
         */
        fun route(
            context: Context,
            uri: Uri,
            moduleCode: String
        ): Pair<Boolean, Map<String, String>?> {
            // 1. 提取路由信息
            val routeInfo = extractRoute(uri)
            val paramsMap = parseParams(routeInfo)
            // Without songviewcode the result is false with a null map, the only case with a null
            // map.
            val code = paramsMap[IDeeplinkRouteRule.ParamKeys.SONG_VIEW_CODE] ?: return false to null

            val rule = rules[code]
            val mapData = mutableMapOf<String, String>()
            // An unknown code still gets this entry, using the raw code as its name.
            mapData["songviewcodeName"] = rule?.displayName ?: code
            // An unknown code yields false with a map holding only songviewcodeName.
            val result = rule?.route(context, paramsMap, moduleCode, uri) ?: (false to null)
            result.second?.let { mapData.putAll(it) }
            return result.first to mapData
        }

        private fun extractRoute(uri: Uri): String {
            // When songviewcode is "routeInfo", the real parameters sit inside the route
            // parameter; otherwise the whole query is used. A null value turns into the string
            // "null" here.
            var routeInfo =
                if (uri.getQueryParameter(IDeeplinkRouteRule.ParamKeys.SONG_VIEW_CODE) == "routeInfo") uri.getQueryParameter(
                    "route"
                ).toString()
                else uri.query.toString()
            if (TextUtils.isEmpty(routeInfo) || routeInfo == "null") {
                routeInfo = ""
            }
            // For example, songviewcode%3DsongAlbum%26id%3D12 becomes
            // songviewcode=songAlbum&id=12.
            return Uri.decode(routeInfo)
        }

        private fun parseParams(route: String): Map<String, String> {
            val mapParams = mutableMapOf<String, String>()
            // An empty string yields one empty item, so no pairs and a failed route.
            val querys = route.split("&")
            for (item in querys) {
                // For a=b=c only b is kept; items without "=" are skipped, and a repeated key
                // keeps its last value.
                val querysItem = item.split("=")
                if (querysItem.size >= 2) {
                    mapParams[querysItem[0]] = querysItem[1].trim()
                }
            }
            return mapParams
        }
    }


}
