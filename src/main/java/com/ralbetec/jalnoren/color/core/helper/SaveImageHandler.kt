/*
 * Composes the painted GL bitmap with the line-art bitmap, then saves the result to private record
 * storage, to the gallery, or to a theme's diy folder as a community work. The instance methods
 * run on Dispatchers.IO and take the line bitmap from the shared paint resource helper. saveRecord
 * goes through composeAndSave, which writes the image and then records its path in the draw stack.
 * The companion functions keep no state of their own. deleteCachedImage and saveCommunityWork
 * clear the cached upload URL for the draw id before touching files, and saveToAlbum checks
 * storage permission before writing.
 */
package com.ralbetec.jalnoren.color.core.helper

import android.Manifest
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import com.jalnoren.color.utils.FileUtils
import com.jalnoren.color.utils.KidsToastUtil
import com.jalnoren.color.utils.UIUtil
import com.jalnoren.color.utils.log.KidsLogTag
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.color.utils.sp.clearExtraValue
import com.jalnoren.plugin.color.R
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.jalnoren.color.core.DrawColorStack
import com.ralbetec.jalnoren.color.core.base.BasePaintResHelper
import com.ralbetec.jalnoren.color.core.bean.CanvasPreviewRecordBean
import com.ralbetec.jalnoren.color.core.manager.DrawRecordManager
import com.ralbetec.jalnoren.color.data.sp.SpKeyColor
import com.ralbetec.jalnoren.color.helper.ThemePathHelper
import com.ralbetec.jalnoren.color.util.BitmapUtil
import com.ralbetec.jalnoren.color.util.IColorLog
import com.ralbetec.jalnoren.color.util.hasPermission
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * 保存图片处理器。
 */
