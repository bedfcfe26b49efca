/*
 * Maps the purchase flow's result codes 5–15 to toasts, dialogs and the base class's loading and
 * finish flags for the buy page. Each branch reads an optional PayHandlerObjExt from message.obj
 * and shows feedback. Then it records lastAction, finishAfterHandle, or both. The base
 * handleMessage acts on these values after this method returns, even after an early return.
 * Failure dialogs close the page when dismissed. A duplicate subscription offers a button that
 * opens subscription management for the SKU.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.vip.pay.handler

import android.content.Context
import android.os.Message
import androidx.fragment.app.FragmentActivity
import com.ralbetec.android.base.util.L
import com.ralbetec.android.util.StringUtils
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.vip.pay.SubscriptionUtil

class PayHandler(host: FragmentActivity) : BasePayHandler(host) {

    private fun showPayFailDialog(objExt: PayHandlerObjExt?) {
        // isSubscribeType picks the subscribe-fail or buy-fail title, and a null objExt gives
        // buy-fail. No button text is passed, so the OK string is used. The page closes when the
        // dialog goes away.
        showTipDialog(if(objExt?.isSubscribeType == true) StringUtils.getString(R.string.googlepay_dialog_subscribe_fail) else StringUtils.getString(R.string.googlepay_dialog_buy_fail),StringUtils.getString(R.string.googlepay_dialog_try), closeActivity = true)
    }

    override fun handlePayMessage(context: Context, message: Message) {
        val objExt = message.obj as? PayHandlerObjExt
        when (message.what) {
            // 按错误类型处理请求错误
            5 -> {
                val errorMsg = objExt?.errorEntity?.message
                // The server message text is compared literally here, not the error code.
                if("业务错误" == errorMsg){
                    setFinishAfterHandle(true)
                    showErrorToastRes(R.string.engine_toast_game_info_fetch_error)
                    return
                } else if(objExt?.errorEntity?.code == "Login" && !errorMsg.isNullOrEmpty()){
                    setFinishAfterHandle(true)
                    // Called without a context, this only logs. No lastAction is set, so the page
                    // is closed by the finish flag instead.
                    dismissLoading()
                    showErrorToast(errorMsg)
                    return
                } else if(objExt?.errorEntity?.code == "No_Account") {
                    // No_Account hides loading and keeps the page open without showing a toast.
                    dismissLoading(context)
                    setFinishAfterHandle(false)
                    return
                }
                dismissLoading()
                setFinishAfterHandle(true)
            }
            // 创建订单失败
            6 -> {
                val errorType = objExt?.errorEntity?.code
                // "Buy" only records lastAction below, so the page stays open unless an earlier
                // message left finishAfterHandle true.
                when (errorType) {
                    "Buy" -> {
                    }
                    "Exists_GoogleVerifyToken" -> {
                        L.debugFormat("Feat-pay", "create order failed:${objExt?.errorEntity?.code}")
                        // code matched through safe calls, so objExt and errorEntity are
                        // non-null here.
                        val errorMsg = objExt!!.errorEntity!!.message
                        showErrorToast(errorMsg)
                        setFinishAfterHandle(true)
                    }
                    else -> {
                        L.debugFormat("Feat-pay", "create order failed:${objExt?.errorEntity?.detail}")
                        showToastRes(R.string.googlepay_pay_error)
                        setFinishAfterHandle(true)
                    }
                }
                // Every code-6 branch records this, so the base hides loading afterwards.
                setLastAction("createOrder")
            }
            // 查询订单状态失败
            7 -> {
                L.debugFormat("Feat-pay", "query order status error:${objExt?.errorEntity?.message}")
                showToastRes(R.string.engine_toast_game_info_fetch_error)
                setLastAction("queryOrderStatus")
                setFinishAfterHandle(true)
            }
            // Google Play 支付失败
            8 -> {
                L.debugFormat("Feat-pay", "google play pay error")
                setLastAction("googlePlayPayError")
                // No finish flag is set; the page closes when the failure dialog is dismissed.
                showPayFailDialog(objExt)
            }
            // 查询 Google 购买记录失败
            9 -> {
                setLastAction("queryPurchaseRecord")
                L.debugFormat("Feat-pay", "query google purchase error: ${objExt?.resultCode}")
                showPayFailDialog(objExt)
            }
            // 用户取消支付
            11 -> {
                L.debugFormat("Feat-pay", "google play pay user cancel")
                setLastAction("googlePlayPayUserCancel")
                showErrorToastRes(R.string.googlepay_pay_cancel)
                setFinishAfterHandle(true)
                // Closes the page right away. The finish flag also makes the base call
                // finishActivity after dispatch.
                finishHost()
            }
            // 没有购买记录
            13 -> {
                setLastAction("queryPurchaseNoData")
                L.debugFormat("Feat-pay", "query google purchase no data")
                showToastRes(R.string.googlepay_recover_account_no_data)
                setFinishAfterHandle(true)
            }
            // On success no lastAction is recorded. Loading is hidden here, and clearing the flag
            // keeps the page open even if an earlier message set it.
            14 -> {
                // 恢复成功
                showToastRes(R.string.googlepay_recover_account_success)
                dismissLoading(context)
                setFinishAfterHandle(false)
            }
            // 重复订阅
            15->{
                setLastAction("createOrderErrorDuplicateSubs")
                L.debugFormat("Feat-pay", "create Order Error because duplicate subs")
                // closeActivity is true, so dismissing closes the page. The button first opens
                // subscription management and then closes the page.
                showTipDialog(StringUtils.getString(R.string.common_tips_title),StringUtils.getString(R.string.googlepay_subs_duplicate), StringUtils.getString(R.string.googlepay_subs_duplicate_dialog_btn), true) {
                    // Inside this lambda, `this` is the enclosing PayHandler.
                    resubscribeSku(objExt,this)
                }
            }
            else -> {
                // Any code not listed closes the page after dispatch.
                setFinishAfterHandle(true)
            }
        }
    }

    /**
     * Does nothing if the host is gone. skuID may be null or empty and is passed on as it is.
     */
    private fun resubscribeSku(objExt: PayHandlerObjExt?, it: PayHandler) {
        val skuID = objExt?.skuID
        it.hostRef.get()?.let {
            SubscriptionUtil.openSubscriptions(it, skuID)
        }
    }
}
