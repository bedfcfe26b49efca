/*
 * Sealed set of VIP purchase actions, two loading-view toggles and a final purchase holding
 * optional package and subscription lists, so `when` checks over them can be exhaustive.
 */
package com.ralbetec.jalnoren.recommend.overseas.account.vip

import com.ralbetec.jalnoren.recommend.overseas.account.vip.bean.PayPackageInfoArgBean

/**
 * desc   : VIP 开通 Action
 */
sealed class VipPurchaseAction {
    data object ShowLoadingView : VipPurchaseAction()
    data object HideLoadingView : VipPurchaseAction()

    //最终结果
    data class ActualPurchase(
        val payChannelInfoList: List<PayPackageInfoArgBean>? = null,
        val subscribeIdList: ArrayList<String>? = null,
    ) : VipPurchaseAction()
}
