/*
 * Wraps a ConnectCallbackParams holder in an IConnectCallback that forwards each event to whatever
 * callback the holder has at that moment. After a success or failure the holder is cleared, so
 * later events reach nothing. A disconnect is forwarded without clearing.
 */
package com.ralbetec.jalnoren.recommend.overseas.pay.core.ext

import com.ralbetec.android.pay.library.interfaces.IConnectCallback

class CallbackExt {

    companion object {

        /**
         * A null params yields a callback whose methods do nothing.
         */
        fun getFixedConnectCallback(connectCallbackParams: ConnectCallbackParams?): IConnectCallback {
            return object : IConnectCallback {
                override fun onDisConnected() {
                    connectCallbackParams?.callback?.onDisConnected()
                }

                override fun onConnectedSuccess() {
                    connectCallbackParams?.callback?.onConnectedSuccess()
                    connectCallbackParams?.clearCallback()
                }

                override fun onConnectedFail(errorCode: Int, errorMsg: String?) {
                    connectCallbackParams?.callback?.onConnectedFail(errorCode, errorMsg)
                    connectCallbackParams?.clearCallback()
                }
            }
        }
    }
}
