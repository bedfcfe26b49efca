package com.ralbetec.jalnoren.color.data.state

import com.ralbetec.jalnoren.color.data.item.MainItem

/**
 * A theme category's list rebuilt after it was shown.
 */
data class MainPaintListUpdateState(val items: List<MainItem>) : PageUiState
