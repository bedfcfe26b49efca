/*
 * Groups user-made stickers as a sticker category whose name is always custom.
 */
package com.ralbetec.jalnoren.color.data.bean

import androidx.annotation.Keep
import com.ralbetec.jalnoren.color.data.data.IStickerPaintData

@Keep
class CustomStickerClassifyBean(val stickers: List<IStickerPaintData>) : IStickerClassify {
    val name: String = "custom"
}
