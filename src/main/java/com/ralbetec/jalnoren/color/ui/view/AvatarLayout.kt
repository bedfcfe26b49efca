package com.ralbetec.jalnoren.color.ui.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import com.jalnoren.color.widgets.AutoRoundFrameLayout

/**
 * The rounded frame around an avatar; a chosen avatar gets a coloured background, which
 * resetBackground takes back to the background it was inflated with.
 */
class AvatarLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AutoRoundFrameLayout(context, attrs) {

    private val defaultBackground: Drawable? = background

    fun setAvatarBackground(color: Int) {
        setBackgroundColor(color)
    }

    fun resetBackground() {
        background = defaultBackground
    }
}
