/*
 * Wraps a collected sub-package game as a list item whose state flags are computed at
 * construction. create derives limit-free and VIP status from the optional price info, builds the
 * mark tag, and falls back to a local AreaConfig when none is given. init fixes the proxy class
 * and span, then calls onStart, onDestroy and onStop. Here those methods set active, visible and
 * loading from the forbidden list, the install state and the reward service. The flags feed
 * areContentsTheSame, and bindView passes them on when the game is opened.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business

import android.content.Context
import android.view.View
import com.ralbetec.android.collection.base.bean.PackageCollectionBean
import com.ralbetec.android.framework.bav.selection.ifs.ISelectionKeyProvider
import com.ralbetec.jalnoren.recommend.overseas.base.game.GameDownloadManager
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.PackageInfoBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.PriceInfoBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.MarkTagConfig
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.CollectionPackageGameProxy
import com.ralbetec.jalnoren.recommend.overseas.base.setup.ForbiddenInit
import com.ralbetec.jalnoren.recommend.overseas.base.utils.PackageGameUtil
import com.ralbetec.jalnoren.recommend.overseas.base.vip.reward.RewardAdService

/**
 * 子包游戏数据 Bean
 */
class CollectionPackageGameBean constructor(
    areaConfig: AreaConfig,
    title: String,
    cover: String,
    position: Int,
    markTagConfig: Int,
    val id: String,
    packageInfoBean: PackageInfoBean,
    isLimitFree: Boolean,
    isVip: Boolean
) : MemberBusinessBean(
    areaConfig, title, cover, position, markTagConfig,
    isLimitFree = isLimitFree,
    isVip = isVip
), ISelectionKeyProvider {

    val packageInfo: PackageInfoBean = packageInfoBean

    /**
     * Same value as id, so getKey and areItemsTheSame identify items the same way.
     */
    private val key: String = id

    private val vhProxyClazz: Class<*>

    private val spanCount: Int

    init {
        vhProxyClazz = CollectionPackageGameProxy::class.java

        // The proxy class is fixed just above, so this yields 20.
        spanCount = when (vhProxyClazz) {
            CollectionPackageGameProxy::class.java -> 20
            else -> super.getSpanSize()
        }

        // Runs after packageInfo and key are set, since onStop and onDestroy read packageInfo.
        // Each call overwrites exactly one state flag.
        onStart()

        //初始化状态
        onDestroy()
        onStop()
    }

    companion object {
        fun create(
            collection: PackageCollectionBean,
            priceInfo: PriceInfoBean?,
            position: Int,
            areaConfig: AreaConfig?
        ): CollectionPackageGameBean {
            val isLimitFree = PackageGameBean.isLimitFree(priceInfo)
            val isVip = PackageGameBean.isVip(priceInfo)
            // canShow only affects the mark tag code and is not stored on the bean. A passed-in
            // config is used as is; when it is null, a local collection config takes its place.
            val canShow = RewardAdService
                .canShowReward(collection.packageIdent)
            val finalConfig = areaConfig ?: AreaConfig("local_collection", "local_collection", areaName = "子包游戏收藏页")
            return CollectionPackageGameBean(
                finalConfig,
                collection.packageName,
                collection.verticalDefaultUrl,
                position,
                MarkTagConfig.getMarkTagCode("", isLimitFree, isVip, canShow),
                collection.packageID,
                PackageInfoBean.fromPackageCollection(collection),
                isLimitFree,
                isVip
            )
        }
    }

    override fun areItemsTheSame(other: Any): Boolean {
        return other is CollectionPackageGameBean
                && id == other.id
    }

    /**
     * active, visible and loading are compared too, so new values from the lifecycle methods mark
     * the item as changed.
     */
    override fun areContentsTheSame(other: Any): Boolean {
        return other is CollectionPackageGameBean
                && title == other.title
                && style == other.style
                && position == other.position
                && active == other.active
                && visible == other.visible
                && loading == other.loading
                && markTagConfig == other.markTagConfig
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
        active = ForbiddenInit.isPackageForbidden(id)
    }

    override fun onStop() {
        this.loading = RewardAdService.productFreeReward.setModuleFreeReward(
            areaConfig.moduleCode,
            RewardAdService.productFreeReward.hasRewardFor(packageInfo.packageIdent)
        )
    }

    override fun onDestroy() {
        this.visible = GameDownloadManager.isGameInstalled2(this.id, this.packageInfo.packageIdent)
    }

    override fun bindView(context: Context, view: View?, pageName: String?) {
        // A null pageName is passed as an empty string. isLimitFree, isVip and the three state
        // flags are handed over as last computed.
        PackageGameUtil.openPackageGame(context, areaConfig, this.packageInfo, pageName ?: "", isLimitFree, isVip, active, false, loading)
    }

}
