package com.ralbetec.jalnoren.color.data.state

/**
 * Covariant T lets the Nothing-typed states fit any ListLoadMoreUiState<T>.
 */
sealed interface ListLoadMoreUiState<out T>
