/*
 * Draws the view's drawable center-cropped inside a circle or rounded rectangle, with an optional
 * stroked border on top. Setting an image goes through updateBitmap, which turns the drawable into
 * a Bitmap, wraps it in a clamped BitmapShader on imagePaint and marks the shader dirty. onDraw
 * recomputes the shader matrix whenever the view size changes or that flag is set, then fills the
 * shape with the shader and strokes the border over it. Border and corner values are read from XML
 * attributes during init, and their setters pass them through LayoutScreenUtil.getFloatUnitSize.
 * onMeasure makes the view square in circle mode and otherwise fits wrap-content sides to the
 * bitmap's aspect ratio.
 */
package com.ralbetec.jalnoren.autolayout.extensions.widget

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import android.widget.ImageView

import com.ralbetec.jalnoren.autolayout.extensions.R
import com.taldavex.magina.autolayout.util.LayoutScreenUtil

class BBUISuperImageView @JvmOverloads constructor(
    private val mContext: Context,
    private val mAttrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ImageView(mContext, mAttrs, defStyleAttr) {
    /**
     * Bitmap the shader samples; when null, onDraw and onMeasure skip all image work and only the
     * border is drawn.
     */
    private var currentBitmap //当前显示的图片
            : Bitmap? = null
    var mBorderColor = Color.WHITE
        set(borderColor) {
            // An unchanged colour returns early, so no redraw is scheduled.
            if (field == borderColor) {
                return
            }
            field = borderColor
            invalidate()
        }
    var mBorderWidth = 0f
        set(borderWidth) {
            if (field == borderWidth) {
                return
            }
            // What is stored is the result of LayoutScreenUtil.getFloatUnitSize on the assigned
            // value, so reading the property back can give a different number than was set.
            field = LayoutScreenUtil.getFloatUnitSize(this@BBUISuperImageView, borderWidth)
            invalidate()
        }
    var mCornerRadius //圆角的大小
            = 0f
        set(cornerRadius) {
            if (field == cornerRadius) {
                return
            }
            field = LayoutScreenUtil.getFloatUnitSize(this@BBUISuperImageView, cornerRadius)
            invalidate()
        }
    var mIsCircle //是否显示为圆形，如果为圆形则设置的corners无效
            = false
        set(circle) {
            if (field != circle) {
                field = circle
                // A layout pass is needed as well as a redraw because onMeasure forces a square
                // size only while this flag is true.
                requestLayout()
                invalidate()
            }
        }
    private var imagePaint: Paint? = null

    //着色器
    private var shader: BitmapShader? = null
    /**
     * Set by updateBitmap so the next onDraw rebuilds the matrix for a new bitmap even when the
     * view size has not changed.
     */
    private var shaderDirty //着色器是否需要更新
            = false
    /**
     * Size the shader matrix was last computed for; onDraw compares it with the current size to
     * decide whether updateShader must run again.
     */
    private var viewWidth = 0 //视图显示的宽度和高度
    private var viewHeight = 0
    private val borderPaint: Paint by lazy {
        Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
        }
    }
    private val borderRect = RectF() //边框矩形
    private val mMatrix: Matrix by lazy { Matrix() }

    /**
     * 更新边框的位置和大小
     */
    private fun updateBorderRect(borderWidth: Float) {
        // A stroke is centred on its path, so insetting by half the width keeps it inside the
        // view: with width 4 the rect starts at 2 and the stroke covers 0 to 4.
        val inset = borderWidth / 2
        with(borderRect) {
            left = inset
            top = inset
            right = width - inset
            bottom = height - inset
        }

    }

    private fun drawImage(canvas: Canvas, borderWidth: Float) {
        val inset = 1.0f * borderWidth / 2
        if (mIsCircle) {
            // Uses width/2 for both centre coordinates, which depends on onMeasure having made the
            // view square in circle mode; integer division makes a width of 101 give 50.
            val radius = (width / 2).toFloat()
            canvas.drawCircle(radius, radius, radius - inset, imagePaint!!)
        } else {
            updateBorderRect(borderWidth)
            canvas.drawRoundRect(borderRect, mCornerRadius, mCornerRadius, imagePaint!!)
        }
    }

    /**
     * 画边框
     */
    private fun drawBorder(canvas: Canvas, borderWidth: Float) {
        if (borderWidth <= 0) {
            return
        }
        val inset = 1.0f * borderWidth / 2

        //绘制图片边框
        borderPaint.color = mBorderColor //边框颜色及边框宽度
        borderPaint.strokeWidth = borderWidth

        //边框
        if (mIsCircle) { //圆
            val radius = (width / 2).toFloat()
            canvas.drawCircle(radius, radius, radius - inset, borderPaint)
        } else { //圆角矩形
            updateBorderRect(borderWidth)
            canvas.drawRoundRect(borderRect, mCornerRadius, mCornerRadius, borderPaint)
        }
    }

    /**
     * 读取属性
     */
    private fun readAttributes() {
        // The radius and border width are read as plain floats and then go through the property
        // setters, which convert them and call invalidate.
        val typedArray: TypedArray? = mContext.obtainStyledAttributes(
            mAttrs, R.styleable.BBUISuperImageView
        )
        if (typedArray != null) {
            mCornerRadius = typedArray.getFloat(R.styleable.BBUISuperImageView_bbui_radius, 0f)
            mBorderWidth = typedArray.getFloat(R.styleable.BBUISuperImageView_bbui_border_width, 0f)
            mBorderColor =
                typedArray.getColor(R.styleable.BBUISuperImageView_bbui_border_color, Color.WHITE)
            mIsCircle = typedArray.getBoolean(R.styleable.BBUISuperImageView_bbui_isCircle, false)
            typedArray.recycle()
        }
    }

    /**
     * 着色器
     */
    private fun updateShader() {
        mMatrix.reset()
        // The flag is cleared even on the early return below, so a missing bitmap or shader does
        // not make every draw retry.
        shaderDirty = false //着色器已经是最新的

        //着色器为空或者位图对象为空，直接返回
        if (shader == null || currentBitmap == null) {
            return
        }

        //按比例计算水平和垂直缩放系数
        val bitmapWidth = currentBitmap!!.width.toFloat()
        val bitmapHeight = currentBitmap!!.height.toFloat()
        val xScale = viewWidth / bitmapWidth
        val yScale = viewHeight / bitmapHeight

        //选取最大值以缩放照片充满视图，同时也能确保图片较短边会完全显示出来，不留空白
        val scale = Math.max(xScale, yScale)
        val xTranslation = -(scale * bitmapWidth - viewWidth)
        val yTranslation = -(scale * bitmapHeight - viewHeight)
        mMatrix.setScale(scale, scale)
        mMatrix.postTranslate(
            xTranslation / 2.0f,
            yTranslation / 2.0f
        )
        // The shader is assigned back to imagePaint so the paint draws with the updated matrix.
        shader!!.setLocalMatrix(mMatrix)
        imagePaint!!.shader = shader
    }

    //获取图片
    private val bitmapFromDrawable: Bitmap?
        private get() {
            val drawable = drawable ?: return null
            if (drawable is BitmapDrawable) {
                val bitmap = drawable.bitmap ?: return null
                //获得原始图片宽、高
                val bitmapWidth = bitmap.width.toFloat()
                val bitmapHeight = bitmap.height.toFloat()

                //避免宽、高为零导致除数为零
                if (bitmapWidth == 0f || bitmapHeight == 0f) {
                    return null
                }
                // The view's minimum size is the target here, not its laid-out size.
                val viewWidth = minimumWidth
                val viewHeight = minimumHeight

                //计算缩放比例
                val xScale = viewWidth / bitmapWidth
                val yScale = viewHeight / bitmapHeight
                val scale = Math.max(xScale, yScale)
                // When a side is below the minimum the bitmap is enlarged by the larger factor.
                // With a 100x100 minimum and a 50x80 bitmap, the factors are 2 and 1.25, so the
                // result is 100x160. Otherwise the drawable's own bitmap is returned unchanged.
                return if (scale > 1.0f || yScale > 1.0f) { // 图片小于最小尺寸时放大，此时缩放比例大于1
                    //计算矩阵
                    val matrix = Matrix()
                    matrix.postScale(scale, scale)
                    Bitmap.createBitmap(
                        bitmap,
                        0,
                        0,
                        bitmapWidth.toInt(),
                        bitmapHeight.toInt(),
                        matrix,
                        false
                    )
                } else {
                    bitmap
                }
            } else { // 对于不能直接转换的情况，在这里处理
                try {
                    val bitmap: Bitmap
                    // A ColorDrawable has no intrinsic size, so it is drawn into a 2x2 bitmap; the
                    // CLAMP shader then spreads that colour over the whole shape.
                    if (drawable is ColorDrawable) {
                        bitmap =
                            Bitmap.createBitmap(2, 2, defaultConfig)
                    } else {
                        // Bitmap.createBitmap throws IllegalArgumentException for a non-positive
                        // intrinsic size. That exception is caught below, and the getter then
                        // returns null.
                        bitmap = Bitmap.createBitmap(
                            drawable.intrinsicWidth,
                            drawable.intrinsicHeight,
                            defaultConfig
                        )
                    }
                    val canvas = Canvas(bitmap)
                    drawable.setBounds(0, 0, canvas.width, canvas.height)
                    drawable.draw(canvas)
                    return bitmap
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return null
        }

    //更新位图
    fun updateBitmap() {
        val newBitmap = bitmapFromDrawable
        // Only the unscaled BitmapDrawable path can return the same instance again; the other
        // paths build a new bitmap on every call, so they always pass this check.
        if (newBitmap == currentBitmap) {
            return
        }
        currentBitmap = newBitmap
        if (currentBitmap == null) {
            shader = null
            invalidate()
            return
        }
        shaderDirty = true
        // CLAMP repeats edge pixels, but the matrix scales the bitmap to cover the view, so those
        // edges only show in the ColorDrawable case.
        shader = BitmapShader(currentBitmap!!, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        if (imagePaint == null) {
            imagePaint = Paint()
            imagePaint!!.isAntiAlias = true
        }
        imagePaint!!.shader = shader
        // A layout pass is requested because onMeasure sizes wrap-content sides from the new
        // bitmap's dimensions.
        requestLayout()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val width = width
        val height = height
        if (width <= 0 || height <= 0) {
            //视图大小为零则不绘制
            return
        }
        val borderWidth = this.mBorderWidth
        if (currentBitmap == null || shader == null) {
            //图片为空则只绘制边框
            drawBorder(canvas, borderWidth) //画边框
            return
        }

        //判断大小或尺寸是否有变化，以及着色器是否有效
        if (viewWidth != width || viewHeight != height || shaderDirty) {
            viewWidth = width
            viewHeight = height

            //启动着色器
            updateShader()
        }
        drawImage(canvas, borderWidth)
        drawBorder(canvas, borderWidth)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val originWidth = measuredWidth
        val originHeight = measuredHeight
        if (mIsCircle) {
            // The smaller side wins, so a 300x200 measurement becomes 200x200, which the circle
            // drawing code relies on.
            val newSize = Math.min(originWidth, originHeight)
            setMeasuredDimension(newSize, newSize)
            return
        }
        if (currentBitmap == null) {
            //图片为空则不进行处理
            return
        }
        val widthMode = MeasureSpec.getMode(widthMeasureSpec) //获取宽度测量模式
        val heightMode = MeasureSpec.getMode(heightMeasureSpec) //获取高度测量模式
        // AT_MOST and UNSPECIFIED are both treated as wrap_content, so those sides are derived
        // from the bitmap's proportions.
        val widthFillParent = (widthMode == MeasureSpec.AT_MOST
                || widthMode == MeasureSpec.UNSPECIFIED) // wrap_content 或不明确
        val heightFillParent = (heightMode == MeasureSpec.AT_MOST
                || heightMode == MeasureSpec.UNSPECIFIED) // wrap_content 或不明确
        val bitmapWidth = currentBitmap!!.width.toFloat()
        val bitmapHeight = currentBitmap!!.height.toFloat()
        val wRatio = originWidth / bitmapWidth
        val hRatio = originHeight / bitmapHeight
        if (widthFillParent && heightFillParent) { //宽度和高度都是 wrap_content 或不明确
            if (wRatio >= 1.0f && hRatio >= 1.0f) { //不需要放大
                setMeasuredDimension(bitmapWidth.toInt(), bitmapHeight.toInt())
            } else {
                if (wRatio >= 1.0f) { //按高度缩放
                    setMeasuredDimension((bitmapWidth * hRatio).toInt(), originHeight)
                } else if (hRatio >= 1.0f) { //按宽度缩放
                    setMeasuredDimension(originWidth, (bitmapHeight * wRatio).toInt())
                } else {
                    // When both ratios are below 1, the smaller ratio limits the size. For a
                    // 300x300 measurement and a 600x400 bitmap, wRatio is 0.5 and hRatio is 0.75,
                    // so the result is 300 by 400*0.5 = 200.
                    if (wRatio < hRatio) {
                        setMeasuredDimension(originWidth, (bitmapHeight * wRatio).toInt())
                    } else {
                        setMeasuredDimension(
                            (bitmapWidth * hRatio).toInt(), originHeight
                        )
                    }
                }
            }
        } else if (widthFillParent) { // 宽度为 wrap_content 或不明确
            // Only the width is free, so it follows the bitmap's proportions at the measured
            // height: bitmapWidth * originHeight / bitmapHeight.
            setMeasuredDimension((bitmapWidth * hRatio).toInt(), originHeight)
        } else if (heightFillParent) { //高度为 wrap_content 或不明确
            setMeasuredDimension(originWidth, (bitmapHeight * wRatio).toInt())
        }
    }

    override fun setAdjustViewBounds(adjustViewBounds: Boolean) {
        // Passing true throws IllegalArgumentException; false is accepted but is not passed on to
        // ImageView.
        require(!adjustViewBounds) { "不支持adjustViewBounds" }
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        updateBitmap()
    }

    override fun setImageURI(uri: Uri?) {
        super.setImageURI(uri)
        updateBitmap()
    }

    override fun setScaleType(scaleType: ScaleType) {
        // Any scale type except CENTER_CROP throws IllegalArgumentException, because updateShader
        // always applies a centre crop.
        require(scaleType == ScaleType.CENTER_CROP) { String.format("不支持ScaleType %s", scaleType) }
        super.setScaleType(scaleType)
    }

    companion object {
        private val defaultConfig = Bitmap.Config.ARGB_8888 //默认的Config
    }

    init {
        // This runs after the property initializers, so the attribute setters called here can
        // already use invalidate and requestLayout on an initialised view.
        scaleType = ScaleType.CENTER_CROP
        readAttributes()
    }
}
