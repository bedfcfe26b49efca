/*
 * Draws one texture onto a four-vertex triangle strip, using inline GLSL that multiplies each
 * position by uMatrix and samples uTexture at the passed texture coordinate.
 */
package com.ralbetec.jalnoren.color.core.shader

import android.opengl.GLES20
import com.ralbetec.jalnoren.color.core.params.TextureRenderParam

/**
 * 纹理绘制着色器
 */
open class TextureShader : BaseShader2<TextureRenderParam>() {

    /**
     * Created once with the instance; positions use highp, while the fragment stage uses mediump.
     */
    override val vertexSource: String =
        "precision highp float;\n" +
                "attribute vec4 aPosition;\n" +
                "attribute vec2 aTextureCoordinate;\n" +
                "uniform mat4 uMatrix;\n" +
                "varying vec2 vTexCoordinate;\n" +
                "void main() {\n" +
                "    gl_Position = uMatrix * aPosition;\n" +
                "    vTexCoordinate = aTextureCoordinate;\n" +
                "}"

    override val fragmentSource: String =
        "precision mediump float;\n" +
                "uniform sampler2D uTexture;\n" +
                "varying vec2 vTexCoordinate;\n" +
                "void main() {\n" +
                "    gl_FragColor = texture2D(uTexture, vTexCoordinate);\n"+
                "}"

    /**
     * draw(matrix) runs before the sampler is bound to texture unit 0, and four vertices are
     * issued as a strip, forming two triangles.
     */
    open fun drawTexture(textureId: Int, matrix: FloatArray) {
        draw(matrix)
        program.setTextureId("uTexture", textureId, 0)

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
    }

    /**
     * Hands release to the program; drawTexture should not be called after this.
     */
    open fun release() {
        program.release()
    }
}
