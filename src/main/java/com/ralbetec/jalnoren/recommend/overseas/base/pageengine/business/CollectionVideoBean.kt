/*
 * Wraps a collected video as a list item and opens the player when it is tapped. create parses
 * both price-info JSON fields, computes VIP status and falls back to a local AreaConfig. init then
 * picks a one- or two-column proxy from the module code, derives the span, builds the selection
 * key and computes active through onStart. bindView passes active and a player-opening callback to
 * VideoUtil.runTaskChain. openPlayer packs the ids, names and queue type into a bundle routed to
 * "/video/play".
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business

import android.content.Context
import android.os.Bundle
import android.view.View
import com.ralbetec.android.collection.base.bean.CollectBean
import com.ralbetec.android.framework.bav.selection.ifs.ISelectionKeyProvider
import com.ralbetec.jalnoren.recommend.overseas.base.config.page.PageRouter
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.PriceInfoBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.MarkTagConfig
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.CollectionVideo1ColumnProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.CollectionVideo2ColumnProxy
import com.ralbetec.jalnoren.recommend.overseas.base.setup.ForbiddenInit
import com.ralbetec.jalnoren.recommend.overseas.base.utils.VideoUtil

/**
 * 视频收藏数据 Bean
 */
class CollectionVideoBean constructor(
    areaConfig: AreaConfig,
    title: String,
    cover: String,
    position: Int,
    markTagConfig: Int,
    val videoId: Int,
    val albumId: Int,
    val albumName: String,
    val language: String,
    private val initPlayLang: String,
    private val playQueueType: Int,
    isVip: Boolean
) : MemberBusinessBean(
    areaConfig, title, cover, position, markTagConfig,
    isLimitFree = false,
    isVip = isVip
), ISelectionKeyProvider {

    private val key: String

    private val vhProxyClazz: Class<*>

    private val spanCount: Int

    init {
        // Only the "personality_collect_video" module gets the two-column proxy and its span of
        // 30. Every other module uses the one-column proxy with the base class span.
        vhProxyClazz = when {
            areaConfig.moduleCode == "personality_collect_video" -> {
                CollectionVideo2ColumnProxy::class.java
            }

            else -> {
                CollectionVideo1ColumnProxy::class.java
            }
        }

        spanCount = when (vhProxyClazz) {
            CollectionVideo2ColumnProxy::class.java -> 30
            else -> super.getSpanSize()
        }

        // Example: videoId 12, albumId 7 and playQueueType 1 give "12_7_1". initPlayLang is not
        // part of the key, though areItemsTheSame compares it.
        key = "${videoId}_${albumId}_${playQueueType}"

        onStart()
    }


    companion object {
        fun create(collection: CollectBean, position: Int, areaConfig: AreaConfig?): CollectionVideoBean {
            val priceInfo = PriceInfoBean.fromJson(collection.priceInfo)
            val mediaPriceInfo = PriceInfoBean.fromJson(collection.mediaPriceInfo)
            // isVip comes from VideoSingleBean.hasAnyPrice over the parsed and raw prices of both
            // the video and its media. The limit-free flag is never set for videos.
            val isVip = VideoSingleBean.hasAnyPrice(priceInfo, collection.price, mediaPriceInfo, collection.mediaPrice)
            val finalConfig = areaConfig ?: AreaConfig("local_collection", "local_collection", areaName = "视频播放收藏页页")
            // refID becomes videoId and a null tag becomes an empty initPlayLang. Beans built here
            // always have playQueueType 1.
            return CollectionVideoBean(
                finalConfig,
                collection.name,
                collection.img,
                position,
                MarkTagConfig.getMarkTagCode("", false, isVip),
                collection.refID,
                collection.albumID,
                collection.albumName,
                collection.language,
                collection.tag ?: "",
                1,
                isVip
            )
        }
    }

    /**
     * Identity covers videoId, albumId, playQueueType and initPlayLang, so the same video in
     * another album or language is a separate item.
     */
    override fun areItemsTheSame(other: Any): Boolean {
        return other is CollectionVideoBean
                && videoId == other.videoId
                && albumId == other.albumId
                && playQueueType == other.playQueueType
                && initPlayLang == other.initPlayLang
    }

    /**
     * active and isVip are compared, so a new active value from onStart or a different isVip
     * counts as changed content.
     */
    override fun areContentsTheSame(other: Any): Boolean {
        return other is CollectionVideoBean
                && title == other.title
                && style == other.style
                && position == other.position
                && albumName == other.albumName
                && active == other.active
                && isVip == other.isVip
    }

    override fun getSpanSize(): Int {
        return spanCount
    }

    override fun getKey(): String {
        return key
    }

    override fun getVhProxyClazz(): Class<*> {
        return vhProxyClazz
    }

    override fun onStart() {
        // active is true when either the album or the single video is forbidden.
        active = ForbiddenInit.isAlbumForbidden(albumId) || ForbiddenInit.isSingleForbidden(videoId)
    }

    override fun bindView(context: Context, view: View?, pageName: String?) {
        // The player is not opened directly. runTaskChain receives active and pageName and decides
        // whether and when the callback runs.
        VideoUtil.runTaskChain(context, active, pageName) {
            //打开播放
            openPlayer(this, pageName, context)
        }
    }

    private fun openPlayer(bean: CollectionVideoBean, pageName: String?, context: Context) {
        val bundle = Bundle()
        bundle.putInt("video_album_id", bean.albumId)
        bundle.putString("video_album_name", bean.albumName)
        bundle.putInt("video_id", bean.videoId)
        bundle.putInt("video_play_queue_type", bean.playQueueType)
        bundle.putString("initPlayLang", bean.initPlayLang)
        // "from" identifies the source page by combining pageName with this area's module code and
        // area name through VideoUtil.buildPageKey.
        bundle.putString("from", VideoUtil.buildPageKey(pageName, bean.areaConfig.moduleCode, bean.areaConfig.areaName))
        PageRouter
            .buildPostcard("/video/play")
            .with(bundle)
            .navigation(context)
    }
}
