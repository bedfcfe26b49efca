/*
 * Draws a single mask texture from unit 0 through the merge_mask fragment shader and the merge
 * vertex shader read from assets, using the identity matrix and a four-vertex strip.
 */
package com.ralbetec.jalnoren.color.core.dress.shader

import android.opengl.GLES20
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.jalnoren.color.core.constant.DrawConstant
import com.ralbetec.jalnoren.color.core.params.RenderParam
import com.ralbetec.jalnoren.color.core.shader.BaseShader2
import com.ralbetec.jalnoren.color.util.readAssetText

class MergeMaskShader : BaseShader2<RenderParam>() {
    /**
     * The shader sources are read from assets again on each access of these getters.
     */
    override val fragmentSource: String get() {
        return BBModuleManager.getContext().readAssetText("gles/dress/merge_mask.frag")
    }

    override val vertexSource: String get() {
        return BBModuleManager.getContext().readAssetText("gles/dress/merge.vert")
    }

    fun drawMask(
        maskTexId: Int
    ) {
        draw(DrawConstant.IDENTITY_MATRIX)
        this.program.setTextureId("uMaskTexture", maskTexId, 0)
        // The mask texture stays bound on unit 0 after this returns.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
    }

}
