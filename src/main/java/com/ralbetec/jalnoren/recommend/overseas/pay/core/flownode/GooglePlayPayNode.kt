/*
 * Launches a purchase from the host activity and hands the outcome to the rest of the pay chain.
 * handle reads the order fields from the input Bundle, builds GooglePayParams and calls
 * GooglePayAssistHelper.pay. In the result lambda, a success copies the input, may mark payStatus
 * 1, calls chain.proceed and then callback.onSuccess. A cancel sends handler message 11 and an
 * error, and every other code sends message 8 and an error. Message 1 is sent before launch when
 * isDeferred, and message 2 is sent on each result when isCompleted.
 */
package com.ralbetec.jalnoren.recommend.overseas.pay.core.flownode

import com.ralbetec.jalnoren.recommend.overseas.base.vip.pay.PayNode.Chain
import android.os.Bundle
import android.os.Handler
import androidx.fragment.app.FragmentActivity
import com.ralbetec.android.base.util.L
import com.ralbetec.android.pay.library.bean.GooglePayParams
import com.ralbetec.android.pay.library.helper.GooglePayAssistHelper
import com.ralbetec.jalnoren.network.bean.ErrorEntity
import com.ralbetec.jalnoren.recommend.overseas.base.vip.pay.PayNode
import com.ralbetec.jalnoren.recommend.overseas.base.vip.pay.flownode.LifeCyclePayNode
import com.ralbetec.jalnoren.recommend.overseas.base.vip.pay.handler.PayHandlerObjExt
import com.ralbetec.jalnoren.recommend.overseas.base.vip.pay.report.AbsMapReporter

/**
 * Description：支付节点，launch google pay，成功时把参数往下传递
 */
class GooglePlayPayNode(
    private val host: FragmentActivity,
    callback: PayNode.Callback?,
    handler: Handler,
    mapReporter: AbsMapReporter?
) : LifeCyclePayNode(host, callback, handler, mapReporter) {
    /**
     * Description：处理
     * Params：input：包含支付需要的参数
     */
    override fun handle(chain: Chain, input: Bundle) {
        if (isDeferred) {
            handler.sendEmptyMessage(1)
        }
        // The keys must match what the previous node put into the Bundle. Missing strings come
        // back null and go to GooglePayParams as null, and channelID falls back to 0.
        val skuID = input.getString("skuID")
        val channelID = input.getInt("channelID")
        val tradeNo = input.getString("tradeNo")
        val merchantNo = input.getString("merchantNo")
        val isPackageChange = input.getBoolean("isPackageChange", false)
        val payType = input.getString("payType")
        val profileId = input.getString("obfuscatedProfileId")
        val accountid = input.getString("obfuscatedAccountid")
        val oldSkuPurchaseToken = input.getString("oldSkuPurchaseToken")
        val oldSkuId = input.getString("oldSku")
        val oldSkuAutoRenewing = input.getBoolean("oldSkuAutoRenewing")
        val googleParams =
            GooglePayParams.obtain().setSkuID(skuID).setChannelID(channelID)
                .setTradeNo(tradeNo).setMerchantNo(merchantNo)
                .setPayType(payType).setObsAccountID(accountid)
                .setObsProfileID(profileId)
        val offerToken = input.getString("subscription_offer_token")
        // This is null when the subscription_offer_token key is absent.
        googleParams.forcedOfferToken = offerToken
        L.infoFormat("GP-subscribe", "【购买流程】oldSku = $oldSkuId , oldSkuToken = $oldSkuPurchaseToken")
        // The old purchase is attached only when all three conditions hold. For example, an
        // auto-renewing old sku with an empty token is bought as a plain new purchase.
        if (oldSkuAutoRenewing && !oldSkuId.isNullOrEmpty() && !oldSkuPurchaseToken.isNullOrEmpty()) {
            googleParams.setOldSkuPurchaseToken(oldSkuPurchaseToken).setOldSkuID(oldSkuId)
                .replaceSkuProrationMode = 6
        }
        mapReporter?.report("开始购买")
        GooglePayAssistHelper.pay(host, googleParams) { _, errorCode, purchase ->
            if (isCompleted) {
                handler.sendEmptyMessage(2)
            }
            when (errorCode) {
                //用户主动关闭支付弹窗
                -2 -> {
                    // This branch returns early, so the shared onError at the end of the lambda is
                    // not sent a second time.
                    mapReporter?.report("购买中断", "支付取消")
                    handler.sendEmptyMessage(11)
                    callback?.onError(ErrorEntity("googlePayError", "pay error"))
                    return@pay
                }
                0 -> {
                    // The copy keeps every upstream key, and only the copy gets payStatus.
                    val bundle = Bundle(input)
                    //切换套餐或订阅无购买信息时直接标记为支付成功
                    if (isPackageChange || (payType == "PAY_GOOGLE_SUBSCRIBE" && purchase == null)) {
                        // For example, a subscribe result with no purchase object is passed on
                        // with payStatus 1 instead of the default of 0.
                        bundle.putInt("payStatus", 1)
                    }
                    // The next node starts before callback.onSuccess sees the same bundle.
                    chain.proceed(bundle)
                    callback?.onSuccess(bundle)
                    mapReporter?.report("购买成功")
                    return@pay
                }
                else -> {
                    // This covers every code other than -2 and 0. It has no return, so it falls
                    // through to the onError below.
                    mapReporter?.report("购买失败", purchase?.message, "${purchase?.errorCode}")
                    handler.obtainMessage(
                        8,
                        PayHandlerObjExt(isSubscribeType = payType == "PAY_GOOGLE_SUBSCRIBE")
                    )
                        .sendToTarget()
                }
            }
            // This is reached only from the else branch.
            callback?.onError(ErrorEntity("googlePayError", "pay error"))
        }
    }
}
