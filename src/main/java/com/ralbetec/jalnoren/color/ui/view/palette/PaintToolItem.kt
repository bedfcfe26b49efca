/*
 * Pairs a brush's display resources with its brush data.
 */
package com.ralbetec.jalnoren.color.ui.view.palette

import com.ralbetec.jalnoren.color.core.bean.brush.BrushData

data class PaintToolItem(
    val toolResEnum: PaintToolResEnum,
    val brushData: BrushData
)
