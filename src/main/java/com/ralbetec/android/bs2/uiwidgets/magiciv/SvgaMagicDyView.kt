/*
 * Plays SVGA animations from a local path or an http(s) URL through the IMagicDyView interface. A
 * load stores the requested path in view tags, clears the current drawable and starts SVGAParser
 * with a ParseCompletion that holds the view only through a weak reference. When the result
 * arrives, the completion compares its own path with the tag and drops results from older
 * requests. Failures go through notifyFail. Config sets up logging, the SVGA file cache and an
 * HTTP response cache.
 */
package com.ralbetec.android.bs2.uiwidgets.magiciv

import android.content.Context
import android.net.http.HttpResponseCache
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import com.ralbetec.android.bs2.uiwidgets.magiciv.utils.ActUtils
import com.ralbetec.android.business2.svga.base.SVGACache
import com.ralbetec.android.business2.svga.base.SVGACallback
import com.ralbetec.android.business2.svga.base.SVGADrawable
import com.ralbetec.android.business2.svga.base.SVGAImageView
import com.ralbetec.android.business2.svga.base.SVGAParser
import com.ralbetec.android.business2.svga.base.SVGAVideoEntity
import com.ralbetec.android.business2.svga.base.utils.log.SVGALogger
import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference
import java.net.MalformedURLException
import java.net.URL
import java.util.Locale

open class SvgaMagicDyView @Throws(MalformedURLException::class) @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : SVGAImageView(context, attrs, defStyleAttr), IMagicDyView {
    /**
     * TAG
     */
    private val TAG = javaClass.simpleName

    /**
     * 是否支持
     */
    override var shouldSupport: (() -> Boolean) = {true}

    /**
     * 是否在 RecyclerView
     */
    private var usedInRecyclerView: Boolean = false

    init {
        setImageDrawable(null)
    }

    private val ready = true

    /**
     * 内部加载
     */
    private fun loadInternal(resPath: String?, callback: MagicDyViewLoadCallback?) {
        // A null path fails at once. If parseSvga returns false, no request was started, so the
        // failure is reported here.
        if (resPath != null) {
            setTag(IMagicDyView.PATH_TAG, resPath)

            MagicImageView.Config.shared.log {
                "Svga DyView innerLoad path=$resPath"
            }

            // reset
            setImageDrawable(null)
            if (!parseSvga(resPath, callback)) {
                notifyFail(callback, resPath)
            }
        } else {
            callback?.onLoadResult(false, null)
        }
    }

    /**
     * Once the view has been collected, both handlers return without calling back.
     */
    private class ParseCompletion(
        imageView: SvgaMagicDyView,
        private val filePath: String,
        private val callback: MagicDyViewLoadCallback?
    ) : SVGAParser.ParseCompletion {
        private val svgaImageViewWeakReference: WeakReference<SvgaMagicDyView> =
            WeakReference(imageView)

        override fun a(videoItem: SVGAVideoEntity) {
            if (imageView == null) return
            // The tag holds the path of the latest request; a mismatch means a newer load has
            // started, so this result is dropped silently.
            val s = imageView!!.getTag(-671018015) as String

            //路径已变化则忽略结果
            if (filePath != s) {
                return
            }
            // Success is reported before the drawable is built, and any exception from building or
            // setting it is swallowed.
            callback?.onLoadResult(true, null)

            val drawable: SVGADrawable
            try {
                drawable = SVGADrawable(videoItem)
                imageView?.setImageDrawable(drawable)
                imageView?.s()
            } catch (e: Exception) {

            }
        }

        override fun onError() {
            if (imageView == null) return
            val s = imageView?.getTag(-671018015) as String

            //路径已变化则忽略结果
            if (filePath != s) {
                return
            }
            magicView?.let { it.notifyFail(callback, filePath) }
        }

        private val magicView: SvgaMagicDyView?
            get() = svgaImageViewWeakReference.get()

        private val imageView: SVGAImageView?
            get() = svgaImageViewWeakReference.get()
    }

