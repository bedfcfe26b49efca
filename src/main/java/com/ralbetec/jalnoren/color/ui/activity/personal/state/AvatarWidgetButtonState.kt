package com.ralbetec.jalnoren.color.ui.activity.personal.state

import android.graphics.Color
import com.jalnoren.plugin.color.R

/**
 * The dress-up mall's pendant button: no pendant chosen, the chosen one hung (in suspend), or not.
 * Each state carries how the button looks; buttonEnable also says whether it is shown. Applying
 * while in suspend takes the pendant off.
 */
enum class AvatarWidgetButtonState(
    val buttonEnable: Boolean,
    val textResId: Int,
    val textColor: Int,
    val buttonResId: Int
) {
    None(false, R.string.color_dress_up_wear, Color.WHITE, R.drawable.color_bg_btn_dress_up_enable),
    InSuspend(true, R.string.color_dress_up_take_off, Color.DKGRAY, R.drawable.color_bg_btn_dress_up_disable),
    UnSuspend(true, R.string.color_dress_up_wear, Color.WHITE, R.drawable.color_bg_btn_dress_up_enable);

    val isInSuspend: Boolean
        get() = this == InSuspend
}
