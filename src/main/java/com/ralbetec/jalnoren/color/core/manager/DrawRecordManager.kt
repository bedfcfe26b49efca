/*
 * Keeps per-theme drawing progress records in a concurrent in-memory map keyed by theme id and
 * writes that map back to key-value storage as a snapshot. Records for model paints, dress-up and
 * paint stickers are handed off to three separate handle objects. initThemeDrawRecords must run
 * before lookups return stored data: it fills the map from storage once and asks the model-paint
 * handle to load its records. Save, update and reset methods change the CanvasPreviewRecordBean
 * lists inside the cached ThemeRecordBean objects, then write a copy of the whole map back, and
 * several post a ThemeSaveEvent so listeners can refresh. File deletions run on a background pool
 * after the records are removed.
 */
package com.ralbetec.jalnoren.color.core.manager

import android.text.TextUtils
import com.jalnoren.color.utils.FileUtils
import com.jalnoren.color.utils.KidsGsonUtil
import com.jalnoren.color.utils.KidsUIUtil
import com.jalnoren.color.utils.log.KidsLogTag
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.color.utils.rxbus.KidsRxBus
import com.jalnoren.color.utils.rxbus.event.ThemeSaveEvent
import com.jalnoren.color.utils.sp.KidsSpUtil
import com.jalnoren.color.utils.sp.clearExtraValue
import com.jalnoren.color.utils.sp.getSupervisorContext
import com.jalnoren.color.utils.thread.KidsThreadUtil
import com.google.gson.reflect.TypeToken
import com.ralbetec.jalnoren.color.core.bean.CanvasPreviewRecordBean
import com.ralbetec.jalnoren.color.core.bean.CanvasRecordBean
import com.ralbetec.jalnoren.color.core.bean.ThemeRecordBean
import com.ralbetec.jalnoren.color.core.dress.data.ModelDressUpRecord
import com.ralbetec.jalnoren.color.core.dress.data.ModelPaintRecordData
import com.ralbetec.jalnoren.color.core.dress.data.ModelRecordData
import com.ralbetec.jalnoren.color.core.dress.stack.ModelDressUpRecordDataHandle
import com.ralbetec.jalnoren.color.core.dress.stack.ModelPaintRecordDataHandle
import com.ralbetec.jalnoren.color.core.manager.handle.PaintStickerRecordDataHandle
import com.ralbetec.jalnoren.color.data.item.DrawCreationItem
import com.ralbetec.jalnoren.color.data.sp.SpKeyColor
import com.ralbetec.jalnoren.color.data.sp.getDefaultCanvasRecord
import com.ralbetec.jalnoren.color.helper.ThemeDataHelper
import com.ralbetec.jalnoren.color.helper.ThemePathHelper
import com.ralbetec.jalnoren.color.util.BitmapUtil
import com.ralbetec.jalnoren.color.util.pxToAutoInt
import com.ralbetec.jalnoren.color.util.ui.MainThemeListHelper
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * DrawRecordManager通过单例实例提供绘图记录的相关操作。
 * 它提供了保存、查询和删除绘图记录的功能，以及管理绘图记录的缓存。
 */
class DrawRecordManager {

    /**
     * Lazy singleton. The getter is renamed for the JVM because a property named instance would
     * otherwise compile to getInstance(), which clashes with the explicit static getInstance
     * below.
     */
    companion object {
        @get:JvmName("instanceValue")
        val instance: DrawRecordManager by lazy { DrawRecordManager() }

        /**
         * Static accessor so Java callers can write DrawRecordManager.getInstance().
         */
        @JvmStatic
        fun getInstance(): DrawRecordManager = instance

        /**
         * 删除预览文件和相关目录路径
         */
        private fun deletePreviewFiles(selectRecordBean: CanvasPreviewRecordBean, themId: String) {
            // Removes the preview image and empties the per-drawing DIY directory under the theme.
            // It is called from the background pool after the record itself is gone.
            FileUtils.deleteFileOrDirectoryByPath(selectRecordBean.previewPath)
            FileUtils.clearDirectoryByPath(ThemePathHelper.getThemeDiyPath(themId, selectRecordBean.drawId))
        }
    }

