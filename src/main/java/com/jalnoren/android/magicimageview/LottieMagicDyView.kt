/*
 * Plays Lottie animations as an IMagicDyView. loadInfo and loadPath both go through loadAnimation,
 * which stores the load callback, tags the view with the path, and loads by URL or by setAnimation
 * before running a block that applies repeats and autoplay. Results reach the stored callback from
 * two places: setComposition reports success, and the failure listener reports failure with the
 * tagged path. setWrapDrawable skips path loading and applies a ready composition instead. reset
 * clears the callback, drawable and animation, and it also runs when the view is detached.
 */
package com.jalnoren.android.magicimageview

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.airbnb.lottie.LottieComposition
import com.jalnoren.android.magicimageview.drawable.LottieCompositionDrawable
import com.jalnoren.android.magicimageview.drawable.MIVWrapDrawable
import com.jalnoren.android.magicimageview.enhanced.EnhancedLottieAnimationView
import com.jalnoren.foundation.magicimageview.mivlottie.R
import java.util.Locale

/**
 * 继承[EnhancedLottieAnimationView]类，实现[IMagicDyView]接口
 *
 */
@SuppressLint("CustomViewStyleable")
open class LottieMagicDyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : EnhancedLottieAnimationView(context, attrs, defStyleAttr), IMagicDyView {

    /**
     * Callback of the latest load: set in loadAnimation, used by setComposition and onLoadFailed,
     * and cleared by reset.
     */
    private var loadCallback: MagicDyViewLoadCallback? = null

    /**
     * Defaults to true unless the mivAutoPlay attribute says otherwise; it is read through
     * isAutoPlay after each load.
     */
    private var autoPlay = true

    /**
     * Always reports support; it is a var so callers can swap in their own check.
     */
    override var shouldSupport: () -> Boolean = { true }

    init {
        // Lottie reports load failures here rather than throwing, so they go to the stored
        // callback.
        setFailureListener {
            onLoadFailed(it)
        }
        setImageDrawable(null)
        context.obtainStyledAttributes(attrs, R.styleable.MagicImageView)
            .also {
                // The attribute is applied only when it is present, so the default of true stays
                // otherwise.
                if (it.hasValue(R.styleable.MagicImageView_mivAutoPlay)) {
                    setAutoPlay(it.getBoolean(R.styleable.MagicImageView_mivAutoPlay, true))
                }
            }
            .also {
                it.recycle()
            }
    }

    private fun onLoadFailed(e: Throwable) {
        // The path comes from the tag set in loadAnimation; with no tag, Kotlin turns null into
        // the text "null".
        loadCallback?.onResult(false, getTag(IMagicDyView.getTagKey()).toString())
    }

    private inline fun loadAnimation(
        path: String?,
        callback: MagicDyViewLoadCallback?,
        block: () -> Unit
    ) {
        // A null path fails at once with a null path and leaves the current animation and callback
        // untouched.
        if (path != null) {
            loadCallback = callback
            setTag(IMagicDyView.getTagKey(), path)
            try {
                if (path.startsWith("http://") || path.startsWith("https://")) {
                    setAnimationFromUrl(path)
                } else {
                    setAnimation(path)
                }
                // Runs only if the set call did not throw, so playback is requested right after
                // the load is started.
                block()
            } catch (e: Exception) {
                e.printStackTrace()
                // Synchronous errors go to the argument callback, while loadCallback stays set.
                callback?.onResult(false, path)
            }
        } else {
            callback?.onResult(false, null)
        }
    }

    /**
     * 固定播放的次数
     */
    private fun setFixedRepeatCount(count: Int) {
        // Turns total plays into Lottie repeats: 3 becomes 2 repeats, which is 3 plays; 0 or -1
        // becomes -1, which loops forever.
        repeatCount = if (count > 0) count - 1 else -1
    }

    open val isAutoPlay: Boolean
        get() = autoPlay

    override fun supportsPath(path: String?): Boolean {
        // Matches the suffix without regard to case, so "A.JSON" is true and "a.json?x=1" is
        // false; for null, let yields null, which is not equal to true.
        return path?.let {
            it.lowercase(Locale.getDefault()).let { p ->
                p.endsWith(".json") || p.endsWith(".zip")
            }
        } == true
    }

    override fun loadInfo(info: DyImgData?, callback: MagicDyViewLoadCallback?) {
        if (info != null) {
            // The repeat count is set before loading so it already applies when autoplay starts.
            setFixedRepeatCount(info.repeatCount)
            loadAnimation(info.path, callback) {
                if (isAutoPlay)
                    playAnimation()
            }
        } else {
            callback?.onResult(false, null)
        }
    }

    override fun loadPath(path: String?, callback: MagicDyViewLoadCallback?) {
        loadAnimation(path, callback) {
            // Path loads always loop, and this is set only after the set call succeeds.
            setFixedRepeatCount(-1)
            if (isAutoPlay)
                playAnimation()
        }
    }

    override fun reset() {
        loadCallback = null
        setImageDrawable(null)
        // The callback is cleared first so a pending composition no longer reports to the old
        // caller.
        cancelAnimation()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        reset()
    }

    override fun setAnimCallback(callback: AnimCallback?) {
        // Clearing first stops repeated calls from stacking listeners, but it also drops listeners
        // added elsewhere; a null callback still installs listeners that do nothing.
        removeAllAnimatorListeners()
        removeAllUpdateListeners()
        removeAllLottieOnCompositionLoadedListener()
        addAnimatorListener(AnimatorListener(callback))
        addAnimatorUpdateListener(AnimatorUpdateListener(callback))
    }

    override fun setAutoPlay(autoPlay: Boolean) {
        this.autoPlay = autoPlay
    }

    override fun setComposition(composition: LottieComposition) {
        // Success is reported with a null path for every composition, including those from
        // setWrapDrawable, before super applies it.
        loadCallback?.onResult(true, null)
        super.setComposition(composition)
    }

    override fun setVisible(visible: Boolean) {
        // GONE rather than INVISIBLE, so a hidden view takes no layout space.
        visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setWrapDrawable(drawable: MIVWrapDrawable) {
        with(drawable.realDrawable) {
            // Any other drawable leaves the view unchanged and skips autoplay; return exits the
            // whole method because with is inline.
            if (this is LottieCompositionDrawable) {
                setFixedRepeatCount(drawable.repeatCount)
                setComposition(lottie)
            } else {
                return
            }
        }
        if (isAutoPlay)
            playAnimation()
    }

    override fun setUsedInRecyclerView(inRecyclerView: Boolean) = Unit

    /**
     * Forwards animator events to AnimCallback; nothing here calls onPause.
     */
    private class AnimatorListener(private val callback: AnimCallback?) :
        Animator.AnimatorListener {

        override fun onAnimationCancel(animation: Animator) {
            callback?.onCancel()
        }

        override fun onAnimationEnd(animation: Animator) {
            callback?.onComplete()
        }

        override fun onAnimationRepeat(animation: Animator) {
            callback?.onRepeat()
        }

        override fun onAnimationStart(animation: Animator) {
            callback?.onStart()
        }
    }

    private class AnimatorUpdateListener(private val callback: AnimCallback?) :
        ValueAnimator.AnimatorUpdateListener {

        override fun onAnimationUpdate(animation: ValueAnimator) {
            // Step is always -1; percent is the fraction of the current run, for example 0.5
            // halfway through.
            callback?.onUpdate(-1, animation.animatedFraction.toDouble())
        }

    }

}
