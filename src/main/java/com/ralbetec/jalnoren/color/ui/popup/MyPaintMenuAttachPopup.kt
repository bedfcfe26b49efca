/*
 * Shows a small menu popup attached to an anchor view and reports which item the user tapped to a
 * caller-supplied lambda. Callers go through the companion show(), which picks a horizontal offset
 * and builds the popup with the library's animation turned off. The class then plays its own 150
 * ms scale-in in onCreate() and scale-out in dismiss(). Both scales pivot on the content's top
 * edge, near the anchor's horizontal middle. hasCreation decides both the inflated layout and the
 * offset rule. onLayout() and onCreate() record the content and anchor bounds in window
 * coordinates.
 */
package com.ralbetec.jalnoren.color.ui.popup

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.RectF
import android.view.View
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.KidsUIUtil
import com.jalnoren.color.utils.kt.toPxInt
import com.jalnoren.color.utils.sound.SoundManager
import com.jalnoren.plugin.color.R
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.animator.PopupAnimator
import com.lxj.xpopup.core.AttachPopupView
import com.lxj.xpopup.enums.PopupAnimation

/**
 * @Description 我的作品菜单弹窗
 */
@SuppressLint("ViewConstructor")
class MyPaintMenuAttachPopup private constructor(
    context: Context,
    private val anchorView: View,
    private val hasCreation: Boolean,
    private val onClickListener: (MenuItemType) -> Unit
) : AttachPopupView(context) {


    /**
     * The tapped item's value is what the popup passes to onClickListener.
     */
    enum class MenuItemType {
        // 分享
        SHARE,

        // 删除
        DELETE,

        // 下载
        DOWNLOAD
    }

    /**
     * The lookup is deferred until first access, after the layout has been inflated. `!!` throws
     * if the chosen layout has no popup_content view.
     */
    private val contentViewLazy = lazy {
        findViewById<View>(R.id.popup_content)
    }

    private val contentView: View get() = contentViewLazy.value!!

    /**
     * The same flag also selects the offset branch in show(), so the layout and the offset always
     * agree.
     */
    override fun getImplLayoutId(): Int {
        return if (hasCreation) {
            R.layout.color_view_my_paint_menu_popup_content
        } else {
            R.layout.color_view_my_paint_menu_popup_content_delete
        }
    }


    /**
     * The content shrinks from full size to zero over 150 ms, the same length returned by
     * getAnimationDuration().
     */
    override fun dismiss() {
        super.dismiss()
        val scaleX = ObjectAnimator.ofFloat(contentView, "scaleX", 1f, 0f).setDuration(150L)
        val scaleY = ObjectAnimator.ofFloat(contentView, "scaleY", 1f, 0f).setDuration(150L)
        val location = IntArray(2)
        anchorView.getLocationInWindow(location)
        val spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        val spec2 = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        contentView.measure(spec, spec2)
        // Measuring with UNSPECIFIED gives the content its natural size. For example, with content
        // 300 px wide and an anchor 40 px wide, pivotX = 300 − 20 = 280. That is half the anchor's
        // width in from the content's right edge. pivotY = 0 makes the scale grow from the top
        // edge.
        contentView.pivotX = contentView.measuredWidth * 1f - anchorView.measuredWidth * 0.5f
        contentView.pivotY = 0f
        AnimatorSet().apply {
            playTogether(scaleX, scaleY)
            start()
        }
    }

    private val contentRect = RectF()
    private val contentLocation = IntArray(2)
    private val anchorRect = RectF()

    /**
     * Each layout pass refreshes contentRect with the content's window position and measured size.
     * The indexed assignment calls RectF.set(left, top, right, bottom).
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        contentView.getLocationInWindow(contentLocation)
        val x = contentLocation[0].toFloat()
        val y = contentLocation[1].toFloat()
        val right = x + contentView.measuredWidth
        val bottom = y + contentView.measuredHeight
        contentRect[x, y, right] = bottom
    }


    override fun getPopupAnimator(): PopupAnimator {
        // Every override in EmptyAnimator is empty, so the scale animations in onCreate() and dismiss() are the
        // only ones this class plays.
        return EmptyAnimator(getPopupContentView())
    }


    override fun onCreate() {
        super.onCreate()
        // The safe call skips items that the inflated layout does not contain.
        findViewById<View>(R.id.iv_delete)?.setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(v: View) {
                    // Taps on the same view within 800 ms are ignored, so the listener and dismiss() run
                    // once per tap.
                    if (ClickUtils.isViewFastClickWithin(v, 800L)) return
                    SoundManager.getInstance().playClick()
                    onClickListener(MenuItemType.DELETE)
                    dismiss()
                }
            })
        findViewById<View>(R.id.iv_download)?.setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(v: View) {
                    if (ClickUtils.isViewFastClickWithin(v, 800L)) return
                    SoundManager.getInstance().playClick()
                    onClickListener(MenuItemType.DOWNLOAD)
                    dismiss()
                }
            })

        // These steps mirror dismiss(), scaling from 0 to 1 around the same pivot.
        val scaleX = ObjectAnimator.ofFloat(contentView, "scaleX", 0f, 1f).setDuration(150L)
        val scaleY = ObjectAnimator.ofFloat(contentView, "scaleY", 0f, 1f).setDuration(150L)
        val location = IntArray(2)
        anchorView.getLocationInWindow(location)
        val spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        val spec2 = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        contentView.measure(spec, spec2)
        contentView.pivotX = contentView.measuredWidth * 1f - anchorView.measuredWidth * 0.5f
        contentView.pivotY = 0f
        AnimatorSet().apply {
            playTogether(scaleX, scaleY)
            start()
        }
        // The anchor's window position and measured size give its bounds, stored in anchorRect.
        val x = location[0].toFloat()
        val y = location[1].toFloat()
        val right = x + anchorView.measuredWidth
        val bottom = y + anchorView.measuredHeight
        anchorRect[x, y, right] = bottom
    }

    companion object {


        fun show(
            anchorView: View,
            hasCreation: Boolean,
            onClickListener: (MenuItemType) -> Unit
        ) {
            // location[0] is the anchor's left edge in window coordinates. It is compared against
            // half of KidsUIUtil.getDesignHeight(). For example, if that returns 1920, an anchor
            // at x = 500 falls under 960 and gets offsetX = -200.toPxInt(), while one at x = 1200
            // keeps 0. Without creation, the offset is always -20.toPxInt().
            var offsetX = 0
            val location = IntArray(2)
            anchorView.getLocationInWindow(location)

            //由于条目布局不同，所以做特殊处理
            val centerX = location[0]
            if (hasCreation) {
                if (KidsUIUtil.getDesignHeight() / 2 > centerX) {
                    //目标在左半边
                    offsetX = -200.toPxInt()
                }
            } else {
                offsetX = -20.toPxInt()
            }
            // With focus not requested and NoAnimation set, only this class's own scale animations
            // run.
            XPopup.Builder(anchorView.context)
                .isRequestFocus(false)
                .offsetX(offsetX)
                .popupAnimation(PopupAnimation.NoAnimation)
                .atView(anchorView)
                .asCustom(
                    //添加内容，这个view多大弹窗区域就多大
                    MyPaintMenuAttachPopup(
                        context = anchorView.context,
                        anchorView = anchorView,
                        hasCreation = hasCreation,
                        onClickListener = onClickListener
                    )
                )
                .show()
        }
    }


    /**
     * This matches the 150 ms scale animations in onCreate() and dismiss().
     */
    override fun getAnimationDuration() = 150

    class EmptyAnimator(target: View) : PopupAnimator(target) {
        override fun initAnimator() {}
        override fun animateShow() {}
        override fun animateDismiss() {}
    }
}
