/*
 * Renders and persists a coloring page on top of the shared paint renderer. load initialises
 * resources, gives saved color data to the color stack and waits for its snapshot bitmap. On the
 * GL thread it then uploads that snapshot as a texture, replays records and enables drawing.
 * handleBlendResult builds each frame in blendBuffer from a white background, the snapshot, any
 * blusher overlays and the line art, in that order. saveRecord writes the state on IO: a full-size
 * snapshot, a quarter-size preview and a half-size creation image, and it returns the creation
 * composite.
 */
package com.ralbetec.jalnoren.color.core

import android.graphics.Bitmap
import android.opengl.GLES20
import com.jalnoren.color.plugins.pao.FirebasePao
import com.jalnoren.color.utils.FileUtils
import com.jalnoren.color.utils.rxbus.KidsRxBus
import com.jalnoren.color.utils.rxbus.event.PaintPreviewChangedEvent
import com.ralbetec.jalnoren.color.core.base.BasePaintGLRender
import com.ralbetec.jalnoren.color.core.base.BasePaintResHelper
import com.ralbetec.jalnoren.color.core.base.BasePaintStack
import com.ralbetec.jalnoren.color.core.helper.OpenGLHelper
import com.ralbetec.jalnoren.color.core.manager.DrawRecordManager
import com.ralbetec.jalnoren.color.core.shader.BlusherShader
import com.ralbetec.jalnoren.color.gl.base.GLCamera
import com.ralbetec.jalnoren.color.util.BitmapUtil
import com.ralbetec.jalnoren.color.util.IColorLog
import com.ralbetec.jalnoren.color.util.helper.PaintHelper
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10
import kotlin.math.min
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.StateFlow

