package com.ralbetec.jalnoren.color.data.state

/**
 * The page is loading; carries no data.
 */
data object LoadingState : PageUiState
