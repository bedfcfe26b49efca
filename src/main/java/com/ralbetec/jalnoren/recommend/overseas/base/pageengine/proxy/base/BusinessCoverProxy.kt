/*
 * Adds cover image support to business proxies. Subclasses supply placeholder and error drawables,
 * which feed one Glide option set per proxy. The bound item's package identifier is read from
 * whichever package bean type the item is.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.base

import android.graphics.Bitmap
import androidx.annotation.DrawableRes
import androidx.viewbinding.ViewBinding
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.BusinessBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.CollectionPackageGameBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.HistoryPackageGameBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.OfflinePackageGameBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.PackageGameBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.SearchResultPackageGameBean

abstract class BusinessCoverProxy<T : BusinessBean, VB : ViewBinding> : BusinessProxy<T, VB>() {
    /**
     * Built on first use, so the subclass drawables are read once at that point and later changes
     * are not picked up. RGB_565 decoding uses half the memory per pixel of ARGB_8888, and WEBP
     * sets the format Glide uses when it encodes bitmaps to its cache.
     */
    protected val requestOptions: RequestOptions by lazy {
        RequestOptions()
            .placeholder(placeholderResId)
            .error(errorResId)
            .format(DecodeFormat.PREFER_RGB_565)
            .encodeFormat(Bitmap.CompressFormat.WEBP)
    }

    @get:DrawableRes
    abstract val placeholderResId: Int

    @get:DrawableRes
    abstract val errorResId: Int

    /**
     * Each bean type keeps its package info under a different property, so there is one branch per
     * type. The first matching branch wins, and an unbound proxy or any other bean gives null.
     */
    fun getPackageIdent(): String? {
        return when (val bean = data) {
            is CollectionPackageGameBean -> bean.packageInfo.packageIdent
            is HistoryPackageGameBean -> bean.packageInfoBean.packageIdent
            is OfflinePackageGameBean -> bean.packageInfoBean.packageIdent
            is PackageGameBean -> bean.packageInfoBean.packageIdent
            is SearchResultPackageGameBean -> bean.packageInfo.packageIdent
            else -> null
        }
    }
}
