/*
 * Gives every audio album proxy the same logo cover drawable as both its placeholder and its error
 * resource, and leaves all binding to BusinessCoverProxy and the subclasses.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import androidx.viewbinding.ViewBinding
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.BusinessBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.base.BusinessCoverProxy

abstract class AbsAudioAlbumProxy<T : BusinessBean, VB : ViewBinding> : BusinessCoverProxy<T, VB>() {
    override val placeholderResId: Int get() = R.drawable.default_view_holder_logo_cover

    override val errorResId: Int get() = R.drawable.default_view_holder_logo_cover
}
