/*
 * Runs when the selection guide is confirmed. It clears the activity's popup reference, marks the
 * work as edited, turns on editing if needed, logs the chosen sticker and records the edit time.
 * It then adds the sticker as a tag, passing a runnable that resumes the waiting guide coroutine.
 */
package com.ralbetec.jalnoren.color.ui.activity.edit

import com.jalnoren.color.analytics.point.color.AioStickerPoint
import com.ralbetec.jalnoren.color.data.bean.StickerBean
import kotlinx.coroutines.CancellableContinuation

class StickerSelectCallback(
    private val activity: ColorStickerEditActivity,
    private val sticker: StickerBean,
    private val continuation: CancellableContinuation<Unit>
) : Function0<Unit> {
    override fun invoke() {
        activity.currentPopup = null
        activity.isEdited = true
        // setEditable is called only when editing is off.
        if (!activity.binding.diyThemeLayout.isEditable()) {
            activity.binding.diyThemeLayout.setEditable(true)
        }
        AioStickerPoint.itemSelected(
            StickerBean.getIdName(sticker.getTagAssetPathName())
        )
        activity.lastEditTime = System.currentTimeMillis()
        // Resumes the waiting guide coroutine once the sticker has been added
        activity.binding.diyThemeLayout.addBitmapTag(
            sticker.getAssetPath(),
            sticker.getTagAssetPathName(),
            true,
            InitListenerCancelRunnable(continuation)
        )
    }
}
