package com.ralbetec.android.framework.bav

import androidx.annotation.IntRange
import androidx.annotation.Keep

/**
 * 分页状态视图代理
 */
@Keep
data class PagingStateConfig(
    @IntRange(from = 1)
    val preloadNumber: Int = 1,
    val isShowAfterEnd: Boolean = false,
    val loadingVhProxy: AbsPagingVhProxy,
    val successVhProxy: AbsPagingVhProxy,
    val errorVhProxy: AbsPagingVhProxy,
    val endVhProxy: AbsPagingVhProxy,
    val pagingDataCallback: (suspend () -> Unit)? = null
)
