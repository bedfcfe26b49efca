/*
 * Binds the paging success footer the same way as the end footer: a non-null successCallback is
 * called on every bind and its Int result becomes the slogan image.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.android.framework.bav.AbsVhProxy
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderPagingSuccessBinding

/**
 * 分页加载成功布局项 适配器
 *
 */
class PagingSuccessProxy : AbsVhProxy<PagingStateBean, ViewHolderPagingSuccessBinding>() {

    override fun bind(data: PagingStateBean, position: Int) {
        super.bind(data, position)
        data.successCallback?.let {
            vBinding.ivSlogan.setImageResource(it.invoke())
        }
    }
}
