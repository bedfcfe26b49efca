package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import android.view.View

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderBannerCardGifBinding
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.VideoAlbumBean

/**
 * 通用动图
 */
class NestCardGifVideoAlbumProxy: AbsNestCardGifProxy<VideoAlbumBean>() {
    /**
     * Cover and GIF come from the third URL pair of the album bean. Both are null while data is
     * null.
     */
    override fun getStaticUrl(): String? = data?.cardImgUrl3

    override fun getGifUrl(): String? = data?.cardGifUrl3

    override fun bind(data: VideoAlbumBean, position: Int) {
        super.bind(data, position)
        (vBinding as ViewHolderBannerCardGifBinding).tvTitle.text = data.title
    }


    /**
     * Only the subject detail page and the recommend tab report here. Any other pageName sends
     * nothing beyond what super reports.
     */
    override fun onPageTracked(data: VideoAlbumBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)

        if (pageName == "专题详情页") {
            EventsReporter.subjectPageClick(
                subjectChildModule = "点击通用动图-${data.style.name}",
                albumId = data.albumId,
                sort = data.position,
                subjectName = data.subjectTitle
            )
        } else if (pageName == "首页-推荐页") {
            EventsReporter.recommendPage(
                ageGroup = AgePageHelper.ageGroup(),
                channelModule = "点击通用动图",
                currentModuleUniqueName = "通用动图-${data.style.name}",
                sort1 = data.position,
                botCommentName = data.title,
                pageNameDesc = pageNameDesc,
                albumId = data.albumId
            )
        }
    }


    /**
     * This runs after super so these settings take effect: an 80:50 cover ratio, a title capped at
     * two lines, and the subtitle always hidden.
     */
    override fun addAttachStateListener() {
        super.addAttachStateListener()
        with(vBinding as ViewHolderBannerCardGifBinding) {
            ivCoverBanner.ratio = "h,80:50"
            tvTitle.maxLines = 2
            tvSubTitle.visibility = View.GONE
        }
    }
}
