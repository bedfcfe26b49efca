/*
 * Route rule that opens either one video or a whole video album, chosen by DeeplinkRouterParse
 * when songviewcode equals "songAlbum".
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.deeplink.route

import android.content.Context
import android.net.Uri
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.VideoAlbumBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.VideoSingleBean

class DeepLinkRouteRuleVideo : IDeeplinkRouteRule {
    private val routeCode = "songAlbum"
    override val displayName = "视频专辑详情"

    override fun route(
        context: Context,
        paramsMap: Map<String, String>,
        moduleCode: String,
        uri: Uri
    ): Pair<Boolean, Map<String, String>?> {
        // A missing or non-numeric id fails the route.
        val albumId = paramsMap[IDeeplinkRouteRule.ParamKeys.ALBUM_ID]?.toIntOrNull()
            ?: return false to null
        // A missing or non-numeric mediaid becomes 0, which selects the album branch.
        val mediaId =
            paramsMap[IDeeplinkRouteRule.ParamKeys.MEDIA_ID]?.toIntOrNull() ?: 0
        // For example, id=12&mediaid=5 opens a single video and returns AlbumID 12 and MediaID 5,
        // while id=12 alone opens album 12.
        if (mediaId > 0) {
            VideoSingleBean.createPlaceholder(moduleCode, albumId, mediaId).bind(context)
            return true to mapOf("AlbumID" to albumId.toString(), "MediaID" to mediaId.toString())
        } else {
            VideoAlbumBean.createEmpty(moduleCode, albumId).bind(context)
            return true to mapOf("AlbumID" to albumId.toString())
        }
    }

    companion object {
        /**
         * Registry key in DeeplinkRouterParse; it must equal the songviewcode value in the link.
         */
        const val VIDEO_CODE = "songAlbum"
    }
}
