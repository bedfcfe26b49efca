/*
 * Turns taps and brush moves into paint records on paintStack and renders them in two offscreen
 * passes. onDrawFrame rebuilds the coloured layer from the saved snapshot plus every record
 * whenever redrawAll is set. That happens after a load, undo, redo, clear, batch fill, buffer
 * resize or new GL context; otherwise a frame only advances fills that are still animating.
 * handleBlendResult then composes blendBuffer, which is drawn through the camera. Stack changes
 * reach the UI through paintState, and clearRecords keeps what it removed until the next change,
 * so generateBitmap can still render that picture.
 */
package com.ralbetec.jalnoren.color.core.base

import android.graphics.Bitmap
import android.graphics.Color
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import com.jalnoren.color.widgets.magiciv.MagicHelper
import com.ralbetec.jalnoren.color.core.FrameBuffer
import com.ralbetec.jalnoren.color.core.PaintParam
import com.ralbetec.jalnoren.color.core.helper.OpenGLHelper
import com.ralbetec.jalnoren.color.core.constant.DrawConstant
import com.ralbetec.jalnoren.color.core.manager.PaletteManager
import com.ralbetec.jalnoren.color.core.params.BucketAnimRenderParam
import com.ralbetec.jalnoren.color.core.params.BucketRenderParam
import com.ralbetec.jalnoren.color.core.params.PaintResource
import com.ralbetec.jalnoren.color.core.shader.DrawAnimShader
import com.ralbetec.jalnoren.color.core.shader.DrawShader
import com.ralbetec.jalnoren.color.core.shader.FboTextureShader
import com.ralbetec.jalnoren.color.core.shader.LineShader
import com.ralbetec.jalnoren.color.core.state.ColorPaintState
import com.ralbetec.jalnoren.color.core.v2.records.BasePaintRecord
import com.ralbetec.jalnoren.color.core.v2.records.BrushPaintRecord
import com.ralbetec.jalnoren.color.core.v2.records.BrushPointBean
import com.ralbetec.jalnoren.color.core.v2.records.BucketPaintRecord
import com.ralbetec.jalnoren.color.gl.base.GLCamera
import com.ralbetec.jalnoren.color.gl.base.math.Matrix4
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext

/**
 * 描述：所有涂色类型渲染器的基类
 *
 * 画布由两个离屏缓冲组成：
 * - [snapshotBuffer]：着色层（已保存的快照 + 所有着色记录），纹理尺寸
 * - [blendBuffer]：着色层与线稿等混合后的结果（[handleBlendResult]），最后按相机矩阵画到屏幕
 *
 * 所有 GL 调用都在 GL 线程：GLSurfaceView 的回调、queueEvent，或 [glThreadDispatcher]。
 */
