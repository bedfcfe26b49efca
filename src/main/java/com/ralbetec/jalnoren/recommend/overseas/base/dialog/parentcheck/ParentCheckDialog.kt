/*
 * A parent check dialog: it shows an arithmetic question and lets the user pass only by tapping
 * the digits of its answer on a keypad. Questions come from ParentCheckDlgManager, and checkDigit
 * checks the taps one or two digits at a time. The outcome goes to ParentCheckInterface through
 * onShow, onFail, onPass and cancel, while the optional analytics object chosen in withSource
 * records shows, answers and closes. The panel slides in from the bottom or the side, depending on
 * which layout variant was inflated. The back key, the close button and background taps end in
 * dismiss followed by callback.cancel. closeType, times and inputEnabled are mutable state shared
 * by these paths and reset on dismiss.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog.parentcheck

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.core.view.isVisible
import androidx.core.widget.TextViewCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.ralbetec.android.util.BarUtils
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.component.WindowCompatExt
import com.ralbetec.jalnoren.recommend.overseas.base.component.page.BaseActivity
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.DialogParentCheckV2Binding
import com.ralbetec.jalnoren.recommend.overseas.base.skin.SkinCompatImpl
import com.ralbetec.jalnoren.recommend.overseas.base.utils.LayoutUtils

/**
 * 家长验证对话框
 */
