/*
 * Int helpers: dp-to-pixel conversion using the module context, plus comparisons against one.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.component

import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.android.util.DensityUtils

fun Int.dpToPx(): Int = DensityUtils.dp2px(BBModuleManager.getContext(), this.toFloat())

fun Int.isOne() = this == 1

fun Int.isLessThanOrEqualToOne() = this <= 1
