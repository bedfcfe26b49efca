/*
 * Shows a single-screen review prompt with two choices. The like option opens the app's store
 * listing, and the dislike option routes to an in-app web page of help questions through
 * PageRouter. Unlike the three-step variant, this dialog keeps no step state, so a backdrop tap
 * always dismisses it. Each action dismisses the dialog and reports a click event, and a dialog
 * recreated from saved state dismisses itself in initData.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog.review

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.component.dialog.BaseDialogFragment
import com.ralbetec.jalnoren.recommend.overseas.base.component.setSoundDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.config.page.PageRouter
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.DialogAppReviewCategoryBBinding
import com.ralbetec.jalnoren.recommend.overseas.base.skin.SkinCompatImpl
import com.ralbetec.jalnoren.recommend.overseas.base.utils.MarketUtil

class AppReviewCategoryBDialog : BaseDialogFragment<DialogAppReviewCategoryBBinding>() {

    companion object {
        /**
         * Factory with an empty arguments bundle; nothing in this dialog reads its arguments.
         */
        fun newInstance(): AppReviewCategoryBDialog = AppReviewCategoryBDialog().apply {
            arguments = Bundle().apply {
                // 可以在这里添加一些参数
            }
        }
    }

    override fun initViews() {
    }

    override fun initListeners() {
        binding?.let { binding ->

            binding.root.setSoundDebouncedClick { _ ->
                dismissAllowingStateLoss()
                EventsReporter.dialogClick("好评弹窗奇奇", "好评弹窗奇奇-遮罩")
            }
            // The empty handler makes the content container consume taps, so they do not fall
            // through to the root's dismiss handler.
            binding.flContainer.setSoundDebouncedClick { _ ->
            }
            binding.ivClose.setSoundDebouncedClick { _ ->
                dismissAllowingStateLoss()
                EventsReporter.dialogClick("好评弹窗奇奇", "好评弹窗奇奇-关闭")
            }
            // If the fragment is detached and context is null, the store is not opened, but the
            // dialog still dismisses and reports the click.
            binding.rlCoverLike.setSoundDebouncedClick { _ ->
                context?.apply {
                    MarketUtil.openMarket(this, packageName)
                }
                dismissAllowingStateLoss()
                EventsReporter.dialogClick("好评弹窗奇奇", "好评弹窗奇奇-点击五星好评")
            }
            // Opens the "/web/main" route with the setting_faq string as title, the help page
            // address and a "from" value of "3". Navigation starts before the dialog dismisses
            // itself.
            binding.rlCoverDislike.setSoundDebouncedClick { _ ->
                PageRouter.buildPostcard("/web/main").with(bundleOf(
                    "title" to getString(R.string.setting_faq),
                    "url" to "https://apphelpcenter.example/QuestionH5/List?Transfer_Template=Collapse",
                    "from" to "3"
                )).navigation()
                dismissAllowingStateLoss()
                EventsReporter.dialogClick("好评弹窗奇奇", "好评弹窗奇奇-点击意见反馈")
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // A dialog restored from saved state is dismissed instead of shown again.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss()
            return
        }
        binding?.let { binding ->
            SkinCompatImpl.applyImgRes("icon_dialog_close", binding.ivClose, R.drawable.icon_close_red)
        }
        // Reported only for a fresh dialog, never for a restored one, which returns early after
        // dismissing.
        EventsReporter.dialogClick("好评弹窗奇奇", "好评弹窗奇奇-出现")
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DialogAppReviewCategoryBBinding =
        DialogAppReviewCategoryBBinding.inflate(inflater, container, false)

}
