/*
 * Adds press feedback to a view through its touch listener. On DOWN it either fades the view or
 * greys descendants, saving each changed view's original color filter or text color in a
 * per-listener map. On UP or CANCEL it restores those values and clears the map. HEADER greys
 * images and texts among visible direct children only. ITEM greys visible text at any depth and
 * leaves images alone.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.component

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.children
import androidx.core.view.isVisible

/**
 * One grayscale filter is shared by every dimmed image and built on first use.
 */
private val grayscaleFilterLazy = lazy {
    ColorMatrix().apply { setSaturation(0f) }.let { ColorMatrixColorFilter(it) }
}

/**
 * If a non-group view is passed, it is dimmed only in text-only mode, and only if it is a
 * TextView.
 */
private fun dimViewTree(v: View, onlyText: Boolean, savedStates: HashMap<View, Any?>) {
    if (v is ViewGroup)
        for (child in v.children.filter { it.isVisible })
            dimView(child, onlyText, savedStates)
    else if (onlyText)
        dimView(v, true, savedStates)
}

private fun dimView(v: View, onlyText: Boolean, savedStates: HashMap<View, Any?>) {
    when (v) {
        is ImageView -> if (!onlyText) {
            // The saved filter may be null, and it is restored as null.
            savedStates[v] = v.colorFilter; v.colorFilter = grayscaleFilterLazy.value
        }

        is TextView -> {
            savedStates[v] = v.currentTextColor; v.setTextColor(Color.LTGRAY)
        }

        is ViewGroup -> if (onlyText) dimViewTree(v, true, savedStates)
    }
}

private fun restoreViews(savedStates: HashMap<View, Any?>) {
    for ((view, state) in savedStates) {
        when (view) {
            is ImageView -> view.colorFilter = state as? ColorFilter
            is TextView -> (state as? Int)?.let { view.setTextColor(it) }
        }
    }
    // Clearing the map prevents stale views from being restored again on the next gesture.
    savedStates.clear()
}

/** 设置整个 ViewTree 的点击效果（包含所有子 View） */
@SuppressLint("ClickableViewAccessibility")
fun View.setClickEffect(effect: ClickEffect) {
    // This map is created once per setClickEffect call and shared by all events of that listener.
    val savedStates = hashMapOf<View, Any?>()

    // Every event is still passed to v.onTouchEvent, so the view's own press and click handling
    // keeps running.
    setOnTouchListener { v, ev ->
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                when (effect) {
                    ClickEffect.NONE -> {}
                    ClickEffect.ALPHA -> v.alpha = 0.76f
                    ClickEffect.HEADER -> dimViewTree(v, false, savedStates)
                    ClickEffect.ITEM -> dimViewTree(v, true, savedStates)
                }
                v.onTouchEvent(ev)
                // DOWN is consumed only when a click listener is set, and the rest of the gesture
                // reaches this listener only in that case, so otherwise the effect is undone at once.
                v.hasOnClickListeners().also { consumed ->
                    if (!consumed) when (effect) {
                        ClickEffect.NONE -> {}
                        ClickEffect.ALPHA -> v.alpha = 1.0f
                        else -> restoreViews(savedStates)
                    }
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                when (effect) {
                    ClickEffect.NONE -> {}
                    ClickEffect.ALPHA -> v.alpha = 1.0f
                    else -> restoreViews(savedStates)
                }
                v.onTouchEvent(ev)
                // UP and CANCEL are always reported as consumed.
                true
            }

            else -> v.onTouchEvent(ev)
        }
    }
}
