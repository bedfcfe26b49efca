/*
 * Acts as a pay-chain step that checks stored purchase receipts with the server before they are
 * synced. It reads the two receipt lists from the input bundle and merges them. It then passes
 * them, with the app package name, to GoogleModelPresenter.checkGoogleOrder. The chain proceeds
 * only when the check reports that binding is needed; a notNeedBind result or a presenter error
 * ends in callback.onError.
 */
package com.ralbetec.jalnoren.recommend.overseas.account.vip.flownode

import android.os.Bundle
import com.ralbetec.android.account.ordercenter.mvp.interfaces.callback.ICheckGoogleOrderCallback
import com.ralbetec.android.account.ordercenter.mvp.persent.GoogleModelPresenter
import com.ralbetec.android.util.AppUtils
import com.ralbetec.jalnoren.network.bean.ErrorEntity
import com.ralbetec.jalnoren.recommend.overseas.base.vip.pay.PayNode

class CheckSynGoogleOrderNode(callback: PayNode.Callback?) : IOrderPayNode(callback) {
    override fun handle(chain: PayNode.Chain, input: Bundle) {
        val receiptPurchaseData = input.getStringArrayList("receiptPurchaseData")
        val receiptHistoryData = input.getStringArrayList("receiptHistoryData")
        // Either list alone is enough to run the check; when both are missing or empty, the node
        // fails with code 222.
        if (!receiptHistoryData.isNullOrEmpty() || !receiptPurchaseData.isNullOrEmpty()) {
            val googlePresenter = GoogleModelPresenter(null)
            val receiptData: ArrayList<String> = ArrayList()
            // History receipts go first, then current purchase receipts; duplicates between the
            // two lists are kept.
            receiptHistoryData?.let { receiptData.addAll(it) }
            receiptPurchaseData?.let { receiptData.addAll(it) }

            googlePresenter.checkGoogleOrder(receiptData, AppUtils.getAppPackageName(), object:
                ICheckGoogleOrderCallback {
                override fun reLogin() {

                }

                override fun onSuccess2() {

                }

                override fun onCheckGoogleOrder(notNeedBind: Boolean) {
                    // A true notNeedBind stops the chain with error code 111, so later nodes never
                    // run.
                    if (notNeedBind) {
                        callback?.onError(ErrorEntity("111", ""))
                    } else {
                        chain.proceed(input)
                    }
                }

                override fun onError(error: ErrorEntity?) {
                    callback?.onError(ErrorEntity(error?.code, error?.message))
                }

                override fun showToast(msg: String?) {

                }

                override fun showLoadingDialog() {

                }

                override fun hideLoadingDialog() {

                }

                override fun onFinish() {

                }
            })
        } else {
            callback?.onError(ErrorEntity("222", ""))
        }
    }
}
