/*
 * Hosts the coloring canvas: it builds a ColoringGLRender from the base view's camera and
 * GL-thread dispatcher, loads theme paint data into it off the main thread, and handles leaving
 * the canvas. One path saves the rendered record as a PNG and opens the sticker editor. The other,
 * saveRecord, runs behind a loading popup and decides whether to hand a finished bitmap to a
 * publish popup. The exitPublished flag carries over between saveRecord calls, so the publish
 * popup is shown at most once per view.
 */
package com.ralbetec.jalnoren.color.core

import android.content.Context
import android.util.AttributeSet

import com.jalnoren.color.analytics.sharjah.point.PaintSharjahPoint
import com.jalnoren.color.app.inithelper.config.ConfigInitHelper
import com.jalnoren.color.utils.log.KidsLogTag
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.service.coloring.api.graft.coloring.GraftColoringPao
import com.ralbetec.jalnoren.color.core.base.BasePaintGLSurfaceView
import com.ralbetec.jalnoren.color.core.scale.GestureCallback2
import com.ralbetec.jalnoren.color.helper.ThemePathHelper
import com.ralbetec.jalnoren.color.ui.activity.edit.ColorEditActivity
import com.ralbetec.jalnoren.color.ui.activity.edit.ColorStickerEditActivity
import com.ralbetec.jalnoren.color.ui.activity.edit.EditPageOpenParam
import com.ralbetec.jalnoren.color.ui.activity.edit.StickerOpenParam
import com.ralbetec.jalnoren.color.ui.popup.LoadingPopup
import com.ralbetec.jalnoren.color.ui.popup.PaintExitPublishPopup
import com.ralbetec.jalnoren.color.util.BitmapUtil
import com.ralbetec.jalnoren.color.util.PaintDrawTimeHelper
import com.ralbetec.jalnoren.color.util.recycleBitmap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn

/**
 * OpenGL 画笔视图
 */
class ColoringGLSurfaceView(
    context: Context,
    attrs: AttributeSet?,
) : BasePaintGLSurfaceView<ColoringGLRender>(context, attrs), GestureCallback2, IPaintSurfaceView {

    /**
     * Wraps the work in saveRecord through withLoading, whose block result becomes exitBitmap.
     */
    private val loadingPopup = LoadingPopup(context)

    override fun createRender(): ColoringGLRender =
        ColoringGLRender(camera, glThreadDispatcher)

    /**
     * Centers on the view's own midpoint, so a 1080x1920 view centers at (540, 960).
     */
    fun centerView() {
        gestureHandler.centerAt(width / 2f, height / 2f)
    }

    /**
     * Path lookup and render.load both run on the IO dispatcher, and a redraw is requested only
     * after loading returns.
     */
    suspend fun load(themeId: String, drawId: String, loadAsset: Boolean) {
        withContext(Dispatchers.IO) {
            val filesPath = ThemePathHelper.getThemeDataPath(themeId)
            render.load(PaintParam(themeId, drawId, filesPath, loadAsset))
            requestRender()
        }
    }

    /**
     * Painting is stopped before the completion report and the bitmap capture, so the captured
     * image matches what is reported.
     */
    suspend fun openEditStickerPage(activity: ColorEditActivity) {
        stopPainting()
        val resName = render.getResPaintId()
        val sessionSeconds = PaintDrawTimeHelper.sessionSeconds
        // Snapshot of the count taken for the analytics report.
        val onceOptionCount = onceOptionCount
        PaintSharjahPoint.reportPaintComplete(
            resName,
            sessionSeconds,
            onceOptionCount,
            "画作",
            render.paintResource?.toolResEnum?.id.orEmpty()
        )
        // If either generateBitmap or saveRecord yields null, nothing is saved and the sticker
        // page is not opened.
        render.generateBitmap()?.let {
            render.saveRecord(it)?.let { bitmap ->
                val bitmapPath = withContext(Dispatchers.IO) {
                    val path = ThemePathHelper.getPaintBitmapPath(render.getResPaintId())
                    BitmapUtil.saveAsPng(bitmap, path)
                    // The bitmap is recycled once written, so only the file path is passed on to
                    // the sticker page.
                    bitmap.recycle()
                    path
                }
                val openParam = StickerOpenParam.Builder()
                    .setThemeId(render.getResPaintId())
                    .setDrawId(render.getResDrawId())
                    .setRenderRatio(render.getCameraScale())
                    .setDrawCount(this.onceOptionCount)
                    .setHasChanged(activity.stickerChanged || paintStateFlow.value.hasChanged)
                    .setPaintImagePath(bitmapPath)
                    .build()
                ColorStickerEditActivity.open(activity, openParam)
            }
        }
    }

    /**
     * Emits the render state only when it changes, with upstream collection moved onto the main
     * dispatcher.
     */
    override val nextFlow: Flow<Boolean>
        get() = render.renderState.distinctUntilChanged { p, n ->
            p == n
        }.distinctUntilChanged().flowOn(Dispatchers.Main)

    /**
     * Set once the publish popup has been shown, so later exits recycle their bitmap instead of
     * offering it again.
     */
    private var exitPublished = false

    /**
     * Returns false when the publish popup was shown, so the caller can stay on the page, and true
     * when leaving can proceed.
     */
    suspend fun saveRecord(openParam: EditPageOpenParam): Boolean {
        val exitBitmap = loadingPopup.withLoading {
            val startShowTime = System.currentTimeMillis()
            cancelAnimator()
            // Coming from the sticker page forces a save even when neither change check reports a
            // change.
            val skipPublish = openParam.pageFrom == "贴纸页"
            if (skipPublish ||
                (operatorHelper.hasChanged() && render.paintState.value.hasChanged)
            ) {
                operatorHelper.resetTime()
                val creationBitmap = render.saveRecord(render.generateBitmap())
                // When the back-popup config is disabled, the new bitmap is recycled and no popup
                // follows.
                if (!ConfigInitHelper.getInstance().getColorBackPopupConfig().getPopupEnable()) {
                    KidsLogUtil.log(KidsLogTag.DrawColor, "返回发布，配置关闭，不展示弹窗")
                    creationBitmap?.recycleBitmap()
                    null
                } else if (creationBitmap != null && !exitPublished) {
                    // The fill check runs on the Default dispatcher, and a bitmap that is not
                    // filled enough is recycled rather than published.
                    val canPublish = withContext(Dispatchers.Default) { BitmapUtil.isFilledEnough(creationBitmap) }
                    if (canPublish) {
                        creationBitmap
                    } else {
                        creationBitmap.recycle()
                        null
                    }
                } else {
                    if (exitPublished && creationBitmap != null) {
                        creationBitmap.recycleBitmap()
                    }
                    // Pads the loading display to 500ms, so if 120ms has elapsed, the code waits
                    // 380ms more.
                    val endTime = System.currentTimeMillis()
                    val timeInterval = endTime - startShowTime
                    // 加载弹窗至少展示 500ms
                    if (timeInterval < 500) {
                        delay(500 - timeInterval)
                    }
                    null
                }
            } else {
                null
            }
        }
        // The bitmap is handed to the popup unrecycled, and the popup is skipped inside the graft
        // process.
        if (exitBitmap != null && !GraftColoringPao.isGraftProcess()) {
            PaintExitPublishPopup(context, mainSupervisorScope, openParam.themeId, openParam.drawId, exitBitmap, false).show()
            exitPublished = true
            return false
        }
        return true
    }
}
