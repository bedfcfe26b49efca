package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.route

import android.content.Context
import com.ralbetec.android.browser.route.BBRoute
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig

/**
 * router的解析
 */
class RouterParse {

    companion object {

        /**
         * Built on first access, so the handlers exist only once a non-scheme route is sent; later
         * calls reuse the same instances.
         */
        private val routeRules: Lazy<Map<String, IRouteRule>> = lazy {
            createRouteRules()
        }

        private fun createRouteRules(): Map<String, IRouteRule> {
            return mapOf(
                    "PageInfo" to RouteRulePageInfo(),
                    "babyMiniProgram" to RouteRuleMiniProgram(),
                    "appinfo" to RouteRuleApp(),
                    "offlineHelp" to RouteRuleOfflineHelp(),
                    "native_videoalbum" to RouteRuleVideo(),
                    "SwitchToTab" to RouteRuleSwitchTab(),
                    "RecentPlay" to RouteRuleRecentPlay(),
                    "RecentProgram" to RouteRuleRecentProgram(),
                    "DownloadList" to RouteRuleDownloadList(),
                    "CacheList" to RouteRuleCacheList(),
                    "AreaInfo" to RouteRuleAreaInfo(),
                    "Package" to RouteRulePackageGame(),
                    "MemberCenter" to RouteRuleMemberCenter()
            )
        }

        private fun currentRules(): Map<String, IRouteRule> {
            return routeRules.value

        }

        private fun parseQuery(query: String): Map<String, String> {
            val queryMap: MutableMap<String, String> = mutableMapOf()
            // No percent-decoding is done. For example, "action=PageInfo&id=7" gives
            // {action=PageInfo, id=7}. A piece without "=" is skipped, "a=b=c" keeps only a=b, and
            // a repeated key keeps its last value.
            query.split("&").forEach {
                val split = it.split("=")
                if (split.size < 2) {
                    return@forEach
                } else {
                    queryMap[split[0]] = split[1]
                }
            }
            return queryMap
        }

        fun route(
            context: Context,
            route: String,
            areaConfig: AreaConfig,
            pageName: String = "",
            dataTitle: String = ""
        ) {
            if (route.isEmpty()) {
                return
            }
            if (route.startsWith("jalnoren://")) {
                //路由跳转
                BBRoute("4").route(route).resultJson
            } else {
                val queryMap = parseQuery(route)
                val action = queryMap["action"]

                // A missing action, or one not in the table, ends the call silently.
                val handler = currentRules()[action] ?: return
                handler.route(context, queryMap, areaConfig, pageName, dataTitle)
            }
        }
    }
}