class ColoringGLRender(glCamera: GLCamera, glThreadDispatcher: CoroutineDispatcher) :
    BasePaintGLRender(glCamera, glThreadDispatcher), IColorLog {

    override val resHelper = BasePaintResHelper()
    /**
     * A single stack acts as both paintStack and the source of renderState, so its filled flow is
     * what observers of the render state see.
     */
    private val colorStack = DrawColorStack()
    private val blusherShader = BlusherShader()

    fun getResDrawId() = resHelper.getDrawId()

    fun getResPaintId() = resHelper.getPaintId()

    override val renderState: StateFlow<Boolean>
        get() = colorStack.filledFlow

    override val paintStack: BasePaintStack<*>
        get() = colorStack

    /**
     * 绘制着色结果
     */
    override fun handleBlendResult(matrix: FloatArray) {
        val lineTextureId = resHelper.getLineTextureId()
        val snapshotTextureId = snapshotBuffer.textureId
        blendBuffer.renderWith {
            //使用白色背景
            clearColor(1f, 1f, 1f, 1f)
            GLES20.glEnable(GLES20.GL_BLEND)
            // Standard premultiplied-alpha blending, so each later draw covers earlier ones by its
            // own alpha.
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA)
            fboTextureShader.drawTexture(snapshotTextureId, matrix)
            // Blusher overlays are drawn only when the overlap color set yields at least one
            // texture; they also read the snapshot texture.
            val textures = resHelper.getFaceColorTextures(paintStack.overlapColorSet)
            if (textures.isNotEmpty()) {
                blusherShader.drawBlusher(textures, snapshotTextureId, matrix)
            }
            // Line art is drawn last so outlines stay above every color layer.
            lineShader.drawLine(lineTextureId, matrix)
            // Blending is switched off again so the GL state seen by later passes is unchanged.
            GLES20.glDisable(GLES20.GL_BLEND)
        }
    }

    override suspend fun load(openParam: PaintParam) {
        super.load(openParam)
        try {
            resHelper.init(openParam)
        } catch (e: OutOfMemoryError) {
            System.gc()
            throw RuntimeException(e)
        }
        // The camera gets the texture size before anything is refreshed or drawn on the GL thread.
        glCamera.setTextureSize(resHelper.width, resHelper.height)
        val drawDetail = DrawRecordManager.getInstance()
            .loadAndCreateDrawDetailWithDrawId(openParam.drawId)
        // The stack builds its snapshot from the draw detail, the area color ids and the cached
        // colors; awaitResult below waits for that result.
        colorStack.setDrawData(drawDetail, resHelper.getAreaHelper().colorIds, resHelper.getCachedColors())
        if (PaintHelper.isDrawRecent(openParam.drawId)) {
            // saveRecord marks a draw's start time while its snapshot PNG is written. When that
            // draw is recent, loading waits min(3000, elapsed) ms: 1200 ms elapsed gives 1200, and
            // 5000 gives 3000.
            delay(min(3000L, PaintHelper.getDrawElapsed(openParam.drawId)))
        }
        val snapshot = colorStack.awaitResult()
        // Texture creation and camera refresh need the GL thread, so they run on
        // glThreadDispatcher.
        withContext(glThreadDispatcher) {
            resHelper.cacheBitmaps()
            glCamera.refresh()
            if (snapshot != null) {
                val textureId = OpenGLHelper.createLinearTexture(snapshot)
                resHelper.setSnapshotTextureId(textureId)
                // The bitmap is recycled only after createLinearTexture has uploaded it; recycling
                // happens off the GL thread.
                launch(Dispatchers.IO) {
                    snapshot.recycle()
                }
            }
            // Records are replayed before drawEnabled is set, so user strokes cannot mix with the
            // replay.
            replayRecords()
            notifyPaintChanged(false)
            drawEnabled.set(true)
        }
    }

    /**
     * 保存记录
     */
    override suspend fun saveRecord(glBitmap: Bitmap?): Bitmap? {
        // Any exception is logged and reported, and the method returns null. withContext also
        // waits for the launched child jobs before returning.
        return try {
            withContext(Dispatchers.IO) {
                val bean = colorStack.getSnapshotRecord()
                // When there is no GL bitmap, only the draw detail is saved and no images are
                // written.
                if (glBitmap == null) {
                    DrawRecordManager.getInstance().onlySaveDrawDetail(bean)
                    null
                } else {
                    var colorBitmap = resHelper.removeColorBitmap()
                    // The cached color bitmap is used if it is still valid; otherwise a blank
                    // canvas-sized ARGB_8888 bitmap is passed to loadMaskedLine.
                    if (colorBitmap == null || colorBitmap.isRecycled) {
                        colorBitmap =
                            Bitmap.createBitmap(resHelper.width, resHelper.height, Bitmap.Config.ARGB_8888)
                    }
                    val lineBitmap = resHelper.loadMaskedLine(colorBitmap)
                    // 保存新快照
                    val snapshotPath = BitmapUtil.buildOutputPath(paintParam.paintId, "snapshot")
                    // The snapshot write is bracketed by mark/removeDrawStartTime, and a failed
                    // write deletes the partial file.
                    launch(Dispatchers.IO) {
                        try {
                            PaintHelper.markDrawStartTime(bean.drawId)
                            val saveBit = BitmapUtil.scaleBitmap(glBitmap, resHelper.width, resHelper.height, Bitmap.Config.ARGB_8888)
                            BitmapUtil.saveAsPng(saveBit, snapshotPath)
                            saveBit.recycle()
                        } catch (e: Exception) {
                            FileUtils.deleteFileOrDirectoryByPath(snapshotPath)
                        } finally {
                            PaintHelper.removeDrawStartTime(bean.drawId)
                        }
                    }
                    //生成预览图
                    val paintImagePath = BitmapUtil.buildOutputPath(paintParam.paintId, "preview")
                    launch(Dispatchers.IO) {
                        try {
                            // The preview is a quarter of the canvas size, so 2048x1536 becomes
                            // 512x384. The change event is posted only after the file is saved.
                            val previewBitmap = BitmapUtil.createComposite(
                                glBitmap,
                                lineBitmap,
                                resHelper.width / 4,
                                resHelper.height / 4
                            )
                            BitmapUtil.saveAsPng(previewBitmap, paintImagePath)
                            previewBitmap.recycle()
                            KidsRxBus.post(PaintPreviewChangedEvent(paintParam.paintId, paintImagePath))
                        } catch (e: Exception) {
                            FileUtils.deleteFileOrDirectoryByPath(paintImagePath)
                        }
                    }
                    //保存创作主图
                    val colorCompositeDeferred = async(Dispatchers.IO) {
                        val colorComposite =
                            BitmapUtil.createComposite(glBitmap, lineBitmap, resHelper.width / 2, resHelper.height / 2)
                        val savePath = BitmapUtil.buildOutputPath(paintParam.paintId, "paint_creation")
                        BitmapUtil.saveAsPng(colorComposite, savePath)
                        savePath to colorComposite
                    }
                    val (creationPath, composite) = colorCompositeDeferred.await()
                    launch(Dispatchers.IO) {
                        // The old image referenced by the bean is deleted, because the saved
                        // record now points to the new snapshot path.
                        FileUtils.deleteFileOrDirectoryByPath(bean.paintImage)
                    }
                    // The record list is emptied because the snapshot already contains the painted
                    // result.
                    val newBean = bean.copy(paintRecordList = listOf(), paintImage = snapshotPath)
                    DrawRecordManager.getInstance()
                        .saveCanvasRecord(paintParam.paintId, newBean, paintImagePath, creationPath)
                    // The caller receives the half-size composite and is responsible for it.
                    composite
                }
            }
        } catch (e: Exception) {
            log("保存记录失败 = %s", e)
            FirebasePao.recordException(e)
            null
        }
    }

    override fun subTag(): String {
        return "渲染"
    }

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        super.onSurfaceCreated(gl, config)
        log("onSurfaceCreated")
        // finish() is called on the blusher shader every time the surface is created.
        blusherShader.finish()
    }


}
