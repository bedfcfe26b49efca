/*
 * Extends the immersive promote proxy: after the parent binds, the bean's cover is loaded into
 * ivCover with Glide and the inherited requestOptions. That request is cleared when the holder is
 * recycled.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.bumptech.glide.Glide
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderNestImmersePromoteItemBinding
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.BusinessBean

abstract class AbsNestImmersePromoteItemProxy<T : BusinessBean> :
    AbsImmersePromoteProxy<T, ViewHolderNestImmersePromoteItemBinding>() {

    override fun bind(data: T, position: Int) {
        super.bind(data, position)
        // Both the load and the clear run only while the context's activity is alive, because
        // Glide rejects requests for destroyed activities.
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