internal class ParentCheckDialog(
    context: Context,
    private val title: String,
    private val callback: ParentCheckInterface,
    private val canceledOnTouchOutside: Boolean = true,
    private val fullScreen: Boolean = false
) : Dialog(context, R.style.Dialog_ParentCheck), View.OnClickListener {

    /**
     * Looks up the title string resource through context.getString, then delegates to the primary
     * constructor.
     */
    constructor(
        context: Context,
        titleResId: Int,
        callback: ParentCheckInterface,
        canceledOnTouchOutside: Boolean = true,
        fullScreen: Boolean = false
    ) : this(context, context.getString(titleResId), callback, canceledOnTouchOutside, fullScreen)

    // ---------------------------------------------------------------------
    // Constants
    // ---------------------------------------------------------------------

    private companion object {
        // Wait before dismissing after a pass or a correct answer; input stays locked during it.
        private const val DISMISS_DELAY_MS = 300L
        // Used twice: as how long the error indicator stays visible, and as the pause after the
        // slide-out ends before dismissing.
        private const val ANIMATION_DELAY_MS = 100L
        // Slide-in duration; the slide-out uses a fixed 200 ms instead.
        private const val ANIMATION_DURATION_MS = 300
    }

    // ---------------------------------------------------------------------
    // Fields
    // ---------------------------------------------------------------------

    private val binding = DialogParentCheckV2Binding.inflate(layoutInflater)

    /**
     * Analytics source tag set by withSource; an empty tag means analyseInterface stays null and
     * nothing is reported.
     */
    private var source: String = ""
    /**
     * Current question; checkDigit ignores taps while this is null.
     */
    private var expression: Expression? = null
    private var analyseInterface: ParentCheckAnalyseInterface? = null

    /**
     * 0 is the default, reported as the background-close event; 1 is set by the close button; -1
     * is set by the pass paths, and onClose reports nothing for it. Reset to 0 after each dismiss.
     */
    private var closeType: Int = 0
    /**
     * One-based attempt counter, passed to analytics and the global listener, raised after each
     * wrong digit and reset to 1 on dismiss.
     */
    private var times: Int = 1
    /**
     * Gate checked first in onClick; cleared while an error shows or a dismiss is pending.
     */
    private var inputEnabled: Boolean = true

    /**
     * True when the inflated layout has ivNumSpaceEnd. It picks a vertical or horizontal slide and
     * the inset padding applied in onShown.
     */
    private var vertical: Boolean = false
    /**
     * The running show or hide animation; it is cancelled before a new one starts and when the
     * dialog is dismissed.
     */
    private var animator: Animator? = null

    init {
        // On these pages the dialog is dismissed together with the activity
        if (context is BaseActivity<*>) {
            // Only on the three listed pages is the dialog tied to the activity's ON_DESTROY; on
            // other pages no observer is added.
            when (context.pageName) {
                "离线模式页", "视频下载专辑二级管理页面", "历史记录页" -> {
                    context.lifecycle.addObserver(object : LifecycleEventObserver {
                        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                            try {
                                if (Lifecycle.Event.ON_DESTROY == event) {
                                    dismiss()
                                    // The observer removes itself after the first ON_DESTROY, so
                                    // it acts once; it is also removed if dismiss throws.
                                    source.lifecycle.removeObserver(this)
                                }
                            } catch (e: Exception) {
                                source.lifecycle.removeObserver(this)
                            }
                        }
                    })
                }
            }
        }
    }

    // ---------------------------------------------------------------------
    // Lifecycle
    // ---------------------------------------------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A dialog recreated with saved state is dismissed at once instead of being rebuilt.
        if (savedInstanceState != null || callback == null) {
            dismiss()
            return
        }

        // ---------------------------------------------------------------------
        // 1. Content view and window attributes
        // ---------------------------------------------------------------------
        setContentView(binding.root)

        // Content is drawn behind the system bars; onShown later pads the panel by the navigation
        // bar or status bar size.
        window?.let { WindowCompatExt.enableEdgeToEdge(it) }

        // ---------------------------------------------------------------------
        // 2. Behaviour flags
        // ---------------------------------------------------------------------
        setCanceledOnTouchOutside(canceledOnTouchOutside)
        // Back is always allowed and is handled by onBackPressed, even when outside touches are
        // disabled.
        setCancelable(true)

        // ---------------------------------------------------------------------
        // 3. Regular initialisation & listeners
        // ---------------------------------------------------------------------
        initViews()
        // Show and dismiss listeners are attached only after the views are set up, because onShown
        // reads vertical and llContainer.
        setupListeners()
    }

    /**
     * Back closes at once with no slide-out and reports cancel; closeType stays at whatever was
     * last set, usually 0.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        dismiss()
        callback.cancel()
    }

    override fun show() {
        // The window is shown non-focusable and made focusable again after the bar changes, so bar
        // visibility is set before the dialog takes focus.
        window?.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        super.show()
        // runCatching keeps a failure in the bar calls from stopping show; full screen hides both
        // bars, otherwise only the navigation bar appearance is changed.
        window?.runCatching {
            if (fullScreen) {
                WindowCompatExt.setNavBarVisible(this, false)
                WindowCompatExt.setStatusBarVisible(this, false)
            } else {
                WindowCompatExt.enableNavBarLightAppearance(this)
            }
        }
        window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        // Starts the slide-in only after super.show has attached the window.
        prepareShowAnimation()
    }

    // ---------------------------------------------------------------------
    // UI Initialization
    // ---------------------------------------------------------------------

    private fun initViews() {
        binding.tvTitle.text = title
        // The title shrinks from 16 sp down to 10 sp in 1 sp steps to fit its bounds.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(binding.tvTitle, 10, 16, 1, TypedValue.COMPLEX_UNIT_SP)

        // 应用主题色
        val expressionContainerDrawable = context.getDrawable(R.drawable.bg_parent_check_expression)
        // The background drawable is tinted with the skin's primary colour before it is assigned.
        expressionContainerDrawable?.let { SkinCompatImpl.applyDrawablePrimaryTint(it) }
        binding.rlExpressionContainer.background = expressionContainerDrawable

        // Text color apply
        SkinCompatImpl.applyTextPrimaryColor(binding.tvResult)

        // Pass button visibility
        binding.tvPass.isVisible = ParentCheckDlgManager.enabled

        // Orientation detection
        vertical = binding.ivNumSpaceEnd?.let { true } ?: false

        // Click handlers
        binding.ivNum1.setOnClickListener(this)
        binding.ivNum2.setOnClickListener(this)
        binding.ivNum3.setOnClickListener(this)
        binding.ivNum4.setOnClickListener(this)
        binding.ivNum5.setOnClickListener(this)
        binding.ivNum6.setOnClickListener(this)
        binding.ivNum7.setOnClickListener(this)
        binding.ivNum8.setOnClickListener(this)
        binding.ivNum9.setOnClickListener(this)
        binding.ivNum0.setOnClickListener(this)
        // tvPass is visible only when ParentCheckDlgManager.enabled is set; tapping it passes
        // without answering.
        binding.tvPass.setOnClickListener(this)
        binding.ivClose.setOnClickListener(this)

        // Background dismiss
        binding.flParentLayout.setOnClickListener { hideDialogAnimated() }
        // An empty click handler on the panel consumes taps, so they don't reach flParentLayout
        // and start the slide-out.
        binding.llContainer.setOnClickListener { /* consume clicks */ }

        // Loads the first question before the dialog appears.
        refreshExpression()
    }

    // ---------------------------------------------------------------------
    // Window / Dialog listeners
    // ---------------------------------------------------------------------

    private fun setupListeners() {
        setOnShowListener(null)
        setOnShowListener { onShown() }
        setOnDismissListener(null)
        // Setting these listeners replaces any that callers set earlier.
        setOnDismissListener { onDismissed() }
    }

    private fun onShown() {
        analyseInterface?.onShow()
        ParentCheckDlgManager.onGlobalShowListener.onShow()

        binding.llContainer.run {
            if (vertical) {
                // Vertical layouts get bottom padding equal to the navigation bar inset, but only
                // when that inset is non-zero.
                if (BarUtils.isSupportNavBar() && WindowCompatExt.getNavBarInset(window?.decorView) != 0) {
                    setPaddingRelative(
                        paddingStart,
                        paddingTop,
                        paddingEnd,
                        WindowCompatExt.getNavBarInset(window?.decorView)
                    )
                }
            } else {
                // Horizontal layouts get end padding equal to the status bar height, and only in
                // RTL.
                if (LayoutUtils.isRtlLayout()) {
                    setPaddingRelative(paddingStart, paddingTop, LayoutUtils.getPortraitBarStatusHeight(), paddingBottom)
                }
            }
        }
    }

    /**
     * Reports the close type and then resets the state, so the same instance can be shown again
     * with a fresh attempt count.
     */
    private fun onDismissed() {
        analyseInterface?.onClose(closeType)
        ParentCheckDlgManager.onGlobalShowListener.onDismiss()
        closeType = 0
        times = 1
        inputEnabled = true
        animator?.cancel()
    }

    // ---------------------------------------------------------------------
    // Animations
    // ---------------------------------------------------------------------

    private fun prepareShowAnimation() {
        binding.llContainer?.run {
            // The panel is hidden and the animation posted so that layout has measured it;
            // otherwise height and width could be 0 and the slide distance would be empty.
            visibility = View.INVISIBLE
            post { runShowAnimation() }
        }
    }

    private fun runShowAnimation() {
        val property = if (vertical) "translationY" else "translationX"
        // Vertical slides up from its own height; horizontal slides from its width, negated in
        // RTL. A 360 px wide panel starts at translationX 360 (or -360 in RTL) and ends at 0.
        val distance = if (vertical) {
            binding.llContainer.height.toFloat()
        } else {
            if (LayoutUtils.isRtlLayout()) -binding.llContainer.width.toFloat() else binding.llContainer.width.toFloat()
        }

        // runCatching keeps an animator failure from throwing out of the posted runnable; the
        // panel may then stay invisible.
        runCatching {
            animator?.cancel()
            animator = ObjectAnimator.ofFloat(binding.llContainer, property, distance, 0f).apply {
                duration = ANIMATION_DURATION_MS.toLong()
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        super.onAnimationStart(animation)
                        // The panel becomes visible only when the slide starts, so it never
                        // flashes at its final position.
                        binding.llContainer.isVisible = true
                    }
                })
                interpolator = DecelerateInterpolator()
                start()
            }
        }
    }

    private fun hideDialogAnimated() {
        // Posts the slide-out; if llContainer is null it closes at once and reports cancel.
        binding.llContainer?.post { runHideAnimation() } ?: run {
            dismiss()
            callback.cancel()
        }
    }

    private fun runHideAnimation() {
        val property = if (vertical) "translationY" else "translationX"
        val distance = if (vertical) {
            binding.llContainer.height.toFloat()
        } else {
            if (LayoutUtils.isRtlLayout()) -binding.llContainer.width.toFloat() else binding.llContainer.width.toFloat()
        }

        try {
            // Listeners of an earlier hide animator are removed before cancelling it, so its
            // onAnimationCancel cannot dismiss in the middle of this new slide.
            animator?.removeAllListeners()
            animator?.cancel()
            animator = ObjectAnimator.ofFloat(binding.llContainer, property, 0f, distance).apply {
                duration = 200L
                interpolator = AccelerateInterpolator()
                addListener(object : AnimatorListenerAdapter() {
                    // Cancelling an animator fires both onAnimationCancel and onAnimationEnd; this
                    // flag makes sure dismiss and callback.cancel run only once.
                    private var finished = false

                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        if (finished) return
                        finished = true
                        // After a normal finish, dismissal waits ANIMATION_DELAY_MS.
                        binding.llContainer.postDelayed({
                            dismiss()
                            callback.cancel()
                        }, ANIMATION_DELAY_MS)
                    }

                    // A cancelled slide-out, for example by onDismissed, closes at once without
                    // the delay.
                    override fun onAnimationCancel(animation: Animator) {
                        super.onAnimationCancel(animation)
                        if (finished) return
                        finished = true
                        dismiss()
                        callback.cancel()
                    }
                })
                start()
            }
        } catch (e: Exception) {
            dismiss()
            callback.cancel()
        }
    }

    // ---------------------------------------------------------------------
    // Expression logic helpers
    // ---------------------------------------------------------------------

    fun refreshExpression() {
        // Called again after each wrong answer, so a new question replaces the failed one; the
        // typed result is not cleared here.
        expression = ParentCheckDlgManager.getExpression()
        expression?.let { expr ->
            binding.tvExpression.text = expr.question
        }
    }

    /**
     * Builder-style; it has to be called before show for the show event to be reported, and an
     * empty value turns analytics off.
     */
    fun withSource(value: String) = apply {
        source = value
        analyseInterface = if (value.isEmpty()) null else defaultAnalyseInterface
    }

    // ---------------------------------------------------------------------
    // Default analytics interface
    // ---------------------------------------------------------------------

    private val defaultAnalyseInterface = object : ParentCheckAnalyseInterface {
        override fun onClose(closeType: Int) {
            // Only close types 0 and 1 produce events; -1 from a pass is silent.
            when (closeType) {
                0 -> EventsReporter.parentCheckDialogClick("家长验证弹窗-遮罩", source)
                1 -> {
                    val dialogName = "家长验证弹窗-关闭"
                    EventsReporter.parentCheckDialogClick(dialogName, source)
                }
                else -> {}
            }
        }

        // The attempt number comes from the dialog's times field; the time argument is not read.
        // onAnswer covers the first digit and onResult the second.
        override fun onAnswer(isCorrect: Boolean, time: Int) {
            val name = "选择第一位数字"
            EventsReporter.parentCheckDialogClick("$name-${if (isCorrect) "正确" else "错误"}", source, times)
        }

        override fun onResult(isCorrect: Boolean, time: Int) {
            val name = "选择第二位数字"
            EventsReporter.parentCheckDialogClick("$name-${if (isCorrect) "正确" else "错误"}", source, times)
        }

        override fun onShow() {
            EventsReporter.parentCheckDialogClick("家长验证弹窗-出现", source)
        }
    }

    // ---------------------------------------------------------------------
    // View click dispatcher
    // ---------------------------------------------------------------------

    override fun onClick(v: View) {
        // Every key, including close and pass, is ignored while input is locked.
        if (!inputEnabled) return

        when (v.id) {
            R.id.iv_num_1 -> checkDigit("1")
            R.id.iv_num_2 -> checkDigit("2")
            R.id.iv_num_3 -> checkDigit("3")
            R.id.iv_num_4 -> checkDigit("4")
            R.id.iv_num_5 -> checkDigit("5")
            R.id.iv_num_6 -> checkDigit("6")
            R.id.iv_num_7 -> checkDigit("7")
            R.id.iv_num_8 -> checkDigit("8")
            R.id.iv_num_9 -> checkDigit("9")
            R.id.iv_num_0 -> checkDigit("0")
            R.id.iv_close -> {
                closeType = 1
                hideDialogAnimated()
            }

            R.id.tv_pass -> {
                // Locks input at once so no other key acts during the delay before dismissOnPass.
                inputEnabled = false
                Handler(Looper.getMainLooper()).postDelayed(
                    { dismissOnPass() },
                    DISMISS_DELAY_MS
                )
            }
            else -> {}
        }
    }

    // ---------------------------------------------------------------------
    // Digit checking logic
    // ---------------------------------------------------------------------

    private fun checkDigit(input: String) {
        // Answers are matched as strings. For answer 17, tapping 1 passes startsWith and shows
        // "1", then 7 passes endsWith and completes. A one-digit answer such as 5 completes on the
        // first tap because input equals expected.
        val currentExpression = expression ?: return
        // callback.onShow runs on every digit tap while a question is loaded, not only on the
        // first.
        callback.onShow()

        val resultNow = binding.tvResult.text.toString()
        val expected = currentExpression.answer

        if (resultNow.isEmpty()) {
            // First digit
            if (!expected.startsWith(input)) {
                binding.tvResult.text = ""
                // A wrong first digit clears the result; showError counts the attempt and swaps
                // the question.
                analyseInterface?.onAnswer(false, times)
                showError()
                return
            }

            binding.tvResult.text = input
            analyseInterface?.onAnswer(true, times)

            if (input == expected) {
                inputEnabled = false
                Handler(Looper.getMainLooper()).postDelayed(
                    { dismissOnFullMatch() },
                    DISMISS_DELAY_MS
                )
            }
        } else {
            // Second digit
            if (resultNow.length != 1) {
                binding.tvResult.text = ""
                return
            }

            if (!expected.endsWith(input)) {
                binding.tvResult.text = ""
                analyseInterface?.onResult(false, times)
                showError()
                return
            }

            // Shows the full answer and locks input before the delayed dismiss.
            binding.tvResult.text = expected
            inputEnabled = false
            Handler(Looper.getMainLooper()).postDelayed(
                { dismissOnLastDigit() },
                DISMISS_DELAY_MS
            )
            analyseInterface?.onResult(true, times)
        }
    }

    // ---------------------------------------------------------------------
    // Effects helpers
    // ---------------------------------------------------------------------

    private fun showError() {
        // Reports the failure, then passes the current attempt number to the global listener
        // before incrementing it.
        callback.onFail()
        ParentCheckDlgManager.onGlobalShowListener.onShowTimes(times)
        times++
        inputEnabled = false
        binding.ivError.isVisible = true

        // After ANIMATION_DELAY_MS the error image hides, input unlocks and a new question is
        // loaded.
        Handler(Looper.getMainLooper()).postDelayed({
            hideError()
        }, ANIMATION_DELAY_MS)
    }

    private fun hideError() {
        binding.ivError.isVisible = false
        inputEnabled = true
        refreshExpression()
    }

    private fun dismissOnFullMatch() {
        // closeType is set to -1 before dismiss, so the dismiss listener reports no close event;
        // the result is then cleared and onPass called.
        closeType = -1
        dismiss()
        binding.tvResult.setText("")
        callback.onPass()
    }

    private fun dismissOnLastDigit() {
        closeType = -1
        dismiss()
        binding.tvResult.setText("")
        callback.onPass()
    }

    private fun dismissOnPass() {
        closeType = -1
        dismiss()
        binding.tvResult.setText("")
        callback.onPass()
    }
}
