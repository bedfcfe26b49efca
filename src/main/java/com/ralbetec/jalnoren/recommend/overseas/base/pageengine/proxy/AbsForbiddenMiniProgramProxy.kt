/*
 * Base proxy for forbidden mini program items on AbsOfflineProxy; subclasses bind the view,
 * tracking stays the parent's, and the mini program cover drawable serves as both error and
 * placeholder image.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import androidx.viewbinding.ViewBinding
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.base.AbsOfflineProxy

import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.ForbiddenMiniProgramBean

/**
 * 禁用小程序  [ForbiddenMiniProgramBean] 的 ViewHolder 基类
 */
abstract class AbsForbiddenMiniProgramProxy<VB : ViewBinding> :
    AbsOfflineProxy<ForbiddenMiniProgramBean, VB>() {
    override fun onPageTracked(
        data: ForbiddenMiniProgramBean,
        pageName: String,
        pageNameDesc: String
    ) {
        super.onPageTracked(data, pageName, pageNameDesc)
    }

    /**
     * Same drawable as placeholderResId, so a cover that fails to load looks like one not yet
     * loaded.
     */
    override val errorResId: Int get() {
        return R.drawable.default_view_holder_mini_program_cover
    }

    override val placeholderResId: Int get() {
        return R.drawable.default_view_holder_mini_program_cover
    }
}
