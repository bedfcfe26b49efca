/*
 * Base for scene items bound to ViewHolderScene3Binding. Each bind first sets the cover's aspect
 * ratio from the area's nested flag, then loads the cover with Glide if the activity is alive.
 * onRecycled clears that request.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.bumptech.glide.Glide
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderScene3Binding
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.BusinessBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.base.BusinessCoverProxy

abstract class AbsScene3Proxy<T : BusinessBean> : BusinessCoverProxy<T, ViewHolderScene3Binding>() {
    override val errorResId: Int get() = R.drawable.default_view_holder_scene_cover

    override val placeholderResId: Int get() = R.drawable.default_view_holder_scene_cover

    override fun bind(data: T, position: Int) {
        super.bind(data, position)
        // The ratio is applied before loading, so Glide measures the cover at its final shape.
        applyRatio(data.areaConfig.isNested)
        if (ActivityUtils.isActivityAlive(context)) {
            Glide.with(context)
                .load(data.cover)
                .apply(requestOptions)
                .into(vBinding.ivCover)
        }
    }

    private fun applyRatio(isNested: Boolean?) {
        vBinding.ivCover.apply {
            // Only an explicit true selects the nested ratio; false and null both get "w,99:72".
            val ratio = if(isNested == true) "w,130:95" else "w,99:72"
            setRatio(ratio)
        }
    }

    override fun onRecycled() {
        super.onRecycled()
        // Clearing on recycle stops a pending load for an earlier item from landing in a reused
        // holder.
        if (ActivityUtils.isActivityAlive(context)) {
            Glide.with(context).clear(vBinding.ivCover)
        }
    }
}
