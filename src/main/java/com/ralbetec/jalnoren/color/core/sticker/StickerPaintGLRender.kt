/*
 * Colors a sticker picture with OpenGL by layering a background color texture, the restored paint
 * snapshot, the recorded strokes and the line art, all with premultiplied-alpha blending. load
 * does the heavy work on Dispatchers.Default: it initializes resHelper, restores paintStack from
 * the saved draw record and waits for its fill bitmap. It then switches to glThreadDispatcher to
 * upload that bitmap as the snapshot texture, replay records and enable drawing. generateBitmap
 * composes the layers on the GL thread and reads them back, and saveRecord writes preview, sticker
 * and background files on IO threads.
 */
package com.ralbetec.jalnoren.color.core.sticker

import android.graphics.Bitmap
import android.graphics.Color
import android.opengl.GLES20.GL_BLEND
import android.opengl.GLES20.GL_ONE
import android.opengl.GLES20.GL_ONE_MINUS_SRC_ALPHA
import android.opengl.GLES20.glBlendFunc
import android.opengl.GLES20.glDisable
import android.opengl.GLES20.glEnable
import com.jalnoren.color.plugins.pao.FirebasePao
import com.jalnoren.color.utils.rxbus.KidsRxBus
import com.jalnoren.color.utils.rxbus.event.PaintPreviewChangedEvent
import com.ralbetec.jalnoren.color.core.PaintParam
import com.ralbetec.jalnoren.color.core.base.BasePaintGLRender
import com.ralbetec.jalnoren.color.core.manager.DrawRecordManager
import com.ralbetec.jalnoren.color.core.params.ColorRenderParam
import com.ralbetec.jalnoren.color.core.params.TextureRenderParam
import com.ralbetec.jalnoren.color.core.shader.ColorShader
import com.ralbetec.jalnoren.color.core.sticker.shader.StickerBackgroundShader
import com.ralbetec.jalnoren.color.gl.base.GLCamera
import com.ralbetec.jalnoren.color.core.helper.OpenGLHelper
import com.ralbetec.jalnoren.color.manager.StickerManager
import com.ralbetec.jalnoren.color.util.BitmapUtil
import com.ralbetec.jalnoren.color.util.IColorLog
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.StateFlow

