/*
 * Sets up the title bar of the video play page. In initView, the title and album name start hidden
 * and the back icon is themed through SkinCompatImpl. The two setters show each text only when it
 * is non-empty. initData wires the back button to report a click event, open one of two
 * interstitial routes and finish the activity. Because vBinding is lateinit, initView must run
 * before initData or either setter.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.video.play.holder

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import com.ralbetec.jalnoren.recommend.overseas.R
import com.ralbetec.jalnoren.recommend.overseas.base.ad.interstitial.AdInterstitialManager
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.component.setGlobalDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.config.page.PageRouter
import com.ralbetec.jalnoren.recommend.overseas.base.skin.SkinCompatImpl
import com.ralbetec.jalnoren.recommend.overseas.databinding.ViewHolderVideoPlayTitleBinding

/**
 * 标题区域
 */
class TitleViewHolder : ImplVideoViewHolder() {
    
    private lateinit var vBinding: ViewHolderVideoPlayTitleBinding

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }

    override fun onNewIntent(intent: Intent?) {

    }

    override fun getHolderType() = TitleViewHolder::class.java.name

    override fun initData() {
        vBinding.ivBack.setGlobalDebouncedClick {
            EventsReporter.videoPlayPageClick(
                "返回按钮",
                viewModel.locale,
                albumId,
                viewModel.videoId,
                viewModel.videoTitle
            )
            // The choice of route depends on AdInterstitialManager.shouldShowAd(): true opens
            // "/ad_interstitial/product", false opens "/ad_interstitial/productLand". Both routes
            // get the same "source" extra.
            PageRouter.buildPostcard(
                if (AdInterstitialManager.shouldShowAd()) {
                    "/ad_interstitial/product"
                } else {
                    "/ad_interstitial/productLand"
                }
            )
                .withString("source", "返回首页")
                .navigation()
            // The activity closes right after navigation starts, so the page behind the back
            // button is left either way.
            activity?.finish()
        }
    }

    override fun handleIntent(intent: Intent?) {

    }

    override fun initView(root: ViewGroup) {
        vBinding = ViewHolderVideoPlayTitleBinding.bind(root.findViewById<View>(R.id.title_container)!!)
        vBinding.tvTitle.visibility = View.GONE
        vBinding.tvAlbumName.visibility = View.GONE
        // Looks up the back icon by the skin key "icon_video_page_back" and also passes
        // icon_back_red.
        SkinCompatImpl.instance.applyImgRes(
            "icon_video_page_back",
            vBinding.ivBack,
            R.drawable.icon_back_red
        )
    }

    fun setTitle(title: String) {
        // An empty title hides the view but still sets its text, so a later non-empty call shows
        // the new value.
        vBinding.tvTitle.visibility = if (title.isNotEmpty()) View.VISIBLE else View.GONE
        vBinding.tvTitle.text = title
    }

    fun setAlbumName(albumName: String) {
        // The album name follows the same rule: an empty string gives GONE, and any other string
        // gives VISIBLE.
        vBinding.tvAlbumName.visibility = if (albumName.isNotEmpty()) View.VISIBLE else View.GONE
        vBinding.tvAlbumName.text = albumName
    }

}
