/*
 * Holds only a transform matrix, assigned after construction rather than passed in.
 */
package com.ralbetec.jalnoren.color.core.params

import com.ralbetec.jalnoren.color.gl.base.math.Matrix4

class BrushEffectRenderParam : RenderParam{
    /**
     * Reading it before assignment throws UninitializedPropertyAccessException.
     */
    override lateinit var matrix: Matrix4

}
