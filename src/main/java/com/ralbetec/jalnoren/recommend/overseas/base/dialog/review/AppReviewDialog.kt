/*
 * Shows a review-prompt dialog whose title and description come from the fragment arguments, and
 * whose close, rating and feedback controls are shown, hidden and labelled from a button config
 * list handed in by newInstance. initData fills in the text, applies the configs and reports an
 * appearance event. Each click handler in the companion receives the dialog instance, performs its
 * action, dismisses with state loss allowed and reports a click event under the same dialog name.
 * The config list lives only in a field and not in the arguments, so a recreated instance would
 * not have it; initData therefore closes any restored instance.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog.review

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.ralbetec.android.util.NetworkUtils
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.component.dialog.BaseDialogFragment
import com.ralbetec.jalnoren.recommend.overseas.base.component.setGlobalDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.config.page.PageRouter
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.DialogAppReviewBinding
import com.ralbetec.jalnoren.recommend.overseas.base.globalconfig.GlobalConfig
import com.ralbetec.jalnoren.recommend.overseas.base.tips.ToastTips
import com.ralbetec.jalnoren.recommend.overseas.base.utils.MarketUtil
import com.ralbetec.jalnoren.recommend.overseas.config.appcomment.AppCommentButtonConfig

/**
 * 引导好评弹窗。
 * - 标题、描述由 arguments 中的 title/content 传入
 * - 右上角关闭按钮由 CloseDialog 配置决定是否显示
 * - 按钮：TargetComment 跳转商店打分；Feedback 进入意见反馈页
 */
class AppReviewDialog : BaseDialogFragment<DialogAppReviewBinding>() {

    /** 按钮配置（CloseDialog/TargetComment/Feedback），决定按钮显隐与文案 */
    private var buttonConfigs: List<AppCommentButtonConfig>? = null

    override fun initViews() {}

    /** 应用按钮配置：按 actionCode 控制关闭按钮、打分按钮、反馈按钮的显隐与文案 */
    private fun applyButtonConfigs() {
        // A missing binding or a null config list returns at once, so every control keeps its
        // layout-default visibility and text.
        val view = binding ?: return
        val configs = buttonConfigs ?: return
        // 配置为空时不显示按钮
        if (configs.isEmpty()) {
            // An empty list hides both text buttons but leaves the close icon as the layout
            // defines it.
            view.tvFirstBtn.isGone = true
            view.tvSecondBtn.isGone = true
        }
        // Entries are applied in list order, so if an action code appears twice the later entry
        // wins. Unknown codes are ignored, and a control with no matching entry keeps its layout
        // default.
        configs.forEach { config ->
            when (config.actionCode) {
                "CloseDialog" -> view.ivClose.isVisible = config.isCanShow()
                "TargetComment" -> {
                    view.tvFirstBtn.isVisible = config.isCanShow()
                    view.tvFirstBtn.text = config.buttonTitle
                }

                "Feedback" -> {
                    view.tvSecondBtn.isVisible = config.isCanShow()
                    view.tvSecondBtn.text = config.buttonTitle
                }

                else -> Unit
            }
        }
    }

