package com.ralbetec.jalnoren.color.core.dress

/** Clears the render before a merge-line step. */
internal class ModelPaintGLRenderMergeLine2(
    private val render: ModelPaintGLRender
) : () -> Unit {
    override fun invoke() {
        // Like the first merge-line step, this only clears and draws nothing.
        render.clearColor()
    }
}
