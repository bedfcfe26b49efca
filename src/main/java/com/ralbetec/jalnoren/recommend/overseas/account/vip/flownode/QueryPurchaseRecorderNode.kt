/*
 * Gathers the purchases that the billing client reports as owned and hands them down the pay
 * chain. handle queries one-time products ("inapp") first, and querySubsPurchase then queries
 * subscriptions. Both results are appended into one list of purchase JSON strings, which goes into
 * a copy of the input bundle before the chain proceeds. An error from either query goes to
 * callback.onError and stops the chain.
 */
package com.ralbetec.jalnoren.recommend.overseas.account.vip.flownode

import android.os.Bundle
import com.android.billingclient.api.Purchase
import com.ralbetec.android.google.BillingManager
import com.ralbetec.android.google.interfaces.IOwnedPurchasesCallback
import com.ralbetec.jalnoren.network.bean.ErrorEntity
import com.ralbetec.jalnoren.recommend.overseas.base.vip.pay.PayNode

class QueryPurchaseRecorderNode(callback: PayNode.Callback?) : IOrderPayNode(callback) {

    private fun querySubsPurchase(chain: PayNode.Chain, receiptPurchaseData: ArrayList<String>, input: Bundle) {
        BillingManager.getInstance().queryOwnedPurchases("subs", object :
            IOwnedPurchasesCallback {
            override fun onSuccess(purchases: MutableMap<Any?, Any?>?) {
                // Copying leaves the caller's bundle untouched; the receipt key is written only
                // when at least one purchase was found.
                val bundle = Bundle(input)
                // Each map value is cast to Purchase, so a value of any other type throws here.
                val data = purchases?.values?.map { (it as Purchase).originalJson }
                data?.let {
                    receiptPurchaseData.addAll(it)
                }
                if (receiptPurchaseData.isNotEmpty()) {
                    bundle.putStringArrayList("receiptPurchaseData", receiptPurchaseData)
                }
                chain.proceed(bundle)
            }

            override fun onError(errorCode: Int, msg: String) {
                callback?.onError(ErrorEntity(errorCode.toString(), msg))
            }

            override fun onMessage(sku: String, purchaseToken: String) {

            }
        })
    }

    override fun handle(chain: PayNode.Chain, input: Bundle) {
        BillingManager.getInstance().queryOwnedPurchases("inapp", object :
            IOwnedPurchasesCallback {
            override fun onSuccess(purchases: MutableMap<Any?, Any?>?) {
                val receiptPurchaseData = ArrayList<String>()
                purchases?.values?.let {
                    val data = it.map { purchase -> (purchase as Purchase).originalJson }
                    receiptPurchaseData.addAll(data)
                }
                // Subscriptions are queried only after the in-app query succeeds; the list is
                // passed along so both kinds end up together.
                querySubsPurchase(chain, receiptPurchaseData, input)
            }

            override fun onError(errorCode: Int, msg: String) {
                callback?.onError(ErrorEntity(errorCode.toString(), msg))
            }

            override fun onMessage(sku: String, purchaseToken: String) {

            }
        })
    }
}
