package com.ralbetec.jalnoren.color.ui.activity.search.state

/**
 * Empty and History are the two states of the search history panel.
 */
sealed class HistoryUIState {
    data object Empty : HistoryUIState()
    data class History(val data: MutableList<HistoryEntity>) : HistoryUIState()
}
