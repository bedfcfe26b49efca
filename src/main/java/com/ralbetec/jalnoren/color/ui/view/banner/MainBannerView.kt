/*
 * Extends the banner to settle drag conflicts with an enclosing ThemeRecyclerView and to keep the
 * library's private page-change callback usable after destroy. During touch interception it
 * records the down point. On each move it checks whether the drag runs along the pager's axis
 * beyond half the system touch slop. It then sets the parent's disallow-intercept flag and the
 * ThemeRecyclerView's allowInterrupt to match. Reflection on mPageChangeCallback lets destroy save
 * the callback first, and replacePageChangeCallback later registers it again with the ViewPager2
 * and writes it back to the field.
 */
package com.ralbetec.jalnoren.color.ui.view.banner

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.ViewParent
import androidx.viewpager2.widget.ViewPager2
import com.jalnoren.color.app.inithelper.config.DiyIndexBannerConfigBean
import com.ralbetec.jalnoren.color.ui.view.theme.ThemeRecyclerView
import com.youth.banner.Banner
import java.lang.reflect.Field
import kotlin.math.abs

/**
 * <pre>
 *     desc   : 处理banner与外层ThemeRecyclerView滑动冲突的Banner
 * </pre>
 */
class MainBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : Banner<DiyIndexBannerConfigBean.BannerConfig, ImageAdapter>(context, attrs) {
    //按下时的坐标
    private var downX: Float = 0.0f
    /**
     * Set on ACTION_DOWN and compared against each ACTION_MOVE position.
     */
    private var downY: Float = 0.0f

    /**
     * 获取PageChangeCallback
     *
     * 在调用父类的destroy前保存一份mPageChangeCallback
     */
    private var pageChangeCallbackField: Field? = null
    /**
     * The last callback read from the field, kept so it survives super.destroy.
     */
    private var lastPageChangeCallback: Any? = null

    init {
        // If the field cannot be found, pageChangeCallbackField stays null and every reflective
        // step below does nothing.
        runCatching {
            pageChangeCallbackField = Banner::class.java.getDeclaredField("mPageChangeCallback")
            pageChangeCallbackField?.isAccessible = true
        }
    }

    /**
     * 替换mPageChangeCallback
     */
    fun replacePageChangeCallback() {
        try {
            // Prefers the live field value and caches it, falls back to the saved one, and returns
            // when neither is an OnPageChangeCallback.
            val pageChangeCallback = (pageChangeCallbackField?.get(this)?.also { lastPageChangeCallback = it }
                ?: lastPageChangeCallback)
                    as? ViewPager2.OnPageChangeCallback ?: return
            // Unregistering first keeps the same callback from being registered twice.
            viewPager2?.unregisterOnPageChangeCallback(pageChangeCallback)
            viewPager2?.registerOnPageChangeCallback(pageChangeCallback)
            pageChangeCallbackField?.set(this, pageChangeCallback)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * ThemeRecyclerView
     *
     * 最近的ThemeRecyclerView父容器
     */
    private val themeRecyclerView: ThemeRecyclerView? by lazy {
        // Resolved once on first use and then cached, and it stays null when no ancestor is a
        // ThemeRecyclerView, which skips every allowInterrupt update.
        var viewParent: ViewParent? = parent
        //获取最近的父View为ThemeRecyclerView
        while (viewParent != null && viewParent !is ThemeRecyclerView) {
            viewParent = viewParent.getParent()
        }
        viewParent as? ThemeRecyclerView
    }

    override fun destroy() {
        try {
            // 父类destroy前保存一份mPageChangeCallback
            lastPageChangeCallback = pageChangeCallbackField?.get(this) ?: lastPageChangeCallback
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.destroy()
    }

    /**
     * 判断是否为拦截滚动事件
     *
     * 根据滑动方向与距离，决定是否请求父容器不拦截触摸事件，并同步设置themeRecyclerView.allowInterrupt
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // With user input disabled, no conflict handling is done.
        if (!viewPager2.isUserInputEnabled) return super.onInterceptTouchEvent(ev)
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                // 按下时不允许中断
                themeRecyclerView?.allowInterrupt = false
                // 请求父容器不拦截滑动事件
                parent.requestDisallowInterceptTouchEvent(true)
            }

            MotionEvent.ACTION_MOVE -> {
                // 判断是否为沿ViewPager2方向的滑动
                val endX = ev.x
                val endY = ev.y
                val distanceX: Float = abs(endX - downX)
                val distanceY: Float = abs(endY - downY)
                // With a half slop of 4 on a horizontal pager, a move of dx 10 and dy 3 counts as
                // a scroll, while dx 3 or dx 10 with dy 12 does not.
                val isScroll: Boolean = if (viewPager2.orientation == ViewPager2.ORIENTATION_HORIZONTAL) {
                    distanceX > mTouchSlop && distanceX > distanceY
                } else {
                    distanceY > mTouchSlop && distanceY > distanceX
                }
                themeRecyclerView?.allowInterrupt = isScroll
                // 是滚动事件时请求父容器不拦截滑动事件
                parent.requestDisallowInterceptTouchEvent(isScroll)
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // 抬起或取消时不允许中断
                themeRecyclerView?.allowInterrupt = false
                // Gives interception back to the parent when the gesture ends.
                parent.requestDisallowInterceptTouchEvent(false)
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    /**
     * ViewConfiguration.getScaledTouchSlop是一个距离，表示滑动的时候，手的移动要大
     * 于这个距离才开始移动控件。如果小于这个距离就不触发移动控件，反之更加灵敏
     */
    private val mTouchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop / 2
}
