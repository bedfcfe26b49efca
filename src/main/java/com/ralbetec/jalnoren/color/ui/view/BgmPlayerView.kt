package com.ralbetec.jalnoren.color.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * The music button of the painting pages; a tap opens the music choice (set by the page).
 */
class BgmPlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs)
