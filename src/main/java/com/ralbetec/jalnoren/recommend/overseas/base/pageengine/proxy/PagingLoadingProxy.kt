package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.android.framework.bav.AbsVhProxy
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderPagingLoadingBinding

/**
 * 分页加载中布局项 适配器
 *
 */
class PagingLoadingProxy : AbsVhProxy<PagingStateBean, ViewHolderPagingLoadingBinding>()
