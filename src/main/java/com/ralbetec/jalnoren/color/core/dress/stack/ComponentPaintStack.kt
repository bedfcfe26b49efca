/*
 * Keeps a bare model's bucket-fill records and works out which of them are still visible. prepare
 * keeps only the records whose mask color is one of the model's area colors. The coverage pass
 * then walks those records newest first and keeps one record per color. paintRecords is never
 * cleared, so records build up across prepare calls.
 */
package com.ralbetec.jalnoren.color.core.dress.stack

import com.ralbetec.jalnoren.color.core.dress.layer.CompResHelper
import com.ralbetec.jalnoren.color.core.v2.records.BasePaintRecord
import com.ralbetec.jalnoren.color.core.v2.records.BucketPaintRecord

/**
 * 裸模型的组件上色栈
 */
class ComponentPaintStack {

    // 模型组件资源对象包括所有的组件
    private lateinit var compResHelper: CompResHelper

    // 栈对象包括栈内所有的上色记录
    private var paintRecords: ArrayList<Any> = ArrayList()

    // 最终需要展示的上色记录
    private var resultRecords: ArrayList<Any> = ArrayList()

    // 模型上组件的颜色
    private lateinit var areaColors: List<Int>

    // 对比颜色集合
    private var matchedColors: HashSet<Int> = HashSet()

    /**
     * Returns distinct painted colors divided by area colors. For example, with areas [R,G,B] and
     * a stack of R,G,R, it keeps the last R and the G, giving 2/3 and a result of [G,R].
     */
    private fun calcCoverageRatio(): Float {
        resultRecords.clear()

        // 区域颜色集合
        val areaColorSet = HashSet<Int>(areaColors.size)
        // 最终展示的上色记录
        val tempRecords = ArrayList<BasePaintRecord>(areaColors.size)
        val recordSize = paintRecords.size
        matchedColors.clear()

        // matchedColors stays empty when compResHelper was never set.
        val colorsFromLocal = if (::compResHelper.isInitialized) compResHelper.resFileNames else null
        var counter = 0
        for (index in recordSize - 1 downTo 0) {
            // Once every area color has its newest record, older records cannot add a new color.
            if (counter == areaColors.size) {
                break
            }

            // Every stored record must be a BucketPaintRecord, or this cast throws.
            val record = paintRecords[index] as BucketPaintRecord
            val paintColor = record.maskColor
            if (colorsFromLocal?.contains(paintColor) == true) {
                matchedColors.add(paintColor)
            }

            if (!areaColorSet.contains(paintColor)) {
                counter++
                areaColorSet.add(paintColor)
                tempRecords.add(record)
            }
        }
        val retVal = areaColorSet.size * 1.0f / areaColors.size
        // 记录是倒序收集的，这里恢复为栈内顺序
        resultRecords.addAll(tempRecords.reversed())
        return retVal
    }

    fun prepare(areaColors: List<Int>, paintRecordList: List<BasePaintRecord>) {
        this.areaColors = ArrayList(areaColors)

        if (paintRecordList.isEmpty()) return

        for (record in paintRecordList) {
            val paintColor = (record as BucketPaintRecord).maskColor
            val index = this.areaColors.indexOf(paintColor)
            if (index == -1) continue
            paintRecords.add(record)
        }

        calcCoverageRatio()
    }
}
