/*
 * Draws text with up to two outlined copies behind it. Two private AutoTextView instances are
 * never added to the hierarchy; this view measures, lays out and draws them itself in onDraw,
 * before its own text. Both copies paint with FILL_AND_STROKE, so their strokes thicken the
 * glyphs, and the outer copy is used only while the stroke count is above 2. The setters forward
 * each text setting to the copies so all three stay aligned, but only once construction has
 * finished.
 */
package com.jalnoren.color.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.ViewGroup
import com.jalnoren.R
import com.jalnoren.color.utils.kt.toPxFloat
import com.taldavex.magina.autolayout.widget.AutoTextView

class AutoStroke3TextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AutoTextView(context, attrs, defStyleAttr) {
    /**
     * Given the same AttributeSet as this view, so it reads the same XML attributes.
     */
    private val innerStrokeView = AutoTextView(context, attrs)
    private val outerStrokeView = AutoTextView(context, attrs)
    private var gradientStartColor: Int = -1
    private var gradientEndColor: Int = -1
    /**
     * The outer copy is measured, laid out, drawn and updated only while this is above 2; the
     * inner copy always is.
     */
    private var strokeNum: Int = 3

    /**声明一个标志，已准备完成*/
    private var ready: Any? = null

    init {
        strokeNum = 3
        context.obtainStyledAttributes(
            attrs,
            R.styleable.AutoStroke3TextView
        ).apply {
            // A value of 2 or less hides the outer copy; the default is 3.
            strokeNum = getInt(R.styleable.AutoStroke3TextView_textStrokeNum, 3)

            run {
                val strokeWidth = getFloat(R.styleable.AutoStroke3TextView_innerStrokeWidth, 0f).toPxFloat()
                innerStrokeView.setTextColor(getColor(R.styleable.AutoStroke3TextView_innerStrokeColor, Color.WHITE))
                innerStrokeView.paintFlags = Paint.ANTI_ALIAS_FLAG
                // This view's own gravity, already set from XML by the superclass constructor.
                innerStrokeView.gravity = gravity
                innerStrokeView.paint.strokeWidth = strokeWidth
                innerStrokeView.paint.style = Paint.Style.FILL_AND_STROKE
            }
            val strokeWidth = getFloat(R.styleable.AutoStroke3TextView_outerStrokeWidth, 0f).toPxFloat()
            outerStrokeView.setTextColor(getColor(R.styleable.AutoStroke3TextView_outerStrokeColor, Color.WHITE))
            outerStrokeView.paintFlags = Paint.ANTI_ALIAS_FLAG
            outerStrokeView.gravity = gravity
            outerStrokeView.paint.strokeWidth = strokeWidth
            outerStrokeView.paint.style = Paint.Style.FILL_AND_STROKE

            gradientStartColor = getColor(R.styleable.AutoStroke3TextView_textColorStart, Color.WHITE)
            gradientEndColor = getColor(R.styleable.AutoStroke3TextView_textColorEnd, Color.WHITE)
            recycle()
        }

        //初始化完成
        ready = Any()

        // Calls the setters again with this view's current values now that ready is set, so
        // padding, spacing, line limit and letter spacing reach the copies; the guarded calls made
        // during the superclass constructor skipped them.
        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
        setLineSpacing(lineSpacingExtra, lineSpacingMultiplier)
        setMaxLines(maxLines)
        setLetterSpacing(letterSpacing)

    }

    override fun onDraw(canvas: Canvas) {
        if(strokeNum>2) {
            // Comparing first avoids calling setText on the copy during every redraw.
            if (outerStrokeView.text != text) {
                outerStrokeView.setText(text)
            }

            // Fake bold has no forwarding setter here, so it is copied on each draw.
            outerStrokeView.paint.isFakeBoldText = paint.isFakeBoldText
            outerStrokeView.gravity = gravity
            // Drawn first, so the inner copy and then this view's own text paint over it.
            outerStrokeView.draw(canvas)
        }

        if (innerStrokeView.text != text) {
            innerStrokeView.setText(text)
        }

        innerStrokeView.paint.isFakeBoldText = paint.isFakeBoldText
        innerStrokeView.gravity = gravity
        innerStrokeView.draw(canvas)
        // Own text goes last, on top of both strokes, using the gradient shader if one was set.
        super.onDraw(canvas)
    }

    /**
     * The copies get the same bounds as this view so their glyphs line up under the text drawn
     * over them.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        innerStrokeView.layout(left, top, right, bottom)
        if(strokeNum>2) outerStrokeView.layout(left, top, right, bottom)
        super.onLayout(changed, left, top, right, bottom)
    }

    /**
     * The copies are measured with the same specs first, so their line breaks match this view's.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        innerStrokeView.measure(widthMeasureSpec, heightMeasureSpec)
        if(strokeNum>2) outerStrokeView.measure(widthMeasureSpec, heightMeasureSpec)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Color.WHITE is -1 and is also the attribute default, so with neither gradient colour set
        // both equal -1 and the text keeps its plain colour; two explicit white colours are
        // skipped the same way.
        if (gradientStartColor == -1 && gradientEndColor == -1) {
            return
        }

        // Applies to this view's paint only: a vertical gradient from the start colour at the top
        // to the end colour at height h; the stroke copies keep their solid colours.
        paint.shader = LinearGradient(width / 2f, 0f, width / 2f, h.toFloat(),
                intArrayOf(gradientStartColor, gradientEndColor), floatArrayOf(0f, 1f),
                Shader.TileMode.CLAMP
        )
    }

    override fun setGravity(gravity: Int) {
        super.setGravity(gravity)
        // Null while the superclass constructor runs, before the copies exist.
        if (ready == null) return
        innerStrokeView.gravity = gravity
        if(strokeNum>2) outerStrokeView.gravity = gravity
    }

    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        super.setLayoutParams(params)
        innerStrokeView.layoutParams = params
        if(strokeNum>2)outerStrokeView.layoutParams = params
    }

    override fun setLetterSpacing(letterSpacing: Float) {
        super.setLetterSpacing(letterSpacing)
        if (ready == null) return
        innerStrokeView.letterSpacing = letterSpacing
        if(strokeNum>2) outerStrokeView.letterSpacing = letterSpacing
    }

    override fun setLineSpacing(add: Float, mult: Float) {
        super.setLineSpacing(add, mult)
        if (ready == null) return
        innerStrokeView.setLineSpacing(add, mult)
        if(strokeNum>2) outerStrokeView.setLineSpacing(add, mult)
    }

    override fun setMaxLines(maxLines: Int) {
        super.setMaxLines(maxLines)
        if (ready == null) return
        innerStrokeView.maxLines = maxLines
        if(strokeNum>2) outerStrokeView.maxLines = maxLines
        // A new line limit can change the height, so a new layout pass is requested.
        requestLayout()
    }

    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        super.setPadding(left, top, right, bottom)
        if (ready == null) return
        innerStrokeView.setPadding(left, top, right, bottom)
        if(strokeNum>2) outerStrokeView.setPadding(left, top, right, bottom)
    }

    /**
     * Sets the text on all three views at once, instead of waiting for onDraw to copy it.
     */
    fun setStrokeText(text: CharSequence) {
        setText(text)
        innerStrokeView.text = text
        if(strokeNum>2) outerStrokeView.text = text
    }

    override fun setTextSize(unit: Int, size: Float) {
        super.setTextSize(unit, size)
        if (ready == null) return
        innerStrokeView.setTextSize(unit, size)
        if(strokeNum>2) outerStrokeView.setTextSize(unit, size)
    }
}
