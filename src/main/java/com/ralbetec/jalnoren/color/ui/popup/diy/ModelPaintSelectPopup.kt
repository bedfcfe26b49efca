/*
 * Shows a model outfit's paint records in a selection popup built on BasePaintSelectPopup. Picking
 * a record opens the model paint screen for it and closes the popup a second later. The item menu
 * offers delete, share and download. Share and download run in the base class's coroutine scope,
 * with a loading popup shown and dismissed on the main thread around the work. Delete asks for
 * confirmation, removes the record through DrawRecordManager and from recordItems, and closes the
 * popup when the manager reports success.
 */
package com.ralbetec.jalnoren.color.ui.popup.diy

import android.app.Activity
import android.content.Context
import android.view.View
import com.jalnoren.color.utils.FileUtils
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.color.utils.sound.SoundManager
import com.jalnoren.color.utils.thread.KidsThreadUtil
import com.jalnoren.plugin.color.R
import com.ralbetec.jalnoren.color.core.bean.CanvasPreviewRecordBean
import com.ralbetec.jalnoren.color.core.manager.DrawRecordManager
import com.ralbetec.jalnoren.color.helper.ThemeHelper
import com.ralbetec.jalnoren.color.ui.activity.edit.ModelPaintParam
import com.ralbetec.jalnoren.color.ui.popup.LoadingPopup
import com.ralbetec.jalnoren.color.ui.popup.MyPaintMenuAttachPopup
import com.ralbetec.jalnoren.color.ui.popup.ThemeDrawDeletePopup
import com.ralbetec.jalnoren.color.util.helper.PaintHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 模特涂色记录选择弹窗。
 *
 * 展示当前模特作品下的绘画记录，支持打开、分享、下载和删除。
 */
class ModelPaintSelectPopup(
    context: Context,
    recordList: List<CanvasPreviewRecordBean>,
    val modelDrawId: String,
    ratio: Float,
) : BasePaintSelectPopup(context, recordList, ratio) {

    /** 首项为空白占位项(position 0)，实际记录从 position 1 开始 */
    private val selectItems = ArrayList<CanvasPreviewRecordBean>().apply {
        add(CanvasPreviewRecordBean()) // position 0 = 占位项
        addAll(recordList)
    }

    override fun getMenuIcon(): Int = R.drawable.color_ic_btn_my_paint_menu

    override fun onItemSelected(item: CanvasPreviewRecordBean, position: Int) {
        // The cast throws if the popup was built with a non-Activity context.
        val activity = context as Activity
        ThemeHelper.openModelPaint(
            activity,
            ModelPaintParam.Builder()
                .setModelId(item.getModelId() ?: "model001")
                .setDrawId(modelDrawId)
                .setPaintDrawId(item.drawId)
                .setPageFrom("模特换装列表")
                .build(),
        )
        // The popup stays on screen for 1000 ms after the open call rather than closing at once.
        KidsThreadUtil.postToMainThreadDelayed({ dismiss() }, 1000L)
    }

    /**
     * Adding hashCode gives each instance its own key, so two of these popups do not share one.
     */
    override fun getPopupKey(): String = "模特画作选择@" + hashCode()

    override fun getLayoutId(): Int = R.layout.color_popup_draw_select

    override fun onMenuClick(itemView: View, item: CanvasPreviewRecordBean, position: Int) {
        // The menu is told whether the creation file exists at paintCreationPath.
        MyPaintMenuAttachPopup.show(itemView, FileUtils.isFileExistsByPath(item.paintCreationPath)) { menuType ->
            when (menuType) {
                MyPaintMenuAttachPopup.MenuItemType.DELETE -> showDeletePopup(item, position)
                MyPaintMenuAttachPopup.MenuItemType.SHARE -> {
                    val loadingPopup = LoadingPopup(getContext(), true)
                    scope.launch {
                        // Main.immediate runs the block at once when the coroutine is already on
                        // the main thread, without dispatching again.
                        withContext(Dispatchers.Main.immediate) { loadingPopup.show() }
                        try {
                            PaintHelper.shareRecordImage(context, item)
                        } finally {
                            // Because this is in finally, the loading popup closes even when
                            // sharing throws.
                            withContext(Dispatchers.Main.immediate) { loadingPopup.dismiss() }
                        }
                    }
                }

                MyPaintMenuAttachPopup.MenuItemType.DOWNLOAD -> {
                    val loadingPopup = LoadingPopup(getContext(), true)
                    scope.launch {
                        withContext(Dispatchers.Main.immediate) { loadingPopup.show() }
                        try {
                            PaintHelper.saveRecordImage(item)
                        } finally {
                            withContext(Dispatchers.Main.immediate) { loadingPopup.dismiss() }
                        }
                    }
                }
                else -> {}
            }
        }
    }

    private fun showDeletePopup(item: CanvasPreviewRecordBean, position: Int) {
        val popup = ThemeDrawDeletePopup(context)
        popup.setDeleteListener(object : ThemeDrawDeletePopup.IDeleteListener {
            override fun onDelete() {
                SoundManager.getInstance().playClick()
                var deleted = false
                try {
                    // isLast is true for position 0 or 1 and false from 2 up; for example,
                    // position 3 gives false.
                    val isLast = !(position > 1)
                    deleted = DrawRecordManager.getInstance().deleteModelRecord(modelDrawId, item, isLast)
                    // This runs whether or not the manager reported a deletion; if
                    // deleteModelRecord throws, the removal is skipped.
                    recordItems.removeAt(position)
                } catch (e: Exception) {
                    KidsLogUtil.logException(e)
                } finally {
                    popup.dismiss()
                }
                // An exception leaves deleted false, so only the confirmation popup closes and
                // this list stays open.
                if (deleted) dismiss()
            }

            override fun onCancel() {}
        })
        popup.show()
    }
}
