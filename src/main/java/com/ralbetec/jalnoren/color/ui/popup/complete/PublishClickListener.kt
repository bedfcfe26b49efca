/*
 * Drops fast repeat taps, plays the click sound, then starts the popup's publish flow.
 */
package com.ralbetec.jalnoren.color.ui.popup.complete

import android.view.View
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.sound.SoundManager

class PublishClickListener(
        private val timeoutMs: Long,
        private val popup: DrawCompletePopup
) : View.OnClickListener {

    override fun onClick(v: View) {
        if (ClickUtils.isViewFastClickWithin(v, timeoutMs)) {
            return
        }
        SoundManager.getInstance().playClick()
        // ivPublish from the binding is passed in, whatever view was clicked.
        popup.handlePublish(popup.binding.ivPublish)
    }
}
