/*
 * Shows the inside package game guide dialog. Tapping the container reports a click, opens the
 * inside package game with a fixed area, saves the clicked flag in InsideGameGuideManager and
 * dismisses. The close button dismisses and reports, while taps on the root are swallowed. One
 * second after the listeners are set, a coroutine on BaseApp.appScope starts a scale pulse on the
 * play label. onDestroyView cancels that coroutine and the animation because neither is tied to
 * the view's lifecycle, and a dialog recreated from saved state closes itself at once.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog.inside

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.component.dialog.BaseDialogFragment
import com.ralbetec.jalnoren.recommend.overseas.base.component.setGlobalDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.DialogInsideGameGuideCategoryBBinding
import com.ralbetec.jalnoren.recommend.overseas.base.game.inside.InsidePackageGameWrapper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig
import com.ralbetec.jalnoren.recommend.overseas.base.skin.SkinCompatImpl
import com.ralbetec.jalnoren.recommend.overseas.base.utils.PackageGameUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 内置子包游戏引导对话框
 */
class InsideGameGuideCategoryBDialog : BaseDialogFragment<DialogInsideGameGuideCategoryBBinding>() {
    /**
     * Kept so onDestroyView can cancel it; it stays null if the view is destroyed before the
     * one-second delay ends.
     */
    private var animatorSet: AnimatorSet? = null
    /**
     * The delayed launch that builds and starts the pulse; it is cancelled and cleared in
     * onDestroyView.
     */
    private var pulseJob: Job? = null

    companion object {
        /**
         * Attaches an empty Bundle, so arguments is non-null but carries no values.
         */
        fun newInstance(): InsideGameGuideCategoryBDialog {
            val dialog = InsideGameGuideCategoryBDialog()
            val bundle = Bundle()
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): DialogInsideGameGuideCategoryBBinding {
        return DialogInsideGameGuideCategoryBBinding.inflate(inflater, container, false)
    }

    override fun initViews() {
    }

    override fun initListeners() {
        // Without a binding, no listeners are set and the pulse never starts.
        val viewBinding = binding ?: return
        viewBinding.root.setGlobalDebouncedClick {
            // 阻止点击穿透
        }

        viewBinding.llContainer.setGlobalDebouncedClick {
            // 上报点击事件
            EventsReporter.dialogClick(
                "内置子包弹窗B",
                "内置子包弹窗B-跳转",
            )
            // The area sent with the game id is built from the same fixed string for both fields,
            // not taken from any page config.
            val defaultGameArea =
                AreaConfig(
                    "inside_package_game_b",
                    "inside_package_game_b",
                )
            PackageGameUtil.openPackageGameById(
                requireContext(),
                defaultGameArea,
                InsidePackageGameWrapper.gameId,
            )
            // Once clicked is saved as true, shouldShowGuide returns false from then on, so this
            // dialog is not offered again.
            InsideGameGuideManager.setClicked(true)
            dismissAllowingStateLoss()
        }

        // Closing does not set the clicked flag, so the guide can show again within its showTimes
        // limit.
        viewBinding.ivClose.setGlobalDebouncedClick {
            dismissAllowingStateLoss()
            // 上报点击事件
            EventsReporter.dialogClick(
                "内置子包弹窗B",
                "内置子包弹窗B-关闭",
            )
        }

        // The 1000 ms delay keeps the label still for a second. viewBinding is captured here, so
        // cancelling the job in onDestroyView stops it from animating a destroyed view.
        pulseJob = BaseApp.appScope.launch(Dispatchers.Main) {
            delay(1000)
            animatorSet =
                AnimatorSet().apply {
                    // Each single-item playTogether call adds an unlinked node, so all four
                    // animators start together and only startDelay separates them. X and Y both go
                    // 1.0→0.9→1.0 over 0–500 ms, then again over 1000–1500 ms. After that the
                    // label stays at 1.0, since nothing repeats.
                    playTogether(
                        createScaleXAnimator(
                            viewBinding.tvPlay,
                            1.0f,
                            0.9f,
                            1.0f,
                            500,
                        ),
                    )
                    playTogether(
                        createScaleXAnimator(
                            viewBinding.tvPlay,
                            1.0f,
                            0.9f,
                            1.0f,
                            500,
                            1000L,
                        ),
                    )
                    playTogether(
                        createScaleYAnimator(
                            viewBinding.tvPlay,
                            1.0f,
                            0.9f,
                            1.0f,
                            500,
                        ),
                    )
                    playTogether(
                        createScaleYAnimator(
                            viewBinding.tvPlay,
                            1.0f,
                            0.9f,
                            1.0f,
                            500,
                            1000L,
                        ),
                    )
                    // The set's interpolator is applied to every child animator, so each
                    // shrink-and-return eases out.
                    interpolator = DecelerateInterpolator()
                    start()
                }
        }
    }

    /**
     * Builds a keyframed scaleX animation from start to mid to end over duration ms. A startDelay
     * of 0 leaves the animator's own default delay untouched.
     */
    private fun createScaleXAnimator(
        target: View,
        startValue: Float,
        midValue: Float,
        endValue: Float,
        duration: Long,
        startDelay: Long = 0,
    ): Animator {
        return ObjectAnimator
            .ofFloat(target, "scaleX", startValue, midValue, endValue)
            .apply {
                this.duration = duration
                if (startDelay != 0L) {
                    this.startDelay = startDelay
                }
            }
    }

    /**
     * Same as createScaleXAnimator but drives scaleY.
     */
    private fun createScaleYAnimator(
        target: View,
        startValue: Float,
        midValue: Float,
        endValue: Float,
        duration: Long,
        startDelay: Long = 0,
    ): Animator {
        return ObjectAnimator
            .ofFloat(target, "scaleY", startValue, midValue, endValue)
            .apply {
                this.duration = duration
                if (startDelay != 0L) {
                    this.startDelay = startDelay
                }
            }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // A dialog recreated with saved state is closed immediately, and no show event is reported
        // for it.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss()
            return
        }
        // Lets the skin layer set the close icon by the name icon_dialog_close, passing
        // icon_close_red as the local drawable.
        binding?.let {
            SkinCompatImpl.applyImgRes(
                "icon_dialog_close",
                it.ivClose,
                R.drawable.icon_close_red,
            )
        }
        // 上报展示事件
        EventsReporter.dialogClick(
            "内置子包弹窗B",
            "内置子包弹窗B-出现",
        )
    }

    /**
     * Cancelling the job stops a pending pulse; cancelling the set stops one that is already
     * running.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        pulseJob?.cancel()
        pulseJob = null
        animatorSet?.cancel()
    }
}
