/*
 * Stores which account bought each in-app product, as productId-to-accountId strings in the named
 * preference store "sp_syn_purchase". GoogleSubscribeStatusManager reads these as a fallback owner
 * for a purchase and clears them when no subscriptions are found.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.vip.pay.google

import com.ralbetec.android.account.ordercenter.bean.SyncTradeResultBean
import com.ralbetec.android.base.util.SpUtil

/**
 * 描 述：用于记录历史购买记录
 */
class HistoryPurchaseRecorderHelper {
    companion object {
        /**
         * 保存订阅信息（productId -> accountId）
         */
        fun recordPurchases(syncItems: MutableList<SyncTradeResultBean>?, accountId: String) {
            // A null list records nothing; a product ID that appears again is overwritten by the
            // latest accountId.
            syncItems?.forEach {
                SpUtil.getNamed("sp_syn_purchase").putString(it.inAppProductID, accountId)
            }
        }

        /**
         * 获取历史记录的 accountId
         */
        fun getRecordedAccountId(productId: String): String {
            // Returns "" when the product has no record, which callers treat as unknown.
            return SpUtil.getNamed("sp_syn_purchase").get(productId, "")
        }

        /**
         * 移除历史订阅信息
         */
        fun clearRecords() {
            SpUtil.getNamed("sp_syn_purchase").clear()
        }
    }
}
