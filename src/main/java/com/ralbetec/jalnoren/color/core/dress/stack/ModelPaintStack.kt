/*
 * A paint stack for model coloring that holds the current ModelPaintRecordData next to the
 * drawRecords list of its base class. loadPaintRecord fetches the data by drawId and model ids,
 * adds its saved records to drawRecords and refreshes state. getPaintRecordData builds the data
 * again from the current records, and getSnapshotImage decodes the stored paint image.
 */
package com.ralbetec.jalnoren.color.core.dress.stack

import android.graphics.Bitmap
import com.ralbetec.jalnoren.color.core.base.BasePaintStack
import com.ralbetec.jalnoren.color.core.dress.bean.ModelPaintResBean
import com.ralbetec.jalnoren.color.core.dress.data.ModelPaintRecordData
import com.ralbetec.jalnoren.color.core.manager.DrawRecordManager
import com.ralbetec.jalnoren.color.core.v2.records.BasePaintRecord
import com.ralbetec.jalnoren.color.util.BitmapUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 模型填色记录栈
 */
class ModelPaintStack : BasePaintStack<BasePaintRecord>() {
    /**
     * Replaced on each loadPaintRecord; until then it holds default values.
     */
    private var paintRecordData = ModelPaintRecordData()

    override suspend fun getSnapshotImage(): Bitmap? {
        val paintImage = paintRecordData.paintImage
        // With no image path, no file is read and null is returned.
        return if (paintImage.isNullOrEmpty()) {
            null
        } else {
            var result: Bitmap? = null
            // The decode runs on the IO dispatcher and its result is taken back out through the
            // local var.
            withContext(Dispatchers.IO) {
                result = BitmapUtil.decodeFileSafe(paintImage)
            }
            result
        }
    }

    /**
     * Returns a copy whose recordList is the current drawRecords of type BasePaintRecord, so
     * paintRecordData itself keeps the list it was loaded with.
     */
    fun getPaintRecordData() = paintRecordData.copy(recordList = drawRecords.filterIsInstance<BasePaintRecord>())

    /**
     * 加载绘制记录
     *
     * @param drawId 绘制记录 id
     * @param model 模型资源
     */
    fun loadPaintRecord(drawId: String, model: ModelPaintResBean) {
        paintRecordData = DrawRecordManager.getInstance().getModelPaintRecordData(drawId, model.modelId, model.modelDrawId)
        // Appends the loaded records to whatever drawRecords already holds.
        drawRecords.addAll(paintRecordData.recordList)
        refreshState()
    }
}
