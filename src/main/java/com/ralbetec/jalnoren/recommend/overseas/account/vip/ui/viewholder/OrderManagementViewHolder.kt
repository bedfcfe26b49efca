/*
 * Wires three order actions on a bound layout: managing subscriptions, opening the refund page,
 * and recovering a payment that has not arrived. bind must run before anything else, because it
 * fills both lateinit fields and registers the click handlers that read them. Recovery goes
 * through a confirmation dialog and then either opens the login page or runs a chain of three pay
 * nodes that share one callback. A loading view is shown before the chain starts, and that
 * callback hides it on success or error.
 */
package com.ralbetec.jalnoren.recommend.overseas.account.vip.ui.viewholder

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.ralbetec.android.util.NetworkUtils
import com.ralbetec.android.util.Utils
import com.ralbetec.jalnoren.network.bean.ErrorEntity
import com.ralbetec.jalnoren.recommend.overseas.account.databinding.WidgetHolderOrderManagementBinding
import com.ralbetec.jalnoren.recommend.overseas.account.vip.flownode.CheckSynGoogleOrderNode
import com.ralbetec.jalnoren.recommend.overseas.account.vip.flownode.QueryPurchaseRecorderNode
import com.ralbetec.jalnoren.recommend.overseas.account.vip.flownode.SynGoogleOrderNode
import com.ralbetec.jalnoren.recommend.overseas.account.vip.ui.MemberCenterActivity
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.account.helper.UserCenterHelper
import com.ralbetec.jalnoren.recommend.overseas.base.component.page.BaseActivity
import com.ralbetec.jalnoren.recommend.overseas.base.component.setGlobalDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.config.page.PageRouter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.TipDialogSingleBtnCallback
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.TipSingleBtnDialog
import com.ralbetec.jalnoren.recommend.overseas.base.tips.ToastTips
import com.ralbetec.jalnoren.recommend.overseas.base.vip.pay.PayNode
import com.ralbetec.jalnoren.recommend.overseas.base.vip.pay.SubscriptionUtil
import com.ralbetec.jalnoren.recommend.overseas.base.vip.pay.chain.RealFlowChain

class OrderManagementViewHolder {

    private lateinit var vBinding: WidgetHolderOrderManagementBinding
    /**
     * Serves as context and fragment-manager host. On the recovery path it is cast to
     * BaseActivity, so it must be one there.
     */
    private lateinit var activity: FragmentActivity

    fun bind(activity: FragmentActivity, root: View) {
        this.activity = activity
        vBinding = WidgetHolderOrderManagementBinding.bind(root)
        initViewEvent()
    }

    private fun initViewEvent() {
        vBinding.llOrderManagement.setGlobalDebouncedClick {
            // This is reported before the network check, so offline clicks are still counted.
            reportOperation("点击订单管理")
            if (!NetworkUtils.isConnected(activity)) {
                ToastTips.showShortRes(R.string.common_no_net)
                return@setGlobalDebouncedClick
            }
            SubscriptionUtil.openSubscriptions(activity)
        }
        vBinding.llOrderRefund.setGlobalDebouncedClick {
            reportOperation("点击申请退款")
            // No network check is done here. The path matches the route declared on
            // OrderRefundIntroductionsActivity.
            PageRouter.buildPostcard("/account/membercenter/order/refund").navigation()
        }
        vBinding.llOrderRecover.setGlobalDebouncedClick {
            reportOperation("点击支付未到账")
            if (!NetworkUtils.isConnected(activity)) {
                ToastTips.showShortRes(R.string.common_no_net)
                return@setGlobalDebouncedClick
            }
            // The button label is picked from the login state when the dialog is built. The click
            // handler checks the login state again, so the branch taken follows the state at click
            // time.
            val tipSingleBtnDialog = TipSingleBtnDialog.newInstance(
                activity.getString(R.string.common_tips_title),
                activity.getString(
                    if (UserCenterHelper.getInstance().isLoggedIn) R.string.dialog_order_recover_btn_next else R.string.dialog_next_step
                ),
                activity.getString(R.string.dialog_order_recover_desc), object : TipDialogSingleBtnCallback {
                    override fun onSecondBtnClick() {
                        // When logged in, recovery starts immediately. Otherwise the login page
                        // opens with a from_str marker, and recovery is not started.
                        if (UserCenterHelper.getInstance().isLoggedIn) {
                            runRecoverChain()
                        } else {
                            PageRouter.buildPostcard("/account/login")
                                .with(bundleOf("from_str" to "恢复权益图标"))
                                .navigation(activity)
                        }
                    }

                    override fun onShow() {

                    }

                    override fun dismiss(isClickOutside: Boolean) {

                    }
                })
            tipSingleBtnDialog.show(activity.supportFragmentManager, "TipDialog")
        }
    }

    private fun reportOperation(operation: String) {
        // Reporting happens only when the host is MemberCenterActivity; other hosts skip it.
        if (activity is MemberCenterActivity) {
            (activity as MemberCenterActivity).report(operation)
        }
    }

    private fun runRecoverChain() {
        // All three nodes share this callback, so whichever node reports the outcome is the one
        // that hides the loading view and shows the toast.
        val callback = object : PayNode.Callback {
            override fun onError(errorEntity: ErrorEntity) {
                super.onError(errorEntity)
                // Both outcomes do their UI work inside Utils.runOnUiThread, whatever thread the
                // node calls back on.
                Utils.runOnUiThread {
                    (activity as BaseActivity<*>).hideLoadingView()
                    // Codes "111" and "222" both give the account_bind_not_found message. Any
                    // other code falls back to vip_center_order_recover_failed.
                    val msg = when (errorEntity?.code) {
                        "111" -> {
                            activity.getString(R.string.account_bind_not_found)
                        }
                        "222" -> {
                            activity.getString(R.string.account_bind_not_found)
                        }
                        else -> {
                            activity.getString(R.string.vip_center_order_recover_failed)
                        }
                    }
                    ToastTips.showLong(msg)
                }
            }

            override fun onSuccess(params: Bundle) {
                Utils.runOnUiThread {
                    (activity as BaseActivity<*>).hideLoadingView()
                    ToastTips.showLong(activity.getString(R.string.vip_center_order_recover_success))
                }
            }
        }

        // 使用链表调用
        val queryPurchaseRecorderNode = QueryPurchaseRecorderNode(callback)
        val checkSynGoogleOrderNode = CheckSynGoogleOrderNode(callback)
        val synGoogleOrderNode = SynGoogleOrderNode(callback)

        // 显示等待动画
        (activity as BaseActivity<*>).showLoadingView()
        // The bundle starts empty; 8 is only its initial capacity. It is the starting parameter
        // passed to execute.
        val extras = Bundle(8)
        // Nodes are added in this order: query purchases, check sync, sync order. The chain starts
        // only after the loading view is shown, so the callback's hide matches an earlier show.
        RealFlowChain.start(queryPurchaseRecorderNode)
            .addNode(checkSynGoogleOrderNode)
            .addNode(synGoogleOrderNode)
            .execute(extras)

    }
}
