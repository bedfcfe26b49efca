/*
 * Runs a one-question picture quiz inside a research dialog. One of three question groups is
 * picked at random, its four image options are shuffled, and they are shown in either the tablet
 * row or the phone row. show() must run first, because it fills the views, attaches the listeners
 * and plays a prompt sound. Taps go through onClick, which records selectedView and sets the
 * submit button's alpha. On submit the view reports the result, passes it to applyFilterLevel and
 * plays a right or wrong sound; then only the first of the sound callbacks or a delayed timer
 * calls exitWithoutLevel, guarded by an AtomicBoolean they share.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog.research.view.level

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import androidx.core.widget.TextViewCompat
import com.ralbetec.android.gameengine.library.utils.TipMp3Player
import com.ralbetec.android.util.PhoneOrPadCheckUtils
import com.ralbetec.android.util.Utils
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.component.setGlobalDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderResearchFilterLevelBinding
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.research.view.ImplResearchDialog
import com.ralbetec.jalnoren.recommend.overseas.base.widget.image.RatioImageView
import com.ralbetec.jalnoren.recommend.overseas.config.research.DefaultSurveyFilterConfig
import com.ralbetec.jalnoren.recommend.overseas.config.research.FilterQuestionItem
import com.ralbetec.jalnoren.recommend.overseas.config.research.SurveyPopConfig
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Implements ILevelView for the dialog and acts as the single click listener for all eight option
 * images. context, config and dialog are nullable vars so that release() can clear them.
 */
