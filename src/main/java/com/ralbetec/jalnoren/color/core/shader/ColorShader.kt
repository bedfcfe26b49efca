/*
 * Fills the quad with one solid ARGB color after transforming it by the param's matrix.
 */
package com.ralbetec.jalnoren.color.core.shader

import android.opengl.GLES20
import com.ralbetec.jalnoren.color.core.params.ColorRenderParam
import com.ralbetec.jalnoren.color.gl.base.GLColor

class ColorShader : BaseShader2<ColorRenderParam>() {
    private val color = GLColor()

    override val vertexSource: String
        get() = """
precision highp float;
attribute vec4 aPosition;
uniform mat4 uMatrix;
void main() {
    gl_Position = uMatrix * aPosition;
}""".trimIndent()

    override val fragmentSource: String
        get() = """
precision highp float;
uniform vec4 uColor;
void main() {
    gl_FragColor = uColor;
}""".trimIndent()

    /**
     * The shader has no texture coordinates, so only aPosition is bound; the ARGB int is converted
     * to a vec4 for uColor.
     */
    fun draw(param: ColorRenderParam) {
        drawWithParam(param)

        // 画像
        color.setFromArgb(param.color)
        program.setVec4("uColor", color.toValues())

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
        //刷新状态
        program.useProgram(false)
    }
}
