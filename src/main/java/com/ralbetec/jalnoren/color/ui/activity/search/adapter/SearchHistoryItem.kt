/*
 * Holds one search-history entry: its shown text and a private time value.
 */
package com.ralbetec.jalnoren.color.ui.activity.search.adapter

class SearchHistoryItem(val history: String, private val time: Long)