    /**
     * Set only after initThemeDrawRecords finishes, so later calls skip reloading storage. It is a
     * plain field with no locking.
     */
    private var isInit = false

    /**
     * Maps theme id to ThemeRecordBean. The beans are changed in place, and the whole map is
     * copied into a HashMap each time it is saved under ThemeRecordMap.
     */
    private val imageRecordCacheMap by lazy {
        ConcurrentHashMap<String, ThemeRecordBean>()
    }

    /**
     * Dress-up records for models. They are used when saving and when a deleted model record's
     * files are removed.
     */
    private val dressUpRecordHandle = ModelDressUpRecordDataHandle()
    private val paintRecordHandle = ModelPaintRecordDataHandle()
    private val paintStickerRecordHandle: PaintStickerRecordDataHandle = PaintStickerRecordDataHandle()


    /**
     * The paint-sticker handle answers this lookup, not the theme map in this class.
     */
    fun getThemeRecordByPaintId(paintId: String): ThemeRecordBean? {
        return paintStickerRecordHandle.getThemeRecord(paintId)
    }

    /**
     * 获取贴纸画的全部专题记录
     */
    fun getPaintStickerRecords(): List<ThemeRecordBean> {
        return paintStickerRecordHandle.getAllThemeRecords()
    }

    /**
     * 获取带预览的贴纸画专题记录
     */
    fun getPaintStickerRecordList(): List<ThemeRecordBean> {
        return paintStickerRecordHandle.getThemeRecordsWithPreviews()
    }

    /***
     * 统计所有专题的预览数量
     */
    fun countCanvasPreviews(): Int {
        // Counts previews across every cached theme; for example, two themes with 3 and 2 previews
        // give 5. Themes not yet loaded into the map are not counted.
        return imageRecordCacheMap.values.flatMap { it.canvasPreviewList }.size
    }


    /**
     * 保存绘图记录
     */
    fun saveCanvasRecord(
        themeId: String, drawBean: CanvasRecordBean, previewPath: String, creationPath: String
    ) {
        // The returned record may be a new one that is not stored yet. It enters the map at the
        // assignment after the branches.
        val themeDrawRecord = getOrCreateThemeRecord(themeId)
        if (themeDrawRecord.canvasPreviewList.isNotEmpty()) {
            // Default candidate for a drawing not yet in the list. It is replaced by the existing
            // entry when the drawId matches.
            var newPreviewRecord =
                CanvasPreviewRecordBean(
                    drawBean.drawId,
                    previewPath,
                    System.currentTimeMillis(),
                    progress = drawBean.progress,
                )
            var index = -1
            for (i in themeDrawRecord.canvasPreviewList.indices) {
                // TextUtils.equals treats two nulls as equal and compares other values by content.
                if (TextUtils.equals(themeDrawRecord.canvasPreviewList[i].drawId, drawBean.drawId)) {
                    index = i
                    newPreviewRecord = themeDrawRecord.canvasPreviewList[i]
                    break
                }
            }
            // The old preview file is deleted before the new path is stored, so this path keeps at
            // most one preview file per drawing on disk.
            if (index != -1 && !TextUtils.isEmpty(newPreviewRecord.previewPath)) {
                val file = File(newPreviewRecord.previewPath)
                if (file.exists()) {
                    file.delete()
                }
            }
            // copy keeps every other field of a matched entry, such as creationPath and extra. The
            // sticker preview is cleared because it was made from the older drawing.
            val updatedPreviewRecord = newPreviewRecord.copy(
                previewPath = previewPath,
                lastUpdateTime = System.currentTimeMillis(),
                stickerPreviewPath = null,
                progress = drawBean.progress,
                paintCreationPath = creationPath
            )

            // New drawings go to index 0, so the list stays ordered newest first. Existing
            // drawings keep their position.
            if (index == -1) {
                themeDrawRecord.canvasPreviewList.add(0, updatedPreviewRecord)
            } else {
                themeDrawRecord.canvasPreviewList[index] = updatedPreviewRecord
            }

        } else {
            // First drawing in this theme, so no lookup or file deletion is needed.
            themeDrawRecord.canvasPreviewList.add(
                CanvasPreviewRecordBean(
                    drawBean.drawId,
                    previewPath,
                    System.currentTimeMillis(),
                    progress = drawBean.progress,
                    paintCreationPath = creationPath
                )
            )
        }

        // Needed when getOrCreateThemeRecord returned a new record; otherwise that record would
        // never be stored.
        imageRecordCacheMap[themeId] = themeDrawRecord

        // The full drawing detail is stored under a per-drawId suffix, separate from the theme
        // map, which holds only preview entries.
        KidsSpUtil.putWithSuffix(SpKeyColor.CanvasDrawDetail, drawBean.drawId, drawBean)
        KidsSpUtil.put(SpKeyColor.ThemeRecordMap, HashMap(imageRecordCacheMap))

        // Posted after both writes, so listeners that read storage see the new state.
        KidsRxBus.post(ThemeSaveEvent(themeId, true))
    }

