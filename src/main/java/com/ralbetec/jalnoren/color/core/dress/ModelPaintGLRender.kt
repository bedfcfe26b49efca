/*
 * Loads a model's component layers and renders the model coloring canvas with OpenGL. loadModel
 * collects the layers, then runs four passes on the GL thread that flatten each layer's cover,
 * color, origin and line images into one texture apiece and give those textures to resHelper.
 * drawSnapshot, handleBlendResult and clearRecords compose those textures into the snapshot and
 * blend buffers over white, generateBitmap reads the results back into bitmaps, and saveRecord
 * writes PNGs and the paint record. The merge passes share two frame buffers and two bitmaps that
 * loadModel creates, and they need currentModel already set so layer vertices use the model size.
 */
package com.ralbetec.jalnoren.color.core.dress

import android.graphics.Bitmap
import android.opengl.GLES20
import com.jalnoren.color.plugins.pao.FirebasePao
import com.jalnoren.color.utils.UIUtil
import com.ralbetec.jalnoren.color.core.base.BasePaintGLRender
import com.ralbetec.jalnoren.color.core.base.BasePaintStack
import com.ralbetec.jalnoren.color.core.dress.bean.ComponentResBean
import com.ralbetec.jalnoren.color.core.dress.bean.ModelPaintResBean
import com.ralbetec.jalnoren.color.core.dress.layer.CompResHelper
import com.ralbetec.jalnoren.color.core.dress.shader.EraserLineShader
import com.ralbetec.jalnoren.color.core.dress.shader.MergeLineShader
import com.ralbetec.jalnoren.color.core.dress.stack.ModelPaintStack
import com.ralbetec.jalnoren.color.core.helper.OpenGLHelper
import com.ralbetec.jalnoren.color.core.manager.DrawRecordManager
import com.ralbetec.jalnoren.color.core.shader.LineShader
import com.ralbetec.jalnoren.color.data.sp.SpKeyColor
import com.ralbetec.jalnoren.color.gl.base.GLCamera
import com.ralbetec.jalnoren.color.gl.base.GLFrameBuffer
import com.ralbetec.jalnoren.color.util.BitmapUtil
import com.ralbetec.jalnoren.color.util.IColorLog
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.StateFlow
import java.io.File

/**
 * 模特绘画 GL 渲染器
 */
