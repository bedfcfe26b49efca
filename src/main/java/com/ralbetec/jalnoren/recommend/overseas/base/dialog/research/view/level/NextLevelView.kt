/*
 * Shows the follow-up question for one first-level answer: its nextTitle, plus up to five
 * nextOptList options as single-choice rows with a submit button. show() reports that the level
 * appeared, fills the rows and wires the clicks. onClick keeps the one selected row in
 * selectedView and sets the submit button's alpha, which the submit handler reads as the
 * has-selection flag. Submitting reports both the first-level option and the chosen one, records
 * success and closes the dialog.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog.research.view.level

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import androidx.core.view.isVisible
import androidx.core.widget.TextViewCompat
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.component.setGlobalDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderResearchNextLevelBinding
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.research.view.ImplResearchDialog
import com.ralbetec.jalnoren.recommend.overseas.base.widget.text.CheckBoxTextView
import com.ralbetec.jalnoren.recommend.overseas.config.research.NextOption
import com.ralbetec.jalnoren.recommend.overseas.config.research.QuestionItem
import com.ralbetec.jalnoren.recommend.overseas.config.research.SurveyPopConfig

internal class NextLevelView(
    private var context: Context?,
    layoutInflater: LayoutInflater,
    private var config: SurveyPopConfig?,
    private val questionItem: QuestionItem,
    private var ownerDialog: ImplResearchDialog?
) : ILevelView, OnClickListener {

    /**
     * Inflated when the view is built; rootView hands its root to the dialog.
     */
    private val binding: ViewHolderResearchNextLevelBinding =
        ViewHolderResearchNextLevelBinding.inflate(layoutInflater)
    private var selectedView: View? = null

    /**
     * 绑定数据
     */
    fun bindData() {
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
            binding.tvTitle,
            14,
            16,
            1,
            TypedValue.COMPLEX_UNIT_SP
        )
        binding.tvTitle.text = questionItem.nextTitle
        // A null option list leaves the rows and the submit button untouched; otherwise the button
        // starts at half alpha until a row is picked.
        questionItem.nextOptList?.also {
            updateSubmitButton()
            // 根据数量展示5个条目
            if (it.size >= 5) {
                binding.cbtvReason5.setContent(it[4].optContent)
                binding.cbtvReason5.tag = it[4]
                binding.cbtvReason5.isVisible = true
            }
            if (it.size >= 4) {
                binding.cbtvReason4.setContent(it[3].optContent)
                binding.cbtvReason4.tag = it[3]
                binding.cbtvReason4.isVisible = true
            }
            if (it.size >= 3) {
                binding.cbtvReason3.setContent(it[2].optContent)
                binding.cbtvReason3.tag = it[2]
                binding.cbtvReason3.isVisible = true
            }
            if (it.size >= 2) {
                binding.cbtvReason2.setContent(it[1].optContent)
                binding.cbtvReason2.tag = it[1]
                binding.cbtvReason2.isVisible = true
            }
            if (it.isNotEmpty()) {
                binding.cbtvReason1.setContent(it[0].optContent)
                binding.cbtvReason1.tag = it[0]
                binding.cbtvReason1.isVisible = true
            }
        }
    }

    /**
     * 绑定视图事件
     */
    fun bindListeners() {
        // All five rows share onClick, so at most one option is selected at a time.
        binding.cbtvReason1.setOnClickListener(this)
        binding.cbtvReason2.setOnClickListener(this)
        binding.cbtvReason3.setOnClickListener(this)
        binding.cbtvReason4.setOnClickListener(this)
        binding.cbtvReason5.setOnClickListener(this)
        binding.ivClose.setGlobalDebouncedClick {
            ownerDialog?.report("用户调研弹窗-二级-关闭", config?.title)
            ownerDialog?.dismissWithSound()
        }
        // 点击提交按钮
        binding.tvSubmitBtn.setGlobalDebouncedClick {
            // updateSubmitButton sets alpha 1f only when a row is selected, so this check stands
            // in for a selection check.
            if (binding.tvSubmitBtn.alpha == 1f) {
                // Rows here carry NextOption tags, not QuestionItem.
                val item = selectedView?.tag as? NextOption ?: return@setGlobalDebouncedClick
                // The report event joins the first-level and second-level option labels with a
                // slash.
                ownerDialog?.report(
                    "用户调研弹窗-二级-选中${questionItem.optDotContent}/${item.optDotContent}",
                    this@NextLevelView.config?.title
                )
                // No further level follows, so success is recorded and the dialog exits.
                ownerDialog?.onSubmitSuccess()
                // 关闭弹窗
                ownerDialog?.exitWithoutLevel()
            } else {
                ownerDialog?.showToast(it.context.getString(R.string.research_submit_none))
            }
        }
    }

    /**
     * 更新提交按钮的透明度
     */
    private fun updateSubmitButton() {
        // 根据是否选中控制按钮透明度
        binding.tvSubmitBtn.alpha = if (selectedView != null) 1f else 0.5f
    }

    /**
     * Clears the highlight on the previous row before highlighting the new one; tapping the same
     * row again leaves it selected.
     */
    override fun onClick(v: View?) {
        (selectedView as? CheckBoxTextView)?.also {
            it.isSelected = false
        }
        if (v is CheckBoxTextView) {
            v.isSelected = true
        }
        selectedView = v
        updateSubmitButton()
    }

    override val rootView: View
        get() = binding.root

    override fun show() {
        ownerDialog?.report("用户调研弹窗-二级-出现", config?.title)
        bindData()
        bindListeners()
    }

    /**
     * Only sends the close report; nothing else changes.
     */
    override fun dismiss(isClickOutside: Boolean) {
        ownerDialog?.report("用户调研弹窗-二级-关闭", config?.title)
    }

    /**
     * Clears the context, config and dialog references while questionItem stays. Later clicks
     * reach no dialog, because every dialog call is null-safe.
     */
    override fun release() {
        context = null
        config = null
        ownerDialog = null
    }
}
