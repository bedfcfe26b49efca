/*
 * Draws an eraser outline from one line texture. The program is built from the line fragment
 * shader and the merge vertex shader read from assets, and each call draws a four-vertex strip
 * with the identity matrix.
 */
package com.ralbetec.jalnoren.color.core.dress.shader

import android.opengl.GLES20
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.jalnoren.color.core.constant.DrawConstant
import com.ralbetec.jalnoren.color.core.params.RenderParam
import com.ralbetec.jalnoren.color.core.shader.BaseShader2
import com.ralbetec.jalnoren.color.util.readAssetText

/*** 橡皮边框绘制 */
class EraserLineShader : BaseShader2<RenderParam>() {
    override val fragmentSource: String get() {
        return BBModuleManager.getContext().readAssetText("gles/dress/line.frag")
    }

    override val vertexSource: String get() {
        return BBModuleManager.getContext().readAssetText("gles/dress/merge.vert")
    }

    fun drawEraserLine(
        lineTexId: Int
    ) {
        // The identity matrix leaves the vertices unchanged by any matrix the vertex shader
        // applies.
        draw(DrawConstant.IDENTITY_MATRIX)
        // Uses texture unit 1 even though this is the only texture.
        this.program.setTextureId("uTexture", lineTexId, 1)
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
    }

}
