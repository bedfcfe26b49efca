/*
 * A second nickname entry that behaves like NicknameEditClickListener: the fast-click filter, the
 * click sound, then a fresh NicknameEditPopup tied to lifecycleScope, with no analytics reported
 * from either entry.
 */
package com.ralbetec.jalnoren.color.ui.activity.personal

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.sound.SoundManager
import com.ralbetec.jalnoren.color.ui.popup.NicknameEditPopup

/**
 * 第二处昵称编辑按钮点击监听器。
 */
internal class NicknameEditSecondClickListener(
    private val clickInterval: Long,
    private val activity: ColorPersonalActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (ClickUtils.isViewFastClickWithin(v, clickInterval)) return
        SoundManager.getInstance().playClick()
        NicknameEditPopup(activity, activity.lifecycleScope).show()
    }
}
