package com.ralbetec.jalnoren.color.data.event

import com.ralbetec.jalnoren.color.ui.activity.diy.adapter.DiyStickerPaintItem

/**
 * Asks the sticker template list to open the template whose download has finished.
 */
class StickerPaintOpenEvent(val item: DiyStickerPaintItem)
