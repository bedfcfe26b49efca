/*
 * An entry for a package game on the offline page, built by one of three factories. Each factory
 * starts from a different source: a graft game info record, an installed game info record or a
 * download record. All three compute the price flags, a reward-aware mark-tag code and a fallback
 * area config the same way. The init block runs onStart, onDestroy and onStop once to seed active,
 * visible and loading. The proxy class is fixed at construction by whether a download record was
 * passed. bindView hands the package info and these flags to PackageGameUtil.openPackageGame.
 * Identity is the game id, and content equality covers the display fields and the flags set by the
 * hooks.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business

import android.content.Context
import android.view.View
import com.ralbetec.android.bussiness2.liteapp.agg.bean.GraftGameInfoBean
import com.ralbetec.android.gameengine.base.packagemanager.bean.GameInfoBean
import com.ralbetec.jalnoren.recommend.overseas.base.game.inside.InsidePackageGameWrapper
import com.ralbetec.jalnoren.recommend.overseas.base.local.bean.PackageDownloadBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.PackageInfoBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.PriceInfoBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.MarkTagConfig
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.OfflineDownloadingPackageProgramProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.OfflinePackageGameProxy
import com.ralbetec.jalnoren.recommend.overseas.base.setup.ForbiddenInit
import com.ralbetec.jalnoren.recommend.overseas.base.utils.PackageGameUtil
import com.ralbetec.jalnoren.recommend.overseas.base.vip.reward.RewardAdService

/**
 * 包体游戏 - 离线页
 */
