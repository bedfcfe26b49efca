/*
 * Binds one interest item: Glide loads its image, the name resource becomes label text, and the
 * selection flag sets row state and a marker.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog.userinfocollect.proxy

import android.graphics.Bitmap
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ralbetec.android.framework.bav.AbsVhProxy
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.DialogInterestDetailBinding
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.userinfocollect.bean.InterestsDetailBean

class InterestsDetailProxy : AbsVhProxy<InterestsDetailBean, DialogInterestDetailBinding>() {

    /**
     * Built on first use and reused across binds; one drawable serves as placeholder and error
     * image.
     */
    private val requestOptions by lazy {
        RequestOptions()
            .placeholder(R.drawable.default_view_holder_media_album_cover)
            .error(R.drawable.default_view_holder_media_album_cover)
            .encodeFormat(Bitmap.CompressFormat.WEBP)
    }

    override fun i(data: InterestsDetailBean, position: Int) {
        super.i(data, position)
        data.run {
            // The image load is skipped unless ActivityUtils.isActivityAlive passes for f(), since
            // Glide.with rejects a destroyed activity.
            if (ActivityUtils.isActivityAlive(f())){
                Glide.with(f())
                    .load(this.InterestImage)
                    .apply(requestOptions)
                    .into(h().ivInterestImg)
            }
            h().tvInterestName.text = f().getString(this.InterestName)
            h().llInterestItem.setSelected(this.isSelected)
            // INVISIBLE, unlike GONE, keeps the marker's space, so the row layout stays put when
            // selection toggles.
            h().ivInterestSelected.setVisibility(if (this.isSelected) {View.VISIBLE} else {View.INVISIBLE})
        }
    }
}