class StickerPaintGLRender(
    glCamera: GLCamera,
    glThreadDispatcher: CoroutineDispatcher
) : BasePaintGLRender(glCamera, glThreadDispatcher),
    IColorLog {
    /**
     * Draws a solid color; drawFinalFrame uses it for a white backdrop, and onSurfaceCreated calls
     * finish on it after the parent setup.
     */
    private val colorShader = ColorShader()
    private val backgroundShader2 = StickerBackgroundShader()

    // 贴纸需要展示的资源
    override val resHelper = StickerResHelper()

    /**
     * Builds the on-screen composite in back-to-front order: the background color texture (using
     * the camera transform matrix), then the snapshot buffer, then the line art on top.
     */
    override fun handleBlendResult(matrix: FloatArray) {
        val colorTextureId = resHelper.getColorTextureId()
        val fboTextureId = snapshotBuffer.textureId
        val lineTextureId = resHelper.getLineTextureId()
        blendBuffer.renderWith {
            clearColor()
            glEnable(GL_BLEND)
            // Sources are treated as premultiplied: result = src + (1 - srcAlpha) * dst, so a
            // source red of 0.25 with alpha 0.25 over white gives 0.25 + 0.75 * 1.0 = 1.0.
            glBlendFunc(GL_ONE, GL_ONE_MINUS_SRC_ALPHA)
            backgroundShader2.draw(TextureRenderParam(glCamera.getTransformMatrix(), colorTextureId))
            // 先画记录的绘制结果
            fboTextureShader.drawTexture(fboTextureId, matrix)
            // 在绘制线条
            lineShader.drawLine(lineTextureId, matrix)
            // Blending is switched off again so that draws after this block start with blending
            // off.
            glDisable(GL_BLEND)
        }
    }

    // 将已保存的快照纹理绘制在 snapshotBuffer 中
    override fun drawSnapshot() {
        snapshotBuffer.renderWith {
            clearColor()
            val textureId = resHelper.getSnapshotTextureId()
            // Ids of zero or below are taken as no texture; load sets one only when the restored
            // paint bitmap is non-null, and otherwise the buffer is left cleared.
            if (textureId > 0) {
                // 先把原图画在框内
                lineShader.drawLine(textureId, defaultMatrix)
            }
        }
    }

    override fun drawFinalFrame() {
        glEnable(GL_BLEND)
        glBlendFunc(GL_ONE, GL_ONE_MINUS_SRC_ALPHA)
        // White goes down first, so transparent parts of what super draws blend over white rather
        // than over the clear color.
        colorShader.draw(ColorRenderParam(glCamera.getMvpMatrix(), Color.WHITE))
        super.drawFinalFrame()
        glDisable(GL_BLEND)
    }

    // 设置基础数据
    override suspend fun load(openParam: PaintParam) {
        // Decoding and restoring run off the GL thread; only the GL calls further down switch to
        // glThreadDispatcher, because a GL context is bound to its own thread.
        withContext(Dispatchers.Default) {
            super.load(openParam)
            // 初始化资源
            try {
                resHelper.init(openParam)
            } catch (error: OutOfMemoryError) {
                System.gc()
                throw RuntimeException(error)
            }
            // resHelper's width and height are only valid after init, so the camera texture size
            // has to be set at this point.
            glCamera.setTextureSize(resHelper.width, resHelper.height)

            // 读取底色并生成Bitmap图片
            val paintBean = DrawRecordManager.instance
                .loadAndCreateDrawDetailWithDrawId(openParam.drawId)
            // Uses the area color ids and cached colors from resHelper, so resHelper.init must
            // already have run.
            paintStack.restoreState(paintBean, resHelper.getAreaHelper().colorIds, resHelper.getCachedColors())
            // 等待底色完成填色
            val paintBitmap = paintStack.awaitResult()

            // 初始化GL相关资源
            withContext(glThreadDispatcher) {
                resHelper.cacheBitmaps()
                // 绘制底图
                glCamera.refresh()
                if (paintBitmap != null) {
                    val earliestTextureId = OpenGLHelper.createLinearTexture(paintBitmap)
                    resHelper.setSnapshotTextureId(earliestTextureId)
                    // This is a child of the withContext scope, so load does not return until the
                    // recycle has finished.
                    launch(Dispatchers.IO) { paintBitmap.recycle() }
                }
                replayRecords()
                notifyPaintChanged(false)
                // Drawing is enabled last, after the restored strokes have been replayed and the
                // change has been announced.
                drawEnabled.set(true)
            }
        }
    }

    // 切回GLThread生成Bitmap
    override suspend fun generateBitmap(): Bitmap = withContext(glThreadDispatcher) {
        // 绘图结果
        val fboTextureId = snapshotBuffer.textureId
        // 资源图
        val colorTextureId = resHelper.getColorTextureId()
        // Unlike handleBlendResult, this pass uses the flip matrix and drawMatrix and leaves out
        // the line art; the snapshot texture goes between the background and the stroke buffer.
        blendBuffer.renderWith {
            // 清屏
            clearColor()
            // 开启混合
            glEnable(GL_BLEND)
            // 设置混合模式
            glBlendFunc(GL_ONE, GL_ONE_MINUS_SRC_ALPHA)
            // 先画底图的资源
            backgroundShader2.draw(TextureRenderParam(glCamera.getFlipMatrix(), colorTextureId))
            val fboId = resHelper.getSnapshotTextureId()
            if (fboId > 0) {
                lineShader.drawLine(fboId, drawMatrix)
            }
            // 再叠加绘制结果
            fboTextureShader.drawTexture(fboTextureId, drawMatrix)
            // 关闭混合
            glDisable(GL_BLEND)
        }
        // Read back while still on the GL thread, after the buffer has been rendered.
        blendBuffer.toBitmap()
    }


    // 保存绘制结果
    override suspend fun saveRecord(glBitmap: Bitmap?): Bitmap? =
        withContext(Dispatchers.IO) {
            try {
                // Both async jobs are children of this scope, so a failure in either cancels the
                // other and is caught below.
                coroutineScope {
                    val paintBean = paintStack.getCanvasRecord()
                    // A third of the resource size is passed to createComposite for the preview,
                    // so 1200x900 gives 400x300.
                    val checkWidth = resHelper.width / 3
                    val checkHeight = resHelper.height / 3
                    // Without a bitmap, only the stroke record is saved and no image files are
                    // written.
                    if (glBitmap == null) {
                        DrawRecordManager.instance.saveStickerRecord(paintBean)
                    } else {
                        resHelper.recycleAllBitmaps()
                        // 保存预览图和贴纸Bitmap
                        val stickerJob = async(Dispatchers.IO) {
                            // 将绘制结果叠加至背景图保存
                            val bgBitmap = resHelper.loadLineSampled(2)
                            val previewBitmap = BitmapUtil.createComposite(
                                glBitmap, bgBitmap, checkWidth, checkHeight,
                            )
                            val previewPath = BitmapUtil.buildOutputPath(paintParam.paintId)
                            BitmapUtil.saveAsPng(previewBitmap, previewPath)
                            // 发送预览图变更事件
                            KidsRxBus.post(
                                PaintPreviewChangedEvent(
                                    paintParam.paintId,
                                    previewPath,
                                    PaintPreviewChangedEvent.Type.Sticker
                                )
                            )
                            // The preview is freed once its PNG has been written and the event
                            // posted; bgBitmap is still passed on to saveStickerBitmap.
                            previewBitmap.recycle()
                            val stickerPath = StickerManager.saveStickerBitmap(
                                paintParam.paintId, glBitmap, bgBitmap
                            )

                            previewPath to stickerPath
                        }
                        val bgJob = async(Dispatchers.IO) {
                            val basePath = BitmapUtil.buildOutputPath(paintParam.paintId)
                            // "/x/12.png" becomes "/x/12_bg.png"; with no dot, both substring
                            // calls fall back, so "/x/12" also becomes "/x/12_bg.png".
                            val bgPath = "${basePath.substringBeforeLast('.')}_bg.${basePath.substringAfterLast('.', "png")}"
                            // Saved at half size, so 1200x900 becomes 600x450.
                            val scaleBitmap = BitmapUtil.scaleBitmap(
                                glBitmap, resHelper.width / 2, resHelper.height / 2, Bitmap.Config.ARGB_8888
                            )
                            BitmapUtil.saveAsPng(scaleBitmap, bgPath)
                            scaleBitmap.recycle()

                            // The stroke list is dropped and paintImage points to the flattened
                            // background, so the saved record no longer holds replayable strokes.
                            paintBean.copy(
                                paintRecordList = emptyList(),
                                paintImage = bgPath
                            )
                        }
                        // Both jobs must finish before the combined record is saved.
                        val (previewFile, stickerFile) = stickerJob.await()
                        val bg = bgJob.await()
                        DrawRecordManager.instance
                            .savePaintStickerRecord(paintParam.paintId, bg, previewFile, stickerFile)
                    }
                }
            } catch (error: Exception) {
                error.printStackTrace()
                FirebasePao.recordException(error)
            }
            // Runs even after a caught failure; it returns a half-size composite with the line
            // art, or null when glBitmap is null.
            glBitmap?.let {
                BitmapUtil.createComposite(it, resHelper.loadLineSampled(1), resHelper.width / 2, resHelper.height / 2)
            }
        }

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        super.onSurfaceCreated(gl, config)
        colorShader.finish()
    }

    override fun subTag(): String = "贴纸渲染"

    /**
     * Follows paintStack's fill state.
     */
    override val renderState: StateFlow<Boolean>
        get() = paintStack.filledFlow

    /**
     * Serves load (restoreState, awaitResult) and saveRecord (getCanvasRecord).
     */
    override val paintStack = StickerPaintStack()
}