    /**
     * 保存带贴纸的预览路径和相框路径
     */
    suspend fun handleSaveSticker(
        themeId: String,
        drawId: String,
        previewPath: String,
        photoFramePath: String?,
        isModelPaint: Boolean
    ) {
        // Model paints keep their records in the model-paint handle; only other drawings live in
        // the theme map.
        if (isModelPaint) {
            paintRecordHandle.updatePreviewPath(themeId, drawId, previewPath, photoFramePath)
        } else {
            val themeRecord = getOrCreateThemeRecord(themeId)
            // Only the first entry with a matching drawId is updated, because the method returns
            // right after saving. If nothing matches, nothing is written and no event is posted.
            themeRecord.canvasPreviewList.forEachIndexed { index, item ->
                if (item.drawId == drawId) {
                    val updatedPreview = item.copy(
                        stickerPreviewPath = previewPath,
                        photoFramePath = photoFramePath
                    )
                    themeRecord.canvasPreviewList[index] = updatedPreview
                    // The event is posted before the map is written back to storage.
                    KidsRxBus.post(ThemeSaveEvent(themeId, true))
                    val newMap = HashMap(this.imageRecordCacheMap)
                    val json = KidsGsonUtil.toJson2(newMap)
                    // Only the storage write runs in the supervisor context; the JSON is built on
                    // the caller's context.
                    withContext(getSupervisorContext()){
                        KidsSpUtil.put(SpKeyColor.ThemeRecordMap, json)
                    }
                    return
                }
            }
        }
    }

    fun initThemeDrawRecords() {
        if (isInit) return
        // The TypeToken keeps the generic map type at runtime so Gson can rebuild the
        // ThemeRecordBean values.
        val type = object : TypeToken<HashMap<String, ThemeRecordBean>>() {}.type
        val list = KidsSpUtil.get<HashMap<String, ThemeRecordBean>>(SpKeyColor.ThemeRecordMap, type)
        if (list.isNotEmpty()) {
            // putAll merges into whatever is already cached, so a stored entry overwrites any
            // entry with the same theme id that was cached before init.
            imageRecordCacheMap.putAll(list)
        }
        // The model-paint records load on the same single pass, guarded by isInit.
        paintRecordHandle.loadRecords()
        isInit = true
    }

    /***
     * 获取当前draw的DrawBean
     */
    suspend fun loadAndCreateDrawDetailWithDrawId(drawId: String): CanvasRecordBean {
        var drawBean: CanvasRecordBean? = null
        try {
            // Reads storage on the supervisor context. An OutOfMemoryError while decoding is
            // caught below.
            drawBean = withContext(getSupervisorContext()){
                KidsSpUtil.getTyped<CanvasRecordBean>(
                    SpKeyColor.CanvasDrawDetail, drawId, object : TypeToken<CanvasRecordBean>() {}.type
                )
            }
        } catch (e: OutOfMemoryError) {
            // On out-of-memory, the stored detail for this drawId is cleared so the next call
            // starts fresh instead of failing again. drawBean stays null here.
            System.gc()
            SpKeyColor.CanvasDrawDetail.clearExtraValue(drawId)
        }

        // A missing entry and one equal to the default canvas record are both replaced by a new
        // record holding only drawId and the current time, so callers always get a non-null bean.
        if (drawBean == null || drawBean == getDefaultCanvasRecord()) {
            drawBean = CanvasRecordBean(
                drawId,
                createTime = System.currentTimeMillis()
            )
        }
        return drawBean
    }

