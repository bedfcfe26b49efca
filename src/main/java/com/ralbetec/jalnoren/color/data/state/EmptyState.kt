package com.ralbetec.jalnoren.color.data.state

/**
 * The page loaded with nothing to show.
 */
data object EmptyState : PageUiState
