package com.ralbetec.jalnoren.color.ui.activity.personal.state

import android.graphics.Color
import com.jalnoren.plugin.color.R

/**
 * The dress-up mall's avatar button: the chosen avatar is the one in use, or not. Each state
 * carries how the button looks: enabled, its text, text colour and background.
 */
enum class AvatarButtonState(
    val buttonEnable: Boolean,
    val textResId: Int,
    val textColor: Int,
    val buttonResId: Int
) {
    UnUse(true, R.string.color_dress_up_use, Color.WHITE, R.drawable.color_bg_btn_dress_up_enable),
    Used(false, R.string.color_dress_up_in_use, Color.DKGRAY, R.drawable.color_bg_btn_dress_up_disable)
}
