/*
 * Shows a full-screen dialog that lets the user pick the app language from a grid and confirm it
 * before the app restarts. The caller passes the tapping view's window position to newInstance,
 * and the panel opens with a circular reveal that grows from that point while the close icon
 * scales in. Closing plays the reveal backwards with a fade, and the fragment is dismissed only
 * when that reveal ends. Tapping a language opens a second confirm dialog; confirming stores the
 * choice and restarts the app.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog.language

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import com.ralbetec.android.framework.bav.selection.SelectionWrapperAdapter
import com.ralbetec.android.framework.bav.selection.ext.selectItem
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.component.WindowCompatExt
import com.ralbetec.jalnoren.recommend.overseas.base.component.dialog.BaseDialogFragment
import com.ralbetec.jalnoren.recommend.overseas.base.component.setGlobalDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.DialogLanguageSelectBinding
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.Tip2Dialog
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.Tip2DialogCallback
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.adapter.SelectionAdapter
import com.ralbetec.jalnoren.recommend.overseas.base.setting.Setting
import com.ralbetec.jalnoren.recommend.overseas.base.skin.SkinCompatImpl
import com.ralbetec.jalnoren.recommend.overseas.base.utils.SoundTipUtil
import com.ralbetec.jalnoren.recommend.overseas.base.widget.recyclerview.itemdecoration.EvenlySplitItemDecoration
import kotlin.math.hypot
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LanguageModelSelectDialog :
    BaseDialogFragment<DialogLanguageSelectBinding>() {

    companion object {
        private const val KEY_BUNDLE_TRIGGER_VIEW_LOCATION = "key_bundle_trigger_view_location"

        /**
         * Returns a constant true, so callers that check it always get an enabled dialog.
         */
        fun isEnabled(): Boolean = true

        /**
         * The location is read back as an x at index 0 and a y at index 1 in window coordinates,
         * because the reveal centre is worked out by subtracting the panel's getLocationInWindow
         * position.
         */
        fun newInstance(location: IntArray): LanguageModelSelectDialog =
            LanguageModelSelectDialog().apply {
                arguments = Bundle().apply {
                    putIntArray(KEY_BUNDLE_TRIGGER_VIEW_LOCATION, location)
                }
            }
    }

    /**
     * Lazy, so the same SelectionAdapter instance is both wrapped into the RecyclerView and filled
     * with the language list later.
     */
    private val adapter by lazy { createAdapter() }
    /**
     * Holds the close-icon and fade animations so a new show or hide can cancel the running one
     * first instead of letting them overlap.
     */
    private var animatorSet: AnimatorSet? = null
    /**
     * Holds the running circular reveal so it can be cancelled before a new one starts on the same
     * panel.
     */
    private var revealAnimator: Animator? = null

    private var timestamp = 0L

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DialogLanguageSelectBinding {
        return DialogLanguageSelectBinding.inflate(inflater, container, false)
    }

    override fun isOutsideTouchCancelable(): Boolean {
        return true
    }

    override fun isCancelableByUser(): Boolean {
        return true
    }

    override fun initViews() = Unit

    override fun initListeners() {
        binding?.run {
            // Background and close icon both close the dialog; the content panel gets its own
            // no-op click so taps inside it do not reach the background handler.
            dialogBg.setGlobalDebouncedClick(listener = ::onDialogBgClick)
            llSelectContent.setGlobalDebouncedClick(listener = ::onContentClick)
            ivClose.setGlobalDebouncedClick(listener = ::onCloseClick)
        }
    }


    override fun initData(savedInstanceState: Bundle?) {
        // 如果之前 dialog 被回收，则关闭当前 dialog
        if (savedInstanceState != null) {
            dismissAllowingStateLoss()
            return
        }
        timestamp = 0
        // setupViews must run before showViewAnimate, because the panel and close icon are hidden
        // here and only made visible by the animations.
        setupViews()
        showViewAnimate()
        setupLanguageList()
        applyLightStatusBar()

        EventsReporter.dialogClick("语言切换弹窗", "语言切换弹窗-出现")
    }

    private fun setupViews() {
        binding?.run {
            // Pushes the content below the status bar by the system inset height.
            vToolbarSpace.layoutParams.height = WindowCompatExt.getStatusBarInset()
            llSelectContent.isInvisible = true
            ivClose.isInvisible = true
            SkinCompatImpl.applyImageViewTint(ivClose)
        }
    }

    private fun setupLanguageList() {
        binding?.run {
            rvLanguage.addItemDecoration(
                EvenlySplitItemDecoration(
                    0f,
                    16f,
                    8f,
                    8f
                )
            )
            // The grid has 60 spans, so each cell's width depends on the span size the adapter
            // gives it.
            rvLanguage.layoutManager = GridLayoutManager(rvLanguage.context, 60)
            rvLanguage.adapter = SelectionWrapperAdapter(1, null, true, adapter)

            val languageList = getLanguageList()
            adapter.submitList(languageList)

            // Preselects the entry matching the current app language; if none matches, nothing is
            // selected.
            val currentLanguageBean =
                languageList.find { it.language == BaseApp.language }
            if (currentLanguageBean != null) {
                rvLanguage.selectItem(currentLanguageBean)
            }
        }
    }

    private fun createAdapter() = SelectionAdapter(
        null,
        itemClickListener = ::onLanguageClick
    )

    private fun onDialogBgClick(view: View) {
        // isCancelableByUser returns true in this class, so this check never stops the close here.
        if (!isCancelableByUser())  return
        hideViewAnimate()

        EventsReporter.dialogClick("语言切换弹窗", "语言切换弹窗-关闭")
    }

    private fun onContentClick(view: View) {

    }

    private fun onCloseClick(view: View) {
        hideViewAnimate()

        EventsReporter.dialogClick("语言切换弹窗", "语言切换弹窗-关闭")
    }

    private fun onLanguageClick(view: View, i: Int, data: LanguageCellBean) {
        // The confirm dialog lives in childFragmentManager, so it is tied to this dialog's
        // lifecycle, and the language is not changed until its second button is pressed.
        val dialog = Tip2Dialog.newInstance(
            title = getString(R.string.dialog_language_title),
            firstBtnTitle = getString(R.string.dialog_btn_cancel),
            secondBtnTitle = getString(R.string.dialog_btn_confirm),
            desc = getString(R.string.dialog_language_desc),
            callback = object : Tip2DialogCallback {
                // Closing the confirm dialog, including by an outside tap, is reported the same
                // way as the cancel button.
                override fun dismiss(isClickOutside: Boolean) {
                    EventsReporter.dialogClick("语言切换弹窗", "语言切换弹窗-取消")
                }

                override fun onClickFirstBtn() {
                    EventsReporter.dialogClick("语言切换弹窗", "语言切换弹窗-取消")
                }

                override fun onClickSecondBtn() {
                    EventsReporter.dialogClick("语言切换弹窗", "语言切换弹窗-确认")
                    // The language is saved before restartApp, so the restarted process reads the
                    // new value.
                    Setting.setLanguageByUser(data.language)
                    BaseApp.restartApp()
                }

                override fun onShow() {
                    EventsReporter.dialogClick("语言切换弹窗", "语言切换弹窗-选择切换${data.chineseSimpleName}")
                }
            }
        )
        dialog.show(childFragmentManager, "TipDialog")
        return
    }

    private fun showViewAnimate() {
        BaseApp.appScope.launch(Dispatchers.Main) {
            binding?.run {
                // Posting waits for layout, so the panel's width, height and window position are
                // real when the reveal radius is measured.
                llSelectContent.post { startCircularRevealAnimate(true, 500L) }

                animatorSet?.cancel()
                animatorSet = AnimatorSet().apply {
                    playTogether(
                        createScaleXAnimator(ivClose, 0.1f, 1f, 200L),
                        createScaleYAnimator(ivClose, 0.1f, 1f, 200L),
                    )
                    addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationStart(animation: Animator) {
                            super.onAnimationStart(animation)
                            // The icon only becomes visible when scaling starts, so it never
                            // flashes at full size first.
                            ivClose.isVisible = true
                        }
                    })
                    start()
                }
            }
        }
    }

    private fun hideViewAnimate() {
        // The sound plays straight away on the calling thread, before the animations are launched.
        SoundTipUtil.playSound("sfxq0300013.mp3")
        BaseApp.appScope.launch(Dispatchers.Main) {
            binding?.run {
                // The reverse reveal takes 300 ms and its end listener dismisses the fragment. The
                // panel fade below runs from 200 ms to 250 ms, and the icon fades over 250 ms.
                llSelectContent.post { startCircularRevealAnimate(false, 300L) }

                animatorSet?.cancel()
                animatorSet = AnimatorSet().apply {
                    playTogether(
                        createAlphaAnimator(llSelectContent, 1f, 0f, 50L).apply { startDelay = 200L },
                        createAlphaAnimator(ivClose, 1f, 0f, 250L)
                    )
                    start()
                }
            }
        }
    }

    private fun startCircularRevealAnimate(show: Boolean, duration: Long) {
        binding?.run {
            try {
                // A missing argument falls back to the window origin (0, 0) as the reveal start.
                val triggerViewLocation = arguments?.getIntArray(KEY_BUNDLE_TRIGGER_VIEW_LOCATION) ?: intArrayOf(0, 0)
                val startX = triggerViewLocation[0]
                val startY = triggerViewLocation[1]

                val pos = IntArray(2)
                llSelectContent.getLocationInWindow(pos)
                val centerX = pos[0] + llSelectContent.width / 2
                val centerY = pos[1] + llSelectContent.height / 2

                // The radius reaches the panel edge farthest from the start point on each axis.
                // For example, with the panel at (100, 200) sized 400×600 and a trigger at (50,
                // 50), the centre is (300, 500), so dx = 100+400-50 = 450 and dy = 200+600-50 =
                // 750, giving a radius of about 874.6.
                val dx: Int = if (startX < centerX) {
                    pos[0] + llSelectContent.width - startX
                } else {
                    startX - pos[0]
                }
                val dy: Int = if (startY < centerY) {
                    pos[1] + llSelectContent.height - startY
                } else {
                    startY - pos[1]
                }
                val maxRadius = hypot(dy.toDouble(), dx.toDouble())

                val startRadius: Float
                val endRadius: Float
                if (show) {
                    startRadius = 0f
                    endRadius = maxRadius.toFloat()
                } else {
                    startRadius = maxRadius.toFloat()
                    endRadius = 0f
                }

                revealAnimator?.cancel()
                // The centre is given in the panel's own coordinates, so it can lie outside the
                // view; in the example above it is (-50, -150).
                revealAnimator = ViewAnimationUtils.createCircularReveal(
                    llSelectContent,
                    startX - pos[0],
                    startY - pos[1],
                    startRadius,
                    endRadius
                ).apply {
                    this.duration = duration
                    interpolator = DecelerateInterpolator()
                    // Visibility is set before start so the revealing clip is drawn on a visible
                    // view.
                    llSelectContent.isVisible = true
                    addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)
                            // Only the hide animation dismisses; a finished show leaves the panel
                            // open.
                            if (!show) {
                                dismissAllowingStateLoss()
                            }
                        }
                    })
                    start()
                }
            } catch (e: Exception) {
                if (show) {
                    llSelectContent.isVisible = true
                } else {
                    dismissAllowingStateLoss()
                }
            }
        }
    }

    private fun createAlphaAnimator(target: View, startAlpha: Float, endAlpha: Float, duration: Long): Animator {
        // The property name is resolved to the View's setAlpha; the scale helpers below map in the
        // same way to setScaleX and setScaleY.
        return ObjectAnimator.ofFloat(target, "alpha", startAlpha, endAlpha).apply { this.duration = duration }
    }

    private fun createScaleXAnimator(target: View, startScale: Float, endScale: Float, duration: Long): Animator {
        return ObjectAnimator.ofFloat(target, "scaleX", startScale, endScale).apply { this.duration = duration }
    }

    private fun createScaleYAnimator(target: View, startScale: Float, endScale: Float, duration: Long): Animator {
        return ObjectAnimator.ofFloat(target, "scaleY", startScale, endScale).apply { this.duration = duration }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

}
