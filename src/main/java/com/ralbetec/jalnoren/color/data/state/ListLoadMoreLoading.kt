package com.ralbetec.jalnoren.color.data.state

/**
 * Single shared instance with no payload, typed only as ListLoadMoreUiState<Any>.
 */
data object ListLoadMoreLoading : ListLoadMoreUiState<Any>
