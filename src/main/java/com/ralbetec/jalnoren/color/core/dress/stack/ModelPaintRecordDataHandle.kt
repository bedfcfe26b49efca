/*
 * Keeps an in-memory map from a model work id to its ThemeRecordBean of canvas previews, and
 * mirrors it into KidsSpUtil storage under ModelPaintRecordMap, with each drawing's
 * ModelPaintRecordData stored separately under ModelPaintDetail suffixed by drawId. loadRecords
 * fills the map once from storage; the save, update, clear and delete methods then change one bean
 * and write the whole map back. Readers go through getThemeRecord, which hands out a copy with its
 * own list, so edits only land in the map when a method puts the bean back. hasRecordsState tells
 * observers whether any preview exists across all models.
 */
package com.ralbetec.jalnoren.color.core.dress.stack

import android.text.TextUtils
import com.jalnoren.color.utils.FileUtils
import com.jalnoren.color.utils.KidsGsonUtil
import com.jalnoren.color.utils.KidsUIUtil
import com.jalnoren.color.utils.rxbus.KidsRxBus
import com.jalnoren.color.utils.rxbus.event.ThemeSaveEvent
import com.jalnoren.color.utils.sp.KidsSpUtil
import com.jalnoren.color.utils.sp.clearExtraValue
import com.jalnoren.color.utils.thread.KidsThreadUtil
import com.google.gson.reflect.TypeToken
import com.ralbetec.jalnoren.color.core.bean.CanvasPreviewRecordBean
import com.ralbetec.jalnoren.color.core.bean.ThemeRecordBean
import com.ralbetec.jalnoren.color.core.dress.data.ModelPaintRecordData
import com.ralbetec.jalnoren.color.data.item.DrawCreationItem
import com.ralbetec.jalnoren.color.data.sp.SpKeyColor
import com.ralbetec.jalnoren.color.data.sp.getDefaultModelPaintRecord
import com.ralbetec.jalnoren.color.helper.ThemePathHelper
import com.ralbetec.jalnoren.color.util.pxToAutoInt
import com.ralbetec.jalnoren.color.util.ui.MainThemeListHelper
import kotlinx.coroutines.flow.MutableStateFlow
import java.lang.reflect.Type
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap

/**
 * 模型创作历史栈
 *
 */
class ModelPaintRecordDataHandle {
    /**
     * Guards loadRecords so stored data is merged into the map only on the first call.
     */
    private var loaded = false;
    /**
     * 所有记录的map
     * key:模型作品id，value:模型下所有作品
     */
    private val recordMap = ConcurrentHashMap<String, ThemeRecordBean>()
    internal val hasRecordsState = MutableStateFlow(false)

    private fun updateHasRecords() {
        // True when the preview lists of all models together hold at least one entry, not merely
        // when the map has keys.
        hasRecordsState.value = recordMap.values.sumOf { it.canvasPreviewList.size } > 0
    }

    fun loadRecords() {
        // Repeat calls return at once, so records saved since the first load are not overwritten
        // by stored data.
        if (loaded) return
        val type: Type = object : TypeToken<HashMap<String, ThemeRecordBean>>() {}.type
        val map: HashMap<String, ThemeRecordBean> = KidsSpUtil.getTypedByKey(SpKeyColor.ModelPaintRecordMap, type)
        // An empty stored map leaves hasRecordsState at its initial false.
        if (map.isNotEmpty()) {
            recordMap.putAll(map)
            updateHasRecords()
        }
        loaded = true
    }

