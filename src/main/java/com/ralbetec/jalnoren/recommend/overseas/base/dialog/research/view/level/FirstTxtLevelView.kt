/*
 * Shows the first level of a text survey inside the owning research dialog and passes the user's
 * answer on. show() reports that the level appeared, fills the layout from the config's question
 * list, then wires the clicks. Each option view holds its QuestionItem in its tag, and the click
 * handlers read it back from there. Two or fewer items become direct-answer buttons; longer lists
 * become up to five single-choice rows plus a submit button, with selectedView as the shared
 * selection. An answer with hasNext opens the next question; otherwise the dialog records success
 * and closes.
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
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderResearchFirstLevelByTxtBinding
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.research.view.ImplResearchDialog
import com.ralbetec.jalnoren.recommend.overseas.base.widget.text.CheckBoxTextView
import com.ralbetec.jalnoren.recommend.overseas.config.research.QuestionItem
import com.ralbetec.jalnoren.recommend.overseas.config.research.SurveyPopConfig

/**
 * 第一级文本调研弹窗视图。
 * 选项不超过两个时以按钮展示，否则以最多五个单选条目展示
 * 选中后根据 hasNext 判断是否显示二级弹窗
 */
internal class FirstTxtLevelView(
    private var context: Context?,
    layoutInflater: LayoutInflater,
    private var config: SurveyPopConfig?,
    private var ownerDialog: ImplResearchDialog?
) : ILevelView, OnClickListener {

    /**
     * Inflated once when the view is built; rootView hands its root to the dialog.
     */
    private val binding: ViewHolderResearchFirstLevelByTxtBinding =
        ViewHolderResearchFirstLevelByTxtBinding.inflate(layoutInflater)
    /**
     * The row picked last in the multi-choice layout, or null before any pick; it sets the submit
     * button's alpha and supplies the submitted item through its tag.
     */
    private var selectedView: View? = null

    /**
     * 绑定数据
     */
    fun bindData() {
        // 标题
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(binding.tvTitle, 14, 16, 1, TypedValue.COMPLEX_UNIT_SP)
        // The title text comes from the config's content; config.title is only passed along in
        // reports.
        binding.tvTitle.text = config?.content
        config?.questionList?.also {
            // Two items or fewer use the button layout: size 2 fills tvSeason1 and tvSeason2, size
            // 1 fills only tvSeason1, and an empty list shows the container with neither button
            // made visible.
            if (it.size <= 2) {
                if (it.size >= 2) {
                    TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(binding.tvSeason2, 12, 18, 1, TypedValue.COMPLEX_UNIT_SP)
                    binding.tvSeason2.text = it[1].optContent
                    binding.tvSeason2.tag = it[1]
                    binding.tvSeason2.isVisible = true
                }
                if (it.isNotEmpty()) {
                    TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(binding.tvSeason1, 12, 18, 1, TypedValue.COMPLEX_UNIT_SP)
                    binding.tvSeason1.isVisible = true
                    binding.tvSeason1.text = it[0].optContent
                    binding.tvSeason1.tag = it[0]
                }
                binding.llTwoChoices.isVisible = true
            } else {
                // Called before any pick, so the submit button starts at half alpha, which the
                // submit handler reads as nothing chosen.
                updateSubmitButton()
                binding.llMoreChoices.isVisible = true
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
    }

    /**
     * 绑定视图事件
     */
    fun bindListeners() {
        // Only the five rows go through onClick, which tracks the single selection; the two
        // buttons submit as soon as they are tapped.
        binding.cbtvReason1.setOnClickListener(this)
        binding.cbtvReason2.setOnClickListener(this)
        binding.cbtvReason3.setOnClickListener(this)
        binding.cbtvReason4.setOnClickListener(this)
        binding.cbtvReason5.setOnClickListener(this)
        binding.tvSeason1.setGlobalDebouncedClick {
            // The tag is set only in bindData for an item that is shown; without it the tap does
            // nothing.
            val item = binding.tvSeason1.tag as? QuestionItem ?: return@setGlobalDebouncedClick
            ownerDialog?.report(
                "用户调研弹窗-一级-选中${item.optDotContent}",
                this@FirstTxtLevelView.config?.title
            )
            if (item.hasNext) {
                // 展示二级弹窗
                ownerDialog?.showQuestion(item)
            } else {
                // An answer with no follow-up ends the survey here through exitWithoutLevel, while
                // the submit path uses dismissWithSound.
                ownerDialog?.onSubmitSuccess()
                // 关闭弹窗
                ownerDialog?.exitWithoutLevel()
            }
        }
        binding.tvSeason2.setGlobalDebouncedClick {
            val item = binding.tvSeason2.tag as? QuestionItem ?: return@setGlobalDebouncedClick
            ownerDialog?.report(
                "用户调研弹窗-一级-选中${item.optDotContent}",
                this@FirstTxtLevelView.config?.title
            )
            if (item.hasNext) {
                // 展示二级弹窗
                ownerDialog?.showQuestion(item)
            } else {
                ownerDialog?.onSubmitSuccess()
                // 关闭弹窗
                ownerDialog?.exitWithoutLevel()
            }
        }
        binding.ivClose.setGlobalDebouncedClick {
            ownerDialog?.report("用户调研弹窗-一级-关闭", config?.title)
            ownerDialog?.dismissWithSound()
        }
        // 点击提交按钮
        binding.tvSubmitBtn.setGlobalDebouncedClick {
            // Full alpha stands for "a row was picked", because updateSubmitButton sets 1f only
            // when selectedView is non-null; anything else that changes the alpha also changes
            // this check.
            if (binding.tvSubmitBtn.alpha == 1f) {
                val item = selectedView?.tag as? QuestionItem ?: return@setGlobalDebouncedClick
                ownerDialog?.report(
                    "用户调研弹窗-一级-选中${item.optDotContent}",
                    this@FirstTxtLevelView.config?.title
                )
                if (item.hasNext) {
                    // 展示二级弹窗
                    ownerDialog?.showQuestion(item)
                } else {
                    ownerDialog?.onSubmitSuccess()
                    // 关闭弹窗
                    ownerDialog?.dismissWithSound()
                }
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
     * Clears the highlight on the previous row, highlights the tapped one and stores it, so at
     * most one row stays selected. Tapping the same row again keeps it selected.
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

    /**
     * Sends the report first, then binds data before listeners.
     */
    override fun show() {
        ownerDialog?.report("用户调研弹窗-一级-出现", config?.title)
        bindData()
        bindListeners()
    }

    override fun dismiss(isClickOutside: Boolean) {
        ownerDialog?.report("用户调研弹窗-一级-关闭", config?.title)
    }

    /**
     * Drops the context, config and dialog; later clicks then reach no dialog, because every
     * dialog call is null-safe.
     */
    override fun release() {
        context = null
        config = null
        ownerDialog = null
    }


}
