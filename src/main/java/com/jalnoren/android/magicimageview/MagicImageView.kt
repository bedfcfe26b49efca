/*
 * Hosts a plain ImageView plus optional dynamic-image views inside a transparent CardView, and
 * routes each load to whichever view can handle the path. A load resets every child, shows the
 * placeholder and asks the dynamic view for the path; if a "size=WxH" query is present, the layout
 * is resized after a post before the stripped path is loaded. On failure or no match, the plain
 * ImageView stays visible and the callback is notified. The original layout width and height are
 * kept in view tags so each resize starts from them and reset or failure can put them back. The
 * companion creators are read in init, so they must be set before a view is constructed.
 */
package com.jalnoren.android.magicimageview

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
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
import com.jalnoren.android.magicimageview.utils.ActUtils
import com.jalnoren.foundation.magicimageview.miv.R
import java.util.Locale

/**
 * [ImageView] 的扩展支持
 * 动态生成 imageView 对象
 */
open class MagicImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : CardView(context, attrs, defStyleAttr), IMagicImageView, IMagicDyViewAnimation {

    /**
     * Process-wide debug logging switch; the message lambda is only evaluated when enabled, so log
     * strings cost nothing otherwise.
     */
    object Config {
        private var enabled = false

        fun log(msg: () -> String) {
            if (enabled) {
                Log.d("MagicImgView", msg())
            }
        }
    }

