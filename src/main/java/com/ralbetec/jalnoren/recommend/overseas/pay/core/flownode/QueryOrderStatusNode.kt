/*
 * Confirms an order's status and passes it down the chain. handle either builds a paid
 * OrderStatusBean locally or asks the vip helper to query the server by tradeNo and merchantNo.
 * Both success paths meet in applyOrderStatus, which overwrites payStatus and tradeNo in a copy of
 * the input, starts a login check when the status is 1, proceeds the chain and calls onSuccess. A
 * query error sends handler message 7 carrying the ErrorEntity and calls onError. Both outcomes
 * send message 2 last when isCompleted.
 */
package com.ralbetec.jalnoren.recommend.overseas.pay.core.flownode

import com.ralbetec.jalnoren.recommend.overseas.base.vip.pay.PayNode.Chain
import android.os.Bundle
import android.os.Handler
import android.os.Message
import androidx.lifecycle.LifecycleOwner
import com.ralbetec.android.account.ordercenter.bean.OrderStatusBean
import com.ralbetec.android.base.util.L
import com.ralbetec.android.business2.usercenter.base.UserCenter
import com.ralbetec.android.business2.usercenter.base.callbacks.OnVipOrderStatusCallback
import com.ralbetec.jalnoren.network.bean.ErrorEntity
import com.ralbetec.jalnoren.recommend.overseas.base.account.helper.UserCenterHelper
import com.ralbetec.jalnoren.recommend.overseas.base.vip.pay.PayNode
import com.ralbetec.jalnoren.recommend.overseas.base.vip.pay.flownode.LifeCyclePayNode
import com.ralbetec.jalnoren.recommend.overseas.base.vip.pay.handler.PayHandlerObjExt

/**
 * Description：根据订单号请求服务器获取订单状态
 */
class QueryOrderStatusNode(
    lifecycleOwner: LifecycleOwner,
    callback: PayNode.Callback?, handler: Handler?
) : LifeCyclePayNode(
    lifecycleOwner,
    callback,
    handler!!
) {
    /**
     * getVip is first called on the first server query, not when the node is built.
     */
    private val vip by lazy { UserCenter.Assists.getVip() }
    override fun handle(chain: Chain, input: Bundle) {
        val payType = input.getString("payType")
        // tradeNo and merchantNo default to "" when missing, while payType may stay null.
        val tradeNo = input.getString("tradeNo", "")
        val merchantNo = input.getString("merchantNo", "")
        val payStatus = input.getInt("payStatus", 0)
        val isPackageChange = input.getBoolean("isPackageChange", false)
        if (isDeferred) {
            handler.sendEmptyMessage(1)
        }
        L.errorFormat(
            "Feat-pay",
            "开始同步订单...".plus("_payType = $payType").plus(" ，tradeNo = $tradeNo")
                .plus(" ，merchantID = $merchantNo")
        )
        // For example, a package change already marked payStatus 1 skips the network and proceeds
        // with tradeStatus 1 and the same tradeNo.
        if (isPackageChange && payStatus == 1) {
            val statusBean = OrderStatusBean()
            statusBean.tradeStatus = 1
            statusBean.tradeNo = tradeNo
            applyOrderStatus(input, statusBean, chain)
            return
        }
        L.infoFormat("QueryOrderStatusNode", "请求tradeNo= $tradeNo ，merchantID= $merchantNo")
        // owner!! throws if LifeCyclePayNode holds no owner at this point.
        vip.queryOrderStatus(owner!!, tradeNo, merchantNo, object : OnVipOrderStatusCallback {
            override fun onError(type: String?, messageMsg: String?, data: Any?) {
                val entity = ErrorEntity("AsyncOrderStatusError", messageMsg)
                val msg = Message.obtain(
                    handler,
                    7,
                    PayHandlerObjExt(
                        errorEntity = entity,
                        isSubscribeType = payType == "PAY_GOOGLE_SUBSCRIBE"
                    )
                )
                // The order is error message 7, then onError, then message 2 when this is the end
                // node.
                handler.sendMessage(msg)
                callback?.onError(entity)
                if (isCompleted) {
                    handler.sendEmptyMessage(2)
                }
            }

            override fun onOrderStatusLoaded(statusBean: OrderStatusBean, retryTimes: Int) {
                L.infoFormat(
                    "QueryOrderStatusNode",
                    "结果statusBean.tradeNo= ${statusBean.tradeNo}"
                )
                applyOrderStatus(input, statusBean, chain)
            }
        })
    }

    private fun applyOrderStatus(
        t: Bundle,
        orderBean: OrderStatusBean,
        chain: Chain
    ) {
        // The server's tradeStatus replaces any payStatus set upstream, so a 1 from the pay node
        // becomes whatever the server returns.
        val bundle = Bundle(t)
        bundle.putInt("payStatus", orderBean.tradeStatus)
        bundle.putString("tradeNo", orderBean.tradeNo)
        // A status other than 1 still proceeds. Only 1 triggers the login check.
        if (1 == orderBean.tradeStatus) {
            L.errorFormat(
                "Feat-pay",
                "支付订单成功，准备刷新vip信息...isEndNode = $isCompleted"
            )
            UserCenterHelper.getInstance().startLoginCheck()
        }
        // The chain proceeds for every status, so the next node must read payStatus to tell
        // success from failure.
        chain.proceed(bundle)
        callback?.onSuccess(bundle)
        if (isCompleted) {
            handler.sendEmptyMessage(2)
        }
    }
}