    /**
     * 获取镶嵌记录
     */
    fun getModelPaintRecordData(drawId: String, modelId: String, modelDrawId: String): ModelPaintRecordData {
        return paintRecordHandle.loadModelPaintRecord(drawId, modelId, modelDrawId)
    }

    /**
     * 获取或者新建专题画布记录容器
     * @param themeId
     * @return themeDrawRecord
     */
    fun getOrCreateThemeRecord(themeId: String): ThemeRecordBean {
        // A missing theme gets a new empty ThemeRecordBean that is not added to the map. Changes
        // to it are lost unless the caller stores it, as saveCanvasRecord does.
        val themeDrawRecord = imageRecordCacheMap[themeId]
        if (themeDrawRecord == null) {
            return ThemeRecordBean(themeId, arrayListOf())
        }
        return themeDrawRecord
    }

    /*** 保存DrawBean */
    suspend fun onlySaveDrawDetail(drawBean: CanvasRecordBean) {
        var json:String?=null
        try {
           // Serializing a large drawing can run out of memory. In that case json stays null and
           // nothing is written.
           json = KidsGsonUtil.toJson2(drawBean)
        }catch (oomError:OutOfMemoryError){
            System.gc()
        }
        if (json == null){
            return
        }
        withContext(getSupervisorContext()){
            KidsSpUtil.putWithSuffix(SpKeyColor.CanvasDrawDetail, drawBean.drawId, json)
        }
    }

    fun saveModelPaintRecord(drawBean: ModelPaintRecordData){
        paintRecordHandle.saveModelPaintRecord(drawBean)
    }

    /***
     * 直接覆盖DrawBean的保存方式
     */
    suspend fun saveStickerRecord(drawBean: CanvasRecordBean) {
        // Overwrites the stored record through the sticker handle, with no merge done here.
        paintStickerRecordHandle.onlySaveRecord(drawBean)
    }

    fun updateCreationInfo(
        themeId: String, drawId: String, creationPath: String, paintCreationPath: String, creationWidth: Int, creationHeight: Int, category: Int,
        isModelPaint: Boolean
    ) {
        if (isModelPaint) {
            // Model paints delegate the same creation data to the model-paint handle.
            paintRecordHandle.updateCreationInfo(themeId, drawId, creationPath, paintCreationPath, creationWidth, creationHeight, category)
        } else {

            val themeDrawRecord = getOrCreateThemeRecord(themeId)
            // Every entry with the matching drawId is updated, and the map is saved after each
            // match. With no match, nothing is written.
            themeDrawRecord.canvasPreviewList.forEachIndexed { index, drawPreviewBean ->
                if (drawPreviewBean.drawId == drawId) {
                    // The three creation_* keys are read back by getDrawCreationItem and
                    // getCreationItemList to size grid items. Other keys in extra are kept.
                    val extra = drawPreviewBean.extra.orEmpty().toMutableMap()
                    extra["creation_width"] = creationWidth.toString()
                    extra["creation_height"] = creationHeight.toString()
                    extra["creation_category"] = category.toString()

                    val newDrawPreviewBean = drawPreviewBean.copy(
                        paintCreationPath = paintCreationPath,
                        creationPath = creationPath,
                        extra = extra
                    )
                    themeDrawRecord.canvasPreviewList[index] = newDrawPreviewBean

                    val newMap = HashMap(this.imageRecordCacheMap)
                    val json = KidsGsonUtil.toJson2(newMap)
                    // Synchronous write on the caller's thread, unlike the suspend methods that
                    // switch context first.
                    KidsSpUtil.put(SpKeyColor.ThemeRecordMap, json)
                }
            }

        }

    }