    companion object {
        /**
         * Shared by every instance created afterwards; a single dyView made from this takes
         * priority over the factory's list.
         */
        private var dyViewCreator: IMagicDyViewCreator? = null
        private var dyViewCreatorFactory: IMagicDyViewCreatorFactory? = null

        private var windowManager: WindowManager? = null
        /**
         * One DisplayMetrics instance shared by all views, refilled from the default display on
         * each getMetrics call.
         */
        private val outMetrics = lazy { DisplayMetrics() }
        /**
         * By default builds the inner ImageView through createImageView; every instance uses it in
         * init.
         */
        private var imageViewCreator: ImageViewCreator<ImageView> = ImageViewCreator(::createImageView)
        fun setDyViewCreator(dyViewCreator: IMagicDyViewCreator?) {
            this.dyViewCreator = dyViewCreator
        }

        fun setDyViewCreatorFactory(dyViewCreatorFactory: IMagicDyViewCreatorFactory?) {
            this.dyViewCreatorFactory = dyViewCreatorFactory
        }

        @SuppressLint("AppCompatCustomView")
        private fun createImageView(
            context: Context, attrs: AttributeSet?,
            defStyleAttr: Int, defStyleRes: Int
        ): ImageView {
            return object : ImageView(context, attrs, defStyleAttr, defStyleRes) {
                override fun setImageDrawable(drawable: Drawable?) {
                    super.setImageDrawable(drawable)
                }

                override fun setImageBitmap(bm: Bitmap?) {
                    super.setImageBitmap(bm)
                }
            }
        }

        /**
         * Fills the shared metrics from the default display when a WindowManager is available,
         * otherwise returns whatever the cached instance already holds.
         */
        private fun getMetrics(context: Context): DisplayMetrics {
            val windowManager = obtainWindowManager(context)
            windowManager?.defaultDisplay?.run {
                getMetrics(this@Companion.getCachedMetrics())
            }
            return getCachedMetrics()
        }

        private fun getCachedMetrics(): DisplayMetrics {
            return outMetrics.value
        }

        /**
         * Resolved from the application context once and cached, so no Activity context is kept in
         * the companion.
         */
        private fun obtainWindowManager(context: Context): WindowManager? {
            if (windowManager == null) {
                val ctx = context.applicationContext
                windowManager = ctx.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
            }
            return windowManager
        }

        /**
         * Turns the source size into layout pixels based on the recorded layout mode, writes them
         * into layoutParams and then runs block. Example: source 2000x1000, both dimensions
         * WRAP_CONTENT, screen 1080x1920: it is wider than the screen, so 1080x540; 540 fits the
         * height, so it is kept.
         */
        private fun computeSizeAndLayout(
            sourceWidth: Int, sourceHeight: Int, view: MagicImageView, block: () -> Unit
        ) {
            var scaleWidth = sourceWidth
            var scaleHeight = sourceHeight
            val lp = view.layoutParams
            var w: Int = lp.width
            var h: Int = lp.height
            // The first call records the original width and height in tags; later calls reuse
            // them, so a view already resized to pixels is still treated as WRAP_CONTENT or fixed
            // as first declared.
            if (view.getTag(R.id.tag_miv_layout_w) != null) {
                w = view.getTag(R.id.tag_miv_layout_w) as Int
                h = view.getTag(R.id.tag_miv_layout_h) as Int
            } else {
                view.setTag(R.id.tag_miv_layout_w, w)
                view.setTag(R.id.tag_miv_layout_h, h)
            }
            if (ViewGroup.LayoutParams.WRAP_CONTENT == w && ViewGroup.LayoutParams.WRAP_CONTENT == h) {
                val dm = getMetrics(view.context)
                val screenW = dm.widthPixels
                val screenH = dm.heightPixels
                if (sourceWidth <= screenW && sourceHeight <= screenH) {
                    scaleWidth = sourceWidth
                    scaleHeight = sourceHeight
                    lp.width = scaleWidth
                    lp.height = scaleHeight
                } else {
                    // Fit to screen width first, then refit to height if still too tall. Example:
                    // 1000x4000 on 1080x1920 gives 1080x4320 first, then 480x1920.
                    scaleWidth = sourceWidth * screenW / sourceWidth
                    scaleHeight = sourceHeight * screenW / sourceWidth
                    if (scaleHeight > screenH) {
                        scaleWidth = sourceWidth * screenH / sourceHeight
                        scaleHeight = sourceHeight * screenH / sourceHeight
                    }
                }
            } else if (ViewGroup.LayoutParams.WRAP_CONTENT == w) {
                // Width wraps: keep the measured height and scale the width by aspect ratio.
                // Example: source 400x200, measuredHeight 300 gives 600x300.
                scaleWidth = sourceWidth * view.measuredHeight / sourceHeight
                scaleHeight = sourceHeight * view.measuredHeight / sourceHeight
            } else if (ViewGroup.LayoutParams.WRAP_CONTENT == h) {
                // Height wraps: keep the measured width and derive the height, so source 400x200
                // with measuredWidth 800 gives 800x400.
                scaleWidth = sourceWidth * view.measuredWidth / sourceWidth
                scaleHeight = sourceHeight * view.measuredWidth / sourceWidth
            } else if (view.measuredWidth > 0 && view.measuredHeight > 0) {
                scaleWidth = view.measuredWidth
                scaleHeight = view.measuredHeight
            } else if (view.measuredWidth > 0) {
                scaleWidth = sourceWidth * view.measuredWidth / sourceWidth
                scaleHeight = sourceHeight * view.measuredWidth / sourceWidth
            } else {
                scaleWidth = sourceWidth * view.measuredHeight / sourceHeight
                scaleHeight = sourceHeight * view.measuredHeight / sourceHeight
            }
            Config.log { "dynamicSetViewSize scaleWidth=$scaleWidth, scaleHeight=$scaleHeight" }
            lp.width = scaleWidth
            lp.height = scaleHeight
            view.requestLayout()
            block()
        }
    }

    private val imageView: ImageView
    private var dyView: IMagicDyView? = null
    private var dyViews: MutableList<IMagicDyView>? = null
    private var matchedDyView: IMagicDyView? = null
    private var usedInRecyclerView = false
    /**
     * Last posted resize runnable, kept so reset can cancel it before a newer load starts.
     */
    private var pendingSizeUpdate: Runnable? = null
    private var autoPlay = true

