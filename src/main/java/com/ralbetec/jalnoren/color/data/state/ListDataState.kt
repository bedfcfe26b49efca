package com.ralbetec.jalnoren.color.data.state

/** 带数据状态 */
data class ListDataState<T>(
    val data: List<T>,
    val hasMoreData: Boolean,
    val hasCache: Boolean = false,
    val isUpdateData: Boolean = false
) : ListUiState<T>
