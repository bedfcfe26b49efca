package com.ralbetec.jalnoren.color.core.dress.shader

import android.opengl.GLES20
import com.ralbetec.jalnoren.color.core.shader.BaseShader

class MaterialMixShader : BaseShader() {
    // uniform变量位置缓存
    private var materialTextureLocation = -1
    private var mixColorTextureLocation = -1
    private var renderRatioLocation = -1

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
        // Uses the first program. All state set below stays on it until glUseProgram(0) at the
        // end.
        GLES20.glUseProgram(handles[0])
        GLES20.glUniformMatrix4fv(matrixLocation, 1, false, matrix, 0)

        enablePositionAttrib()

        // 启用纹理坐标
        enableTextureAttrib()

        // 绑定素材纹理 (unit 0)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, materialTextureId)
        // Sampler uniforms take the unit index, not the texture id. The material texture is read
        // from unit 0 and the mix colour texture from unit 1.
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
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
        disableTextureAttrib()
        disablePositionAttrib()
        GLES20.glUseProgram(0)
    }
}
