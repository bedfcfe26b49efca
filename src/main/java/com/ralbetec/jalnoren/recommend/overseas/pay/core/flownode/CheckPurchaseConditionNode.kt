/*
 * Checks the buyer's existing subscription before the pay chain goes on to purchase. handle reads
 * skuID, packageName, oldSku and oldSkuAutoRenewing from the input bundle. Having no old sku, or
 * an old sku that is not auto-renewing, passes the input on unchanged. The same sku as the old one
 * sends handler message 15, reports an error and stops the chain. An auto-renewing old sku marks
 * the input as a package change and waits on a confirmation dialog before proceeding.
 */
package com.ralbetec.jalnoren.recommend.overseas.pay.core.flownode

import android.os.Bundle
import android.os.Handler
import android.os.Message
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.android.util.StringUtils
import com.ralbetec.jalnoren.network.bean.ErrorEntity
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.TipDialogSingleBtnCallback
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.TipSingleBtnDialog
import com.ralbetec.jalnoren.recommend.overseas.base.vip.pay.PayNode
import com.ralbetec.jalnoren.recommend.overseas.base.vip.pay.flownode.LifeCyclePayNode
import com.ralbetec.jalnoren.recommend.overseas.base.vip.pay.handler.PayHandlerObjExt
import com.ralbetec.jalnoren.recommend.overseas.base.vip.pay.report.AbsMapReporter
import com.ralbetec.jalnoren.recommend.overseas.googlepay.R

/**
 * 购买之前需检测购买条件
 */
class CheckPurchaseConditionNode(
    private val fragmentManager: FragmentManager,
    lifecycleOwner: LifecycleOwner,
    callback: PayNode.Callback?,
    handler: Handler,
    mapReporter: AbsMapReporter?,
) : LifeCyclePayNode(lifecycleOwner, callback, handler, mapReporter) {

    override fun handle(chain: PayNode.Chain, input: Bundle) {
        // Whatever branch follows, a deferred node first sends handler message 1.
        if (isDeferred) {
            handler.sendEmptyMessage(1)
        }
        val skuID = input.getString("skuID")
        val packageName = input.getString("packageName")
        val oldSkuID = input.getString("oldSku")
        val oldSkuAutoRenewing = input.getBoolean("oldSkuAutoRenewing")
        // A null or empty old sku means there is nothing to compare against, so the purchase goes
        // ahead.
        if (oldSkuID.isNullOrEmpty()) {
            chain.proceed(input)
        } else if (oldSkuID == skuID) {
            //新旧套餐id一样则提示用户已订阅
            val msg = Message.obtain(handler, 15)
            msg.obj = PayHandlerObjExt(skuID = skuID)
            msg.sendToTarget()
            // The chain is never proceeded in this branch, so the purchase ends here with an
            // error.
            callback?.onError(ErrorEntity("hasActiveSubs", "已经有生效套餐"))
            mapReporter?.report("购买中断", "不可重复购买套餐")
        } else if (oldSkuAutoRenewing) {
            //原套餐为自动续费，则提示取消续费，先不请求支付端购买接口
            input.putBoolean("isPackageChange", true)
            // Both strings are asserted non-null, so the !! throws if StringUtils returns null;
            // the description is formatted with packageName.
            val title = StringUtils.getString(R.string.googlepay_subs_deferred_confirm_title)!!
            val desc =
                StringUtils.getString(R.string.googlepay_subs_deferred_confirm_desc, packageName)!!
            // The input, now carrying isPackageChange, moves on only from the button callback. The
            // dismiss callback sends handler message 11, reports the cancellation and calls
            // onError.
            showTipDialog(title, desc, onClickBtn = {
                chain.proceed(input)
            }, dismiss = {
                handler.sendEmptyMessage(11)
                mapReporter?.report("购买中断", "套餐升降级取消")
                callback?.onError(ErrorEntity("googlePayError", "pay error"))
            })
        } else {
            //原套餐为手动续费
            chain.proceed(input)
        }
    }

    /**
     * Each lambda is optional and runs only when supplied. The dialog is shown on this node's
     * fragmentManager under the tag TipDialog.
     */
    fun showTipDialog(
        title: String,
        desc: String,
        onShow: (() -> Unit)? = null,
        onClickBtn: (() -> Unit)? = null,
        dismiss: ((isClickOutside: Boolean) -> Unit)? = null,
    ) {
        val tipDialog = TipSingleBtnDialog.newInstance(
            title = title,
            btnTitle = BBModuleManager.getContext()
                .getString(com.ralbetec.jalnoren.recommend.overseas.base.R.string.common_ok),
            desc = desc,
            callback = object : TipDialogSingleBtnCallback {
                override fun dismiss(isClickOutside: Boolean) {
                    dismiss?.invoke(isClickOutside)
                }

                override fun onSecondBtnClick() {
                    onClickBtn?.invoke()
                }

                override fun onShow() {
                    onShow?.invoke()
                }
            }
        )
        tipDialog.show(fragmentManager, "TipDialog")
    }
}