abstract class BasePaintGLRender(
    protected val glCamera: GLCamera,
    protected val glThreadDispatcher: CoroutineDispatcher,
) : GLSurfaceView.Renderer {

    /**
     * 涂色资源（颜色图、原图、线稿、区域数据）
     */
    protected abstract val resHelper: BaseResHelper

    /**
     * 绘画记录栈
     */
    abstract val paintStack: BasePaintStack<*>

    /**
     * 画布的完成状态，true 表示已填满
     */
    abstract val renderState: StateFlow<Boolean>

    /**
     * Both buffers follow the resource's width and height (resizeBuffers), not the screen size;
     * only blendBuffer ever reaches the screen.
     */
    protected val snapshotBuffer = FrameBuffer()
    protected val blendBuffer = FrameBuffer()

    protected val lineShader = LineShader()
    protected val fboTextureShader = FboTextureShader()
    /**
     * Lazy because resHelper is an abstract property set up by the subclass, after this base
     * class's initializers have run. The first use is in onSurfaceCreated.
     */
    private val drawShader by lazy { DrawShader(resHelper.getTexManager()) }
    private val drawAnimShader = DrawAnimShader()

    /**
     * 离屏绘制使用的矩阵（单位矩阵，铺满整个缓冲）
     */
    protected val defaultMatrix: FloatArray = DrawConstant.DEFAULT_MATRIX
    /**
     * clone gives the Matrix4 its own array, kept apart from the shared
     * DrawConstant.DEFAULT_MATRIX.
     */
    private val defaultMatrix4 = Matrix4(defaultMatrix.clone())

    /**
     * 读回 Bitmap 时使用的矩阵：glReadPixels 自下而上读行，所以先上下翻转
     */
    protected val drawMatrix: FloatArray
        get() = glCamera.getFlipMatrix().values

    /**
     * 当前涂色参数，[load] 时设置
     */
    protected var paintParam: PaintParam = PaintParam()

    /**
     * 打点使用的主题 key
     */
    val paintParamKey: String
        get() = paintParam.paintId

    /**
     * 当前画笔资源，只在 GL 线程写入
     */
    @Volatile
    var paintResource: PaintResource? = null

    /**
     * Written only by notifyPaintChanged; until its first call, observers see a default
     * ColorPaintState.
     */
    private val paintStateFlow = MutableStateFlow(ColorPaintState())

    /**
     * 栈状态：是否有记录、是否有修改
     */
    val paintState: StateFlow<ColorPaintState>
        get() = paintStateFlow

    /**
     * 最近一次点击的区域颜色（#AARRGGBB）
     */
    val colorHexFlow = MutableStateFlow("")

    /**
     * 着色动画是否关闭（关闭时点击直接填满区域）
     */
    val isMagicEnabled: Boolean
        get() = MagicHelper.getInstance().isCloseDrawAnim()

    /**
     * 加载完成并重放记录后才允许绘制
     */
    protected val drawEnabled = AtomicBoolean(false)

    // 需要重绘整个着色层（加载、撤销、前进、清空、随机填色后）
    private val redrawAll = AtomicBoolean(true)

    // 正在播放填色动画的记录
    private val animatingRecords = CopyOnWriteArrayList<BucketPaintRecord>()

    /**
     * Sticky: notifyPaintChanged(true) sets it, and nothing in this class sets it back to false.
     */
    private var hasChanged = false

    // What the last clear took off the canvas, kept until the canvas changes again: the editors
    // clear (stopPainting) right before they render the finished picture, which is drawn from it.
    private var clearedRecords: List<IRecord>? = null
    /**
     * Texture of the snapshot that the last clear removed, or 0 when there is none.
     * notifyPaintChanged deletes it on the next change.
     */
    private var clearedSnapshotId = 0

    /**
     * 将着色层与线稿等混合后画入 [blendBuffer]
     */
    protected abstract fun handleBlendResult(matrix: FloatArray)

    /**
     * 保存绘制记录，glBitmap 为空时只保存记录数据
     * @return 保存的作品图，没有时为 null
     */
    abstract suspend fun saveRecord(glBitmap: Bitmap? = null): Bitmap?

    /**
     * 加载涂色资源，子类在此之后加载资源与记录
     */
    open suspend fun load(openParam: PaintParam) {
        // paintAt, onBrushMove and prepareBatchFill do nothing while this is false, so input
        // during a load cannot add records over old resources.
        drawEnabled.set(false)
        paintParam = openParam
    }

    fun getCameraScale(): Float = glCamera.getScale()

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        GLES20.glDisable(GLES20.GL_DEPTH_TEST)
        // A new context invalidates every program: finish() links them again.
        lineShader.finish()
        fboTextureShader.finish()
        drawShader.finish()
        drawAnimShader.finish()
        // A new context loses every buffer, so the canvas is drawn again from the records.
        bufferWidth = 0
        bufferHeight = 0
        redrawAll.set(true)
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        GLES20.glViewport(0, 0, width, height)
        glCamera.setScreenSize(width, height)
        // The buffers follow the resource size, not the surface. This call reallocates them only
        // after onSurfaceCreated has zeroed the stored size; otherwise it returns at once.
        resizeBuffers()
    }

    override fun onDrawFrame(gl: GL10?) {
        // Runs before the flag check so that a resource size change after a load sets redrawAll in
        // time for this same frame.
        resizeBuffers()
        // getAndSet consumes the flag. A full redraw also draws animating fills at their current
        // progress, so the incremental branch is not needed that frame.
        if (redrawAll.getAndSet(false)) {
            drawSnapshot()
            drawRecords()
        } else {
            drawAnimatingRecords()
        }
        // The blend fills its buffer with the identity matrix; zoom and pan are applied only in
        // drawFinalFrame.
        handleBlendResult(defaultMatrix)
        drawFinalFrame()
    }

    private var bufferWidth = 0
    private var bufferHeight = 0

    private fun resizeBuffers() {
        val width = resHelper.width
        val height = resHelper.height
        // Example: after a new context the stored size is 0x0, so a 2048x2048 resource reallocates
        // both buffers and forces a full redraw.
        if (width == bufferWidth && height == bufferHeight) return
        bufferWidth = width
        bufferHeight = height
        snapshotBuffer.resize(width, height)
        blendBuffer.resize(width, height)
        redrawAll.set(true)
    }

    /**
     * 清空当前缓冲，默认透明
     */
    fun clearColor(red: Float = 0f, green: Float = 0f, blue: Float = 0f, alpha: Float = 0f) {
        GLES20.glClearColor(red, green, blue, alpha)
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
    }

    /**
     * 将已保存的快照纹理画入 [snapshotBuffer]
     */
    protected open fun drawSnapshot() {
        snapshotBuffer.renderWith {
            clearColor()
            val textureId = resHelper.getSnapshotTextureId()
            // 0 is never a texture name: no snapshot was saved, the layer starts empty.
            if (textureId > 0) {
                fboTextureShader.drawTexture(textureId, defaultMatrix)
            }
        }
    }

    /**
     * 把 [blendBuffer] 按相机矩阵画到屏幕
     */
    protected open fun drawFinalFrame() {
        // White shows behind any transparent part of blendBuffer on screen.
        clearColor(1f, 1f, 1f, 1f)
        fboTextureShader.drawTexture(blendBuffer.textureId, glCamera.computeMvpArray())
    }

    // 所有记录按顺序重画（动画中的记录画到当前进度）
    private fun drawRecords(records: List<IRecord> = paintStack.allRecords) {
        snapshotBuffer.renderWith {
            records.forEach { record ->
                if (record is BucketPaintRecord && animatingRecords.contains(record)) {
                    drawAnimRecord(record)
                } else if (record is BrushPaintRecord) {
                    // A stroke is replayed point by point, in the order the points were added.
                    record.points.forEach { point -> drawBrushPoint(record, point as BrushPointBean) }
                } else if (record is BasePaintRecord) {
                    drawRecord(record)
                }
            }
        }
        // Finished fills leave the animating list, so later frames draw them through the full-fill
        // branch.
        animatingRecords.removeAll { it.overEndTime() }
    }

    private fun drawAnimatingRecords() {
        // Skips binding the framebuffer when nothing animates; the layer keeps what was drawn
        // before.
        if (animatingRecords.isEmpty()) return
        snapshotBuffer.renderWith {
            animatingRecords.forEach { record ->
                // A record taken back meanwhile is not drawn: the next full redraw drops it.
                if (paintStack.allRecords.contains(record)) drawAnimRecord(record)
            }
        }
        // At progress 1 the last frame has covered the whole area, so the record leaves the list
        // and the layer keeps it.
        animatingRecords.removeAll { it.getTimeProgress() >= 1f }
    }

    private fun drawRecord(record: BasePaintRecord) {
        drawShader.draw(
            BucketRenderParam(
                defaultMatrix4,
                resHelper.getColorTextureId(),
                resHelper.getOriginTextureId(),
                1f,
                resHelper.getTexManager(),
                record.type,
                record.drawColor,
                record.maskColor,
                record.gradientColor,
                record.texPath,
                record.decTexPath,
                1f
            )
        )
    }

    /**
     * Progress is read from the record's clock at this frame, so each frame grows the fill from
     * its tap point toward the record's radius.
     */
    private fun drawAnimRecord(record: BucketPaintRecord) {
        drawAnimShader.draw(
            BucketAnimRenderParam(
                defaultMatrix4,
                resHelper.getColorTextureId(),
                resHelper.getOriginTextureId(),
                1f,
                resHelper.getTexManager(),
                record.type,
                record.drawColor,
                record.maskColor,
                record.gradientColor,
                record.texPath,
                record.decTexPath,
                record.centerPoint,
                record.radius,
                record.getTimeProgress(),
                1f
            )
        )
    }

    /**
     * 在屏幕坐标处着色（GL 线程）
     * @return 是否新增了一条着色记录
     */
    fun paintAt(x: Float, y: Float, animTime: Long): Boolean {
        if (!drawEnabled.get()) return false
        val resource = paintResource ?: return false
        // Outside the canvas (the padding around it) nothing is painted.
        val point = glCamera.screenToNormalized(x, y) ?: return false
        // The pixel's colour in the area map identifies which area was tapped; every later check
        // uses it.
        val maskColor = resHelper.getPixelColor(point[0], point[1])
        // Published before the area check, so a tap on a line or other non-area still updates it.
        // For example, 0xFF0000FF (a negative Int) prints as #FF0000FF.
        colorHexFlow.value = String.format("#%08X", maskColor)
        if (!isPaintArea(maskColor)) return false
        // With isMagicEnabled true, duration 0 sends the record to the direct-draw branch below.
        val duration = if (isMagicEnabled) 0L else animTime
        val radius = resHelper.getColorTolerance(maskColor, point)
        val record = BucketPaintRecord.createTimed(resource, maskColor, point, duration, radius)
        // A refused record draws nothing and leaves the stack state unchanged.
        if (!paintStack.addRecord(record)) return false
        // An animated fill is left to drawAnimatingRecords on the coming frames. A direct fill
        // must be drawn here, since a frame without redrawAll would not draw it.
        if (duration > 0L) {
            animatingRecords.add(record)
        } else {
            snapshotBuffer.renderWith { drawRecord(record) }
        }
        // Any new record also drops the picture kept by the last clear.
        notifyPaintChanged(true)
        return true
    }

    /**
     * 屏幕坐标处的区域颜色，画布外为 null
     */
    fun colorAt(x: Float, y: Float): Int? {
        // Same lookup as paintAt, but it neither paints nor publishes a colour.
        val point = glCamera.screenToNormalized(x, y) ?: return null
        return resHelper.getPixelColor(point[0], point[1])
    }

    // Transparent pixels (lines, background) belong to no area.
    internal fun isPaintArea(maskColor: Int): Boolean {
        if (Color.alpha(maskColor) == 0) return false
        val areaColors = resHelper.extraRecords
        // An empty area list lets any non-transparent colour be painted. Otherwise the colour must
        // be listed: with [0xFFFF0000], a tap on 0xFF00FF00 is refused.
        return areaColors.isEmpty() || areaColors.contains(maskColor)
    }

    /**
     * 撤回：最后一次着色（同一 fillId 的一组）移入回退栈
     */
    fun undo() {
        // The stack's redo() returns what it moved; an empty list means nothing was taken back, so
        // there is no redraw and no state update.
        if (paintStack.redo().isNotEmpty()) {
            redrawCanvas()
        }
    }

    /**
     * 前进：回退栈顶的记录放回画布
     */
    fun redo() {
        // Mirrors undo: an empty list from the stack's undo() means the back stack had nothing to
        // restore.
        if (paintStack.undo().isNotEmpty()) {
            redrawCanvas()
        }
    }

    /**
     * 随机填色：为所有还没着色的区域随机一个颜色，作为同一次填色（可一次撤回）
     */
    fun prepareBatchFill() {
        if (!drawEnabled.get()) return
        // Areas that already have a record are skipped; a hash set keeps each lookup
        // constant-time.
        val painted = paintStack.allRecords.map { it.maskColor() }.toHashSet()
        // Example: area list [A, B, C] with B painted leaves [A, C].
        val areas = resHelper.extraRecords.filterNot { painted.contains(it) }
        if (areas.isEmpty()) return
        // If fewer colours come back than areas, getOrNull below leaves the extra areas unpainted.
        val colors = PaletteManager.instance.randomColors(areas.size)
        // One shared fillId groups the whole batch for a single undo.
        val fillId = System.currentTimeMillis()
        var added = false
        areas.forEachIndexed { index, areaColor ->
            val pick = colors.getOrNull(index) ?: return@forEachIndexed
            // addRecord sits before the || so it runs for every area. Written as added ||
            // addRecord, it would stop adding after the first success.
            added = paintStack.addRecord(BucketPaintRecord.fromPickTexture(pick, areaColor, fillId)) || added
        }
        // One full redraw covers the whole batch, and only if at least one record went in.
        if (added) redrawCanvas()
    }

    /**
     * 清空画布上的所有记录与快照
     */
    open fun clearRecords() {
        // toList copies the records, so the kept list does not follow the stack after reset.
        val records = paintStack.allRecords.toList()
        // The snapshot texture is kept, not deleted, so generateBitmap can still draw the cleared
        // picture.
        val snapshotId = resHelper.getSnapshotTextureId()
        paintStack.reset()
        animatingRecords.clear()
        // 0 means no snapshot: drawSnapshot leaves the layer empty, and hasRecord no longer counts
        // it.
        resHelper.setSnapshotTextureId(0)
        redrawCanvas()
        // Stored after redrawCanvas, because notifyPaintChanged inside it clears these fields and
        // deletes the previous cleared snapshot. Set earlier, they would be wiped at once.
        clearedRecords = records
        clearedSnapshotId = snapshotId
    }

    /**
     * 手指抬起时结束当前笔画
     */
    fun resetBrush() {
        // Later moves without isFirstDown are ignored until the next down.
        brushRecord = null
    }

    // 当前笔画，只画在按下时所在的区域
    private var brushRecord: BrushPaintRecord? = null

    /**
     * 笔刷移动（GL 线程）：按当前画笔在按下时的区域内画点
     */
    fun onBrushMove(x: Float, y: Float, isFirstDown: Boolean) {
        if (!drawEnabled.get()) return
        val resource = paintResource ?: return
        val point = glCamera.screenToNormalized(x, y) ?: return
        val bean = BrushPointBean(point[0], point[1], 0f)
        if (isFirstDown) {
            // Cleared first, so a down on a non-area or a refused record leaves no stroke, and the
            // moves that follow are dropped.
            brushRecord = null
            val maskColor = resHelper.getPixelColor(point[0], point[1])
            if (!isPaintArea(maskColor)) return
            // The stroke is tied to the area colour under the first point; every later point is
            // clipped to that same area.
            val record = BrushPaintRecord.create(resource.toBrushParam(), maskColor, resource)
            // The first point goes in before the stack compares the stroke with the last record.
            record.points.add(bean)
            if (!paintStack.addRecord(record)) return
            brushRecord = record
            snapshotBuffer.renderWith { drawBrushPoint(record, bean) }
            // Only the first point updates the stack state; later points extend the same record
            // silently.
            notifyPaintChanged(true)
            return
        }
        val record = brushRecord ?: return
        // The point joins the record already in the stack, so a full redraw replays it as well.
        record.points.add(bean)
        snapshotBuffer.renderWith { drawBrushPoint(record, bean) }
    }

    // A brush point is a round stamp of the brush width, clipped to the stroke's area.
    private fun drawBrushPoint(record: BrushPaintRecord, point: BrushPointBean) {
        // Progress is passed as 1, so each stamp is drawn complete. The radius is brushWidth
        // divided by resHelper.width: 40 over 2000 gives 0.02.
        drawAnimShader.draw(
            BucketAnimRenderParam(
                defaultMatrix4,
                resHelper.getColorTextureId(),
                resHelper.getOriginTextureId(),
                1f,
                resHelper.getTexManager(),
                record.type,
                record.drawColor,
                record.maskColor,
                record.gradientColor,
                record.texPath,
                record.decTexPath,
                floatArrayOf(point.x, point.y),
                record.brushWidth / resHelper.width,
                1f,
                1f
            )
        )
    }

    /**
     * The canvas is rebuilt on the next frame, and observers are told at once.
     */
    private fun redrawCanvas() {
        redrawAll.set(true)
        notifyPaintChanged(true)
    }

    /**
     * 加载后重放已保存的记录
     */
    protected fun replayRecords() {
        // Animations are dropped, so replayed records are drawn whole in one full redraw instead
        // of animating again.
        animatingRecords.clear()
        redrawAll.set(true)
    }

    /**
     * 刷新栈状态
     * @param changed 本次是否由用户操作引起
     */
    protected fun notifyPaintChanged(changed: Boolean) {
        // A call with false leaves an earlier true in place.
        if (changed) hasChanged = true
        // Any change to the canvas drops the picture kept by the last clear and frees its snapshot
        // texture.
        clearedRecords = null
        OpenGLHelper.deleteTexture(clearedSnapshotId)
        clearedSnapshotId = 0
        // hasRecord also counts a saved snapshot, while rollbackIsEmpty looks only at records, so
        // a snapshot alone cannot be undone.
        paintStateFlow.value = ColorPaintState(
            hasRecord = paintStack.recordCount > 0 || resHelper.getSnapshotTextureId() > 0,
            rollbackIsEmpty = paintStack.recordCount == 0,
            forwardIsEmpty = paintStack.isPopBackStackEmpty,
            hasChanged = hasChanged,
        )
    }

    /**
     * 在 GL 线程生成当前画面（着色层 + 线稿）的 Bitmap
     */
    open suspend fun generateBitmap(): Bitmap? = withContext(glThreadDispatcher) {
        // Sizes the buffers in case no frame has run since the surface or resource changed.
        resizeBuffers()
        val cleared = clearedRecords
        if (cleared != null) {
            // The removed snapshot is put back just long enough for drawSnapshot, then set to 0
            // again, so the live canvas stays cleared.
            resHelper.setSnapshotTextureId(clearedSnapshotId)
            drawSnapshot()
            resHelper.setSnapshotTextureId(0)
            drawRecords(cleared)
            // the screen's next frame shows the cleared canvas again
            redrawAll.set(true)
        } else if (redrawAll.getAndSet(false)) {
            drawSnapshot()
            drawRecords()
        }
        // blendBuffer now holds a flipped image, but onDrawFrame blends again with defaultMatrix,
        // so the screen is not affected.
        handleBlendResult(drawMatrix)
        // The bitmap comes from blendBuffer, so it holds whatever handleBlendResult composed, the
        // layer plus the line art.
        blendBuffer.toBitmap()
    }
}
