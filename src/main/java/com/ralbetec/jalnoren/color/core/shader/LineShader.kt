/*
 * Draws a line texture over the quad with asset shaders; the texture is bound to unit 0.
 */
package com.ralbetec.jalnoren.color.core.shader

import android.opengl.GLES20
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.jalnoren.color.core.params.RenderParam
import com.ralbetec.jalnoren.color.util.readAssetText

class LineShader : BaseShader2<RenderParam>() {

    override val vertexSource: String
        get() = BBModuleManager.getContext().readAssetText("gles/line_shader.vert")

    override val fragmentSource: String
        get() = BBModuleManager.getContext().readAssetText("gles/line_shader.frag")

    fun drawLine(lineTextureId: Int, matrix: FloatArray) {
        draw(matrix)
        program.setTextureId("uTexture", lineTextureId, 0)
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
        // Clears the current program with a direct GL call instead of program.useProgram(false).
        GLES20.glUseProgram(0)
    }

    /**
     * Calls finish, which relinks the program.
     */
    fun release() {
        finish()
    }

}
