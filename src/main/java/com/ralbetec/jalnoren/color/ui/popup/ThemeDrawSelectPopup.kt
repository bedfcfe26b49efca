/*
 * Shows a popup of a theme's saved drawings, where the user can open a drawing in the edit page or
 * use a per-item menu to delete, download or share it. The subclass supplies the tag, icon and
 * layout to BasePaintSelectPopup and handles its item, close and menu callbacks. Every user action
 * is reported to both AioClickPoint and MainSharjahPoint. The edit-page builder passed in is used
 * both to open drawings and to supply the theme id that every report and deletion is keyed by.
 */
package com.ralbetec.jalnoren.color.ui.popup

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View

import com.jalnoren.color.analytics.point.color.AioClickPoint
import com.jalnoren.color.analytics.sharjah.point.MainSharjahPoint
import com.jalnoren.color.utils.FileUtils
import com.jalnoren.color.utils.sound.SoundManager
import com.jalnoren.color.utils.thread.KidsThreadUtil
import com.jalnoren.plugin.color.R
import com.ralbetec.jalnoren.color.core.bean.CanvasPreviewRecordBean
import com.ralbetec.jalnoren.color.core.manager.DrawRecordManager
import com.ralbetec.jalnoren.color.helper.ThemeHelper
import com.ralbetec.jalnoren.color.ui.activity.edit.EditPageOpenParam
import com.ralbetec.jalnoren.color.ui.activity.main.adapter.ColorThemeDrawAdapter
import com.ralbetec.jalnoren.color.ui.popup.diy.BasePaintSelectPopup
import com.ralbetec.jalnoren.color.util.helper.PaintHelper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ThemeDrawSelectPopup(
    context: Context,
    recordList: MutableList<CanvasPreviewRecordBean>,
    ratio: Float,
    builder: EditPageOpenParam.Builder
) :
    BasePaintSelectPopup(context, recordList, ratio) {

    /**
     * The same builder object is reused for every item click; only the draw id and cover are set
     * on it before each build.
     */
    private val editBuilder = builder
    /**
     * Read once at construction, so a later change to the builder's themeId does not change the
     * tag used for reports and deletions.
     */
    private val sourceTag = builder.themeId

    override fun getPopupTag(): String {
        // Appending hashCode gives each popup instance its own tag.
        return "画作选择@" + hashCode()
    }

    override fun getIconRes(): Int {
        return R.drawable.color_ic_btn_my_paint_menu
    }

    override fun onItemClick(item: CanvasPreviewRecordBean, position: Int) {
        // An empty drawId is the entry for starting a new drawing, and both reports below use the
        // new-drawing label for it.
        val drawId = item.drawId
        ThemeHelper.openColorEdit(
            context as Activity, editBuilder.setDrawId(drawId).setCover("静态图").build()
        )
        AioClickPoint.commonDrawClick(if (TextUtils.isEmpty(drawId)) "新建画作" else "画作$position")
        MainSharjahPoint.reportClickPaintAlbum(
            if (!TextUtils.isEmpty(drawId)) "画作$position" else "新建画作", sourceTag
        )
        // The popup is not dismissed straight away but one second later, on the main thread.
        KidsThreadUtil.postToMainThreadDelayed({
            dismiss()
        }, 1000L)
    }

    override fun onCloseClick() {
        AioClickPoint.commonDrawClick("关闭")
        SoundManager.getInstance().playClick()
        MainSharjahPoint.reportClickPaintAlbum("关闭", sourceTag)
        dismiss()
    }

    override fun onMenuClick(itemView: View, item: CanvasPreviewRecordBean, position: Int) {
        // The menu is told whether the drawing's creation file exists on disk.
        MyPaintMenuAttachPopup.show(
            itemView, FileUtils.isFileExistsByPath(item.paintCreationPath)
        ) { menuItemType ->
            when (menuItemType) {
                MyPaintMenuAttachPopup.MenuItemType.DELETE -> {
                    getThemeDrawDeletePopup(position, item, getThemeDrawAdapter()).show()
                }

                MyPaintMenuAttachPopup.MenuItemType.DOWNLOAD -> {
                    AioClickPoint.commonDrawClick("下载")
                    MainSharjahPoint.reportClickPaintAlbum("下载", sourceTag)

                    val loadingPopup = LoadingPopup(context, true)
                    // The loading popup is shown and dismissed on the main thread, while the save
                    // itself runs on whatever dispatcher the popup scope provides.
                    getPopupScope().launch {
                        withContext(Dispatchers.Main.immediate) {
                            loadingPopup.show()
                        }
                        try {
                            PaintHelper.saveRecordImage(item)
                        } finally {
                            withContext(Dispatchers.Main.immediate) {
                                loadingPopup.dismiss()
                            }
                        }
                    }
                }

                MyPaintMenuAttachPopup.MenuItemType.SHARE -> {
                    AioClickPoint.commonDrawClick("分享")
                    MainSharjahPoint.reportClickPaintAlbum("分享", sourceTag)
                    val loadingPopup = LoadingPopup(context, true)
                    getPopupScope().launch {
                        withContext(Dispatchers.Main.immediate) {
                            loadingPopup.show()
                        }
                        try {
                            PaintHelper.shareRecordImage(context, item)
                        } finally {
                            withContext(Dispatchers.Main.immediate) {
                                loadingPopup.dismiss()
                            }
                        }
                    }
                }

                else -> {}
            }
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.color_popup_draw_select
    }

    /**
     * Builds a confirmation popup whose delete callback removes the record at this position from
     * both the record store and the adapter.
     */
    private fun getThemeDrawDeletePopup(
        position: Int,
        selectRecordBean: CanvasPreviewRecordBean,
        themeDrawAdapter: ColorThemeDrawAdapter
    ): ThemeDrawDeletePopup {
        val themeDrawDeletePopup = ThemeDrawDeletePopup(context)
        themeDrawDeletePopup.setDeleteListener(
            object : ThemeDrawDeletePopup.IDeleteListener {
                override fun onDelete() {
                    // For example, positions 0 and 1 give true and position 2 gives false; the
                    // flag is passed on as-is to deleteCanvasRecord.
                    val hasNewRecord = position <= 1
                    // The stored record is deleted before the adapter row, so it stays deleted
                    // even if removing the row fails.
                    DrawRecordManager.getInstance()
                        .deleteCanvasRecord(sourceTag, selectRecordBean, hasNewRecord)
                    SoundManager.getInstance().playClick()
                    try {
                        // The delete is reported only if removing the row succeeds; if removal
                        // throws, the whole popup is dismissed instead.
                        themeDrawAdapter.remove(position)
                        AioClickPoint.commonDrawClick("删除")
                        MainSharjahPoint.reportClickPaintAlbum("删除", sourceTag)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        dismiss()
                    } finally {
                        // Only the "new drawing" entry is left
                        if (themeDrawAdapter.data.size == 1) dismiss()
                    }
                }

                // Cancelling leaves the list unchanged.
                override fun onCancel() {}
            })
        return themeDrawDeletePopup
    }
}
