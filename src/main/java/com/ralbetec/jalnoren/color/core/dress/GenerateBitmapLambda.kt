/*
 * Renders the export image: an opaque white clear, then the cover texture, then the snapshot
 * texture, each blended over what is already drawn and placed with the render's draw matrix.
 */
package com.ralbetec.jalnoren.color.core.dress

import android.opengl.GLES20

/**
 * 涂色导出专用渲染回调
 *
 *   - clear颜色：先用纯白色，再叠上模型底图的合层（封面纹理），再贴涂色层
 */
class GenerateBitmapLambda(
    private val render: ModelPaintGLRender,
    private val snapshotTextureId: Int
) : () -> Unit {
    override fun invoke() {
        render.clearColor(1f, 1f, 1f, 1f)
        GLES20.glEnable(GLES20.GL_BLEND)
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA)
        val coverTextureId = render.resHelper.getCoverTextureId()
        // Cover ids of zero or below skip the cover pass.
        if (coverTextureId > 0){
            render.overlayShader.draw(coverTextureId, render.drawMatrix)
        }
        render.textureShader.draw(snapshotTextureId, render.drawMatrix)
        GLES20.glDisable(GLES20.GL_BLEND)
    }
}
