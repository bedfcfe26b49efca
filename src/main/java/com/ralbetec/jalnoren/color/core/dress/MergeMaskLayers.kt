/*
 * Draws each layer's color bitmap into a shared merge frame buffer at that layer's position on the
 * full canvas, then draws the merged texture into the result frame buffer. The result is read back
 * into the shared bitmap, scaled to the render size, saved as a PNG and uploaded as a new texture.
 */
package com.ralbetec.jalnoren.color.core.dress

import android.graphics.Bitmap
import com.ralbetec.jalnoren.color.core.dress.layer.CompResHelper
import com.ralbetec.jalnoren.color.core.dress.shader.MergeMaskShader
import com.ralbetec.jalnoren.color.core.helper.OpenGLHelper
import com.ralbetec.jalnoren.color.gl.base.GLFrameBuffer
import com.ralbetec.jalnoren.color.util.BitmapUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun ModelPaintGLRender.mergeMaskLayers(
    scope: CoroutineScope,
    mergeFrameBuffer: GLFrameBuffer,
    layerMap: LayerTreeMap<CompResHelper>,
    resultFrameBuffer: GLFrameBuffer,
    glShareBitmap: Bitmap
) {
    //绘制完整的蒙版：所有组件在大画布中的位置
    val maskMergeShader = MergeMaskShader()
    maskMergeShader.init()

    // 逐个绘制mask叠加（确保所有遮罩按顺序绘制）
    mergeFrameBuffer.withViewport {
        // Clearing once before the loop lets the layers accumulate on top of each other.
        ClearRenderBackground(this@mergeMaskLayers).invoke()
    }
    // Layers whose color bitmap decodes to null are skipped.
    layerMap.forEach { (_, resHelper) ->
        val colorBitmap: Bitmap? = withContext(Dispatchers.IO) {
            resHelper.loadColorBitmap()
        }
        colorBitmap?.let { bitmap ->
            val colorMaskTexId = OpenGLHelper.createLinearTexture(bitmap)
            // 计算当前图层在大画布中的位置和尺寸
            val vertices = resHelper.computeVertices(renderWidth(), renderHeight())
            // 设置顶点数据
            maskMergeShader.setVertices(vertices)
            mergeFrameBuffer.withViewport {
                DrawColorOnto(maskMergeShader, colorMaskTexId).invoke()
            }
            // Each layer's texture is deleted right after its draw, so only one layer texture
            // exists at a time.
            OpenGLHelper.deleteTexture(colorMaskTexId)
            // Recycling waits until after the upload, and it runs off this coroutine.
            scope.launch(Dispatchers.IO) {
                bitmap.recycle()
            }
        }
    }

    resultFrameBuffer.withViewport {
        DrawMergedFrame(this@mergeMaskLayers, mergeFrameBuffer).invoke()
    }

    resultFrameBuffer.readIntoBitmap(glShareBitmap)
    val finalBitmap = BitmapUtil.scaleBitmap(
        glShareBitmap,
        renderWidth(),
        renderHeight(),
        Bitmap.Config.ARGB_8888
    )

    resHelper.saveBitmap("color.png", finalBitmap)
    //回收资源
    maskMergeShader.release()
    val surfaceTexId = OpenGLHelper.createTexture(finalBitmap)
    resHelper.setTexture(surfaceTexId)
}