    /**
     * Drawable resource shown in the inner ImageView while loading; 0 means none.
     */
    var placeholder = 0
    private var useSelectableEffect = false


    /**
     * No-op until computeSizeAndLayout has recorded the tags for the first time.
     */
    private fun restoreLayoutSize() {
        if (getTag(R.id.tag_miv_layout_w) == null) {
            return
        }
        // 将 layout 尺寸重置为记录下的原始尺寸
        val lp = layoutParams
        lp.width = getTag(R.id.tag_miv_layout_w) as Int
        lp.height = getTag(R.id.tag_miv_layout_h) as Int
        requestLayout()
    }

    private fun showPlaceholder() {
        Config.log { "showPlaceholder placeholderResId=$placeholder" }
        if (placeholder != 0) {
            imageView.visibility = VISIBLE
            imageView.setImageResource(placeholder)
        }
    }

    /**
     * Strips a "?size=WxH" fragment, so "a.png?size=2x3" becomes "a.png"; null gives an empty
     * string.
     */
    private fun removeSizeParam(path: String?): String {
        return path?.replace(("""\?size=\d+x\d+""").toRegex(), "") ?: ""
    }

    /**
     * Reads the source size from the "size" query parameter; a blank path, missing parameter,
     * wrong part count or non-numeric part leaves 0x0, so block runs at once without resizing.
     */
    private fun dynamicSetViewSize(path: String?, block: () -> Unit) {
        Config.log { "dynamicSetViewSize path=$path" }
        if (path == null || path.isBlank()) {
            block()
            return
        }
        val uri = Uri.parse(path)
        val query = uri.getQueryParameter("size")
        var sourceWidth = 0
        var sourceHeight = 0
        if (!TextUtils.isEmpty(query)) {
            // 读取图片源宽高，分别表示宽度和高度 exp: ?size=2x3
            val sizes = query!!.lowercase(Locale.getDefault())
                .split("x".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            if (sizes.size == 2) {
                try {
                    sourceWidth = sizes[0].toInt()
                    sourceHeight = sizes[1].toInt()
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                }
            }
        }
        applyViewSize(sourceWidth, sourceHeight, block)
    }

    /**
     * The resize is posted because computeSizeAndLayout reads measuredWidth and measuredHeight,
     * which stay 0 until the view has been measured.
     */
    private fun applyViewSize(sourceWidth: Int, sourceHeight: Int, block: () -> Unit) {
        Config.log { "dynamicSetViewSize sourceWidth=$sourceWidth, sourceHeight=$sourceHeight" }
        if (sourceWidth > 0 && sourceHeight > 0) {
            Config.log { "dynamicSetViewSize sourceWidth=$sourceWidth, sourceHeight=$sourceHeight" }
            val runner = Runnable {
                computeSizeAndLayout(sourceWidth, sourceHeight, this, block)
            }
            pendingSizeUpdate = runner
            post(runner)
        } else {
            block()
        }
    }

    /**
     * Clears every child and the pending resize so a previous load cannot show through or resize
     * this one; the layout returns to its recorded size.
     */
    private fun reset() {
        imageView.setImageDrawable(null)
        imageView.visibility = GONE
        dyView?.let {
            it.setVisible(false)
            it.reset()
        }
        dyViews?.forEach {
            it.setVisible(false)
            it.reset()
        }
        removeCallbacks(pendingSizeUpdate)
        restoreLayoutSize()
    }

    private fun setUsedInRecyclerView(value: Boolean) {
        usedInRecyclerView = value
        dyView?.setUsedInRecyclerView(usedInRecyclerView)
        dyViews?.forEach {
            it.setUsedInRecyclerView(usedInRecyclerView)
        }
    }

    /**
     * Reports the load as handled by the plain ImageView; nothing is called when
     * ActUtils.isContextAlive reports the context is gone.
     */
    private fun notifyCallback(callback: LoadCallback?, path: String?) {
        if (!ActUtils.isContextAlive(context)) {
            Config.log { "Activity is not alive, so direct return and do not execute callback.onFail." }
            return
        }
        callback?.onLoad(imageView, path.orEmpty())
    }

    /**
     * A single dyView is returned without checking the path. With the list, every supporting view
     * is made visible and the last match wins; null means no dynamic view is configured or none
     * matched.
     */
    private fun getMatchedIMagicDyView(path: String?): IMagicDyView? {
        dyView?.let {
            return it
        }
        dyViews?.let { list ->
            matchedDyView = null
            list.forEach {
                if (it.supportsPath(path)) {
                    (it as View).visibility = VISIBLE
                    matchedDyView = it
                } else {
                    (it as View).visibility = GONE
                }
            }
            Config.log { "tempMagicDyView = $matchedDyView, path = $path" }
            return matchedDyView
        }
        return null
    }

    /**
     * Only clears the ImageView when a placeholder was shown; with placeholder 0 it is already
     * GONE from reset.
     */
    private fun hidePlaceholder() {
        Config.log { "showPlaceholder placeholderResId=$placeholder" }
        if (placeholder != 0) {
            imageView.setImageDrawable(null)
            imageView.visibility = GONE
        }
    }

    /**
     * Runs before any child exists, so setUsedInRecyclerView and setAutoPlay here only store
     * flags; init forwards them once the dyViews are created.
     */
    private fun readAttributes(attrs: AttributeSet?) {
        val a: TypedArray =
            context.obtainStyledAttributes(attrs, R.styleable.MagicImageView)

        //设置是否处于RecyclerView中
        if (a.hasValue(R.styleable.MagicImageView_inRecyclerView)) {
            val isUsedInRecyclerView = a.getBoolean(
                R.styleable.MagicImageView_inRecyclerView,
                false
            )
            setUsedInRecyclerView(isUsedInRecyclerView)
        }

        //设置占位图
        if (a.hasValue(R.styleable.MagicImageView_placeholder)) {
            placeholder = a.getResourceId(R.styleable.MagicImageView_placeholder, 0)
        }

        // MagicImageView 继承 CardView，CardView 中包含默认的 cardBackgroundColor，cardElevation,
        // 这里需要提供一个方法来去掉这些不需要的属性
        val notClearCardViewAttrs = if (a.hasValue(R.styleable.MagicImageView_notClearCardViewAttrs)) {
            a.getBoolean(R.styleable.MagicImageView_notClearCardViewAttrs, false)
        } else {
            false
        }

        //设置自动播放
        if (a.hasValue(R.styleable.MagicImageView_mivAutoPlay)) {
            val isAutoPlay = a.getBoolean(
                R.styleable.MagicImageView_mivAutoPlay,
                true
            )
            setAutoPlay(isAutoPlay)
        }

        //设置点击效果
        if (a.hasValue(R.styleable.MagicImageView_useSelectableEffect)) {
            useSelectableEffect = a.getBoolean(
                R.styleable.MagicImageView_useSelectableEffect,
                false
            )
            if (useSelectableEffect) {
                //获取SelectableItemBackground属性的值
                val outValue = TypedValue()
                context.theme.resolveAttribute(
                    android.R.attr.selectableItemBackground,
                    outValue,
                    true
                )
                val attribute = intArrayOf(android.R.attr.selectableItemBackground)
                val typedArray = context.theme.obtainStyledAttributes(
                    outValue.resourceId,
                    attribute
                )
                val selectableItemBackground = typedArray.getDrawable(0)
                typedArray.recycle()
                //设置前景
                foreground = selectableItemBackground
            }
        }
        a.recycle()


        // Unless the attribute asks to keep them, the CardView background and elevation are
        // removed so only the image is visible.
        if (!notClearCardViewAttrs) {
            setCardBackgroundColor(Color.TRANSPARENT)
            cardElevation = 0F
            elevation = 0F
        }
    }

    init {
        readAttributes(attrs = attrs)

        // 根据配置创建 imageView
        imageView = imageViewCreator.create(context, attrs, defStyleAttr, defStyleRes)
        addView(imageView)

        // 初始化 dyView
        dyViewCreator?.run {
            // A dyView that fails to create, including on link errors, is logged and skipped; the
            // view still works with the plain ImageView.
            try {
                dyView = create(context, attrs, defStyleAttr)
                addView(dyView as View)
            } catch (e: UnsatisfiedLinkError) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // 初始化多个 dyView
        // 功能上优先级低于上面的单个 dyView
        dyViewCreatorFactory?.run {
            dyViews = mutableListOf()
            getCreators().forEach { (_, value) ->
                try {
                    // Creators returning null are skipped, so the list holds only views that were
                    // actually added.
                    val dyView = value.create(context, attrs, defStyleAttr) ?: return@forEach
                    dyViews?.add(dyView)
                    addView(dyView as View)
                } catch (e: UnsatisfiedLinkError) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        // Reapplies flags read by readAttributes before these views existed.
        dyView?.setUsedInRecyclerView(usedInRecyclerView)
        dyViews?.forEach {
            it.setUsedInRecyclerView(usedInRecyclerView)
        }
        if (!autoPlay) setAutoPlay(false)
    }

    /**
     * Unlike loadWithFallback, a failed dynamic load is not retried with fallbackPath;
     * fallbackPath is used only when the matched view's shouldSupport is false.
     */
    open fun load(info: DyImgData?, fallbackPath: String?, callback: LoadCallback?) {
        Config.log { "load info=$info, fallbackPath=$fallbackPath" }
        reset()
        showPlaceholder()
        val path = info?.path
        if (info != null) {
            getMatchedIMagicDyView(path)?.run {
                if (!shouldSupport()) {
                    if (fallbackPath?.isNotEmpty() == true) {
                        loadWithFallback(fallbackPath, null, callback)
                        return
                    }
                } else {
                    if (supportsPath(path)) {
                        setVisible(true)
                        dynamicSetViewSize(path) {
                            val finalPath = removeSizeParam(path)
                            // The dynamic view gets a copy of info whose path has the size query
                            // removed; the layout has already been resized from it.
                            loadInfo(info.copy(path = finalPath)) { succeed, errorPath ->
                                if (succeed) {
                                    setVisible(true)
                                    hidePlaceholder()
                                    (callback as? LoadCallbackV2)?.onDyImgLoaded()
                                } else {
                                    // On failure the layout is restored and the
                                    // placeholder-bearing ImageView is shown again before the
                                    // callback is notified.
                                    restoreLayoutSize()
                                    setVisible(false)
                                    imageView.visibility = VISIBLE
                                    notifyCallback(callback, errorPath)
                                }
                            }
                        }
                        return
                    }
                }
            }
        }
        // Reached when info is null, nothing matched, support is off without a fallback, or the
        // path is not supported.
        restoreLayoutSize()
        imageView.visibility = VISIBLE
        notifyCallback(callback, info?.path)
    }

    fun loadPath(path: String?, callback: LoadCallback?) {
        loadWithFallback(path, null, callback)
    }

    /**
     * @param path 要加载的地址
     * @param fallbackPath 如果MIV不支持该path，用于降级的path
     * @param callback 完成回调
     */
    open fun loadWithFallback(
        path: String?, fallbackPath: String?, callback: LoadCallback?
    ) {
        Config.log { "load path=$path, fallbackPath=$fallbackPath" }
        reset()
        showPlaceholder()
        getMatchedIMagicDyView(path)?.run {
            Config.log { "load path=$path, dyView=$this, shouldSupport=\${shouldSupport()" }
            if (!shouldSupport()) {
                if (fallbackPath?.isNotEmpty() == true) {
                    // The fallback is loaded with a null fallback, so this recursion goes at most
                    // one level deep.
                    loadWithFallback(fallbackPath, null, callback)
                    return
                }
            } else {
                Config.log { "load path=$path, dyView=$this, canMatched=${supportsPath(path)}" }
                if (supportsPath(path)) {
                    setVisible(true)
                    dynamicSetViewSize(path) {
                        Config.log { "load after dynamicSetViewSize path=$path}" }
                        // In this callback, path is the callback's own argument and shadows the
                        // outer path, so the failure report uses it.
                        loadPath(removeSizeParam(path)) { succeed, path ->
                            Config.log { "load after load path=$path, succeed=$succeed" }
                            if (succeed) {
                                setVisible(true)
                                hidePlaceholder()
                                (callback as? LoadCallbackV2)?.onDyImgLoaded()
                            } else {
                                if (!fallbackPath.isNullOrEmpty()) {
                                    // A failed dynamic load also retries with fallbackPath; this
                                    // restarts with reset, which restores the layout.
                                    loadWithFallback(fallbackPath, null, callback)
                                } else {
                                    restoreLayoutSize()
                                    setVisible(false)
                                    imageView.visibility = VISIBLE
                                    notifyCallback(callback, path)
                                }
                            }
                        }
                    }
                    return
                }
            }
        }
        restoreLayoutSize()
        imageView.visibility = VISIBLE
        notifyCallback(callback, path)
    }

    //** 动效接口代理 Start **//

    fun loadDyImg(info: DyImgData?, callback: LoadCallback?) {
        load(info, null, callback)
    }

    /**
     * Goes to the single dyView if there is one, otherwise to the view matched by the last load,
     * so it only reaches a list view after a load.
     */
    override fun setAnimCallback(callback: AnimCallback?) {
        (dyView ?: matchedDyView)?.setAnimCallback(callback)
    }

    /**
     * Stored as well as forwarded so init can reapply it to views created after readAttributes.
     */
    override fun setAutoPlay(autoPlay: Boolean) {
        this.autoPlay = autoPlay
        dyView?.setAutoPlay(autoPlay)
        dyViews?.forEach {
            it.setAutoPlay(autoPlay)
        }
    }

    //** 动效接口代理 End **//

    //** ImageView 接口代理 Start**//

    open fun setImageBitmap(bm: Bitmap?) {
        Config.log { "setImageBitmap: $bm" }
        // Direct image setters cancel any dynamic content and pending resize, then show the image
        // in the inner ImageView.
        reset()
        imageView.visibility = VISIBLE
        imageView.setImageBitmap(bm)
    }

    open fun setImageDrawable(drawable: Drawable?) {
        Config.log { "setImageDrawable: $drawable" }
        reset()
        imageView.visibility = VISIBLE
        imageView.setImageDrawable(drawable)
    }

    open fun setImageResource(@DrawableRes resId: Int) {
        Config.log { "setImageResource: $resId" }
        reset()
        imageView.visibility = VISIBLE
        imageView.setImageResource(resId)
    }

    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        super.setLayoutParams(params)
        params?.run {
            // A 0 dimension, as with weighted 0dp layouts, becomes MATCH_PARENT for the inner
            // ImageView so it fills the card instead of collapsing.
            val w = if (params.width == 0) LayoutParams.MATCH_PARENT else params.width
            val h = if (params.height == 0) LayoutParams.MATCH_PARENT else params.height
            val lp = FrameLayout.LayoutParams(w, h)
            imageView.layoutParams = lp
        }
    }

    /**
     * Applied to the inner ImageView and, when the active dynamic view is itself an ImageView, to
     * that view too.
     */
    open fun setScaleType(scaleType: ImageView.ScaleType) {
        Config.log { "setScaleType: $scaleType" }
        imageView.scaleType = scaleType
        (dyView ?: matchedDyView)?.run {
            if (this is ImageView) {
                this.scaleType = scaleType
            }
        }
    }

    //** ImageView 接口代理 End**//

    open fun getReallyIv(): ImageView {
        return imageView
    }
}
