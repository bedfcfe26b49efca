/*
 * A load-more result holding the next page's items and whether more remain.
 */
package com.ralbetec.jalnoren.color.data.state

data class ListLoadMoreData<T>(val data: List<T>, val hasMoreData: Boolean) : ListLoadMoreUiState<T>
