/*
 * Applies fetched price info to the favorites list. Each game whose limit-free or VIP flag differs
 * from the fetched value has the priceInfo of its stored collection bean rewritten. The changed
 * beans are then saved on the app coroutine scope. The list and a sparse array of stored beans
 * come from params.getDataPair(), and the sparse array is looked up by a key hash built from the
 * package id.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.repository.strategy

import com.ralbetec.android.collection.base.bean.PackageCollectionBean
import com.ralbetec.android.collection.base.util.CollectionKeyUtil
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.event.PackageGamePriceRefreshEvent
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.PriceInfoBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.PackageGameBean
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * 包游戏价格更新策略：收藏列表
 */
class CollectPackageGamePriceUpdateStrategy : AbsPackageGamePriceUpdateStrategy() {

    override fun updatePriceInfo(
        priceInfoMap: Map<String, PriceInfoBean>,
        params: PriceUpdateStrategyParams
    ) {
        val pair = params.getDataPair()
        val dataList = pair.first
        val sparseArray = pair.second

        val needReplaceList = ArrayList<PackageCollectionBean>()

        // Lookups use packageInfo.packageId; a game missing from the map is judged from a null
        // PriceInfoBean.
        dataList.forEach { model ->
            val isLimitFreeNew = PackageGameBean.isLimitFree(priceInfoMap[model.packageInfo.packageId])
            val isVipNew = PackageGameBean.isVip(priceInfoMap[model.packageInfo.packageId])

            if (model.isLimitFree != isLimitFreeNew || model.isVip != isVipNew) {
                // Only games with a stored bean under this key are written; the rest are skipped
                // even when their flags changed.
                val key = CollectionKeyUtil.buildKeyHash(
                    8,
                    model.packageInfo.packageId.toInt(),
                    null
                )
                //更新数据库
                sparseArray.get(key)?.let {
                    it.priceInfo = PriceInfoBean.fromFlags(isLimitFreeNew, isVipNew).transformToString()
                    needReplaceList.add(it)
                }
            }
        }

        //更新数据库
        updateCollectionAsync(needReplaceList)
    }

    /**
     * 更新收藏列表数据库：异步
     * @param needReplaceList ArrayList<PackageCollectionBean>
     */
    private fun updateCollectionAsync(needReplaceList: ArrayList<PackageCollectionBean>) {
        // When nothing changed, no coroutine starts and no refresh event is sent. Otherwise the
        // event is posted after every bean has been saved, each matched by packageID.
        if (needReplaceList.isNotEmpty()) {
            BaseApp.appScope.launch {
                needReplaceList.forEach {
                    it.saveOrUpdate("packageID = ?", it.packageID)
                }
                EventBus.getDefault().post(PackageGamePriceRefreshEvent("个性页-我的收藏tab栏"))
            }
        }
    }
}