    private fun parseSvga(filePath: String?, callback: MagicDyViewLoadCallback?): Boolean {
        // The tag is written before any check, so even an empty or unsupported path makes pending
        // completions for earlier paths stale.
        setTag(-671018015, filePath)
        if (TextUtils.isEmpty(filePath)) return false
        val lowerCaseStr = filePath!!.toLowerCase(Locale.getDefault())
        if (!lowerCaseStr.endsWith(".svga")) {
            return false
        }
        val parser = SVGAParser.e.b()
        parser.A(context)
        if (filePath.startsWith("http://") || filePath.startsWith("https://")) {
            try {
                parser.v(
                    URL(filePath), ParseCompletion(
                        this, filePath, callback
                    ), null
                )
            } catch (e: MalformedURLException) {
                e.printStackTrace()
                return false
            }
        } else {
            parser.m(
                filePath,
                ParseCompletion(
                    this, filePath, callback
                ),
                null
            )
        }
        return true
    }

    private fun notifyFail(callback: MagicDyViewLoadCallback?, resPath: String?) {
        // The callback is skipped only when the context resolves to an activity that is not alive;
        // a context with no activity still gets it.
        if (ActUtils.findActivity(context) != null && !ActUtils.isActivityAlive(context)) {
            //Activity 不在存活状态时不回调失败
            Log.e(
                TAG,
                "Activity is not alive, so direct return and do not execute callback.onFail."
            )
            return
        }
        callback?.onLoadResult(false, resPath)
    }

    override fun loadFromData(dyImgData: DyImgData?, callback: MagicDyViewLoadCallback?) {
        if (dyImgData != null) {
            // setLoops receives repeatCount + 1, so 0 gives 1 and 2 gives 3.
            setLoops(dyImgData.repeatCount + 1)
            loadInternal(dyImgData.path, callback)
        } else {
            callback?.onLoadResult(false, null)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        s()
    }

    override fun isSupportedFormat(resPath: String?): Boolean {
        return resPath?.toLowerCase(Locale.getDefault())?.endsWith(".svga") ?: false
    }

    override fun loadFromPath(resPath: String?, callback: MagicDyViewLoadCallback?) {
        loadInternal(resPath, callback)
    }

    /**
     * 设置动画回调
     */
    override fun setAnimCallback(animCallBack: AnimCallback?) {
        // SVGACallback methods a, b and c are forwarded to onRepeat, onComplete and onUpdate.
        setCallback(object : SVGACallback {
            override fun a() {
                animCallBack?.onRepeat()
            }
            override fun b() {
                animCallBack?.onComplete()
            }
            override fun c(frame: Int, percentage: Double) {
                animCallBack?.onUpdate(frame, percentage)
            }
        })
    }

    /**
     * 设置 view 是否可见
     *
     * @param visible
     */
    override fun setVisible(visible: Boolean) {
        // The view uses GONE rather than INVISIBLE, so when hidden it also gives up its layout
        // space.
        visibility = if (visible) VISIBLE else GONE
    }

    /**
     * 重置状态
     */
    override fun reset() {
        x(true)
        setImageDrawable(null)
    }

    /**
     * 设置是否在 RecyclerView中使用
     */
    override fun setUsedInRecyclerView(usedInRecyclerView: Boolean) {
        this.usedInRecyclerView = usedInRecyclerView
        // Receives the inverse flag: false inside a RecyclerView, true otherwise.
        setClearsAfterDetached(
            !(this.usedInRecyclerView)
        )
    }

    class Config private constructor(private val context: Context) {

        /**
         * 初始化 SVGA 配置
         */
        fun initialize(isLogEnabled: Boolean) {
            SVGALogger.a.c(isLogEnabled)
            val dir = File(context.cacheDir, "http")
            SVGACache.a.l(context, SVGACache.Type.FILE)
            try {
                // The limit is 1024 * 1024 * 128 = 134,217,728 bytes in cacheDir/http. An
                // IOException is only printed, and the logger and SVGA cache setup above stays in
                // effect.
                HttpResponseCache.install(dir, (1024 * 1024 * 128).toLong())
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }

        companion object {
            fun create(context: Context): Config {
                return Config(context)
            }
        }
    }
}