    /**
     * 保存记录
     */
    fun saveRecord(paintRecordData: ModelPaintRecordData, previewPath: String, paintCreationPath: String) {
        val modelId = paintRecordData.modelId
        val modeDrawId = paintRecordData.modelDrawId
        // getThemeRecord returns a copy, so the list edited below only reaches recordMap through
        // the put after the branches.
        val themeRecordBean: ThemeRecordBean = getThemeRecord(modeDrawId)
        val list = themeRecordBean.canvasPreviewList.toMutableList()

        if (!list.isNullOrEmpty()) {
            // Used only when no entry with the same drawId exists; a matched entry keeps its own
            // extra map.
            var targetRecord: CanvasPreviewRecordBean = CanvasPreviewRecordBean(
                drawId = paintRecordData.drawId,
                previewPath = previewPath,
                lastUpdateTime = System.currentTimeMillis(),
                progress = paintRecordData.progress,
                paintCreationPath = paintCreationPath,
                extra = mutableMapOf("modelId" to modelId), // 确保modelId被存入扩展字段
            )

            var foundIndex: Int = -1

            // 查找是否存在相同 drawId 的记录
            for (i in list.indices) {
                // Only the first entry with this drawId is taken.
                if (TextUtils.equals(list[i].drawId, paintRecordData.drawId)) {
                    targetRecord = list[i]
                    foundIndex = i
                    break
                }
            }

            // 如果找到了旧的预览图，清理旧文件
            if (foundIndex != -1 && !TextUtils.isEmpty(targetRecord.previewPath)) {
                // The old preview file is deleted before the new path replaces it.
                FileUtils.deleteFileOrDirectoryByPath(targetRecord.previewPath)
            }

            // 更新记录，第四个字段置空
            targetRecord = targetRecord.copy(
                targetRecord.drawId,
                previewPath,
                System.currentTimeMillis(),
                null,
                progress = paintRecordData.progress,
                paintCreationPath = paintCreationPath
            )

            // 将更新后的记录放回列表
            if (foundIndex == -1) {
                // Example: saving C into [A, B] gives [C, A, B], while saving B keeps [A, B] with
                // B replaced at index 1.
                list.add(0, targetRecord) // 新记录添加到开头
            } else {
                list[foundIndex] = targetRecord // 覆盖旧记录
            }
        } else {
            val newRecord = CanvasPreviewRecordBean(
                drawId = paintRecordData.drawId,
                previewPath = previewPath,
                lastUpdateTime = System.currentTimeMillis(),
                progress = paintRecordData.progress,
                paintCreationPath = paintCreationPath,
                extra = mutableMapOf("modelId" to modelId), // 确保modelId被存入扩展字段
            )
            // When the list is empty, the new record becomes its only entry.
            list.add(newRecord)
        }

        recordMap[modeDrawId] = themeRecordBean.copy(canvasPreviewList = list)

        // The full drawing data is stored per drawId, apart from the preview map.
        KidsSpUtil.putWithSuffix(
            SpKeyColor.ModelPaintDetail,
            paintRecordData.drawId,
            paintRecordData
        )
        KidsSpUtil.put(SpKeyColor.ModelPaintRecordMap, HashMap(recordMap))
        KidsRxBus.post(ThemeSaveEvent(modeDrawId, true))
        // Runs after the map update, so observers see the newly added preview.
        updateHasRecords()
    }

    /**
     * 更新作品中创作信息
     */
    fun updateCreationInfo(modelDrawId: String, drawId: String, creationPath: String, paintCreationPath: String, w: Int, h: Int, category: Int) {
        // Every entry whose drawId matches is updated, and the map is written to storage once per
        // match.
        val themeRecordBean: ThemeRecordBean = getThemeRecord(modelDrawId)
        for (i in 0 until themeRecordBean.canvasPreviewList.size) {
            val info: CanvasPreviewRecordBean? = themeRecordBean.canvasPreviewList.getOrNull(i)
            if (info != null && info.drawId == drawId) {
                // Existing extra keys are kept; the size and category are stored as strings, which
                // getDrawCreationItems parses back.
                val extra = info.extra?.toMutableMap() ?: mutableMapOf()
                extra["creation_width"] = w.toString()
                extra["creation_height"] = h.toString()
                extra["creation_category"] = category.toString()
                val updatedInfo = info.copy(creationPath = creationPath, paintCreationPath = paintCreationPath, extra = extra)
                themeRecordBean.canvasPreviewList[i] = updatedInfo
                recordMap[modelDrawId] = themeRecordBean
                val json = KidsGsonUtil.toJson2(HashMap(recordMap))
                KidsSpUtil.put(SpKeyColor.ModelPaintRecordMap, json)
            }
        }
    }