class FilterLevelView (
    private var context: Context?,
    layoutInflater: LayoutInflater,
    private var config: SurveyPopConfig?,
    private var dialog: ImplResearchDialog?
) : ILevelView, View.OnClickListener {

    /**
     * The option image tapped last, or null before any tap. updateSubmitState reads whether it is
     * set, and onSubmitClicked reads the chosen option from its tag.
     */
    private var selectedView: View? = null

    // ============ ViewBinding ============
    private val binding: ViewHolderResearchFilterLevelBinding = ViewHolderResearchFilterLevelBinding.inflate(layoutInflater)

    // ============ 数据相关 ============
    private val filterConfigLazy = lazy { buildFilterConfig() }
    /**
     * Builds three groups that share one title but differ in question text and images; each group
     * has exactly one option with isTarget true. Each option list is shuffled, then the list of
     * groups is shuffled and element 0 is taken, so both the group and the option order are
     * random. Through filterConfigLazy this runs once per FilterLevelView, on the first read of
     * filterConfig in bindContent.
     */
    private fun buildFilterConfig(): DefaultSurveyFilterConfig {
        return listOf(
            // 第一个分组
            DefaultSurveyFilterConfig(
                title = R.string.research_filter_level_title,
                content = R.string.research_filter_level_content_1,
                questionOpts = listOf(
                    FilterQuestionItem(
                        imgRes = R.drawable.img_research_filter_group_1_1,
                        isTarget = false
                    ),
                    FilterQuestionItem(
                        imgRes = R.drawable.img_research_filter_group_1_2,
                        isTarget = false
                    ),
                    FilterQuestionItem(
                        imgRes = R.drawable.img_research_filter_group_1_3,
                        isTarget = true
                    ),
                    FilterQuestionItem(
                        imgRes = R.drawable.img_research_filter_group_1_4,
                        isTarget = false
                    ),
                ).shuffled()
            ),

            // 第二个分组
            DefaultSurveyFilterConfig(
                title = R.string.research_filter_level_title,
                content = R.string.research_filter_level_content_2,
                questionOpts = listOf(
                    FilterQuestionItem(
                        imgRes = R.drawable.img_research_filter_group_2_1,
                        isTarget = false
                    ),
                    FilterQuestionItem(
                        imgRes = R.drawable.img_research_filter_group_2_2,
                        isTarget = true
                    ),
                    FilterQuestionItem(
                        imgRes = R.drawable.img_research_filter_group_2_3,
                        isTarget = false
                    ),
                    FilterQuestionItem(
                        imgRes = R.drawable.img_research_filter_group_2_4,
                        isTarget = false
                    ),
                ).shuffled()
            ),

            // 第三个分组
            DefaultSurveyFilterConfig(
                title = R.string.research_filter_level_title,
                content = R.string.research_filter_level_content_3,
                questionOpts = listOf(
                    FilterQuestionItem(
                        imgRes = R.drawable.img_research_filter_group_3_1,
                        isTarget = true
                    ),
                    FilterQuestionItem(
                        imgRes = R.drawable.img_research_filter_group_3_2,
                        isTarget = false
                    ),
                    FilterQuestionItem(
                        imgRes = R.drawable.img_research_filter_group_3_3,
                        isTarget = false
                    ),
                    FilterQuestionItem(
                        imgRes = R.drawable.img_research_filter_group_3_4,
                        isTarget = false
                    ),
                ).shuffled()
            )
        ).shuffled()[0]
    }
    /**
     * Delegates to the lazy holder, so a repeated show() reuses the same group and option order
     * instead of rolling them again.
     */
    private val filterConfig by filterConfigLazy

    /**
     * After this, every dialog?. call (reports, applyFilterLevel, exits) does nothing, including
     * the calls from delayed finish callbacks still pending.
     */
    override fun release() {
        context = null
        config = null
        dialog = null
    }

    /**
     * isClickOutside is not read, so a tap outside and any other dismissal report the same event
     * text.
     */
    override fun dismiss(isClickOutside: Boolean) {
        dialog?.report("用户过滤弹窗-关闭")
    }

    /**
     * The event is reported before any view is filled. bindContent runs before bindListeners so
     * the images already carry their option tags when taps become possible.
     */
    override fun show() {
        dialog?.report("用户过滤弹窗-出现")
        // 绑定数据
        bindContent()
        // 绑定事件
        bindListeners()
        // The prompt sound is played without a callback, so nothing waits for it to finish.
        TipMp3Player.playRawResource(context, R.raw.tip_user_reasearch_help_kiki)
    }

    override val rootView: View get() = binding.root

    fun bindContent() {
        // Lets the question text shrink from 16sp down to 12sp in 1sp steps instead of
        // overflowing.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
            binding.tvQuestion, 12, 16, 1, TypedValue.COMPLEX_UNIT_SP
        )
        binding.tvTitle.setText(filterConfig.title)
        binding.tvQuestion.setText(filterConfig.content)
        // Only one choice row is made visible. Its four images receive the shuffled options in
        // order, and each option is stored in the image's tag so onClick, onSubmitClicked and
        // updateChoiceStates can read isTarget back from the view. Indexes 0 to 3 need four
        // options, which every group in buildFilterConfig has.
        if (PhoneOrPadCheckUtils.isPad()) {
            binding.llPadChoices.visibility = View.VISIBLE
            binding.ivCoverPad1.setImageResource(filterConfig.questionOpts[0].imgRes)
            binding.ivCoverPad1.tag = filterConfig.questionOpts[0]
            binding.ivCoverPad2.setImageResource(filterConfig.questionOpts[1].imgRes)
            binding.ivCoverPad2.tag = filterConfig.questionOpts[1]
            binding.ivCoverPad3.setImageResource(filterConfig.questionOpts[2].imgRes)
            binding.ivCoverPad3.tag = filterConfig.questionOpts[2]
            binding.ivCoverPad4.setImageResource(filterConfig.questionOpts[3].imgRes)
            binding.ivCoverPad4.tag = filterConfig.questionOpts[3]
        } else {
            binding.llMobileChoices.visibility = View.VISIBLE
            binding.ivCoverMobile1.setImageResource(filterConfig.questionOpts[0].imgRes)
            binding.ivCoverMobile1.tag = filterConfig.questionOpts[0]
            binding.ivCoverMobile2.setImageResource(filterConfig.questionOpts[1].imgRes)
            binding.ivCoverMobile2.tag = filterConfig.questionOpts[1]
            binding.ivCoverMobile3.setImageResource(filterConfig.questionOpts[2].imgRes)
            binding.ivCoverMobile3.tag = filterConfig.questionOpts[2]
            binding.ivCoverMobile4.setImageResource(filterConfig.questionOpts[3].imgRes)
            binding.ivCoverMobile4.tag = filterConfig.questionOpts[3]
        }
        // No selection exists yet, so this sets the submit button to alpha 0.5, which
        // onSubmitClicked treats as not ready.
        updateSubmitState()
    }

    /**
     * Every image in both rows gets this as its listener, including the row bindContent did not
     * make visible. Close and submit go through the debounced click helper instead.
     */
    fun bindListeners() {
        binding.ivCoverPad1.setOnClickListener(this)
        binding.ivCoverPad2.setOnClickListener(this)
        binding.ivCoverPad3.setOnClickListener(this)
        binding.ivCoverPad4.setOnClickListener(this)
        binding.ivCoverMobile1.setOnClickListener(this)
        binding.ivCoverMobile2.setOnClickListener(this)
        binding.ivCoverMobile3.setOnClickListener(this)
        binding.ivCoverMobile4.setOnClickListener(this)
        binding.ivClose.setGlobalDebouncedClick {
            onCloseClicked(it)
        }
        binding.tvSubmitBtn.setGlobalDebouncedClick {
            onSubmitClicked(it)
        }
    }

    /**
     * Clears the previous selection's stroke before stroking the new view. Tapping the same image
     * twice therefore leaves it highlighted. A view that is not a RatioImageView still becomes
     * selectedView but gets no stroke.
     */
    override fun onClick(v: View?) {
        (selectedView as? RatioImageView)?.setStrokeColorResource(R.color.transparent)
        (v as? RatioImageView)?.setStrokeColorResource(R.color.primary_color_FFFF6B9E)
        // 记录当前选中项
        selectedView = v
        // After the first tap this brings the submit button to full alpha.
        updateSubmitState()
    }

    // ============ 事件处理相关 ============

    /** 点击关闭按钮 */
    private fun onCloseClicked(clicked: View) {
        // Reports the same event text as dismiss(), then asks the dialog to close with sound.
        dialog?.report("用户过滤弹窗-关闭")
        dialog?.dismissWithSound()
    }

    /** 点击提交按钮 */
    private fun onSubmitClicked(clicked: View) {
        // Alpha is the readiness check here: it is 1f only after updateSubmitState has seen a
        // selection. Otherwise a toast asks the user to choose.
        if (binding.tvSubmitBtn.alpha == 1f) {
            // The same flag is shared by both sound callbacks and the delayed finisher. For
            // example, if the sound completes at 1800 ms, that callback exits, and the 2500 ms
            // timer then finds the flag already true and skips.
            val ab = AtomicBoolean(false)  // 标记是否已执行，防止重复
            (selectedView?.tag as? FilterQuestionItem)?.isTarget.let {
                // isTarget is null when the selected view has no FilterQuestionItem tag. Comparing
                // with true sends both null and false to the wrong-answer branch.
                if (it == true) {
                    // Choices are disabled first so the selection cannot change while the sound
                    // plays.
                    disableChoices()
                    dialog?.report("用户过滤弹窗-选择正确")
                    // The outcome goes to the dialog here. The later exit call carries no level.
                    dialog?.applyFilterLevel(true)
                    TipMp3Player.playRawResource(
                        context,
                        R.raw.tip_user_reasearch_answer_right,
                        object : TipMp3Player.ICallback {
                            override fun onPrepared() {
                            }

                            // Unit.also runs the block and returns Unit. If the sound fails, this
                            // closes at once instead of waiting for the timer.
                            override fun onError2() = Unit.also {
                                if (ab.compareAndSet(false, true)) {
                                    dialog?.exitWithoutLevel()
                                }
                            }

                            override fun onCompleted() = Unit.also {
                                // 结束弹窗
                                if (ab.compareAndSet(false, true)) {
                                    dialog?.exitWithoutLevel()
                                }
                            }
                        })
                    // Fallback in case neither sound callback arrives within 2500 ms.
                    Utils.runOnUiThreadDelayed({
                        finishAfterCorrect(ab)
                    }, 2500)
                } else {
                    disableChoices()
                    // Only the wrong path reveals the answer, marking the correct image and
                    // masking the rest.
                    updateChoiceStates()
                    dialog?.report("用户过滤弹窗-选择错误")
                    dialog?.applyFilterLevel(false)
                    TipMp3Player.playRawResource(
                        context,
                        R.raw.tip_user_reasearch_answer_wrong,
                        object : TipMp3Player.ICallback {
                            override fun onPrepared() {
                            }

                            override fun onError2() = Unit.also {
                                // 结束弹窗但不设置level
                                if (ab.compareAndSet(false, true)) {
                                    dialog?.exitWithoutLevel()
                                }
                            }

                            override fun onCompleted() = Unit.also {
                                // 结束弹窗但不设置level
                                if (ab.compareAndSet(false, true)) {
                                    dialog?.exitWithoutLevel()
                                }
                            }
                        }
                    )
                    // The fallback here waits 2000 ms, 500 ms less than on the correct path.
                    Utils.runOnUiThreadDelayed({
                        finishAfterWrong(ab)
                    }, 2000)
                }
            }
        } else {
            // 显示提示信息
            dialog?.showToast(clicked.context.getString(R.string.research_submit_none))
        }
    }

    /** 正确后结束 */
    private fun finishAfterCorrect(ab: AtomicBoolean) {
        // Closes only if neither sound callback has closed first.
        if (ab.compareAndSet(false, true)) {
            dialog?.exitWithoutLevel()
        }
    }

    /** 错误后直接放行，不设置 level */
    private fun finishAfterWrong(ab: AtomicBoolean) {
        if (ab.compareAndSet(false, true)) {
            // 直接放行（不设置level）
            dialog?.exitWithoutLevel()
        }
    }

    /** 禁用 ImageView 和 提交按钮 */
    private fun disableChoices(){
        binding.ivCoverPad1.isEnabled = false
        binding.ivCoverPad2.isEnabled = false
        binding.ivCoverPad3.isEnabled = false
        binding.ivCoverPad4.isEnabled = false
        binding.ivCoverMobile1.isEnabled = false
        binding.ivCoverMobile2.isEnabled = false
        binding.ivCoverMobile3.isEnabled = false
        binding.ivCoverMobile4.isEnabled = false
        // The submit button is turned off along with all eight images.
        binding.tvSubmitBtn.isEnabled = false
    }

    /**
     * Removes the user's own stroke, then marks each of the eight images from its tag: the
     * isTarget option gets the highlight stroke and every other one gets the forbidden mask
     * foreground. An image with no FilterQuestionItem tag yields null and is masked, so the
     * untagged row's four images are masked too.
     */
    private fun updateChoiceStates() {
        (selectedView as? RatioImageView)?.setStrokeColorResource(R.color.transparent)

        (binding.ivCoverPad1.tag as? FilterQuestionItem)?.isTarget
            .let {
                if (it == true) {
                    binding.ivCoverPad1.setStrokeColorResource(R.color.primary_color_FFFF6B9E)
                } else {
                    binding.ivCoverPad1.setForeground(R.drawable.bg_forbidden_mask)
                }
            }

        (binding.ivCoverPad2.tag as? FilterQuestionItem)?.isTarget
            .let {
                if (it == true) {
                    binding.ivCoverPad2.setStrokeColorResource(R.color.primary_color_FFFF6B9E)
                } else {
                    binding.ivCoverPad2.setForeground(R.drawable.bg_forbidden_mask)
                }
            }
        (binding.ivCoverPad3.tag as? FilterQuestionItem)?.isTarget
            .let {
                if (it == true) {
                    binding.ivCoverPad3.setStrokeColorResource(R.color.primary_color_FFFF6B9E)
                } else {
                    binding.ivCoverPad3.setForeground(R.drawable.bg_forbidden_mask)
                }
            }
        (binding.ivCoverPad4.tag as? FilterQuestionItem)?.isTarget
            .let {
                if (it == true) {
                    binding.ivCoverPad4.setStrokeColorResource(R.color.primary_color_FFFF6B9E)
                } else {
                    binding.ivCoverPad4.setForeground(R.drawable.bg_forbidden_mask)
                }
            }
        (binding.ivCoverMobile1.tag as? FilterQuestionItem)?.isTarget
            .let {
                if (it == true) {
                    binding.ivCoverMobile1.setStrokeColorResource(R.color.primary_color_FFFF6B9E)
                } else {
                    binding.ivCoverMobile1.setForeground(R.drawable.bg_forbidden_mask)
                }
            }
        (binding.ivCoverMobile2.tag as? FilterQuestionItem)?.isTarget
            .let {
                if (it == true) {
                    binding.ivCoverMobile2.setStrokeColorResource(R.color.primary_color_FFFF6B9E)
                } else {
                    binding.ivCoverMobile2.setForeground(R.drawable.bg_forbidden_mask)
                }
            }
        (binding.ivCoverMobile3.tag as? FilterQuestionItem)?.isTarget
            .let {
                if (it == true) {
                    binding.ivCoverMobile3.setStrokeColorResource(R.color.primary_color_FFFF6B9E)
                } else {
                    binding.ivCoverMobile3.setForeground(R.drawable.bg_forbidden_mask)
                }
            }
        (binding.ivCoverMobile4.tag as? FilterQuestionItem)?.isTarget
            .let {
                if (it == true) {
                    binding.ivCoverMobile4.setStrokeColorResource(R.color.primary_color_FFFF6B9E)
                } else {
                    binding.ivCoverMobile4.setForeground(R.drawable.bg_forbidden_mask)
                }
            }
    }

    /**
     * Full alpha when something is selected, half alpha otherwise. Nothing sets selectedView back
     * to null, so after the first tap the button stays at 1f.
     */
    private fun updateSubmitState() {
        val final = selectedView != null
        binding.tvSubmitBtn.alpha = if (final) 1f else 0.5f
    }
}
