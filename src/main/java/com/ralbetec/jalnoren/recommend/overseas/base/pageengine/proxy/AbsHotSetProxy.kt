/*
 * Base proxy for hot-set items over any BusinessBean and binding. It only sets the media-album
 * cover drawable as both placeholder and error image and adds nothing else.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import androidx.viewbinding.ViewBinding
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.BusinessBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.base.BusinessCoverProxy

/**
 *@description：热播合集
 */
abstract class AbsHotSetProxy<T : BusinessBean, VB : ViewBinding> :
    BusinessCoverProxy<T, VB>() {

    override val placeholderResId: Int get() = R.drawable.default_view_holder_media_album_cover

    override val errorResId: Int get() = R.drawable.default_view_holder_media_album_cover
}
