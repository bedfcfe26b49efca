/*
 * One row of the my-paints list: a paint id, a preview path and a flag for the last-time badge.
 */
package com.ralbetec.jalnoren.color.ui.activity.diy.adapter

data class DiyStickerMyPaintItem(
    val paintId: String,
    val previewPath: String,
    val lastUpdate: Boolean
)
