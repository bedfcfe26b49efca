/*
 * Hands out three price-update strategies: offline, history and collection. Each getter creates
 * its strategy on the first call, stores it in strategyCache under that strategy's own fixed key,
 * and returns the same instance on later calls.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.repository.strategy

/**
 * 描述：游戏数据价格更新策略工厂 </br>
 */
object PackageGamePriceUpdateStrategyFactory {
    private val strategyCache = HashMap<String, IPackageGamePriceUpdateStrategy>()

    fun getOfflineStrategy(): IPackageGamePriceUpdateStrategy {
        // The elvis operator falls through only when the key is absent. In that case also() stores
        // the new instance before returning it, so the next call finds it.
        return strategyCache["个性页-离线模式tab栏"] ?: OfflinePackageGameStrategy()
            .also { strategyCache["个性页-离线模式tab栏"] = it }
    }

    fun getHistoryStrategy(): IPackageGamePriceUpdateStrategy {
        return strategyCache["个性页-历史记录tab栏"] ?: HistoryPackageGamePriceUpdateStrategy()
            .also { strategyCache["个性页-历史记录tab栏"] = it }
    }

    fun getCollectStrategy(): IPackageGamePriceUpdateStrategy {
        return strategyCache["个性页-我的收藏tab栏"] ?: CollectPackageGamePriceUpdateStrategy()
            .also { strategyCache["个性页-我的收藏tab栏"] = it }
    }
}
