/*
 * Sets the media-album cover as placeholder and error drawable for history-record proxies. Both
 * the bean type and the view binding stay generic for subclasses such as the column proxy.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import androidx.viewbinding.ViewBinding
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.BusinessBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.base.BusinessCoverProxy

/**
 * 历史记录样式-视图代理
 */
abstract class AbsHistoryMediaProxy<T : BusinessBean, VB : ViewBinding> :
    BusinessCoverProxy<T, VB>() {

    override val placeholderResId: Int
        get() = R.drawable.default_view_holder_media_album_cover
    override val errorResId: Int
        get() = R.drawable.default_view_holder_media_album_cover
}
