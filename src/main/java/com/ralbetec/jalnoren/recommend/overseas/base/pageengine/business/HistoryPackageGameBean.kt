/*
 * Builds a history entry for a sub-package game or program from a LiteAppHistory record and
 * optional price info. At construction it reads three states into inherited flags: active holds
 * whether the package is forbidden, visible whether the game is installed, and loading the reward
 * state returned by RewardAdService. These flags feed content equality, so a change in any of them
 * redraws the item, and bindView passes active and loading to PackageGameUtil.openPackageGame. The
 * area's moduleCode picks the proxy, and either proxy gives a span size of 20.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business

import android.content.Context
import android.view.View
import com.ralbetec.android.business2.liteapp.base.bean.LiteAppHistory
import com.ralbetec.android.framework.bav.selection.ifs.ISelectionKeyProvider
import com.ralbetec.jalnoren.recommend.overseas.base.game.GameDownloadManager
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.PackageInfoBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.PriceInfoBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.MarkTagConfig
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.HistoryPackageGameProxy
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.HistoryProgramProxy
import com.ralbetec.jalnoren.recommend.overseas.base.setup.ForbiddenInit
import com.ralbetec.jalnoren.recommend.overseas.base.utils.PackageGameUtil
import com.ralbetec.jalnoren.recommend.overseas.base.vip.reward.RewardAdService

/**
 * 小游戏/视频历史
 */
class HistoryPackageGameBean(
    areaConfig: AreaConfig,
    title: String,
    cover: String,
    position: Int,
    markTagConfig: Int,
    val id:String,
    val packageInfoBean: PackageInfoBean,
    isLimitFree:Boolean,
    isVip:Boolean
) : MemberBusinessBean(areaConfig, title, cover, position, markTagConfig, isLimitFree = isLimitFree, isVip = isVip) ,
    ISelectionKeyProvider{

    // 初始化禁玩、安装和奖励状态
    init {
        // These hooks run before selectionKey, proxyClazz and priority are initialized, so they
        // may only read constructor values such as id, packageInfoBean and areaConfig.
        onStart()
        onDestroy()
        onStop()
    }

    private val selectionKey = id
    override fun getKey(): String {
        return selectionKey
    }

    private val proxyClazz =
        if (areaConfig.moduleCode == "History_Program"){
            HistoryProgramProxy::class.java
        }else{
            HistoryPackageGameProxy::class.java
        }

    override fun getVhProxyClazz(): Class<*> {
        return proxyClazz
    }

    override fun onStart() {// 禁玩
        active = ForbiddenInit.isPackageForbidden(id)
    }

    override fun onDestroy() {//安装
        // The install check uses both the app id and the package ident from packageInfoBean.
        visible = GameDownloadManager.isGameInstalled2(id,packageInfoBean.packageIdent)
    }

    override fun onStop() {// 奖励
        val showReward = RewardAdService.productFreeReward.hasRewardFor(this.packageInfoBean.packageIdent)
        // The result of setModuleFreeReward, given the module code and whether a free reward
        // exists for this package ident, becomes loading, which bindView later sends as
        // isFreeReward.
        loading = RewardAdService.productFreeReward.setModuleFreeReward(areaConfig.moduleCode,showReward)
    }

    override fun bindView(context: Context, containerView: View?, pageName: String?) {
        // active and loading go in as the forbidden and reward flags, so they hold
        // whatever the last hook call set.
        PackageGameUtil.openPackageGame(context,areaConfig,packageInfoBean,pageName ?: "",isLimitFree, isVip,active,isFreeReward = loading)
    }

    /**
     * Identity is the app id alone, which is also the selection key.
     */
    override fun areItemsTheSame(other: Any): Boolean {
        return if (other is HistoryPackageGameBean) {
            this.id == other.id
        } else {
            false
        }
    }

    override fun areContentsTheSame(other: Any): Boolean {
        return if (other is HistoryPackageGameBean){
            other.title == title &&
                    other.cover == cover &&
                    other.position == position &&
                    other.active == active &&
                    other.visible == visible && // 是否安装
                    other.loading == loading && // 有奖励
                    other.markTagConfig == markTagConfig// 角标
        }else
            false
    }

    /**
     * 控制每行显示的item个数
     */
    private val priority =
        if (getVhProxyClazz() == HistoryPackageGameProxy::class.java || getVhProxyClazz() == HistoryProgramProxy::class.java)// 历史子包游戏
            20
        else
            super.getSpanSize()

    /**
     * The value is fixed at construction, so it depends on proxyClazz being declared above
     * priority.
     */
    override fun getSpanSize(): Int {
        return priority
    }

    companion object{
        /**
         * Pass an areaConfig to place the entry in another module. The mark tag code is computed
         * from the history's free-limit and VIP flags, plus whether RewardAdService can show a
         * reward for its package ident.
         */
        fun createFromHistory(historyBean: LiteAppHistory,priceInfo: PriceInfoBean?,position: Int,areaConfig: AreaConfig? = null): HistoryPackageGameBean{
            // A null areaConfig falls back to the local history areaConfig. A missing name or icon
            // becomes "". The free and VIP flags come from priceInfo, which may be null.
            return HistoryPackageGameBean(
                areaConfig?: AreaConfig("local_history","local_history", areaName = "子包游戏记录页"),
                historyBean.originAppName?:"",
                historyBean.liteAppIcon?:"",
                position,
                MarkTagConfig.getMarkTagCode(""
                    ,historyBean.isFreeLimit,historyBean.isVip,
                    RewardAdService.canShowReward(historyBean.packageIdent)
                ),
                historyBean.originAppId,
                PackageInfoBean.fromLiteAppHistory(historyBean),
                PackageGameBean.isLimitFree(priceInfo),
                PackageGameBean.isVip(priceInfo)
            )
        }
    }
}
