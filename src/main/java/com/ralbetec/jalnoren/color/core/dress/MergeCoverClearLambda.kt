/*
 * Clears the surface through the render's no-argument clearColor and draws nothing else.
 */
package com.ralbetec.jalnoren.color.core.dress

class MergeCoverClearLambda(
    private val render: ModelPaintGLRender
) : () -> Unit {
    override fun invoke() {
        render.clearColor()
    }
}
