/*
 * Loads a model painting from its saved record.json into a GL render and handles leaving the page
 * in two ways. One way captures the painting as a PNG and opens the sticker editor. The other
 * saves the record and decides whether to show an exit publish popup. Work is spread across the
 * IO, Default and Main dispatchers. The render, operatorHelper, camera and gestureHandler come
 * from the base class. saveRecord keeps a loading popup up for at least 500 ms and returns whether
 * the caller may leave the page.
 */
package com.ralbetec.jalnoren.color.core.dress

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import com.jalnoren.color.analytics.point.color.AioThemePoint
import com.jalnoren.color.analytics.sharjah.point.PaintSharjahPoint
import com.jalnoren.color.app.inithelper.config.ConfigInitHelper
import com.jalnoren.color.utils.KidsGsonUtil
import com.jalnoren.color.utils.KidsToastUtil
import com.jalnoren.color.utils.log.KidsLogTag
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.plugin.color.R
import com.jalnoren.service.coloring.api.graft.coloring.GraftColoringPao
import com.google.gson.reflect.TypeToken
import com.ralbetec.jalnoren.color.core.IPaintSurfaceView
import com.ralbetec.jalnoren.color.core.base.BasePaintGLSurfaceView
import com.ralbetec.jalnoren.color.core.dress.bean.ModelPaintResBean
import com.ralbetec.jalnoren.color.core.dress.data.ModelRecordData
import com.ralbetec.jalnoren.color.core.scale.GestureCallback2
import com.ralbetec.jalnoren.color.helper.ThemePathHelper
import com.ralbetec.jalnoren.color.ui.activity.edit.ColorStickerEditActivity
import com.ralbetec.jalnoren.color.ui.activity.edit.ModelPaintParam
import com.ralbetec.jalnoren.color.ui.activity.edit.StickerOpenParam
import com.ralbetec.jalnoren.color.ui.popup.LoadingPopup
import com.ralbetec.jalnoren.color.ui.popup.PaintExitPublishPopup
import com.ralbetec.jalnoren.color.util.BitmapUtil
import com.ralbetec.jalnoren.color.util.PaintDrawTimeHelper
import com.ralbetec.jalnoren.color.util.recycleBitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import java.io.File

