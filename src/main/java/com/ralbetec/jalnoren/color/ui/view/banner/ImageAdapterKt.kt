/*
 * Builds one rounded-outline drawable with stroke width 4, a translucent black stroke and corner
 * radius 12, shared as the banner item border.
 */
package com.ralbetec.jalnoren.color.ui.view.banner

import android.graphics.drawable.Drawable
import com.jalnoren.color.utils.drawable.KidsDrawableUtil
import com.jalnoren.color.utils.kt.toPxFloat
import com.jalnoren.color.utils.kt.toPxInt

val background: Drawable =
    KidsDrawableUtil
        .builder()
        .strokeWidth(4.toPxInt())
        .strokeColor(0x26000000)
        .cornerRadius(12f.toPxFloat())
        .build()
