/*
 * A CardView that shows an image either in a plain ImageView or in dynamic image views built by
 * globally registered creators. Each load resets the view, shows the placeholder, and picks a
 * dynamic view for the path. It then resizes the card from an optional size=WxH query parameter,
 * loads the path with that parameter removed, and on failure tries the fallback path once.
 * Otherwise it shows the plain ImageView and calls the callback. The card's original layout width
 * and height are kept in two view tags, and the posted resize runnable is kept in a field; reset
 * undoes both.
 */
package com.ralbetec.android.bs2.uiwidgets.magiciv

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.annotation.DrawableRes
import androidx.cardview.widget.CardView

import com.ralbetec.android.bs2.uiwidgets.magiciv.utils.ActUtils
import com.ralbetec.android.uiwidgets.magicimgview.R

import java.net.MalformedURLException
import java.util.Locale

/**
 * Description：图片View。
 *
 * 可以通过设置全局的[IMagicDyViewCreator]由业务方自定义更多的图片效果。
 */
open class MagicImageView @Throws(MalformedURLException::class) @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) :
    CardView(context, attrs, defStyleAttr), IMagicImageView,
    IMagicDyViewAnimation {

    /**
     * Plain image view, created by imageViewCreator and added first, so the dynamic views added
     * after it draw above it. It shows the placeholder, images set directly, and the failure
     * state.
     */
    override val reallyIv: ImageView
    /**
     * Holds one view per creator of the global factory. It is non-null only when a factory was
     * registered before this instance was built.
     */
    private var dyViews: MutableList<IMagicDyView>? = null
    /**
     * Set by findMatchedDyView to the last view in dyViews whose isSupportedFormat accepted the
     * path, or null. setScaleType and setAnimCallback fall back to it.
     */
    private var matchedView:  IMagicDyView? = null
    /**
     * Built from the single global creator. When present, findMatchedDyView returns it without
     * checking the format, so dyViews are never used for matching.
     */
    private var dyView: IMagicDyView? = null

    /**
     * applyAttributes runs before the dynamic views exist, so its call to setUsedInRecyclerView
     * only stores this flag. The end of init pushes it to the views.
     */
    private var usedInRecyclerView = false
    private var useSelectableEffect = false
    private var placeholderResId = 0

    /**
     * Last resize posted by dynamicSetViewSize. reset removes it, so a resize queued for an
     * earlier load cannot run after a new one starts.
     */
    private var pendingResize: Runnable? = null

    /**
     * 0 means no placeholder, and showPlaceholder and hidePlaceholder then do nothing.
     */
    var placeholder: Int
        get() = placeholderResId
        set(value) {
            placeholderResId = value
        }

    /**
     * The global creators are read here, so setting or replacing them later affects only views
     * constructed afterwards.
     */
    init {
        applyAttributes(attrs)
        // This creator receives defStyleRes, while the dynamic view creators below receive only
        // defStyleAttr.
        reallyIv = imageViewCreator.create(context,attrs,defStyleAttr,defStyleRes)
        addView(reallyIv)
        viewCreator?.let {
            dyView = it.create(context,attrs,defStyleAttr)
            addView(dyView as View)
        }

        // If both a single creator and a factory are registered, both sets of views are added.
        viewCreatorFactory?.let {
            dyViews = mutableListOf()
            it.getCreators().forEach { creator ->
                val imgView = creator.value.create(context,attrs,defStyleAttr)
                dyViews?.add(imgView)
                addView(imgView as View)
            }
        }
        dyView?.setUsedInRecyclerView(usedInRecyclerView)
        dyViews?.forEach {
            it.setUsedInRecyclerView(usedInRecyclerView)
        }
    }

    /**
     * log takes a lambda, so the message string is built only when debugEnabled is true.
     */
    object Config {

        /**
         * 开启log的开关
         */
        private var debugEnabled: Boolean = false

        fun log(msg: () -> String) {
            if (debugEnabled) {
                Log.d("MagicImgView", msg())
            }
        }

    }

    /**
     * Creators and display lookups here are shared by every MagicImageView instance.
     */
    companion object {

        private var viewCreator: IMagicDyViewCreator? = null

        private var viewCreatorFactory: IMagicDyViewCreatorFactory? = null

        /**
         * Default creator. The anonymous subclass's overrides only forward to super.
         */
        private var imageViewCreator: ImageViewCreator<ImageView> =
            ImageViewCreator<ImageView> { context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int ->
                    object : ImageView(context, attrs, defStyleAttr, defStyleRes) {

                    override fun setImageBitmap(bm: Bitmap?) {
                        super.setImageBitmap(bm)
                    }

                    override fun setImageDrawable(drawable: Drawable?) {
                        super.setImageDrawable(drawable)
                    }

                }
            }

        private var windowManager: WindowManager? = null

        /**
         * The WindowManager comes from the application context of the first context passed and is
         * cached for all instances.
         */
        private fun resolveWindowManager(context: Context): WindowManager? {
            if (windowManager == null) {
                windowManager = (context.applicationContext ?: context).getSystemService(Context.WINDOW_SERVICE) as? WindowManager
            }
            return windowManager
        }

        /**
         * One shared DisplayMetrics, refilled on each resolveDisplayMetrics call, so callers read
         * its fields right away.
         */
        private val outMetrics: DisplayMetrics by lazy {
            DisplayMetrics()
        }

        /**
         * When no WindowManager can be obtained, the metrics are returned as last filled; on a
         * first call that is a freshly constructed DisplayMetrics.
         */
        private fun resolveDisplayMetrics(context: Context): DisplayMetrics {
            val windowManager = resolveWindowManager(context)
            val display = windowManager?.defaultDisplay
            display?.getMetrics(outMetrics)
            return outMetrics
        }

        /**
         * 设置全局的图片View创建类，之后创建的图片View都会通过它创建动态图片View。
         */
        fun setGlobalViewCreator(creator: IMagicDyViewCreator?) {
            // Only instances created after this call use the new creator.
            viewCreator = creator
        }

        /**
         * 设置全局的图片View创建工厂，之后创建的图片View会为工厂中的每个创建类创建一个动态图片View。
         */
        fun setGlobalViewCreatorFactory(factory: IMagicDyViewCreatorFactory?) {
            viewCreatorFactory = factory
        }
    }

    private fun restoreLayoutSize() {
        // The tags are written only by scaleViewSize, and always as a pair. No width tag means the
        // card was never resized and nothing needs restoring.
        if (getTag(R.id.tag_miv_layout_w) == null) {
            return
        }
        val layoutParams = layoutParams
        layoutParams.width = getTag(R.id.tag_miv_layout_w) as Int
        layoutParams.height = getTag(R.id.tag_miv_layout_h) as Int
        requestLayout()
    }

    private fun showPlaceholder() {
        Config.log { "showPlaceholder placeholderResId=$placeholderResId" }
        // Invoked by both load methods right after reset, which has hidden reallyIv.
        if (placeholderResId != 0) {
            reallyIv.visibility = View.VISIBLE
            reallyIv.setImageResource(placeholderResId)
        }
    }

    /**
     * Reads a size=WxH query parameter. For "a.gif?size=300X200" it lowercases to "300x200",
     * splits to 300 and 200, and posts scaleViewSize, so block runs later from the view's queue. A
     * blank path, a missing parameter, or a value that is not two positive integers runs block at
     * once instead.
     */
    private fun dynamicSetViewSize(path: String?, block: () -> Unit) {
        Config.log { "dynamicSetViewSize path=$path" }
        var sourceWidth = 0
        var sourceHeight = 0

        if (path.isNullOrBlank()) {
            block()
            return
        }

        val uri = Uri.parse(path)
        val size = uri.getQueryParameter("size")
        if (!TextUtils.isEmpty(size)) {
            // Lowercasing accepts "X" as the separator. dropLastWhile removes trailing empty
            // parts, so "300x" yields one part and is ignored.
            val tempSize = size!!.lowercase(Locale.getDefault()).split("x".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray()
            if (tempSize.size == 2) {
                try {
                    val sizeWidth = tempSize[0]
                    val sizeHeight = tempSize[1]
                    sourceWidth = sizeWidth.toInt()
                    sourceHeight = sizeHeight.toInt()
                } catch (ex: NumberFormatException) {
                    ex.printStackTrace()
                }
            }
        }
        if (sourceWidth > 0 && sourceHeight > 0) {
            Config.log { "dynamicSetViewSize sourceWidth=$sourceWidth, sourceHeight=$sourceHeight" }
            pendingResize = Runnable {
                scaleViewSize(sourceWidth, sourceHeight, this@MagicImageView, block)
            }
            post(pendingResize)
        } else {
            block()
        }
    }

    /**
     * Run before every load and direct image set: hides every child, cancels a pending resize and
     * puts back the original layout size.
     */
    private fun reset() {
        reallyIv.setImageDrawable(null)
        reallyIv.visibility = View.GONE
        dyView?.let {
            it.setVisible(false)
            it.reset()
        }
        dyViews?.forEach {
            it.setVisible(false)
            it.reset()
        }
        removeCallbacks(pendingResize)
        restoreLayoutSize()
    }

    /**
     * On the first resize the current layout width and height are saved in tags. Later resizes
     * start from the saved values, not from a size computed by an earlier load. Integer arithmetic
     * is used throughout.
     */
    private fun scaleViewSize(sourceWidth: Int, sourceHeight: Int, view: MagicImageView, block: () -> Unit) {
        var scaleWidth = sourceWidth
        var scaleHeight = sourceHeight
        val viewLayoutParams = view.layoutParams
        var layoutWidth: Int = viewLayoutParams.width
        var layoutHeight: Int = viewLayoutParams.height

        if (view.getTag(R.id.tag_miv_layout_w) != null) {
            layoutWidth = view.getTag(R.id.tag_miv_layout_w) as Int
            layoutHeight = view.getTag(R.id.tag_miv_layout_h) as Int
        } else {
            view.setTag(R.id.tag_miv_layout_w, layoutWidth)
            view.setTag(R.id.tag_miv_layout_h, layoutHeight)
        }
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT.
        if (-2 == layoutWidth && -2 == layoutHeight) {
            // 自适应宽高
            val windowWidth = resolveDisplayMetrics(view.context)
            val planeWidth = windowWidth.widthPixels
            val planeHeight = windowWidth.heightPixels
            // For example, with a 1080x1920 screen and a 2160x1080 source, the width exceeds the
            // screen. The width becomes 2160*1080/2160 = 1080 and the height 1080*1080/2160 = 540,
            // which fits under 1920, so the result is 1080x540.
            if ((sourceWidth > planeWidth) || (sourceHeight > planeHeight)) {
                scaleWidth = sourceWidth * planeWidth / sourceWidth
                scaleHeight = planeWidth * sourceHeight / sourceWidth
                if (scaleHeight > planeHeight) {
                    scaleWidth = sourceWidth * planeHeight / sourceHeight
                    scaleHeight = planeHeight * sourceHeight / sourceHeight
                }
            } else {
                scaleWidth = sourceWidth
                scaleHeight = sourceHeight
            }
            viewLayoutParams.width = scaleWidth
            viewLayoutParams.height = scaleHeight
        } else if (-2 == layoutWidth) {
            // 自适应宽度
            scaleWidth = sourceWidth * view.measuredHeight / sourceHeight
            // Width follows the measured height. A 400x200 source with a measured height of 100
            // gives 200x100, and a measured height of 0 gives 0x0.
            scaleHeight = sourceHeight * view.measuredHeight / sourceHeight
        } else if (-2 == layoutHeight) {
            // 自适应高度
            scaleWidth = sourceWidth * view.measuredWidth / sourceWidth
            // Height follows the measured width. A 400x200 source with a measured width of 200
            // gives 200x100.
            scaleHeight = sourceHeight * view.measuredWidth / sourceWidth
        } else {
            // 固定宽高、match_parent等
            if (view.measuredWidth > 0 && view.measuredHeight > 0) {
                // 宽和高都已测量时，直接使用测量的宽高
                scaleWidth = view.measuredWidth
                // With both dimensions measured, the measured size is kept as is, and the source
                // aspect ratio is not applied.
                scaleHeight = view.measuredHeight
            } else if (view.measuredWidth > 0) {
                scaleWidth = sourceWidth * view.measuredWidth / sourceWidth
                scaleHeight = sourceHeight * view.measuredWidth / sourceWidth
            } else {
                scaleWidth = sourceWidth * view.measuredHeight / sourceHeight
                scaleHeight = sourceHeight * view.measuredHeight / sourceHeight
            }
        }
        Config.log { "dynamicSetViewSize scaleWidth=$scaleWidth, scaleHeight=$scaleHeight" }

        viewLayoutParams.width = scaleWidth
        viewLayoutParams.height = scaleHeight
        // Only fields of the existing params are changed, so the setLayoutParams override is not
        // called and reallyIv keeps its own params.
        view.requestLayout()
        block()
    }

    private fun setUsedInRecyclerView(value: Boolean) {
        usedInRecyclerView = value
        dyView?.setUsedInRecyclerView(usedInRecyclerView)
        dyViews?.forEach {
            it.setUsedInRecyclerView(usedInRecyclerView)
        }
    }

    /**
     * When ActUtils.isActivityAlive reports false for this view's context, the callback is
     * dropped. Callers use this only on failure paths, and it calls onLoad with reallyIv.
     */
    private fun dispatchErrorCallback(callback: LoadCallback?, path: String?) {
        if (!ActUtils.isActivityAlive(context)) {
            Config.log { "Activity is not alive, so direct return and do not execute callback.onFail." }
            return
        }
        callback?.onLoad(reallyIv, path)
    }

    /**
     * Side effect: every view in dyViews becomes VISIBLE if it supports the path and GONE
     * otherwise. If several match, all stay visible and the last one is returned.
     */
    private fun findMatchedDyView(path: String?) : IMagicDyView? {
        if (dyView != null) {
            return dyView
        }
        if (dyViews != null) {
            matchedView = null
            dyViews?.forEach {
                if (it.isSupportedFormat(path)) {
                    (it as View).visibility = View.VISIBLE
                    matchedView = it
                } else {
                    (it as View).visibility = View.GONE
                }
            }
            Config.log { "tempMagicDyView = $matchedView, path = $path" }
            return matchedView
        }
        return null
    }

    private fun hidePlaceholder() {
        Config.log { "showPlaceholder placeholderResId=$placeholderResId" }
        // With no placeholder configured, reallyIv is left as is; after reset it is already GONE.
        if (placeholderResId != 0) {
            reallyIv.setImageDrawable(null)
            reallyIv.visibility = View.GONE
        }
    }

    private fun applyAttributes(attrs: AttributeSet?) {
        val a = context.obtainStyledAttributes(attrs, R.styleable.MagicImageView)
        if (a.hasValue(R.styleable.MagicImageView_inRecyclerView)) {
            setUsedInRecyclerView(a.getBoolean(R.styleable.MagicImageView_inRecyclerView, false))
        }
        if (a.hasValue(R.styleable.MagicImageView_placeholder)) {
            placeholderResId = a.getResourceId(R.styleable.MagicImageView_placeholder, 0)
        }
        // 提供不清除CardView背景色和阴影的开关
        val cleared = if (a.hasValue(R.styleable.MagicImageView_notClearCardViewAttrs)) a.getBoolean(R.styleable.MagicImageView_notClearCardViewAttrs, false) else false
        // Requires API 23 (M), where View.setForeground is available to all views.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && a.hasValue(R.styleable.MagicImageView_useSelectableEffect)) {
            useSelectableEffect = a.getBoolean(R.styleable.MagicImageView_useSelectableEffect, false)
            if (useSelectableEffect) {
                val outValue = TypedValue()
                context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
                val attrsArray = intArrayOf(android.R.attr.selectableItemBackground)
                // Resolves the drawable from the resource id the theme maps
                // selectableItemBackground to. That typed array is recycled before a is.
                val typedArray: TypedArray = context.theme.obtainStyledAttributes(outValue.resourceId, attrsArray)
                val resultDrawable = typedArray.getDrawable(0)
                typedArray.recycle()
                foreground = resultDrawable
            }
        }
        a.recycle()

        if (!cleared) {
            setCardBackgroundColor(Color.TRANSPARENT)
            cardElevation = 0f
            elevation = 0f
        }
    }

    final override fun load(path: String?, callback: LoadCallback?) {
        loadWithFallback(path, null, callback)
    }

    /**
     * Fallback is tried at most once, because the retry passes a null fallback. A dynamic view
     * that supports the path but fails, or one whose shouldSupport returns false, leads to the
     * fallback. A missing dynamic view or an unsupported format skips the fallback and goes
     * straight to the failure state below.
     */
    override fun loadWithFallback(path: String?, fallbackPath: String?, callback: LoadCallback?) {
        Config.log { "load path=$path, fallbackPath=$fallbackPath" }
        reset()
        showPlaceholder()
        val dyView = findMatchedDyView(path)
        dyView?.let {
            Config.log { "load path=$path, dyView=$it, shouldSupport=\${shouldSupport()" }
            if (it.shouldSupport.invoke()) {
                Config.log { "load path=$path, dyView=$it, canMatched=${it.isSupportedFormat(path)}" }
                if (dyView.isSupportedFormat(path)) {
                    dyView.setVisible(true)
                    dynamicSetViewSize(path) {
                        Config.log { "load after dynamicSetViewSize path=$path}" }
                        // Removes the size parameter only when it is the first query parameter.
                        // "a.gif?size=3x2&k=1" becomes "a.gif?k=1", "a.gif?size=3x2" becomes
                        // "a.gif", and a null path becomes "".
                        val realPath = path?.replace("\\?size=\\d+x\\d+&".toRegex(), "?")?.replace("\\?size=\\d+x\\d+".toRegex(), "") ?: ""
                        dyView.loadFromPath(realPath) { success, errPath ->
                            Config.log { "load after load path=$errPath, succeed=$success" }
                            if (success) {
                                dyView.setVisible(true)
                                hidePlaceholder()
                            } else {
                                if (fallbackPath.isNullOrEmpty()) {
                                    restoreLayoutSize()
                                    dyView.setVisible(false)
                                    reallyIv.visibility = View.VISIBLE
                                    dispatchErrorCallback(callback, errPath)
                                } else {
                                    // The retry calls reset again, which restores the layout size
                                    // and hides this dynamic view.
                                    loadWithFallback(fallbackPath, null, callback)
                                }
                            }
                        }
                    }
                    return
                }
            } else {
                if (!fallbackPath.isNullOrEmpty()) {
                    loadWithFallback(fallbackPath, null, callback)
                    return
                }
            }
        }
        // Failure state: the card keeps its original size and reallyIv stays visible, with the
        // placeholder if one is set.
        restoreLayoutSize()
        reallyIv.visibility = View.VISIBLE
        dispatchErrorCallback(callback, path)
    }

    override fun setImageBitmap(bitmap: Bitmap?) {
        Config.log { "setImageBitmap: $bitmap" }
        // reset also hides dynamic views and cancels any pending resize from a load, so a direct
        // image replaces it fully. No placeholder is shown.
        reset()
        reallyIv.visibility = View.VISIBLE
        reallyIv.setImageBitmap(bitmap)
    }

    override fun setImageDrawable(drawable: Drawable?) {
        Config.log { "setImageDrawable: $drawable" }
        reset()
        reallyIv.visibility = View.VISIBLE
        reallyIv.setImageDrawable(drawable)
    }

    override fun setImageResource(@DrawableRes resId: Int) {
        Config.log { "setImageResource: $resId" }
        reset()
        reallyIv.visibility = View.VISIBLE
        reallyIv.setImageResource(resId)
    }

    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        super.setLayoutParams(params)
        if (params != null) {
            // A dimension of 0, such as a weighted 0dp size, is mapped to MATCH_PARENT, so
            // reallyIv fills the card.
            val width = if (params.width == 0) ViewGroup.LayoutParams.MATCH_PARENT else params.width
            val height = if (params.height == 0) ViewGroup.LayoutParams.MATCH_PARENT else params.height
            val lp = FrameLayout.LayoutParams(width, height)
            reallyIv.layoutParams = lp
        }
    }

    override fun setScaleType(scaleType: ImageView.ScaleType) {
        Config.log { "setScaleType: $scaleType" }
        reallyIv.scaleType = scaleType
        // Before any path has matched, only reallyIv is affected unless a single global dyView
        // exists. Non-ImageView dynamic views are left unchanged.
        val v = dyView ?: matchedView
        if (v is ImageView) {
            v.scaleType = scaleType
        }
    }

    /**
     * Same flow as loadWithFallback, but the dynamic view receives a copy of info with only its
     * path stripped of the size parameter. A null info goes straight to the failure state with a
     * null path. The fallback is retried through the path-based loadWithFallback.
     */
    override fun loadInfoWithFallback(
        info: DyImgData?,
        fallbackPath: String?,
        callback: LoadCallback?
    ) {
        Config.log { "load info=$info, fallbackPath=$fallbackPath" }
        reset()
        showPlaceholder()
        info?.let {
            val dyView = findMatchedDyView(info.path)
            dyView?.let {
                if (it.shouldSupport.invoke()) {
                    if (dyView.isSupportedFormat(info.path)) {
                        dyView.setVisible(true)
                        dynamicSetViewSize(info.path) {
                            dyView.loadFromData(info.copy(path = info.path?.replace("\\?size=\\d+x\\d+&".toRegex(), "?")?.replace("\\?size=\\d+x\\d+".toRegex(), "") ?: "")) { success, path ->
                                if (success) {
                                    dyView.setVisible(true)
                                    hidePlaceholder()
                                } else if (fallbackPath.isNullOrEmpty()) {
                                    restoreLayoutSize()
                                    dyView.setVisible(false)
                                    reallyIv.visibility = View.VISIBLE
                                    dispatchErrorCallback(callback, path)
                                } else {
                                    loadWithFallback(fallbackPath, null, callback)
                                }

                            }
                        }
                        return
                    }
                } else {
                    if (!fallbackPath.isNullOrEmpty()) {
                        loadWithFallback(fallbackPath, null, callback)
                        return
                    }
                }
            }
        }
        restoreLayoutSize()
        reallyIv.visibility = View.VISIBLE
        dispatchErrorCallback(callback, info?.path)
    }

    final override fun loadInfo(info: DyImgData?, callback: LoadCallback?) {
        loadInfoWithFallback(info, null, callback)
    }

    override fun setAnimCallback(animCallback: AnimCallback?) {
        // With no dyView and no match yet, the callback is dropped.
        val v = dyView ?: matchedView
        v?.setAnimCallback(animCallback)
    }

}
