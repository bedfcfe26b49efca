/*
 * Wraps the activity's onStickerSelected as a function that takes an ISticker, so it can be passed
 * as an item-click callback.
 */
package com.ralbetec.jalnoren.color.ui.activity.edit

import com.ralbetec.jalnoren.color.data.bean.ISticker

class InitListenerItemClick(
    private val activity: ColorStickerEditActivity
) : Function1<ISticker, Unit> {
    override fun invoke(iSticker: ISticker) {
        activity.onStickerSelected(iSticker)
    }
}
