/*
 * Mutable record linking paintId and drawId to a save path and update time.
 */
package com.ralbetec.jalnoren.color.data.data

import androidx.annotation.Keep

@Keep
class DiyStickerCreationData : IStickerPaintData {
    var paintId = ""
    var drawId = ""
    var savePath = ""
    var lastUpdateTime = 0L
}
