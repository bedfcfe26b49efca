/*
 * Route rule that opens a sub-package game detail page from deep-link parameters, chosen by
 * DeeplinkRouterParse when songviewcode equals "Package".
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.deeplink.route

import android.content.Context
import android.net.Uri
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig
import com.ralbetec.jalnoren.recommend.overseas.base.utils.PackageGameUtil

class DeepLinkRouteRulePackageGame : IDeeplinkRouteRule {
    private val routeCode = "Package"
    override val displayName = "子包游戏详情"
    override fun route(
        context: Context,
        paramsMap: Map<String, String>,
        moduleCode: String,
        uri: Uri
    ): Pair<Boolean, Map<String, String>?> {
        // AppID is required; without it the rule reports failure with no extra data.
        val appId =
            paramsMap[IDeeplinkRouteRule.ParamKeys.APP_ID] ?: return false to null
        // packageIdent is optional and is passed on as null when absent.
        val packageIndentKey = paramsMap[IDeeplinkRouteRule.ParamKeys.PACKAGE_INDENT]
        // moduleCode fills both AreaConfig arguments.
        PackageGameUtil.openPackageGameById(context, AreaConfig(moduleCode, moduleCode), appId, packageIndentKey)
        // AppID is returned so the parser merges it into its result map.
        return true to mapOf(IDeeplinkRouteRule.ParamKeys.APP_ID to appId)
    }

    companion object {
        /**
         * Registry key in DeeplinkRouterParse; it must equal the songviewcode value in the link.
         */
        const val PACKAGE_GAME_CODE = "Package"
    }
}
