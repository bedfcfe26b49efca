/*
 * Pauses PaintDrawTimeHelper and ends loading while the popup shows, then resumes the timer and
 * turns layout editing back on once the popup is dismissed.
 */
package com.ralbetec.jalnoren.color.ui.activity.edit

import com.lxj.xpopup.interfaces.SimpleCallback
import com.ralbetec.jalnoren.color.util.PaintDrawTimeHelper

class ColorStickerEditActivityCompletePopupCallback(
	private val activity: ColorStickerEditActivity
) : SimpleCallback() {
	override fun onDismiss() {
		PaintDrawTimeHelper.resume()
		// Editing is only switched on when it is off.
		if (!activity.binding.diyThemeLayout.isEditable()) {
			activity.binding.diyThemeLayout.setEditable(true)
		}
	}

	override fun onShow() {
		PaintDrawTimeHelper.pause()
		activity.loadingController.finishLoading()
	}
}