class ModelPaintGLSurfaceView(context: Context, attrs: AttributeSet?) :
        BasePaintGLSurfaceView<ModelPaintGLRender>(context, attrs), IPaintSurfaceView,
    GestureCallback2 {

    /**
     * Created once with the view's context and reused by every saveRecord call.
     */
    private val loadingPopup = LoadingPopup(context)
    /**
     * Set once the exit publish popup has been shown; after that, saveRecord recycles its bitmap
     * and returns true.
     */
    private var isExitPublishShow = false

    override fun createRender(): ModelPaintGLRender {
        // The render shares the base class's camera and GL thread dispatcher.
        return ModelPaintGLRender(camera, glThreadDispatcher)
    }

    /**
     * Runs on IO. A record that is empty or fails to parse raises IllegalArgumentException. An
     * OutOfMemoryError is rethrown wrapped in a RuntimeException after a GC request, so callers
     * see an exception rather than an Error.
     */
    suspend fun loadModel(paintParam: ModelPaintParam) {
        withContext(Dispatchers.IO) {
            try {
                val key = paintParam.drawId
                var config: ModelPaintResBean? = null
                val recordString = File(
                    ThemePathHelper.getModelDiyRecordsPath(key),
                    "record.json"
                ).readText()
                var bean: ModelRecordData? = null
                // An empty file leaves bean null, which reaches the throw below.
                if (recordString.isNotEmpty()) {
                    bean = KidsGsonUtil.fromJsonSafe<ModelRecordData>(
                        recordString,
                        object : TypeToken<ModelRecordData>() {}.type
                    )
                }
                if (bean == null) {
                    throw IllegalArgumentException("加载record.json文件失败")
                }
                config = ModelPaintResBean(
                    key,
                    paintParam.paintDrawId,
                    bean
                )
                // The model is loaded into the render before requestRender, so the requested frame
                // can draw it.
                render.loadModel(config)
                requestRender()
                operatorHelper.updateTime()
            } catch (oom: OutOfMemoryError) {
                System.gc()
                throw RuntimeException(oom)
            }
        }
    }

    suspend fun openStickerPage(activity: Activity, paintParam: ModelPaintParam) {
        stopPainting()

        val drawTime = PaintDrawTimeHelper.sessionSeconds
        // Reports the session seconds and onceOptionCount. The tool id falls back to an empty
        // string when paintResource or its tool enum is null.
        PaintSharjahPoint.reportPaintComplete("", drawTime, onceOptionCount, "模特", render.paintResource?.toolResEnum?.id ?: "")

        operatorHelper.resetTime()
        val paintBitmap = render.generateBitmap()
        val resultBitmap = render.saveRecord(paintBitmap)
        // A null record result shows a retry toast and stops before anything is written or opened.
        if (resultBitmap == null) {
            KidsToastUtil.showShortToastById(R.string.mvp_net_try_again)
            return
        }
        // The PNG is written on IO to a path keyed by modelId. The bitmap is recycled after
        // saving, so only the path is used afterwards.
        val paintImagePath = withContext(Dispatchers.IO) {
            val path = ThemePathHelper.getPaintBitmapPath(paintParam.modelId)
            BitmapUtil.saveAsPng(resultBitmap, path)
            resultBitmap.recycle()
            path
        }
        // Passes the ids, camera scale, change flag and PNG path on to the sticker editor.
        val openParam = StickerOpenParam.Builder()
            .setModelId(paintParam.modelId)
            .setThemeId(paintParam.drawId)
            .setDrawId(paintParam.paintDrawId)
            .setRenderRatio(render.getCameraScale())
            .setDrawCount(onceOptionCount)
            .setHasChanged(render.paintState.value.hasChanged)
            .setPageFrom("模特涂色")
            .setPageRootFrom(paintParam.entryPoint)
            .setPaintImagePath(paintImagePath)
            .build()

        ColorStickerEditActivity.open(activity, openParam)
    }

    /**
     * 保存涂色页
     * @return 是否返回页面
     */
    suspend fun saveRecord(modelPaintParam: ModelPaintParam): Boolean {
        // Stays non-null only when the exit publish popup should be shown.
        var saveBitmap: Bitmap? = null
        val loadingPopup = loadingPopup
        withContext(Dispatchers.Main.immediate) {
            loadingPopup.show()
        }
        try {
            val start = System.currentTimeMillis()
            try {
                cancelAnimator()
                // Arriving from the sticker page forces a save even with no change. Otherwise both
                // operatorHelper and paintState must report a change.
                val saveFromSticker = modelPaintParam.pageFrom == "贴纸页"
                if (saveFromSticker || (operatorHelper.hasChanged() && render.paintState.value.hasChanged)) {
                    operatorHelper.resetTime()
                    val paintBitmap = render.generateBitmap()
                    val tempDisplayBitmap = render.saveRecord(paintBitmap)

                    // Each branch below either keeps tempDisplayBitmap as saveBitmap or recycles
                    // it.
                    if (!ConfigInitHelper.getInstance().getColorBackPopupConfig().getPopupEnable()) {
                        KidsLogUtil.log(KidsLogTag.DrawColor, "返回发布，配置关闭，不展示弹窗")
                        tempDisplayBitmap?.recycleBitmap()
                    } else if (!modelPaintParam.isDressUpEntry() && !isExitPublishShow && tempDisplayBitmap != null) {
                        // The fill check runs on the Default dispatcher, off the main thread.
                        val hasEnoughPixel = withContext(Dispatchers.Default) {
                            BitmapUtil.isFilledEnough(tempDisplayBitmap)
                        }
                        if (!hasEnoughPixel) {
                            //涂色区域不足，不弹出发布弹窗
                            tempDisplayBitmap.recycleBitmap()
                        } else {
                            saveBitmap = tempDisplayBitmap
                        }
                    } else {
                        // Reached for a dress-up entry, when the popup was already shown, or when
                        // the bitmap is null.
                        tempDisplayBitmap.recycleBitmap()
                    }
                }
            } finally {
                // 加载弹窗至少展示 500ms
                val duration = System.currentTimeMillis() - start
                // For example, a save taking 180 ms adds a 320 ms delay before dismissal.
                if (duration < 500) {
                    delay(500 - duration)
                }
            }

        } finally {
            // Sits in the outer finally so the loading popup closes even when saving throws.
            withContext(Dispatchers.Main.immediate) {
                loadingPopup.dismissInternal()
            }
        }
        // Inside the graft process the popup is skipped and the method returns true.
        if (saveBitmap != null && !GraftColoringPao.isGraftProcess()) {
            //已涂色区域足够，弹出发布弹窗
            val popup = PaintExitPublishPopup(
                context,
                mainSupervisorScope,
                modelPaintParam.modelId,
                modelPaintParam.modelPath,
                saveBitmap,
                true
            )
            popup.show()
            isExitPublishShow = true
            // Returning false keeps the page open while the popup is showing.
            return false
        } else {
            return true
        }
    }

    override val animTime: Long
        get() = 120

    override fun clearCanvas() {
        // Re-centres the gesture at the view's middle; for example, a 1080x1920 view centres at
        // (540, 960).
        gestureHandler.centerAt(width / 2.0f, height / 2.0f)
    }

    override fun saveCanvas() {
        cancelAnimator()
        validAutoSave()
        // With changes, the exit is reported and onceOptionCount is reset. Without changes, it is
        // reported only when the activity is finishing. The cast assumes the context is an
        // Activity.
        if (render.paintState.value.hasChanged) {
            AioThemePoint.pageExit("模特", onceOptionCount)
            onceOptionCount = 0
        } else {
            if ((context as Activity).isFinishing) {
                AioThemePoint.pageExit("模特", onceOptionCount)
            }
        }
    }

}
