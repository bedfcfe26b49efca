/*
 * Wraps a PAG animation view behind the IMagicDyView interface. A load takes a path or a
 * DyImgData, rewrites scheme-less asset paths and loads the file asynchronously. It then posts the
 * result to the view's message queue, reports it to the MagicDyViewLoadCallback and sets the
 * repeat count and starts playback. One lazily created listener forwards playback events to the
 * current AnimCallback. Construction applies an XML scale mode and the companion's cache and
 * render-scale settings.
 */
package com.ralbetec.android.bs2.uiwidgets.magiciv

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.ralbetec.android.uiwidgets.magicimgviewpag.R
import java.util.Locale
import org.libpag.PAGImageView

@SuppressLint("CustomViewStyleable")
open class PagMagicDyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : PAGImageView(context, attrs, defStyleAttr), IMagicDyView {

    override var shouldSupport: () -> Boolean = {
        Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1
    }

    private val initialized = true

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.MagicImageView)
        if (ta.hasValue(R.styleable.MagicImageView_pagScaleMode)) {
            setScaleMode(ta.getInt(R.styleable.MagicImageView_pagScaleMode, 3))
        }
        ta.recycle()

        setCacheAllFramesInMemory(cacheAllFramesInMemory)
        // The disk cache and render scale are applied only when the companion values are positive,
        // so zero leaves the view's defaults in place.
        if (maxDiskCacheSize > 0) {
            PAGImageView.SetMaxDiskCache(maxDiskCacheSize)
        }
        if (renderScale > 0) {
            setRenderScale(renderScale)
        }
    }

    /**
     * This is created once and reused, so the same instance can be removed and re-added whenever
     * the callback changes.
     */
    private val pagImageViewListener by lazy {
        object : PAGImageView.PAGImageViewListener {
            override fun onAnimationCancel(pagImageView: PAGImageView?) {
                animCallback?.onCancel()
            }

            override fun onAnimationEnd(pagImageView: PAGImageView?) {
                animCallback?.onComplete()
            }

            override fun onAnimationRepeat(pagImageView: PAGImageView?) {
                animCallback?.onRepeat()
            }

            override fun onAnimationStart(pagImageView: PAGImageView?) {
                animCallback?.onStart()
            }

            override fun onAnimationUpdate(pagImageView: PAGImageView?) {
                animCallback?.onUpdate(0, 0.0)
            }
        }
    }

    private var animCallback: AnimCallback? = null

    private val simpleName = javaClass.simpleName

    override fun setAnimCallback(cb: AnimCallback?) {
        this.animCallback = cb
        // Removing before adding keeps this code to one registration however often a callback is
        // set. Events read animCallback each time, so a null callback silences them.
        removeListener(pagImageViewListener)
        addListener(pagImageViewListener)
    }

    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        super.setLayoutParams(params)
    }

    override fun setUsedInRecyclerView(usedInRecyclerView: Boolean) {

    }

    override fun isSupportedFormat(path: String?): Boolean {
        // This is a case-insensitive substring test: "clip.PAG" gives true, and a null path gives
        // false.
        return path?.lowercase(Locale.getDefault())?.contains(".pag") ?: false
    }

    override fun loadFromPath(path: String?, callback: MagicDyViewLoadCallback?) {
        innerLoad(path, callback) {
            setRepeatCount(-1)
            play()
        }
    }

    override fun loadFromData(data: DyImgData?, callback: MagicDyViewLoadCallback?) {
        data ?: return
        innerLoad(data.path, callback) {
            // A positive count is lowered by one before it is passed on, so 3 becomes 2. Zero or a
            // negative count passes -1.
            if (data.repeatCount > 0) {
                setRepeatCount(data.repeatCount - 1)
            } else {
                setRepeatCount(-1)
            }
            play()
        }
    }

    private fun innerLoad(path: String?, callback: MagicDyViewLoadCallback?, block: () -> Unit) {
        var realPath = path
        if (path != null) {
            MagicImageView.Config.shared.log { "Pag DyView innerLoad path=$path" }
            val uri = Uri.parse(path)
            if (uri.scheme.isNullOrBlank()) {
                if (path.contains("android_asset")) {
                    realPath = "assets://$path"
                }
            }
        }
        // The tag keeps the path as given by the caller
        setTag(IMagicDyView.MAGIC_DY_VIEW_TAG, path)
        MagicImageView.Config.shared.log { "Pag DyView innerLoad path=$realPath" }
        // On success the callback is told first and then block starts playback. On failure the
        // resolved path is reported.
        setPathAsync(realPath) { pagFile ->
            MagicImageView.Config.shared.log { "Pag DyView innerLoad pagFile=$pagFile" }
            if (pagFile != null) {
                post {
                    callback?.handle(true, null)
                    block()
                }
            } else {
                post {
                    callback?.handle(false, realPath)
                }
            }
        }
        // A null path also posts a failure with no path.
        if (realPath == null) {
            post { callback?.handle(false, null) }
        }
    }

    override fun reset() {
        pauseAndClear(true)
    }

    /**
     * This pauses playback and, when clear is true as in reset, also sets the path to null.
     */
    open fun pauseAndClear(clear: Boolean) {
        pause()
        if (clear)
            setPath(null)
    }

    override fun setVisible(visible: Boolean) {
        visibility = if (visible) View.VISIBLE else View.GONE
    }

    companion object {
        private var cacheAllFramesInMemory = false
        private var maxDiskCacheSize: Long = 0
        private var renderScale: Float = 0.0f
    }
}
