/*
 * Offline video album proxies use the media album cover as both placeholder and error drawable for
 * the base offline proxy. Subclasses choose the view binding.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import androidx.viewbinding.ViewBinding
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.OfflineVideoAlbumBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.base.AbsOfflineProxy

abstract class AbsOfflineVideoAlbumProxy<VB : ViewBinding> :
    AbsOfflineProxy<OfflineVideoAlbumBean, VB>() {

    override val placeholderResId: Int
        get() = R.drawable.default_view_holder_media_album_cover

    override val errorResId: Int
        get() = R.drawable.default_view_holder_media_album_cover

}
