/*
 * Binds one sub-package comment card and handles its clicks. bind loads the cover images with
 * Glide and fills in the comment text, up to three tags, the star rating and the video badge. It
 * also sets the like and unlike icons from booleans stored per comment id in the
 * "sp_package_comment" preferences. The click handlers are registered in addAttachStateListener
 * and read the current data when clicked, so they follow whatever item was bound last. Like and
 * unlike flip the stored flag and report through reportComment, share sends the cover bitmap with
 * a link, and the video badge opens the preview player.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.ralbetec.android.base.util.LanguageUtil
import com.ralbetec.android.base.util.SpUtil
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.component.dpToPx
import com.ralbetec.jalnoren.recommend.overseas.base.component.setGlobalDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.config.page.normalizePageName
import com.ralbetec.jalnoren.recommend.overseas.base.config.page.PageNameTable
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderPackageGameCommentBinding
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.PackageGameBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.MarkTagConfig
import com.ralbetec.jalnoren.recommend.overseas.base.skin.SkinCompatImpl
import com.ralbetec.jalnoren.recommend.overseas.base.utils.AnimationUtil
import com.ralbetec.jalnoren.recommend.overseas.base.utils.HardwareInfoUtil
import com.ralbetec.jalnoren.recommend.overseas.base.utils.ShareImageUtil
import com.ralbetec.jalnoren.recommend.overseas.base.utils.SoundTipUtil
import kotlinx.coroutines.launch

/**
 * 子包点评卡片
 */
class PackageCommentProxy : AbsPackageCommentProxy<ViewHolderPackageGameCommentBinding>() {

    companion object {
        /**
         * Lazy, so the skin lookup runs only on the first getLikeIconPath call; that path is then
         * reused for as long as this class stays loaded.
         */
        private val likeIconLazy = lazy { resolveLikeIconPath() }

        /** 点赞 PAG 动画资源路径，皮肤可覆盖 */
        private fun resolveLikeIconPath(): String =
            SkinCompatImpl.getSkinImagePath("icon_pag_comment_like")
                .takeUnless { it.isNullOrEmpty() }
                ?: "assets://pag/icon/icon_comment_like.pag"

        /** 点赞 PAG 动画资源路径 */
        fun getLikeIconPath():String {
            // Returns the cached path, which is either the skin image or the bundled PAG asset
            // when the skin path is null or empty.
            return likeIconLazy.value
        }
    }

