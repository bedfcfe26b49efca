/*
 * Loads a model on the GL side: resets the layer shaders, then runs the base, mask, overlay and
 * compose passes in that order, sharing scratch frame buffers, a line shader and two bitmaps that
 * are freed afterwards. It then waits for the paint stack's snapshot, stores it as the cover
 * texture when present, and reports the model as loaded.
 */
package com.ralbetec.jalnoren.color.core.dress

import android.graphics.Bitmap

import com.ralbetec.jalnoren.color.core.dress.layer.CompResHelper
import com.ralbetec.jalnoren.color.core.helper.OpenGLHelper
import com.ralbetec.jalnoren.color.core.shader.LineShader
import com.ralbetec.jalnoren.color.gl.base.GLFrameBuffer
import com.ralbetec.jalnoren.color.util.helper.PaintHelper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LoadModelLambda(
    private val render: ModelPaintGLRender,
    private val layerMap: LayerTreeMap<CompResHelper>
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        render.layerShaders.reset()

        // Both frame buffers are view-sized scratch targets passed to every pass, so they are
        // released only after all four passes return.
        val baseFrameBuffer = GLFrameBuffer().resize(render.viewWidth, render.viewHeight)
        val filterFrameBuffer = GLFrameBuffer().resize(render.viewWidth, render.viewHeight)

        val lineShader = LineShader()
        lineShader.init()

        // The base-layer bitmap matches the view size, while the mask result bitmap matches the
        // model bitmap size.
        val baseLayerBitmap = Bitmap.createBitmap(
            render.viewWidth,
            render.viewHeight,
            Bitmap.Config.ARGB_8888
        )
        val maskResultBitmap = Bitmap.createBitmap(
            render.bitmapWidth,
            render.bitmapHeight,
            Bitmap.Config.ARGB_8888
        )

        render.apply {
            drawBaseLayers(layerMap, baseFrameBuffer, filterFrameBuffer, baseLayerBitmap)
            drawMaskLayers(
                layerMap, lineShader, baseFrameBuffer, filterFrameBuffer,
                baseLayerBitmap, maskResultBitmap
            )
            drawOverlayLayers(
                layerMap, lineShader, baseFrameBuffer, filterFrameBuffer,
                baseLayerBitmap, maskResultBitmap
            )
            composeLayers(
                layerMap, lineShader, baseFrameBuffer, filterFrameBuffer,
                baseLayerBitmap, maskResultBitmap
            )
        }

        baseFrameBuffer.release()
        filterFrameBuffer.release()
        lineShader.release()

        // Recycling runs off the calling thread; every pass that used these bitmaps has returned
        // by this point.
        scope.launch(Dispatchers.Default) {
            maskResultBitmap.recycle()
            baseLayerBitmap.recycle()
        }
        /*若最近刚涂过色，最多等待3秒后再从绘制栈取出快照*/
        val bitmap = withContext(Dispatchers.Default) {
            if (PaintHelper.isDrawRecent(render.modelRes.id)) {
                // The wait is capped at 3000 ms: an elapsed value of 1200 gives a 1200 ms delay,
                // while 5000 gives 3000.
                val waitTime = minOf(3000L, PaintHelper.getDrawElapsed(render.modelRes.id))
                delay(waitTime)
            }
            render.paintStack.awaitResult()
        }

        if (bitmap != null) {
            /*将渲染好的bitmap记录为封面*/
            val coverTextureId = OpenGLHelper.createLinearTexture(bitmap)
            render.resHelper.setCoverTextureId(coverTextureId)
            scope.launch(Dispatchers.Default) {
                bitmap.recycle()
            }
        }
        render.onModelLoaded()
        render.setLoadingState(false)
    }
}
