/*
 * Runs a looping tutorial over a sticker frame, showing a finger that shrinks the sticker, grows
 * it back and drags it up and down, with a rotating trail image. onBindView works out every
 * position from the frame rectangle, shifted into the parent layout of photoFrameLayout. It builds
 * each step as an AnimatorSet and chains them: a 300 ms pause, a finger fade-in, then a content
 * sequence that restarts itself whenever it ends. When the focusOn callback fires, the popup
 * dismisses and reports completion. notifyDismiss removes listeners before cancelling the stored
 * animators, so the restart listener cannot start the loop again.
 */
package com.ralbetec.jalnoren.color.ui.popup.guide

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.TypeEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.jalnoren.color.utils.kt.setVisible
import com.jalnoren.color.widgets.pag.PagView
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopupView
import com.jalnoren.plugin.color.R
import com.ralbetec.jalnoren.color.ui.view.PhotoFrameLayout
import com.ralbetec.jalnoren.color.ui.view.diy.tag.DiyTagView
import com.ralbetec.jalnoren.color.util.pxToAutoInt
import kotlin.math.pow
import kotlin.math.sqrt

class StickerGuidePopup(
    context: Context,
    private val photoFrameLayout: PhotoFrameLayout,
    private val diyTagView: DiyTagView
): BaseGuidePopup(context) {

    override fun getLayoutId(): Int {
        return R.layout.color_popup_guide_sticker
    }

    /**
     * All geometry is computed once here from the current frame rect and layout position, so the
     * animation only fits the sticker as it was laid out when the popup was bound.
     */
    override fun onBindView(popupView: BaseXPopupView) {
        super.onBindView(popupView)


        val fingerIV = (findViewById(R.id.finger_iv) as ImageView)
        val trialingPV = (findViewById(R.id.kiv_trialing) as PagView)

        backgroundView.setBlur(3)
        backgroundView.setRoundRadius(1f)

        // frameRect is rounded outward to whole pixels, then offset by the frame layout's left/top
        // plus its margin pair, so r lands in the same coordinates as the popup's
        // margin-positioned children.
        val margin = photoFrameLayout.getMarginValue()
        val r = diyTagView.frameRect.run {
            val rect = RectF()
            val rectInt = Rect()
            rect.set(this)
            rect.roundOut(rectInt)
            rectInt.offset(photoFrameLayout.left + margin.first, photoFrameLayout.top + margin.second)
            rectInt
        }
        val x = r.centerX()
        val y = r.centerY()
        // The focus hole is a square of side 2 × length centred on the frame. For example, if
        // pxToAutoInt returns 450 unchanged and the centre is (540, 960), the hole spans 90..990
        // horizontally and 510..1410 vertically.
        val length = 450.pxToAutoInt()
        val holeLeft = x - length
        val holeTop = y - length
        val holeRight = x + length
        val holeBottom = y + length
        val dx = 40.pxToAutoInt()
        val dy = 85.pxToAutoInt()
        // The finger image's top-left sits dx left of and dy above the frame's bottom-right
        // corner, and every later finger target uses the same offset.
        val fingerLeft = r.right - dx
        val fingerTop = r.bottom - dy

        

        backgroundView.focusOn(diyTagView.height, holeLeft, holeTop, holeRight, holeBottom) { v, ex, ey ->
            dismissInternal()
            onGuideComplete()
        }

        val allAnimationSet = AnimatorSet()
        val contentAnimationSet = AnimatorSet()
        // This animator has no update listener, so it only delays the finger fade-in by 300 ms.
        val backgroundAnimator = ValueAnimator.ofFloat(0.0F, 1.0F).apply { this.duration = 300 }

        val fingerFadeAnimator = ObjectAnimator.ofFloat(fingerIV, "alpha", 0F, 1F).apply { this.duration = 660 }

        // At fade start, the sticker scale is reset to 1 and the finger is put at its start spot,
        // so the first step begins from a known state.
        fingerFadeAnimator.addListener(object: Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                diyTagView.setScale(1f)
                fingerIV.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    topMargin = fingerTop
                    leftMargin = fingerLeft
                }
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}

        })

        fingerFadeAnimator.addListener(object: Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                fingerIV.setVisible(true)
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}
        })

        // Bottom-right corner of the frame once it is scaled down to 60%
        val scaledRight = r.width() * 0.6f * 0.5f + x
        val scaledBottom = r.height() * 0.6f * 0.5f + y

        val start1 = PointF(fingerLeft.toFloat(), fingerTop.toFloat())
        val end1 = PointF(scaledRight - dx, scaledBottom - dy)
        // Because dx and dy cancel, the finger travel equals the distance between the full and the
        // 60% corners. For a 300×300 frame, each axis moves 150 − 90 = 60, so length1 ≈ 84.85.
        val length1 = sqrt((start1.x - end1.x).toDouble().pow(2.0) + (start1.y - end1.y).toDouble().pow(2.0)).toFloat()

        val trialingDiameter = 80.pxToAutoInt()
        // Integer division, so an odd diameter loses half a pixel here.
        val trialingRadius = trialingDiameter / 2

        // The trail stays hidden until a trailing animator's start callback shows it.
        trialingPV.setVisible(false)
        trialingPV.setAssetsPath("pag/guide_trialing.pag")
        trialingPV.setRepeatCount(-1)

        val toThirdAnimator = AnimatorSet()
        // Only this step sets the trail width, to 2 × length1. Later steps change just its margins
        // and rotation, so the width set here carries through every later loop.
        toThirdAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                trialingPV.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    topMargin = r.bottom - trialingRadius
                    leftMargin = (r.right - length1).toInt()
                    width = (length1 * 2).toInt()
                }
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}

        })

        // This is the shared length of each finger move, each scale change and each pause.
        val durationDelta = 500L

        val diyTagAnimator1 = createTranslationAnimator(
            fingerIV,
            TransAnimValue(start1.x, start1.y),
            TransAnimValue(end1.x, end1.y),
            durationDelta,
        )
        // The finger moves from the full corner to the 60% corner while the sticker scales from 1
        // to 0.6. playTogether lasts as long as its longest child, so the 1485 ms trail sets how
        // long this step runs, not the 500 ms moves.
        toThirdAnimator.apply {
            playTogether(
                diyTagAnimator1,
                createScaleAnimator(diyTagView, 1f, 0.6f),
                createTrailingAnimator(trialingPV) {
                    it.rotation = 225f
                }
            )
        }

        val diyTagAnimator2 = createTranslationAnimator(
            fingerIV,
            TransAnimValue(end1.x, end1.y),
            TransAnimValue(start1.x, start1.y),
            durationDelta,
        )
        // This reverses the step before it: the finger returns to start1 and the scale goes from
        // 0.6 back to 1, with the trail turned to 45° near the shrunken corner.
        val toFourthAnimator = AnimatorSet().apply {
            playTogether(
                diyTagAnimator2,
                createScaleAnimator(diyTagView, 0.6F, 1f),
                createTrailingAnimator(trialingPV) {
                    it.rotation = 45f
                    it.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                        leftMargin = (scaledRight - length1).toInt() + 65.pxToAutoInt()
                        topMargin = (scaledBottom - trialingRadius).toInt() + 65.pxToAutoInt()
                    }
                }
            )
        }

        // This repeats the shrink step, but the trail is placed in its own start callback because
        // toThirdAnimator's listener does not run again here.
        val diyTagAnimator3 = AnimatorSet().apply {
            playTogether(
                createTranslationAnimator(
                    fingerIV,
                    TransAnimValue(start1.x, start1.y),
                    TransAnimValue(end1.x, end1.y),
                    durationDelta,
                ),
                createScaleAnimator(diyTagView, 1f, 0.6f),
                createTrailingAnimator(trialingPV) {
                    it.rotation = 225f
                    it.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                        topMargin = r.bottom - trialingRadius
                        leftMargin = (r.right - length1).toInt()
                    }
                }
            )
        }

        // start2 is the finger position when the same dx/dy offset is applied to the frame centre.
        val start2 = PointF(x.toFloat() - dx, y.toFloat() - dy)

        // The finger slides from the shrunken corner to the centre, then a 500 ms no-op animator
        // holds it there.
        val diyTagAnimator5 = AnimatorSet().apply {
            playSequentially(
                createTranslationAnimator(
                    fingerIV,
                    TransAnimValue(end1.x, end1.y),
                    TransAnimValue(start2.x, start2.y),
                    durationDelta,
                ),
                ValueAnimator.ofFloat(0f, 1f).apply {
                    duration = durationDelta
                }
            )
        }

        // start3 is 200 scaled pixels above start2. It is the top of the upward drag.
        val start3 = PointF(start2.x, start2.y - 200.pxToAutoInt())

        // Only the finger's topMargin follows the animated y, so its x stays put. The sticker is
        // shifted by it.y − start2.y, which goes from 0 to −200 scaled pixels, keeping the sticker
        // moving with the finger.
        val toFifthAnimator = AnimatorSet().apply {
            playTogether(
                createTransAnimator(
                    TransAnimValue(start2.x, start2.y),
                    TransAnimValue(start3.x, start3.y),
                    durationDelta

                ) {
                    fingerIV.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                        topMargin = it.y.toInt()
                    }
                    diyTagView.setTranslate(0f, it.y - start2.y)
                },
                createTrailingAnimator(trialingPV, 1155L) {
                    it.rotation = 270f
                    it.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                        topMargin = y - trialingRadius - 60.pxToAutoInt()
                        leftMargin = (x - length1).toInt() + 5.pxToAutoInt()
                    }
                },
            )
        }

        // This mirrors the upward drag, so the sticker's translation returns to 0 at the end.
        val toSixthAnimator = AnimatorSet().apply {
            playTogether(
                createTransAnimator(
                    TransAnimValue(start3.x, start3.y),
                    TransAnimValue(start2.x, start2.y),
                    durationDelta
                ) {
                    fingerIV.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                        topMargin = it.y.toInt()
                    }
                    diyTagView.setTranslate(0f, it.y - start2.y)
                },
                createTrailingAnimator(trialingPV, 1155L) {
                    it.rotation = 90f
                    it.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                        topMargin = y - 200.pxToAutoInt() + trialingRadius - 5.pxToAutoInt()
                        leftMargin = (x - length1).toInt() + 5.pxToAutoInt()
                    }
                }
            )
        }
        // The sticker is still at scale 0.6 here, so the finger goes back to the shrunken corner,
        // then pauses 500 ms.
        val toSeventhAnimator = AnimatorSet().apply {
            playSequentially(
                createTranslationAnimator(
                    fingerIV,
                    TransAnimValue(start2.x, start2.y),
                    TransAnimValue(end1.x, end1.y),
                    durationDelta
                ),
                ValueAnimator.ofFloat(0f, 1f).apply {
                    duration = durationDelta
                })
        }

        // The sequence ends with the finger at start1 and the scale at 1, which is the state
        // toThirdAnimator expects when the loop restarts.
        val toEighthAnimator = AnimatorSet().apply {
            playTogether(
                createTranslationAnimator(
                    fingerIV,
                    TransAnimValue(end1.x, end1.y),
                    TransAnimValue(start1.x, start1.y),
                    durationDelta
                ),
                createScaleAnimator(diyTagView, 0.6F, 1f),
                createTrailingAnimator(trialingPV) {
                    it.rotation = 45f
                    it.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                        leftMargin = (scaledRight - length1).toInt() + 65.pxToAutoInt()
                        topMargin = (scaledBottom - trialingRadius).toInt() + 65.pxToAutoInt()
                    }
                }
            )
        }

        // The order matters: each step starts from the finger position, scale and translation that
        // the step before it left behind.
        contentAnimationSet.playSequentially(
            toThirdAnimator,
            toFourthAnimator,
            diyTagAnimator3,
            diyTagAnimator5,
            toFifthAnimator,
            toSixthAnimator,
            toSeventhAnimator,
            toEighthAnimator
        )
        // The pause and the fade play only once. After that, contentAnimationSet restarts itself
        // without them.
        allAnimationSet.run {
            playSequentially(backgroundAnimator, fingerFadeAnimator, contentAnimationSet)
        }

        // Restart the guide sequence whenever it ends, so it loops
        contentAnimationSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            // Restarting from the end callback is what makes the loop. This is why notifyDismiss
            // must remove this listener before it cancels.
            override fun onAnimationEnd(animation: Animator) {
                contentAnimationSet.start()
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        // Both references are kept so notifyDismiss can stop the one-time chain and the looping
        // sequence.
        sequenceAnimator = contentAnimationSet
        allAnimationSet.start()
        mainAnimator = allAnimationSet
    }

    private var mainAnimator: Animator? = null
    private var sequenceAnimator: Animator? = null

    /**
     * Animator.cancel also delivers onAnimationEnd. Removing listeners first stops the restart
     * listener from starting the loop again, and stops the trailing listeners from hiding views
     * during teardown.
     */
    override fun notifyDismiss() {
        super.notifyDismiss()

        sequenceAnimator?.run {
            removeAllListeners()
            cancel()
            sequenceAnimator = null
        }

        mainAnimator?.run {
            removeAllListeners()
            cancel()
            mainAnimator = null
        }
    }

    override fun getPageName(): String {
        return "贴纸"
    }

    override fun describe(): String {
        // The hash code tells apart separate instances of this popup in the description.
        return "贴纸引导@${hashCode()}"
    }

    /**
     * The animator writes each interpolated scale straight to diyTagView over a fixed 500 ms,
     * passing through every value given in order.
     */
    private fun createScaleAnimator(diyTagView: DiyTagView, vararg scales: Float): ValueAnimator {
        return ValueAnimator.ofFloat(*scales).apply {
            duration = 500
            addUpdateListener {
                (it.animatedValue as Float).run {
                    diyTagView.setScale(this)
                }
            }
        }
    }

    /**
     * The trail plays frames 0 to 45 across the given duration. It is shown and placed through
     * updateValue at start, and hidden again only on a normal end, since the cancel callback is
     * empty.
     */
    private fun createTrailingAnimator(trialingPV: PagView, duration: Long = 1485L, updateValue: ((PagView) -> Unit)): ValueAnimator {
        return ValueAnimator.ofInt(0, 45).apply {
            this.duration = duration
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    trialingPV.setVisible(true)
                    updateValue(trialingPV)
                }

                override fun onAnimationEnd(animation: Animator) {
                    trialingPV.setVisible(false)
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }

            })
            addUpdateListener {
                (it.animatedValue as Int).run {
                    trialingPV.setCurrentFrame(this)
                }
            }
        }
    }

    /**
     * The animator moves a view by setting its left and top margins to the interpolated point on
     * each frame.
     */
    private fun createTranslationAnimator(view: ImageView, start: TransAnimValue, end: TransAnimValue, duration: Long): ValueAnimator {
        return createTransAnimator(start, end, duration) {
            view.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = it.y.toInt()
                leftMargin = it.x.toInt()
            }
        }
    }

    /**
     * The values are interpolated with TranslationEvaluator, and each frame's value is handed to
     * updateValue, which decides which properties follow it.
     */
    private fun createTransAnimator(start: TransAnimValue, end: TransAnimValue, duration: Long, updateValue: ((value: TransAnimValue) -> Unit)): ValueAnimator {
        return ValueAnimator.ofObject(TranslationEvaluator(), start, end).apply {
            this.duration = duration
            addUpdateListener {
                (it.animatedValue as TransAnimValue).run(updateValue)
            }
        }
    }

    private data class TransAnimValue(val x: Float, val y: Float, val dy: Float = 0f)

    private class TranslationEvaluator: TypeEvaluator<TransAnimValue> {
        override fun evaluate(
            fraction: Float,
            startValue: TransAnimValue,
            endValue: TransAnimValue
        ): TransAnimValue {

            // x and y are interpolated linearly, and dy always holds the whole vertical span. For
            // example, at fraction 0.5 from (100, 500) to (100, 300), the result is (100, 400)
            // with dy −200.
            return startValue.copy(
                x = startValue.x + (endValue.x - startValue.x) * fraction,
                y = startValue.y + (endValue.y - startValue.y) * fraction,
                dy = endValue.y - startValue.y
            )
        }

    }

}

// Applies the block only when the view exists and its layout params are of the requested type
private inline fun <reified T : ViewGroup.LayoutParams> View?.updateLayoutParams(block: T.() -> Unit) {
    if (this != null && layoutParams is T) {
        val params = layoutParams as T
        params.block()
        // The params are assigned back to the view so the changed margins are applied.
        layoutParams = params
    }
}
