package com.ralbetec.jalnoren.color.data.state

/**
 * Typed as ListUiState<Any>, so it cannot stand where ListUiState<MyPublishedCreationItem> is
 * expected.
 */
data class ListSwiperLoadingState(
    val visible: Boolean
) : ListUiState<Any>
