/*
 * Base for history-video holders built on AbsOfflineProxy. It only sets both the placeholder and
 * the error drawable to the media album cover, the same one collection holders use.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import androidx.viewbinding.ViewBinding
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.HistoryVideoBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.base.AbsOfflineProxy

abstract class AbsVideoHistoryProxy<VB : ViewBinding> : AbsOfflineProxy<HistoryVideoBean, VB>() {
    override val errorResId: Int get() = R.drawable.default_view_holder_media_album_cover

    override val placeholderResId: Int get() = R.drawable.default_view_holder_media_album_cover
}
