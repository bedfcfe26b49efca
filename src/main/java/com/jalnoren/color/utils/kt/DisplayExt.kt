package com.jalnoren.color.utils.kt

import android.content.res.Resources

/**
 * dp to px with the screen density, e.g. 3.dp on a density-2 screen gives 6.
 */
val Int.dp: Int
    get() = (this * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

val Float.dpf: Float
    get() = this * Resources.getSystem().displayMetrics.density
