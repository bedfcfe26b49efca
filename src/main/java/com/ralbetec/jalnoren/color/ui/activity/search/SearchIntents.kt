/*
 * Search screen actions: run a keyword search, clear history, retry, or report edited keyword
 * text.
 */
package com.ralbetec.jalnoren.color.ui.activity.search

sealed class SearchIntents {
    data class Search(val keyword: String) : SearchIntents()

    data object CleanHistory : SearchIntents()

    data object RetrySearch : SearchIntents()

    data class KeyWorkChanged(val keyword: CharSequence?) : SearchIntents()
}
