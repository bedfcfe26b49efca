package com.jalnoren.color.widgets

import android.content.Context
import android.util.AttributeSet

/**
 * The colouring pages' loading view: BaseLoadingView's turning image on white.
 */
class ColorLoadingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    BaseLoadingView(context, attrs)
