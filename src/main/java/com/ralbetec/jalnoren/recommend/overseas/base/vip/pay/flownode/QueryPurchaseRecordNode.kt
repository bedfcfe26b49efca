/*
 * Acts as a pay-flow step that asks BillingManager for owned subscription purchases and writes the
 * results into a copy of the incoming Bundle. On success it joins purchase tokens and original
 * JSON into comma lists and picks the newest purchased item among the configured VIP SKUs as the
 * old subscription. It then lets the chain continue and notifies the callback. On failure it posts
 * a handler message, reports and calls onError without continuing the chain.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.vip.pay.flownode

import android.os.Bundle
import android.os.Handler
import androidx.lifecycle.LifecycleOwner
import com.android.billingclient.api.Purchase
import com.ralbetec.android.google.BillingManager
import com.ralbetec.android.google.Utils
import com.ralbetec.android.google.interfaces.IOwnedPurchasesCallback
import com.ralbetec.jalnoren.network.bean.ErrorEntity
import com.ralbetec.jalnoren.recommend.overseas.base.vip.pay.PayNode
import com.ralbetec.jalnoren.recommend.overseas.base.vip.pay.handler.PayHandlerObjExt
import com.ralbetec.jalnoren.recommend.overseas.base.vip.pay.report.AbsMapReporter

/**
 * 子节点：查询谷歌订单
 */
class QueryPurchaseRecordNode(
    lifecycleOwner: LifecycleOwner,
    callback: PayNode.Callback?,
    handler: Handler,
    mapReporter: AbsMapReporter? = null
) : LifeCyclePayNode(lifecycleOwner, callback, handler, mapReporter) {

    /**
     * Set in handle from payType and read only to tag the error message with whether the flow is a
     * subscription payment.
     */
    private var subscribeMode = false

    /**
     * 把订单的凭证ID、交易数据赋予到容器中
     * @param tokens StringBuilder
     * @param receipt StringBuilder
     * @param recordList Collection<Purchase>?
     */
    private fun appendTokensAndReceipts(
        tokens: StringBuilder,
        receipt: StringBuilder,
        recordList: Collection<Purchase>?
    ) {
        // Null or empty lists leave both builders untouched, so the caller writes neither key.
        if (recordList.isNullOrEmpty()) return
        for (purchase in recordList) {
            // Commas go only between entries: two purchases give "t1,t2" and "json1,json2".
            if (tokens.isNotEmpty()) {
                tokens.append(",")
            }
            if (receipt.isNotEmpty()) {
                receipt.append(",")
            }
            tokens.append(purchase.purchaseToken)
            receipt.append(purchase.originalJson)
        }
    }

    /**
     * 处理"续订"相关信息
     * @param output Bundle
     * @param map Map<String, Purchase>?
     */
    private fun handleSubscribeDeferredLogic(
        output: Bundle,
        map: Map<String, Purchase>?
    ) {
        // A missing or empty SKU list, or no purchases, leaves output unchanged.
        val vipPackageSkuIdList: List<String> = output.getStringArrayList("vipPackageSkuIdList") ?: emptyList()
        if (vipPackageSkuIdList.isEmpty()) return
        if (map.isNullOrEmpty()) return
        val purchases = ArrayList<Purchase>(map.values)
        // Sorting newest first makes find return the most recent purchased item whose first
        // product ID is in the list. For example, with x at time 100, y at time 200 and list [x,
        // y], y is chosen.
        if (purchases.size > 1) {
            purchases.sortByDescending { it.purchaseTime }
        }
        val latestPurchase = purchases.find {
            vipPackageSkuIdList.contains(Utils.getFirstProductId(it)) && Purchase.PurchaseState.PURCHASED == it.purchaseState
        }
        latestPurchase?.let {
            output.putString("oldSkuPurchaseToken", it.purchaseToken)
            output.putString("oldSku", Utils.getFirstProductId(it))
            output.putBoolean("oldSkuAutoRenewing", it.isAutoRenewing)
        }
    }

    private fun queryPurchases(chain: PayNode.Chain, input: Bundle) {
        val iOwnedPurchasesCallback = object : IOwnedPurchasesCallback {
            override fun onError(errorCode: Int, msg: String) {
                // The error code and the subscription flag go to the handler as message 9. The
                // chain is not advanced, so later nodes never run.
                handler
                    .obtainMessage(
                        9,
                        PayHandlerObjExt(resultCode = errorCode, isSubscribeType = subscribeMode)
                    )
                    .also {
                        handler.sendMessage(it)
                    }
                mapReporter?.apply {
                    report(
                        "查询订单失败",
                        "${errorCode}_$msg",
                    )
                }
                callback?.onError(ErrorEntity(errorCode.toString(), msg))
            }

            override fun onMessage(sku: String, purchaseToken: String) {
            }

            override fun onSuccess(data: MutableMap<Any?, Any?>?) {
                @Suppress("UNCHECKED_CAST")
                val purchaseHistoryRecordList = (data ?: mutableMapOf<Any?, Any?>()) as MutableMap<String, Purchase>
                val tokens = StringBuilder()
                val receipt = StringBuilder()
                // The builders go in swapped order: local receipt collects purchase tokens and
                // local tokens collects original JSON. The puts below swap back, so key tokens
                // holds the tokens and receiptData holds the JSON.
                appendTokensAndReceipts(receipt, tokens, purchaseHistoryRecordList.values)
                // Both builders fill together, so this holds exactly when at least one purchase
                // came back.
                if (tokens.isNotEmpty() && receipt.isNotEmpty()) {
                    input.putString("tokens", receipt.toString())
                    input.putString("receiptData", tokens.toString())
                }
                handleSubscribeDeferredLogic(input, purchaseHistoryRecordList)
                // The chain proceeds before onSuccess and later nodes get this same Bundle, so
                // they start before the callback runs.
                chain.proceed(input)
                callback?.onSuccess(params = input)
                mapReporter?.report("查询订单成功")
            }
        }
        // Only the subs type is queried, whatever payType is.
        BillingManager.getInstance().queryOwnedPurchases("subs", iOwnedPurchasesCallback)
    }

    override fun handle(chain: PayNode.Chain, input: Bundle) {
        if (isDeferred) {
            // 通知加载框显示
            handler
                .obtainMessage(1)
                .also {
                    it.arg1 = 3
                    it.obj = PayHandlerObjExt(loadingCanCanceled = true)
                    handler.sendMessage(it)
                }
        }
        subscribeMode = "PAY_GOOGLE_SUBSCRIBE" == input.getString("payType")
        // A copy is passed, so keys added by this node and later ones do not appear in the
        // caller's Bundle.
        queryPurchases(chain, Bundle(input))
    }
}
