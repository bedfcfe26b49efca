/*
 * Click listener that ignores a repeat tap on the same view within the given time. Any other tap
 * plays a click sound, logs a page-change event with two fixed labels, then calls onBackSave on
 * the activity.
 */
package com.ralbetec.jalnoren.color.ui.activity.edit

import android.view.View
import com.jalnoren.color.analytics.point.color.AioDiyPoint
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.sound.SoundManager

class InitViewSoundClickListener(
    private val time: Long,
    private val activity: ColorStickerEditActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (ClickUtils.isViewFastClickWithin(v, time)) {
            return
        }
        SoundManager.getInstance().playClick()
        AioDiyPoint.modelPageChanged("饰品", "上一步")
        activity.onBackSave()
    }
}
