/*
 * Loads .svga animations into an SVGAImageView, either from app assets or from http(s) URLs,
 * through the shared SVGAParser, and can start playback automatically. loadInfo and loadPath set
 * the loop count, then loadPathWithCallback clears the image and hands the path to tryParseSvga.
 * tryParseSvga stores the path in a view tag, and ParseCompletion compares against that tag when
 * parsing ends, so only the latest request changes the view. Failures go through
 * dispatchLoadFailure, which drops the callback when the owning activity is no longer alive.
 * Config sets up library logging, the SVGA file cache and an HTTP response cache.
 */
package com.jalnoren.android.magicimageview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.net.http.HttpResponseCache
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import com.jalnoren.android.magicimageview.drawable.MIVWrapDrawable
import com.jalnoren.android.magicimageview.utils.ActUtils
import com.jalnoren.foundation.magicimageview.mivsvga.R
import com.opensource.svgaplayer.SVGACache
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.opensource.svgaplayer.utils.log.SVGALogger
import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference
import java.net.MalformedURLException
import java.net.URL
import java.util.Locale

@SuppressLint("CustomViewStyleable")
open class SvgaMagicDyView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : SVGAImageView(context, attrs, defStyleAttr), IMagicDyView {

    private val logTag = javaClass.simpleName

    private val ready: Boolean = true

    /**
     * 自动播放
     */
    private var autoPlay = true

    /**
     * The default accepts every case; callers can replace this lambda.
     */
    override var shouldSupport: () -> Boolean = { true }

    init {
        setImageDrawable(null)
        // autoPlay is changed only when the XML attribute is present, so a view without
        // mivAutoPlay keeps the default of true.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.MagicImageView)
        if (ta.hasValue(R.styleable.MagicImageView_mivAutoPlay)) {
            setAutoPlay(ta.getBoolean(R.styleable.MagicImageView_mivAutoPlay, true))
        }
        ta.recycle()
    }

    /**
     * 获取当前View使用静帧后缀格式图片是否开启自动播放
     *
     * @return 是否自动播放
     */
    open fun isAutoPlay(): Boolean {
        return autoPlay
    }

    /**
     * 设置当前View使用静帧后缀格式图片是否开启自动播放
     *
     * @param autoPlay 是否自动播放
     */
    override fun setAutoPlay(autoPlay: Boolean) {
        this.autoPlay = autoPlay
    }

    /**
     * 设置当前View的显示隐藏状态
     *
     * @param value [Boolean]
     */
    override fun setVisible(value: Boolean) {
        visibility = if (value) VISIBLE else GONE
    }

    /**
     * 设置是否应用于复用View中的ViewHolder
     *
     * @see [setClearsAfterDetached]
     *
     * @param usedInRecyclerView 是否应用于RecyclerView
     */
    private var usedInRecyclerView = false
    override fun setUsedInRecyclerView(usedInRecyclerView: Boolean) {
        this.usedInRecyclerView = usedInRecyclerView
        // The two flags are always opposite: inside a RecyclerView, detaching the view does not
        // clear it; elsewhere, detaching clears it.
        clearsAfterDetached = !usedInRecyclerView
    }

    /**
     * 重置View状态，并清理动画
     */
    override fun reset() {
        stopAnimation(true)
        setImageDrawable(null as Drawable?)
    }

