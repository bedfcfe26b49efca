/*
 * Wraps one game result from search as a list item and decides which view-holder proxy and span it
 * uses. fromSearchItem builds it from a SearchPackageGameItemBean and picks the meaning or result
 * area by isMeaning. Construction then fills active, visible and loading from the forbidden list,
 * the install check and the reward service. bindView opens the game with those flags. The diff
 * methods match rows by packageId and count a change in any of the three flags as new content.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business

import android.content.Context
import android.view.View
import com.ralbetec.jalnoren.recommend.overseas.base.game.GameDownloadManager
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.PackageInfoBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.SearchPackageGameItemBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.MarkTagConfig
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.SearchMeaningPackageGameProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.SearchResultPackageGameProxy
import com.ralbetec.jalnoren.recommend.overseas.base.setup.ForbiddenInit
import com.ralbetec.jalnoren.recommend.overseas.base.utils.PackageGameUtil
import com.ralbetec.jalnoren.recommend.overseas.base.vip.reward.RewardAdService

/**
 * 搜索结果游戏Bean
 */
class SearchResultPackageGameBean(
    areaConfig: AreaConfig,
    title: String,
    cover: String,
    position: Int,
    markTagConfig: Int,
    private val packageId: String,
    val packageInfo: PackageInfoBean,
    subTitle: String,
    isLimitFree: Boolean,
    isVip: Boolean
) : MemberBusinessBean(
    areaConfig, title, cover, position, markTagConfig,
    businessSubTitle = subTitle, isLimitFree = isLimitFree, isVip = isVip
) {
    /**
     * This block runs before proxyClazz and spanSize are assigned. That works because the three
     * state methods read only constructor properties and areaConfig; if they used proxyClazz, they
     * would read it before assignment.
     */
    init {
        // 初始化禁用、安装与广告免费状态
        onStart()
        onDestroy()
        onStop()
    }

    /**
     * Only moduleCode "SearchMeaning" picks the meaning proxy, and every other code,
     * "SearchResult" included, falls to the result proxy.
     */
    private val proxyClazz = if (areaConfig.moduleCode == "SearchMeaning") {
        SearchMeaningPackageGameProxy::class.java
    } else {
        SearchResultPackageGameProxy::class.java
    }

    // 在构造时确定，之后不再变化
    private val spanSize = if (getVhProxyClazz() == SearchResultPackageGameProxy::class.java) {
        20
    } else {
        super.getSpanSize()
    }

    override fun getVhProxyClazz(): Class<*> = proxyClazz

    override fun getSpanSize(): Int {
        return spanSize
    }

    override fun bindView(context: Context, view: View?, pageName: String?) {
        // A null pageName becomes an empty string. loading, filled by onStop, is passed on as the
        // free-reward flag.
        PackageGameUtil.openPackageGame(
            context,
            areaConfig,
            packageInfo,
            pageName ?: "",
            isLimitFree,
            isVip,
            active,
            isFreeReward = loading // 广告免费标识
        )
    }

    /**
     * Identity rests on packageId alone, so a rebuilt bean for the same game is matched as the
     * same row.
     */
    override fun areItemsTheSame(oldItem: Any): Boolean {
        return oldItem is SearchResultPackageGameBean
                && packageId == oldItem.packageId
    }

    override fun areContentsTheSame(oldItem: Any): Boolean {
        // This includes active, visible and loading, so rerunning the state methods after a
        // forbid, install or reward change makes the row rebind even when its text is unchanged.
        return oldItem is SearchResultPackageGameBean
                && title == oldItem.title
                && cover == oldItem.cover
                && position == oldItem.position
                && active == oldItem.active
                && visible == oldItem.visible // 游戏已下载
                && loading == oldItem.loading // 广告免费
    }

    override fun onStart() {
        // 禁用状态
        active = ForbiddenInit.isPackageForbidden(packageId)
    }

    override fun onStop() {
        // 广告免费状态
        loading = RewardAdService.productFreeReward.setModuleFreeReward(
            areaConfig.moduleCode,
            RewardAdService.productFreeReward.hasRewardFor(packageInfo.packageIdent)
        )
    }

    override fun onDestroy() {
        // 游戏安装状态
        visible = GameDownloadManager.isGameInstalled2(packageId, packageInfo.packageIdent)
    }

    companion object {
        /**
         * 从 SearchPackageGameItemBean 创建
         */
        fun fromSearchItem(item: SearchPackageGameItemBean, position: Int, isMeaning: Boolean): SearchResultPackageGameBean {
            // If isMeaning is true, the bean gets moduleCode "SearchMeaning", the app icon as
            // cover and the base span; if false, it gets "SearchResult", the vertical image and
            // span 20. hasReward only shapes the mark tag, and loading is set separately by
            // onStop.
            val isFree = PackageGameBean.isLimitFree(item.priceInfo)
            val isVip = PackageGameBean.isVip(item.priceInfo)
            val hasReward = RewardAdService.canShowReward(item.packageIdent)
            val areaConfig = if (isMeaning) {
                AreaConfig(
                    moduleCode = "SearchMeaning",
                    secondPageModuleCode = "SearchMeaning",
                    areaName = "搜索输入框联想页"
                )
            } else {
                AreaConfig(
                    moduleCode = "SearchResult",
                    secondPageModuleCode = "SearchResult",
                    areaName = "搜索结果页"
                )
            }
            return SearchResultPackageGameBean(
                areaConfig = areaConfig,
                title = item.title,
                cover = if (isMeaning) item.appIconDefaultUrl else item.verticalDefaultUrl,
                position = position,
                markTagConfig = MarkTagConfig.getMarkTagCode(
                    item.markTag, isFree, isVip,
                    hasReward
                ),
                packageId = item.packageId,
                packageInfo = PackageInfoBean.fromSearchPackageGameItem(item),
                subTitle = item.description,
                isLimitFree = isFree,
                isVip = isVip
            )
        }
    }
}
