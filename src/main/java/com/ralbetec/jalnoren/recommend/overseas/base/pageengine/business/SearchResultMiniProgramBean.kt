/*
 * Turns one search hit into a list item for the search result page. fromSearchItem derives the
 * price flag and mark tag from the item and attaches a fixed SearchResult area. The diff methods
 * guide list updates, and launch opens the mini game directly from its id.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business

import android.content.Context
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.SearchMiniProgramItemBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.MarkTagConfig
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.SearchResultMiniProgramProxy
import com.ralbetec.jalnoren.recommend.overseas.base.setup.ForbiddenInit
import com.ralbetec.jalnoren.recommend.overseas.base.utils.MiniProgramUtil

/**
 * 搜索结果页中的小游戏 Bean。
 */
class SearchResultMiniProgramBean(
    areaConfig: AreaConfig,
    title: String,
    cover: String,
    position: Int,
    markTag: Int,
    private val gameId: String,
    private val direction: String,
    private val hasPrice: Boolean
) : BusinessBean(areaConfig, title, cover, position, markTag) {

    /**
     * gameId is already assigned here, because constructor properties are initialized before init
     * blocks.
     */
    init {
        initDisplayName()
    }

    override fun areItemsTheSame(other: Any): Boolean {
        return other is SearchResultMiniProgramBean &&
            gameId == other.gameId &&
            direction == other.direction
    }

    /**
     * Position counts as content, so the same game moving to another rank is redrawn. Changes to
     * markTag or isPaid are not compared.
     */
    override fun areContentsTheSame(other: Any): Boolean {
        return other is SearchResultMiniProgramBean &&
            title == other.title &&
            cover == other.cover &&
            position == other.position
    }

    override fun launch(context: Context, extraData: String?) {
        // There is no download-state check, and neither isOfflineMode nor offlineVersion is
        // passed, in contrast to the offline item.
        MiniProgramUtil.openMiniProgram(
            context = context,
            areaConfig = areaConfig,
            itemID = gameId,
            itemTitle = title,
            cover = cover,
            direction = direction,
            extraData = extraData,
            hasPrice = hasPrice,
            isPaid = isPaid
        )
    }

    override fun getVhProxyClazz(): Class<*> {
        return SearchResultMiniProgramProxy::class.java
    }

    override fun getViewType(): Int {
        // Always 20 for this class, the same view type as the offline item, because the checked
        // proxy is the one returned just above.
        return if (getVhProxyClazz() == SearchResultMiniProgramProxy::class.java) {
            20
        } else {
            super.getViewType()
        }
    }

    override fun initDisplayName() {
        displayName = ForbiddenInit.checkAllowed(gameId)
    }

    companion object {
        fun fromSearchItem(item: SearchMiniProgramItemBean, position: Int): SearchResultMiniProgramBean {
            // The price flag is computed first because both the mark tag and the launch arguments
            // use it.
            val hasPrice = MiniProgramBean.hasPaidPrice(item.priceInfo)
            // Every search item shares this fixed area areaConfig.
            val areaConfig = AreaConfig(
                areaId = "SearchResult",
                componentType = "SearchResult",
                areaDesc = "搜索结果页"
            )
            val markTag = MarkTagConfig.resolve(item.markTag, hasPrice)
            // Title, cover, id and direction are copied from the search item without null
            // fallbacks.
            return SearchResultMiniProgramBean(
                areaConfig = areaConfig,
                title = item.programName,
                cover = item.logo,
                position = position,
                markTag = markTag,
                gameId = item.programID,
                direction = item.direction,
                hasPrice = hasPrice
            )
        }
    }
}
