/*
 * Supplies the role-scene default cover as both the error and the placeholder image for role-scene
 * proxies, and leaves view binding to subclasses.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import androidx.viewbinding.ViewBinding
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.BusinessBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.base.BusinessCoverProxy

/**
 * VB stays open, so each column layout can bring its own binding.
 */
abstract class AbsMediaRoleSceneProxy<T : BusinessBean, VB : ViewBinding> :
    BusinessCoverProxy<T, VB>() {

    override val errorResId: Int get() = R.drawable.default_view_holder_media_role_scene_cover

    override val placeholderResId: Int get() = R.drawable.default_view_holder_media_role_scene_cover

}
