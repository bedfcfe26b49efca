/*
 * Binds the paging end footer. When the bean has a successCallback, the Int it returns is set as
 * the slogan image resource; otherwise the layout's image stays.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.android.framework.bav.AbsVhProxy
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderPagingEndBinding

/**
 * 分页加载结束布局项 适配器
 *
 */
class PagingEndProxy : AbsVhProxy<PagingStateBean, ViewHolderPagingEndBinding>() {

    override fun bind(data: PagingStateBean, position: Int) {
        super.bind(data, position)
        data.successCallback?.let {
            vBinding.ivSlogan.setImageResource(it.invoke())
        }
    }
}
