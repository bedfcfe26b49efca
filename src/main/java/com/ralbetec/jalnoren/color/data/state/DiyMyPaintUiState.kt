package com.ralbetec.jalnoren.color.data.state

import com.ralbetec.jalnoren.color.ui.activity.diy.adapter.DiyStickerMyPaintItem
import com.ralbetec.jalnoren.color.ui.popup.diy.adapter.ModelDressUpItem

/**
 * The loaded lists of the "my DIY works" tabs.
 */
sealed interface DiyMyPaintUiState : PageUiState {

    /** The dressed-model works. */
    data class Model(val items: List<ModelDressUpItem>) : DiyMyPaintUiState

    /** The painted sticker works, the last updated first. */
    data class Sticker(val items: List<DiyStickerMyPaintItem>) : DiyMyPaintUiState
}
