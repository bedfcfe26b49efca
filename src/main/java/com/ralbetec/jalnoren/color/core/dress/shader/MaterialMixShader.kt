/*
 * Builds its own GL program from inline GLSL and blends a material texture over a filled-color
 * texture. ensureProgram compiles and links on the first drawMaterialMix and stores the handle in
 * handles[0]; a nonzero handle means setup is done. Uniform locations are looked up once and kept
 * in fields. Each draw binds the program, matrix, both textures and the ratio, draws a quad, and
 * then unbinds the textures, attributes and program. Later shaders therefore find no program in
 * use and no texture on units 0 and 1.
 */
package com.ralbetec.jalnoren.color.core.dress.shader

import android.opengl.GLES20
import com.ralbetec.jalnoren.color.core.shader.BaseShader

class MaterialMixShader : BaseShader() {
    // uniform变量位置缓存
    private var materialTextureLocation = -1
    /**
     * Locations stay -1 until ensureProgram runs; GL ignores uniform calls made at location -1.
     */
    private var mixColorTextureLocation = -1
    /**
     * Location of uRenderRatio, which scales the material's weight. With ratio 0.5, material alpha
     * 1 and color alpha 1, a pixel becomes half color and half material. Where color alpha is 0,
     * the material term is zero.
     */
    private var renderRatioLocation = -1

    /**
     * Passes the texture coordinate through and transforms each position by uMatrix.
     */
    private val vertexSource = """
        attribute vec4 aPosition;
        attribute vec2 aTextureCoordinate;
        uniform mat4 uMatrix;
        varying vec2 vTexCoordinate;
        void main() {
            gl_Position = uMatrix * aPosition;
            vTexCoordinate = aTextureCoordinate;
        }
    """.trimIndent()

    // The material shows only where colour was filled (masked by the colour's alpha), weighted
    // by its own alpha and the render ratio; output stays premultiplied for ONE, ONE_MINUS_SRC_ALPHA.
    private val fragmentSource = """
        precision mediump float;
        uniform sampler2D uMaterialTexture;
        uniform sampler2D uMixColorTexture;
        uniform float uRenderRatio;
        varying vec2 vTexCoordinate;
        void main() {
            vec4 color = texture2D(uMixColorTexture, vTexCoordinate);
            vec4 material = texture2D(uMaterialTexture, vTexCoordinate);
            gl_FragColor = mix(color, material * color.a, material.a * uRenderRatio);
        }
    """.trimIndent()

    /**
     * Compiles and links the program on the GL thread at first draw and looks the locations up
     * once; handles[0] stays 0 until then.
     */
    private fun ensureProgram() {
        if (handles[0] != 0) return
        val vertexShader = compileShader(GLES20.GL_VERTEX_SHADER, vertexSource)
        val fragmentShader = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource)
        val program = GLES20.glCreateProgram()
        GLES20.glAttachShader(program, vertexShader)
        GLES20.glAttachShader(program, fragmentShader)
        GLES20.glLinkProgram(program)
        handles[0] = program
        // positionLocation, textureCoordLocation and matrixLocation are BaseShader fields, so they
        // are filled here alongside this class's own locations.
        positionLocation = GLES20.glGetAttribLocation(program, "aPosition")
        textureCoordLocation = GLES20.glGetAttribLocation(program, "aTextureCoordinate")
        matrixLocation = GLES20.glGetUniformLocation(program, "uMatrix")
        materialTextureLocation = GLES20.glGetUniformLocation(program, "uMaterialTexture")
        mixColorTextureLocation = GLES20.glGetUniformLocation(program, "uMixColorTexture")
        renderRatioLocation = GLES20.glGetUniformLocation(program, "uRenderRatio")
    }

    /**
     * Creates, sources and compiles one shader stage and returns its handle.
     */
    private fun compileShader(type: Int, source: String): Int {
        val shader = GLES20.glCreateShader(type)
        GLES20.glShaderSource(shader, source)
        GLES20.glCompileShader(shader)
        return shader
    }

    /***
     * 绘制素材与填色混合
     * @param matrix 图片矩阵数据
     * @param materialTextureId 装饰图纹理
     * @param mixColorTextureId 混合色纹理
     * @param renderRatio 渲染比例
     */
    fun drawMaterialMix(
        matrix: FloatArray,
        materialTextureId: Int,
        mixColorTextureId: Int,
        renderRatio: Float
    ) {
        // Must run before glUseProgram, because handles[0] is 0 until the first call.
        ensureProgram()
        GLES20.glUseProgram(handles[0])
        GLES20.glUniformMatrix4fv(matrixLocation, 1, false, matrix, 0)

        // Attribute setup follows glUseProgram, since it uses this program's locations.
        enablePositionAttrib()

        // 启用纹理坐标
        enableTextureAttrib()

        // 绑定素材纹理 (unit 0)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, materialTextureId)
        // The sampler uniform takes the unit number, not the texture id.
        GLES20.glUniform1i(materialTextureLocation, 0)

        // 绑定填色混合纹理 (unit 1)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mixColorTextureId)
        GLES20.glUniform1i(mixColorTextureLocation, 1)

        // 传递渲染比例参数
        GLES20.glUniform1f(renderRatioLocation, renderRatio)

        // 绘制
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)

        // 清理资源
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        // Units are reset in the order they were bound, so unit 1 stays active afterward; a later
        // bind without glActiveTexture lands on unit 1.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
        disableTextureAttrib()
        disablePositionAttrib()
        // No program stays in use, so whatever draws next must bind its own.
        GLES20.glUseProgram(0)
    }
}
