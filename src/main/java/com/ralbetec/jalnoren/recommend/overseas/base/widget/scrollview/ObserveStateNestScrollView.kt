/*
 * This NestedScrollView reports IDLE, DRAGGING and SETTLING to an optional listener. Touch events
 * set DRAGGING and SETTLING, and scroll changes outside a drag set SETTLING. The end of a scroll
 * is found by polling on the main looper: every 100 ms checkScrollStopped compares scrollY with
 * the last saved value and reports IDLE once they are equal. ACTION_DOWN cancels pending checks,
 * while ACTION_UP, ACTION_CANCEL and the first scroll change from IDLE schedule one.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.widget.scrollview

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView

/**
 * 监听ScrollView滑动状态变化
 */
class ObserveStateNestScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NestedScrollView(context, attrs, defStyleAttr) {

    enum class ScrollState {
        /**
         * 滚动结束，处于静止状态
         */
        IDLE,

        /**
         * 正在被外部拖动
         */
        DRAGGING,

        /**
         * 自动定位中
         */
        SETTLING
    }

    /**
     * Starts as IDLE; reaching IDLE also ends the polling loop.
     */
    private var scrollState: ScrollState = ScrollState.IDLE

    private var stateChangeListener: ((scrollState: ScrollState) -> Unit)? = null

    /**
     * The same state can be reported many times, for example SETTLING on every scroll change.
     */
    var onScrollStateChangeListener: ((scrollState: ScrollState) -> Unit)?
        get() = stateChangeListener
        set(stateChangeListener) {
            this.stateChangeListener = stateChangeListener
        }

    private val handler = Handler(Looper.getMainLooper())
    private val stopCheckRunnable = Runnable {
        checkScrollStopped()
    }
    /**
     * scrollY saved at the last check; if it is null, the elvis falls back to currentScrollY and
     * the check counts as stopped.
     */
    private var lastScrollY: Int? = 0

    /**
     * 检查滚动是否停止
     */
    private fun checkScrollStopped() {
        if (scrollState == ScrollState.IDLE) return

        val currentScrollY = scrollY
        // Example: lastScrollY 300 and scrollY 300 gives IDLE; scrollY 420 saves 420 and checks
        // again in 100 ms.
        if (currentScrollY == lastScrollY ?: currentScrollY) {
            scrollState = ScrollState.IDLE
            stateChangeListener?.invoke(ScrollState.IDLE)
        } else {
            lastScrollY = currentScrollY
            // 继续检测
            handler.postDelayed(stopCheckRunnable, 100)
        }
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // Scroll changes during a drag are ignored because the touch handler owns that state.
        if (scrollState != ScrollState.DRAGGING) {
            // Only the change from IDLE schedules a check, so each fling frame does not queue
            // another one.
            if (scrollState == ScrollState.IDLE) {
                lastScrollY = t
                handler.postDelayed(stopCheckRunnable, 100)
            }
            scrollState = ScrollState.SETTLING
            stateChangeListener?.invoke(ScrollState.SETTLING)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                scrollState = ScrollState.DRAGGING
                stateChangeListener?.invoke(ScrollState.DRAGGING)
                // Drops pending stop checks so that a finger held down is not reported as IDLE.
                handler.removeCallbacks(stopCheckRunnable)
            }

            MotionEvent.ACTION_MOVE -> {
                if (scrollState != ScrollState.DRAGGING) {
                    scrollState = ScrollState.DRAGGING
                    stateChangeListener?.invoke(ScrollState.DRAGGING)
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // lastScrollY keeps the value saved before the drag; if scrollY has changed since
                // then, the first check only records it and polls again.
                scrollState = ScrollState.SETTLING
                stateChangeListener?.invoke(ScrollState.SETTLING)
                handler.postDelayed(stopCheckRunnable, 100)
            }
        }
        // State is tracked before the call, so the listener hears DRAGGING before the super call
        // scrolls the view.
        return super.onTouchEvent(ev)
    }
}
