/*
 * Loads the cover of a three-column role-scene cell with Glide after the base bind, and clears
 * that load on recycle. The role-scene default cover comes from AbsMediaRoleSceneProxy.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.bumptech.glide.Glide
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderMediaRoleScene3ColumnBinding
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.BusinessBean

abstract class AbsMediaRoleScene3ColumnProxy<T : BusinessBean> :
    AbsMediaRoleSceneProxy<T, ViewHolderMediaRoleScene3ColumnBinding>() {

    override fun bind(data: T, position: Int) {
        super.bind(data, position)
        // The load is skipped when the Activity is gone, since Glide.with rejects a destroyed one.
        if (ActivityUtils.isActivityAlive(context)) {
            Glide.with(context)
                .load(data.cover)
                .apply(requestOptions)
                .into(vBinding.ivCover)
        }
    }

    override fun onRecycled() {
        super.onRecycled()
        // Cancels the pending cover load before the view is reused.
        if (ActivityUtils.isActivityAlive(context)) {
            Glide.with(context).clear(vBinding.ivCover)
        }
    }

}