    /**
     * 加载绘制记录
     *
     * @param drawId 绘制记录 id
     * @param modelId 模型的来源
     * @param modelDrawId 历史记录的id
     */
    fun loadModelPaintRecord(drawId: String, modelId: String, modelDrawId: String): ModelPaintRecordData {
        // Reads the per-drawing entry written by saveRecord or saveModelPaintRecord.
        val type: Type = object : TypeToken<ModelPaintRecordData>() {}.type
        val record: ModelPaintRecordData = KidsSpUtil.getTyped(SpKeyColor.ModelPaintDetail, drawId, type)
        // Finding the default value means nothing was stored, so a fresh record is built from the
        // three ids.
        if (record == getDefaultModelPaintRecord()) {
            return ModelPaintRecordData(drawId, modelId, modelDrawId)
        }
        return record
    }

    /**
     * 保存模型绘制记录[ModelPaintRecordData]
     */
    fun saveModelPaintRecord(drawBean: ModelPaintRecordData) {
        // The data is serialized to JSON here and stored under the same suffixed key that
        // loadModelPaintRecord reads.
        val json = KidsGsonUtil.toJson2(drawBean)
        KidsSpUtil.putWithSuffix(SpKeyColor.ModelPaintDetail, drawBean.drawId, json)
    }

    /**
     * 更新预览图
     */
    fun updatePreviewPath(modelDrawId: String, drawId: String, previewPath: String, photoFramePath: String?) {
        val themeRecordBean: ThemeRecordBean = getThemeRecord(modelDrawId)
        var i = 0
        val size = themeRecordBean.canvasPreviewList.size
        // Stops at the first entry with this drawId; if none matches, nothing is posted or stored.
        while (i < size) {
            val elementAtOrNull: CanvasPreviewRecordBean? = themeRecordBean.canvasPreviewList.getOrNull(i)
            if (elementAtOrNull == null || elementAtOrNull.drawId != drawId) {
                i++
                continue
            }

            // 预览图路径写入第四、第五个字段
            val updatedRecord = elementAtOrNull.copy(
                elementAtOrNull.drawId,
                elementAtOrNull.previewPath,
                elementAtOrNull.lastUpdateTime,
                previewPath,
                photoFramePath
            )
            themeRecordBean.canvasPreviewList[i] = updatedRecord

            // 保存更新后的记录
            KidsRxBus.post(ThemeSaveEvent(modelDrawId, true))

            recordMap[modelDrawId] = themeRecordBean
            val json = KidsGsonUtil.toJson2(HashMap(recordMap))
            KidsSpUtil.put(SpKeyColor.ModelPaintRecordMap, json)
            return
        }
    }

    /**
     * 查找预览图信息
     */
    fun findCanvasPreview(uniqueId: String, drawId: String): CanvasPreviewRecordBean? {
        val themeRecordBean: ThemeRecordBean = getThemeRecord(uniqueId)
        return themeRecordBean.canvasPreviewList.firstOrNull {
            it.drawId == drawId
        }
    }

    /**
     * 获取作品列表
     */
    fun getThemeRecord(uniqueId: String): ThemeRecordBean {
        // The preview list is copied so callers can set items by index without changing the stored
        // bean; an unknown id yields an empty bean with that id.
        return recordMap[uniqueId]?.let {
            it.copy(canvasPreviewList = ArrayList(it.canvasPreviewList))
        } ?: ThemeRecordBean(
            themId = uniqueId,
            canvasPreviewList = ArrayList()
        )
    }

    val hasRecordsStateFlow: MutableStateFlow<Boolean> = hasRecordsState

