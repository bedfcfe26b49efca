/*
 * Base proxy for IP-recommend items. The view binding is fixed to ViewHolderIpRecommendBinding
 * while the bean type stays open. The square logo cover drawable serves as both placeholder and
 * error image.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderIpRecommendBinding
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.BusinessBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.base.BusinessCoverProxy

/**
 * 说明：IP推荐
 */
abstract class AbsIPRecommendProxy<T : BusinessBean> :
    BusinessCoverProxy<T, ViewHolderIpRecommendBinding>() {
    override val placeholderResId: Int get() = R.drawable.default_view_holder_logo_square_cover

    override val errorResId: Int get() = R.drawable.default_view_holder_logo_square_cover
}
