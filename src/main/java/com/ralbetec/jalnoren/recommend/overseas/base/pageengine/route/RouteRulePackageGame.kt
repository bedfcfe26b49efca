/*
 * Opens a package game by passing the context, area config, app id, optional package identifier
 * and page name to PackageGameUtil.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.route

import android.content.Context
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig
import com.ralbetec.jalnoren.recommend.overseas.base.utils.PackageGameUtil

/**
 * 功能描述：打开文件夹
 */
internal class RouteRulePackageGame : IRouteRule {
    private val routeName = "Package"

    override fun route(
        context: Context,
        paramsMap: Map<String, Any?>,
        areaConfig: AreaConfig,
        pageName: String,
        dataTitle: String
    ) {
        // AppID is required, and a missing value returns before the utility is called.
        // packageIdent may be null and is passed through as it is.
        val appId = paramsMap["AppID"] as String? ?: return
        val packageIdent = paramsMap["packageIdent"] as String?
        PackageGameUtil.openPackageGameById(context,areaConfig, appId, packageIdent, pageName)
    }

    companion object {

    }

}
