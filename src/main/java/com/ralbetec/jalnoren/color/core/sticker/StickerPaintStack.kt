/*
 * Holds undo data for sticker painting: a CanvasRecordBean with the saved image path, plus the
 * base stack's draw records, colour list and mask colours.
 */
package com.ralbetec.jalnoren.color.core.sticker

import android.graphics.Bitmap
import com.ralbetec.jalnoren.color.core.base.BasePaintStack
import com.ralbetec.jalnoren.color.core.bean.CanvasRecordBean
import com.ralbetec.jalnoren.color.core.v2.records.BasePaintRecord
import com.ralbetec.jalnoren.color.util.BitmapUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class StickerPaintStack : BasePaintStack<BasePaintRecord>() {

    private var canvasRecord = CanvasRecordBean("")

    /**
     * Decodes on Dispatchers.Default. Returns null for a null or empty path, or when decoding
     * fails.
     */
    override suspend fun getSnapshotImage(): Bitmap? {
        var bitmap: Bitmap? = null
        canvasRecord.paintImage?.takeIf { it.isNotEmpty() }?.let {
            withContext(Dispatchers.Default) {
                bitmap = BitmapUtil.decodeFileSafe(it)
            }
        }
        return bitmap
    }

    /**
     * Copies the bean with the current draw records, filtered to BasePaintRecord; the stored bean
     * stays unchanged.
     */
    fun getCanvasRecord() = canvasRecord.copy(paintRecordList = drawRecords.filterIsInstance<BasePaintRecord>())

    /**
     * Adds to the lists without clearing them, then refreshes state once all are filled.
     */
    fun restoreState(
        drawBean: CanvasRecordBean,
        colors: List<Int>,
        faceColors: Set<Int>
    ) {
        canvasRecord = drawBean
        drawRecords.addAll(drawBean.paintRecordList)
        paintRecords.addAll(colors)
        maskColors.addAll(faceColors)
        refreshState()
    }
}
