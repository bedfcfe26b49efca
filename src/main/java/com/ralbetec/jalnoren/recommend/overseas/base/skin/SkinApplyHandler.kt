/*
 * Resolves images and colors from the current skin bean and applies them to views and drawables,
 * falling back to caller-supplied resources or a default color. Every public method starts from
 * getSkinFile. It returns the bean pushed in by setCachedSkinFile or, outside the main process, a
 * bean fetched through the exchanger, so one of those must run before any skinned value can
 * appear. Image paths come from drawableFileMap, where a key with an _rtl suffix overrides the
 * plain key in RTL layouts, and they load through Glide with caching off. Colors come from
 * skinColorBean.primaryColor and are built into color filters or GradientDrawable backgrounds.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.skin

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import java.lang.ref.WeakReference
import java.util.WeakHashMap
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.android.util.ColorUtils
import com.ralbetec.android.util.ProcessUtils
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.component.dpToPx
import com.ralbetec.jalnoren.recommend.overseas.base.component.parseColorOrDefault
import com.ralbetec.jalnoren.recommend.overseas.base.component.parseColorQuietly
import com.ralbetec.jalnoren.recommend.overseas.base.component.withAlpha
import com.ralbetec.jalnoren.recommend.overseas.base.skin.ifs.IApplySkin
import com.ralbetec.jalnoren.recommend.overseas.base.skin.ifs.IExchanger
import com.ralbetec.jalnoren.recommend.overseas.base.utils.LayoutUtils

/**
 * SkinApplyHandler — applies the loaded skin's images and colors: Glide image loading, color tinting,
 * and background drawables.
 *
 * [SkinCompatImpl] is a thin facade that delegates to this class.
 */
class SkinApplyHandler : IApplySkin {

    /**
     * Source of the skin bean in non-main processes; without it, getSkinFile there returns null.
     */
    private var exchanger: IExchanger? = null
    /**
     * Bean read by every lookup, set by setCachedSkinFile or by the first non-null fetch from
     * exchanger outside the main process; null means callers get defaults or no change.
     */
    private var cachedSkinFile: SkinFileBean? = null

    /** Latest background target per non-ImageView view, so an earlier load can be cleared. */
    private val backgroundTargets = WeakHashMap<View, WeakReference<Target<Drawable?>>>()

    /**
     * Set the [IExchanger] implementation used to fetch the skin file outside the main process.
     */
    fun setExchanger(iExchanger: IExchanger?) {
        // Only matters while nothing is cached, since getSkinFile consults the exchanger only when
        // cachedSkinFile is null.
        exchanger = iExchanger
    }

    /**
     * Returns the cached skin bean. When nothing is cached and this is not the main process,
     * it is fetched from [exchanger] and cached.
     */
    private fun getSkinFile(): SkinFileBean? {
        // Once the exchanger returns a bean it is reused until setCachedSkinFile replaces it; a
        // null result is retried on the next call. In the main process this never fills the cache.
        if (cachedSkinFile == null && !ProcessUtils.isMainProcess()) {
            cachedSkinFile = exchanger?.getSkinFileBean()
        }
        return cachedSkinFile
    }

