/*
 * Reports a new preview path for a paint id; type defaults to Paint.
 */
package com.jalnoren.color.utils.rxbus.event

/**
 * @des 涂色图封面更换
 */
data class PaintPreviewChangedEvent(
    val paintId: String,
    val previewPath: String,
    val type: Type = Type.Paint
) {
    enum class Type {
        Paint,
        Model,
        Sticker
    }
}