    /**
     * 设置动画状态监听器
     *
     * @param callback [AnimCallback]
     */
    override fun setAnimCallback(callback: AnimCallback?) {
        // A null AnimCallback still installs a wrapper whose methods do nothing. The library's
        // onFinished is reported as onComplete.
        this.callback = object : SVGACallback {
            override fun onPause() {
                callback?.onPause()
            }

            override fun onFinished() {
                callback?.onComplete()
            }

            override fun onRepeat() {
                callback?.onRepeat()
            }

            override fun onStep(frame: Int, percentage: Double) {
                callback?.onUpdate(frame, percentage)
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // 如果同时设置了自动播放和设置配置图片的情况,可能会重复开启
        if (isAutoPlay()) {
            startAnimation()
        }
    }

    /**
     * 设置图片数据，通过[MIVWrapDrawable]
     *
     * @param wrapDrawable [MIVWrapDrawable]
     */
    override fun setWrapDrawable(wrapDrawable: MIVWrapDrawable) {
        val drawable = wrapDrawable.realDrawable
        // A wrapped drawable that is not an SVGADrawable is ignored: nothing is shown, nothing
        // plays and no callback runs.
        if (drawable is SVGADrawable) {
            setFixedRepeatCount(wrapDrawable.repeatCount)
            setImageDrawable(drawable)
            // 如果同时设置了自动播放和设置配置图片的情况,可能会重复开启
            if (isAutoPlay()) {
                startAnimation()
            }
        }
    }

    /**
     * 判断是否支持当前文件格式
     *
     * @param path 文件路径
     * @return 是:true
     */
    override fun supportsPath(path: String?): Boolean {
        path?.let {
            // The check ignores case, so "a.SVGA" matches. A null path returns false.
            return it.lowercase(Locale.getDefault()).endsWith(".svga")
        } ?: return false
    }

    /**
     * 加载Url地址SVG数据，todo 判断复杂类型
     *
     * @param info     [DyImgData]
     * @param callback [MagicDyViewLoadCallback]
     */
    override fun loadInfo(
        info: DyImgData?, callback: MagicDyViewLoadCallback?
    ) {
        info?.let {
            setFixedRepeatCount(it.repeatCount)
            loadPathWithCallback(info.path, callback)
        } ?: run {
            // A null info reports failure with a null path, and the loop count stays unchanged.
            callback?.onResult(false, null)
        }
    }

    /**
     * 加载特殊Url地址SVG数据，todo 判断特殊添加
     *
     * @param path     文件路径
     * @param callback [MagicDyViewLoadCallback]
     */
    override fun loadPath(path: String?, callback: MagicDyViewLoadCallback?) {
        // loadPath always sets loops to -1, whatever an earlier loadInfo call set.
        setFixedRepeatCount(-1)
        loadPathWithCallback(path, callback)
    }

    /**
     * 设置循环次数
     *
     * @param repeatCount 循环次数
     */
    private fun setFixedRepeatCount(repeatCount: Int) {
        loops = repeatCount
    }

    private fun loadPathWithCallback(
        path: String?, callback: MagicDyViewLoadCallback?
    ) {
        path?.let {
            setTag(IMagicDyView.getTagKey(), path)
            MagicImageView.Config.log { "Svga DyView innerLoad path=$it" }
            // The old drawable is cleared before parsing, so the previous animation does not stay
            // visible while the new one loads.
            setImageDrawable(null as Drawable?)
            // A false result covers only failures found before parsing starts. Failures during
            // parsing arrive later through ParseCompletion.onError.
            if (!tryParseSvga(path, callback)) {
                dispatchLoadFailure(callback, path)
                return
            }
        } ?: callback?.onResult(false, null)
    }

    /**
     * 尝试解析
     */
    private fun tryParseSvga(
        filePath: String, loadCallback: MagicDyViewLoadCallback?
    ): Boolean {
        // 记录当前请求的文件路径，解析回调时据此校验是否仍为同一请求
        setTag(-671018015, filePath)
        // Rejects an empty path or a path without a ".svga" ending (case ignored). Either one
        // becomes a failure callback that carries the path.
        if (TextUtils.isEmpty(filePath)) {
            return false
        } else if (!filePath.lowercase(Locale.getDefault()).endsWith(".svga")) {
            return false
        } else {
            val parser = SVGAParser.shareParser()
            parser.init(context)
            if (!(filePath.startsWith("http://") || filePath.startsWith("https://"))) {
                parser.decodeFromAssets(filePath, ParseCompletion(this, filePath, loadCallback), null)
            } else {
                try {
                    // A URL that cannot be parsed returns false, so the caller reports a failure.
                    parser.decodeFromURL(URL(filePath), ParseCompletion(this, filePath, loadCallback), null)
                } catch (e: MalformedURLException) {
                    e.printStackTrace()
                    return false
                }
            }
            // true means decoding has started, not that it succeeded.
            return true
        }
    }

    /**
     * Holds the view through a WeakReference, so a parse still pending does not keep the view
     * alive. If the view is collected first, the result is dropped and no callback runs.
     */
    private class ParseCompletion(
        imageView: SvgaMagicDyView,
        private val filePath: String,
        private val loadCallback: MagicDyViewLoadCallback?
    ) : SVGAParser.ParseCompletion {

        private val imageViewRef = WeakReference(imageView)
        /**
         * svgaImageView and impl both return the same referenced view, typed as the base class and
         * as this class.
         */
        private val svgaImageView: SVGAImageView?
            get() {
                return imageViewRef.get()
            }
        private val impl: SvgaMagicDyView?
            get() {
                return imageViewRef.get()
            }

        override fun onComplete(videoItem: SVGAVideoEntity) {
            svgaImageView?.let { getSvgaImageView ->
                val setTag = getSvgaImageView.getTag(-671018015) as String
                // Stale results are ignored with no callback. Example: load a.svga, then b.svga;
                // when a.svga finishes, the tag holds b.svga, so a.svga's result is dropped.
                if (filePath == setTag) {
                    // 加载成功回调
                    loadCallback?.onResult(true, null)
                    try {
                        impl?.let {
                            getSvgaImageView.setImageDrawable(SVGADrawable(videoItem))
                            if (it.isAutoPlay()) {
                                getSvgaImageView.startAnimation()
                            }
                        }
                    } catch (e: Exception) {
                        // 设置动画失败时忽略
                    }
                }
            }
        }

        override fun onError() {
            svgaImageView?.let { getSvgaImageView ->
                val setTag = getSvgaImageView.getTag(-671018015) as String
                if (filePath == setTag) {
                    impl?.let {
                        // A parse error is reported only if this request is still the latest one
                        // and the view still exists.
                        it.dispatchLoadFailure(loadCallback, filePath)
                    }
                }
            }
        }
    }

    /**
     * Instances come only from create; the private constructor keeps the stored context fixed.
     */
    class Config private constructor(private val appContext: Context) {

        fun install(debug: Boolean) {
            SVGALogger.setLogEnabled(debug)
            // SVGA results are cached as files under the given context.
            SVGACache.onCreate(appContext, SVGACache.Type.FILE)
            val file = File(appContext.cacheDir, "http")
            try {
                // The HTTP cache lives in cacheDir/http with a size limit of 128 × 1024 × 1024 =
                // 134,217,728 bytes. If install throws an IOException, the trace is printed and
                // setup continues without this cache.
                HttpResponseCache.install(file, (128 * 1024 * 1024).toLong())
            } catch (ex: IOException) {
                ex.printStackTrace()
            }
        }

        companion object {
            fun create(context: Context): SvgaMagicDyView.Config {
                return SvgaMagicDyView.Config(context)
            }
        }
    }

    private fun dispatchLoadFailure(
        callback: MagicDyViewLoadCallback?, filePath: String?
    ) {
        val activity = ActUtils.getActivity(context)
        // When the context does not resolve to an activity, the failure callback always runs. Only
        // an activity that is found and no longer alive suppresses it.
        if (activity != null) {
            if (!ActUtils.isContextAlive(context)) {
                Log.e(
                    logTag, "Activity is not alive, so direct return and do not execute callback.onFail."
                )
                return
            }
        }
        callback?.onResult(false, filePath)
    }
}
