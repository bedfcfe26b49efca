package com.ralbetec.jalnoren.color.data.state

/**
 * Single shared instance with no payload.
 */
data object ListLoadMoreLoading : ListLoadMoreUiState<Nothing>
