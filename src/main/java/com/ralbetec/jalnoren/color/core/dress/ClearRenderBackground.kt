/*
 * Callable that clears the render's color buffer when invoked.
 */
package com.ralbetec.jalnoren.color.core.dress

internal class ClearRenderBackground(
    private val render: ModelPaintGLRender
) : () -> Unit {
    override fun invoke() {
        render.clearColor()
    }
}
