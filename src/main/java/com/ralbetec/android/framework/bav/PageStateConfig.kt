package com.ralbetec.android.framework.bav

import androidx.annotation.Keep

/**
 * 页面状态视图代理
 */
@Keep
data class PageStateConfig(
    val loadingVhProxy: AbsPageStateVhProxy,
    val errorVhProxy: AbsPageStateVhProxy,
    val emptyVhProxy: AbsPageStateVhProxy
)
