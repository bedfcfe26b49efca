/*
 * Recolors a dress model with a program whose GLSL is read from two asset files. drawDressColor
 * first calls the base draw with the matrix. It then sets the mask and original textures, the
 * render ratio, a repeat count and three colors from a paint record, and draws a four-vertex
 * strip. The three GLColor fields are reused across calls instead of being created per draw, so
 * this shader should not be drawn from several threads at once.
 */
package com.ralbetec.jalnoren.color.core.dress.shader

import android.opengl.GLES20
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.jalnoren.color.core.params.RenderParam
import com.ralbetec.jalnoren.color.core.shader.BaseShader2
import com.ralbetec.jalnoren.color.core.v2.records.BucketPaintRecord
import com.ralbetec.jalnoren.color.gl.base.GLColor
import com.ralbetec.jalnoren.color.util.readAssetText

class DressUpColorShader : BaseShader2<RenderParam>() {

    /** 画笔颜色数据缓存 */
    private val drawColorBuffer = GLColor()

    /** 渐变色数据缓存 */
    private val gradientColorBuffer = GLColor()

    /** 蒙版颜色数据缓存 */
    private val maskColorBuffer = GLColor()

    /**
     * This is a getter, so the asset is read again on every access rather than cached.
     */
    override val fragmentSource: String get() {
        return BBModuleManager.getContext().readAssetText("gles/dress/dress_color_shader.frag")
    }

    override val vertexSource: String get() {
        return BBModuleManager.getContext().readAssetText("gles/dress/dress_color_shader.vert")
    }

    /***
     * 绘制服饰换色
     * @param matrix 矩阵数据
     * @param maskTex 蒙版纹理
     * @param orgTex 原模型纹理
     * @param paintRecord 画笔记录
     * @param repeat 重复次数
     * @param renderRatio 渲染比例
     */
    fun drawDressColor(
        matrix: FloatArray,
        maskTex: Int,
        orgTex: Int,
        paintRecord: BucketPaintRecord,
        repeat: Int,
        renderRatio:Float
    ) {
        // The base draw with the matrix runs before any uniform is set, and the strip is drawn
        // only after every uniform.
        draw(matrix)
        // The mask goes on texture unit 0 and the original model texture on unit 1.
        this.program.setTextureId("uMaskTexture", maskTex, 0)
        this.program.setTextureId("uOrgTexture", orgTex, 1)
        // 装饰图纹理不显示
        this.program.setFloat("uDecorateAlpha", 0F)
        // 渲染比例
        this.program.setFloat("uOrgRatio", renderRatio)
        // 重复次数
        this.program.setFloat("uRepeat", repeat.toFloat())
        // 填色颜色
        drawColorBuffer.setFromArgb(paintRecord.drawColor)
        // Each ARGB int from the record is loaded into its reused GLColor, and the values are sent
        // as a vec4.
        this.program.setVec4("uSelectColor", drawColorBuffer.toValues())
        // 渐变色
        gradientColorBuffer.setFromArgb(paintRecord.gradientColor)
        this.program.setVec4("uGradientColor", gradientColorBuffer.toValues())
        // maskColor
        maskColorBuffer.setFromArgb(paintRecord.maskColor)
        this.program.setVec4("uSelectMaskColor", maskColorBuffer.toValues())
        // Four vertices drawn as a triangle strip form one quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
    }

}
