/*
 * Keeps per-model dress-up records, each holding a list of preview entries, in a concurrent map
 * backed by shared-preference storage keyed by model id. Every write goes through saveRecord,
 * which updates both the map and storage. Reads return copies with a fresh preview list, so
 * callers can edit that list without touching the cache.
 */
package com.ralbetec.jalnoren.color.core.dress.stack

import com.jalnoren.color.utils.rxbus.KidsRxBus
import com.jalnoren.color.utils.sp.KidsSpUtil
import com.google.gson.reflect.TypeToken
import com.ralbetec.jalnoren.color.core.dress.data.ModelDressUpPreviewRecord
import com.ralbetec.jalnoren.color.core.dress.data.ModelDressUpRecord
import com.ralbetec.jalnoren.color.core.dress.data.ModelRecordData
import com.ralbetec.jalnoren.color.data.event.ModelDressUpEvent
import com.ralbetec.jalnoren.color.data.sp.SpKeyColor
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap

/**
 * 装扮记录的数据处理器
 */
class ModelDressUpRecordDataHandle {

    /**
     * Filled only by reads and saves, so records never loaded here are invisible to
     * findRecordByDrawId.
     */
    private val recordCache = ConcurrentHashMap<String, ModelDressUpRecord>(1)

    private fun saveRecord(newRecord: ModelDressUpRecord) {
        recordCache[newRecord.modelId] = newRecord
        KidsSpUtil.putWithSuffix(SpKeyColor.ModelDressUpRecordMap, newRecord.modelId, newRecord)
    }

    /**
     * 删除装扮的预览信息
     * @param modelDrawId String
     */
    fun removePreviewRecord(modelDrawId: String): ModelDressUpPreviewRecord? {
        // Returns null when no cached record owns this draw id, even if storage holds one.
        val originRecord = findRecordByDrawId(modelDrawId) ?: return null

        // Edits a copy, so the cached record's list is replaced rather than mutated when the new
        // record is saved.
        val previewRecordList = originRecord.previewList.toMutableList()
        var drawRecord: ModelDressUpPreviewRecord? = null

        val iterator = previewRecordList.iterator()
        while (iterator.hasNext()) {
            val tmpRecord = iterator.next()
            if (tmpRecord.modelDrawId == modelDrawId) {
                drawRecord = tmpRecord
                iterator.remove()
                break
            }
        }

        val newRecord = originRecord.copy(previewList = previewRecordList)
        saveRecord(newRecord = newRecord)
        // Only removal posts a change event; saveModelDressUpRecord does not.
        KidsRxBus.post(ModelDressUpEvent())
        return drawRecord
    }

    /**
     * 获取装扮记录
     * @param modelId String
     * @return ModelDressUpRecord?
     */
    fun getModelDressUpRecord(modelId: String): ModelDressUpRecord? {
        val targetRecord: ModelDressUpRecord? = recordCache[modelId]
        if (targetRecord != null) {
            // Only the list is copied; the preview entries themselves are shared with the cache.
            return targetRecord.copy(previewList = ArrayList(targetRecord.previewList))
        }

        // getTyped returns a record even when nothing is stored. A mismatched model id marks that
        // empty case, which is then not cached.
        val spValue: ModelDressUpRecord = KidsSpUtil.getTyped<ModelDressUpRecord>(SpKeyColor.ModelDressUpRecordMap,
            modelId,
            object :
                TypeToken<ModelDressUpRecord>() {}.type)

        // 空的记录
        if (spValue.modelId != modelId) return null

        recordCache[modelId] = spValue
        return spValue.copy(previewList = ArrayList(spValue.previewList))
    }

    fun findRecordByDrawId(modelDrawId: String): ModelDressUpRecord? {
        // Scans a snapshot of the map, so concurrent saves do not disturb the loop.
        val entrySet = HashMap(recordCache).entries
        for (entry in entrySet) {
            val record = entry.value
            for (previewRecord in record.previewList.toList()) {
                if (previewRecord.modelDrawId == modelDrawId) {
                    return record
                }
            }
        }

        return null
    }

    /**
     * 保存装扮记录
     * @param record ModelRecordData
     * @param previewPath String
     */
    fun saveModelDressUpRecord(record: ModelRecordData, previewPath: String) {
        val spKey = SpKeyColor.ModelDressUpRecordMap
        // Starts from the stored copy rather than the cache, so the saved record is rebuilt from
        // what storage holds.
        val getRecord: ModelDressUpRecord =
            KidsSpUtil.getTyped<ModelDressUpRecord>(spKey,
                record.modelId,
                object : TypeToken<ModelDressUpRecord>() {}.type)

        val previewRecordList = getRecord.previewList.toMutableList()
        val previewRecord = ModelDressUpPreviewRecord(
            modelId = record.modelId,
            modelDrawId = record.modelDrawId,
            modelName = record.modelName,
            dressUpImagePath = previewPath,
            componentIds = record.componentIds
        )

        // 设置最新的装扮记录
        if (previewRecordList.isEmpty()) {
            previewRecordList.add(previewRecord)
        } else {
            // A new draw id goes to the front, and an existing one is replaced in place. With
            // [A,B], saving C gives [C,A,B], and saving B again then gives [C,A,B'].
            val index = previewRecordList.indexOfFirst { it.modelDrawId == record.modelDrawId }
            if (index == -1) {
                previewRecordList.add(0, previewRecord)
            } else {
                previewRecordList[index] = previewRecord
            }
        }

        val newRecord = getRecord.copy(modelId = record.modelId, previewList = previewRecordList)
        saveRecord(newRecord = newRecord)

    }
}
