/*
 * Shows a three-step in-app review prompt. Step 1 asks whether the user enjoys the app. A like tap
 * moves to step 2, whose button opens the app's store listing, and a dislike tap moves to step 3,
 * where typed text is sent to the activity-scoped FeedbackViewModel. showStep is the one place
 * that switches the visible panels and records currentStep, which the backdrop click handler
 * reads. initData starts a fresh dialog on step 1, and every user action reports a click event
 * under the same dialog label.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog.review

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.component.dialog.BaseDialogFragment
import com.ralbetec.jalnoren.recommend.overseas.base.component.setSoundDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.DialogAppReviewCategoryABinding
import com.ralbetec.jalnoren.recommend.overseas.base.skin.SkinCompatImpl
import com.ralbetec.jalnoren.recommend.overseas.base.utils.MarketUtil
import com.ralbetec.jalnoren.recommend.overseas.base.vmodel.FeedbackViewModel

class AppReviewCategoryADialog : BaseDialogFragment<DialogAppReviewCategoryABinding>() {

    companion object {

    }

    /**
     * 1 / 2 / 3
     */
    private var currentStep = "1"

    /**
     * Scoped to the host activity, so feedback goes through the activity's ViewModel instance
     * rather than one tied to this dialog.
     */
    private val feedbackViewModel: FeedbackViewModel by activityViewModels()

    override fun initViews() {
    }

    override fun initListeners() {
        binding?.let { binding ->

            binding.root.setSoundDebouncedClick { _ ->
                if (currentStep == "3") return@setSoundDebouncedClick
                dismissAllowingStateLoss()
                EventsReporter.dialogClick("好评弹窗奇奇A", "好评弹窗奇奇A-遮罩")
            }
            // The empty handler makes the container consume taps, so clicks inside the content
            // never reach the root's dismiss handler.
            binding.flContainer.setSoundDebouncedClick { _ ->
            }
            binding.ivClose.setSoundDebouncedClick { _ ->
                dismissAllowingStateLoss()
                EventsReporter.dialogClick("好评弹窗奇奇A", "好评弹窗奇奇A-关闭")
            }
            binding.ivCoverLike.setSoundDebouncedClick { _ ->
                showStep("2")
                EventsReporter.dialogClick("好评弹窗奇奇A", "好评弹窗奇奇A-点击开心")
            }
            binding.ivCoverDislike.setSoundDebouncedClick { _ ->
                showStep("3")
                EventsReporter.dialogClick("好评弹窗奇奇A", "好评弹窗奇奇A-点击不开心")
            }
            // The watcher below enables this button only while the trimmed text is non-empty, so
            // each submission carries non-blank text along with the fixed "none" argument and the
            // dialog label.
            binding.tvSubmitBtn.setSoundDebouncedClick { v ->
                feedbackViewModel.submitFeedback(
                    binding.etQuestion.text.toString(),
                    "none",
                    "好评弹窗奇奇A"
                )
                dismissAllowingStateLoss()
                EventsReporter.dialogClick("好评弹窗奇奇A", "好评弹窗奇奇A-意见反馈")
            }
            // Opens the store page for this app's own package. If the fragment is detached,
            // context is null and the store is not opened, but the dialog still dismisses and
            // reports the click.
            binding.tvGoBtn.setSoundDebouncedClick { _ ->
                context?.apply {
                    MarketUtil.openMarket(this, packageName)
                }
                dismissAllowingStateLoss()
                EventsReporter.dialogClick("好评弹窗奇奇A", "好评弹窗奇奇A-点击跳转")
            }

            binding.etQuestion.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                // Dims the button to 0.36 alpha only while the box is completely empty. Enabling
                // checks the trimmed text instead, so input made only of spaces leaves the button
                // disabled.
                override fun afterTextChanged(s: Editable?) {
                    binding.tvSubmitBtn.alpha =  if (s.isNullOrEmpty()) {
                        0.36f
                    } else {
                        1.0f
                    }
                    binding.tvSubmitBtn.isEnabled = !s?.trim().isNullOrEmpty()
                }
            })
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            // A dialog restored from saved state is dismissed instead of shown again.
            dismissAllowingStateLoss()
            return
        }
        binding?.let { binding ->
            SkinCompatImpl.applyImgRes("icon_dialog_close", binding.ivClose, R.drawable.icon_close_red)
        }
        // A fresh dialog always opens on step 1 and reports its appearance once.
        showStep("1")
        EventsReporter.dialogClick("好评弹窗奇奇A", "好评弹窗奇奇A-出现")
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DialogAppReviewCategoryABinding =
        DialogAppReviewCategoryABinding.inflate(inflater, container, false)

    private fun showStep(type: String) {
        // Hides every panel and the title first, so only the chosen step's views show. An
        // unrecognised type still updates currentStep but leaves everything hidden.
        binding?.let { binding ->
            binding.llStepMain.isVisible = false
            binding.llStepDislike.isVisible = false
            binding.llStepLike.isVisible = false
            binding.tvTitle.isVisible = false
            currentStep = type
            when (type) {
                "1" -> {
                    binding.tvTitle.isVisible = true
                    binding.tvTitle.text = this.getText(R.string.dialog_review_title_ask_engjoy)
                    binding.llStepMain.isVisible = true
                }
                "2" -> {
                    // Step 2 shows no title, only the like panel.
                    binding.llStepLike.isVisible = true
                }
                "3" -> {
                    binding.tvTitle.isVisible = true
                    binding.tvTitle.text = this.getText(R.string.dialog_review_title_ask_dislike)
                    binding.llStepDislike.isVisible = true
                    // 清空文本框
                    binding.etQuestion.setText("")
                    binding.etQuestion.requestFocus()
                }
            }
        }
    }

}
