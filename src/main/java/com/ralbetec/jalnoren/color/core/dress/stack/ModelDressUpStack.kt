/*
 * Keeps the model dress-up editing state: an append-only list of component records that backs the
 * undo flag, the current record for the loaded model, and the last snapshot id. setModelRes must
 * run first, because both save paths need the model resource and stop without it. Both save paths
 * hash the ordered component ids, copy model assets and component resources into a target
 * directory, and write record.json through saveRecord. saveSnapshot writes one shared draft
 * directory that findSavedRecordDir and loadRecord later read back, while saveDressUpRecord writes
 * a separate directory named by the hash.
 */
package com.ralbetec.jalnoren.color.core.dress.stack

import com.jalnoren.color.utils.AssetsUtil
import com.jalnoren.color.utils.FileUtils
import com.jalnoren.color.utils.KidsGsonUtil
import com.jalnoren.color.utils.KidsPathHelper
import com.jalnoren.color.utils.MD5
import com.jalnoren.color.utils.log.KidsLogTag
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.service.coloring.api.graft.coloring.GraftColoringPao
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.jalnoren.color.core.dress.bean.ComponentResBean
import com.ralbetec.jalnoren.color.core.dress.bean.ModelResBean
import com.ralbetec.jalnoren.color.core.dress.data.ComponentData
import com.ralbetec.jalnoren.color.core.dress.data.ModelCompRecordData
import com.ralbetec.jalnoren.color.core.dress.data.ModelRecordData
import com.ralbetec.jalnoren.color.core.manager.DrawRecordManager
import com.ralbetec.jalnoren.color.helper.ThemePathHelper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import java.io.File
import java.util.Stack
import java.util.TreeMap

/**
 * Holds mutable state with no locking. loadRecord writes it on the dispatcher the caller passes
 * in.
 */
class ModelDressUpStack {
    private var modelRes: ModelResBean? = null
    private val compRecords = ArrayList<ModelCompRecordData>()
    private val undoStack = Stack<ModelCompRecordData>()
    /**
     * Begins as a default record. setModelRes replaces it, and saveSnapshot and loadRecord later
     * replace it again, so its modelDrawId is the id of the last snapshot or load.
     */
    private var currentRecord: ModelRecordData = ModelRecordData()


    fun clearAll() {
        compRecords.clear()
        undoStack.clear()
        // After clearing, this always sets the flag to false.
        canUndo.value = compRecords.isNotEmpty()
    }

    /**
     * 追加一条组件记录；与最后一条相同则不追加。
     */
    fun addRecord(record: ModelCompRecordData): Boolean {
        // This compares only against the newest record. Appending A, B, A keeps all three entries,
        // and only an immediate repeat of A is dropped.
        if (compRecords.lastOrNull() == record) {
            return false
        }
        compRecords.add(record)
        // Any successful append empties undoStack and leaves canUndo true.
        undoStack.clear()
        canUndo.value = compRecords.isNotEmpty()
        return true
    }

    /**
     * 从最新往前遍历，每个 compId 只保留最新的一条记录。
     */
    fun getDistinctRecords(): List<ModelCompRecordData> {
        if (compRecords.isEmpty()) {
            return emptyList()
        }
        // Null compIds count as one id, so only the newest record with a null id is kept.
        val seenIds = HashSet<Any?>()
        val result = ArrayList<ModelCompRecordData>()
        // The result runs newest first. For compIds [1, 2, 1], it returns the record at index 2
        // (id 1) and then the record at index 1 (id 2).
        for (i in compRecords.size - 1 downTo 0) {
            val record = compRecords[i]
            if (!seenIds.contains(record.compId)) {
                result.add(record)
                seenIds.add(record.compId)
            }
        }
        return result
    }

    /**
     * Tracks whether compRecords is non-empty. Only clearAll, addRecord and loadRecord update it;
     * the save methods leave it unchanged.
     */
    internal val canUndo = MutableStateFlow(false)
    fun getCanUndo() = canUndo

    // ==================== 换装保存 ====================

    private var lastSnapshotId: String? = null

