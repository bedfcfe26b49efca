/*
 * Composites the GL bitmap with the renderer's overlay at the given size, then saves it as a PNG
 * at a path built from the model id. It returns that path with the composite, which is not
 * recycled here.
 */
package com.ralbetec.jalnoren.color.core.dress

import android.graphics.Bitmap
import com.ralbetec.jalnoren.color.util.BitmapUtil

suspend fun createCreationTask(
    glBitmap: Bitmap,
    render: ModelPaintGLRender,
    width: Int,
    height: Int
): Pair<String, Bitmap> {
    val overlay = render.overlayBitmap
    val combined = BitmapUtil.createComposite(glBitmap, overlay, width, height)
    val imagePath = BitmapUtil.buildOutputPath(render.resBean.modelId, "paint_creation")
    BitmapUtil.saveAsPng(combined, imagePath)
    return Pair(imagePath, combined)
}