    /**
     * 保存镶嵌记录
     *
     * @param detail
     */
    fun saveModelDressUpRecord(detail: ModelRecordData, previewPath: String) {
        dressUpRecordHandle.saveModelDressUpRecord(detail, previewPath)
    }

    /**
     * 保存镶嵌贴纸的记录
     * @param paintRecordData
     */
    fun saveModelPaintRecordPreview(paintRecordData: ModelPaintRecordData, previewPath: String, paintCreationPath: String) {
        paintRecordHandle.saveRecord(paintRecordData, previewPath, paintCreationPath)
    }

    fun savePaintStickerRecord(paintId: String, drawBean: CanvasRecordBean, previewPath: String, creationPath: String?) {
        paintStickerRecordHandle.saveRecord(paintId, drawBean, previewPath, creationPath)
    }

    /**
     * Serialises appendPushThemeId so two concurrent calls cannot both read the old list and drop
     * each other's id.
     */
    private val pushThemeMutex = Mutex()

    /**
     * 追加推送通知专题id
     */
    suspend fun appendPushThemeId(themeId: String) {
        pushThemeMutex.withLock {
            val ids = withContext(getSupervisorContext()){
                KidsSpUtil.get<List<String>>(SpKeyColor.PushNotifyThemeIds, object : TypeToken<List<String>>() {}.type)
            }
            // Duplicate ids are skipped, so each theme id appears at most once in the stored list.
            if (!ids.contains(themeId)) {
                val newIds = ids + themeId
                withContext(getSupervisorContext()){
                    KidsSpUtil.put(SpKeyColor.PushNotifyThemeIds, newIds)
                }
            }
        }
    }

    /**
     * 删除指定路径的文件或目录
     */
    private fun deleteFile(s: String) {
        FileUtils.deleteFileOrDirectoryByPath(s)
    }

    /**
     * 重置创作记录并收集创作文件路径列表。
     *
     * @param pairs 待重置的(专题ID, 绘图ID)列表
     * @return 返回重置后收集到的创作文件路径列表
     */
    fun resetPreviewsAndCollectCreations(pairs: List<Pair<String, String>>): List<String> {
        val creationFiles = mutableListOf<String>()
        // Pairs whose theme or drawing is not cached are passed over without effect.
        for ((theme, drawId) in pairs) {
            val themeRecord: ThemeRecordBean = getOrCreateThemeRecord(theme)
            // Only the first matching preview per pair is reset, because of the break.
            for (i in 0 until themeRecord.canvasPreviewList.size) {
                val p = themeRecord.canvasPreviewList[i]
                if (p.drawId == drawId) {
                    val updatedPreview = p.copy(
                        creationPath = null
                    )
                    themeRecord.canvasPreviewList[i] = updatedPreview
                    // The path is read from p, the entry before the copy, so the old value is
                    // collected even though the list now holds null.
                    p.creationPath?.let {
                        creationFiles.add(it)
                    }
                    break
                }
            }
        }
        // The map is saved only if at least one path was collected. A preview whose creationPath
        // was already null is still reset in memory, but on its own it triggers no write.
        if (creationFiles.isNotEmpty()){
            val newMap = HashMap(this.imageRecordCacheMap)
            val json = KidsGsonUtil.toJson2(newMap)
            KidsSpUtil.put(SpKeyColor.ThemeRecordMap, json)
        }
        return creationFiles
    }

