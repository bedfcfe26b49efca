/*
 * Exposes the skin features through one singleton that owns a SkinZipLoader and a
 * SkinApplyHandler. Apply and query calls pass straight to the handler, while reloadSkin and
 * loadSkinPackage drive the loader. On first access both are created and the loader becomes the
 * handler's exchanger, so other processes read the skin through it. In the main process the
 * handler sees a skin only after loadSkinPackage copies the loader's current skin into it.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.skin

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ralbetec.jalnoren.recommend.overseas.base.skin.ifs.IApplySkin
import com.ralbetec.jalnoren.recommend.overseas.base.skin.ifs.ISkin

/**
 * 换皮能力模块
 */
object SkinCompatImpl : ISkin, IApplySkin {

    /** The singleton in the `SkinCompatImpl.instance.x` form many callers use. */
    val instance: SkinCompatImpl
        get() = this

    private val zipLoaderLazy: Lazy<SkinZipLoader> = lazy { createZipLoader() }
    private val applyHandlerLazy = lazy { SkinApplyHandler() }

    private val applyHandler: SkinApplyHandler by applyHandlerLazy

    private val zipLoader: SkinZipLoader
        get() = zipLoaderLazy.value

    /**
     * Forces both lazies on first access to the object, so neither creation is deferred past that
     * point.
     */
    init {
        // The handler uses this exchanger only outside the main process and only while its cache
        // is empty.
        applyHandler.setExchanger(zipLoader)
    }

    private fun createZipLoader(): SkinZipLoader {
        return SkinZipLoader()
    }

    override fun applyImgRes(
        skinFileCode: String, view: View,
        defaultResId: Int, isGif: Boolean
    ) {
        applyHandler.applyImgRes(skinFileCode, view, defaultResId, isGif)
    }

    fun applyDrawableTint(vararg drawable: Drawable) = applyHandler.applyDrawableTint(*drawable)
    fun applyDrawablePrimaryTint(vararg drawable: Drawable) = applyHandler.applyDrawablePrimaryTint(*drawable)
    fun applyImageViewTint(vararg imageView: ImageView) = applyHandler.applyImageViewTint(*imageView)
    fun applyTextPrimaryColor(vararg view: TextView) = applyHandler.applyTextPrimaryColor(*view)
    fun applyTextBackground(radius: Int, alpha: Int, vararg view: TextView) = applyHandler.applyTextBackground(radius, alpha, *view)
    fun applyRoundedBackground(radius: Int, vararg view: View) = applyHandler.applyRoundedBackground(radius, *view)
    fun applyStrokedBackground(radius: Int, alpha: Int, vararg view: View) = applyHandler.applyStrokedBackground(radius, alpha, *view)
    fun applyWhiteStrokedBackground(radius: Int, vararg view: View) = applyHandler.applyWhiteStrokedBackground(radius, *view)
    fun applyOutlinedText(radius: Int, vararg view: TextView) = applyHandler.applyOutlinedText(radius, *view)
    fun getSkinImagePath(@SkinFileCode skinFileCode: String): String? = applyHandler.getSkinImagePath(skinFileCode)
    /**
     * width becomes the handler's size, so -1 keeps the source size and any other value requests a
     * square of that size.
     */
    fun loadSkinDrawable(skinFileCode: String, defaultResId: Int, width: Int, callback: (drawable: Drawable?) -> Unit) =
        applyHandler.loadSkinDrawable(skinFileCode, defaultResId, width, callback)
    fun getPrimaryColor(): String? = applyHandler.getPrimaryColor()
    fun getVideoMoreBtnColor(): String? = applyHandler.getVideoMoreBtnColor()

    /**
     * The loader preloads from storage before registering its config listener.
     */
    fun reloadSkin() {
        zipLoader.preloadSkinFromSdcard()
        zipLoader.registerSkinConfigListener()
    }

    /**
     * 加载皮肤包。
     */
    fun loadSkinPackage() {
        // Persists first, then reads currentSkin, so the handler gets the bean as it stands after
        // persisting.
        zipLoader.persistCurrentSkinBean(false)
        // Records whether currentSkin is present through SkinLogHelper, whose methods have empty
        // bodies.
        SkinLogHelper.logMessage(
            "皮肤包加载deadline:" +
                    (if (zipLoader.currentSkin != null) "当前有皮肤包数据可应用" else "当前无皮肤包数据可应用")
        )
        // Replaces the handler's cache even with null, which leaves the main-process handler
        // without a skin.
        applyHandler.setCachedSkinFile(zipLoader.currentSkin)
    }

}