    /**
     * The handlers live in the companion object, so each one is passed the dialog explicitly;
     * every listener goes through the debounced click helper.
     */
    override fun initListeners() {
        binding?.apply {
            // Inside apply, this refers to the binding, so the fragment itself has to be captured
            // with a qualified this.
            val dialog = this@AppReviewDialog
            // 点击外围（root 背景）：直接关闭
            root.setGlobalDebouncedClick { handleMaskClick(dialog, it) }
            // 阻止点击卡片内容传到 root，避免误关闭
            flContainer.setGlobalDebouncedClick { ignoreClick(it) }
            ivClose.setGlobalDebouncedClick { handleCloseClick(dialog, it) }
            tvFirstBtn.setGlobalDebouncedClick { handleTargetCommentClick(dialog, it) }
            tvSecondBtn.setGlobalDebouncedClick { handleFeedbackClick(dialog, it) }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // 重建恢复时直接关闭，避免显示陈旧的弹窗
        if (savedInstanceState != null) {
            // A restored instance would also have lost buttonConfigs, because that list was never
            // put into the arguments.
            dismissAllowingStateLoss()
            return
        }
        // A missing argument shows an empty string rather than leaving the layout text.
        val title = arguments?.getString("title") ?: ""
        val content = arguments?.getString("content") ?: ""
        binding?.apply {
            tvTitle.text = title
            tvDesc.text = content
        }
        // Runs after the text is set and relies on the same binding, so both are skipped together
        // if the binding is null.
        applyButtonConfigs()
        // Because restored instances return earlier, the appearance event is reported only for a
        // freshly created dialog.
        EventsReporter.dialogClick("引导好评弹窗", "引导好评弹窗-出现")
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DialogAppReviewBinding {
        // attachToParent is false because the fragment framework attaches the returned root view
        // itself.
        return DialogAppReviewBinding.inflate(inflater, container, false)
    }

    companion object {

        /**
         * A null title or content is stored as null and later read back as an empty string.
         */
        fun newInstance(
            title: String?,
            content: String?,
            buttonConfigs: List<AppCommentButtonConfig>?
        ) = AppReviewDialog().apply {
            arguments = bundleOf("title" to title, "content" to content)
            this.buttonConfigs = buttonConfigs
        }

        /**
         * Tapping the backdrop counts as a separate "mask" event, distinct from the close icon.
         */
        private fun handleMaskClick(dialog: AppReviewDialog, view: View) {
            dialog.dismissAllowingStateLoss()
            EventsReporter.dialogClick("引导好评弹窗", "引导好评弹窗-遮罩")
        }

        /**
         * Left empty on purpose: giving the card its own listener consumes taps so they never
         * reach the root's dismiss handler.
         */
        private fun ignoreClick(view: View) {

        }

        private fun handleCloseClick(dialog: AppReviewDialog, view: View) {
            dialog.dismissAllowingStateLoss()
            EventsReporter.dialogClick("引导好评弹窗", "引导好评弹窗-关闭")
        }

        /**
         * The store is opened only while the fragment still has a context, but the dismiss and the
         * event happen in either case.
         */
        private fun handleTargetCommentClick(dialog: AppReviewDialog, view: View) {
            // 跳转商店打分页
            dialog.context?.let { ctx ->
                MarketUtil.openMarket(ctx, ctx.packageName)
            }
            dialog.dismissAllowingStateLoss()
            EventsReporter.dialogClick("引导好评弹窗", "引导好评弹窗-点击跳转评论")
        }

        /**
         * When offline, a toast is shown and the method returns, so the dialog stays open and no
         * click event is reported.
         */
        private fun handleFeedbackClick(dialog: AppReviewDialog, view: View) {
            // 跳转意见反馈 H5，URL 优先取 GlobalConfig.getCustomerServiceConfig()?.contactTargetUrl
            if (!NetworkUtils.isConnected(dialog.context)) {
                ToastTips.showShortRes(R.string.common_no_net)
                return
            }
            // A null or empty configured URL falls back to a fixed default address.
            val customerUrl = GlobalConfig.getCustomerServiceConfig()?.contactTargetUrl
                ?.takeIf { it.isNotEmpty() }
                ?: "https://cdn.example/customer/v2"
            // The routed page receives a localized title and the chosen URL in a bundle.
            PageRouter.buildPostcard("/web/customerService/main")
                .with(
                    bundleOf(
                        "title" to dialog.getString(R.string.setting_faq_be_online),
                        "url" to customerUrl
                    )
                )
                .navigation()
            dialog.dismissAllowingStateLoss()
            EventsReporter.dialogClick("引导好评弹窗", "引导好评弹窗-点击意见反馈")
        }
    }
}