    fun getDrawCreationItems(): List<DrawCreationItem> {
        val result = mutableListOf<DrawCreationItem>()
        val gridSpanCount = MainThemeListHelper.getGridSpanCount()
        // Fallback width for one grid column when a record has no stored creation size.
        val spanWidth = (KidsUIUtil.getScreenWidth() - 20.pxToAutoInt()) / gridSpanCount - 28.pxToAutoInt() // 估算的默认尺寸
        // Only previews with a non-empty creationPath become items; the map key goes in as the
        // item's id, and the modelId saved in extra is passed separately.
        recordMap.forEach { (modelId, record) ->
            record.canvasPreviewList.forEach { preview ->
                val creationPath = preview.creationPath
                if (!creationPath.isNullOrEmpty()) {
                    // 从 extra 获取真实尺寸，如果没有则使用默认尺寸
                    val extra = preview.extra ?: emptyMap()
                    val width = extra["creation_width"]?.toIntOrNull() ?: spanWidth
                    val height = extra["creation_height"]?.toIntOrNull() ?: spanWidth

                    // Every item gets the column width, and its height keeps the stored aspect
                    // ratio: for a 600×800 creation and a spanWidth of 300, ratio is 0.75 and
                    // height is 400.
                    val ratio = width.toFloat() / height
                    result.add(
                        DrawCreationItem(
                            8, modelId, preview.drawId,
                            preview.creationPath,
                            spanWidth, (spanWidth / ratio).toInt(),
                            preview.lastUpdateTime, isModelPaint = true,
                            modelId = preview.extra?.get("modelId")
                        )
                    )
                }
            }
        }
        return result
    }

    fun deleteRecord(modelDrawId: String, selectRecordBean: CanvasPreviewRecordBean, isLastRecord: Boolean): Boolean {
        // Removes the per-drawing detail before the preview entry itself is removed.
        SpKeyColor.ModelPaintDetail.clearExtraValue(selectRecordBean.drawId)
        // 从内存中删除
        val themeRecordBean: ThemeRecordBean? = recordMap.get(modelDrawId)
        themeRecordBean?.deleteRecord(selectRecordBean.drawId)
        // 保存到存储中
        KidsSpUtil.put(SpKeyColor.ModelPaintRecordMap, HashMap(recordMap))
        updateHasRecords()
        KidsRxBus.post(ThemeSaveEvent(modelDrawId, isLastRecord))
        // Files are removed on a pool thread after memory and storage have already been updated.
        KidsThreadUtil.executeOnKidsPool({
            deleteRecordFiles(selectRecordBean, modelDrawId)
        }, "DeleteDrawRecord")
        // True when the model has no bean or its preview list is now empty.
        return themeRecordBean?.canvasPreviewList?.isEmpty() != false
    }

    /**
     * 清空作品的创作路径，返回清空前的路径
     */
    fun clearPreviewPath(modelDrawId: String, drawId: String): String? {
        // Only the first match is changed; entries after it are not read.
        val themeRecordBean: ThemeRecordBean = getThemeRecord(modelDrawId)
        var i = 0
        val size = themeRecordBean.canvasPreviewList.size
        while (i < size) {
            val elementAtOrNull = themeRecordBean.canvasPreviewList[i]
            if (elementAtOrNull.drawId == drawId) {
                val updatedRecord = elementAtOrNull.copy(
                    creationPath = null
                )
                themeRecordBean.canvasPreviewList[i] = updatedRecord
                recordMap[modelDrawId] = themeRecordBean
                val json = KidsGsonUtil.toJson2(HashMap(recordMap))
                KidsSpUtil.put(SpKeyColor.ModelPaintRecordMap, json)
                // elementAtOrNull is the entry before copy, so this returns the creationPath as it
                // was before it was cleared.
                return elementAtOrNull.creationPath
            }
            i++
        }
        return null
    }

    private fun deleteRecordFiles(selectRecordBean: CanvasPreviewRecordBean, modelDrawId: String) {
        // 从文件中删除
        FileUtils.deleteFileOrDirectoryByPath(selectRecordBean.previewPath)
        // Removes both the preview file and the drawing's DIY path that ThemePathHelper derives
        // from the two ids.
        FileUtils.deleteFileOrDirectoryByPath(ThemePathHelper.getThemeDiyPath(modelDrawId, selectRecordBean.drawId))
    }
}
