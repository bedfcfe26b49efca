/*
 * Holds sticker creation data and an isNew flag, without data-class equality.
 */
package com.ralbetec.jalnoren.color.data.event

import com.ralbetec.jalnoren.color.data.data.DiyStickerCreationData

class StickerCreationEvent(val stickerData: DiyStickerCreationData, val isNew: Boolean)
