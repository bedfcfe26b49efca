/*
 * Blends up to two blusher textures over a framebuffer texture in one pass, using shaders read
 * from assets. The framebuffer texture uses unit 0 and the blusher textures use units 1 and 2.
 */
package com.ralbetec.jalnoren.color.core.shader

import android.opengl.GLES20
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.jalnoren.color.core.params.RenderParam
import com.ralbetec.jalnoren.color.util.readAssetText

class BlusherShader : BaseShader2<RenderParam>() {

    override val vertexSource: String
        get() = BBModuleManager.getContext().readAssetText("gles/blusher_shader.vert")

    override val fragmentSource: String
        get() = BBModuleManager.getContext().readAssetText("gles/blusher_shader.frag")

    fun drawBlusher(
        textureIds: List<Int>,
        fboTextureId: Int,
        matrix: FloatArray
    ) {
        // With no blusher textures nothing is drawn, not even the framebuffer texture.
        if (textureIds.isEmpty()) {
            return
        }
        draw(matrix)

        // 0 tells the shader one texture is bound; any count of two or more gives 1.
        program.setInt("uMultiBlusher", if (textureIds.size <= 1) 0 else 1)
        program.setTextureId("uFboTexture", fboTextureId, 0)
        // Only the first two ids are used; any further ones are ignored.
        val iterSize = 2.coerceAtMost(textureIds.size)
        for (i in 0 until iterSize) {
            program.setTextureId("uBlusherTexture${i + 1}", textureIds[i], i + 1)
        }

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
    }
}
