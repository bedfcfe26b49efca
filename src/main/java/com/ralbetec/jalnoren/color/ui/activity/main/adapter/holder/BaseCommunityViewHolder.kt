/*
 * Binds a ColorCommunityItem into a community card. bindData stores the page source and the item,
 * fills in the like count and nickname, shows the loading indicator, and starts Glide loads for
 * the avatar and the cover. It also makes taps on the avatar or nickname open the author's
 * personal page. Subclasses supply the concrete views through the abstract properties, and may
 * override onAttach and onDetach, which an attach-state listener registered at construction calls.
 * The cover request's listener hides the loading indicator; on success it first compares the URL
 * against the cover view's tag, so a load left over from an earlier bind does not hide it.
 * updateLike acts on the last bound item and does nothing before the first bindData.
 */
package com.ralbetec.jalnoren.color.ui.activity.main.adapter.holder

import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.jalnoren.color.analytics.point.color.AioClickPoint
import com.jalnoren.color.analytics.sharjah.point.MainSharjahPoint
import com.jalnoren.color.managers.UserManager
import com.jalnoren.color.utils.ActivityManager
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.KidsNetUtil
import com.jalnoren.color.utils.KidsToastUtil
import com.jalnoren.color.utils.UIUtil
import com.jalnoren.color.utils.imageloader.glide.KidsImageView
import com.jalnoren.color.utils.kt.setVisible
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.color.utils.sound.SoundManager
import com.jalnoren.color.widgets.ColorLoadingView
import com.jalnoren.plugin.color.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.ralbetec.jalnoren.color.data.item.ColorCommunityItem
import com.ralbetec.jalnoren.color.repository.MainCommunityRepository
import com.ralbetec.jalnoren.color.ui.activity.personal.ColorPersonalActivity
import com.ralbetec.jalnoren.color.ui.activity.personal.OpenPersonalParam
import com.ralbetec.jalnoren.color.ui.view.like.setCommunityLike
import com.ralbetec.jalnoren.color.util.textOrDefaultForType
import com.ralbetec.jalnoren.color.util.typeLabel
import com.ralbetec.jalnoren.color.util.CommunityHelper

/**
 * 此类为主页 - 社区、关注列表相关、排行榜，ViewHolder基类
 */
