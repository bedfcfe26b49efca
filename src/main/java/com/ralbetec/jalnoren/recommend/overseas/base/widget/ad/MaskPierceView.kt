/*
 * Fills its whole area with translucent black on every draw and draws nothing else.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.widget.ad

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet
import android.view.View

/**
 * 广告素材上的半透明遮罩
 */
class MaskPierceView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Alpha 0x66 is about 40% opacity, so the content underneath stays visible.
        canvas.drawColor(Color.parseColor("#66000000"))
    }
}
