/*
 * Fetches price info for a set of package game ids at most once per strategy instance and passes
 * the result to the subclass's updatePriceInfo. The request goes through the package app from
 * BbLiteApp. Its listener turns the returned LiteAppBean entries into a map of PriceInfoBean keyed
 * by originAppId.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.repository.strategy

import com.ralbetec.android.business2.liteapp.base.BbLiteApp
import com.ralbetec.android.business2.liteapp.base.bean.LiteAppBean
import com.ralbetec.android.business2.liteapp.base.callback.GetPackageGameInfoListener
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.PriceInfoBean

/**
 * 包游戏抽象价格策略
 */
abstract class AbsPackageGamePriceUpdateStrategy : IPackageGamePriceUpdateStrategy {

    private var isLoading = false
    private var isLoaded = false

    override fun fetchPriceInfo(
        gameIds: IntArray,
        params: PriceUpdateStrategyParams
    ) {
        // A call made while a request is in flight, or after one has succeeded, is dropped. Only a
        // failure clears the way for another try.
        if (isLoading || isLoaded) return

        // When no package app is available, neither flag changes, so a later call can still fetch.
        BbLiteApp.Assists.getPackageApp()?.let {
            isLoading = true
            it.getPackageGameInfo(
                object : GetPackageGameInfoListener {
                    override fun onLoading() {

                    }

                    override fun onGameInfoLoaded(data: MutableList<Any?>?) {
                        isLoading = false
                        isLoaded = true
                        // Entries that are not LiteAppBean are skipped, and a repeated originAppId
                        // keeps the last bean's price. A null list still gives an empty map, which
                        // is passed on.
                        val map: MutableMap<String, PriceInfoBean> = LinkedHashMap()
                        if (data != null) {
                            for (liteAppBean in data.filterIsInstance<LiteAppBean>()) {
                                map[liteAppBean.originAppId] = PriceInfoBean.fromLiteAppPriceInfo(liteAppBean.priceInfo)
                            }
                        }
                        updatePriceInfo(map, params)
                    }

                    override fun onFail() {
                        isLoading = false
                    }

                },
                *gameIds
            )
        }

    }

}
