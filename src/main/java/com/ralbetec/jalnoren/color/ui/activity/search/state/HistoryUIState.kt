/*
 * Describes the search history area as either empty or holding a list of history items.
 */
package com.ralbetec.jalnoren.color.ui.activity.search.state

import com.ralbetec.jalnoren.color.ui.activity.search.adapter.SearchHistoryItem

sealed class HistoryUIState {
    data object Empty : HistoryUIState()
    data class History(val data: List<SearchHistoryItem>) : HistoryUIState()
}
