package com.ralbetec.jalnoren.color.data.state

/**
 * Carries no items, so it stands for any ListUiState<T>.
 */
data class ListSwiperLoadingState(
    val visible: Boolean
) : ListUiState<Nothing>
