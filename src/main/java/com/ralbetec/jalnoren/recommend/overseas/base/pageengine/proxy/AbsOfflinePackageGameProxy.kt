/*
 * Offline package game proxies use the mini program cover as both placeholder and error drawable
 * for the base offline proxy. Subclasses choose the view binding.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import androidx.viewbinding.ViewBinding
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.OfflinePackageGameBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.base.AbsOfflineProxy

abstract class AbsOfflinePackageGameProxy<VB : ViewBinding> :
    AbsOfflineProxy<OfflinePackageGameBean, VB>() {

    override val placeholderResId: Int
        get() = R.drawable.default_view_holder_mini_program_cover

    override val errorResId: Int
        get() = R.drawable.default_view_holder_mini_program_cover

}