    /**
     * 静默持久化当前换装到快照目录。
     * 和 saveDressUpRecord 不同，这里是临时草稿。
     */
    fun saveSnapshot(componentMap: TreeMap<Int, ComponentResBean>) {
        // Without a model resource the snapshot is skipped silently, whereas saveDressUpRecord
        // throws in the same case.
        val modelResData = modelRes ?: return
        val (uniqueId, componentIds) = buildUniqueId(componentMap)
        // This also matches the id from a loaded record, so reopening a draft and saving it
        // unchanged writes nothing.
        if (uniqueId == lastSnapshotId || uniqueId == currentRecord.modelDrawId) {
            KidsLogUtil.log(KidsLogTag.Model, "快照相同，不保存快照")
            return
        }
        KidsLogUtil.log(KidsLogTag.Model, "快照保存，uniqueId = %s, componentIds = %s", uniqueId, componentIds)
        // The id is stored before any disk work. If a later step throws, the next call with the
        // same components is still skipped.
        lastSnapshotId = uniqueId

        val record = currentRecord.copy(modelDrawId = uniqueId, componentIds = componentIds)
        // currentRecord changes here and is then replaced with saveRecord's result, which adds the
        // localized records.
        currentRecord = record

        val dst = File(ThemePathHelper.getModelDiySnapshotPath())
        if (!dst.exists()) {
            dst.mkdirs()
        }
        // 快照目录下已有的子目录
        val existingSnapshotIds = dst.listFiles()
            ?.filter { it.isDirectory }
            ?.map { it.name }
            ?.toSet() ?: emptySet()
        // 删除已有的子目录，保留资源位于快照目录且仍在使用的组件目录
        val removeSnapshotIds = existingSnapshotIds - componentMap.values
            .filter { it.resourceDir.contains(dst.absolutePath) }
            .map { it.compId }
            .toSet()
        // This clears every old subdirectory, including "components", except those of components
        // still in use whose resources already live here. record.json is a file, so it is not
        // removed here; saveRecord overwrites it.
        removeSnapshotIds.takeIf { it.isNotEmpty() }?.forEach {
            // The deletion runs before saveRecord copies files in, so the "components" folder and
            // each removed component folder are rebuilt from their sources.
            FileUtils.deleteFileOrDirectory(File(dst, it))
        }
        // 在快照目录复制 assets 和组件素材、写 record.json
        currentRecord = saveRecord(componentMap, record, modelResData, dst)
    }

    /**
     * 检查快照目录是否存在草稿记录。
     * 返回快照目录路径，不存在则返回 null。
     */
    fun findSavedRecordDir(): String? {
        val snapshotDir = File(ThemePathHelper.getModelDiySnapshotPath())
        // A snapshot directory without record.json counts as no draft.
        if (!snapshotDir.exists() || !File(snapshotDir, "record.json").exists()) return null
        return snapshotDir.absolutePath
    }

    /**
     * 在 IO 线程读取 recordDir 下的 record.json，再切到 glThreadDispatcher 恢复当前记录和组件记录列表。
     */
    suspend fun loadRecord(recordDir: String, glThreadDispatcher: CoroutineDispatcher) =
        withContext(Dispatchers.IO) {
            // readText throws if record.json is missing. Empty or unparsable JSON ends in
            // IllegalArgumentException.
            val json = File(recordDir, "record.json").readText()

            val dressUpRecordData = if (json.isNotEmpty()) {
                KidsGsonUtil.fromJsonSafe<ModelRecordData>(
                    json,
                    object : com.google.gson.reflect.TypeToken<ModelRecordData>() {}.type,
                )
            } else {
                null
            } ?: throw IllegalArgumentException("数据错误")
            // State changes happen on the passed dispatcher, while file reading stays on IO.
            withContext(glThreadDispatcher) {
                currentRecord = dressUpRecordData
                // 只恢复文件仍存在的记录
                currentRecord.records.forEach { record ->
                    if (ThemePathHelper.hasRequiredFiles(record.savePath)) {
                        /**
                         * Records are appended to whatever compRecords already holds, in saved
                         * order. Each one is kept only if hasRequiredFiles accepts its savePath.
                         */
                        compRecords.add(record)
                    }
                }
                canUndo.value = compRecords.isNotEmpty()
            }
        }

    fun setModelRes(model: ModelResBean) {
        modelRes = model
        // This resets currentRecord from the bean. compRecords and lastSnapshotId keep their
        // values.
        currentRecord = ModelRecordData.fromResBean(model)
    }

    fun savePreview(record: ModelRecordData, previewPath: String) {
        DrawRecordManager.instance.saveModelDressUpRecord(record, previewPath)
    }

    fun saveDressUpRecord(componentMap: TreeMap<Int, ComponentResBean>): ModelRecordData {
        val modelResData = modelRes ?: throw IllegalArgumentException("数据错误")

        val (uniqueId, componentIds) = buildUniqueId(componentMap)
        // Unlike saveSnapshot, this has no equality check and does not update currentRecord or
        // lastSnapshotId.
        val record = currentRecord.copy(modelDrawId = uniqueId, componentIds = componentIds)

        KidsLogUtil.log(KidsLogTag.Model, "换装保存，uniqueId = %s, componentIds = %s", uniqueId, componentIds)
        // The same component set always maps to the same directory, so saving it twice writes into
        // one folder.
        val dst = File(ThemePathHelper.getModelDiyRecordsPath(uniqueId))
        if (!dst.exists()) {
            dst.mkdirs()
        }
        return saveRecord(componentMap, record, modelResData, dst)
    }

    /**
     * 清除 record 目录
     */
    fun clearRecordDir() {
        val dst = File(ThemePathHelper.getModelDiySnapshotPath())
        if (!dst.exists()) {
            dst.mkdirs()
        }
        // This deletes the whole snapshot directory, so findSavedRecordDir returns null until the
        // next saveSnapshot.
        FileUtils.deleteFileOrDirectory(dst)
    }

