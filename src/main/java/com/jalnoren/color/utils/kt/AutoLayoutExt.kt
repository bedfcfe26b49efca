package com.jalnoren.color.utils.kt

import com.taldavex.magina.autolayout.AutoLayout

/**
 * Truncates after scaling, e.g. 10 with a k() of 1.25 gives 12.
 */
fun Int.toPxInt(): Int = (this * AutoLayout.k()).toInt()
fun Float.toPxFloat():Float = this * AutoLayout.k()

fun Float.autoLayoutToPxFloat(): Float = this * AutoLayout.k()
fun Float.toAutoFloat(): Float = this * AutoLayout.k()
fun Int.toAutoInt(): Int = (this * AutoLayout.k()).toInt()
fun Int.toAutoSize(): Int = (this * AutoLayout.k()).toInt()
