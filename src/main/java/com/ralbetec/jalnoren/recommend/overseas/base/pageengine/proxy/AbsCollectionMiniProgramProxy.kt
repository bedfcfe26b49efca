/*
 * Base proxy for collected mini program items, built on AbsOfflineProxy with the view binding left
 * to subclasses; page tracking is the parent's unchanged, and both image fallbacks use the mini
 * program cover drawable.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import androidx.viewbinding.ViewBinding
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.base.AbsOfflineProxy

import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.CollectionMiniProgramBean

/**
 * 收藏小程序  [CollectionMiniProgramBean] 的 ViewHolder 基类
 */
abstract class AbsCollectionMiniProgramProxy<VB : ViewBinding> :
    AbsOfflineProxy<CollectionMiniProgramBean, VB>() {

    override fun onPageTracked(data: CollectionMiniProgramBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
    }

    /**
     * Error and placeholder share one drawable, so a failed load looks the same as one still
     * loading.
     */
    override val errorResId: Int get() {
        return R.drawable.default_view_holder_mini_program_cover
    }

    override val placeholderResId: Int get() {
        return R.drawable.default_view_holder_mini_program_cover
    }
}
