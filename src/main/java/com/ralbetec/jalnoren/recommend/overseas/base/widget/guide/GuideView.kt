/*
 * Shows an onboarding overlay: it dims the whole screen, cuts a rounded hole around one anchor
 * point at a time, and places a tip box and arrow above or below that hole. Callers queue
 * GuidePoint values with addGuidePoint; each onDraw that finds a queued point takes the first one,
 * reports that it appeared, starts audio or a timer, draws the mask and hole, positions the tips
 * and then removes the point from the queue. A tap or the auto-dismiss coroutine calls dismiss,
 * which either invalidates to show the next queued point or hides the overlay, stops audio and
 * hides every tip view. All lateinit views must be assigned before the first draw or touch, since
 * onDraw, setTipsView and dismiss read them.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.widget.guide

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.ralbetec.android.util.ScreenUtils
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.component.dpToPx
import com.ralbetec.jalnoren.recommend.overseas.base.tips.Mp3Player
import com.ralbetec.jalnoren.recommend.overseas.base.utils.LayoutUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.abs

/**
 * 功能描述：新手-GuideView
 *
 */
class GuideView @JvmOverloads constructor(context: Context, attribute: AttributeSet? = null) :
    View(context, attribute) {
    /**
     * Last point taken from the queue in onDraw. It is kept after the point is removed, so later
     * redraws can still cut its hole and the tap and timeout reports can use its type; dismiss
     * does not clear it.
     */
    var currentGuidePoint: GuidePoint? = null
    /**
     * When the queue is empty, the mask is redrawn only while this container is visible; dismiss
     * hides it.
     */
    lateinit var container: ViewGroup
    lateinit var tipsViewUp: ViewGroup//新手提示点上方
    lateinit var tipsViewDown: ViewGroup//新手提示点下方
    lateinit var commendTipsUp: TextView
    lateinit var commendTipsDown: TextView
    lateinit var commonTipsUpTitle: TextView
    lateinit var commonTipsDownTitle: TextView
    lateinit var arrowUp: ImageView
    lateinit var arrowDown: ImageView
    /**
     * ARGB string that Color.parseColor reads on every draw, so the mask is partly transparent
     * black.
     */
    private val maskColor = "#A6000000"
    /**
     * Half the hole's height, and also the half-width for every type except TYPE_TITLE_PIN, so
     * those holes are 48dp squares.
     */
    private var anchorHalfHeight = 24.dpToPx().toFloat()
    /**
     * Assumed width of both tip boxes, used for horizontal placement and clamping; it is not read
     * from the views.
     */
    private var tipsWidth = 320.dpToPx().toFloat()
    /**
     * Extra vertical gap that places the upper tip box below its arrow.
     */
    private var tipsYOffset = 60.dpToPx().toFloat()
    /**
     * Used to centre each arrow on point.x by shifting it left by half this width.
     */
    private var arrowWidth = 20.dpToPx().toFloat()
    /**
     * FIFO queue: onDraw always shows element 0 and removes it after drawing.
     */
    private var pendingPoints: MutableList<GuidePoint> = mutableListOf()
    /**
     * A non-null value means a timer is running, so startAutoDismiss returns early; dismiss
     * cancels it and sets it back to null.
     */
    private var autoDismissJob: Job? = null
    /**
     * Its xfermode and colour are set on every draw, just before the hole is drawn.
     */
    private val anchorPaint: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG)

    }
    /**
     * When a transparent colour is drawn with SRC_OUT, the result is transparent inside the shape,
     * so the mask is erased there and the hole appears.
     */
    private val clearXfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OUT)

    /**
     * 计算锚点的半宽
     * @param type Int
     * @param point GuidePoint
     * @return Float
     */
    private fun computeAnchorHalfWidth(type: Int, point: GuidePoint): Float {
        // The title pin hole also stretches by half the source width. With density 3,
        // anchorHalfHeight is 72px; if srcWidth is 300, the half-width is 72 + 150 = 222, giving a
        // hole 444px wide and 144px tall.
        return if (type == GuidePoint.TYPE_TITLE_PIN) {
            anchorHalfHeight + point.srcWidth / 2
        } else {
            anchorHalfHeight
        }
    }

    /**
     * 通知容器
     * @param point GuidePoint
     */
    private fun notifyContainerForType(point: GuidePoint) {
        // Only the six tab types notify MainGuideViewContainer; the top-right types and the title
        // pin skip this.
        when (point.type) {
            GuidePoint.TYPE_TAB_SETTING,
            GuidePoint.TYPE_TAB_WATCH,
            GuidePoint.TYPE_TAB_PLAY,
            GuidePoint.TYPE_TAB_RECOMMEND,
            GuidePoint.TYPE_TAB_PERSONAL,
            GuidePoint.TYPE_TAB_SEARCH -> {
                MainGuideViewContainer.notifyContainer()
            }
        }
    }

    /**
 * 关闭
 */
    private fun dismiss() {
        // When dismiss runs inside the timer coroutine, this cancels that same coroutine, so its
        // next delay throws and the loop ends. Setting the field to null lets the next point start
        // a new timer.
        autoDismissJob?.cancel()
        autoDismissJob = null
        // While points are still queued, the overlay stays visible and only redraws, so the next
        // onDraw shows the next point.
        if (pendingPoints.isNotEmpty()) {
            invalidate()
            return
        }
        visibility = GONE
        Mp3Player.stop()
        tipsViewUp.visibility = GONE
        commendTipsUp.visibility = GONE
        arrowUp.visibility = GONE
        commendTipsDown.visibility = GONE
        tipsViewDown.visibility = GONE
        arrowDown.visibility = GONE
        container.visibility = GONE
    }

    /**
     * 上报统计
     * @param type Int
     * @param titleInfo String
     */
    private fun reportGuideEvent(type: Int, titleInfo: String) {
        // Each label is a per-type prefix plus titleInfo. This file passes "出现" on show, "点击消失" on
        // tap and "超时自动消失" on timeout. Types not listed here report nothing.
        when (type) {
            GuidePoint.TYPE_TOP_SEARCH -> {
                EventsReporter.tabRecordPageClick("右上角引导-搜索-$titleInfo")
            }

            GuidePoint.TYPE_TAB_SETTING -> {
                EventsReporter.tabRecordPageClick("tab栏设置引导-$titleInfo")
            }

            GuidePoint.TYPE_TAB_WATCH -> {
                EventsReporter.tabRecordPageClick("tab栏好看引导-$titleInfo")
            }

            GuidePoint.TYPE_TAB_SEARCH -> {
                EventsReporter.tabRecordPageClick("tab栏搜索引导-$titleInfo")
            }

            GuidePoint.TYPE_TAB_PLAY -> {
                EventsReporter.tabRecordPageClick("tab栏好玩引导-$titleInfo")
            }

            GuidePoint.TYPE_TAB_RECOMMEND -> {
                EventsReporter.tabRecordPageClick("tab栏推荐引导-$titleInfo")
            }

            GuidePoint.TYPE_TAB_PERSONAL -> {
                EventsReporter.tabRecordPageClick("tab栏个人引导-$titleInfo")
            }

            GuidePoint.TYPE_TITLE_PIN -> {
                EventsReporter.tabRecordPageClick("标题栏置顶引导-$titleInfo")
            }

            GuidePoint.TYPE_TOP_MENU -> {
                EventsReporter.tabRecordPageClick("右上角引导-菜单-$titleInfo")
            }

            GuidePoint.TYPE_TOP_LANGUAGE -> {
                EventsReporter.tabRecordPageClick("右上角引导-语言-$titleInfo")
            }

        }
    }

    /**
     * The 7000ms default is used once audio is prepared; callers pass 5000 when there is no audio
     * or playback fails.
     */
    private fun startAutoDismiss(delayDuration: Long = 7000) {
        // Repeat calls while a timer runs are ignored, so a later onPrepared or onError does not
        // restart the countdown.
        if (autoDismissJob != null) {
            return
        }
        // Runs on the main dispatcher because it reads visibility and changes views. It waits,
        // reports a timeout for the current point and dismisses; dismiss cancels this job, so in
        // practice the loop runs once.
        autoDismissJob = BaseApp.appScope.launch(Dispatchers.Main) {
            while (visibility == VISIBLE) {
                delay(delayDuration)
                currentGuidePoint?.let {
                    reportGuideEvent(it.type, "超时自动消失")
                }
                dismiss()
            }
        }
    }

    /**
     * 显示提示内容
     * @param point GuidePoint
     */
    private fun setTipsView(point: GuidePoint) {
        //隐藏提示view
        tipsViewUp.visibility = GONE
        // Every tip view is hidden first, so only the group chosen below is visible for this
        // point.
        commendTipsUp.visibility = GONE
        arrowUp.visibility = GONE //上部引导箭头
        commendTipsDown.visibility = GONE
        tipsViewDown.visibility = GONE
        arrowDown.visibility = GONE //下部引导箭头
        // Tab types use the lower box, whose x is set here and whose y comes from the layout.
        // Top-right types and the title pin use the upper box, whose x and y are both set here.
        when (point.type) {
            GuidePoint.TYPE_TAB_SETTING -> {//tab栏设置引导

                commendTipsDown.visibility = VISIBLE
                tipsViewDown.visibility = VISIBLE
                arrowDown.visibility = VISIBLE //下部引导箭头
                // In LTR the box's right edge sits 25dp right of the anchor: density 3, point.x
                // 1000, tipsWidth 960 gives 1000 - 960 + 75 = 115. In RTL its left edge sits 25dp
                // left of the anchor.
                tipsViewDown.x = if (LayoutUtils.isRtlLayout()) {
                    point.x.toFloat() - 25.dpToPx()
                } else {
                    point.x - tipsWidth + 25.dpToPx()
                }

                commendTipsDown.text = point.tipsContent
                commonTipsDownTitle.text = point.tipsTitle

                arrowDown.x = point.x - arrowWidth / 2
            }

            GuidePoint.TYPE_TAB_WATCH -> {//tab栏好看引导

                commendTipsDown.visibility = VISIBLE
                tipsViewDown.visibility = VISIBLE
                arrowDown.visibility = VISIBLE //下部引导箭头
                // The box's left edge goes halfway between the screen's left edge and the anchor,
                // with no RTL branch; TYPE_TAB_PLAY uses the same rule.
                tipsViewDown.x = point.x / 2f
                commendTipsDown.text = point.tipsContent
                commonTipsDownTitle.text = point.tipsTitle

                arrowDown.x = point.x - arrowWidth / 2f
            }
            //菜单、语言、搜索 上方显示
            GuidePoint.TYPE_TOP_MENU, GuidePoint.TYPE_TOP_LANGUAGE, GuidePoint.TYPE_TOP_SEARCH -> {
                tipsViewUp.visibility = VISIBLE
                commendTipsUp.visibility = VISIBLE
                arrowUp.visibility = VISIBLE//上部引导箭头
                // The right edge of the box sits 20dp past the anchor. With
                // LayoutUtils.isRtlLayout() this x is replaced by a fixed 10dp from the left.
                tipsViewUp.x = point.x - tipsWidth + 20.dpToPx()
                // The arrow top is 25dp below the anchor and the box top is 25 + 60 - 17 = 68dp
                // below it. With density 3 and point.y 100, arrowUp.y is 175 and tipsViewUp.y is
                // 304.
                tipsViewUp.y =
                    point.y.toFloat() + 25.dpToPx() + tipsYOffset - 17.dpToPx()

                commendTipsUp.text = point.tipsContent
                commonTipsUpTitle.text = point.tipsTitle
                arrowUp.x = point.x - arrowWidth / 2
                arrowUp.y =
                    point.y.toFloat() + 25.dpToPx()
                if (LayoutUtils.isRtlLayout()) {//往左
                    tipsViewUp.x = 10.dpToPx().toFloat()
                }

            }

            GuidePoint.TYPE_TAB_PLAY -> {

                commendTipsDown.visibility = VISIBLE
                tipsViewDown.visibility = VISIBLE
                arrowDown.visibility = VISIBLE //下部引导箭头
                tipsViewDown.x = point.x / 2f

                commendTipsDown.text = point.tipsContent
                commonTipsDownTitle.text = point.tipsTitle

                arrowDown.x = point.x - arrowWidth / 2f
            }

            GuidePoint.TYPE_TAB_RECOMMEND -> {

                commendTipsDown.visibility = VISIBLE
                tipsViewDown.visibility = VISIBLE
                arrowDown.visibility = VISIBLE //下部引导箭头

                commendTipsDown.text = point.tipsContent
                commonTipsDownTitle.text = point.tipsTitle

                // This mirrors the TYPE_TAB_SETTING rule: in LTR the box starts 25dp left of the
                // anchor, and in RTL it ends 25dp right of it.
                tipsViewDown.x =
                    if (LayoutUtils.isRtlLayout()) {//往左
                        point.x - tipsWidth + 25.dpToPx()
                    } else {
                        point.x.toFloat() - 25.dpToPx()
                    }

                arrowDown.x = point.x - arrowWidth / 2
            }

            GuidePoint.TYPE_TAB_SEARCH -> {

                commendTipsDown.visibility = VISIBLE
                tipsViewDown.visibility = VISIBLE
                arrowDown.visibility = VISIBLE //下部引导箭头

                // The box is centred on the anchor and then shifted 25dp right in LTR or 25dp left
                // in RTL; TYPE_TAB_PERSONAL below shifts the opposite way.
                tipsViewDown.x =
                    if (LayoutUtils.isRtlLayout()) {
                        point.x - tipsWidth / 2 - 25.dpToPx()
                    } else {
                        point.x - tipsWidth / 2 + 25.dpToPx()
                    }
                commendTipsDown.text = point.tipsContent
                commonTipsDownTitle.text = point.tipsTitle

                arrowDown.x = point.x - arrowWidth / 2
            }

            GuidePoint.TYPE_TAB_PERSONAL -> {

                commendTipsDown.visibility = VISIBLE
                tipsViewDown.visibility = VISIBLE
                arrowDown.visibility = VISIBLE //下部引导箭头

                tipsViewDown.x =
                    if (LayoutUtils.isRtlLayout()) {
                        point.x - tipsWidth / 2 + 25.dpToPx()
                    } else {
                        point.x - tipsWidth / 2 - 25.dpToPx()
                    }


                commendTipsDown.text = point.tipsContent
                commonTipsDownTitle.text = point.tipsTitle

                arrowDown.x = point.x - arrowWidth / 2
            }

            GuidePoint.TYPE_TITLE_PIN -> {

                commendTipsUp.visibility = VISIBLE
                tipsViewUp.visibility = VISIBLE
                arrowUp.visibility = VISIBLE

                // The upper box is centred on the anchor with no RTL branch, and the clamp below
                // does not apply to it.
                tipsViewUp.x = point.x - tipsWidth / 2f
                tipsViewUp.y = point.y.toFloat() + 25.dpToPx() + tipsYOffset - 17.dpToPx()

                commendTipsUp.text = point.tipsContent
                commonTipsUpTitle.text = point.tipsTitle

                arrowUp.x = point.x - arrowWidth / 2f
                arrowUp.y = point.y.toFloat() + 25.dpToPx()
            }
        }
        // Only the lower box is kept inside a 16dp margin. Past the right edge it ends 16dp from
        // it: width 1080, density 3, x 100 gives 100 + 960 > 1032, so x becomes 72.
        if (tipsViewDown.x < 16.dpToPx()) {
            tipsViewDown.x = 16.dpToPx().toFloat()
        }
        if (tipsViewDown.x + tipsWidth > width - 16.dpToPx()) {
            tipsViewDown.x = width - 16.dpToPx() - tipsWidth
        }
    }

    /**
     * This only queues the point. Nothing here invalidates or shows the view, so the caller must
     * trigger a draw.
     */
    fun addGuidePoint(anchorPoint: GuidePoint) {
        pendingPoints.add(anchorPoint)

    }

    fun hasPendingPoints(): Boolean {
        return pendingPoints.isNotEmpty()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // With no queued point, this only redraws the mask and hole for currentGuidePoint, so the
        // overlay stays intact through later redraws.
        if (pendingPoints.isEmpty()) {
            // 即使当前没有待处理的引导点，也需要继续绘制遮罩
            if (container.visibility == VISIBLE) {
                // Draws into a screen-sized offscreen layer, so the SRC_OUT clear erases mask
                // pixels in that layer rather than pixels beneath it.
                currentGuidePoint?.let { guidePoint ->
                    canvas.saveLayer(
                        0f,
                        0f,
                        ScreenUtils.getScreenWidth().toFloat(),
                        ScreenUtils.getScreenHeight().toFloat(),
                        null
                    )
                    canvas.drawColor(Color.parseColor(maskColor))
                    val halfWidth = computeAnchorHalfWidth(guidePoint.type, guidePoint)
                    canvas.drawRoundRect(
                        guidePoint.x - halfWidth,
                        guidePoint.y - anchorHalfHeight,
                        guidePoint.x + halfWidth,
                        guidePoint.y + anchorHalfHeight,
                        16.dpToPx().toFloat(),
                        16.dpToPx().toFloat(),
                        anchorPaint.apply {
                            xfermode = clearXfermode
                            color = Color.TRANSPARENT
                        }
                    )
                }
            }
            return
        }
        // The report, the audio or timer and the tip layout all run once per point, because the
        // point leaves the queue at the end of this pass.
        val point = pendingPoints[0]
        currentGuidePoint = point
        reportGuideEvent(point.type, "出现")
        // A tipResId of 0 means the point has no audio, so the shorter 5000ms timer starts at
        // once.
        if (point.tipResId == 0) {
            startAutoDismiss(5000)
        } else {//音频
            // The timer starts only when playback is prepared (7000ms) or fails (5000ms);
            // completion does nothing, so the countdown started on prepare keeps running.
            Mp3Player.playRaw(context, point.tipResId, object : Mp3Player.ICallback {
                override fun onPrepared() {
                    startAutoDismiss()
                }

                override fun onError() {
                    startAutoDismiss(5000)

                }

                override fun onCompleted() {
                }

            })
        }

        // Same layer, mask and hole as the empty-queue branch above, but for the point just taken
        // from the queue.
        canvas.saveLayer(
            0F,
            0F,
            ScreenUtils.getScreenWidth().toFloat(),
            ScreenUtils.getScreenHeight().toFloat(),
            null
        )
        canvas.drawColor(Color.parseColor(maskColor))

        val halfWidth = computeAnchorHalfWidth(point.type, point)
        canvas.drawRoundRect(
            point.x - halfWidth,
            point.y - anchorHalfHeight,
            point.x + halfWidth,
            point.y + anchorHalfHeight,
            16.dpToPx().toFloat(),
            16.dpToPx().toFloat(),
            anchorPaint.apply {
                xfermode = clearXfermode
                color = Color.TRANSPARENT
            }
        )

        // setTipsView runs after the mask is drawn; its lower-box clamp reads this view's width.
        notifyContainerForType(point)
        setTipsView(point)
        // The point is removed only at the end, so pendingPoints stays non-empty for this whole
        // pass; later empty-queue draws use currentGuidePoint instead.
        pendingPoints.remove(point)
    }

    /**
     * Returning true consumes every touch, so views under the overlay get none. Only ACTION_UP
     * reports and dismisses, and a null event still returns true.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_UP -> {
                currentGuidePoint?.let {
                    reportGuideEvent(it.type, "点击消失")
                }
                dismiss()
            }
        }
        return true
    }

    /**
     * A Point whose x and y are the anchor's centre in this view's drawing coordinates. It also
     * carries the type that selects placement and report label, the source size, both tip texts
     * and a raw audio resource id.
     */
    class GuidePoint : Point {
        val type: Int
        val srcWidth: Int
        val srcHeight: Int
        val tipsTitle: String //新手提示 上
        val tipsContent: String //新手提示 下
        val tipResId: Int//新手提示 语音ID

        /**
         * Uses the rect's centre, with integer division, and its absolute size. For the rect (10,
         * 20, 110, 70) this gives x 60, y 45, srcWidth 100 and srcHeight 50.
         */
        constructor(type: Int, rect: Rect, tipsTitle: String, tipsContent: String, tipResId: Int) : this(
            type,
            (rect.left + rect.right) / 2,
            (rect.top + rect.bottom) / 2,
            abs(rect.right - rect.left), abs(rect.bottom - rect.top), tipsTitle, tipsContent, tipResId
        )


        constructor(
            type: Int,
            x: Int,
            y: Int,
            srcWidth: Int,
            srcHeight: Int,
            tipsTitle: String,
            tipsContent: String,
            tipResId: Int
        ) : super(x, y) {
            this.type = type
            this.srcWidth = srcWidth
            this.srcHeight = srcHeight
            this.tipsTitle = tipsTitle
            this.tipsContent = tipsContent
            this.tipResId = tipResId
        }

        /**
         * These codes choose the tip placement, the report label, the hole width and whether
         * MainGuideViewContainer is notified.
         */
        companion object {
            const val TYPE_TAB_SETTING = 2//tab栏 设置
            const val TYPE_TAB_WATCH = 3//tab栏 好看
            const val TYPE_TOP_SEARCH = 4//右上角 搜索
            const val TYPE_TOP_MENU = 5//右上角 菜单
            const val TYPE_TAB_PLAY = 6//tab栏 好玩
            const val TYPE_TAB_RECOMMEND = 7//tab栏 推荐
            const val TYPE_TAB_PERSONAL = 8//tab栏 个人
            const val TYPE_TITLE_PIN = 9//标题栏 置顶
            const val TYPE_TAB_SEARCH = 10//tab栏 搜索
            const val TYPE_TOP_LANGUAGE = 11//右上角 语言

        }
    }


}