    /**
     * 获取创建路径并重置相关信息
     * @param themeId 主题ID，用于标识特定的创建主题
     * @param drawId 绘制ID，用于标识特定的绘制操作
     * @param isModelPaint 是否为模型绘制标志，用于区分是否需要进行模型绘制相关操作
     */
    fun getCreationPathAndReset(themeId: String, drawId: String, isModelPaint: Boolean): String? {
        if (isModelPaint) {
            // Model paints reset and return the path through the model-paint handle instead.
            return paintRecordHandle.clearPreviewPath(themeId, drawId)
        } else {
            val themeRecord = getOrCreateThemeRecord(themeId)
            themeRecord.canvasPreviewList.forEachIndexed { index, p ->
                if (p.drawId == drawId) {
                    val updatedPreview = p.copy(
                        creationPath = null
                    )
                    themeRecord.canvasPreviewList[index] = updatedPreview
                    val newMap = HashMap(this.imageRecordCacheMap)
                    val json = KidsGsonUtil.toJson2(newMap)
                    KidsSpUtil.put(SpKeyColor.ThemeRecordMap, json)
                    // Returns the path held before the reset, which may itself be null.
                    return p.creationPath
                }
            }
        }
        // Reached when no preview matches the drawId.
        return null
    }

    fun findPreviewRecord(themeId: String, drawId: String): CanvasPreviewRecordBean? {
        val themeRecord = getOrCreateThemeRecord(themeId)
        return themeRecord.findPreviewRecord(drawId)
    }


    /**
     * 删除绘图记录
     */
    fun deleteCanvasRecord(themeId: String, selectRecordBean: CanvasPreviewRecordBean, isLastRecord: Boolean) {
        // The steps run in order: clear the detail, drop the preview from the cached theme, save,
        // notify, then delete files. If the theme is not cached, only the detail is cleared and
        // the unchanged map is written.
        SpKeyColor.CanvasDrawDetail.clearExtraValue(selectRecordBean.drawId)
        val drawRecord = imageRecordCacheMap[themeId]
        drawRecord?.deleteRecord(selectRecordBean.drawId)
        // 保存到SP
        KidsSpUtil.put(SpKeyColor.ThemeRecordMap, HashMap(imageRecordCacheMap))
        //  发布记录保存事件
        KidsRxBus.post(ThemeSaveEvent(themeId, isLastRecord))
        // 删除预览文件和相关目录
        KidsThreadUtil.executeOnKidsPool(
            {
                // Runs on the pool so disk deletion does not block the caller. It uses the bean
                // passed in, so its paths are still known after the record is removed.
                deletePreviewFiles(selectRecordBean, themeId)
            }, "DeleteDrawRecord"
        )
    }

    fun deleteModelRecord(modelDrawId: String, selectRecordBean: CanvasPreviewRecordBean, isLastRecord: Boolean): Boolean {
        // Dress-up files are removed only when the model-paint handle reports that the record was
        // deleted.
        val result = paintRecordHandle.deleteRecord(modelDrawId, selectRecordBean, isLastRecord)
        if (result) {
            deleteModelDressUpFiles(modelDrawId)
        }
        return result
    }

    private fun deleteModelDressUpFiles(dId: String) {
        // The directory is deleted only if a dress-up preview record existed for this id.
        val record = dressUpRecordHandle.removePreviewRecord(dId)
        if (null != record) {
            val recordsPath = ThemePathHelper.getModelDiyRecordsPath(dId)
            KidsThreadUtil.executeOnKidsPool({ deleteFile(recordsPath) }, "DeleteDressUp")
        }

    }

    fun savePaintStickerPreview(paintId: String, previewBean: CanvasPreviewRecordBean) {
        // Despite the method name, this forwards to the sticker handle's deletePreview for that
        // paint id.
        paintStickerRecordHandle.deletePreview(paintId, previewBean)
    }

    fun getPaintStickerRecord(paintId: String): CanvasPreviewRecordBean? {
        return paintStickerRecordHandle.getLastPreviewRecord(paintId)
    }

