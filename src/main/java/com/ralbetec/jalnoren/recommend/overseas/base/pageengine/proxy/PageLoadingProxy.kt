package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.android.framework.bav.AbsVhProxy
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderPageLoadingBinding

/**
 * 页面加载中布局项 适配器
 *
 */
class PageLoadingProxy : AbsVhProxy<PageStateBean, ViewHolderPageLoadingBinding>()
