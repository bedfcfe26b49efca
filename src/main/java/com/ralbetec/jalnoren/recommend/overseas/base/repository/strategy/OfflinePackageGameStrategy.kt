/*
 * Applies fetched price info to the offline-pool list, where each game may be backed by a download
 * entry, a graft game entry or an installed game info. Games whose limit-free or VIP flag differs
 * from the fetched data have the flags set on one of those records. Each updated record goes into
 * a list for its kind. A single coroutine then saves the three lists in a fixed order and posts
 * one refresh event.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.repository.strategy

import com.ralbetec.android.bussiness2.liteapp.agg.GraftGameInfoManager
import com.ralbetec.android.bussiness2.liteapp.agg.bean.GraftGameInfoBean
import com.ralbetec.android.bussiness2.liteapp.agg.ext.toGraftType
import com.ralbetec.android.gameengine.base.packagemanager.bean.GameInfoBean
import com.ralbetec.android.packmanager.BBPackManager
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.event.PackageGamePriceRefreshEvent
import com.ralbetec.jalnoren.recommend.overseas.base.local.bean.PackageDownloadBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.PriceInfoBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.OfflinePackageGameBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.PackageGameBean
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * 包游戏价格更新策略：离线池
 */
class OfflinePackageGameStrategy : AbsPackageGamePriceUpdateStrategy() {

    override fun updatePriceInfo(
        priceInfoMap: Map<String, PriceInfoBean>,
        params: PriceUpdateStrategyParams
    ) {
        val dataList = params.getOnlyDataList()

        //更新数据库的下载游戏列表
        val downloadingDbUpdateList = ArrayList<PackageDownloadBean>()
        //更新数据库的已安装游戏列表
        val gameInfoBeanDbUpdateList = ArrayList<GameInfoBean<*>>()
        //更新数据库的已替换游戏列表
        val graftGameInfoBeanDbUpdateLite = ArrayList<GraftGameInfoBean>()

        // Each game is looked up by gameId. A missing entry means the flags are judged from a null
        // PriceInfoBean, and unchanged games are left out of every list.
        dataList.forEach { data ->
            val isLimitFreeNew = PackageGameBean.isLimitFree(priceInfoMap[data.gameId])
            val isVipNew = PackageGameBean.isVip(priceInfoMap[data.gameId])

            if (data.isLimitFree != isLimitFreeNew || data.isVip != isVipNew) {
                //更新
                applyFreeAndVipFlags(
                    data = data,
                    isLimitFreeNew = isLimitFreeNew,
                    isVipNew = isVipNew,
                    downloadingDbUpdateList = downloadingDbUpdateList,
                    gameInfoBeanDbUpdateList = gameInfoBeanDbUpdateList,
                    graftGameInfoBeanDbUpdateLite = graftGameInfoBeanDbUpdateLite
                )
            }
        }

        //保存数据库、列表刷新任务
        saveLocalDataAsync(
            downloadingDbUpdateList,
            gameInfoBeanDbUpdateList,
            graftGameInfoBeanDbUpdateLite
        )
    }

    private fun applyFreeAndVipFlags(
        data: OfflinePackageGameBean,
        isLimitFreeNew: Boolean,
        isVipNew: Boolean,
        downloadingDbUpdateList: ArrayList<PackageDownloadBean>,
        gameInfoBeanDbUpdateList: ArrayList<GameInfoBean<*>>,
        graftGameInfoBeanDbUpdateLite: ArrayList<GraftGameInfoBean>
    ) {
        // The branches are tried in order, so a game with a download entry has only that entry
        // updated, even if it also has graft or installed data. With all three null, nothing is
        // collected.
        when {
            data.downloadInfo != null -> {
                data.downloadInfo?.let {
                    it.isFreeLimit = isLimitFreeNew
                    it.isVip = isVipNew
                    downloadingDbUpdateList.add(it)
                }
            }

            data.graftGameInfo != null -> {
                data.graftGameInfo?.let {
                    it.isFreeLimit = isLimitFreeNew
                    it.isVip = isVipNew
                    graftGameInfoBeanDbUpdateLite.add(it)
                }
            }

            else -> {
                data.gameInfo?.let {
                    it.isFreeLimit = isLimitFreeNew
                    it.isVip = isVipNew
                    gameInfoBeanDbUpdateList.add(it)
                }
            }
        }
    }

    private fun saveLocalDataAsync(
        downloadingDbUpdateList: ArrayList<PackageDownloadBean>,
        gameInfoBeanDbUpdateList: ArrayList<GameInfoBean<*>>,
        graftGameInfoBeanDbUpdateLite: ArrayList<GraftGameInfoBean>
    ) {
        // The coroutine is launched and the refresh event posted even when all three lists are
        // empty. The saves run one after another (downloads first, then installed game info, then
        // graft entries), and the event comes after them.
        BaseApp.appScope.launch {
            saveDownloadBeans(downloadingDbUpdateList)
            updateGameInfos(gameInfoBeanDbUpdateList)
            saveGraftGameInfos(graftGameInfoBeanDbUpdateLite)

            EventBus.getDefault().post(PackageGamePriceRefreshEvent("个性页-离线模式tab栏"))
        }
    }

    private fun saveDownloadBeans(downloadingDbUpdateList: ArrayList<PackageDownloadBean>) {
        downloadingDbUpdateList.takeIf { it.isNotEmpty() }?.forEach {
            // Each download entry is inserted or updated by matching its gameId column.
            it.saveOrUpdate("gameId = ?", it.gameId)
        }
    }

    private fun updateGameInfos(gameInfoBeanDbUpdateList: ArrayList<GameInfoBean<*>>) {
        gameInfoBeanDbUpdateList.takeIf { it.isNotEmpty() }?.forEach {
            // Installed game info is written through the BBPackManager singleton, not saved on the
            // bean itself.
            BBPackManager.getSingleton().updateGameInfo(it)
        }
    }

    private fun saveGraftGameInfos(gameInfoBeanDbUpdateList: ArrayList<GraftGameInfoBean>) {
        gameInfoBeanDbUpdateList.takeIf { it.isNotEmpty() }?.forEach {
            // The graft type is derived for each bean from its packageIdent and passed with the
            // bean to GraftGameInfoManager.
            val graftType =
                it.packageIdent.toGraftType()
            GraftGameInfoManager.saveGraftGameInfoBean(graftType, it)
        }
    }

}
