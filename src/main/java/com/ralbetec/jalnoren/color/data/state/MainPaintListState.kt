package com.ralbetec.jalnoren.color.data.state

import com.ralbetec.jalnoren.color.data.item.MainItem

/**
 * A theme category's list, shown for the first time.
 */
data class MainPaintListState(val items: List<MainItem>) : PageUiState