abstract class BaseCommunityViewHolder(
    layoutResId: Int,
    parent: ViewGroup
) : QuickViewHolder(layoutResId, parent) {

    /**
     * Replaced by every bindData. updateLike compares it with the same follow-list literal that
     * bindData checks, and passes the result to the repository as a flag.
     */
    protected var sourcePage = "首页-社区页"
    /**
     * Set only by bindData, so it stays null until the first bind and updateLike is a no-op until
     * then.
     */
    protected var boundItem: ColorCommunityItem? = null
        private set

    init {
        // Registered once in init, so onAttach and onDetach run on every attach and detach of
        // itemView, across all rebinds of a recycled holder.
        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                this@BaseCommunityViewHolder.onAttach()
            }

            override fun onViewDetachedFromWindow(v: View) {
                this@BaseCommunityViewHolder.onDetach()
            }
        })
    }

    open fun onAttach() {
        // Noop: Subclasses may override
    }

    open fun bindData(item: ColorCommunityItem, pageFrom: String) {
        sourcePage = pageFrom
        boundItem = item
        // Formatted through CommunityHelper together with isShowCount, which subclasses may switch
        // off.
        likeCountView.text = CommunityHelper.formatCount(item.likeCount, isShowCount)
        // 图片加载
        loadingView.setVisible(true)
        nicknameView.text = item.userNickname
        loadAvatar(item)
        loadThemeImage(item)
        CommunityHelper.bindDebugInfo(this, item)

        // Listeners are replaced on each bind, so each lambda captures the current item and
        // pageFrom rather than those from an earlier bind.
        avatarView.setOnClickListener { v ->
            if (!ClickUtils.isViewFastClickWithin(v, 800L)) {
                SoundManager.getInstance().playClick()
                onItemClick(item)
                // The analytics event is sent only for the follow-list source; navigation happens
                // for every source.
                if (pageFrom == "关注作品列表页") {
                    MainSharjahPoint.reportFollowUserDynamicActionClick("点击头像")
                }
            }
        }

        nicknameView.setOnClickListener { v ->
            if (!ClickUtils.isViewFastClickWithin(v, 800L)) {
                SoundManager.getInstance().playClick()
                onItemClick(item)
                if (pageFrom == "关注作品列表页") {
                    MainSharjahPoint.reportFollowUserDynamicActionClick("点击用户名")
                }
            }
        }

    }

    open fun onDetach() {
        // Noop: Subclasses may override
    }

    fun clearImage() {
        // Any exception from Glide is swallowed, so clearing the cover can never crash the caller.
        try {
            Glide.with(coverView).clear(coverView)
        } catch (ignored: Exception) {
        }
    }

    private fun loadAvatar(item: ColorCommunityItem) {
        try {
            Glide.with(avatarView)
                .load(item.userAvatar.assetPath)
                .format(DecodeFormat.PREFER_RGB_565)
                .into(avatarView)
        } catch (e: Exception) {
            // Failures are logged rather than rethrown, so a bad avatar never aborts the rest of
            // bindData.
            KidsLogUtil.logException(e, true)
        }
    }

    private fun loadThemeImage(item: ColorCommunityItem) {
        try {
            // The previous bitmap is dropped first, so a recycled holder does not show the last
            // item's cover while the new one loads.
            coverView.setImageDrawable(null)
            val themeUrl =
                if (this is CommunityRankingViewHolder) item.sourceThemeUrl else item.themeUrl
            // The tag records which URL this holder currently wants; onResourceReady compares
            // against it.
            coverView.tag = themeUrl
            Glide.with(coverView)
                .load(themeUrl)
                .override(item.imageWidth, item.imageHeight)
                .placeholder(R.drawable.color_img_default)
                .error(R.drawable.color_img_default)
                .let { if (UIUtil.isLowPhoneLevel()) it.format(DecodeFormat.PREFER_RGB_565) else it }
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        loadingView.setVisible(false)
                        // Returning false lets Glide go on to show the error drawable.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        // If the holder has been rebound to another URL, the tags differ and the
                        // indicator stays visible for the newer load.
                        if (themeUrl == coverView.tag) {
                            loadingView.setVisible(false)
                        }
                        return false
                    }
                }).into(coverView)
        } catch (e: Exception) {
            KidsLogUtil.logException(e, true)
        }
    }

    private fun onItemClick(item: ColorCommunityItem) {
        // Without a network connection or with an empty deviceId the user only gets a toast and no
        // page opens.
        if (!KidsNetUtil.isConnected() || item.deviceId.isEmpty()) {
            KidsToastUtil.showShortToastById(R.string.mvp_net_error)
            return
        }
        // The intent is built against the activity that ActivityManager passes to this lambda, not
        // against the item view's context.
        ActivityManager.getInstance().withTopActivity { activity ->
            activity.startActivity(
                Intent(activity, ColorPersonalActivity::class.java)
                    .also {
                        OpenPersonalParam.newBuilder()
                            .setDeviceId(item.deviceId)
                            .setAccountId(item.accountID)
                            .setSelfCreation(UserManager.isCurrentAccount(item.deviceId))
                            .setSource("首页-作品页")
                            .build()
                            .attachTo(it)
                    }
            )
        }
    }

    /**
     * Subclasses override this to hide the raw count; the value is passed into formatCount.
     */
    protected open val isShowCount: Boolean = true

    /** 封面图 */
    protected abstract val coverView: ImageView

    /** 用户头像 */
    protected abstract val avatarView: ImageView

    /** 点赞图标 */
    protected abstract val likeView: KidsImageView

    /** 点赞计数 */
    protected abstract val likeCountView: TextView

    /** 加载中 */
    protected abstract val loadingView: ColorLoadingView

    /** 用户昵称 */
    protected abstract val nicknameView: TextView

    /**
     * Sets the icon, lets the repository handle the like with a flag that is true only for the
     * follow-list source, and then reports two analytics events keyed by creationId.
     */
    protected open fun updateLike(like: Boolean) {
        boundItem?.run {
            likeView.setCommunityLike(like)
            MainCommunityRepository.handleLikeAction(
                this,
                like,
                sourcePage == "关注作品列表页"
            )
            // The reported theme name comes from themeId as interpreted for the item's diyType.
            val themeName = themeId.textOrDefaultForType(diyType)
            MainSharjahPoint.reportCommunityPageAction(
                themeName,
                diyType.typeLabel(),
                "点赞",
                creationId
            )
            AioClickPoint.communityCreationClick("点赞", creationId)
        }
    }
}
