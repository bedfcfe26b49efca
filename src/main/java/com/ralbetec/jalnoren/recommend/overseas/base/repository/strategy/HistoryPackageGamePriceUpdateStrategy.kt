/*
 * Applies fetched price info to the history list. Games whose limit-free or VIP flag no longer
 * matches the fetched data are matched by id to the originAppId of a stored LiteAppHistory. That
 * record gets the new flags and price info. The changed records are saved together on the app
 * coroutine scope, and two refresh events follow.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.repository.strategy

import com.ralbetec.android.business2.liteapp.base.bean.LiteAppHistory
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.event.PackageGamePriceRefreshEvent
import com.ralbetec.jalnoren.recommend.overseas.base.event.PageDataRefreshEvent
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.PriceInfoBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.PackageGameBean
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * 包游戏价格更新策略：历史记录列表
 */
class HistoryPackageGamePriceUpdateStrategy : AbsPackageGamePriceUpdateStrategy() {

    override fun updatePriceInfo(
        priceInfoMap: Map<String, PriceInfoBean>,
        params: PriceUpdateStrategyParams
    ) {
        val pair = params.getDataAndDbPair()
        val dataList = pair.first
        val dbList = pair.second

        val needReplaceList = ArrayList<LiteAppHistory>()

        dataList.forEach { model ->
            val hitInfo = priceInfoMap[model.id]

            val isLimitFreeNew = PackageGameBean.isLimitFree(hitInfo)
            val isVipNew = PackageGameBean.isVip(hitInfo)

            if (model.isLimitFree != isLimitFreeNew || model.isVip != isVipNew) {
                //更新数据库
                model.id?.let { id ->
                    if (id.isNotEmpty()) {
                        val dbModel = dbList.find { it.originAppId == id }
                        dbModel?.run {
                            isFreeLimit = isLimitFreeNew
                            isVip = isVipNew
                            // When there is no fetched entry for this id, priceInfo is set to
                            // null.
                            priceInfo = hitInfo?.transformToLiteAppBeanPriceInfo()
                            needReplaceList.add(this)
                        }
                    }
                }

            }
        }

        updateHistoryAsync(needReplaceList)
    }

    /**
     * 更新历史数据库：异步
     * @param needReplaceList ArrayList<LiteAppHistory>
     */
    private fun updateHistoryAsync(needReplaceList: ArrayList<LiteAppHistory>) {
        // Nothing is saved or posted when no record changed.
        if (needReplaceList.isNotEmpty()) {
            BaseApp.appScope.launch {
                LiteAppHistory.DB.saveOrUpdateAll(needReplaceList)
                EventBus.getDefault().post(PackageGamePriceRefreshEvent("个性页-历史记录tab栏"))
                //延迟后刷新History_Program界面
                delay(1500L)
                EventBus.getDefault().post(PageDataRefreshEvent("History_Program"))
            }
        }
    }

}
