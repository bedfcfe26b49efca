/*
 * Lets the user pick an existing sticker painting to open in the sticker editor, or delete one
 * after a confirmation popup. A tap copies the item's drawId into the shared builder and opens the
 * editor. Delete goes through ThemeDrawDeletePopup, then deleteRecord launches a DrawRecordManager
 * call on the coroutine scope and removes the row from the adapter.
 */
package com.ralbetec.jalnoren.color.ui.popup.diy

import android.app.Activity
import android.content.Context
import android.view.View
import com.jalnoren.color.utils.sound.SoundManager
import com.jalnoren.color.utils.thread.KidsThreadUtil
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopup
import com.ralbetec.jalnoren.color.core.bean.CanvasPreviewRecordBean
import com.ralbetec.jalnoren.color.core.manager.DrawRecordManager
import com.ralbetec.jalnoren.color.helper.ThemeHelper
import com.ralbetec.jalnoren.color.ui.activity.edit.EditPageOpenParam
import com.ralbetec.jalnoren.color.ui.activity.main.adapter.ColorThemeDrawAdapter
import com.ralbetec.jalnoren.color.ui.popup.ThemeDrawDeletePopup
import kotlinx.coroutines.launch

/**
 * 模具贴纸画选取
 */
class StickerPaintSelectPopup(
    context: Context,
    recordList: List<CanvasPreviewRecordBean>,
    private val builder: EditPageOpenParam.Builder,
    ratio: Float
) : BasePaintSelectPopup(context, recordList, ratio) {

    /**
     * The builder is shared across taps, so each tap overwrites its drawId before build; context
     * must be an Activity or the cast throws.
     */
    override fun onItemClick(item: CanvasPreviewRecordBean, position: Int) {
        ThemeHelper.openStickerPaintEdit(
            context as Activity,
            builder.setDrawId(item.drawId).build()
        )
        // The picker closes 1000 ms after the editor is opened, not at once.
        KidsThreadUtil.postToMainThreadDelayed({
            dismissInternal()
        }, 1000L)
    }

    override fun showDeletePopup(itemView: View, item: CanvasPreviewRecordBean, position: Int) {
        val deletePopup = ThemeDrawDeletePopup(context)
        deletePopup.setDeleteListener(object : ThemeDrawDeletePopup.IDeleteListener {
            override fun onDelete() {
                SoundManager.getInstance().playClick()
                deleteRecord(deletePopup, adapter, item, position)
            }

            override fun onCancel() {
                // 不操作
            }
        })
        deletePopup.show()
    }

    private fun deleteRecord(
        deletePopup: BaseXPopup,
        drawAdapter: ColorThemeDrawAdapter,
        item: CanvasPreviewRecordBean,
        position: Int
    ) {
        // Runs asynchronously, so the adapter removal below does not wait for this call to finish.
        scope.launch {
            DrawRecordManager.getInstance().savePaintStickerPreview(
                builder.themeId,
                item
            )
        }
        // Skips a stale position: with 3 items (indices 0..2), position 3 is ignored.
        if (position in 0..<drawAdapter.itemCount) {
            drawAdapter.remove(position)
        }
        // When one record or none is left, for example 2 reduced to 1, both the confirm popup and
        // this picker close.
        if (drawAdapter.data.size <= 1) {
            deletePopup.dismissInternal()
            dismissInternal()
        }
    }
}
