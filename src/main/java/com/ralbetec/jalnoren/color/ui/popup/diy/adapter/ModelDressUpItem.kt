/*
 * Pairs a dress-up preview with an optional painting preview and chooses which image paths to
 * show.
 */
package com.ralbetec.jalnoren.color.ui.popup.diy.adapter

import com.ralbetec.jalnoren.color.core.bean.CanvasPreviewRecordBean
import com.ralbetec.jalnoren.color.core.dress.data.ModelDressUpPreviewRecord

data class ModelDressUpItem(
    val dressUpPreview: ModelDressUpPreviewRecord,
    private val paintPreview: CanvasPreviewRecordBean?
) {

    fun getPreviewImagePath(): String? {
        // With no painting, the dress-up image is used; a null or blank stickerPreviewPath falls
        // back to previewPath.
        val paint = paintPreview ?: return dressUpPreview.dressUpImagePath
        if (paint.stickerPreviewPath.isNullOrBlank()) {
            return paint.previewPath
        }
        return paint.stickerPreviewPath
    }

    fun getPhotoFramePath(): String? {
        // Null whenever there is no painting preview.
        return paintPreview?.photoFramePath
    }
}
