/*
 * Keeps, for each paintId, a list of canvas previews in a map that is loaded once from stored
 * preferences and written back whole after every change. saveRecord adds or replaces a preview,
 * stores the drawing detail under its drawId, posts bus events and removes the replaced files on a
 * worker pool. deletePreview removes one preview, its detail and its preview file. Readers get
 * copied records, and recordStateFlow reports whether any preview exists at all.
 */
package com.ralbetec.jalnoren.color.core.manager.handle

import com.jalnoren.color.utils.FileUtils
import com.jalnoren.color.utils.rxbus.KidsRxBus
import com.jalnoren.color.utils.rxbus.event.DiyStickerLastTimeEvent
import com.jalnoren.color.utils.rxbus.event.StickerPaintEvent
import com.jalnoren.color.utils.sp.KidsSpUtil
import com.jalnoren.color.utils.sp.SpCacheUtils
import com.jalnoren.color.utils.sp.clearExtraValue
import com.jalnoren.color.utils.sp.getSupervisorContext
import com.jalnoren.color.utils.sp.key.SpKeyTheme
import com.jalnoren.color.utils.thread.KidsThreadUtil
import com.google.gson.reflect.TypeToken
import com.ralbetec.jalnoren.color.core.bean.CanvasPreviewRecordBean
import com.ralbetec.jalnoren.color.core.bean.CanvasRecordBean
import com.ralbetec.jalnoren.color.core.bean.ThemeRecordBean
import com.ralbetec.jalnoren.color.data.event.StickerCreationEvent
import com.ralbetec.jalnoren.color.data.sp.SpKeyColor
import com.ralbetec.jalnoren.color.data.sp.getDefaultCanvasRecord
import com.ralbetec.jalnoren.color.manager.StickerManager
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/** 绘画贴纸记录 */
class PaintStickerRecordDataHandle {

	/**
	 * Filled lazily on first access from the stored PaintStickerRecordMap, so the first caller
	 * pays for the read; keys are paintId values.
	 */
	private val cacheMap: ConcurrentHashMap<String, ThemeRecordBean> by lazy {
		ConcurrentHashMap<String, ThemeRecordBean>(1).also {
			it.putAll(
				KidsSpUtil.getTypedByKey(
					SpKeyColor.PaintStickerRecordMap,
					object : TypeToken<HashMap<String, ThemeRecordBean>>() {}.type
				)
			)
		}
	}

	private val hasRecordsState = MutableStateFlow(false)

	/**
	 * Cold flow: each collection recounts the previews on the IO dispatcher and emits a single
	 * value.
	 */
	val recordStateFlow = flow {
		updateHasRecords()
		val hasRecords = hasRecordsState.value
		emit(hasRecords)
	}.flowOn(Dispatchers.IO)

	private fun updateHasRecords() {
		// Sums preview counts over all themes, so themes holding 0 and 3 previews give 3 > 0 and
		// true, while themes with only empty lists give false.
		val hasItems = cacheMap.entries.sumOf { it.value.canvasPreviewList.size } > 0
		hasRecordsState.value = hasItems
	}

	private fun deleteFiles(deletePaths: List<String?>) {
		deletePaths.forEach {
			FileUtils.deleteFileOrDirectoryByPath(it)
		}
	}

	/**
	 * The detail is cleared, the cache entry trimmed and the map persisted before the event is
	 * posted. An unknown paintId skips the removal but still persists the map and posts the event.
	 */
	fun deletePreview(paintId: String, previewBean: CanvasPreviewRecordBean) {
		SpKeyColor.CanvasDrawDetail.clearExtraValue(previewBean.drawId)
		cacheMap[paintId]?.deleteRecord(previewBean.drawId)
		KidsSpUtil.put(SpKeyColor.PaintStickerRecordMap, HashMap(cacheMap))
		updateHasRecords()
		KidsRxBus.post(StickerPaintEvent.createDelete(paintId))
		FileUtils.deleteFileOrDirectoryByPath(previewBean.previewPath)
	}

	/**
	 * Returns null when paintId has no record.
	 */
	fun getThemeRecord(paintId: String) = cacheMap[paintId]?.copy()

	fun getLastPreviewRecord(paintId: String) = getThemeRecord(paintId)?.lastPreviewRecord?.copy()

