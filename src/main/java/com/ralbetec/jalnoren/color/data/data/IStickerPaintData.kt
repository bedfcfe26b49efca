/*
 * Marker interface grouping sticker paint records under ISticker; it declares no members.
 */
package com.ralbetec.jalnoren.color.data.data

import com.ralbetec.jalnoren.color.data.bean.ISticker

interface IStickerPaintData : ISticker {

}
