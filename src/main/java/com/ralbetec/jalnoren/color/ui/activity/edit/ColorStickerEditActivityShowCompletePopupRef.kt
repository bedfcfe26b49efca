/*
 * Wraps showCompletePopup as a suspend (Bitmap, String?) function so it can be passed as
 * saveStickerBitmap's onReturnResult.
 */
package com.ralbetec.jalnoren.color.ui.activity.edit

import android.graphics.Bitmap

internal class ColorStickerEditActivityShowCompletePopupRef(
    private val receiver: ColorStickerEditActivity
) : suspend (Bitmap, String?) -> Unit {
    override suspend fun invoke(
        bitmap: Bitmap,
        configPath: String?
    ) {
        receiver.showCompletePopup(bitmap, configPath)
    }
}
