/*
 * A TextView that colours chosen substrings and makes them clickable. addClickSpan stores a
 * text-to-callback pair, and every setText rebuilds the spans, so they survive text changes.
 * PressLinkMovement is one object shared by all instances. It marks the span under a DOWN touch as
 * pressed and clears it on UP or CANCEL. The span's updateDrawState then swaps between the normal
 * and pressed colour, and LinkMovementMethod delivers the click.
 */
package com.ralbetec.jalnoren.recommend.overseas.account.member.widgets

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import com.ralbetec.jalnoren.recommend.overseas.account.R

class PressSpanTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Used when the styled attribute is absent. The attribute read in init can replace it.
     */
    private var normalSpanColor = Color.parseColor("#41BFFA")

    private var pressedSpanColor = Color.parseColor("#CCCCCC")

    // 文字和点击事件的映射关系
    private var clickSpans = mutableMapOf<String, () -> Unit>()

    /**
     * Field initialisers above run before this block, so the styled colour overrides the default.
     */
    init {
        attrs?.let {
            val typeArray = context.obtainStyledAttributes(it, R.styleable.PressSpanTextView)
            normalSpanColor = typeArray.getColor(
                R.styleable.PressSpanTextView_spanTxtColor, Color.parseColor("#41BFFA")
            )
            typeArray.recycle()
        }

        // LinkMovementMethod is what routes touches on the text to ClickableSpan.onClick; without
        // it the spans would be drawn but never clicked.
        movementMethod = PressLinkMovement
        // 去掉默认点击前景色
        highlightColor = ResourcesCompat.getColor(resources, android.R.color.transparent, null)
    }

    /**
     * Set while the rebuilt spannable is pushed, so re-entry into setText cannot start another
     * rebuild.
     */
    private var updatingSpans = false
    override fun setText(text: CharSequence?, type: BufferType?) {
        super.setText(text, type)
        if (!updatingSpans) applySpans()
    }

    private fun applySpans() {
        // TextView's constructor sets the layout's text before this class's fields exist: the
        // spans then come with the first addClickSpan.
        @Suppress("SENSELESS_COMPARISON")
        if (clickSpans == null) return
        // The text is rebuilt from a plain string, so any styling already on it is replaced by the
        // click spans alone.
        val content = super.getText()?.toString() ?: ""
        if (content.isEmpty()) return
        if (clickSpans.isNotEmpty()) {
            updatingSpans = true
            val spannable = SpannableStringBuilder(content)
            clickSpans.forEach { (target, callback) ->
                val start = content.indexOf(target)
                if (start >= 0) {
                    val end = start + target.length
                    spannable.setSpan(
                        PressedClickSpan(normalSpanColor, pressedSpanColor, callback),
                        start,
                        end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
            super.setText(spannable, BufferType.SPANNABLE)
            updatingSpans = false
        }
    }

    /**
     * 添加可点击文案（值能够重复添加）
     *
     * @param spanText 文字
     * @param clickListener 事件
     */
    fun addClickSpan(spanText: String, clickListener: () -> Unit): PressSpanTextView {
        // A map entry, so adding the same text again replaces the earlier callback rather than
        // adding a second span.
        clickSpans[spanText]= clickListener
        applySpans()
        return this
    }

    /**按下链接处理类*/
    object PressLinkMovement : LinkMovementMethod() {
        /**
         * Shared by every view using this object. Only one span can be pressed at a time.
         */
        private var pressedSpan: PressedClickSpan? = null

        override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
            val layout = widget.layout
            val x = event.x
            val line = layout.getLineForVertical(event.y.toInt())
            val off = layout.getOffsetForHorizontal(line, x)

            val spans = buffer.getSpans(off, off, PressedClickSpan::class.java)
            when (event.action) {
                // A DOWN touch outside any span leaves pressedSpan as it was. If two spans overlap
                // the offset, only the first one is marked.
                MotionEvent.ACTION_DOWN -> if (spans.isNotEmpty()) {
                    pressedSpan = spans[0]?.apply {
                        setPressed(true)
                    }
                    widget.invalidate()
                }

                // MOVE is not handled, so a span stays pressed while the finger slides off it
                // until UP or CANCEL.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    pressedSpan?.setPressed(false)
                    pressedSpan = null
                    widget.invalidate()
                }
            }
            // Always delegated afterwards, so the base class still fires onClick on UP over the
            // span.
            return super.onTouchEvent(widget, buffer, event)
        }
    }

    /**
     * @property normalSpanColor  正常颜色
     * @property pressedSpanColor 点击颜色
     * @property click            点击事件
     */
    inner class PressedClickSpan(
        private val normalSpanColor: Int,
        private val pressedSpanColor: Int,
        private val click: () -> Unit
    ) : ClickableSpan() {
        /**
         * Read by updateDrawState on the next redraw; setPressed alone does not repaint, which is
         * why the movement method invalidates the widget.
         */
        private var pressed = false

        fun setPressed(pressed: Boolean) {
            this.pressed = pressed
        }

        override fun onClick(widget: View) {
            click()
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            // Removes the default link underline. The colour then depends only on the pressed
            // flag.
            ds.isUnderlineText = false
            ds.color = if (pressed) pressedSpanColor else normalSpanColor
        }
    }
}
