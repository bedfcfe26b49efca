/*
 * Plays PAG animations for the magic image view, either from an already decoded PAG file inside a
 * wrapper drawable or from a path that the library loads asynchronously. XML attributes set the
 * scale mode and autoplay at construction, and the companion values apply frame caching and render
 * scale to each new instance. Path loads go through innerLoad, which tags the view with the path,
 * starts the async load and posts the result back through View.post before running the
 * repeat-count and autoplay step. Animation events reach an optional AnimCallback through one
 * lazily created listener.
 */
package com.jalnoren.android.magicimageview

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.NetworkOnMainThreadException
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.jalnoren.android.magicimageview.drawable.MIVWrapDrawable
import com.jalnoren.android.magicimageview.drawable.PAGFileDrawable
import com.jalnoren.foundation.magicimageview.mivpag.R
import org.libpag.PAGImageView
import java.util.Locale

/**
 * 自定义pag动图
 */
@SuppressLint("CustomViewStyleable")
class PagMagicDyView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : PAGImageView(context, attrs, defStyleAttr), IMagicDyView {

    private val tag = javaClass.simpleName
    private var autoPlay: Boolean = true
    private val ready: Boolean = true
    private var animCallback: AnimCallback? = null

    //是否需要
    override var shouldSupport : () -> Boolean = {Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1}

