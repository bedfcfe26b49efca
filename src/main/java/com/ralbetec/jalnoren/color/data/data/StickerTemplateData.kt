/*
 * Sticker template record in which only preview is mutable, while paintId and packUrl are
 * read-only.
 */
package com.ralbetec.jalnoren.color.data.data

import androidx.annotation.Keep

@Keep
class StickerTemplateData : IStickerPaintData {
    val paintId = ""
    var preview = ""
    val packUrl = ""
}
