/*
 * Hosts sticker painting in a GL view. createRender builds a StickerPaintGLRender from the camera
 * and GL thread dispatcher. loadParam feeds it a PaintParam. On completion, painting stops,
 * analytics are reported, a rendered bitmap is saved as a record, and the caller suspends until
 * the completion popup is dismissed.
 */
package com.ralbetec.jalnoren.color.core.sticker

import android.content.Context
import android.util.AttributeSet
import com.jalnoren.color.analytics.sharjah.point.PaintSharjahPoint
import com.jalnoren.color.xpopup.core.PopupCallBack
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopup
import com.ralbetec.jalnoren.color.core.PaintParam
import com.ralbetec.jalnoren.color.core.base.BasePaintGLSurfaceView
import com.ralbetec.jalnoren.color.ui.activity.edit.EditPageOpenParam
import com.ralbetec.jalnoren.color.ui.popup.complete.DiyStickerCompletePopup
import com.ralbetec.jalnoren.color.util.PaintDrawTimeHelper
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

class StickerPaintGLSurfaceView(
    context: Context, attrs: AttributeSet?
) : BasePaintGLSurfaceView<StickerPaintGLRender>(context, attrs) {

    override fun createRender() = StickerPaintGLRender(camera, glThreadDispatcher)

    /**
     * Requests a frame after loading, then simulates a tap at the view centre. Before layout,
     * width and height are zero, so the tap lands at (0,0).
     */
    suspend fun loadParam(paintParam: PaintParam) {
        render.load(paintParam)
        requestRender()
        onSingleTap(width / 2f, height / 2f)
    }

    /**
     * 保存记录并弹出完成页，直到完成页关闭
     */
    suspend fun showCompletePopup(
        param: EditPageOpenParam,
    ) {
        // Stops painting first, so the report and the generated bitmap reflect a finished drawing.
        stopPainting()
        PaintSharjahPoint.reportPaintComplete(
            param.themeId,
            PaintDrawTimeHelper.sessionSeconds,
            onceOptionCount,
            "画作",
            render.paintResource?.toolResEnum?.id ?: "",
        )

        operatorHelper.resetTime()

        // 流程：生成画面 -> 保存记录 -> 弹窗完成
        val bitmap = render.generateBitmap()
        // Returns without showing a popup when saveRecord yields null.
        val originImage = render.saveRecord(bitmap) ?: return
        // The coroutine resumes only from the popup's dismiss callback, so the caller waits for
        // the whole time the popup is shown.
        return suspendCancellableCoroutine { continuation ->
            // 弹出完成页
            DiyStickerCompletePopup(
                context = context,
                mainScope = mainSupervisorScope,
                param = param,
                renderBitmap = originImage,
            ).let { xPopup ->
                // 监听完成页关闭
                xPopup.setCallBack(object : PopupCallBack<BaseXPopup> {
                    override fun onDismiss(popup: BaseXPopup) {
                        // Prevents a second resume if dismiss fires after the continuation has
                        // already completed or been cancelled.
                        if (continuation.isCompleted) return
                        continuation.resume(Unit)
                    }

                    override fun onShow(popup: BaseXPopup) {}
                })
                xPopup.show()
            }
        }
    }
}
