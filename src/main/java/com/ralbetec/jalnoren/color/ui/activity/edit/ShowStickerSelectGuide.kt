/*
 * Shows the sticker guide in two steps. It first dismisses any open popup and shows a selection
 * guide over the chosen item. It then suspends until StickerSelectCallback has added the sticker,
 * waits 100 ms, and points a second guide at the current edit view.
 */
package com.ralbetec.jalnoren.color.ui.activity.edit

import android.view.View
import com.ralbetec.jalnoren.color.data.bean.StickerBean
import com.ralbetec.jalnoren.color.ui.popup.guide.StickerGuidePopup
import com.ralbetec.jalnoren.color.ui.popup.guide.StickerSelectGuidePopup
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun ColorStickerEditActivity.showStickerSelectGuide(
    selectedItem: View,
    sticker: StickerBean
) {
    currentPopup?.dismissInternal()
    suspendCancellableCoroutine<Unit> { c ->
        currentPopup = StickerSelectGuidePopup(
            this, selectedItem, StickerSelectCallback(this, sticker, c)
        )
        currentPopup?.show()
    }
    delay(100L)
    // With no current edit view, the function returns without showing the second guide.
    val editView = binding.diyThemeLayout.getCurrentEditView() ?: return
    StickerGuidePopup(this, binding.photoFrameLayout, editView).show()
}
