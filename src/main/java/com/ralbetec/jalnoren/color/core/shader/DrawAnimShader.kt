/*
 * Draws the bucket-fill animation from asset shaders by combining a mask texture, the original
 * texture, optional decoration textures and three colors. The animation center, radius and
 * progress come from the param. Unlike DrawShader, it takes its TexManager from the param on each
 * draw.
 */
package com.ralbetec.jalnoren.color.core.shader

import android.opengl.GLES20
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.jalnoren.color.core.params.BucketAnimRenderParam
import com.ralbetec.jalnoren.color.gl.base.GLColor
import com.ralbetec.jalnoren.color.util.readAssetText

class DrawAnimShader : BaseShader2<BucketAnimRenderParam>() {
    private val selectColor = GLColor()
    private val gradientColor = GLColor()
    private val selectMaskColor = GLColor()

    override val vertexSource: String
        get() = BBModuleManager.getContext().readAssetText("gles/mix_anim_shader.vert")

    override val fragmentSource: String
        get() = BBModuleManager.getContext().readAssetText("gles/mix_anim_shader.frag")

    fun draw(param: BucketAnimRenderParam) {
        drawWithParam(param)

        // Decoration lookups use the manager carried by this param, not one held by the shader.
        val texManager = param.texManager

        // ******** fragment ****************
        program.setTextureId("uMaskTexture", param.maskTexId, 0)
        // Unit plan: 0 mask, 1 original, 2 first decoration, 3 second decoration.
        program.setTextureId("uOrgTexture", param.orgTexId, 1)

        // 纹理渲染参数
        var isTextureLabel = false
        var isTextureLabelStroke = false

        // Decoration textures apply only for type 3; any other type leaves both decoration alphas
        // at 0.
        if (param.type == 3) {
            var textureId = texManager.getTextureId(param.texPath)
            // An id of 0 or less means the path gave no texture; a missing uniform also skips
            // binding.
            if (textureId > 0 && program.hasUniform("uDecorateTexture")) {
                program.setTextureId("uDecorateTexture", textureId, 2)
                isTextureLabel = true
            }
            textureId = texManager.getTextureId(param.decTexPath)
            if (textureId > 0 && program.hasUniform("uDecorate2Texture")) {
                program.setTextureId("uDecorate2Texture", textureId, 3)
                isTextureLabelStroke = true
            }
        }

        // The alphas tell the shader which decoration samplers hold real textures: 1 for bound, 0
        // for unused.
        program.setFloat("uDecorateAlpha", if (isTextureLabel) 1f else 0f)
        program.setFloat("uDecorate2Alpha", if (isTextureLabelStroke) 1f else 0f)

        // Passes param.renderRatio to the shader as uOrgRatio.
        program.setFloat("uOrgRatio", param.renderRatio)

        // 1. 绘制色
        selectColor.setFromArgb(param.drawColor)
        program.setVec4("uSelectColor", selectColor.toValues())

        // 2. 渐变色
        gradientColor.setFromArgb(param.gradientColor)
        program.setVec4("uGradientColor", gradientColor.toValues())

        // 3. 选中遮罩色
        selectMaskColor.setFromArgb(param.maskColor)
        program.setVec4("uSelectMaskColor", selectMaskColor.toValues())

        // 4. 动画中心点
        program.setVec2("uCenterPoint", param.centerPoint)

        // 5. 动画半径
        program.setFloat("uRadius", param.radius)

        // 6. 动画进度
        program.setFloat("uProgress", param.timeProgress)

        // 7. uOrgAlpha
        program.setFloat("uOrgAlpha", param.orgAlpha)

        // Draws the four-vertex strip and then releases the program through useProgram(false).
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
        program.useProgram(false)
    }

}
