package com.ralbetec.jalnoren.color.data.state

/**
 * No load-more has started yet.
 */
data object ListLoadMoreNone : ListLoadMoreUiState<Nothing>
