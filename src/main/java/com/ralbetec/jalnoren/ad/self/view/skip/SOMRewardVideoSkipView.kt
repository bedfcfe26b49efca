/*
 * Builds the reward-video skip control: it inflates a layout and puts the rounded translucent
 * background on the tip text itself. It places the view in the top-end corner of the host
 * container with scaled margins. The right margin also adds the notch height from the platform
 * config. handleCountdown writes the remaining seconds into that text, so getSkipViewLayout has to
 * be called first to bind tvTips.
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
import com.ralbetec.jalnoren.ad.core.internal.util.ViewSizeRulesHelp
import com.ralbetec.jalnoren.ad.self_owned_media.R
import com.ralbetec.jalnoren.autolayout.extensions.shape.ShapeBuilder

/**
 * 自运营激励视频广告跳过视图
 */
class SOMRewardVideoSkipView : IBaseSkipView {

    /**
     * Set only in getSkipViewLayout; handleCountdown fails if it runs before then.
     */
    private lateinit var tvTips: TextView

    override fun getSkipViewLayout(context: Context): View {
        val view = View.inflate(context, R.layout.ad_self_view_reward_video_skip, null)
        tvTips = view.findViewById(R.id.tv_skip_tips)!!

        val builder = ShapeBuilder.create()
            .colorRes(R.color.ad_self_black40)
            .cornerRadius(226f)
        // Unlike the interstitial view, the shape goes on the text view, not on a surrounding row.
        builder.applyTo(tvTips)
        return view
    }

    override fun getLayoutParams(container: ViewGroup?): ViewGroup.LayoutParams? {
        if (container == null) {
            return null
        }

        // 获取刘海屏高度，叠加到右边距
        val apiClickCallBack = BBAdPlatform.getInstance().adConfig?.apiClickCallBack
        // A missing config or callback counts as no notch.
        val notchHeight = (apiClickCallBack?.notchScreenHeight ?: 0)
        // The right margin is the scaled unit size plus the notch pixels, truncated by toInt. For
        // example, a scaled size of 300 with a notch of 80 gives 380. The top margin never
        // includes the notch.
        val safeRight = ViewSizeRulesHelp.getUnitSize(container, 250f).toInt() + notchHeight
        val safeTop = ViewSizeRulesHelp.getUnitSize(container, 44f).toInt()
        // Margins are computed before the type check, so unsupported containers still run that
        // work and then get null.
        when (container) {
            is RelativeLayout -> {
                return RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    // Aligned to the parent's own edges, not to a sibling as in the interstitial
                    // view.
                    addRule(RelativeLayout.ALIGN_PARENT_TOP)
                    addRule(RelativeLayout.ALIGN_PARENT_END)
                    rightMargin = safeRight
                    topMargin = safeTop
                }
            }

            is LinearLayout -> {
                return LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    gravity = Gravity.TOP or Gravity.END
                    rightMargin = safeRight
                    topMargin = safeTop
                }
            }

            is FrameLayout -> {
                return FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    gravity = Gravity.TOP or Gravity.END
                    rightMargin = safeRight
                    topMargin = safeTop
                }
            }
        }
        return null
    }

    override fun handleCountdown(second: Int) {
        // Uses a separate reward-video string resource, which also takes the seconds as its
        // integer argument.
        val format =
            BBAdPlatform.getInstance().context.getString(R.string.ad_self_reward_count_down_tip)
        tvTips.text = String.format(format, second)
    }
}
