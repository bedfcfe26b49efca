/*
 * Creates an order through the user center's VIP service and, on success, feeds the order fields
 * into the rest of the pay chain. handle builds a callback, then calls createOrder only while
 * owner is non-null, passing packageID and channelID from the input. On success the input is
 * copied and extended with the trade and merchant numbers plus any string account or profile ids
 * from payData. The chain then proceeds and the callback gets the bundle. On failure handler
 * message 6 carries the error, flagged as a subscription when payType equals PAY_GOOGLE_SUBSCRIBE.
 */
package com.ralbetec.jalnoren.recommend.overseas.pay.core.flownode

import android.os.Bundle
import android.os.Handler
import android.os.Message
import androidx.lifecycle.LifecycleOwner
import com.ralbetec.android.account.base.bean.pay.OrderBean
import com.ralbetec.android.base.util.L
import com.ralbetec.android.business2.usercenter.base.UserCenter
import com.ralbetec.android.business2.usercenter.base.callbacks.OnVipCreateOrderCallback
import com.ralbetec.android.business2.usercenter.base.interfaces.IVip
import com.ralbetec.android.util.GsonUtils
import com.ralbetec.jalnoren.network.bean.ErrorEntity
import com.ralbetec.jalnoren.recommend.overseas.base.vip.pay.PayNode
import com.ralbetec.jalnoren.recommend.overseas.base.vip.pay.flownode.LifeCyclePayNode
import com.ralbetec.jalnoren.recommend.overseas.base.vip.pay.handler.PayHandlerObjExt
import com.ralbetec.jalnoren.recommend.overseas.base.vip.pay.report.AbsMapReporter

/**
 * 创建订单
 */
class CreateOrderNode(
    lifecycleOwner: LifecycleOwner,
    callback: PayNode.Callback?,
    handler: Handler,
    mapReporter: AbsMapReporter?,
) : LifeCyclePayNode(lifecycleOwner, callback, handler, mapReporter) {

    /**
     * Resolved on first use, so the VIP service is fetched only once handle actually creates an
     * order.
     */
    private val vip by lazy { obtainVip() }

    private fun obtainVip(): IVip {
        return UserCenter.Assists.getVip()
    }

    override fun handle(chain: PayNode.Chain, input: Bundle) {
        // A deferred node sends handler message 1 before the order request starts.
        if (isDeferred) {
            handler.sendEmptyMessage(1)
        }

        L.errorFormat("Feat-pay", "开始创建订单...")

        val observer = object : OnVipCreateOrderCallback {
            override fun onError(type: String?, message: String?, data: Any?) {
                L.errorFormat("Feat-pay", "创建订单失败...")
                val payType = input.getString("payType")
                val error = ErrorEntity("googlePlayError", message)
                // For example, a payType of PAY_GOOGLE_SUBSCRIBE gives isSubscribeType true, while
                // any other or missing payType gives false.
                val msg = Message.obtain(
                    handler,
                    6,
                    PayHandlerObjExt(
                        errorEntity = error,
                        isSubscribeType = "PAY_GOOGLE_SUBSCRIBE" == payType
                    )
                )
                // The handler gets message 6 first, then the callback gets onError with the same
                // entity.
                sendResult(msg, error)
                mapReporter?.report("订单创建失败", message, type)
            }

            override fun onOrderCreated(orderBean: OrderBean?) {
                L.errorFormat("Feat-pay", "创建订单成功...orderBean = ${GsonUtils.toJson(orderBean)}")
                val payType = input.getString("payType")
                // A null orderBean, or a null or empty tradeNo, skips this block and falls to the
                // ?: branch.
                orderBean?.takeUnless { it.tradeNo.isNullOrEmpty() }?.also {
                    // Copying the input keeps every earlier key alongside the new order fields for
                    // later nodes.
                    val bundle = Bundle(input).apply {
                        putString("tradeNo", it.tradeNo)
                        putString("merchantNo", it.merchantNo)
                        // payData is read only if it is a Map. Each id is copied only when its
                        // value is a String, so values of any other type are dropped.
                        val payData = it.payData as? Map<String, Any>
                        payData?.get("obfuscatedAccountid")?.let { obj ->
                            (obj as? String)?.let {
                                putString("obfuscatedAccountid", it)
                            }
                        }
                        payData?.get("obfuscatedProfileId")?.let { obj ->
                            (obj as? String)?.let {
                                putString("obfuscatedProfileId", it)
                            }
                        }
                    }
                    mapReporter?.report("订单创建成功")
                    // The chain proceeds before onSuccess, and both receive the same bundle.
                    chain.proceed(bundle)
                    callback?.onSuccess(bundle)
                } ?: {
                    mapReporter?.report("订单创建失败", "未知错误")
                    val msg = Message.obtain(
                        handler,
                        6,
                        PayHandlerObjExt(
                            errorEntity = ErrorEntity(
                                "", "未知错误"
                            ),
                            isSubscribeType = "PAY_GOOGLE_SUBSCRIBE" == payType
                        )
                    )
                    // The handler message carries the error, but the callback gets no onError.
                    sendResult(msg, null)
                }()
            }
        }
        // With a null owner no order is requested, so neither the chain nor the callback hears
        // anything.
        owner?.run {
            vip.createOrder(
                this,
                input.getLong("packageID"),
                input.getInt("channelID").toLong(),
                observer
            )
        }

    }

    private fun sendResult(msg: Message, result: ErrorEntity?) {
        handler.sendMessage(msg)
        // The callback hears about a failure only when an error entity is passed in.
        result?.let { callback?.onError(it) }
    }
}
