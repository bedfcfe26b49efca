/*
 * Adds cover image settings to BusinessProxy: subclasses supply placeholder and error drawables,
 * and requestOptions builds Glide options from them, decoding as RGB_565 and encoding as WEBP.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import android.graphics.Bitmap
import androidx.annotation.DrawableRes
import androidx.viewbinding.ViewBinding
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.BusinessBean

abstract class BusinessCoverProxy<T :BusinessBean,VB : ViewBinding> : BusinessProxy<T,VB>() {

    /**
     * 封面图占位图
     */
    @get:DrawableRes
    abstract val placeholderIcon:Int


    /**
     * 封面图错误图
     */
    @get:DrawableRes
    abstract val errorIcon:Int

    /**
     * 封面图加载配置
     */
    protected val requestOptions: RequestOptions by lazy {
        // Being lazy, the icon getters are read once on first use, after construction, so later
        // changes to them have no effect.
        RequestOptions().placeholder(placeholderIcon).error(errorIcon)
            .format(DecodeFormat.PREFER_RGB_565)
            .encodeFormat(Bitmap.CompressFormat.WEBP)
    }
}
