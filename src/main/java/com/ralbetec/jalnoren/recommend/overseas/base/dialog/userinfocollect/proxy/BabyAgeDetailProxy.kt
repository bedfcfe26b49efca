/*
 * Binds one baby age item to its view: Glide loads the age drawable, and the selection flag drives
 * both the image's selected state and a selection circle.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog.userinfocollect.proxy

import android.graphics.Bitmap
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ralbetec.android.framework.bav.AbsVhProxy
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.DialogBabyAgeDetailBinding
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.userinfocollect.bean.BabyAgeDetailBean

class BabyAgeDetailProxy : AbsVhProxy<BabyAgeDetailBean, DialogBabyAgeDetailBinding>() {

    /**
     * Built once on first use and reused across binds; placeholder and error share a drawable, so
     * pending and failed loads look alike.
     */
    private val requestOptions by lazy {
        RequestOptions()
            .placeholder(R.drawable.default_view_holder_media_album_cover)
            .error(R.drawable.default_view_holder_media_album_cover)
            .encodeFormat(Bitmap.CompressFormat.WEBP)
    }

    override fun i(data: BabyAgeDetailBean, position: Int) {
        super.i(data, position)
        data.run {
            // Glide.with refuses a destroyed activity, so the load runs only when
            // ActivityUtils.isActivityAlive passes for f(); selection state below is set either
            // way.
            if (ActivityUtils.isActivityAlive(f())){
                Glide.with(f())
                    .load(this.drawable)
                    .apply(requestOptions)
                    .into(h().ivNum)
            }
            h().ivNum.setSelected(this.isSelected)
            // 设置选中的圆圈
            h().ivNumSelected.setVisibility(if (this.isSelected){View.VISIBLE}else{View.GONE})
        }
    }
}
