/*
 * Merges a mask texture and a line texture. The program is built from the merge_line fragment
 * shader and the merge vertex shader read from assets. drawMergedLine samples both textures, on
 * units 0 and 1, over a four-vertex strip with the identity matrix, and then unbinds both units.
 */
package com.ralbetec.jalnoren.color.core.dress.shader

import android.opengl.GLES20
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.jalnoren.color.core.constant.DrawConstant
import com.ralbetec.jalnoren.color.core.params.RenderParam
import com.ralbetec.jalnoren.color.core.shader.BaseShader2
import com.ralbetec.jalnoren.color.util.readAssetText

/*** 合并线条 */
class MergeLineShader : BaseShader2<RenderParam>() {
    override val fragmentSource: String get() {
        return BBModuleManager.getContext().readAssetText("gles/dress/merge_line.frag")
    }

    override val vertexSource: String get() {
        return BBModuleManager.getContext().readAssetText("gles/dress/merge.vert")
    }

    fun drawMergedLine(
        maskTexId: Int,
        lineTexId: Int
    ) {
        // The base draw runs before the textures are set, with the identity matrix.
        draw(DrawConstant.IDENTITY_MATRIX)
        this.program.setTextureId("uMaskTexture", maskTexId, 0)
        this.program.setTextureId("uLineTexture", lineTexId, 1)
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)

        // Unbinding ends with unit 1 active, so a later bind without glActiveTexture goes to unit
        // 1.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)

        GLES20.glActiveTexture(GLES20.GL_TEXTURE1)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
    }

}
