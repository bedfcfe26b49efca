/*
 * Package comment proxies for PackageGameBean use the mini program cover as placeholder and error
 * drawable for the base cover. They also expose defaultOptions to subclasses. These are lazily
 * built Glide options with the media album cover as placeholder and error, RGB_565 decoding and
 * WEBP cache encoding.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import android.graphics.Bitmap
import androidx.viewbinding.ViewBinding
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.PackageGameBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.base.BusinessCoverProxy

abstract class AbsPackageCommentProxy<VB : ViewBinding> :
    BusinessCoverProxy<PackageGameBean, VB>() {

    override val placeholderResId: Int
        get() = R.drawable.default_view_holder_mini_program_cover

    override val errorResId: Int
        get() = R.drawable.default_view_holder_mini_program_cover

    /**
     * 默认Options
     */
    protected val defaultOptions by lazy { createDefaultOptions() }

    private fun createDefaultOptions(): RequestOptions {
        val placeholder = R.drawable.default_view_holder_media_album_cover
        return RequestOptions()
            .placeholder(placeholder)
            .error(placeholder)
            .format(DecodeFormat.PREFER_RGB_565)
            .encodeFormat(Bitmap.CompressFormat.WEBP)
    }

}
