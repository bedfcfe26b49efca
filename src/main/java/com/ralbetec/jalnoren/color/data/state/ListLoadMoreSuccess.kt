/*
 * Load-more result; hasMoreData tells whether another page may follow.
 */
package com.ralbetec.jalnoren.color.data.state

data class ListLoadMoreSuccess(
    val hasMoreData: Boolean,
) : ListLoadMoreUiState<Nothing>
