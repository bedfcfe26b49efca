/*
 * Merges every layer's source bitmap into the merge frame buffer, then renders that merge into the
 * result frame buffer and makes the result the renderer's line texture. For each layer the bitmap
 * is loaded on the IO dispatcher, uploaded as a texture, and drawn with vertices computed from the
 * view size. The texture is then deleted and the bitmap released, while the next layer proceeds.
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

suspend fun CoroutineScope.mergeOrg(
    mergeFrameBuffer: GLFrameBuffer,
    layerMap: LayerTreeMap<CompResHelper>,
    render: ModelPaintGLRender,
    textureShader: LineShader,
    resultFrameBuffer: GLFrameBuffer,
    glShareBitmap: Bitmap,
    shareBitmap: Bitmap
) {
    mergeFrameBuffer.withViewport {
        resetMergeViewport(render)
    }

    layerMap.forEach { (_, layer) ->
        val orgBitmap = withContext(Dispatchers.IO) {
            loadOrgBitmap(layer)
        }
        // A layer whose bitmap loads as null is skipped and contributes nothing to the merge.
        if (orgBitmap != null) {
            // 创建 Texture
            val orgTextureId = OpenGLHelper.createLinearTexture(orgBitmap)
            // 设置顶点数组
            textureShader.setVertices(
                layer.computeVertices(render.viewWidth, render.viewHeight)
            )
            mergeFrameBuffer.withViewport {
                drawOrgTexture(textureShader, orgTextureId, render)
            }
            // Png 对应 Texture 删除
            OpenGLHelper.deleteTexture(orgTextureId)
            // 异步回收 Bitmap
            launch(Dispatchers.IO) {
                releaseOrgBitmap(orgBitmap)
            }
        }
    }

    resultFrameBuffer.withViewport {
        drawMergeResult(render, mergeFrameBuffer)
    }

    // 输出至 GLShareBitmap
    resultFrameBuffer.readIntoBitmap(glShareBitmap)

    // This shadows the shareBitmap parameter with the bitmap that scaleIntoTarget returns, and
    // that returned bitmap is what gets uploaded.
    val shareBitmap = BitmapUtil.scaleIntoTarget(glShareBitmap, shareBitmap)
    val linearTextureId = OpenGLHelper.createLinearTexture(shareBitmap)
    render.resHelper.lineTextureId = linearTextureId
}
