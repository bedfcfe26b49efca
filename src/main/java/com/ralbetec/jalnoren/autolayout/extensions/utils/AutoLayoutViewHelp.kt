/*
 * Resolves a color resource id through the context held by AutoLayout.
 */
package com.ralbetec.jalnoren.autolayout.extensions.utils

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import com.taldavex.magina.autolayout.AutoLayout

object AutoLayoutViewHelp {
@ColorInt
internal fun getColor(@ColorRes id: Int): Int {
    return AutoLayout.getContext().resources.getColor(id)
}
}