    /**
     * Apply a skinned image to [view].
     * When the skin pack provides an image for [skinFileCode], Glide loads it.
     * Otherwise falls back to the caller-supplied [defaultResId].
     */
    override fun applyImgRes(
        @SkinFileCode skinFileCode: String,
        view: View,
        defaultResId: Int,
        isGif: Boolean
    ) {
        val skinFile = getSkinFile()
        // A missing bean, map or key all lead to the default-resource branch below.
        val imgRes = skinFile?.drawableFileMap?.get(skinFileCode)

        if (imgRes == null) {
            if (view is ImageView) {
                // A GIF default still goes through Glide with the no-cache options, while a static
                // default is set directly.
                if (isGif) {
                    val options: RequestOptions =
                        RequestOptions().placeholder(defaultResId)
                            .error(defaultResId)
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .format(DecodeFormat.PREFER_RGB_565)
                            .encodeFormat(Bitmap.CompressFormat.WEBP)
                    Glide.with(BBModuleManager.getContext()).load(defaultResId).apply(options).into(view)
                } else {
                    // Clearing first cancels any pending skin load into this ImageView, so it
                    // cannot overwrite the default when it finishes later.
                    Glide.with(BBModuleManager.getContext()).clear(view)
                    view.setImageResource(defaultResId)
                }
            } else {
                // Views that are not ImageViews take the default as their background. Any earlier
                // background request on them is cleared first.
                backgroundTargets.remove(view)?.get()?.let { Glide.with(BBModuleManager.getContext()).clear(it) }
                // Set after the clear because clearing runs the old target's onLoadCleared, which
                // itself writes the background.
                view.setBackgroundResource(defaultResId)
            }
        } else {
            // In RTL layouts prefer the _rtl variant when the skin pack ships one
            val rtlImgRes = cachedSkinFile?.drawableFileMap?.get(skinFileCode + "_rtl")
            val loadUrl = if (LayoutUtils.isRtlLayout() && rtlImgRes != null) rtlImgRes else imgRes

            // Placeholder and error both use defaultResId, so the default shows while loading and
            // on failure; with memory and disk caching off each call decodes the file again, and
            // RGB_565 is requested as the bitmap format.
            val options: RequestOptions = RequestOptions().placeholder(defaultResId)
                .error(defaultResId)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .format(DecodeFormat.PREFER_RGB_565)
                .encodeFormat(Bitmap.CompressFormat.WEBP)
            val request = Glide.with(BBModuleManager.getContext()).load(loadUrl).apply(options)
            if (view is ImageView) {
                // Glide binds the request to the ImageView, so a later load into the same view
                // replaces this one.
                request.into(view)
            } else {
                // The earlier background target for this view is cleared before the new load
                // starts, so only the latest request can set the background.
                backgroundTargets.remove(view)?.get()?.let { Glide.with(BBModuleManager.getContext()).clear(it) }
                // The map holds the target only through a weak reference and the view as a weak
                // key; the entry is replaced on the next call for the same view.
                backgroundTargets[view] = WeakReference(request.into(object : SimpleTarget<Drawable?>() {
                    // Each callback replaces the whole background: placeholder on start, then the
                    // image or error drawable, and the placeholder again if the load is cleared.
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable?>?) {
                        view.background = resource
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                        super.onLoadCleared(placeholder)
                        view.background = placeholder
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        view.background = errorDrawable
                    }

                    override fun onLoadStarted(placeholder: Drawable?) {
                        super.onLoadStarted(placeholder)
                        view.background = placeholder
                    }
                }))
            }
        }
    }

    // ---------------------------------------------------------------------------
    // Drawable color mutation
    // ---------------------------------------------------------------------------

    /**
     * Sets a transparent [PorterDuffColorFilter] on each [drawable], which leaves the original colors visible.
     */
    fun applyDrawableTint(vararg drawable: Drawable) {
        // A fully transparent color under SRC_ATOP leaves every pixel as drawn, so this overwrites
        // any earlier filter, such as the primary tint, with one that changes nothing.
        val porterDuffColorFilter = PorterDuffColorFilter(Color.TRANSPARENT, PorterDuff.Mode.SRC_ATOP)
        drawable.forEach { it.colorFilter = porterDuffColorFilter }
    }

    /**
     * Tint one or more [drawable]s with the skin's primary color using [PorterDuffColorFilter].
     */
    fun applyDrawablePrimaryTint(vararg drawable: Drawable) {
        // One filter is shared by all drawables; with no bean, color bean or primary color the
        // drawables are left untouched.
        getSkinFile()?.skinColorBean?.primaryColor?.let {
            val porterDuffColorFilter = PorterDuffColorFilter(it.parseColorQuietly(), PorterDuff.Mode.SRC_ATOP)
            drawable.forEach { d -> d.colorFilter = porterDuffColorFilter }
        }
    }

    /**
     * Same as applyDrawablePrimaryTint but sets the filter on each ImageView; nothing changes
     * without a primary color.
     */
    fun applyImageViewTint(vararg imageViews: ImageView) {
        getSkinFile()?.skinColorBean?.primaryColor?.let {
            val porterDuffColorFilter = PorterDuffColorFilter(it.parseColorQuietly(), PorterDuff.Mode.SRC_ATOP)
            imageViews.forEach { v -> v.setColorFilter(porterDuffColorFilter) }
        }
    }

    /**
     * Passes the color resource to parseColorOrDefault as the fallback; without a primary color
     * the views keep their current text color.
     */
    fun applyTextPrimaryColor(vararg view: TextView) {
        getSkinFile()?.skinColorBean?.primaryColor?.let {
            view.forEach { v -> v.setTextColor(it.parseColorOrDefault(R.color.primary_color_FFFF6B9E)) }
        }
    }

    /**
     * Text color is the parsed primary while the rounded background uses the same color with alpha
     * on the 0 to 255 scale, so alpha 51 gives a fill at 51/255, about 20% opacity; radius is used
     * directly as pixels.
     */
    fun applyTextBackground(radius: Int, alpha: Int, vararg view: TextView) {
        getSkinFile()?.skinColorBean?.primaryColor?.let {
            view.forEach { textView ->
                textView.setTextColor(it.parseColorOrDefault(R.color.primary_color_FFFF6B9E))
                // A new GradientDrawable per view, so later changes to one view's background do
                // not affect the others.
                val shape = GradientDrawable()
                shape.setColor(it.parseColorOrDefault(R.color.primary_color_FFFF6B9E))
                shape.alpha = alpha
                shape.cornerRadius = radius.toFloat()
                textView.background = shape
            }
        }
    }

    /**
     * Apply a solid color + corner radius background drawable using the skin's primary color.
     */
    fun applyRoundedBackground(radius: Int, vararg view: View) {
        // Opaque fill without stroke; no views change when there is no primary color.
        getSkinFile()?.skinColorBean?.primaryColor?.let {
            view.forEach { v ->
                val shape = GradientDrawable()
                shape.setColor(it.parseColorOrDefault(R.color.primary_color_FFFF6B9E))
                shape.cornerRadius = radius.toFloat()
                v.background = shape
            }
        }
    }

    /**
     * Apply a fill with [alpha] + stroked border using the skin's primary color, or the default color without a skin.
     */
    fun applyStrokedBackground(radius: Int, alpha: Int, vararg view: View) {
        // Unlike the methods above this always runs: the nullable color goes to
        // parseColorOrDefault with the color resource as fallback, so views are styled even
        // without a skin.
        val primaryColor = getSkinFile()?.skinColorBean?.primaryColor
        view.forEach { v ->
            val shape = GradientDrawable()
            // The fill goes through withAlpha(alpha) while the 2dp stroke keeps the color as
            // parsed.
            shape.setColor(primaryColor.parseColorOrDefault(R.color.primary_color_FFFF6B9E).withAlpha(alpha))
            shape.setStroke(2f.dpToPx(), primaryColor.parseColorOrDefault(R.color.primary_color_FFFF6B9E))
            shape.cornerRadius = radius.toFloat()
            v.background = shape
        }
    }

    /**
     * Always applied: white fill from the color resource and a 2dp stroke with the same fallback
     * as applyStrokedBackground.
     */
    fun applyWhiteStrokedBackground(radius: Int, vararg view: View) {
        val primaryColor = getSkinFile()?.skinColorBean?.primaryColor
        view.forEach { v ->
            val shape = GradientDrawable()
            shape.setColor(ColorUtils.getColor(R.color.white))
            shape.setStroke(2f.dpToPx(), primaryColor.parseColorOrDefault(R.color.primary_color_FFFF6B9E))
            shape.cornerRadius = radius.toFloat()
            v.background = shape
        }
    }

    /**
     * White fill, a thinner 1.6dp stroke and matching text color; nothing changes without a
     * primary color.
     */
    fun applyOutlinedText(radius: Int, vararg view: TextView) {
        getSkinFile()?.skinColorBean?.primaryColor?.let {
            view.forEach { textView ->
                val shape = GradientDrawable()
                shape.setColor(Color.WHITE)
                shape.setStroke(1.6f.dpToPx(), it.parseColorOrDefault(R.color.primary_color_FFFF6B9E))
                shape.cornerRadius = radius.toFloat()
                textView.background = shape
                textView.setTextColor(it.parseColorOrDefault(R.color.primary_color_FFFF6B9E))
            }
        }
    }

    /**
     * Return the raw skin-pack image path for [skinFileCode], preferring the _rtl variant in RTL layouts.
     */
    fun getSkinImagePath(@SkinFileCode skinFileCode: String): String? {
        val skinFile = getSkinFile()
        val imgRes = skinFile?.drawableFileMap?.get(skinFileCode)
        // Same key resolution as applyImgRes but returns the chosen path without loading it, or
        // null when the plain key is absent even if an _rtl key exists.
        return if (imgRes == null) {
            null
        } else {
            val rtlImgRes = cachedSkinFile?.drawableFileMap?.get(skinFileCode + "_rtl")
            if (LayoutUtils.isRtlLayout() && rtlImgRes != null) rtlImgRes else imgRes
        }
    }

    /**
     * Delivers the skinned image to callback instead of a view. Without a skin image the callback
     * runs once, synchronously, with the defaultResId drawable; otherwise it can run several
     * times: placeholder on start, then the image or error drawable, and the placeholder again on
     * clear.
     */
    fun loadSkinDrawable(
        @SkinFileCode skinFileCode: String,
        defaultResId: Int,
        size: Int,
        callback: (drawable: Drawable?) -> Unit
    ) {
        val skinFile = getSkinFile()
        val imgRes = skinFile?.drawableFileMap?.get(skinFileCode)
        if (imgRes == null) {
            callback.invoke(BBModuleManager.getContext().getDrawable(defaultResId))
            return
        }

        val rtlImgRes = cachedSkinFile?.drawableFileMap?.get(skinFileCode + "_rtl")
        val loadUrl = if (LayoutUtils.isRtlLayout() && rtlImgRes != null) rtlImgRes else imgRes

        val options: RequestOptions = RequestOptions().placeholder(defaultResId)
            .error(defaultResId)
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .format(DecodeFormat.PREFER_RGB_565)
            .encodeFormat(Bitmap.CompressFormat.WEBP)
        // -1 keeps the source size; any other value requests a square target, so 48 asks Glide for
        // 48 by 48.
        if (size != -1) {
            options.override(size)
        }
        Glide.with(BBModuleManager.getContext())
            .load(loadUrl).apply(options).into(object : CustomTarget<Drawable?>() {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable?>?
                ) {
                    callback.invoke(resource)
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                    callback.invoke(placeholder)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    callback.invoke(errorDrawable)
                }

                override fun onLoadStarted(placeholder: Drawable?) {
                    super.onLoadStarted(placeholder)
                    callback.invoke(placeholder)
                }
            })
    }

    /** Primary skin color string or null when no skin is loaded. */
    fun getPrimaryColor(): String? = getSkinFile()?.skinColorBean?.primaryColor

    /** Video-more-button color string or null when no skin is loaded. */
    fun getVideoMoreBtnColor(): String? = getSkinFile()?.skinColorBean?.videoMoreBtnColor

    /** Called by [SkinCompatImpl.loadSkinPackage] to refresh the cached skin file. */
    fun setCachedSkinFile(skinFileBean: SkinFileBean?) {
        this.cachedSkinFile = skinFileBean
    }
}
