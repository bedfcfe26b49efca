/*
 * Base proxy for immersive-promotion items over any BusinessBean and binding. Its only role is to
 * set the square logo cover drawable as both placeholder and error image.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import androidx.viewbinding.ViewBinding
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.BusinessBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.base.BusinessCoverProxy

/**
 * 说明：沉浸推广
 */
abstract class AbsImmersePromoteProxy<T : BusinessBean, VB : ViewBinding> :
    BusinessCoverProxy<T, VB>() {

    override val placeholderResId: Int get() = R.drawable.default_view_holder_logo_square_cover

    override val errorResId: Int get() = R.drawable.default_view_holder_logo_square_cover
}
