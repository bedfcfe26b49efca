/*
 * Composites every cover layer into one cover texture: each layer bitmap is loaded on the IO
 * dispatcher, drawn through textureShader into mergeFrameBuffer, and the merged result is drawn
 * into resultFrameBuffer, read back into glShareBitmap, scaled into shareBitmap and uploaded as
 * the render's cover texture.
 */
package com.ralbetec.jalnoren.color.core.dress

import android.graphics.Bitmap
import com.ralbetec.jalnoren.color.core.dress.layer.CompResHelper
import com.ralbetec.jalnoren.color.core.helper.OpenGLHelper
import com.ralbetec.jalnoren.color.core.shader.LineShader
import com.ralbetec.jalnoren.color.gl.base.GLFrameBuffer
import com.ralbetec.jalnoren.color.util.BitmapUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 封面层合成：遍历所有封面层 bitmap，叠加绘制到 mergeFrameBuffer，
 * 最终读取到 glShareBitmap，缩放后上传为封面纹理。
 */
internal suspend fun mergeCover(
    scope: CoroutineScope,
    mergeFrameBuffer: GLFrameBuffer,
    layerMap: LayerTreeMap<CompResHelper>,
    render: ModelPaintGLRender,
    textureShader: LineShader,
    resultFrameBuffer: GLFrameBuffer,
    glShareBitmap: Bitmap,
    shareBitmap: Bitmap
) {
    mergeFrameBuffer.withViewport {
        clearMergeFrame(render)
    }

    layerMap.forEach { (_, resHelper) ->
        val loadedBitmap = withContext(Dispatchers.IO) {
            resHelper.loadCoverBitmap()
        }
        // Layers whose cover bitmap fails to load are skipped.
        if (loadedBitmap != null) {
            val texId = OpenGLHelper.createLinearTexture(loadedBitmap)
            val coverVertices = resHelper.computeVertices(
                ModelPaintGLRender.canvasWidthOf(render),
                ModelPaintGLRender.canvasHeightOf(render)
            )
            textureShader.updateVertices(coverVertices)
            mergeFrameBuffer.withViewport {
                drawCoverLayer(textureShader, texId, render)
            }
            // Each layer's texture is deleted right after its draw, so only one layer texture
            // exists at a time.
            OpenGLHelper.deleteTexture(texId)

            // Recycling runs in a separate IO coroutine after the texture upload and draw have
            // used the bitmap; the loop does not wait for it.
            scope.launch(Dispatchers.IO) {
                recycleCoverBitmap(loadedBitmap)
            }
        }
    }

    resultFrameBuffer.withViewport {
        drawMergedCover(render, mergeFrameBuffer)
    }
    resultFrameBuffer.readIntoBitmap(glShareBitmap)

    val scaledBitmap = BitmapUtil.scaleIntoTarget(glShareBitmap, shareBitmap)
    val coverTextureId = OpenGLHelper.createLinearTexture(scaledBitmap)
    render.resHelper.setCoverTextureId(coverTextureId)
}
