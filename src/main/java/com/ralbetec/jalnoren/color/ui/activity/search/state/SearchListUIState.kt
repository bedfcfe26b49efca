/*
 * Models each stage of a search result list: not started, loading, no results, a failure with its
 * message, or the found users.
 */
package com.ralbetec.jalnoren.color.ui.activity.search.state

import com.ralbetec.jalnoren.color.ui.activity.search.adapter.SearchUserItem

sealed class SearchListUIState {
    data object None : SearchListUIState()
    data object Loading : SearchListUIState()
    data object Empty : SearchListUIState()
    data class Error(val msg: String) : SearchListUIState()
    data class SearchList(val data: List<SearchUserItem>) : SearchListUIState()
}
