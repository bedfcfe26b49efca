/*
 * Base for collection-video holders built on AbsOfflineProxy; it only fixes both the placeholder
 * and the error drawable to the media album cover.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import androidx.viewbinding.ViewBinding
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.CollectionVideoBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.base.AbsOfflineProxy

abstract class AbsVideoCollectionProxy<VB : ViewBinding> : AbsOfflineProxy<CollectionVideoBean, VB>() {
    /**
     * Same drawable as placeholderResId, so a failed load looks identical to one still in
     * progress.
     */
    override val errorResId: Int get() = R.drawable.default_view_holder_media_album_cover

    override val placeholderResId: Int get() = R.drawable.default_view_holder_media_album_cover
}