class SaveImageHandler(
    private val paintResHelper: BasePaintResHelper,
    private val drawColorStack: DrawColorStack,
) : IColorLog {

    /**
     * 合成并保存到当前的历史创作
     */
    private fun composeAndSave(glBitmap: Bitmap, lineBitmap: Bitmap?) {
        // The start time is used only for the duration log at the end.
        val startTime = System.currentTimeMillis()
        // Passes half the helper's width and height using integer division, so a width of 1025
        // becomes 512. The returned path is what the draw stack records.
        val recordSavePath = BitmapUtil.saveThemeImage(
            BBModuleManager.getContext(),
            paintResHelper.getPaintId(),
            glBitmap,
            lineBitmap,
            paintResHelper.width / 2,
            paintResHelper.height / 2
        )
        // The image is written even when there is no paint id; only the stack record is skipped in
        // that case.
        if (paintResHelper.getPaintId() != null) {
            drawColorStack.saveDraw(paintResHelper.getPaintId(), recordSavePath)
        }
        li(
            "保存到私有目录耗时 = %s", System.currentTimeMillis() - startTime
        )
    }


    /**
     * The caller gives the output size, and the last flag passed is true, unlike the other
     * overload, which passes false. Both overloads read the line bitmap on the IO dispatcher.
     */
    suspend fun getReverseBitmap(glBitmap: Bitmap, width: Int, height: Int): Bitmap =
        withContext(Dispatchers.IO) {
            val lineBitmap = paintResHelper.getLineBitmap()
            BitmapUtil.composeWithLines(
                glBitmap,
                lineBitmap,
                width,
                height,
                true
            )
        }

    /**
     * The size comes from the paint resource helper. When UIUtil.isMemoryLessThan(3) holds, both
     * sides are halved with integer division, so 1500x1001 becomes 750x500.
     */
    suspend fun getReverseBitmap(glBitmap: Bitmap): Bitmap = withContext(Dispatchers.IO) {
        val lineBitmap = paintResHelper.getLineBitmap()
        var width = paintResHelper.width
        var height = paintResHelper.height
        // 低内存设备上以一半宽高合成
        if (UIUtil.isMemoryLessThan(3)) {
            width /= 2
            height /= 2
        }
        BitmapUtil.composeWithLines(
            glBitmap,
            lineBitmap,
            width,
            height,
            false
        )
    }

    /**
     * 保存截屏图到当前的历史记录
     */
    suspend fun saveRecord(bitmap: Bitmap, recycle: Boolean) = withContext(Dispatchers.IO) {
        // The line bitmap is fetched on the IO dispatcher before composing.
        val lineBitmap = paintResHelper.getLineBitmap()
        composeAndSave(bitmap, lineBitmap)
        // The bitmap is recycled only after composeAndSave returns, so callers that pass true must
        // not use it afterwards.
        if (recycle) {
            bitmap.recycle()
        }
    }

    override fun subTag(): String = "保存图片"

    companion object {

        /**
         * From Android Q (API 29) onward this returns true without a check; below that,
         * WRITE_EXTERNAL_STORAGE must be granted.
         */
        private fun hasStoragePermission(context: Context): Boolean {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                true
            } else {
                context.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
        }

        /**
         * 删除缓存未保存的图片
         */
        fun deleteCachedImage(themeId: String, drawId: String, isModelPaint: Boolean) {
            // The manager returns the creation path and also resets it. The file is deleted only
            // when that path is non-empty.
            val creationPath =
                DrawRecordManager.instance.getCreationPathAndReset(themeId, drawId, isModelPaint)
            //先删除URL下载地址
            SpKeyColor.CacheUploadImageUrl.clearExtraValue(drawId)
            //再删除图片
            if (!creationPath.isNullOrEmpty()) {
                FileUtils.deleteFileOrDirectoryByPath(creationPath)
            }
        }


        /**
         * 保存到相册
         */
        fun saveToAlbum(saveBitmap: Bitmap) {
            val context = BBModuleManager.getContext()
            //没有存储权限，需要提示用户处理权限
            if (!hasStoragePermission(context)) {
                // Without permission, this logs, shows a tip toast and returns without writing
                // anything.
                KidsLogUtil.log(KidsLogTag.DrawColor, "保存图片到相册失败，没有存储权限")
                KidsToastUtil.showLongToastById(R.string.theme_save_permission_tip)
                return
            }
            // The boolean result of the gallery write chooses between the success toast and the
            // failure toast.
            val isSuccess =
                BitmapUtil.saveBitmapToGallery(BBModuleManager.getContext(), saveBitmap)
            if (isSuccess) {
                KidsToastUtil.showLongToastResId(R.string.theme_save_success)
            } else {
                KidsToastUtil.showLongToastResId(R.string.theme_save_failure)
            }
        }

        /**
         *  保存社区作品图
         */
        fun saveCommunityWork(
            themeId: String, drawId: String, saveBitmap: Bitmap, category: Int,
            isModelPaint: Boolean = false
        ): Boolean {
            KidsLogUtil.log(
                KidsLogTag.Community,
                "保存社区作品图片到本地，主题id = %s,作品id = %s,分类id = %s ModelPaint = %s",
                themeId,
                drawId,
                category,
                isModelPaint
            )
            // Model paints use a separate preview lookup. A null record returns false before any
            // cache entry or file is touched.
            val previewRecord: CanvasPreviewRecordBean? = if (!isModelPaint) {
                DrawRecordManager.instance.findPreviewRecord(themeId, drawId)
            } else {
                //临摹图
                DrawRecordManager.instance.getModelPaintPreview(themeId, drawId)
            }
            if (previewRecord == null) {
                return false
            }
            //先删除url的缓存
            SpKeyColor.CacheUploadImageUrl.clearExtraValue(drawId)
            //先保存图片到 diy 目录中
            val folderPath = ThemePathHelper.getThemeDiyPath(themeId, drawId)
            // Two copies are written: a uuid-named file in the theme's diy folder, and one at the
            // path buildOutputPath makes for "paint_creation".
            val recordSavePath = File(folderPath, BitmapUtil.generateUuidName()).absolutePath
            val fullSavePath = BitmapUtil.buildOutputPath(themeId, "paint_creation")
            BitmapUtil.saveAsPng(saveBitmap, recordSavePath)
            BitmapUtil.saveAsPng(saveBitmap, fullSavePath)
            // The record is updated only if the diy copy exists on disk; the existence of the
            // second copy is not checked.
            if (File(recordSavePath).exists()) {
                //若保存成功, 需要更新作品记录
                DrawRecordManager.instance.updateCreationInfo(
                    themeId, drawId, recordSavePath, fullSavePath, saveBitmap.width,
                    saveBitmap.height, category, isModelPaint
                )
            }
            // The old preview files are deleted whether or not the diy copy exists. Once a preview
            // record was found, the function returns true.
            FileUtils.deleteFileOrDirectoryByPath(previewRecord.creationPath)
            FileUtils.deleteFileOrDirectoryByPath(previewRecord.paintCreationPath)
            KidsLogUtil.log(
                KidsLogTag.Community,
                "完成保存社区作品图，主题id = %s,作品id = %s,分类id = %s",
                themeId,
                drawId,
                category
            )
            return true
        }
    }
}