    /**
     * Rebinds a recycled view, so every view whose state depends on the item must be set here,
     * including hidden ones.
     */
    override fun bind(data: PackageGameBean, position: Int) {
        super.bind(data, position)
        // Glide.with throws for a destroyed Activity, so image loading is skipped when the host is
        // gone.
        if (ActivityUtils.isActivityAlive(context)) {
            Glide.with(context)
                .load(data.cover)
                .apply(requestOptions)
                .into(vBinding.ivCover)

            // The video cover uses defaultOptions instead of requestOptions; onVideoClicked uses
            // this view as the shared element for the player transition.
            Glide.with(context)
                .load(data.packageInfoBean.horizontalDefaultUrl)
                .apply(defaultOptions)
                .into(vBinding.ivCoverVideo)
        }

        vBinding.frForbiddenMask.visibility = if (data.active) View.VISIBLE else View.GONE
        // Clears any selected state left over from the previous item bound to this recycled view.
        vBinding.ivForbidden.isSelected = false
        vBinding.ivOffline.visibility = if (data.visible) View.VISIBLE else View.GONE

        // The tag icon is chosen from the item's mark tag config, its loading flag and this
        // proxy's package ident.
        vBinding.ivTag.setImageResource(
            MarkTagConfig.getMarkTagIcon(data.markTagConfig, data.loading, getPackageIdent())
        )

        vBinding.tvComment.text = data.comment?.comment
        //需要使用动态标签
        val size = data.comment?.tags?.size
        // Tags fill up to three labels in order, and any beyond the third are ignored; for
        // example, ["A","B","C","D"] falls to the last branch and shows A, B and C. Only the
        // single-tag case hides an empty string; with two or more tags, empty labels stay visible.
        if (size == null || size == 0) {
            vBinding.tvLabel1.visibility = View.GONE
            vBinding.tvLabel2.visibility = View.GONE
            vBinding.tvLabel3.visibility = View.GONE
        } else if (size == 1) {
            vBinding.tvLabel1.visibility = if (data.comment!!.tags!![0].isNullOrEmpty()) View.GONE else View.VISIBLE
            vBinding.tvLabel1.text = data.comment!!.tags!![0]
            vBinding.tvLabel2.visibility = View.GONE
            vBinding.tvLabel3.visibility = View.GONE
        } else if (size == 2) {
            vBinding.tvLabel1.visibility = View.VISIBLE
            vBinding.tvLabel1.text = data.comment!!.tags!![0]
            vBinding.tvLabel2.visibility = View.VISIBLE
            vBinding.tvLabel2.text = data.comment!!.tags!![1]
            vBinding.tvLabel3.visibility = View.GONE
        } else {
            vBinding.tvLabel1.visibility = View.VISIBLE
            vBinding.tvLabel1.text = data.comment!!.tags!![0]
            vBinding.tvLabel2.visibility = View.VISIBLE
            vBinding.tvLabel2.text = data.comment!!.tags!![1]
            vBinding.tvLabel3.visibility = View.VISIBLE
            vBinding.tvLabel3.text = data.comment!!.tags!![2]
        }
        // Applies the skin text background to all three labels with a 6dp radius converted to
        // pixels.
        SkinCompatImpl.applyTextBackground(6.dpToPx(),41,vBinding.tvLabel1,vBinding.tvLabel2,vBinding.tvLabel3)

        // A missing comment or star defaults to 1, so a card with a null comment shows a rating of
        // 1.0.
        vBinding.rbStar.rating = (data.comment?.star ?: 1).toFloat()
        // The badge shows only for a non-null, non-empty video URL; onVideoClicked later reads
        // this visibility to decide whether to open the player.
        vBinding.ivVideoIcon.visibility =
            if (data.comment?.videoUrl != null && data.comment!!.videoUrl!!.isNotEmpty()) View.VISIBLE else View.GONE
        // The like state and unlike state are rebound only when the comment has an id; the cover
        // click is rebound for every item.
        data.comment?.commentId?.let { commentID ->
            vBinding.mgivIconLike.visibility = View.GONE
            vBinding.ivIconLike.visibility = View.VISIBLE
            // Keys have the form "<commentId>_like", with false as the default, so a comment never
            // toggled shows the unselected icon.
            if (SpUtil.getNamed("sp_package_comment")
                    .getBoolean("${commentID}_like", false)
            ) {
                SkinCompatImpl.applyImgRes("icon_comment_like", vBinding.ivIconLike, R.drawable.icon_like_selected)
            } else {
                vBinding.ivIconLike.setImageResource(R.drawable.icon_like_unselected)
            }
            vBinding.ivIconUnlike.setImageResource(
                if (SpUtil.getNamed("sp_package_comment")
                        .getBoolean("${commentID}_unlike", false)
                ) R.drawable.icon_unlike_selected else R.drawable.icon_unlike_unselected
            )
        }
        // A cover tap first reports page tracking and exposure, then hands the item, the root view
        // and the page name to data.bindView.
        vBinding.ivCover.setGlobalDebouncedClick {
            val pageName = getPageName()
            //上报曝光
            onPageTracked(data, PageNameTable.normalizePageName(pageName), pageName)
            //上报埋点
            notifyExposure(data)
            data.bindView(context, rootView(), pageName)
        }
    }

    /**
     * After the base tracking runs, a recommend-page event is sent only when the normalized page
     * name equals "首页-推荐页"; pageNameDesc is passed on as the tab name.
     */
    override fun onPageTracked(data: PackageGameBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
        val subpackName = if (data.isLimitFree) "点击限免子包游戏" else if (data.isVip) "点击VIP子包" else "点击子包游戏"
        if (pageName == "首页-推荐页") {
            val personalRecommendationType = "子包点评-${data.areaConfig.areaName}"
            EventsReporter.recommendPage(
                ageGroup = AgePageHelper.getAgeGroup(),
                tabPageName = pageNameDesc
            )
        }
    }

    /**
     * 点赞
     */
    private fun onLikeClicked(it: View) {
        // Flips the stored flag: stored false becomes true, the icon animates to selected, "点赞" is
        // reported and the sound plays; stored true becomes false and "取消点赞" is reported. Nothing
        // happens when the comment has no id.
        data?.comment?.commentId?.let {
            val isSelect =
                SpUtil.getNamed("sp_package_comment").getBoolean("${it}_like", false)
            SpUtil.getNamed("sp_package_comment").putBoolean("${it}_like", !isSelect)
            // Receives the animated view, the static icon, the PAG path and the new state, so the
            // animation direction follows the value just written.
            AnimationUtil.updateLikeIcon(
                vBinding.mgivIconLike,
                vBinding.ivIconLike,
                getLikeIconPath(),
                !isSelect
            )
            // Chooses the label from the old value, so isSelect being true means this tap removed
            // the like.
            reportComment(
                if (isSelect) {
                    "取消点赞"
                } else {
                    "点赞"
                }
            )
            //点赞成功的语音提示
            if (!isSelect) {
                SoundTipUtil.playSound("sfxq0300018.mp3")
            }
        }
    }