class ModelPaintGLRender(
    gLCamera: GLCamera,
    glThreadDispatcher: CoroutineDispatcher,
) : BasePaintGLRender(gLCamera, glThreadDispatcher), IColorLog {
    /**
     * Receives the model, the merged area data and the four merged texture ids that the draw
     * methods read back. An id of 0 or less is treated below as not yet set.
     */
    override val resHelper = ModelResHelper()

    /**
     * Set only by generateBitmap, to the line texture read back at resHelper's size.
     */
    private var generatedBitmap: Bitmap? = null
    /**
     * Gives both the record data that saveRecord writes and the filledFlow exposed as renderState.
     */
    private val modelPaintStack = ModelPaintStack()
    /**
     * Null until loadModel runs. While it is null, the size helpers below fall back to their
     * defaults.
     */
    private var currentModel: ModelPaintResBean? = null

    /**
     * The offscreen render size is the screen size, doubled unless the memory check reports less
     * than 3. For example, a 1080-wide screen gives 2160 on the doubled path and 1080 otherwise.
     * The merge buffers and glShareBitmap all use this size.
     */
    internal fun renderWidth(): Int {
        return if (UIUtil.isMemoryLessThan(3)) glCamera.screenWidth else glCamera.screenWidth * 2
    }

    internal fun renderHeight(): Int {
        return if (UIUtil.isMemoryLessThan(3)) glCamera.screenHeight else glCamera.screenHeight * 2
    }

    /**
     * Falls back when no model is loaded or the model has no width.
     */
    private fun modelWidthOrDefault(): Int {
        return currentModel?.modelWidth ?: 2048
    }

    private fun modelHeightOrDefault(): Int {
        return currentModel?.modelHeight ?: 3260
    }

    /**
     * The order matters here: currentModel and the camera texture size are set first, because
     * every merge pass computes layer vertices from the model size.
     */
    suspend fun loadModel(model: ModelPaintResBean) {
        withContext(Dispatchers.Default) {
            // 保存模型信息，供后续渲染使用
            currentModel = model
            // 更新相机纹理尺寸
            glCamera.setTextureSize(modelWidthOrDefault(), modelHeightOrDefault())

            // Restores the saved strokes for this model into the stack before any layer work.
            modelPaintStack.loadPaintRecord(model.paintDrawId, model)

            // 加载组件资源
            val compLayerMap = LayerTreeMap<CompResHelper>()
            // Saved records go in first, keyed by level, so a saved component wins over an unsaved
            // one at the same level.
            model.modelRecordData.records.forEach {
                val resBean = ComponentResBean.fromRecord(it.savePath, it, true)
                compLayerMap[resBean.level] = CompResHelper(resBean)
            }

            // Components not yet saved are read from the components folder under recordPath.
            val unSaveCompPath = "${model.recordPath}${File.separator}components"
            model.modelRecordData.modelComponents.forEach {
                // If the records have level 3 and the components have levels 3 and 5, only level 5
                // is added here.
                if (compLayerMap.containsKey(it.level)) {
                    return@forEach
                }
                val resBean = ComponentResBean.fromComponent(unSaveCompPath, it, true)
                compLayerMap[resBean.level] = CompResHelper(resBean)
            }
            // The model is applied before any layer's areas are merged into the same helper.
            resHelper.applyModel(model)
            // The lambda parameter shadows the renderer's resHelper, so the renderer's own field
            // is reached through the qualified this.
            compLayerMap.forEach { (_, resHelper) ->
                resHelper.getAreaData().let { areas ->
                    this@ModelPaintGLRender.resHelper.mergeAreas(areas)
                }
            }

            // All GL work must run on the GL dispatcher. The two frame buffers and the two bitmaps
            // are reused across all four passes, and each pass clears the buffers it uses before
            // drawing.
            withContext(glThreadDispatcher) {
                // 在 GL 线程合并各图层纹理
                val mergeFrameBuffer = GLFrameBuffer().resize(renderWidth(), renderHeight())
                val resultFrameBuffer = GLFrameBuffer().resize(renderWidth(), renderHeight())
                // glShareBitmap matches the render size for readback. shareBitmap matches the
                // model size and is the target that cover, origin and line results are scaled
                // into.
                val glShareBitmap =
                    Bitmap.createBitmap(renderWidth(), renderHeight(), Bitmap.Config.ARGB_8888)
                val shareBitmap = Bitmap.createBitmap(
                    modelWidthOrDefault(),
                    modelHeightOrDefault(),
                    Bitmap.Config.ARGB_8888
                )
                mergeCover(compLayerMap, lineShader, mergeFrameBuffer, resultFrameBuffer, glShareBitmap, shareBitmap)
                // The mask pass takes no shareBitmap, so the color texture keeps the render size
                // and is not scaled.
                mergeMask(compLayerMap, mergeFrameBuffer, resultFrameBuffer, glShareBitmap)
                mergeOrg(compLayerMap, lineShader, mergeFrameBuffer, resultFrameBuffer, glShareBitmap, shareBitmap)
                mergeLine(compLayerMap, lineShader, mergeFrameBuffer, resultFrameBuffer, glShareBitmap, shareBitmap)
                // The buffers are released only after the last pass has read from them.
                mergeFrameBuffer.release()
                resultFrameBuffer.release()
            }
            // The draw id is saved and drawing is enabled only after every merged texture exists.
            SpKeyColor.saveModelDrawId(model.modelDrawId)
            drawEnabled.set(true)
        }
    }

    /**
     * 绘制模型到画布
     */
    override fun drawSnapshot() {
        // Clears to white, then draws the cover and then the snapshot texture on top. Either one
        // is skipped while its id is not set.
        snapshotBuffer.renderWith {
            clearColor(1f, 1f, 1f, 1f)
            // 绘制填色
            val coverId = resHelper.getCoverTextureId()
            if (coverId > 0) {
                lineShader.drawLine(coverId, defaultMatrix)
            }

            val snapshotId = resHelper.getSnapshotTextureId()
            if (snapshotId > 0) {
                lineShader.drawLine(snapshotId, defaultMatrix)
            }
        }
    }

    override val renderState: StateFlow<Boolean>
        get() = modelPaintStack.filledFlow

    override val paintStack: BasePaintStack<*>
        get() = modelPaintStack

    /**
     * 填色层之上叠加线稿（与 generateBitmap 相同的白底）
     */
    override fun handleBlendResult(matrix: FloatArray) {
        // The blend uses GL_ONE with ONE_MINUS_SRC_ALPHA, the form for premultiplied alpha, so the
        // line texture covers the snapshot only where it is opaque. Blending is switched off again
        // before the block ends.
        blendBuffer.renderWith {
            clearColor(1f, 1f, 1f, 1f)
            GLES20.glEnable(GLES20.GL_BLEND)
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA)
            fboTextureShader.drawTexture(snapshotBuffer.textureId, matrix)
            val lineId = resHelper.getLineTextureId()
            if (lineId > 0) {
                lineShader.drawLine(lineId, matrix)
            }
            GLES20.glDisable(GLES20.GL_BLEND)
        }
    }

    /**
     * Unlike handleBlendResult, the blend buffer here gets only the snapshot on white, with no
     * line layer. That flattened image is returned, while the line texture is read separately into
     * a bitmap of resHelper's size.
     */
    override suspend fun generateBitmap(): Bitmap {
        return withContext(glThreadDispatcher) {
            val textureId = resHelper.getLineTextureId()
            val snapshotTextureId = snapshotBuffer.textureId
            blendBuffer.renderWith {
                clearColor(1f, 1f, 1f, 1f)
                // 绘制快照
                lineShader.drawLine(snapshotTextureId, defaultMatrix)
            }
            val glBitmap = blendBuffer.toBitmap()

            // 读取纹理到位图
            val coverBitmap =
                Bitmap.createBitmap(resHelper.width, resHelper.height, Bitmap.Config.ARGB_8888)
            generatedBitmap = OpenGLHelper.readTextureIntoBitmap(textureId, coverBitmap)
            glBitmap
        }
    }

    /**
     * With no bitmap, only the raw record is saved and null is returned. Otherwise the withContext
     * block returns only after every child it launched has finished, so all PNG writes are done on
     * return. Any exception is reported and turns into null.
     */
    override suspend fun saveRecord(glBitmap: Bitmap?): Bitmap? {
        return try {
            withContext(Dispatchers.IO) {
                val savePathData = modelPaintStack.getPaintRecordData()
                if (glBitmap == null) {
                    DrawRecordManager.getInstance().saveModelPaintRecord(savePathData)
                    return@withContext null
                }

                //生成快照图
                val previewWidth = resHelper.width / 2
                // Preview and creation images are half of resHelper's size. For example, 2048 by
                // 3260 gives 1024 by 1630.
                val previewHeight = resHelper.height / 2

                // Paths are built before the writes launch so the preview record can point at
                // them.
                val snapshotPath = BitmapUtil.buildOutputPath(paintParam.paintId,"snapshot")
                launch(Dispatchers.Default) {
                    BitmapUtil.saveAsPng(glBitmap, snapshotPath)
                }

                //生成预览图
                val previewPath = BitmapUtil.buildOutputPath(paintParam.paintId,"preview")
                launch(Dispatchers.Default) {
                    val previewBitmap =
                        Bitmap.createScaledBitmap(glBitmap, previewWidth, previewHeight, true)
                    BitmapUtil.saveAsPng(previewBitmap, previewPath)
                }

                //生成创作图
                val creationTask = async(Dispatchers.Default) {
                    val creationBitmap =
                        Bitmap.createScaledBitmap(glBitmap, previewWidth, previewHeight, true)
                    val creationPath = BitmapUtil.buildOutputPath(paintParam.paintId, "creation")
                    BitmapUtil.saveAsPng(creationBitmap, creationPath)
                    creationPath to creationBitmap
                }
                // The creation write is awaited because its path goes into the preview record
                // below.
                val (creationPath, creationBitmap) = creationTask.await()

                //保存原始绘画记录
                launch(Dispatchers.Default) {
                    DrawRecordManager.getInstance().saveModelPaintRecord(savePathData)
                }

                //保存绘画记录预览
                val newSavePathData =
                    savePathData.copy(recordList = emptyList(), paintImage = snapshotPath)
                // The preview record is a copy with an empty record list and the snapshot path as
                // its image, saved along with the preview and creation paths.
                DrawRecordManager.getInstance().saveModelPaintRecordPreview(newSavePathData, previewPath, creationPath)

                creationBitmap
            }
        } catch (e: Exception) {
            FirebasePao.recordException(e)
            null
        }
    }

    /**
     * After the base class clears, the snapshot buffer gets the cover drawn again without being
     * cleared first.
     */
    override fun clearRecords() {
        super.clearRecords()
        snapshotBuffer.renderWith {
            val coverId = resHelper.getCoverTextureId()
            if (coverId > 0) {
                lineShader.drawLine(coverId, defaultMatrix)
            }
        }
    }

    override fun subTag(): String {
        return "模特渲染"
    }

    /**
     * Each layer's cover is decoded off the GL thread and uploaded. Each is drawn into the merge
     * buffer with vertices placed by that layer within the model size, then its texture and bitmap
     * are freed. Layers with no cover are skipped. The merged image is copied to the result
     * buffer, read back and scaled to the model size, and it becomes the cover texture.
     */
    suspend fun mergeCover(
        layerMap: LayerTreeMap<CompResHelper>,
        textureShader: LineShader,
        mergeFrameBuffer: GLFrameBuffer,
        resultFrameBuffer: GLFrameBuffer,
        glShareBitmap: Bitmap,
        shareBitmap: Bitmap,
    ) {
        withContext(glThreadDispatcher) {
            mergeFrameBuffer.withViewport { clearColor(0f, 0f, 0f, 0f) }
            layerMap.forEach { (_, compResHelper) ->
                val coverBitmap =
                    withContext(Dispatchers.Default) { compResHelper.decodeCoverBitmap() }
                        ?: return@forEach
                val coverTexture = OpenGLHelper.createLinearTexture(coverBitmap)
                textureShader.setVertices(
                    compResHelper.computeVertices(modelWidthOrDefault(), modelHeightOrDefault())
                )
                mergeFrameBuffer.withViewport {
                    textureShader.drawLine(coverTexture, defaultMatrix)
                }
                OpenGLHelper.deleteTexture(coverTexture)
                coverBitmap.recycle()
            }
            resultFrameBuffer.withViewport {
                clearColor(0f, 0f, 0f, 0f)
                lineShader.drawLine(mergeFrameBuffer.getTextureId(), defaultMatrix)
            }
            resultFrameBuffer.readIntoBitmap(glShareBitmap)
            val scaled = BitmapUtil.scaleIntoTarget(glShareBitmap, shareBitmap)
            // The created texture is handed to resHelper, and the scaled bitmap is not kept here.
            resHelper.setCoverTextureId(OpenGLHelper.createLinearTexture(scaled))
        }
    }

    /**
     * Follows the same layer loop as mergeCover, using color images and lineShader. The readback
     * is turned into a texture as is, at render size.
     */
    suspend fun mergeMask(
        layerMap: LayerTreeMap<CompResHelper>,
        mergeFrameBuffer: GLFrameBuffer,
        resultFrameBuffer: GLFrameBuffer,
        glShareBitmap: Bitmap,
    ) {
        withContext(glThreadDispatcher) {
            mergeFrameBuffer.withViewport { clearColor(0f, 0f, 0f, 0f) }
            layerMap.forEach { (_, compResHelper) ->
                val maskBitmap =
                    withContext(Dispatchers.Default) { compResHelper.decodeColorBitmap() }
                        ?: return@forEach
                val maskTexture = OpenGLHelper.createLinearTexture(maskBitmap)
                lineShader.setVertices(
                    compResHelper.computeVertices(modelWidthOrDefault(), modelHeightOrDefault())
                )
                mergeFrameBuffer.withViewport {
                    lineShader.drawLine(maskTexture, defaultMatrix)
                }
                OpenGLHelper.deleteTexture(maskTexture)
                maskBitmap.recycle()
            }
            resultFrameBuffer.withViewport {
                clearColor(0f, 0f, 0f, 0f)
                lineShader.drawLine(mergeFrameBuffer.getTextureId(), defaultMatrix)
            }
            resultFrameBuffer.readIntoBitmap(glShareBitmap)
            resHelper.setColorTextureId(OpenGLHelper.createLinearTexture(glShareBitmap))
        }
    }

    /**
     * Follows the same flow as mergeCover but with each layer's origin image, and the result is
     * stored as the origin texture.
     */
    suspend fun mergeOrg(
        layerMap: LayerTreeMap<CompResHelper>,
        textureShader: LineShader,
        mergeFrameBuffer: GLFrameBuffer,
        resultFrameBuffer: GLFrameBuffer,
        glShareBitmap: Bitmap,
        shareBitmap: Bitmap,
    ) {
        withContext(glThreadDispatcher) {
            mergeFrameBuffer.withViewport { clearColor(0f, 0f, 0f, 0f) }
            layerMap.forEach { (_, compResHelper) ->
                val orgBitmap =
                    withContext(Dispatchers.Default) { compResHelper.decodeOriginBitmap() }
                        ?: return@forEach
                val orgTexture = OpenGLHelper.createLinearTexture(orgBitmap)
                textureShader.setVertices(
                    compResHelper.computeVertices(modelWidthOrDefault(), modelHeightOrDefault())
                )
                mergeFrameBuffer.withViewport {
                    textureShader.drawLine(orgTexture, defaultMatrix)
                }
                OpenGLHelper.deleteTexture(orgTexture)
                orgBitmap.recycle()
            }
            resultFrameBuffer.withViewport {
                clearColor(0f, 0f, 0f, 0f)
                lineShader.drawLine(mergeFrameBuffer.getTextureId(), defaultMatrix)
            }
            resultFrameBuffer.readIntoBitmap(glShareBitmap)
            val scaled = BitmapUtil.scaleIntoTarget(glShareBitmap, shareBitmap)
            resHelper.setOriginTextureId(OpenGLHelper.createLinearTexture(scaled))
        }
    }

    /**
     * A layer needs both a color mask and a line image, and the layer is skipped if either fails
     * to decode. Per layer, MergeLineShader combines mask and line into a scratch buffer that is
     * cleared each time, and the result is drawn into the merge buffer. At the end,
     * EraserLineShader draws the accumulated image into the result buffer.
     */
    suspend fun mergeLine(
        layerMap: LayerTreeMap<CompResHelper>,
        textureShader: LineShader,
        mergeFrameBuffer: GLFrameBuffer,
        resultFrameBuffer: GLFrameBuffer,
        glShareBitmap: Bitmap,
        shareBitmap: Bitmap,
    ) {
        withContext(glThreadDispatcher) {
            // Both shaders are made for this call only, with finish called before use and prepare
            // after the last draw.
            val colorMergeShader = MergeLineShader()
            colorMergeShader.finish()

            val lineMergeShader = EraserLineShader()
            lineMergeShader.finish()

            // 创建本次合并使用的离屏缓冲区
            val lineFrameBuffer = GLFrameBuffer().resize(renderWidth(), renderHeight())
            lineFrameBuffer.withViewport {
                clearColor(0f, 0f, 0f, 0f)
            }

            // 遍历图层，逐层合并遮罩与线稿
            mergeFrameBuffer.withViewport { clearColor(0f, 0f, 0f, 0f) }
            layerMap.forEach { (_, resHelper) ->
                //读取遮罩图
                val maskBitmap =
                    withContext(Dispatchers.Default) { resHelper.decodeColorBitmap() }
                        ?: return@forEach
                // 读取线稿图
                val lineBitmap =
                    withContext(Dispatchers.Default) { resHelper.decodeLineBitmap() }
                        ?: return@forEach

                val vertices = resHelper.computeVertices(
                    modelWidthOrDefault(),
                    modelHeightOrDefault()
                )

                // 创建纹理
                val maskTexture = OpenGLHelper.createLinearTexture(maskBitmap)
                val lineTexture = OpenGLHelper.createLinearTexture(lineBitmap)

                // 设置顶点
                colorMergeShader.setVertices(vertices)
                // Both shaders get the same vertices so the mask and line of a layer line up.
                textureShader.setVertices(vertices)

                // 绘制两个纹理
                lineFrameBuffer.withViewport {
                    clearColor(0f, 0f, 0f, 0f)
                    colorMergeShader.drawMergedLine(maskTexture, lineTexture)
                }

                // 将当前图层绘制到合并缓冲区
                mergeFrameBuffer.withViewport {
                    lineShader.drawLine(lineFrameBuffer.getTextureId(), defaultMatrix)
                }

                OpenGLHelper.deleteTexture(maskTexture)
                OpenGLHelper.deleteTexture(lineTexture)
                //释放资源
                launch(Dispatchers.Default) {
                    maskBitmap.recycle()
                    lineBitmap.recycle()
                }

            }

            lineFrameBuffer.release()

            resultFrameBuffer.withViewport {
                clearColor(0f, 0f, 0f, 0f)
                lineMergeShader.drawEraserLine(mergeFrameBuffer.getTextureId())
            }
            resultFrameBuffer.readIntoBitmap(glShareBitmap)

            // Like cover and origin, the line result is scaled to the model size before it becomes
            // the line texture that handleBlendResult and generateBitmap read.
            val scaled = BitmapUtil.scaleIntoTarget(glShareBitmap, shareBitmap)
            val lineTextureId = OpenGLHelper.createLinearTexture(scaled)
            resHelper.setLineTextureId(lineTextureId)

            colorMergeShader.prepare()
            lineMergeShader.prepare()
        }
    }
}
