package com.ralbetec.jalnoren.color.data.state

/**
 * The list failed to load; error is the message shown in the empty view.
 */
data class ListErrorState(val error: String) : ListUiState<Nothing>
