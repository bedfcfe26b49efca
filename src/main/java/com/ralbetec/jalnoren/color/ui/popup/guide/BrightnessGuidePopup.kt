/*
 * Guide popup that spotlights a brightness ColorSlider and loops a finger dragging the slider
 * value right and back, then left and back, while an arrow PAG animation plays above it. From
 * onBindView, playSliderGuide waits for the slider's next layout, measures its window position,
 * focuses the background on it and positions the finger and arrow. It then starts one AnimatorSet:
 * a short finger entry followed by a looping set that restarts itself when it ends. The focusOn
 * callback dismisses and reports completion; notifyDismiss and dismissInternal tear the animators
 * and arrow down.
 */
package com.ralbetec.jalnoren.color.ui.popup.guide

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import com.jalnoren.color.utils.KidsUIUtil
import com.jalnoren.color.utils.kt.visible
import com.jalnoren.color.widgets.pag.PagView
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopupView
import com.jalnoren.plugin.color.R
import com.lxj.xpopup.enums.PopupAnimation
import com.ralbetec.jalnoren.color.ui.view.palette.ColorSlider
import com.ralbetec.jalnoren.color.util.pxToAutoInt

class BrightnessGuidePopup(context: Context, private val sliderView: ColorSlider) :
    BaseGuidePopup(context) {

    override fun getPageName(): String = "明暗度"

    /**
     * Both views are looked up lazily from the popup layout; they are first read inside the layout
     * callback started from onBindView.
     */
    private val fingerView: View by lazy { (findViewById(R.id.finger_iv) as View) }
    private val guideArrow: PagView by lazy { (findViewById(R.id.guide_arrow) as PagView) }
    /**
     * guideAnimatorSet holds the self-restarting loop so notifyDismiss can strip its restart
     * listener. playingAnimator holds the outer set so that a new run cancels the previous one.
     */
    private var guideAnimatorSet: AnimatorSet? = null
    private var playingAnimator: AnimatorSet? = null

    init {
        isDismissible = false
        setAnimation(PopupAnimation.NoAnimation)
    }

    //region 明暗度滑杆引导
    private fun playSliderGuide() {
        backgroundView.setBlur(3)
        backgroundView.setRoundRadius(1f)

        //确保滑杆已经绘制完成
        sliderView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                sliderView.viewTreeObserver.removeOnGlobalLayoutListener(this)

                // The spotlight rectangle is the slider's window bounds grown by 5 design px on
                // every side. The slider height is passed as the first focusOn argument.
                val sliderViewLoc = IntArray(2)
                sliderView.getLocationInWindow(sliderViewLoc)
                val sl = sliderViewLoc[0] - 5.pxToAutoInt()
                val st = sliderViewLoc[1] - 5.pxToAutoInt()
                val sr = sliderViewLoc[0] + sliderView.width + 5.pxToAutoInt()
                val sb = sliderViewLoc[1] + sliderView.height + 5.pxToAutoInt()
                backgroundView.focusOn(
                    sliderView.height,
                    sl,
                    st,
                    sr,
                    sb
                ) { guideView, realLeft, realTop ->
                    dismissInternal()
                    onGuideComplete()
                }

                // The finger starts 35 design px left of the slider and 10 px below its top. The
                // arrow sits 80 px above the slider top.
                val fingerLeft = sliderViewLoc[0] - 35.pxToAutoInt()

                // Moves the slider to its centre. The returned value is used as the finger's
                // translationX, so the finger starts at the centred position.
                val startX = sliderView.setValue(0.5f)

                guideArrow?.run {
                    if (this.layoutParams is ConstraintLayout.LayoutParams) {
                        val params = this.layoutParams as ConstraintLayout.LayoutParams
                        params.topMargin = sliderViewLoc[1] - 80.pxToAutoInt()
                        this.layoutParams = params
                    }
                }
                fingerView?.run {
                    if (this.layoutParams is ConstraintLayout.LayoutParams) {
                        val params = this.layoutParams as ConstraintLayout.LayoutParams
                        params.leftMargin = fingerLeft
                        params.topMargin = sliderViewLoc[1] + 10.pxToAutoInt()
                        this.layoutParams = params
                    }
                }

                // The initial downward offset is the design width minus the slider top. The entry
                // animation later slides the finger from this offset to 0 in 165 ms.
                val y0 = (KidsUIUtil.getDesignWidth() - sliderViewLoc[1]).toFloat()
                fingerView.translationY = y0
                fingerView.translationX = startX

                guideArrow.setAssetsPath("pag/guide_brightness_arrow.pag")
                // The arrow's PAG frames 0 to 30 are stepped through setCurrentFrame over 990 ms.
                // The start listener resets alpha, rotation and frame, so each loop begins with a
                // fresh arrow.
                val firstAnimator1 = ValueAnimator.ofInt(0, 30).setDuration(990L).apply {
                    addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {
                            guideArrow.alpha = 1f
                            guideArrow.rotation = 0f
                            guideArrow.setCurrentFrame(0)
                            guideArrow.visible = true
                        }

                        override fun onAnimationEnd(animation: Animator) {
                            guideArrow.visible = false
                        }

                        override fun onAnimationCancel(animation: Animator) {

                        }

                        override fun onAnimationRepeat(animation: Animator) {

                        }
                    })
                    addUpdateListener {
                        guideArrow.setCurrentFrame(it.animatedValue as Int)
                    }
                }

                // The arrow fades out between 720 and 980 ms of this pass.
                val firstAnimator2 = AnimatorSet().apply {
                    playSequentially(
                        createDelayAnimator(720),
                        ObjectAnimator.ofFloat(guideArrow, "alpha", 1f, 0f).setDuration(260L)
                    )
                }
                // After 330 ms the finger drags the value from 0.5 to 0.8 and back over 1320 ms,
                // ending at 1650 ms, which is the latest of the three parts.
                val firstAnimator3 = AnimatorSet().apply {
                    playSequentially(
                        createDelayAnimator(330),
                        ValueAnimator.ofFloat(0.5f, 0.8f, 0.5f).apply {
                            this.duration = 1320

                            this.addUpdateListener {
                                val field = it.animatedValue as Float
                                fingerView.translationX = sliderView.setValue(field)
                            }
                        }
                    )
                }
                // playTogether makes this pass last as long as its longest child, 1650 ms.
                val firstAnimatorSet = AnimatorSet().apply {
                    playTogether(firstAnimator1, firstAnimator2, firstAnimator3)
                }

                //Duration = 330
                val secondDelayAnimator = createDelayAnimator(330L)

                // Mirror pass with the same arrow timing, but the arrow is rotated 180 degrees.
                val secondAnimator1 = ValueAnimator.ofInt(0, 30).setDuration(990L).apply {
                    addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {
                            guideArrow.alpha = 1f
                            guideArrow.setCurrentFrame(0)
                            guideArrow.rotation = 180f
                            guideArrow.visible = true
                        }

                        override fun onAnimationEnd(animation: Animator) {
                            guideArrow.visible = false
                        }

                        override fun onAnimationCancel(animation: Animator) {

                        }

                        override fun onAnimationRepeat(animation: Animator) {

                        }
                    })
                    addUpdateListener {
                        guideArrow.setCurrentFrame(it.animatedValue as Int)
                    }
                }
                val secondAnimator2 = AnimatorSet().apply {
                    playSequentially(
                        createDelayAnimator(720),
                        ObjectAnimator.ofFloat(guideArrow, "alpha", 1f, 0f).setDuration(260L)
                    )
                }
                // The finger drags from 0.5 to 0.2 and back, so each pass returns the slider to
                // the centre.
                val secondAnimator3 = AnimatorSet().apply {
                    playSequentially(
                        createDelayAnimator(330),
                        ValueAnimator.ofFloat(0.5f, 0.2f, 0.5f).apply {
                            this.duration = 1320

                            this.addUpdateListener {
                                val field = it.animatedValue as Float
                                fingerView.translationX = sliderView.setValue(field)
                            }
                        }
                    )
                }
                val secondAnimatorSet = AnimatorSet().apply {
                    playTogether(secondAnimator1, secondAnimator2, secondAnimator3)
                }

                // One cycle lasts 1650 + 330 + 1650 + 660 = 4290 ms. The end listener starts the
                // set again, so it loops until cancelled or its listeners are removed.
                val loopAnimatorSet = AnimatorSet().apply {
                    playSequentially(
                        firstAnimatorSet,
                        secondDelayAnimator,
                        secondAnimatorSet,
                        createDelayAnimator(660)
                    )
                    guideAnimatorSet = this
                    this.addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {

                        }

                        override fun onAnimationEnd(animation: Animator) {
                            this@apply.start()
                        }

                        // On cancel, this removes the set's listeners, including the restart
                        // listener above.
                        override fun onAnimationCancel(animation: Animator) {
                            animation.removeAllListeners()
                        }

                        override fun onAnimationRepeat(animation: Animator) {

                        }

                    })
                }

                // The outer sequence is the 165 ms finger entry followed by the loop. Any earlier
                // run is cancelled before this one is stored and started.
                AnimatorSet().apply {
                    playSequentially(
                        ObjectAnimator.ofFloat(fingerView, "translationY", y0, 0f).setDuration(165L),
                        loopAnimatorSet
                    )
                    this@BrightnessGuidePopup.playingAnimator?.cancel()
                    this@BrightnessGuidePopup.playingAnimator = this
                    this.start()
                }
            }
        })
    }
    //endregion

    override fun getLayoutId(): Int {
        return R.layout.color_popup_guide_brightness
    }

    override fun onBindView(popupView: BaseXPopupView) {
        // super places the close button, registers the callback and reports the show before the
        // guide animation is set up.
        super.onBindView(popupView)

        playSliderGuide()
    }

    override fun describe(): String {
        // hashCode tells instances apart in the returned label.
        return "明亮度引导@${hashCode()}"
    }

    override fun notifyDismiss() {
        super.notifyDismiss()
        // Listeners are removed before cancel, so no end callback can restart the loop. The outer
        // set is then cancelled and released.
        guideAnimatorSet?.removeAllListeners()
        guideAnimatorSet?.cancel()
        playingAnimator?.cancel()
        playingAnimator = null
    }

    override fun dismissInternal() {
        super.dismissInternal()
        // Also pauses the arrow PAG animation after the base dismissal.
        guideArrow.pause()
    }

    private fun createDelayAnimator(delay: Long): Animator {
        // A listener-free animator from 0 to 1 whose duration only serves as a gap inside
        // sequential sets.
        return ValueAnimator.ofFloat(0f, 1f).setDuration(delay)
    }
}
