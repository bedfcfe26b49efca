package com.ralbetec.jalnoren.color.data.state

/**
 * The first page of a list is loading.
 */
data object ListLoadingState : ListUiState<Nothing>
