package com.ralbetec.jalnoren.color.data.state

/**
 * T is invariant, so implementations fixed to Any fit no other T.
 */
sealed interface ListLoadMoreUiState<T>
