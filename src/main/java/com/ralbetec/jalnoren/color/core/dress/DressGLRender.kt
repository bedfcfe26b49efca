/*
 * Draws a dress-up model as layers keyed by component level, with level 56 treated as a background
 * that is drawn before the others. Model, record and component-group loads build layers off the GL
 * thread into a temporary map, then swap them into layerTree on glThreadDispatcher, releasing any
 * layer they replace. drawFlag stops onDrawFrame while a whole model is being replaced. Each
 * applied component change is pushed onto dressUpStack, which also writes records and snapshots;
 * snapshotMutex keeps those writes and directory removal from overlapping. generateBitmap renders
 * every layer offscreen so saveRecord can store a half-size preview.
 */
package com.ralbetec.jalnoren.color.core.dress

import android.graphics.Bitmap
import android.opengl.GLSurfaceView
import com.jalnoren.color.utils.KidsAppUtil
import com.jalnoren.color.utils.KidsToastUtil
import com.jalnoren.color.utils.SdUtil
import com.jalnoren.color.utils.log.KidsLogUtil
import com.ralbetec.jalnoren.color.core.dress.bean.ComponentResBean
import com.ralbetec.jalnoren.color.core.dress.bean.ModelResBean
import com.ralbetec.jalnoren.color.core.dress.data.ModelCompRecordData
import com.ralbetec.jalnoren.color.core.dress.layer.ModelBackgroundLayer
import com.ralbetec.jalnoren.color.core.dress.layer.ModelCompLayer
import com.ralbetec.jalnoren.color.core.dress.stack.ModelDressUpStack
import com.ralbetec.jalnoren.color.core.helper.ColorRenderHelper
import com.ralbetec.jalnoren.color.helper.ThemePathHelper
import com.ralbetec.jalnoren.color.util.BitmapUtil
import com.ralbetec.jalnoren.color.util.log.IModelLog
import javax.microedition.khronos.opengles.GL10
import java.io.File
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class DressGLRender(
    private val surfaceView: GLSurfaceView,
    renderHelper: ColorRenderHelper,
    glThreadDispatcher: CoroutineDispatcher
) : BaseModelRenderer<ModelCompLayer>(renderHelper, glThreadDispatcher), IModelLog {

    /** 记录所有模板的恢复数据 */
    private val dressUpStack = ModelDressUpStack()
    /**
     * Held by removeSnapshot, saveRecord and saveSnapshot around dressUpStack's disk work, so a
     * directory clear cannot interleave with a record or snapshot write.
     */
    private val snapshotMutex = Mutex()

    /**
     * Level used for the background: createLayer builds a ModelBackgroundLayer for it, and
     * onDrawFrame draws that layer once, ahead of the others.
     */
    private val backgroundId = 56
    /**
     * Set by loadModel and reused by reloadModel; until it is set, the size getters fall back to
     * 2048 x 3260.
     */
    private var modelRes: ModelResBean? = null

    /** 模板高度 */
    private val modelHeight: Int
        get() = modelRes?.data?.height ?: 3260

    /** 模板宽度 */
    private val modelWidth: Int
        get() = modelRes?.data?.width ?: 2048

    /** 背景图层 */
    private var backgroundLayer: ModelBackgroundLayer? = null
    /**
     * Set to true when onComponentGroupChanged starts loading and set back to false only after a
     * successful swap.
     */
    private val readyFlow = MutableStateFlow(false)
    val stackFlow get() = dressUpStack.canUndo

    override fun subTag(): String = "换装"

    /**
     * Picks the layer type from the bean's level: a level-56 bean gets a ModelBackgroundLayer that
     * also takes renderHelper, and any other level gets a plain ModelCompLayer.
     */
    override fun createLayer(resBean: ComponentResBean): ModelCompLayer {
        return if (resBean.level == backgroundId) {
            ModelBackgroundLayer(resBean, shareShaderHelper, renderHelper)
        } else {
            ModelCompLayer(resBean, shareShaderHelper)
        }
    }

    /**
     * Runs on the GL thread and draws every layer with transformMatrix into frameBufferShader,
     * then reads the result back. Any exception is logged and turned into null, so saveRecord then
     * writes no preview.
     */
    suspend fun generateBitmap(): Bitmap? = try {
        withContext(glThreadDispatcher) {
            frameBufferShader.render {
                layerTree.values.forEach { it.drawModel(transformMatrix) }
            }
            frameBufferShader.getBitmap()
        }
    } catch (e: Exception) {
        KidsLogUtil.logException(e, true)
        null
    }

    // ==================== 加载 ====================

    suspend fun loadModel(modelRes: ModelResBean) = withContext(Dispatchers.IO) {
        // Frames are skipped while layers are replaced; the finally block turns drawing back on
        // even if loading throws.
        drawFlag.set(false)
        this@DressGLRender.modelRes = modelRes
        val width = modelRes.data.width
        val height = modelRes.data.height
        // The image size is set before the layers are built, so the refreshProjection call at the
        // end of loadModelComponent uses the new model's size.
        renderHelper.setImageSize(width, height)
        dressUpStack.setModelRes(modelRes)
        try {
            loadModelComponent(modelRes)
        } finally {
            drawFlag.set(true)
        }
    }

    /**
     * 加载模板的图层
     */
    private suspend fun loadModelComponent(modelRes: ModelResBean) {
        // Layers are loaded into this temporary map first, so the current layerTree stays as it
        // was if any component fails.
        val tempLayers = LayerTreeMap<ModelCompLayer>()
        modelRes.data.components.forEach { comp ->
            val resBean = ComponentResBean.fromComponent(
                modelResDir = modelRes.modelResDir, component = comp
            )
            val layer = createLayer(resBean)
            try {
                layer.load(modelWidth, modelHeight)
            } catch (e: Exception) {
                // On failure, the failing layer and every layer already loaded are released before
                // the exception is rethrown, which leaves the old layers in place.
                layer.release()
                tempLayers.values.forEach { it.release() }
                throw e
            }
            tempLayers[comp.level] = layer
        }

        // The old layers are released and the new textures cached on the GL thread, where the GL
        // context is current.
        withContext(glThreadDispatcher) {
            // 释放旧的图层
            layerTree.forEach { (_, layer) -> layer.release() }
            layerTree.clear()
            // Cleared so that a model with no level-56 component does not keep a reference to a
            // released background.
            backgroundLayer = null
            // 替换图层
            tempLayers.values.forEach { layer ->
                layer.cacheTextures()
                layerTree[layer.getResId()] = layer
                // 缓存背景图层
                if (layer.getResId() == backgroundId && layer is ModelBackgroundLayer) {
                    backgroundLayer = layer
                }
            }
            renderHelper.refreshProjection()
        }
    }


    /**
     * Unlike a model load, a record layer that fails to load is skipped and the rest are still
     * applied. Record layers are merged over the existing tree instead of replacing it.
     */
    suspend fun loadRecord(recordDir: String) {
        // 初始化换装所需图片信息
        dressUpStack.loadRecord(recordDir, glThreadDispatcher)
        val tempLayers = LayerTreeMap<ModelCompLayer>()
        dressUpStack.getDistinctRecords().forEach { datum ->
            val compRes = ComponentResBean.fromRecord(datum.savePath, datum)
            val compLayer = createLayer(compRes)
            try {
                compLayer.load(modelWidth, modelHeight)
            } catch (e: Exception) {
                compLayer.release()
                return@forEach
            }
            tempLayers[compLayer.getResId()] = compLayer
        }
        withContext(glThreadDispatcher) {
            tempLayers.values.forEach { layer ->
                layer.cacheTextures()
                // put returns the layer that had this id before, and that layer is released so
                // only the new one holds textures.
                layerTree.put(layer.getResId(), layer)?.release()
                // 缓存背景图层
                if (layer.getResId() == backgroundId && layer is ModelBackgroundLayer) {
                    backgroundLayer = layer
                }
            }
        }
        log("加载快照记录数据完成")
    }


    // ==================== 加载组件 ====================

    /**
     * 快速加载和缓存纹理图片
     */
    suspend fun onComponentGroupChanged(resBeans: List<ComponentResBean>): Boolean {
        // An empty list returns false without touching readyFlow or the stack.
        if (resBeans.isEmpty()) return false
        // 防止重复
        val seenLevels = HashSet<Int>()
        // Keeps the first bean for each level; for example, levels [3, 5, 3] keep the beans at 3
        // and 5.
        val uniqueDatas = resBeans.filter { seenLevels.add(it.level) }

        readyFlow.value = true
        val loadedLayers = LayerTreeMap<ModelCompLayer>()
        uniqueDatas.forEach { datum ->
            val layer = createLayer(datum)
            try {
                layer.load(modelWidth, modelHeight)
                loadedLayers[datum.level] = layer
            } catch (e: Exception) {
                e.printStackTrace()
                layer.release()
            }
        }
        // All-or-nothing: unless every unique bean loaded, nothing is swapped into the current
        // layerTree.
        val downloadSuccess = loadedLayers.size == uniqueDatas.size
        if (!downloadSuccess) {
            log("加载组件失败，已加载 %s 需要加载 %s", loadedLayers.size, uniqueDatas.size)
            loadedLayers.forEach { (_, layer) -> layer.release() }
            return false
        }
        // Texture caching has its own try block, so a GL failure releases all the new layers and
        // leaves layerTree unchanged.
        try {
            withContext(glThreadDispatcher) {
                loadedLayers.forEach { (_, layer) -> layer.cacheTextures() }
            }
        } catch (e: Exception) {
            KidsLogUtil.logError(e)
            loadedLayers.forEach { (_, layer) -> layer.release() }
            return false
        }

        withContext(glThreadDispatcher) {
            loadedLayers.forEach { (_, layer) ->
                if (layer.getResId() == backgroundId && layer is ModelBackgroundLayer) {
                    backgroundLayer = layer
                }
                layerTree.put(layer.getResId(), layer)?.release()
            }
        }

        // Records are pushed only after the swap succeeds, one for each loaded layer, so the undo
        // stack matches what is on screen.
        readyFlow.value = false
        loadedLayers.forEach { (_, layer) ->
            val recordData = ModelCompRecordData.fromBean(layer.getResBean())
            dressUpStack.addRecord(recordData)
        }
        // 加载结束
        surfaceView.requestRender()
        return true
    }

    // ==================== 保存 ====================

    suspend fun removeSnapshot() {
        snapshotMutex.withLock {
            dressUpStack.clearRecordDir()
        }
    }


    /**
     * 保存记录
     * @param glBitmap 无效图需要回收
     */
    suspend fun saveRecord(glBitmap: Bitmap?) = withContext(Dispatchers.IO) {
        log("保存记录")
        // Copies each level's bean on the GL thread, then builds the record from this copy while
        // holding the mutex.
        val compRecords = LayerTreeMap<ComponentResBean>()
        withContext(glThreadDispatcher) {
            layerTree.forEach { (level, layer) ->
                compRecords[level] = layer.getResBean()
            }
        }
        val modelRecordData = snapshotMutex.withLock {
            dressUpStack.saveDressUpRecord(compRecords)
        }

        val drawRecordDir = File(ThemePathHelper.getModelDiyRecordsPath(modelRecordData.modelDrawId))
        if (glBitmap != null) {
            val previewImgFile = File(drawRecordDir, "images.png")
            // 输出尺寸只用一半
            val scaledBitmap = BitmapUtil.createComposite(
                glBitmap = glBitmap,
                lineBitmap = null,
                width = modelWidth / 2,
                height = modelHeight / 2
            )
            // The input bitmap is recycled here, so callers must not use it after this call.
            glBitmap.recycle()
            BitmapUtil.saveAsPng(scaledBitmap, previewImgFile.absolutePath)
            scaledBitmap.recycle()
            dressUpStack.savePreview(modelRecordData, previewImgFile.absolutePath)
        }
        modelRecordData
    }


    /**
     * NonCancellable lets a started snapshot finish even if the caller's scope is cancelled.
     */
    suspend fun saveSnapshot() = withContext(Dispatchers.IO + NonCancellable) {
        // 如果剩余空间不足，不保存快照
        if (SdUtil.isSpaceLow()) {
            if (KidsAppUtil.isDebug()) {
                KidsToastUtil.showLongToast("测试:空间不足不保存快照")
            }
            return@withContext
        }
        log("保存快照数据")
        val ids = LayerTreeMap<ComponentResBean>()
        withContext(glThreadDispatcher) {
            layerTree.forEach { (level, layer) ->
                ids[level] = layer.getResBean()
            }
        }
        snapshotMutex.withLock {
            dressUpStack.saveSnapshot(ids)
        }
    }


    // ==================== 其他 ====================

    override fun onDrawFrame(gl: GL10?) {
        // The MVP matrix is recomputed every frame, even while drawFlag pauses drawing.
        renderHelper.computeMvpMatrix(viewMatrix)
        if (!drawFlag.get()) {
            return
        }
        // 底纹
        backgroundLayer?.draw()
        layerTree.forEach {
            // The background was already drawn first through backgroundLayer; skipping its key
            // keeps it from being drawn twice over other layerTree.
            if (it.key == backgroundId) return@forEach
            it.value.drawModel(viewMatrix)
        }
    }


    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        super.onSurfaceChanged(gl, width, height)
        // The projection is rebuilt after the base class has handled the new surface size.
        renderHelper.refreshProjection()
    }

    suspend fun reloadModel() {
        // Returns if no model has been loaded. Otherwise it clears every stack record before
        // rebuilding the layers from the stored model.
        val model = modelRes ?: return
        dressUpStack.clearAll()
        // 重新加载模板
        loadModelComponent(model)
    }

    /**
     * Reads the beans on the GL thread, the same thread that changes layerTree.
     */
    suspend fun getComponentResList() = withContext(glThreadDispatcher) {
        layerTree.values.map { it.getResBean() }
    }

    /**
     * Path of the saved record directory that dressUpStack finds, or null.
     */
    val snapshotPath: String?
        get() = dressUpStack.findSavedRecordDir()


}
