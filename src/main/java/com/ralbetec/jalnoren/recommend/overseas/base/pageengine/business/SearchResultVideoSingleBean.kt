/*
 * Wraps one episode from search as a list item that plays that episode inside its album.
 * fromSearchVideo maps mediaID to videoId and topicID and topicName to the album fields. The init
 * block marks the item forbidden when either the album or the episode is forbidden. bindView
 * passes that flag to VideoUtil.runTaskChain with a block that routes to "/video/play" carrying
 * both ids.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business

import android.content.Context
import android.os.Bundle
import android.view.View
import com.ralbetec.jalnoren.recommend.overseas.base.config.page.PageRouter
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.SearchSingleBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.MarkTagConfig
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.SearchResultVideoSingleProxy
import com.ralbetec.jalnoren.recommend.overseas.base.setup.ForbiddenInit
import com.ralbetec.jalnoren.recommend.overseas.base.utils.VideoUtil

/**
 * 搜索结果视频单集Bean
 */
class SearchResultVideoSingleBean(
    areaConfig: AreaConfig,
    title: String,
    cover: String,
    position: Int,
    markTagConfig: Int,
    private val videoId: Int,
    private val albumId: Int,
    private val albumName: String,
    isLimitFree: Boolean,
    isVip: Boolean
) : MemberBusinessBean(
    areaConfig, title, cover, position, markTagConfig,
    isLimitFree = isLimitFree, isVip = isVip
) {
    private val proxyClazz = SearchResultVideoSingleProxy::class.java

    override fun getVhProxyClazz(): Class<*> = proxyClazz

    init {
        // 初始化禁用状态
        onStart()
    }


    override fun bindView(context: Context, view: View?, pageName: String?) {
        VideoUtil.runTaskChain(
            context = context,
            isForbidden = active,
            pageName = pageName,
            block = {
                val bundle = Bundle().apply {
                    // Unlike the album bean, this sends the album name, not this episode's title,
                    // with "<em>" removed, and adds video_id so the player can pick the episode.
                    putInt("video_album_id", albumId)
                    putString("video_album_name", albumName.replace("<em>", ""))
                    putInt("video_id", videoId)
                    putBoolean("video_is_vip", isVip)
                    putString("from", VideoUtil.buildPageKey(pageName, areaConfig.moduleCode, areaConfig.areaName))
                }
                PageRouter.buildPostcard("/video/play")
                    .with(bundle)
                    .navigation(context)
            }
        )
    }

    /**
     * Both ids must match, so the same videoId under a different albumId counts as a different
     * row.
     */
    override fun areItemsTheSame(oldItem: Any): Boolean {
        return oldItem is SearchResultVideoSingleBean
                && videoId == oldItem.videoId
                && albumId == oldItem.albumId
    }

    override fun areContentsTheSame(oldItem: Any): Boolean {
        // Only display fields are compared, and active is not part of the check, so a change in
        // forbidden state alone does not trigger a rebind.
        return oldItem is SearchResultVideoSingleBean
                && title == oldItem.title
                && cover == oldItem.cover
                && markTagConfig == oldItem.markTagConfig
                && albumName == oldItem.albumName
    }

    override fun onStart() {
        // 专辑和视频的禁用状态
        active = ForbiddenInit.isAlbumForbidden(albumId) || ForbiddenInit.isSingleForbidden(videoId)
    }

    companion object {
        /**
         * 从 SearchSingleBean 创建
         */
        fun fromSearchVideo(video: SearchSingleBean, position: Int): SearchResultVideoSingleBean {
            // isFree reads only mediaPriceInfo, while isVip is computed by hasAnyPrice from all
            // four album-level and media-level price fields.
            val isFree = VideoSingleBean.hasPriceInfo(video.mediaPriceInfo)
            val isVip = VideoSingleBean.hasAnyPrice(video.priceInfo, video.price, video.mediaPriceInfo, video.mediaPrice)
            return SearchResultVideoSingleBean(
                areaConfig = AreaConfig(
                    moduleCode = "SearchResult",
                    secondPageModuleCode = "SearchResult"
                ),
                title = video.name,
                cover = video.img,
                position = position,
                markTagConfig = MarkTagConfig.getMarkTagCode("", isFree, isVip),
                videoId = video.mediaID,
                albumId = video.topicID,
                albumName = video.topicName,
                isLimitFree = isFree,
                isVip = isVip
            )
        }
    }
}
