/*
 * Sets the placeholder and error drawables for collection-list sub-package game items to the
 * mini-program cover. Binding and offline handling are left to AbsOfflineProxy, typed on
 * CollectionPackageGameBean.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import androidx.viewbinding.ViewBinding
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.CollectionPackageGameBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.base.AbsOfflineProxy

/**
 * 子包游戏收藏样式-视图代理
 */
abstract class AbsCollectionPackageGameProxy<VB : ViewBinding> :
    AbsOfflineProxy<CollectionPackageGameBean, VB>() {


    override val placeholderResId: Int
        get() = R.drawable.default_view_holder_mini_program_cover
    override val errorResId: Int
        get() = R.drawable.default_view_holder_mini_program_cover
}
