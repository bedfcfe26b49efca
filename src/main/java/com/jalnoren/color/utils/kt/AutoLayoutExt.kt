/*
 * Scales Int and Float sizes by AutoLayout's scale factor.
 */
package com.jalnoren.color.utils.kt

import com.taldavex.magina.autolayout.AutoLayout

/**
 * toInt truncates, so 3 at scale 1.5 gives 4, not 4.5.
 */
fun Int.toPxInt(): Int = (this * AutoLayout.getScale()).toInt()
fun Float.toPxFloat():Float = this * AutoLayout.getScale()