    /***
     * 获取最近一次未完成的专题画布记录
     * @return Pair<专题ID, CanvasPreviewRecordBean>
     */
    suspend fun findRecentUnCompleteRecord(): Pair<String, CanvasPreviewRecordBean>? {
        // The whole computation moves to Dispatchers.Default; storage reads still go through the
        // supervisor context.
        return withContext(Dispatchers.Default) {
            val pushThemeIds = withContext(getSupervisorContext()){
                KidsSpUtil.get<List<String>>(
                    SpKeyColor.PushNotifyThemeIds, object : TypeToken<List<String>>() {}.type
                )
            }

            // 缓存到内存中
            if (imageRecordCacheMap.isEmpty()) {
                // Loads the map on first use. If init already ran with nothing stored, it returns
                // at once and the list below is empty.
                initThemeDrawRecords()
            }
            // Themes whose ids are in the push list are left out. Each remaining theme contributes
            // its unCompleteRecord, if any, sorted by lastUpdateTime descending; for example,
            // records updated at 100 and 300 put the 300 one first.
            val recentUncompleteList = imageRecordCacheMap.values
                .filter { pushThemeIds.contains(it.themId) == false }
                .mapNotNull { it.unCompleteRecord?.let { unc -> Pair(it.themId, unc) } }
                .sortedByDescending { it.second.lastUpdateTime }

            KidsLogUtil.logFormat(KidsLogTag.DrawColor, "最近未完成的记录：%s", recentUncompleteList)
            // Returns null when no eligible theme has an unfinished record.
            if (recentUncompleteList.isEmpty()) return@withContext null
            recentUncompleteList.first()
        }
    }

    /**
     * 获取专题画布记录
     *
     * @param themeId
     * @return themeDrawRecord
     */

    fun getThemeRecord(themeId: String): ThemeRecordBean? {
        // Unlike getOrCreateThemeRecord, this returns null for an unknown theme.
        return imageRecordCacheMap[themeId]
    }

    /**
     * 获取镶嵌记录
     */

    fun getModelDressUpRecord(modelId: String): ModelDressUpRecord? {
        return dressUpRecordHandle.getModelDressUpRecord(modelId)
    }

    /***
     * 获取镶嵌专题列表
     */

    fun getModelPaintRecordList(): List<DrawCreationItem> {
        return paintRecordHandle.getDrawCreationItems()
    }

    fun getModelPaintPreview(modelDrawId: String, drawId: String): CanvasPreviewRecordBean? {
        return paintRecordHandle.findCanvasPreview(modelDrawId, drawId)
    }

    /***
     * 获取作品预览项
     */

    fun getDrawCreationItem(themeId: String, drawId: String): DrawCreationItem? {
        // Returns null when the drawing has no preview or no creation path.
        val drawRecord = getOrCreateThemeRecord(themeId).findPreviewRecord(drawId)

        if (drawRecord == null) {
            return null
        }
        val creationPath = drawRecord.creationPath
        if (creationPath.isNullOrEmpty()) {
            return null
        }

        val gridSpanCount = MainThemeListHelper.getGridSpanCount()
        // Item width is the screen width minus a scaled 20 px margin, split across the grid
        // columns, minus a scaled 28 px per item.
        val normalItemWidth = (KidsUIUtil.getScreenWidth() - 20.pxToAutoInt()) / gridSpanCount - 28.pxToAutoInt()
        val extra = drawRecord.extra.orEmpty()
        // Missing or non-numeric sizes fall back to normalItemWidth, which gives a square item.
        val creationWidth = extra["creation_width"]?.toIntOrNull() ?: normalItemWidth
        val creationHeight = extra["creation_height"]?.toIntOrNull() ?: normalItemWidth
        val creationCategory = extra["creation_category"]?.toIntOrNull() ?: 0
        // Height keeps the creation's aspect ratio. A stored 600x800 with a 300 px item width
        // gives ratio 0.75 and itemHeight 400.
        val ratio = creationWidth.toFloat() / creationHeight.toFloat()
        val drawCreationItem = DrawCreationItem(
            categoryId = creationCategory,
            themeId = themeId,
            drawId = drawRecord.drawId,
            creationPath = creationPath,
            itemWidth = normalItemWidth,
            itemHeight = (normalItemWidth / ratio).toInt(),
            updateTime = drawRecord.lastUpdateTime
        )
        return drawCreationItem
    }

    /***
     * 获取作品预览列表
     */

