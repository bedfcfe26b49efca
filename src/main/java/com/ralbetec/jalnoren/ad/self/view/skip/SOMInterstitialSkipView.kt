/*
 * Builds the interstitial ad's skip control: it inflates a layout, gives its skip row a rounded
 * translucent background, and places it in the top-end corner of the host container with no
 * margins. Inside a RelativeLayout it lines up with the rl_border sibling instead of the parent
 * edge. getSkipContainerView searches the host tree depth-first for the contentRl view to use as
 * the skip view's parent. handleCountdown writes into the tip text, so getSkipViewLayout has to
 * run first to bind the lateinit fields.
 */
package com.ralbetec.jalnoren.ad.self.view.skip

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.ralbetec.jalnoren.ad.core.BBAdPlatform
import com.ralbetec.jalnoren.ad.core.IBaseSkipView
import com.ralbetec.jalnoren.ad.self_owned_media.R
import com.ralbetec.jalnoren.autolayout.extensions.shape.ShapeBuilder

/**
 * 自运营插屏广告跳过视图
 */
class SOMInterstitialSkipView : IBaseSkipView {

    /**
     * Bound only in getSkipViewLayout; reading these earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var lySkip: LinearLayout
    private lateinit var tvTips: TextView

    override fun getSkipViewLayout(context: Context): View {
        val view = View.inflate(context, R.layout.ad_self_view_interstitial_skip, null)
        // The `!!` turns a missing id in the inflated layout into an immediate
        // NullPointerException.
        lySkip = view.findViewById(R.id.ly_skip)!!
        tvTips = view.findViewById(R.id.tv_skip_tips)!!

        // The background goes on the skip row, not on the inflated root, so only that row gets the
        // rounded fill.
        val builder = ShapeBuilder.create()
            .colorRes(R.color.ad_self_black40)
            .cornerRadius(149f)
        builder.applyTo(lySkip)
        return view
    }

    override fun getLayoutParams(container: ViewGroup?): ViewGroup.LayoutParams? {
        if (container == null) {
            return null
        }

        // Each container type gets its own LayoutParams class; any other ViewGroup falls through
        // to null.
        if (container is RelativeLayout) {
            return RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                // These rules pin the view to rl_border's top-end corner; they take effect only if
                // rl_border is a child of the same RelativeLayout.
                addRule(RelativeLayout.ALIGN_TOP, R.id.rl_border)
                addRule(RelativeLayout.ALIGN_END, R.id.rl_border)
                rightMargin = 0
                topMargin = 0
            }
        } else if (container is LinearLayout) {
            return LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.TOP or Gravity.END
                rightMargin = 0
                topMargin = 0
            }
        } else if (container is FrameLayout) {
            return FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.TOP or Gravity.END
                rightMargin = 0
                topMargin = 0
            }
        }
        return null
    }

    override fun getSkipContainerView(container: ViewGroup?): ViewGroup? {
        if (container == null) {
            return null
        }

        // Null comes back both when no match is found and when the matched view is not a
        // ViewGroup.
        val targetView = findTargetViewInContainer(container)
        return targetView as? ViewGroup
    }

    override fun handleCountdown(second: Int) {
        val format = BBAdPlatform.getInstance().context.getString(R.string.ad_self_interstitial_count_down_tip)
        // The format string takes the remaining seconds as an integer argument, so second = 5 puts
        // 5 into the tip text.
        tvTips.text = String.format(format, second)
    }

    /**
     * This is the id that findTargetViewInContainer searches for.
     */
    fun getSkipRootContainerID(): Int {
        return R.id.contentRl
    }

    /**
     * 动态查找跳过视图的目标容器
     * 递归查找 ID 为 getSkipRootContainerID 的子视图，ID 为 0 或未找到时返回 null
     */
    private fun findTargetViewInContainer(container: ViewGroup): View? {
        val targetViewId = getSkipRootContainerID()
        if (targetViewId == 0) {
            return null
        }

        // 遍历容器的所有子视图
        for (i in 0 until container.childCount) {
            // The search is pre-order in child-index order: the first match wins, and the
            // container passed in is never checked itself.
            val child = container.getChildAt(i)

            // 如果找到目标ID的视图，直接返回
            if (child.id == targetViewId) {
                return child
            }

            // 如果是ViewGroup，递归查找
            if (child is ViewGroup) {
                val found = findTargetViewInContainer(child)
                if (found != null) {
                    return found
                }
            }
        }

        return null
    }
}
