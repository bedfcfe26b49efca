/*
 * Drops taps within timeoutMs, plays the click sound, then delegates saving to the popup.
 */
package com.ralbetec.jalnoren.color.ui.popup.complete

import android.view.View
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.sound.SoundManager

class SaveClickListener(
        private val timeoutMs: Long,
        private val popup: DrawCompletePopup
) : View.OnClickListener {

    override fun onClick(v: View) {
        if (ClickUtils.isViewFastClickWithin(v, timeoutMs)) {
            return
        }
        SoundManager.getInstance().playClick()
        // The sound plays before handleSave, whatever its outcome.
        popup.handleSave()
    }
}
