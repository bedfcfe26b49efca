/*
 * Click listener that ignores a repeat tap on the same view within the given time. Any other tap
 * calls onCompleteSave on the activity.
 */
package com.ralbetec.jalnoren.color.ui.activity.edit

import android.view.View
import com.jalnoren.color.utils.ClickUtils

class InitListenerFastClickListener(
    private val time: Long,
    private val activity: ColorStickerEditActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (ClickUtils.isViewFastClickWithin(v, time)) {
            return
        }
        activity.onCompleteSave()
    }
}
