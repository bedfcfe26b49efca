/*
 * Holds one replaceable IConnectCallback, which can be cleared so the forwarding wrapper stops
 * delivering to it.
 */
package com.ralbetec.jalnoren.recommend.overseas.pay.core.ext

import com.ralbetec.android.pay.library.interfaces.IConnectCallback

class ConnectCallbackParams() {
    var callback: IConnectCallback? = null

    fun clearCallback() {
        this.callback = null
    }
}
