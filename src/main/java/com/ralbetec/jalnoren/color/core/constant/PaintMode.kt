package com.ralbetec.jalnoren.color.core.constant

import com.jalnoren.plugin.color.R

/**
 * 涂色模式
 */
enum class PaintMode(
    val bgResId: Int,
    val btnResId: Int
) {
    /**
     * 普通涂色模式
     */
    Normal(
        bgResId = R.drawable.color_bg_paint_mode_normal,
        btnResId = R.drawable.color_btn_paint_mode_normal
    ),

    /**
     * 笔刷模式
     */
    Brush(
        bgResId = R.drawable.color_bg_paint_mode_brush,
        btnResId = R.drawable.color_btn_paint_model_brush
    );

}