    companion object {
        private var cacheAllFrames = false
        private var renderScale = 0f
    }

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.MagicImageView)
        if (ta.hasValue(R.styleable.MagicImageView_pagScaleMode)) {
            // The attribute is checked with hasValue first, so the default of 3 is never used and
            // the library's own scale mode stays when the attribute is absent.
            setScaleMode(ta.getInt(R.styleable.MagicImageView_pagScaleMode, 3))
        }
        if (ta.hasValue(R.styleable.MagicImageView_mivAutoPlay)) {
            setAutoPlay(ta.getBoolean(R.styleable.MagicImageView_mivAutoPlay, true))
        }
        ta.recycle()
        setCacheAllFramesInMemory(cacheAllFrames)
        // A render scale of zero or less leaves the library's default scale.
        if (renderScale > 0) {
            setRenderScale(renderScale)
        }
    }


    override fun setAutoPlay(value: Boolean) {
        autoPlay = value
    }

    override fun setAnimCallback(cb: AnimCallback?) {
        animCallback = cb
        // Removing before adding keeps repeated calls from registering the listener twice; the
        // listener reads animCallback on each event, so passing null keeps it attached but drops
        // the events.
        removeListener(pagImageViewListener)
        addListener(pagImageViewListener)
    }

    override fun supportsPath(path: String?): Boolean {
        // Matches ".pag" anywhere in the lowercased path, so "a.PAG?x=1" is accepted; a null path
        // gives false.
        val value = path?.lowercase(Locale.getDefault())?.run {
            contains(".pag")
        } ?: false
        return value
    }

    override fun setWrapDrawable(drawable: MIVWrapDrawable) {
        MagicImageView.Config.log { "Pag DyView setWrapDrawable" }
        // Drawables wrapping anything other than a PAGFileDrawable are ignored without logging or
        // playing.
        if (drawable.realDrawable is PAGFileDrawable) {
            applyRepeatCount(drawable.repeatCount)
            setComposition(drawable.realDrawable.pagFile)
            if (isAutoPlay()) {
                // Playback is posted so that it runs in a later message, after the composition has
                // been set.
                post {
                    play()
                }
            }
            MagicImageView.Config.log { "Pag DyView setWrapDrawable play" }
        }
    }

    override fun loadInfo(info: DyImgData?, callback: MagicDyViewLoadCallback?) {
        // A null info does nothing, and the callback is never called.
        if (info != null) {
            innerLoad(info.path, callback) {
                applyRepeatCount(info.repeatCount)
                if (isAutoPlay()) play()
            }
        }
    }

    override fun loadPath(path: String?, callback: MagicDyViewLoadCallback?) {
        innerLoad(path, callback) {
            // Plain paths carry no repeat count, so they always get -1.
            applyRepeatCount(-1)
            if (isAutoPlay()) play()
        }
    }

    override fun setVisible(value: Boolean) {
        visibility = if (value) View.VISIBLE else View.GONE
    }

    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        super.setLayoutParams(params)
    }

    override fun reset() {
        pauseAndClear(true)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (isAutoPlay()) {
            // Starting playback can raise this exception on attach; it is swallowed, so attaching
            // still completes.
            try {
                play()
            } catch (_: NetworkOnMainThreadException) {
            }
        }
    }

    private fun applyRepeatCount(count: Int) {
        // Any count of zero or less becomes -1; for example, 3 is passed through and 0 becomes -1.
        if (count > 0) {
            setRepeatCount(count)
        } else {
            setRepeatCount(-1)
        }
    }

    fun isAutoPlay(): Boolean {
        return autoPlay
    }

    fun pauseAndClear(isClear : Boolean){
        pause()
        if (isClear){
            // Clearing the path drops the current composition as well as stopping it.
            setPath(null)
        }
    }

    private fun innerLoad(
        path: String?, callback: MagicDyViewLoadCallback?,
        block: () -> Unit
    ) {
        val innerPath = path?.let {
            MagicImageView.Config.log { "Pag DyView innerLoad path=$path" }
            if (Uri.parse(it).scheme.isNullOrBlank() && it.contains("android_asset")) {
                "assets://$it"
            } else {
                it
            }
        }
        // The tag holds the caller's path, not the rewritten one.
        setTag(IMagicDyView.getTagKey() ,path)
        MagicImageView.Config.log { "Pag DyView innerLoad path=$innerPath" }
        setPathAsync(innerPath) { pagFile ->
            MagicImageView.Config.log { "Pag DyView innerLoad pagFile=$pagFile" }
            if (pagFile != null) {
                post { notifyLoaded(callback, block) }
            } else {
                post { notifyFailedWithPath(callback, innerPath) }
            }
        }
        if (innerPath == null) {
            // A null path reports failure with no path.
            post { notifyFailed(callback) }
        }
    }

    private fun notifyLoaded(
        callback: MagicDyViewLoadCallback?,
        block: () -> Unit
    ) {
        // Success is reported before block runs, so the repeat count and autoplay take effect
        // after the caller is told.
        callback?.onResult(true, null)
        block()
    }

    private fun notifyFailedWithPath(
        callback: MagicDyViewLoadCallback?,
        innerPath: String?
    ) {
        callback?.onResult(false, innerPath)
    }

    private fun notifyFailed(callback: MagicDyViewLoadCallback?) {
        callback?.onResult(false, null)
    }

    private val pagImageViewListener: PAGImageView.PAGImageViewListener by lazy {
        object : PAGImageView.PAGImageViewListener {
            override fun onAnimationCancel(view: PAGImageView?) {
                MagicImageView.Config.log { "Pag DyView onAnimationCancel" }
                animCallback?.onCancel()
            }

            override fun onAnimationEnd(view: PAGImageView?) {
                MagicImageView.Config.log { "Pag DyView onAnimationEnd" }
                animCallback?.onComplete()
            }

            override fun onAnimationRepeat(view: PAGImageView?) {
                MagicImageView.Config.log { "Pag DyView onAnimationRepeat" }
                animCallback?.onRepeat()
            }

            override fun onAnimationStart(view: PAGImageView?) {
                MagicImageView.Config.log { "Pag DyView onAnimationStart" }
                animCallback?.onStart()
            }

            override fun onAnimationUpdate(view: PAGImageView?) {
                MagicImageView.Config.log { "Pag DyView onAnimationUpdate" }
                // No progress is forwarded; every update reports 0 and 0.0.
                animCallback?.onUpdate(0, 0.0)
            }
        }
    }

    override fun setUsedInRecyclerView(inRecyclerView: Boolean) {

    }
}