    // ==================== 私有方法 ====================

    /**
     * 构建本次换装的唯一 ID：用 compId 拼接后 MD5。相同 compId 序列 → 相同 modelDrawId。
     */
    private fun buildUniqueId(componentMap: TreeMap<Int, ComponentResBean>): Pair<String, String> {
        // TreeMap iterates in key order, so the same entries always give the same string whatever
        // order they were put in. For example, in a LayerTreeMap (levels descending) level 20→compId
        // 3 and level 10→compId 7 give ":3:7". An empty map gives an empty string.
        val componentIds = componentMap.entries.fold("") { acc, entry ->
            "$acc:${entry.value.compId}"
        }
        // The method returns both the hash and the raw id string; callers store the string as
        // componentIds.
        val uniqueId = MD5.md5Default(componentIds)
        return uniqueId to componentIds
    }

    // ==================== 公共保存流程 ====================

    /**
     * 复制模型素材和组件资源到 dst，生成保存记录并写入 record.json。
     */
    private fun saveRecord(
        componentMap: TreeMap<Int, ComponentResBean>,
        template: ModelRecordData,
        modelResData: ModelResBean,
        dst: File,
    ): ModelRecordData {
        // Model assets are copied before components so that record.json is written only after
        // every copy has been attempted.
        copyModelAssets(modelResData, dst)
        val records = localizeComponents(componentMap, modelResData, dst)
        val result = template.copy(
            recordStackSize = compRecords.size,
            modelComponents = modelResData.data.components,
            records = records,
        )
        File(dst.absolutePath, "record.json").writeText(com.jalnoren.color.utils.KidsGsonUtil.toJson2(result))
        return result
    }

    // ==================== 换装资源复制 ====================

    /**
     * 复制换装组件素材资源到本地目录，返回资源路径改为本地路径后的记录列表（模型自带的组件不计入）
     */
    private fun localizeComponents(
        componentMap: TreeMap<Int, ComponentResBean>,
        modelResData: ModelResBean,
        dst: File,
    ): List<ModelCompRecordData> {
        KidsLogUtil.log(KidsLogTag.Model, "")
        val records = mutableListOf<ModelCompRecordData>()
        // The branch order matters. A model-owned path is checked first and left out of the
        // result, then paths already under dst, then asset URLs, then everything else as a file
        // path.
        componentMap.forEach { (_, compData) ->
            if (compData.resourceDir.contains(modelResData.modelResDir)) {
                // 说明是模型自带的组件，不需要复制
            } else if (compData.resourceDir.contains(dst.absolutePath)) {
                // 说明是本地目录，不需要复制
                records.add(compData.toRecord())
            } else if (KidsPathHelper.isAssetUrl(compData.resourceDir)) {
                // 说明是 asset 资源，复制到本地目录
                val compDst = dst.absolutePath + File.separator + compData.compId
                val ok = AssetsUtil.copyAssetsDir(
                    BBModuleManager.getContext(),
                    KidsPathHelper.fromAssetUrl(compData.resourceDir),
                    compDst,
                )
                if (ok) {
                    records.add(
                        compData.copy(
                            resourceDir = compDst,
                        ).toRecord(),
                    )
                } else {
                    // On a failed copy the record keeps the original resourceDir, so it still
                    // refers to the asset.
                    records.add(compData.toRecord())
                }
            } else {
                // 说明是外部资源，复制到本地目录
                val compDst = dst.absolutePath + File.separator + compData.compId
                val ok = FileUtils.copyByPath(compData.resourceDir, compDst)
                if (ok) {
                    records.add(
                        compData.copy(
                            resourceDir = compDst,
                        ).toRecord(),
                    )
                } else {
                    // As with assets, a failed copy falls back to the original external path.
                    records.add(compData.toRecord())
                }
            }
        }
        return records
    }

    /**
     * 复制模型自带的组件素材到 dst/components
     */
    private fun copyModelAssets(modelResData: ModelResBean, dst: File) {
        val modelResDir = modelResData.modelResDir
        val rootDir = File(dst, "components")
        // Each model component goes to dst/components/<id>, and copy results are ignored.
        for (component in modelResData.data.components) {
            val compId = component.id
            val boxSrc = modelResDir + "/" + component.id
            val compDst = rootDir.absolutePath + File.separator + compId

            // The source is copied by file path when isOtherApp() is true; otherwise it is
            // converted from an asset URL and copied from assets.
            if (GraftColoringPao.isOtherApp() && boxSrc.contains("/")) {
                com.jalnoren.color.utils.FileUtils.copyByPath(boxSrc, compDst)
            } else {
                val boxSrcAsset = KidsPathHelper.fromAssetUrl(boxSrc)
                com.jalnoren.color.utils.AssetsUtil.copyAssetsDir(
                    com.ralbetec.android.base.BBModuleManager.getContext(),
                    boxSrcAsset,
                    compDst,
                )
            }
        }
    }
}
