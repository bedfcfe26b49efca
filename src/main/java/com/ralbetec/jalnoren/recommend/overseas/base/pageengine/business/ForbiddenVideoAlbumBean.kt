/*
 * Wraps a watched video album from a forbidden record as a list item laid out by
 * ForbiddenVideoAlbumProxy. createFromAlbum uses the album name as both the title and albumName,
 * and turns the millisecond watch time into text with the caller's SimpleDateFormat. The key joins
 * album id and language, identity is the album id alone, and content equality covers title, cover,
 * position and album name.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business

import android.content.Context
import android.view.View
import com.ralbetec.android.util.TimeUtils
import com.ralbetec.jalnoren.recommend.overseas.base.local.bean.VideoAlbumForbiddenBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.ForbiddenVideoAlbumProxy
import java.text.SimpleDateFormat

class ForbiddenVideoAlbumBean(
    areaConfig: AreaConfig,
    title: String,
    cover: String,
    position: Int,
    val albumId: Int,//专辑id
    private val albumName: String,
    private val language:String,
    val watchTimestamp: String // 格式化后的观看时间
) : AbsForbiddenBean(areaConfig, title, cover, position) {

    /**
     * For albumId 42 and language "en" the key is "42_en".
     */
    private val selectionKey = "${albumId}_$language"
    override fun getKey(): String = selectionKey

    private val proxyClazz = ForbiddenVideoAlbumProxy::class.java

    override fun getVhProxyClazz(): Class<*> = proxyClazz

    override fun bindView(context: Context, containerView: View?, pageName: String?) {}

    /**
     * Language is not compared here, so "42_en" and "42_fr" count as the same item even though
     * their keys differ.
     */
    override fun areItemsTheSame(other: Any): Boolean {
        return if (other is ForbiddenVideoAlbumBean) {
            this.albumId == other.albumId
        } else {
            false
        }
    }

    /**
     * watchTimestamp and language are left out, so a new watch time alone does not mark the
     * content as changed.
     */
    override fun areContentsTheSame(other: Any): Boolean {
        return if (other is ForbiddenVideoAlbumBean) {
            other.title == title &&
                    other.cover == cover &&
                    other.position == position && albumName == other.albumName
        } else {
            false
        }
    }

    companion object {
        fun createFromAlbum(
            forbidden: VideoAlbumForbiddenBean,
            position: Int,
            dateFormat: SimpleDateFormat
        ): ForbiddenVideoAlbumBean {
            return ForbiddenVideoAlbumBean(
                AreaConfig("local_forbidden","local_forbidden", areaName = "子包游戏禁玩页"),
                forbidden.albumName,
                forbidden.cover,
                position,
                forbidden.albumId,
                forbidden.albumName,
                forbidden.language,
                TimeUtils.millis2String(forbidden.watchTimestamp,dateFormat)
            )
        }
    }
}
