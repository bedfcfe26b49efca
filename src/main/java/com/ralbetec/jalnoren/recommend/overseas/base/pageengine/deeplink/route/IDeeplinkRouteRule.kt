/*
 * Contract for one deep-link destination: route receives the parsed parameters, module code and
 * Uri, and returns success plus optional extra data.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.deeplink.route

import android.content.Context
import android.net.Uri

/**
 * deeplink 路由规则接口
 */
interface IDeeplinkRouteRule {

    /**
     * Stored by the parser under songviewcodeName.
     */
    val displayName:String

    /**
     * Rules return false with null when a required parameter is missing.
     */
    fun route(
        context: Context,
        paramsMap: Map<String, String>,
        moduleCode: String,
        uri: Uri
    ): Pair<Boolean, Map<String, String>?>

    object ParamKeys {
        const val SONG_VIEW_CODE = "songviewcode"  // 路由渠道，等于 "routeInfo" 时取 route 参数
        const val APP_ID = "AppID"
        const val PACKAGE_INDENT = "packageIdent"
        const val ALBUM_ID = "id"
        const val MEDIA_ID = "mediaid"
    }
}