	/**
	 * 获取或初始化详情缓存
	 */
	suspend fun getRecordDetail(drawId: String): CanvasRecordBean {
		val recordBean = withContext(getSupervisorContext()) {
			KidsSpUtil.getTyped<CanvasRecordBean>(
				SpKeyColor.CanvasDrawDetail,
				drawId,
				object : TypeToken<CanvasRecordBean>() {}.type
			)
		}
		// A result equal to the default record means nothing was stored for drawId, so a fresh
		// bean stamped with the current time is returned without being saved.
		if (recordBean == getDefaultCanvasRecord()) {
			return CanvasRecordBean(
				drawId = drawId,
				updateTime = System.currentTimeMillis()
			)
		}
		return recordBean
	}

	fun getAllThemeRecords() = cacheMap.values.map { it.copy() }

	fun getThemeRecordsWithPreviews() = cacheMap.values
		.filter { it.canvasPreviewList.isNotEmpty() }
		.map { it.copy() }

	/**
	 * 仅保存记录, 不进行任何处理
	 */
	suspend fun onlySaveRecord(drawBean: CanvasRecordBean) {
		// Writes only the detail entry for drawId; the preview map, the flag and the events are
		// left unchanged.
		withContext(getSupervisorContext()) {
			KidsSpUtil.putWithSuffix(
				SpKeyColor.CanvasDrawDetail,
				drawBean.drawId,
				drawBean.copy()
			)
		}
	}

	fun saveRecord(paintId: String, drawBean: CanvasRecordBean, previewPath: String, creationPath: String?) {
		// A missing theme starts with an empty list, and nothing reaches cacheMap until the new
		// record is assigned below.
		val themeRecord = getThemeRecord(paintId) ?: ThemeRecordBean(paintId, ArrayList())
		val tempList = themeRecord.canvasPreviewList.toMutableList()

		// 更新预览列表
		var isAdd = true
		val deletePaths = ArrayList<String?>()
		val savedPreviewBean = kotlin.run {
			val newPreviewBean = CanvasPreviewRecordBean(
				drawId = drawBean.drawId,
				previewPath = previewPath,
				lastUpdateTime = System.currentTimeMillis(),
				progress = drawBean.progress,
				creationPath = creationPath
			)
			// -1 means a new drawId, which goes to index 0 so the newest preview comes first.
			// Otherwise the old preview and creation paths are queued for deletion and the entry
			// is replaced where it stands. For example, with [A, B], saving B replaces index 1 and
			// sets isAdd to false.
			when (tempList.indexOfFirst { it.drawId == drawBean.drawId }) {
				-1 -> {
					tempList.add(0, newPreviewBean)
					newPreviewBean
				}
				else -> {
					isAdd = false
					deletePaths.add(tempList[tempList.indexOfFirst { it.drawId == drawBean.drawId }].previewPath)
					deletePaths.add(tempList[tempList.indexOfFirst { it.drawId == drawBean.drawId }].creationPath)
					tempList[tempList.indexOfFirst { it.drawId == drawBean.drawId }] = tempList[tempList.indexOfFirst { it.drawId == drawBean.drawId }].copy(
						drawId = newPreviewBean.drawId,
						previewPath = newPreviewBean.previewPath,
						lastUpdateTime = newPreviewBean.lastUpdateTime,
						null,
						progress = newPreviewBean.progress,
						creationPath = newPreviewBean.creationPath
					)
					tempList[tempList.indexOfFirst { it.drawId == drawBean.drawId }]
				}
			}
		}

		// 主列表更新
		val newThemeRecord = themeRecord.copy(canvasPreviewList = tempList)
		// The cache is updated before the map is persisted, so the HashMap snapshot includes this
		// save.
		cacheMap[paintId] = newThemeRecord
		KidsSpUtil.putWithSuffix(
			SpKeyColor.CanvasDrawDetail,
			drawBean.drawId,
			drawBean
		)
		// 保存到磁盘
		KidsSpUtil.put(
			SpKeyColor.PaintStickerRecordMap,
			HashMap(cacheMap)
		)
		SpCacheUtils.putCached(SpKeyTheme.DiyStickerLastUpdateId, paintId)
		updateHasRecords()
		KidsRxBus.post(StickerPaintEvent.createSave(paintId))
		KidsRxBus.post(DiyStickerLastTimeEvent(paintId))
		// isAdd lets listeners tell a new preview from the replacement of an existing one.
		KidsRxBus.post(StickerCreationEvent(StickerManager.createStickerData(paintId, savedPreviewBean), isAdd))

		// Replaced files are deleted off the calling thread, after the events are posted; the list
		// may hold null paths.
		KidsThreadUtil.executeOnKidsPool({
			deleteFiles(deletePaths)
		},
			"DeleteOldPreview")
	}
}
