/*
 * A rounded, filled close button that shows either a close icon or a countdown number inside an
 * inflated container. The constructor inflates the layout, reads the XML attributes into fields,
 * and then paints the container's shape and installs the click handler. That order matters because
 * the shape is built from radiusArray and solid as they were loaded. Setting closeType picks which
 * child is visible, pushes the stored settings into it, and cancels any timer. CountdownListener
 * feeds ticks back into the text and tempCountdownTime.
 */
package com.ralbetec.jalnoren.autolayout.extensions.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.ralbetec.jalnoren.autolayout.extensions.R
import com.ralbetec.jalnoren.autolayout.extensions.shape.ShapeBuilder
import com.ralbetec.jalnoren.autolayout.extensions.utils.CountTimeHelp
import com.taldavex.magina.autolayout.util.LayoutScreenUtil
import com.taldavex.magina.autolayout.widget.AutoFrameLayout
import com.taldavex.magina.autolayout.widget.AutoLinearLayout
import com.taldavex.magina.autolayout.widget.AutoTextView

class BBUISuperCloseView @JvmOverloads constructor(
   private val mContext: Context, private val mAttrs: AttributeSet? = null, private val mDefStyleAttr: Int = 0
) : AutoFrameLayout(mContext, mAttrs, mDefStyleAttr) {
    /**
     * These views are looked up from the inflated layout. They are nullable because findViewById
     * can return null, and every use goes through a safe call.
     */
    private var parentLayout: AutoLinearLayout?
    private var imageView: ImageView?
    internal var textView: AutoTextView?

    var clickAction: (() -> Unit)? = null
    /**
     * CountdownListener.onFinish calls this action, whereas clickAction fires only for taps made
     * while in IMAGE mode.
     */
    var countdownOverAction: (() -> Unit)? = null

    //倒计时 秒 计数单位
    var countdownTime: Long = 5
    /**
     * Holds the remaining whole seconds. loadAttributes seeds it from countdownTime, and each tick
     * overwrites it with the truncated second value.
     */
    var tempCountdownTime: Long = 0
    private var closeImageDrawable: Drawable? = null
    /**
     * These values pass through LayoutScreenUtil.getFloatUnitSize, measured against this view,
     * before they become the icon's layout width and height.
     */
    private var closeImageWidth: Float = 20f
    private var closeImageHeight: Float = 20f
    private var countdownTextSize: Float = 48f
    private var countdownTextColor: Int = Color.BLACK
    private var countTimeHelp: CountTimeHelp? = null//计时器

    //圆角
    var radiusArray: FloatArray = floatArrayOf(0f, 0f, 0f, 0f)
        set(value) {
            // Arrays compare by reference here, so assigning a new array with equal values still
            // counts as a change and calls invalidate.
            if (field != value) {
                field = value
                invalidate()
            }
        }
    var solid = Color.WHITE
        set(value) {
            if (field != value) {
                field = value
                invalidate()
            }
        }

    /**
     * The setter applies changes even during construction. An integer that is neither COUNTDOWN
     * nor IMAGE matches no branch and leaves both children's visibility as inflated, but the timer
     * is still stopped.
     */
    @BBUISuperCloseView.CloseType
    var closeType = CloseType.IMAGE
        set(value) {
            field = value
            when (value) {
                CloseType.COUNTDOWN -> {
                    this.updateCountdownText()
                    textView?.visibility = View.VISIBLE
                    imageView?.visibility = View.GONE
                }

                CloseType.IMAGE -> {
                    this.updateCloseImage()
                    textView?.visibility = View.GONE
                    imageView?.visibility = View.VISIBLE
                }
            }
            this.stopCountdown()
        }

    init {
        val rootView = View.inflate(mContext, R.layout.bbui_super_close_view, this)
        parentLayout = rootView.findViewById(R.id.parentFl) // 自定义布局
        imageView = rootView.findViewById(R.id.iv)
        textView = rootView.findViewById(R.id.tv)
        init()
    }

    private fun init() {
        loadAttributes()
        setupShapeAndClick()
    }

    private fun loadAttributes() {
        // Each of the three typed arrays (BBUISuperCloseView, AutoView and BBUI) is recycled after
        // use.
        mContext.obtainStyledAttributes(mAttrs, R.styleable.BBUISuperCloseView)?.apply {
            // 容器尺寸取自 AutoView 属性
            parentLayout?.let { layout ->
                layout.context?.obtainStyledAttributes(mAttrs, R.styleable.AutoView)?.let { autoArray ->
                    val autoWidth = autoArray.getInt(R.styleable.AutoView_auto_width, 20)
                    // If auto_width or auto_height is not set, it defaults to 20 before being
                    // converted into the container's layout size.
                    val autoHeight = autoArray.getInt(R.styleable.AutoView_auto_height, 20)
                    autoArray.recycle()
                    layout.layoutParams?.apply {
                        width = LayoutScreenUtil.getIntUnitSize(layout, autoWidth).toInt()
                        height = LayoutScreenUtil.getIntUnitSize(layout, autoHeight).toInt()
                    }
                }
            }

            // 圆角顺序: 左, 上, 右, 下
            var radii = floatArrayOf(0f, 0f, 0f, 0f)
            // bbui_radius overrides every side. Otherwise vertical fills top and bottom, and
            // horizontal fills left and right, each falling back to the individual side
            // attributes. For example, radius_vertical 8 and radius_left 4 give [4, 8, 0, 8].
            this@BBUISuperCloseView.context?.obtainStyledAttributes(mAttrs, R.styleable.BBUI)?.let { bbui ->
                if (bbui.hasValue(R.styleable.BBUI_bbui_radius)) {
                    val radius = bbui.getFloat(R.styleable.BBUI_bbui_radius, 0f)
                    radii = floatArrayOf(radius, radius, radius, radius)
                } else {
                    if (bbui.hasValue(R.styleable.BBUI_bbui_radius_vertical)) {
                        val vertical = bbui.getFloat(R.styleable.BBUI_bbui_radius_vertical, 0f)
                        radii[1] = vertical
                        radii[3] = vertical
                    } else {
                        radii[1] = bbui.getFloat(R.styleable.BBUI_bbui_radius_top, 0f)
                        radii[3] = bbui.getFloat(R.styleable.BBUI_bbui_radius_bottom, 0f)
                    }
                    if (bbui.hasValue(R.styleable.BBUI_bbui_radius_horizontal)) {
                        val horizontal = bbui.getFloat(R.styleable.BBUI_bbui_radius_horizontal, 0f)
                        radii[0] = horizontal
                        radii[2] = horizontal
                    } else {
                        radii[0] = bbui.getFloat(R.styleable.BBUI_bbui_radius_left, 0f)
                        radii[2] = bbui.getFloat(R.styleable.BBUI_bbui_radius_right, 0f)
                    }
                }
                bbui.recycle()
            }
            // Assigning through the setter calls invalidate, but the shape itself is only built
            // later, in setupShapeAndClick.
            radiusArray = radii

            solid = getColor(R.styleable.BBUISuperCloseView_bbui_solid, Color.WHITE)

            closeImageWidth = getFloat(R.styleable.BBUISuperCloseView_bbui_colose_image_width, 20f)
            closeImageHeight = getFloat(R.styleable.BBUISuperCloseView_bbui_colose_image_height, 20f)
            // This drawable may stay null, and in that case updateCloseImage keeps whatever image
            // the layout gave the icon.
            closeImageDrawable = getDrawable(R.styleable.BBUISuperCloseView_bbui_colose_image_drawable)
            countdownTextSize = getFloat(R.styleable.BBUISuperCloseView_bbui_countdown_text_size, 48f)
            countdownTextColor = getColor(R.styleable.BBUISuperCloseView_bbui_countdown_text_color, Color.BLACK)
            countdownTime = getInt(R.styleable.BBUISuperCloseView_bbui_countdown_time, 5).toLong()
            tempCountdownTime = countdownTime
            // The image and text settings must be read before this assignment, because the
            // closeType setter copies them into the children right away.
            closeType = getInt(R.styleable.BBUISuperCloseView_bbui_close_type, CloseType.IMAGE)

            recycle()
        }
    }

    /**
     * 设置关闭图片
     */
    private fun updateCloseImage() {
        imageView?.let {
            it.layoutParams?.apply {
                width = LayoutScreenUtil.getFloatUnitSize(this@BBUISuperCloseView, closeImageWidth).toInt()
                height = LayoutScreenUtil.getFloatUnitSize(this@BBUISuperCloseView, closeImageHeight).toInt()
            }
            closeImageDrawable?.let { dra ->
                it.setImageDrawable(dra)
            }
        }
    }

    /**
     * 设置计数后关闭
     */
    private fun updateCountdownText() {
        textView?.let {
            it.setUnitTextSize(countdownTextSize)
            it.setTextColor(countdownTextColor)
            // Shows the full starting countdownTime, for example 5, rather than the remaining
            // tempCountdownTime.
            it.text = countdownTime.toString()
        }
    }

    private fun setupShapeAndClick() {
        // Reads radiusArray and solid only once, at construction, so this must run after
        // loadAttributes.
        ShapeBuilder.create().cornerRadii(radiusArray[0], radiusArray[1], radiusArray[2], radiusArray[3])
            .color(solid).applyTo(parentLayout)
        // The listener covers the whole view, and taps made in COUNTDOWN mode are ignored.
        setOnClickListener { superClose ->
            if (closeType == CloseType.IMAGE) {
                clickAction?.invoke()
            }
        }
    }

    /**
     * 停止计时
     */
    fun stopCountdown() {
        countTimeHelp?.cancelTimer()
    }

    /**
     * A source-retained marker for the int mode values. COUNTDOWN is 1 and IMAGE is 16, and the
     * bbui_close_type attribute is compared against these.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class CloseType {
        companion object {
            const val COUNTDOWN = 0x0001// 计数后关闭
            const val IMAGE = 0X0010//关闭图标
        }
    }

    override fun onDetachedFromWindow() {
        // The timer is cancelled and its reference cleared before the superclass handles the
        // detach.
        countTimeHelp?.cancelTimer()
        countTimeHelp = null
        super.onDetachedFromWindow()
    }

    /**
     * The companion is empty, but it lets extension functions be declared on
     * BBUISuperCloseView.Companion.
     */
    companion object
}
