/*
 * Routes a push to a package game's detail screen: it reads the game id and the optional package
 * ident from the parsed parameters. It then opens the game through PackageGameUtil, using an area
 * config built from the module code twice. The id is returned for the caller's result data.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.firebase.message.route

import android.content.Context
import android.net.Uri
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig
import com.ralbetec.jalnoren.recommend.overseas.base.utils.PackageGameUtil

/**
 * 子包游戏详情路由规则
 */
class PushRouteRulePackageGame : IPushRouteRule {

    override val key: String get() = ruleCode
    override val title: String? get() = ruleName

    override fun route(
        context: Context,
        paramsMap: Map<String, String>,
        moduleCode: String,
        uri: Uri
    ): Pair<Boolean, Map<String, String>?> {
        // A missing AppID fails the route before anything is opened.
        val gameId = paramsMap["AppID"] ?: return false to null
        val packageIdent = paramsMap["packageIdent"]
        PackageGameUtil.openPackageGameById(
            context = context,
            areaConfig = AreaConfig(moduleCode, moduleCode),
            id = gameId,
            ident = packageIdent
        )
        return true to mapOf("AppID" to gameId)
    }

    companion object {
        private const val ruleCode = "Package"
        private const val ruleName = "子包游戏详情"
    }
}
