/*
 * Paints a full-size vertical colour gradient and, over it, a square grid of lines stroked with a
 * second vertical gradient. Colours and stop positions come from comma-separated XML strings and
 * default to the Main palette. onSizeChanged rebuilds both shaders to span the view's height.
 * setType replaces them with a built-in palette in a posted task.
 */
package com.jalnoren.color.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import com.jalnoren.R
import com.jalnoren.color.utils.kt.toPxFloat
import com.jalnoren.color.utils.kt.toPxInt

@SuppressLint("UseKtx")
class MainBackgroundView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Each palette gives background and line colours with one shared stop array. In every entry
     * all three arrays have the same length (5 for Main, 3 for Sticker), as LinearGradient
     * requires.
     */
    enum class BackgroundType(
        val background: IntArray,
        val line: IntArray,
        val position: FloatArray
    ) {
        Main(
            background = intArrayOf(
                Color.parseColor("#FFE3FFFA"),
                Color.parseColor("#FFFFFFE5"),
                Color.parseColor("#FFFFE9E8"),
                Color.parseColor("#FFFFE9F5"),
                Color.parseColor("#FFE4D6FF")
            ),
            line = intArrayOf(
                Color.parseColor("#99CAF0FF"),
                Color.parseColor("#99FFF5D3"),
                Color.parseColor("#99FFDBD4"),
                Color.parseColor("#99FCD9FF"),
                Color.parseColor("#99D3CAFF")
            ),
            position = floatArrayOf(0f, 0.25f, 0.5f, 0.75f, 1f)
        ),
        Sticker(
            background = intArrayOf(
                Color.parseColor("#FFFFDEF0"),
                Color.parseColor("#FFFFDEDE"),
                Color.parseColor("#FFFFFFD9")
            ),
            line = intArrayOf(
                Color.parseColor("#99FBCCFF"),
                Color.parseColor("#99FFD0C7"),
                Color.parseColor("#99FFF2C7")
            ),
            position = floatArrayOf(0f, 0.5f, 1f)
        )
    }

    private val paint = Paint()
    /**
     * SRC_OVER blends the lines over the background with ordinary alpha compositing.
     */
    private val xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)
    private val backgroundColors: IntArray
    private val lineColors: IntArray
    private val gradientPositions: FloatArray
    /**
     * Spacing between grid lines after toPxInt. It must be above 0, or the loops in draw never
     * advance.
     */
    private val gridSize: Int
    private val gridLineWidth: Float
    private var backgroundShader: LinearGradient? = null
    private var lineShader: LinearGradient? = null

    init {
        // 读取XML属性
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.MainBackgroundView)

        // Each comma-separated entry is trimmed and handed to Color.parseColor, which throws on
        // text it cannot parse; when the attribute is absent the Main colours are used.
        backgroundColors = typedArray.getString(R.styleable.MainBackgroundView_color_backgroundColors)
            ?.split(",")
            ?.map { Color.parseColor(it.trim()) }
            ?.toIntArray()
            ?: intArrayOf(
                Color.parseColor("#FFE3FFFA"),
                Color.parseColor("#FFFFFFE5"),
                Color.parseColor("#FFFFE9E8"),
                Color.parseColor("#FFFFE9F5"),
                Color.parseColor("#FFE4D6FF")
            )

        lineColors = typedArray.getString(R.styleable.MainBackgroundView_color_lineColors)
            ?.split(",")
            ?.map { Color.parseColor(it.trim()) }
            ?.toIntArray()
            ?: intArrayOf(
                Color.parseColor("#99CAF0FF"),
                Color.parseColor("#99FFF5D3"),
                Color.parseColor("#99FFDBD4"),
                Color.parseColor("#99FCD9FF"),
                Color.parseColor("#99D3CAFF")
            )

        // Must give as many stops as each colour list, since both shaders share this array.
        gradientPositions = typedArray.getString(R.styleable.MainBackgroundView_color_gradientPositions)
            ?.split(",")
            ?.map { it.trim().toFloat() }
            ?.toFloatArray()
            ?: floatArrayOf(0f, 0.25f, 0.5f, 0.75f, 1f)

        gridSize = typedArray.getInt(R.styleable.MainBackgroundView_color_gridSize, 40).toPxInt()
        gridLineWidth = typedArray.getFloat(R.styleable.MainBackgroundView_color_gridLineSize, 5f).toPxFloat()

        typedArray.recycle()

        // 初始化着色器
        backgroundShader = LinearGradient(
            0.5f, 0f, 0.5f, 1f,
            backgroundColors,
            gradientPositions,
            Shader.TileMode.CLAMP
        )

        lineShader = LinearGradient(
            0.5f, 0f, 0.5f, 1f,
            lineColors,
            gradientPositions,
            Shader.TileMode.CLAMP
        )
    }

    /**
     * Uses the type's arrays instead of the XML ones, with the current width and height.
     */
    private fun updateShaders(type: BackgroundType) {
        backgroundShader = LinearGradient(
            width / 2f, 0f, width / 2f, height.toFloat(),
            type.background,
            type.position,
            Shader.TileMode.CLAMP
        )
        lineShader = LinearGradient(
            width / 2f, 0f, width / 2f, height.toFloat(),
            type.line,
            type.position,
            Shader.TileMode.CLAMP
        )
    }

    override fun draw(canvas: Canvas) {
        // Super runs first, so the gradient rect then covers any background the View drew.
        super.draw(canvas)

        val saveCount = canvas.save()

        // 背景渐变层
        paint.shader = backgroundShader
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)

        // 正交网格层
        paint.shader = lineShader
        paint.strokeWidth = gridLineWidth
        paint.xfermode = xfermode

        // 绘制竖线
        var x = 0f
        // Lines start at 0 and repeat every gridSize while inside the view: width 100 with
        // gridSize 40 gives x = 0, 40, 80. Each stroke is centred on its coordinate, so the line
        // at 0 shows only half its width.
        while (x < width) {
            canvas.drawLine(x, 0f, x, height.toFloat(), paint)
            x += gridSize
        }

        // 绘制横线
        var y = 0f
        while (y < height) {
            canvas.drawLine(0f, y, width.toFloat(), y, paint)
            y += gridSize
        }

        canvas.restoreToCount(saveCount)
    }

    /**
     * Always rebuilt from the XML or default arrays, so a palette chosen by setType is replaced
     * here on the next size change.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // 重新创建渐变着色器
        backgroundShader = LinearGradient(
            width / 2f, 0f, width / 2f, height.toFloat(),
            backgroundColors,
            gradientPositions,
            Shader.TileMode.CLAMP
        )

        lineShader = LinearGradient(
            width / 2f, 0f, width / 2f, height.toFloat(),
            lineColors,
            gradientPositions,
            Shader.TileMode.CLAMP
        )
    }

    fun setType(type: BackgroundType) {
        // Runs later from the view's message queue; the shaders use width and height as they are
        // then, and invalidate redraws with them.
        post {
            updateShaders(type)
            invalidate()
        }
    }
}
