/*
 * Closed set of whole-page states, each carrying a message that defaults to empty.
 */
package com.ralbetec.android.framework.bav

import androidx.annotation.Keep

/**
 * 主要用于对应到具体页面所处的状态
 */
@Keep
sealed class VhProxyPageState {
    data class Loading(val msg: String = "") : VhProxyPageState()
    /**
     * Only this state also keeps the throwable that caused it.
     */
    data class Error(val msg: String = "", val throwable: Throwable? = null) : VhProxyPageState()
    data class Empty(val msg: String = "") : VhProxyPageState()
}
