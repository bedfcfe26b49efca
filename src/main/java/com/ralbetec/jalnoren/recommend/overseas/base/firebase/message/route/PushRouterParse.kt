/*
 * Turns a push URI into parameters and hands them to the rule registered for their songviewcode
 * value. The route text is pulled from the URI and split into key/value pairs. Its code then
 * selects a rule from a lazily built map; dispatch runs that rule, while findRuleCode only looks
 * up its key.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.firebase.message.route

import android.content.Context
import android.net.Uri

/**
 * 推送消息路由解析
 */
class PushRouterParse {
    companion object {

        /** 所有路由规则 */
        private val rules: Map<String, IPushRouteRule> by lazy { buildRules() }

        /** 路由 code 与路由规则的映射 */
        private fun buildRules(): Map<String, IPushRouteRule> = mapOf(
            "babyMiniProgram" to PushRouteRuleMiniProgram(),
            "songAlbum" to PushRouteRuleVideo(),
            "targetComment" to PushRouteRuleComment(),
            "softUpdate" to PushRouteRuleUpdate(),
            "CacheList" to PushRouteRuleCacheList(),
            "RecentPlay" to PushRouteRuleRecentPlay(),
            "offlineHelp" to PushRouteRuleOfflineHelp(),
            "DownloadList" to PushRouteRuleDownloadList(),
            "appinfo" to PushRouteRuleApp(),
            "SwitchToTab" to PushRouteRuleSwitchTab(),
            "wakeup" to PushRouteRuleWakeUpApp(),
            "Package" to PushRouteRulePackageGame()
        )

        /** 第一步：从 URI 中提取出真正的路由串 */
        private fun extractRoute(uri: Uri): String {
            val queriedUri = uri
            // When songviewcode in the query is routeInfo, the route sits in the route parameter;
            // otherwise the whole raw query string is taken as the route before decoding.
            val route = if (queriedUri.getQueryParameter("songviewcode") == "routeInfo") {
                queriedUri.getQueryParameter("route")
            } else {
                queriedUri.query
            }
            // A null or empty route, or the literal text "null", becomes an empty string, which
            // parses to no parameters.
            val safeValue = route?.let {
                if (it.isEmpty() || it == "null") "" else it
            } ?: ""
            return Uri.decode(safeValue)
        }

        /** 第二步：把路由串解析成参数 Map */
        private fun parseParams(route: String): Map<String, String> {
            val paramsMap = mutableMapOf<String, String>()
            // Parts without = are dropped, a value is cut at its second =, and a repeated key
            // keeps its last value; e.g. a=1&b=x=y&c gives a to 1 and b to x.
            route.split("&").forEach { value ->
                val params = value.split("=")
                if (params.size >= 2) {
                    paramsMap[params[0]] = params[1].trim()
                }
            }
            return paramsMap
        }

        /** 路由分发入口 */
        fun dispatch(
            context: Context,
            route: String,
            uri: Uri,
            moduleCode: String
        ): Pair<Boolean, Map<String, String>?> {
            // The route argument is only checked for emptiness; the parameters themselves come
            // from the URI.
            if (route.isEmpty()) return false to null
            val data = parseParams(extractRoute(uri))
            val code = data["songviewcode"] ?: return false to null
            val rule = rules[code]
            val dataMap = mutableMapOf<String, String>()
            // Once a code is found, the result map starts with the rule's title, or the raw code
            // when no rule matches, and an unmatched code makes the flag false.
            dataMap["songviewcodeName"] = rule?.title ?: code
            val (ok, routeMap) = rule?.route(context, data, moduleCode, uri)
                ?: (false to null)
            // Rule data is merged after the name entry, so a rule key named songviewcodeName would
            // replace it.
            routeMap?.let { dataMap.putAll(it.mapValues { entry -> entry.value.toString() }) }
            return ok to dataMap
        }

        /** 根据 uri 得到路由规则 key，不执行路由动作 */
        fun findRuleCode(route: String, uri: Uri): String? {
            if (route.isEmpty()) return null
            val data = parseParams(extractRoute(uri))
            val code = data["songviewcode"] ?: return null
            return rules[code]?.key
        }
    }
}
