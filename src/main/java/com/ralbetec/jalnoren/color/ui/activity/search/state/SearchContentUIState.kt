/*
 * Selects which panel the search screen's content shows: the history or the search results.
 */
package com.ralbetec.jalnoren.color.ui.activity.search.state

sealed class SearchContentUIState {
    data object HistoryState : SearchContentUIState()
    data object SearchListState : SearchContentUIState()
}
