package com.ralbetec.jalnoren.recommend.overseas.base.repository.strategy

import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.PriceInfoBean

/**
 * 更新免费/付费信息策略
 */
interface IPackageGamePriceUpdateStrategy {

    /**
     * 拉取新价格信息(免费/付费)
     * @param gameIds IntArray
     * @param params PriceUpdateStrategyParams
     */
    fun fetchPriceInfo(gameIds: IntArray, params: PriceUpdateStrategyParams)

    /**
     * 更新价格信息(免费/付费)
     * @param priceInfoMap Map<String, PriceInfoBean>
     * @param params PriceUpdateStrategyParams
     */
    fun updatePriceInfo(priceInfoMap: Map<String, PriceInfoBean>, params: PriceUpdateStrategyParams)

}
