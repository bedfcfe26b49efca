/*
 * Closed set of states for the paging row at the end of the list; only the error state carries a
 * message.
 */
package com.ralbetec.android.framework.bav

import androidx.annotation.Keep

/**
 * 主要用于对应到具体分页所处的状态
 */
@Keep
sealed class VhProxyPagingState {
    object Loading : VhProxyPagingState()
    object Success : VhProxyPagingState()
    data class Error(val msg: String = "") : VhProxyPagingState()
    object End : VhProxyPagingState()
}