    /**
     * 点踩
     */
    private fun onUnlikeClicked(it: View) {
        // Uses its own "<commentId>_unlike" key and does not read or change the like flag, so both
        // can be set at once.
        data?.comment?.commentId?.let {
            val isSelect =
                SpUtil.getNamed("sp_package_comment").getBoolean("${it}_unlike", false)
            SpUtil.getNamed("sp_package_comment").putBoolean("${it}_unlike", !isSelect)
            vBinding.ivIconUnlike.setImageResource(
                if (isSelect) R.drawable.icon_unlike_unselected else R.drawable.icon_unlike_selected
            )
            reportComment(
                if (isSelect) {
                    "取消点踩"
                } else {
                    "点踩"
                }
            )
        }
    }

    /**
     * 分享
     */
    private fun onShareClicked(it: View) {
        // Reports before the cover loads, so the event is sent even if sharing later fails.
        reportComment("点击分享")
        val url =
            "https://cdn.share-host.example/overseas/gameShare?shareID=${data?.comment?.shareId}&AppLang=${LanguageUtil.getLocaleTag()}"

        // Loads the cover as a bitmap. On success the image is shared together with the link; on
        // failure only the link is shared.
        Glide.with(context)
            .asBitmap()
            .load(data?.cover)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    // Launched in the application scope, so sharing continues even if this card is
                    // recycled before it finishes.
                    BaseApp.appScope.launch {
                        ShareImageUtil.shareImage(context, url, resource)
                    }
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    ShareImageUtil.shareImage(context, url)
                }

                // The bitmap is used only inside onResourceReady, so there is nothing to release
                // here.
                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
    }

    /**
     * 点击视频图标
     */
    private fun onVideoClicked( it: View) {
        // The badge visibility set in bind acts as the flag for whether this item has a video.
        if (vBinding.ivVideoIcon.visibility == View.VISIBLE) {
            reportComment("点击视频")
            // The player is targeted by class name within this app package, with the transition
            // image URL and the video URL passed as extras.
            val intent = Intent().apply {
                component = ComponentName(
                    context.packageName,
                    "com.ralbetec.jalnoren.recommend.overseas.ui.video.preview.PreviewVideoPlayActivity"
                )
                putExtra(
                    "imageTransitionUrl",
                    this@PackageCommentProxy.data?.packageInfoBean?.horizontalDefaultUrl
                )
                putExtra("url", this@PackageCommentProxy.data?.comment?.videoUrl)
            }
            // On low-memory devices the shared-element transition is skipped and the player starts
            // plainly.
            if (HardwareInfoUtil.isLowMemory) {
                context.startActivity(intent)
            } else {
                // This cast requires context to be an Activity. "imageTransition" must match the
                // shared element name in the player.
                val optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(
                    context as Activity,
                    vBinding.ivCoverVideo,
                    "imageTransition"
                )
                // Tells the player that a scene transition was requested.
                intent.putExtra("use_animation", true)
                ContextCompat.startActivity(context, intent, optionsCompat.toBundle())
            }
        } else {
            // Without a video, the tap falls back to the base card click.
            super.onClick()
        }
    }

    /**
     * Prefixes the operation to build the event name, so "点赞" becomes "子包点评-点赞"; nothing is
     * reported when no data is bound.
     */
    private fun reportComment(operation: String) {
        data?.let {
            val eventName = "子包点评-$operation"
            val arriveInterval = it.showDataSwitch
            val source = it.sourcePageName
            val personalRecommendationType = "子包点评-${it.areaConfig.areaName}"
            EventsReporter.recommendPage(
                operation = eventName,
                ageGroup = AgePageHelper.getAgeGroup(),
                tabPageName = getPageName()
            )
        }
    }

    /**
     * Cancels and clears only the main cover request, again guarded against a dead Activity.
     */
    override fun onRecycled() {
        super.onRecycled()
        if (ActivityUtils.isActivityAlive(context)) {
            Glide.with(context).clear(vBinding.ivCover)
        }
    }

    /**
     * Click handlers are set here rather than in bind and use the debounced click helper; each
     * handler reads data at click time.
     */
    override fun addAttachStateListener() {
        super.addAttachStateListener()
        vBinding.rlLike.setGlobalDebouncedClick { v -> onLikeClicked(v) }
        vBinding.rlUnlike.setGlobalDebouncedClick { v -> onUnlikeClicked(v) }
        vBinding.rlShare.setGlobalDebouncedClick { v -> onShareClicked(v) }
        vBinding.ivCoverVideo.setGlobalDebouncedClick { v -> onVideoClicked(v) }
    }
}