class OfflinePackageGameBean(
    areaConfig: AreaConfig,
    title: String,
    cover: String,
    position: Int,
    markTagConfig: Int,
    id: String,
    val packageInfoBean: PackageInfoBean,
    gameBean: GameInfoBean<*>? = null,
    packageDownloadBean: PackageDownloadBean? = null,
    graftGameInfoBean: GraftGameInfoBean? = null,
    isLimitFree: Boolean,
    isVip: Boolean
) : AbsOfflineRecordBean(
    areaConfig = areaConfig,
    title = title,
    cover = cover,
    position = position,
    markTagConfig = markTagConfig,
    isLimitFree = isLimitFree,
    isVip = isVip,
) {
    /**
     * Used both as the diff identity and as the key for the forbidden check in onStart. It must be
     * declared before the init block, because init reads it through onStart.
     */
    val gameId = id
    /**
     * Each factory fills exactly one of these three source holders and passes null for the other
     * two. The constructor itself accepts any combination.
     */
    var gameInfo: GameInfoBean<*>? = gameBean
    var downloadInfo: PackageDownloadBean? = packageDownloadBean
    var graftGameInfo: GraftGameInfoBean? = graftGameInfoBean

    /**
     * The three factories share the price flags, the reward check and the fallback area areaConfig.
     * They differ only in where title, cover, id and package info come from.
     */
    companion object {
        /**
         * 从 GraftGameInfoBean 转化为数据
         */
        fun fromGraftGameInfo(
            graftGameInfoBean: GraftGameInfoBean,
            priceInfo: PriceInfoBean?,
            position: Int,
            areaConfig: AreaConfig?
        ): OfflinePackageGameBean {
            // Both price flags come from the same nullable priceInfo. They feed markTagConfig and
            // are also passed to the base class, so the tag and the stored flags agree.
            val isLimitFree = PackageGameBean.isLimitFree(priceInfo)
            val isVip = PackageGameBean.isVip(priceInfo)
            // The reward check is keyed by the graft record's packageIdent; its result only
            // affects the mark-tag code.
            val canShowReward =
                RewardAdService.canShowReward(graftGameInfoBean.packageIdent)
            // A null areaConfig falls back to the local offline page areaConfig.
            val resolvedAreaConfig = areaConfig ?: AreaConfig(
                areaId = "local_offline",
                moduleCode = "local_offline",
                areaName = "离线模式页",
            )
            // With no download record given, the proxy resolves to OfflinePackageGameProxy.
            val graftGameBean = OfflinePackageGameBean(
                areaConfig = resolvedAreaConfig,
                title = graftGameInfoBean.packageTitle,
                cover = graftGameInfoBean.verticalDefaultUrl,
                position = position,
                markTagConfig = MarkTagConfig.getMarkTagCode(
                    "",
                    freeLimit = isLimitFree,
                    isVip = isVip,
                    isReward = canShowReward,
                ),
                id = graftGameInfoBean.packageID,
                packageInfoBean = PackageInfoBean.fromGraftGameInfo(
                    graftGameInfoBean
                ),
                gameBean = null,
                packageDownloadBean = null,
                graftGameInfoBean = graftGameInfoBean,
                isLimitFree = isLimitFree,
                isVip = isVip
            )
            return graftGameBean
        }

        /**
         * 从 GameInfoBean 转化为数据
         */
        fun fromGameInfo(
            downloadInfo: GameInfoBean<*>,
            priceInfo: PriceInfoBean?,
            position: Int,
            areaConfig: AreaConfig?
        ): OfflinePackageGameBean {
            val isLimitFree = PackageGameBean.isLimitFree(priceInfo)
            val isVip = PackageGameBean.isVip(priceInfo)
            // Here the reward check uses the game info's ident field as the package key.
            val canShowReward = RewardAdService.canShowReward(downloadInfo.ident)
            val resolvedAreaConfig = areaConfig ?: AreaConfig(
                areaId = "local_offline",
                moduleCode = "local_offline",
                areaName = "离线模式页",
            )
            // Null title or cover on the game info become empty strings. The id comes from
            // downloadInfo.id, and the record is kept as gameInfo.
            val graftGameBean = OfflinePackageGameBean(
                areaConfig = resolvedAreaConfig,
                title = downloadInfo.packageTitle ?: "",
                cover = downloadInfo.picUrl ?: "",
                position = position,
                markTagConfig = MarkTagConfig.getMarkTagCode(
                    "",
                    freeLimit = isLimitFree,
                    isVip = isVip,
                    isReward = canShowReward
                ),
                id = downloadInfo.id,
                packageInfoBean = PackageInfoBean.fromGameInfo(downloadInfo),
                gameBean = downloadInfo,
                packageDownloadBean = null,
                graftGameInfoBean = null,
                isLimitFree = isLimitFree,
                isVip = isVip
            )
            return graftGameBean
        }

        /**
         * 从 PackageDownloadBean 转化为数据
         */
        fun fromDownloadInfo(
            downloadInfo: PackageDownloadBean,
            priceInfo: PriceInfoBean?,
            position: Int,
            areaConfig: AreaConfig?
        ): OfflinePackageGameBean {
            val isLimitFree = PackageGameBean.isLimitFree(priceInfo)
            val isVip = PackageGameBean.isVip(priceInfo)
            // For a download record, the reward check uses its packageIdent and the id is taken
            // from gameId.
            val canShowReward = RewardAdService.canShowReward(downloadInfo.packageIdent)
            val resolvedAreaConfig = areaConfig ?: AreaConfig(
                areaId = "local_offline",
                moduleCode = "local_offline",
                areaName = "离线模式页",
            )
            // Passing the download record here makes vhProxyClazz1 resolve to
            // OfflineDownloadingPackageProgramProxy.
            val graftGameBean = OfflinePackageGameBean(
                areaConfig = resolvedAreaConfig,
                title = downloadInfo.packageTitle,
                cover = downloadInfo.picUrl,
                position = position,
                markTagConfig = MarkTagConfig.getMarkTagCode(
                    "",
                    freeLimit = isLimitFree,
                    isVip = isVip,
                    isReward = canShowReward
                ),
                id = downloadInfo.gameId,
                packageInfoBean = PackageInfoBean.fromPackageDownload(
                    downloadInfo
                ),
                gameBean = null,
                packageDownloadBean = downloadInfo,
                graftGameInfoBean = null,
                isLimitFree = isLimitFree,
                isVip = isVip
            )
            return graftGameBean
        }
    }

    /**
     * Runs before _key, vhProxyClazz1 and viewType are initialized, so these hooks may only rely
     * on gameId and the constructor properties. The order seeds active first, then visible, then
     * loading.
     */
    init {
        onStart()
        onDestroy()
        onStop()
    }

    /**
     * The inside game gets the shared constant key; for example, an id equal to
     * InsidePackageGameWrapper.gameId yields "selection_key_disable_selection", while any other id
     * is used as its own key.
     */
    private val _key = if (id == InsidePackageGameWrapper.gameId) {
        "selection_key_disable_selection"
    } else {
        id
    }

    /**
     * Computed once from the constructor argument, so assigning downloadInfo later does not switch
     * the proxy.
     */
    private val vhProxyClazz1: Class<*> = if (packageDownloadBean != null) {
        OfflineDownloadingPackageProgramProxy::class.java
    } else {
        OfflinePackageGameProxy::class.java
    }

    /**
     * vhProxyClazz1 can only be one of these two classes, so the condition is false and the span
     * size comes out as 20.
     */
    private val viewType: Int = if (vhProxyClazz1 != OfflinePackageGameProxy::class.java &&
        vhProxyClazz1 != OfflineDownloadingPackageProgramProxy::class.java
    ) {
        super.getSpanSize()
    } else {
        20
    }

    override fun getVhProxyClazz(): Class<*> = vhProxyClazz1

    override fun getSpanSize(): Int = viewType

    /**
     * A null pageName is passed as an empty string. active and loading are passed as set by the
     * hooks, with loading going in as isFreeReward.
     */
    override fun bindView(context: Context, view: View?, pageName: String?) {
        PackageGameUtil.openPackageGame(
            context,
            areaConfig,
            packageInfoBean,
            pageName ?: "",
            isLimitFree,
            isVip,
            active,
            isOfflineGame = true,
            isFreeReward = loading
        )
    }

    override fun getKey(): String = _key

    /**
     * Two entries are the same item when their gameId matches, whatever source each was built
     * from.
     */
    override fun areItemsTheSame(newItem: Any): Boolean {
        return newItem is OfflinePackageGameBean && gameId == newItem.gameId
    }

    /**
     * packageInfoBean, the source holders and visible are not compared. Price and reward changes
     * are still seen through markTagConfig.
     */
    override fun areContentsTheSame(newItem: Any): Boolean {
        if (newItem is OfflinePackageGameBean) {
            return title == newItem.title &&
                    cover == newItem.cover &&
                    position == newItem.position &&
                    active == newItem.active &&
                    loading == newItem.loading &&
                    markTagConfig == newItem.markTagConfig
        }
        return false
    }

    override fun onStart() {
        // active holds the result of ForbiddenInit.isPackageForbidden for this gameId, which
        // bindView then passes on and the diff compares.
        active = ForbiddenInit.isPackageForbidden(gameId)
    }

    override fun onStop() {
        // loading takes whatever setModuleFreeReward returns. It is given the area's module code
        // and whether a free reward exists for this package's packageIdent.
        loading = RewardAdService.productFreeReward.setModuleFreeReward(
            areaConfig.moduleCode,
            RewardAdService.productFreeReward.hasRewardFor(packageInfoBean.packageIdent)
        )
    }

    override fun onDestroy() {
        // Always sets visible to true; visible is not part of the content comparison.
        visible = true
    }
}
