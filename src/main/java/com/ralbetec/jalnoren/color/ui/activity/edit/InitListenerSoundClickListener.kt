/*
 * Click listener that ignores a repeat tap on the same view within the given time. Any other tap
 * plays a click sound, opens the background-music selection popup for the activity, and reports a
 * click event with the id of the track selected at that moment.
 */
package com.ralbetec.jalnoren.color.ui.activity.edit

import android.view.View
import com.jalnoren.color.analytics.point.color.AioClickPoint
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.sound.SoundManager
import com.ralbetec.jalnoren.color.ui.popup.bgm.SelectBgmPopup
import com.ralbetec.jalnoren.color.util.EditBgmHelper

class InitListenerSoundClickListener(
    private val time: Long,
    private val activity: ColorStickerEditActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (ClickUtils.isViewFastClickWithin(v, time)) {
            return
        }
        SoundManager.getInstance().playClick()
        SelectBgmPopup(activity).show()
        AioClickPoint.commonDrawBgmButtonClick(EditBgmHelper.getSelectedBgm().id)
    }
}
