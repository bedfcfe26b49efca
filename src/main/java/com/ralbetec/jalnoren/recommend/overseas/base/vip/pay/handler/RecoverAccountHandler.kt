/*
 * Handles the outcomes of restoring purchases on the account recovery page and never closes that
 * page through the finish flag. The flag is cleared at the start of every message. Feedback is
 * shown as toasts, or as a success dialog. Codes 13 and 9 record lastAction, so the base hides
 * loading after dispatch. Code 14 and some code-5 errors hide loading here directly.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.vip.pay.handler

import android.content.Context
import android.os.Message
import androidx.fragment.app.FragmentActivity
import com.ralbetec.android.base.util.L
import com.ralbetec.android.util.StringUtils
import com.ralbetec.jalnoren.recommend.overseas.base.R

class RecoverAccountHandler(host: FragmentActivity) : BasePayHandler(host) {

    override fun handlePayMessage(context: Context, message: Message) {
        // Clearing the flag first means a value left by an earlier message cannot close this page.
        this.setFinishAfterHandle(false)
        val objExt = message.obj as? PayHandlerObjExt
        val errorMsg = objExt?.errorEntity?.message
        when (message.what) {
            5 -> {
                // 按错误类型提示
                if (objExt?.errorEntity?.code == "Login" && !errorMsg.isNullOrEmpty()) {
                    // Without a context this call only logs; the toast still shows.
                    dismissLoading()
                    showErrorToast(errorMsg)
                    return
                } else if (objExt?.errorEntity?.code == "No_Account") {
                    dismissLoading(context)
                    // A null server message falls back to an empty string.
                    showErrorToast(errorMsg ?: "")
                    return
                } else {
                    dismissLoading()
                    showErrorToast(context.getString(R.string.engine_toast_game_info_fetch_error))
                }
            }
            13 -> {
                setLastAction("queryPurchaseNoData")
                L.debugFormat("Feat-pay", "query google purchase no data")
                showToastRes(R.string.googlepay_recover_account_no_data)
            }
            14 -> {
                // arg1 == 1 shows a dialog that uses obj's text as its description and leaves the
                // page open. Any other value shows a short toast.
                if (message.arg1 == 1) {
                    showTipDialog(StringUtils.getString(R.string.googlepay_recover_account_success),message.obj.toString(), closeActivity = false)
                } else {
                    showToastRes(R.string.googlepay_recover_account_success)
                }
                dismissLoading(context)
                L.debugFormat("Feat-pay", "googlepay_recover_account_success")
            }
            3 -> {
                // arg1 为 2 时用错误样式提示，否则用普通提示
                message.obj.toString().let {
                    if (it.isNotEmpty()) {
                        if (message.arg1 == 2) {
                            showErrorToast(it)
                        } else {
                            showToast(it)
                        }
                    }
                }
            }
            9 -> {
                val code = objExt?.resultCode
                setLastAction("queryPurchaseRecord")
                L.debugFormat("Feat-pay", "query google purchase error: $code")
                // 错误码 12 时提示超时
                if (code == 12) {
                    showToastRes(R.string.googlepay_toast_timeout)
                } else {
                    showToastRes(R.string.engine_toast_game_info_fetch_error)
                }
            }
            else -> {
                this.setFinishAfterHandle(false)
            }
        }
    }
}
