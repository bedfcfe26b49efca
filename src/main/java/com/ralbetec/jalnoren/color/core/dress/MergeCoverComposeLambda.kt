/*
 * Presents the merged layers: the frame buffer's color texture is blended onto the freshly cleared
 * surface as premultiplied source-over. Blending is switched off afterwards so later draws start
 * without it.
 */
package com.ralbetec.jalnoren.color.core.dress

import android.opengl.GLES20

import com.ralbetec.jalnoren.color.gl.base.GLFrameBuffer

/**
 * 清屏后，将合层帧缓冲的纹理按顶层 matrix 绘制到当前 Surface。
 */
class MergeCoverComposeLambda(
    private val render: ModelPaintGLRender,
    private val mergeFrameBuffer: GLFrameBuffer
): () -> Unit {
    override fun invoke() {
        render.clearColor()
        val pixelTextureId = mergeFrameBuffer.textureId
        GLES20.glEnable(GLES20.GL_BLEND)
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA)
        render.textureShader.draw(pixelTextureId, render.layerShaders.topLayer.matrix)
        GLES20.glDisable(GLES20.GL_BLEND)
    }
}
