/*
 * Binds the paging error footer, where a debounced tap on the error image invokes the retry
 * callback of whichever PagingStateBean is bound at tap time, if any.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.android.framework.bav.AbsVhProxy
import com.ralbetec.jalnoren.recommend.overseas.base.component.setGlobalDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderPagingErrorBinding

/**
 * 分页异常布局项 适配器
 *
 */
class PagingErrorProxy : AbsVhProxy<PagingStateBean, ViewHolderPagingErrorBinding>() {

    override fun addAttachStateListener() {
        super.addAttachStateListener()
        vBinding.ivError.setGlobalDebouncedClick {
            // 刷新
            data?.callback?.invoke()
        }
    }

}
