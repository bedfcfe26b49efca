/*
 * Ends the pay chain by syncing purchase receipts with the server. It reads "receiptPurchaseData"
 * from the bundle and sends it, with the package name, to GoogleModelPresenter.syncGoogleOrder. On
 * a result it reports success and records the returned trade results for the current account. It
 * then starts a login check and a subscription status sync. It never calls chain.proceed, so no
 * later node runs after it.
 */
package com.ralbetec.jalnoren.recommend.overseas.account.vip.flownode

import android.os.Bundle
import com.ralbetec.android.account.ordercenter.mvp.interfaces.callback.ISyncGoogleOrderCallBack
import com.ralbetec.android.account.ordercenter.bean.SyncTradeResultBean
import com.ralbetec.android.account.ordercenter.mvp.persent.GoogleModelPresenter
import com.ralbetec.android.util.AppUtils
import com.ralbetec.jalnoren.network.bean.ErrorEntity
import com.ralbetec.jalnoren.recommend.overseas.base.account.helper.UserCenterHelper
import com.ralbetec.jalnoren.recommend.overseas.base.vip.pay.PayNode
import com.ralbetec.jalnoren.recommend.overseas.base.vip.pay.google.GoogleSubscribeStatusManager
import com.ralbetec.jalnoren.recommend.overseas.base.vip.pay.google.HistoryPurchaseRecorderHelper

class SynGoogleOrderNode(callback: PayNode.Callback?) : IOrderPayNode(callback) {
    override fun handle(chain: PayNode.Chain, input: Bundle) {
        val receiptPurchaseData = input.getStringArrayList("receiptPurchaseData")
        // Only current purchase receipts are synced here; when there are none, the node fails with
        // code 222.
        if (!receiptPurchaseData.isNullOrEmpty()) {
            val googlePresenter = GoogleModelPresenter(null)
            googlePresenter.syncGoogleOrder(receiptPurchaseData, AppUtils.getAppPackageName(), object: ISyncGoogleOrderCallBack {
                override fun reLogin() {

                }

                override fun onSuccess2() {

                }

                override fun onError(error: ErrorEntity?) {
                    callback?.onError(ErrorEntity(error?.code, error?.message))
                }

                override fun onSyncGoogleOrder(status: MutableList<SyncTradeResultBean>?) {
                    // Success is reported before the follow-up work, with an empty bundle and
                    // whatever status contains.
                    callback?.onSuccess(Bundle())
                    // With no logged-in user, the account ID passed here becomes the string
                    // "null".
                    HistoryPurchaseRecorderHelper.recordPurchases(
                        status,
                        UserCenterHelper.getInstance().userBean?.accountID.toString()
                    )
                    UserCenterHelper.getInstance().startLoginCheck()
                    GoogleSubscribeStatusManager.instance.startSyncSubscribeStatus("loadSourceMemberCenter")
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
