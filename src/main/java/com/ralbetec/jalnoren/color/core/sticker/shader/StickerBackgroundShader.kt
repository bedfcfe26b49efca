/*
 * Draws a textured quad for the sticker background: the shader sources come from two asset files,
 * and draw calls the base drawWithParam before binding param.texId as uMaskTexture on unit 0 and
 * issuing a four-vertex triangle strip.
 */
package com.ralbetec.jalnoren.color.core.sticker.shader

import android.opengl.GLES20
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.jalnoren.color.core.params.TextureRenderParam
import com.ralbetec.jalnoren.color.core.shader.BaseShader2
import com.ralbetec.jalnoren.color.util.readAssetText

class StickerBackgroundShader : BaseShader2<TextureRenderParam>() {
    /**
     * This is a getter, so the asset text is read again on each access.
     */
    override val fragmentSource: String get() {
        return BBModuleManager.getContext().readAssetText("gles/diy/sticker_bg_shader.frag")
    }

    override val vertexSource: String get() {
        return BBModuleManager.getContext().readAssetText("gles/diy/sticker_shader.vert")
    }

    fun draw(param: TextureRenderParam) {
        super.drawWithParam(param)
        program.setTextureId("uMaskTexture", param.texId, 0)
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
    }
}
