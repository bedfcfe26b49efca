/*
 * Sets the mini-program cover as placeholder and error drawable for disabled sub-package game
 * items bound through AbsOfflineProxy with ForbiddenPackageGameBean.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import androidx.viewbinding.ViewBinding
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.ForbiddenPackageGameBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.base.AbsOfflineProxy

/**
 * 禁用的子包游戏样式-视图代理
 */
abstract class AbsForbiddenPackageGameProxy<VB : ViewBinding> :
    AbsOfflineProxy<ForbiddenPackageGameBean, VB>() {

    override val placeholderResId: Int
        get() = R.drawable.default_view_holder_mini_program_cover
    override val errorResId: Int
        get() = R.drawable.default_view_holder_mini_program_cover

    /**
     * Only forwards to the base tracking with the same arguments. Subclasses that override this
     * should still call super to keep that reporting.
     */
    override fun onPageTracked(data: ForbiddenPackageGameBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
    }

}
