/*
 * Passes a free reward through a page-engine business list, recursing into nested modules and
 * scan-more containers. For each NestBean it asks RewardAdService.productFreeReward to mark the
 * module code as free. Only when that call returns true is the module's changeCount raised and its
 * children visited. Beans of the four listed package game classes then get onStop called.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.main.helper

import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.AreaScanMoreBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.CollectionPackageGameBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.HistoryPackageGameBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.NestBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.PackageGameBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.SearchResultPackageGameBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.basic.BaseBusiness
import com.ralbetec.jalnoren.recommend.overseas.base.vip.reward.RewardAdService

/**
 * 免费奖励相关页面工具
 */
class FreeRewardUIHelper {

    companion object {
        /**
         * 应用免费奖励
         * 对设置了免费奖励的嵌套模块更新changeCount以完成局部刷新，
         * 并对其中的游戏业务Bean应用免费奖励。
         * @param list list
         */
        fun applyFreeReward(list: List<BaseBusiness>?) {
            // A null list does nothing, and each nested list is handled by the same rules.
            list?.let {
                for (data in list) {
                    when (data) {
                        is NestBean -> {
                            // The nest is refreshed and its children are handled only when
                            // setModuleFreeReward returns true for its module code. Otherwise the
                            // whole subtree is skipped.
                            if (RewardAdService.productFreeReward.setModuleFreeReward(data.areaConfig.moduleCode,true)) {
                                // For example, changeCount goes from 0 to 1 for each accepted
                                // module, which marks it for partial refresh.
                                data.changeCount = ++data.changeCount
                                applyFreeReward(data.dataList)
                            }
                        }
                        is AreaScanMoreBean -> applyFreeReward(data.getDataList().filterIsInstance<BaseBusiness>())
                        else ->
                            when (data.javaClass) {
                                // Matching is by exact runtime class, so subclasses and other game
                                // beans such as OfflinePackageGameBean are left alone.
                                PackageGameBean::class.java,
                                HistoryPackageGameBean::class.java,
                                CollectionPackageGameBean::class.java,
                                SearchResultPackageGameBean::class.java -> {
                                    // Calls onStop on the same kinds of game beans that the
                                    // restriction walk calls onStart on.
                                    data.onStop()
                                }

                            }
                    }
                }
            }
        }
    }
}
