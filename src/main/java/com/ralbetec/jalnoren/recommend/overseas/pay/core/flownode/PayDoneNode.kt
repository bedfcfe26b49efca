/*
 * Ends the chain. It waits 600 ms, then turns the Bundle into a PayResultEvent on the default
 * EventBus, after sending handler message 2.
 */
package com.ralbetec.jalnoren.recommend.overseas.pay.core.flownode

import android.os.Bundle
import android.os.Handler
import com.ralbetec.jalnoren.recommend.overseas.account.pay.event.PayResultEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

/**
 * Description： 支付请求完成
 */
class PayDoneNode(
    private val mHandler: Handler,
    private val cs: CoroutineScope
) : LastPayNode() {

    override fun handleInput(input: Bundle) {
        cs.launch {
            //延迟600ms后再通知支付结果
            withContext(Dispatchers.Main) { delay(600L) }
            // payStatus reads 0 when absent, so success needs an upstream node to have written
            // exactly 1.
            val hasSuccess = input.getInt("payStatus") == 1
            val isSvip = input.getBoolean("is_svip")
            val isSubscribeType = input.getString("payType") == "PAY_GOOGLE_SUBSCRIBE"
            mHandler.sendEmptyMessage(2)
            EventBus.getDefault().post(PayResultEvent(hasSuccess, isSvip, isSubscribeType))
        }
    }
}
