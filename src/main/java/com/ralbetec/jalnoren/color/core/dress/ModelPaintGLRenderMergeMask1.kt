package com.ralbetec.jalnoren.color.core.dress

/** Clears the render before a merge-mask step. */
internal class ModelPaintGLRenderMergeMask1(
    private val render: ModelPaintGLRender
) : () -> Unit {
    override fun invoke() {
        // Only clears the bound target; nothing is drawn here.
        render.clearColor()
    }
}
