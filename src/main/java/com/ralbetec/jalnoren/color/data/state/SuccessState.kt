package com.ralbetec.jalnoren.color.data.state

/**
 * The page's work finished successfully.
 */
data object SuccessState : PageUiState
