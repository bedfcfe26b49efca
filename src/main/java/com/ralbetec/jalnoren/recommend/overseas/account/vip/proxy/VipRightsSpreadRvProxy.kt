/*
 * Loads and clears the rights image the same way as the banner item, for the list-style binding.
 * The picture goes into ivCover with the shared options on bind and is cleared on recycle, each
 * only while the activity is alive.
 */
package com.ralbetec.jalnoren.recommend.overseas.account.vip.proxy

import com.bumptech.glide.Glide
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.jalnoren.recommend.overseas.account.databinding.ViewItemVipRightsSpreadRvBinding
import com.ralbetec.jalnoren.recommend.overseas.account.vip.bean.VipRightsSpreadBean

class VipRightsSpreadRvProxy : AbsVipRightsSpreadProxy<ViewItemVipRightsSpreadRvBinding>() {

    override fun bind(data: VipRightsSpreadBean, position: Int) {
        super.bind(data, position)
        if (ActivityUtils.isActivityAlive(context)) {
            Glide.with(context)
                .load(data.pic)
                .apply(getRequestOptions())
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
