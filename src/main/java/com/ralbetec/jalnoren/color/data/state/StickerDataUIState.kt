package com.ralbetec.jalnoren.color.data.state

import com.ralbetec.jalnoren.color.ui.activity.diy.adapter.DiyStickerPaintItem

/**
 * The sticker templates loaded for the sticker paint page.
 */
data class StickerDataUIState(val data: List<DiyStickerPaintItem>) : PageUiState