    fun getCreationItemList(): List<DrawCreationItem> {
        val result = mutableListOf<DrawCreationItem>()
        val gridSpanCount = MainThemeListHelper.getGridSpanCount()
        val normalItemWidth = (KidsUIUtil.getScreenWidth() - 20.pxToAutoInt()) / gridSpanCount - 28.pxToAutoInt()
        val type = object : TypeToken<Boolean>() {}.type
        // The flag stored under OldCreationCache decides whether drawings without a creation file
        // may still be listed from their sticker previews.
        val hasReaded = KidsSpUtil.get<Boolean>(SpKeyColor.OldCreationCache, type)
        // Items are appended in map iteration order; the result is not sorted here.
        imageRecordCacheMap.forEach { (themeId, themeDrawRecord) ->
            themeDrawRecord.canvasPreviewList.forEach { drawRecord ->
                val creationPath = drawRecord.creationPath
                if (!creationPath.isNullOrEmpty()) {
                    val extra = drawRecord.extra.orEmpty()
                    val creationWidth = extra["creation_width"]?.toIntOrNull() ?: normalItemWidth
                    val creationHeight = extra["creation_height"]?.toIntOrNull() ?: normalItemWidth
                    val creationCategory = extra["creation_category"]?.toIntOrNull() ?: 0
                    val ratio = creationWidth.toFloat() / creationHeight.toFloat()
                    result.add(
                        DrawCreationItem(
                            categoryId = creationCategory,
                            themeId = themeId,
                            drawId = drawRecord.drawId,
                            creationPath = drawRecord.creationPath,
                            itemWidth = normalItemWidth,
                            itemHeight = (normalItemWidth / ratio).toInt(),
                            updateTime = drawRecord.lastUpdateTime
                        )
                    )
                } else if (hasReaded) {
                    // Per-drawing flag stored under ThemePublishDrawId with the drawId suffix.
                    val hasPublished = KidsSpUtil.get(SpKeyColor.ThemePublishDrawId, drawRecord.drawId) as Boolean
                    if (!hasPublished) {// 没有发布old才能用
                        if (drawRecord.stickerPreviewPath != null) {
                            val previewWithSticker = drawRecord.stickerPreviewPath!!
                            val previewWithFrame = drawRecord.photoFramePath

                            val previewFile = File(previewWithSticker)
                            // return@forEach skips only this drawing and moves on to the next
                            // preview.
                            if (!previewFile.exists()) return@forEach
                            val categoryIds = ThemeDataHelper.getCategoryIdsByTheme(themeId)
                            // Category falls back to 0 when the theme has no category ids.
                            val categoryId = categoryIds.firstOrNull() ?: 0
                            // The aspect ratio is the sticker preview image's width over its
                            // height, since no creation_* sizes exist for it.
                            val ratio = BitmapUtil.getImageSize(previewWithSticker).let { pair ->
                                pair.first.toFloat() / pair.second
                            }
                            // The sticker preview stands in as the creation path, and
                            // isCreationType false tells the item apart from real creations.
                            result.add(
                                DrawCreationItem(
                                    categoryId = categoryId,
                                    themeId = themeId,
                                    drawId = drawRecord.drawId,
                                    creationPath = previewWithSticker,
                                    itemWidth = normalItemWidth,
                                    itemHeight = (normalItemWidth / ratio).toInt(),
                                    updateTime = drawRecord.lastUpdateTime,
                                    isCreationType = false,
                                    photoFramePath = previewWithFrame
                                )
                            )
                        }
                    }
                }
            }
        }

        return result
    }

    fun getDiyPaintsState(): Flow<Boolean> {
        // Emits true while either the model-paint handle or the sticker handle reports records.
        // combine waits until both flows have emitted before its first value.
        val drawFlow = paintRecordHandle.hasRecordsState
        val paintFlow = paintStickerRecordHandle.recordStateFlow
        return drawFlow.combine(paintFlow) { f1, f2 ->
            f1 || f2
        }
    }


    fun getThemeRecordByModelDrawId(modelDrawId: String): ThemeRecordBean {
        // An unknown id gives a new empty record keyed by modelDrawId, which is not stored
        // anywhere.
        return paintRecordHandle.getThemeRecord(modelDrawId) ?: ThemeRecordBean(modelDrawId, arrayListOf())
    }
}
