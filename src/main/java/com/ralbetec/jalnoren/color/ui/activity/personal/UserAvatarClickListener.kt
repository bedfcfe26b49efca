/*
 * Click listener that plays a click sound and then opens an avatar popup for the given avatar ID
 * and URL.
 */
package com.ralbetec.jalnoren.color.ui.activity.personal

import android.view.View
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.sound.SoundManager
import com.ralbetec.jalnoren.color.ui.popup.avatar.UserAvatarPopup

class UserAvatarClickListener(
    private val intervalMillis: Long,
    private val activity: ColorPersonalActivity,
    private val avatarId: Int,
    private val avatarUrl: String
) : View.OnClickListener {
    override fun onClick(v: View) {
        // A click that ClickUtils counts as fast within intervalMillis returns here, so no sound
        // plays and no popup opens.
        if (ClickUtils.isViewFastClickWithin(v, intervalMillis)) {
            return
        }
        SoundManager.getInstance().playClick()
        UserAvatarPopup(activity, avatarId, avatarUrl).show()
    }
}
