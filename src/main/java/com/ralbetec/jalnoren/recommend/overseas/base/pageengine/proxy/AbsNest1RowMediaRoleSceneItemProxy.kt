/*
 * Extends the media role scene proxy so that, after the parent binds the bean, the item's cover
 * URL is loaded into ivCover with Glide and the inherited requestOptions. The same view's Glide
 * request is cleared once the holder is recycled.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.bumptech.glide.Glide
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderNestMediaRoleSceneItemBinding
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.BusinessBean

abstract class AbsNest1RowMediaRoleSceneItemProxy<T : BusinessBean> :
    AbsMediaRoleSceneProxy<T, ViewHolderNestMediaRoleSceneItemBinding>() {

    override fun bind(data: T, position: Int) {
        super.bind(data, position)
        // Glide refuses requests for a destroyed activity, so both the load and the clear are
        // skipped unless the context's activity is alive.
        if (ActivityUtils.isActivityAlive(context)) {
            Glide.with(context).load(data.cover).apply(requestOptions)
                .into(vBinding.ivCover)
        }
    }

    override fun onRecycled() {
        super.onRecycled()
        if (ActivityUtils.isActivityAlive(context)) {
            Glide.with(context).clear(vBinding.ivCover)
        }
    }

}
