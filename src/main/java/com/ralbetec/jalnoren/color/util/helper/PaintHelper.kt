/*
 * Keeps the app-wide paint mode and per-drawing start times, and saves or shares finished pictures
 * with an optional photo frame. The mode lives in a StateFlow that is seeded at init from the
 * stored preference and written back through setPaintMode, so collectors of modeState and the
 * preference stay in step. drawStartTimes maps a drawing id to a wall-clock millisecond stamp:
 * markDrawStartTime sets it, getDrawElapsed and isDrawRecent read it, and removeDrawStartTime
 * clears it. The record variants decode the image file, pass the bitmap through the save or share
 * path, and then recycle it.
 */
package com.ralbetec.jalnoren.color.util.helper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.jalnoren.color.app.AppGlobal
import com.jalnoren.color.utils.FileUtils
import com.jalnoren.color.utils.KidsToastUtil
import com.jalnoren.plugin.color.R
import com.jalnoren.service.coloring.api.ad.AdBasePao
import com.jalnoren.service.coloring.api.pay.GooglePayPao
import com.ralbetec.jalnoren.color.core.bean.CanvasPreviewRecordBean
import com.ralbetec.jalnoren.color.core.constant.PaintMode
import com.ralbetec.jalnoren.color.core.helper.SaveImageHandler
import com.ralbetec.jalnoren.color.data.sp.SpKeyColor
import com.ralbetec.jalnoren.color.util.BitmapUtil
import com.ralbetec.jalnoren.color.util.ShareImageUtil
import com.ralbetec.jalnoren.color.util.recycleBitmap
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * 画布工具间
 */
object PaintHelper {
    
    /** 当前涂鸦模式 */
    val modeState: StateFlow<PaintMode> get() = modeFlow
    /**
     * Backing flow for modeState; it starts at Normal and is replaced at init if the stored mode
     * name parses.
     */
    private val modeFlow = MutableStateFlow<PaintMode>(PaintMode.Normal)
    
    /** 状态标志位 */
    var isEnabledFlag: Boolean = false
    
    /** 最近一次画的时间 */
    private val drawStartTimes = ConcurrentHashMap<String, Long>()
    
    /**
     * Runs once, on first access to the object.
     */
    init {
        try {
            // valueOf throws for a stored name that matches no PaintMode constant, and the empty
            // catch then leaves the mode at Normal.
            modeFlow.value = PaintMode.valueOf(SpKeyColor.getPaintMode())
        } catch (e: Exception) {
        }
    }
    
    /**
     * 保存带相框的图片
     */
    @JvmStatic
    fun saveBitmap(bitmap: Bitmap?, photoFramePath: String?) {
        // A null bitmap, for example a failed decode from saveRecordImage, only shows the failure
        // toast and saves nothing.
        if (bitmap == null) {
            KidsToastUtil.showLongToastResId(R.string.theme_save_failure)
            return
        }
        
        // With an existing frame file, a framed copy is saved and then recycled, and the caller's
        // bitmap is left for its owner. The !! is reached only after isFileExistsByPath has
        // accepted the path.
        if (FileUtils.isFileExistsByPath(photoFramePath)) {
            val finalBitmap = BitmapUtil.applyPhotoFrame(bitmap, photoFramePath!!)
            SaveImageHandler.saveToAlbum(finalBitmap)
            finalBitmap.recycle()
            return
        }
        
        // With no frame file, the bitmap is saved as it is, without a frame.
        SaveImageHandler.saveToAlbum(bitmap)
    }
    
    /**
     * 保存荐创作记录中的图
     */
    @JvmStatic
    fun saveRecordImage(record: CanvasPreviewRecordBean) {
        val paintCreationPath = record.paintCreationPath
        val photoFramePath = record.photoFramePath
        // decodeFile returns null for a missing or undecodable file, and saveBitmap turns that
        // into the failure toast.
        val bitmap = BitmapFactory.decodeFile(paintCreationPath)
        saveBitmap(bitmap, photoFramePath)
        // This method owns the decoded bitmap, so it recycles it after the save returns; the ?.
        // skips this when decoding failed.
        bitmap?.recycleBitmap()
    }
    
    /**
     * 分享带相框的图片
     */
    @JvmStatic
    fun shareBitmap(context: Context, bitmap: Bitmap?, photoFramePath: String?) {
        // Follows the same path as saveBitmap but hands the picture to ShareImageUtil; the toast
        // shown on null uses the save-failure text.
        if (bitmap == null) {
            KidsToastUtil.showLongToastResId(R.string.theme_save_failure)
            return
        }
        
        if (FileUtils.isFileExistsByPath(photoFramePath)) {
            val finalBitmap = BitmapUtil.applyPhotoFrame(bitmap, photoFramePath!!)
            ShareImageUtil.shareBitmap(context, finalBitmap)
            // The framed copy is recycled as soon as ShareImageUtil.shareBitmap returns.
            finalBitmap.recycle()
            return
        }
        
        ShareImageUtil.shareBitmap(context, bitmap)
    }
    
    /**
     * 分享荐创作记录中的图
     */
    @JvmStatic
    fun shareRecordImage(context: Context, record: CanvasPreviewRecordBean) {
        val paintCreationPath = record.paintCreationPath
        val photoFramePath = record.photoFramePath
        val bitmap = BitmapFactory.decodeFile(paintCreationPath)
        shareBitmap(context, bitmap, photoFramePath)
        // The decoded bitmap belongs to this method and is recycled once shareBitmap returns.
        bitmap?.recycleBitmap()
    }
    
    /** 移除记录 */
    fun removeDrawStartTime(drawId: String) {
        drawStartTimes.remove(drawId)
    }
    
    /** 画笔模式是否上锁 */
    fun isBrushModeLocked() = modeState.value == PaintMode.Brush && !UnlockHelper.isDecoShopUnlocked()
    
    /** 应显示广告 */
    fun shouldShowAd(): Boolean =
        !GooglePayPao.isPaidUser() && !AppGlobal.get<Boolean>(AppGlobal.Keys.adFree) && AdBasePao.Feeds.isLoaded()
    
    /** 获取最新一次画图的耗时 */
    fun getDrawElapsed(drawId: String): Long {
        // An unmarked id gives 0. A clock set back behind the stamp makes the difference zero or
        // negative, which takeIf also maps to 0. Example: marked at 10_000 and read at 12_500
        // gives 2_500 ms.
        val startTime = drawStartTimes[drawId] ?: return 0
        return (System.currentTimeMillis() - startTime).takeIf { it > 0 } ?: 0L
    }
    
    /** 最近一次画的时间是否在 5s 内 */
    fun isDrawRecent(drawId: String): Boolean {
        // Unmarked ids count as not recent. Example: marked at 10_000 ms, a read at 14_999 gives
        // diff 4_999 and true, while a read at 15_000 gives false.
        val startTime = drawStartTimes[drawId] ?: return false
        val diff = System.currentTimeMillis() - startTime
        return diff < 5000
    }
    
    /** 设置当前涂鸦模式 */
    fun setPaintMode(paintMode: PaintMode) {
        // The preference is written before the flow, so a restart restores the same mode that
        // collectors have just seen.
        SpKeyColor.setPaintMode(paintMode.name)
        modeFlow.value = paintMode
    }
    
    /** 标记最近画画时间 */
    fun markDrawStartTime(drawId: String) {
        // Overwrites any earlier stamp for the same id; the map is a ConcurrentHashMap, so marks
        // and reads may come from different threads.
        drawStartTimes[drawId] = System.currentTimeMillis()
    }
}
