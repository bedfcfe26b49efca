/*
 * Sets the media album default cover as both the error and the placeholder image for every proxy
 * built on this base, and leaves the binding to subclasses.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import androidx.viewbinding.ViewBinding
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.BusinessBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.base.BusinessCoverProxy

abstract class AbsMediaAlbumProxy<T : BusinessBean, VB : ViewBinding> : BusinessCoverProxy<T, VB>() {

    override val errorResId: Int get() = R.drawable.default_view_holder_media_album_cover

    override val placeholderResId: Int get() = R.drawable.default_view_holder_media_album_cover
}
