package com.ralbetec.jalnoren.recommend.overseas.base.video.holder.ifs

import android.graphics.ColorFilter

/**
 * A holder whose controls take the page's tint.
 */
interface IViewPageStyle {
    fun applyColorFilter(colorFilter: ColorFilter)
}
