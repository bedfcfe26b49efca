/*
 * Holds two page states, the model dress-up list and the sticker paint list, as StateFlows that
 * start as LoadingState. requestModelData fills both from DrawRecordManager on a background
 * coroutine. After that, bus events keep them current: dress-up and theme-save events rebuild the
 * model list, and sticker paint events patch the sticker list in place. The sticker list keeps its
 * most recently updated paint at index 0, flagged lastUpdate. That paint's id is cached in
 * SpCacheUtils so a full reload restores the same order.
 */
package com.ralbetec.jalnoren.color.ui.activity.diy

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalnoren.color.utils.log.KidsLogTag
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.color.utils.rxbus.KidsRxBus
import com.jalnoren.color.utils.rxbus.event.StickerPaintEvent
import com.jalnoren.color.utils.rxbus.event.ThemeSaveEvent
import com.jalnoren.color.utils.sp.SpCacheUtils
import com.jalnoren.color.utils.sp.key.SpKeyTheme
import com.ralbetec.jalnoren.color.core.manager.DrawRecordManager
import com.ralbetec.jalnoren.color.data.event.ModelDressUpEvent
import com.ralbetec.jalnoren.color.data.state.DiyMyPaintUiState
import com.ralbetec.jalnoren.color.data.state.EmptyState
import com.ralbetec.jalnoren.color.data.state.LoadingState
import com.ralbetec.jalnoren.color.data.state.PageUiState
import com.ralbetec.jalnoren.color.ui.activity.diy.adapter.DiyStickerMyPaintItem
import com.ralbetec.jalnoren.color.ui.popup.diy.adapter.ModelDressUpItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class DiyMyPaintsViewModel : ViewModel() {

    /**
     * Ends up as EmptyState or DiyMyPaintUiState.Model; stickerUiState likewise ends as EmptyState
     * or DiyMyPaintUiState.Sticker.
     */
    val modelUiState = MutableStateFlow<PageUiState>(LoadingState)
    val stickerUiState = MutableStateFlow<PageUiState>(LoadingState)

    init {
        // Each subscription is registered with this instance as owner, which is what lets the
        // single unregister call in onCleared drop all three.
        KidsRxBus.subscribeType(this, ModelDressUpEvent::class.java) { loadModelData() }
        KidsRxBus.subscribeType(this, ThemeSaveEvent::class.java) { loadModelData() }
        KidsRxBus.subscribeType(this, StickerPaintEvent::class.java) { handleStickerPaintEvent(it) }
    }

    private fun loadModelData() {
        val record = DrawRecordManager.getInstance().getModelDressUpRecord("model001")
        // A missing record and a record with no previews both give EmptyState.
        if (record == null || record.previewList.isEmpty()) {
            modelUiState.value = EmptyState
        } else {
            val list = ArrayList<ModelDressUpItem>(record.previewList.size)
            record.previewList.forEach { no ->
                val theme = DrawRecordManager.getInstance().getThemeRecordByModelDrawId(no.modelDrawId)
                // When no theme record matches the modelDrawId, the item is still listed, with a
                // null preview.
                list.add(ModelDressUpItem(no, theme?.lastPreviewRecord))
                KidsLogUtil.logFormat(KidsLogTag.Model, "换装数据: id = %s, c_ids = %s", no.modelDrawId, no.componentIds)
            }
            modelUiState.value = DiyMyPaintUiState.Model(list)
        }
    }

    // 加载贴纸涂色列表，最近一次操作的涂色排在最前
    private fun loadStickerData() {
        val list = DrawRecordManager.getInstance().getPaintStickerRecordList()
        if (list.isEmpty()) {
            stickerUiState.value = EmptyState
            return
        }
        // The cached id can be null, and then no item matches it in the loop below.
        val lastUpdatePaintId = SpCacheUtils.getCached(SpKeyTheme.DiyStickerLastUpdateId) as String?

        val theItems = ArrayList<DiyStickerMyPaintItem>(list.size)
        // 最后修改了涂色的位置
        var lastUpdateIndex = -1
        for (record in list) {
            // Records without a last preview are skipped, so theItems can be shorter than list and
            // indexes refer to theItems only.
            val last = record.lastPreviewRecord ?: continue
            theItems.add(
                DiyStickerMyPaintItem(
                    record.themId, last.previewPath,
                    lastUpdatePaintId == record.themId
                )
            )
            if (record.themId == lastUpdatePaintId) {
                lastUpdateIndex = theItems.lastIndex
            }
        }

        // With no cached match, the first item is flagged and its id cached so later loads agree.
        // With a match, for example C in [A, B, C], that item moves to the front giving [C, A, B];
        // a match at index 0 needs no move.
        if (lastUpdateIndex == -1 && theItems.isNotEmpty()) {
            theItems[0] = theItems[0].copy(lastUpdate = true)
            SpCacheUtils.putCached(SpKeyTheme.DiyStickerLastUpdateId, theItems[0].paintId)
        } else if (lastUpdateIndex > 0) {
            val item = theItems.removeAt(lastUpdateIndex)
            theItems.add(0, item)
        }

        stickerUiState.value = DiyMyPaintUiState.Sticker(theItems)
    }

    // 接受到了贴纸改变
    private fun handleStickerPaintEvent(event: StickerPaintEvent) {
        // Only a loaded Sticker list is patched; from Loading or Empty the event triggers a full
        // reload instead.
        when (val state = stickerUiState.value) {
            is DiyMyPaintUiState.Sticker -> {
                if (event.action == StickerPaintEvent.Action.Save) {// 保存
                    var lastIndex = -1
                    val newList = state
                        .items
                        .mapIndexed { index, item ->
                            val result = if (item.lastUpdate && item.paintId != event.paintId) {
                                item.copy(lastUpdate = false)
                            } else {
                                item
                            }
                            // The saved item gets its fresh preview and the flag only if its
                            // record still has a preview; lastIndex records where it sits.
                            if (item.paintId == event.paintId) {
                                val record = DrawRecordManager.getInstance().getThemeRecordByPaintId(event.paintId)
                                val last = record?.lastPreviewRecord
                                if (last != null) {
                                    lastIndex = index
                                    result.copy(previewPath = last.previewPath, lastUpdate = true)
                                } else result
                            } else result
                        }
                    if (lastIndex >= 0) {
                        val mutableList = newList.toMutableList()
                        // Example: saving B in [A, B, C] gives [B, A, C] with B flagged and A
                        // unflagged.
                        mutableList.add(0, mutableList.removeAt(lastIndex))
                        stickerUiState.value = DiyMyPaintUiState.Sticker(mutableList)
                    } else {
                        // A saved paint that is not listed yet is added at the front when it has a preview.
                        val record = if (newList.none { it.paintId == event.paintId }) {
                            DrawRecordManager.getInstance().getThemeRecordByPaintId(event.paintId)
                        } else null
                        val last = record?.lastPreviewRecord
                        stickerUiState.value = DiyMyPaintUiState.Sticker(
                            if (last != null) {
                                listOf(DiyStickerMyPaintItem(event.paintId, last.previewPath, true)) + newList
                            } else newList
                        )
                    }
                } else if (event.action == StickerPaintEvent.Action.Delete) {// 删除
                    // Tracks whether the removed item was the flagged front item.
                    var isTopDelete = false
                    var newList = state
                        .items
                        .mapNotNull { item ->
                            if (item.paintId == event.paintId) {
                                val record = DrawRecordManager.getInstance().getThemeRecordByPaintId(event.paintId)
                                val last = record?.lastPreviewRecord
                                // An item is removed only once its record has no preview left;
                                // otherwise it stays and its preview path is refreshed.
                                if (last == null) {
                                    if (item.lastUpdate) isTopDelete = true
                                    null
                                } else item.copy(previewPath = last.previewPath)
                            } else item
                        }

                    // The flag and cached id pass to the new first item so the front item stays
                    // marked after the flagged one is removed.
                    if (isTopDelete && newList.isNotEmpty()) {
                        newList = newList.toMutableList()
                        newList[0] = newList[0].copy(lastUpdate = true)
                        SpCacheUtils.putCached(SpKeyTheme.DiyStickerLastUpdateId, newList[0].paintId)
                    }
                    // Removing the last item switches the page to EmptyState.
                    if (newList.isEmpty()) {
                        stickerUiState.value = EmptyState
                    } else {
                        stickerUiState.value = DiyMyPaintUiState.Sticker(newList)
                    }
                }
            }
            else -> loadStickerData()
        }
    }

    fun requestModelData() {
        // Both lists load off the main thread; results reach the UI only through the StateFlow
        // values.
        viewModelScope.launch(Dispatchers.Default) {
            loadModelData()
            loadStickerData()
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Drops the bus subscriptions made in init so events no longer reach a cleared ViewModel.
        KidsRxBus.unregister(this)
    }

}
