/*
 * Wraps one album from search as a list item that opens the video player when tapped.
 * fromSearchAlbum derives free and VIP flags from the album's price data and formats the episode
 * count into albumNumber. The init block then reads the album's forbidden state into active.
 * bindView hands active to VideoUtil.runTaskChain, whose block builds the player arguments and
 * navigates to "/video/play".
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business

import android.content.Context
import android.os.Bundle
import android.view.View
import com.ralbetec.android.util.StringUtils
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.config.page.PageRouter
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.SearchAlbumBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.MarkTagConfig
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.SearchResultVideoAlbumProxy
import com.ralbetec.jalnoren.recommend.overseas.base.setup.ForbiddenInit
import com.ralbetec.jalnoren.recommend.overseas.base.utils.VideoUtil

/**
 * 搜索结果视频专辑Bean
 */
class SearchResultVideoAlbumBean(
    areaConfig: AreaConfig,
    title: String,
    cover: String,
    position: Int,
    markTagConfig: Int,
    private val albumId: Int,
    val albumNumber: String,
    isLimitFree: Boolean,
    isVip: Boolean
) : MemberBusinessBean(
    areaConfig, title, cover, position, markTagConfig,
    isLimitFree = isLimitFree, isVip = isVip
) {
    private val proxyClazz = SearchResultVideoAlbumProxy::class.java

    override fun getVhProxyClazz(): Class<*> = proxyClazz

    /**
     * Sets active to the album's forbidden flag; onClick hands it to runTaskChain as isForbidden.
     */
    init {
        // 初始化禁用状态
        onStart()
    }


    /**
     * The routing sits in a block passed to runTaskChain instead of running here, so navigation
     * happens only if runTaskChain invokes that block.
     */
    override fun bindView(context: Context, view: View?, pageName: String?) {
        VideoUtil.runTaskChain(
            context = context,
            isForbidden = active,
            pageName = pageName,
            block = {
                val bundle = Bundle().apply {
                    putInt("video_album_id", albumId)
                    // Every "<em>" occurrence is removed from the title, so "<em>Foo" is sent as
                    // "Foo".
                    putString("video_album_name", title.replace("<em>", ""))
                    putBoolean("video_is_vip", isVip)
                    // The from key combines the page name with this bean's module code and area
                    // name, and the caller of fromSearchAlbum supplies both of those.
                    putString("from", VideoUtil.buildPageKey(pageName, areaConfig.moduleCode, areaConfig.areaName))
                }
                PageRouter.buildPostcard("/video/play")
                    .with(bundle)
                    .navigation(context)
            }
        )
    }

    override fun areItemsTheSame(oldItem: Any): Boolean {
        // Albums are matched by albumId alone.
        return oldItem is SearchResultVideoAlbumBean && albumId == oldItem.albumId
    }

    override fun areContentsTheSame(oldItem: Any): Boolean {
        // Only display fields are compared, and active and position are left out, so a changed
        // forbidden state alone does not count as new content.
        return oldItem is SearchResultVideoAlbumBean
                && title == oldItem.title
                && cover == oldItem.cover
                && markTagConfig == oldItem.markTagConfig
                && albumNumber == oldItem.albumNumber
    }

    override fun onStart() {
        // 禁用状态
        active = ForbiddenInit.isAlbumForbidden(albumId)
    }

    companion object {
        /**
         * 从 SearchAlbumBean 创建
         */
        fun fromSearchAlbum(album: SearchAlbumBean, position: Int, areaConfig: AreaConfig): SearchResultVideoAlbumBean {
            // isFree looks only at priceInfo, while isVip also weighs price. The mark tag gets an
            // empty tag string, so it depends on these two flags alone.
            val isFree = VideoSingleBean.hasPriceInfo(album.priceInfo)
            val isVip = VideoSingleBean.hasAlbumPrice(album.priceInfo, album.price)
            return SearchResultVideoAlbumBean(
                areaConfig = areaConfig,
                title = album.name,
                cover = album.img,
                position = position,
                markTagConfig = MarkTagConfig.getMarkTagCode("", isFree, isVip),
                albumId = album.albumId,
                albumNumber = StringUtils.getString(R.string.video_total_episodes, album.videoCount),
                isLimitFree = isFree,
                isVip = isVip
            )
        }
    }
}
