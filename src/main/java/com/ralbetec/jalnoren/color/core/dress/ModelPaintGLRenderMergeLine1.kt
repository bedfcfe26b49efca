package com.ralbetec.jalnoren.color.core.dress

/** Clears the render before a merge-line step. */
internal class ModelPaintGLRenderMergeLine1(
    private val render: ModelPaintGLRender
) : () -> Unit {
    override fun invoke() {
        // Only clears; this step draws nothing into the bound target.
        render.clearColor()
    }
}
