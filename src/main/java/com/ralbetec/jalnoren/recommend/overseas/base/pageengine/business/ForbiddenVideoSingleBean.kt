/*
 * Wraps a single watched video from a forbidden record as a list item laid out by
 * ForbiddenVideoSingleProxy. createFromSingle takes the title from the video name, keeps the album
 * id and name, and formats the millisecond watch time with the caller's SimpleDateFormat. The key
 * joins video id, album id and language, identity is the pair of video id and album id, and
 * content equality covers title, cover, position and album name.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business

import android.content.Context
import android.view.View
import com.ralbetec.android.util.TimeUtils
import com.ralbetec.jalnoren.recommend.overseas.base.local.bean.VideoSingleForbiddenBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.ForbiddenVideoSingleProxy
import java.text.SimpleDateFormat

class ForbiddenVideoSingleBean(
    areaConfig: AreaConfig,
    title: String,
    cover: String,
    position: Int,
    val videoId: Int,
    val albumId: Int,//专辑id。
    val albumName: String,
    private val language:String,
    val watchTimestamp: String // 格式化后的观看时间
) : AbsForbiddenBean(areaConfig, title, cover, position) {

    /**
     * For videoId 7, albumId 42 and language "en" the key is "7_42_en".
     */
    private val selectionKey = "${videoId}_${albumId}_$language"
    override fun getKey(): String = selectionKey

    private val proxyClazz = ForbiddenVideoSingleProxy::class.java

    override fun getVhProxyClazz(): Class<*> = proxyClazz

    override fun bindView(context: Context, containerView: View?, pageName: String?) {

    }

    /**
     * The same video id under two album ids gives two items, and language is ignored here, as in
     * the album bean.
     */
    override fun areItemsTheSame(other: Any): Boolean {
        return if (other is ForbiddenVideoSingleBean) {
            this.videoId == other.videoId && this.albumId == other.albumId
        } else {
            false
        }
    }

    /**
     * Neither the watch time nor the video id is compared, so a later watch of the same video
     * alone leaves the content unchanged.
     */
    override fun areContentsTheSame(other: Any): Boolean {
        return if (other is ForbiddenVideoSingleBean) {
            other.title == title &&
                    other.cover == cover &&
                    other.position == position && albumName == other.albumName
        } else {
            false
        }
    }

    companion object {
        fun createFromSingle(
            forbidden: VideoSingleForbiddenBean,
            position: Int,
            dateFormat: SimpleDateFormat
        ): ForbiddenVideoSingleBean {
            return ForbiddenVideoSingleBean(
                AreaConfig("local_forbidden", "local_forbidden", areaName = "子包游戏禁玩页"),
                forbidden.videoName,
                forbidden.cover,
                position,
                forbidden.videoId,
                forbidden.albumId,
                forbidden.albumName,
                forbidden.language,
                TimeUtils.millis2String(forbidden.watchTimestamp,dateFormat)
            )
        }
    }
}
