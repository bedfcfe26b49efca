/*
 * After the fast-click filter and click sound, shows a new NicknameEditPopup given the activity
 * and its lifecycleScope, so any work launched in that scope is cancelled when the activity is
 * destroyed.
 */
package com.ralbetec.jalnoren.color.ui.activity.personal

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.sound.SoundManager
import com.ralbetec.jalnoren.color.ui.popup.NicknameEditPopup

/**
 * 昵称编辑按钮点击监听器。
 */
internal class NicknameEditClickListener(
    private val clickInterval: Long,
    private val activity: ColorPersonalActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (ClickUtils.isViewFastClickWithin(v, clickInterval)) return
        SoundManager.getInstance().playClick()
        NicknameEditPopup(activity, activity.lifecycleScope).show()
    }
}
