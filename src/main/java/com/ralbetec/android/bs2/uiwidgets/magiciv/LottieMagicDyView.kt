/*
 * Implements IMagicDyView on top of LottieAnimationView. A load stores the caller's
 * MagicDyViewLoadCallback and the path tag, then asks Lottie to fetch the animation from a URL or
 * an asset. The outcome arrives later: success comes through the overridden setComposition and
 * failure through the listener installed in init, and both read the stored callback. reset, which
 * also runs on detach, drops that callback so late results are not delivered. Two private listener
 * classes bridge playback events to AnimCallback.
 */
package com.ralbetec.android.bs2.uiwidgets.magiciv

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import java.util.Locale
import kotlin.jvm.JvmOverloads

/**
 * describe： lottie动画实现类
 *
 */

open class LottieMagicDyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LottieAnimationView(context, attrs, defStyleAttr), IMagicDyView {
    private var callback: MagicDyViewLoadCallback? = null
    override var shouldSupport = {
        true
    }
    /**
     * A null path reports failure with a null path and leaves the previous callback in place. The
     * http/https prefix test is case-sensitive, and any other string is passed to setAnimation as
     * an asset name. success runs as soon as loading has started, before the composition arrives.
     */
    private fun loadAnimation(path: String?, callback: MagicDyViewLoadCallback?, success: () -> Unit) {
        if (path == null) {
            callback?.onResult(false, null)
            return
        }
        this.callback = callback
        setTag(IMagicDyView.pathTagKey, path)
        try {
            if (path.startsWith("http://") || path.startsWith("https://")) {
                setAnimationFromUrl(path)
            } else {
                setAnimation(path)
            }
            success.invoke()
        } catch (e: Exception) {
            e.printStackTrace()
            callback?.onResult(false, path)
        }
    }

    override fun isSupportedFormat(path: String?): Boolean {
        if (path == null) {
            return false
        }
        val string = path.lowercase(Locale.getDefault())
        // Case-insensitive suffix test: "Anim.JSON" and "a.zip" pass, while "a.json?v=1" and
        // "a.gif" do not.
        return string.endsWith(".json") || string.endsWith(".zip")
    }

    override fun loadFromPath(path: String?, callback: MagicDyViewLoadCallback?) {
        loadAnimation(path, callback) {
            repeatCount = ValueAnimator.INFINITE
            y()
        }
    }

    override fun loadFromData(data: DyImgData?, callback: MagicDyViewLoadCallback?) {
        if (data == null) {
            callback?.onResult(false, null)
            return
        }
        // Maps the play count to Lottie repeats after the first play: 3 gives repeatCount 2, 1
        // gives 0, and 0 or -1 loops forever.
        if (data.repeatCount > 0) {
            repeatCount = data.repeatCount - 1
        } else {
            repeatCount = ValueAnimator.INFINITE
        }
        loadAnimation(data.path, callback) {
            if (data.isAutoPlay) {
                y()
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        reset()
    }

    /**
     * 重置到最初状态
     */
    override fun reset() {
        callback = null
        setImageDrawable(null)
        m()
    }

    /**
     * 是否放到recyclerview里面
     */
    override fun setUsedInRecyclerView(inRecyclerView: Boolean) {
    }

    /**
     * 控制是否可见
     */
    override fun setVisible(visible: Boolean) {
        // Uses GONE rather than INVISIBLE, so a hidden view takes no layout space.
        visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * 设置lottie播放过程的回调
     * @param callback AnimCallback
     */
    override fun setAnimCallback(callback: AnimCallback?) {
        z()
        B()
        A()
        j(AnimatorListener(callback))
        k(AnimatorUpdateListener(callback))
    }

    override fun setComposition(composition: LottieComposition) {
        callback?.onResult(true, null)
        super.setComposition(composition)
    }

    companion object {
        /**
         * Reads the path back from the tag set in loadAnimation; dyError is not passed on.
         */
        private fun notifyFailure(view: LottieMagicDyView, dyError: Throwable) {
            view.callback?.onResult(false, view.getTag(IMagicDyView.pathTagKey).toString())
        }
    }

    init {
        setFailureListener { dyError -> notifyFailure(this, dyError) }
        setImageDrawable(null)
    }

    /**
     * animator listener
     */
    private class AnimatorListener(private val callback: AnimCallback?) : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
            callback?.onStart()
        }

        override fun onAnimationEnd(animation: Animator) {
            callback?.onComplete()
        }

        override fun onAnimationCancel(animation: Animator) {
            callback?.onCancel()
        }

        override fun onAnimationRepeat(animation: Animator) {
            callback?.onRepeat()
        }
    }

    /**
     * animator update listener
     */
    private class AnimatorUpdateListener(private val callback: AnimCallback?) : ValueAnimator.AnimatorUpdateListener {
        /**
         * Sends -1 as the first argument and the animated fraction, 0.0 to 1.0, as the second.
         */
        override fun onAnimationUpdate(animation: ValueAnimator) {
            callback?.run {
                val progress = animation.animatedFraction
                onUpdate(-1, progress.toDouble())
            }
        }
    }
}
