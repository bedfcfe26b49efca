/*
 * Holds the coloring record stack for one canvas. setDrawData loads a saved CanvasRecordBean, its
 * records and its colors into the stack fields inherited from BasePaintStack, then refreshes
 * state. getSnapshotRecord copies the bean with the current records, and saveDraw hands that copy
 * to DrawRecordManager. getSnapshotImage decodes the saved paint image file on the IO dispatcher.
 */
package com.ralbetec.jalnoren.color.core

import android.graphics.Bitmap
import com.jalnoren.color.utils.KidsAppUtil
import com.jalnoren.color.utils.KidsToastUtil
import com.ralbetec.jalnoren.color.core.base.BasePaintStack
import com.ralbetec.jalnoren.color.core.bean.CanvasRecordBean
import com.ralbetec.jalnoren.color.core.manager.DrawRecordManager
import com.ralbetec.jalnoren.color.core.v2.records.BasePaintRecord
import com.ralbetec.jalnoren.color.util.BitmapUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 涂色记录栈
 */
class DrawColorStack : BasePaintStack<BasePaintRecord>() {

    internal var canvasRecord: CanvasRecordBean = CanvasRecordBean()

    override suspend fun getSnapshotImage(): Bitmap? {
        val snapshotImage = canvasRecord.paintImage
        var snapshotBitmap: Bitmap? = null
        if (!snapshotImage.isNullOrEmpty()) {
            withContext(Dispatchers.IO) {
                snapshotBitmap = BitmapUtil.decodeFileSafe(snapshotImage)
            }
        }
        return snapshotBitmap
    }

    fun getSnapshotRecord(): CanvasRecordBean {
        // Entries in drawRecords that are not BasePaintRecord are dropped by filterIsInstance.
        return canvasRecord.copy(paintRecordList = drawRecords.filterIsInstance<BasePaintRecord>())
    }

    fun setDrawData(drawBean: CanvasRecordBean, colors: List<Int>, faceColors: Set<Int>) {
        canvasRecord = drawBean
        drawRecords.addAll(drawBean.paintRecordList)
        paintRecords.addAll(colors)
        maskColors.addAll(faceColors)
        // Debug builds warn when more than 80 region colors are held; the count is taken after
        // adding, so it includes any colors already present.
        if (KidsAppUtil.isDebugMode() && paintRecords.size > 80) {
            KidsToastUtil.showLongToast("图片区域过多,区域数量为 = ${paintRecords.size}")
        }
        refreshState()
    }

    fun saveDraw(themeId: String?, previewPath: String?) {
        // Nothing is saved when either the theme id or the preview path is null or empty.
        if (!themeId.isNullOrEmpty() && !previewPath.isNullOrEmpty()) {
            val recordBean = getSnapshotRecord()
            DrawRecordManager.getInstance().run {
                saveCanvasRecord(themeId, recordBean, previewPath, "")
            }
        }
    }

}
