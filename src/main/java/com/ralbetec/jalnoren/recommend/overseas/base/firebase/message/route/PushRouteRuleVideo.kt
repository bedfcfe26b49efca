/*
 * Opens either a video album or a single video from a push. The album id is required, and a
 * positive media id selects the single-video path. Each path creates a placeholder bean and binds
 * it to the context. The returned map carries the ids as strings.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.firebase.message.route

import android.content.Context
import android.net.Uri
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.VideoAlbumBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.VideoSingleBean

/**
 * Video album / video routing rule
 */
class PushRouteRuleVideo : IPushRouteRule {

    override val key: String get() = ruleCode
    override val title: String? get() = ruleName

    override fun route(
        context: Context,
        paramsMap: Map<String, String>,
        moduleCode: String,
        uri: Uri
    ): Pair<Boolean, Map<String, String>?> {
        val albumId = paramsMap["id"]?.toIntOrNull() ?: return false to null
        // A missing or non-numeric mediaid becomes 0, which selects the album path; for example
        // id=12&mediaid=abc opens album 12.
        val mediaId = paramsMap["mediaid"]?.toIntOrNull() ?: 0

        return if (mediaId > 0) {
            VideoSingleBean.createPlaceholder(moduleCode, albumId, mediaId).bindView(context, null, null)
            true to mapOf(
                "AlbumID" to albumId.toString(),
                "MediaID" to mediaId.toString()
            )
        } else {
            VideoAlbumBean.createEmpty(moduleCode, albumId).bindView(context, null, null)
            true to mapOf("AlbumID" to albumId.toString())
        }
    }

    companion object {
        private const val ruleCode = "songAlbum"
        private const val ruleName = "视频专辑详情"
    }
}
