/*
 * Shows a banner ad under the video player for non-members only, and shows it only while the
 * player is in its large mode. It pauses the ad when the player shrinks or the page pauses, and
 * destroys it when the lifecycle ends or a member resumes the page. initView must run first: it
 * binds the views, stores an AdMediaBean in the shared companion, sizes the banner row and
 * registers for ParentCheckEvent. initData then subscribes to player size changes, which drive
 * updateForPlayerSize. The ad manager receives this holder as its IVipShowEntrance callback, so it
 * decides when the tail VIP image beside the banner is shown or hidden.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.video.play.holder

import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ralbetec.android.ad.ui.library.BbAdShowManager
import com.ralbetec.android.ad.ui.library.bean.ParentCheckEvent
import com.ralbetec.android.ad.ui.library.interfaces.IVipShowEntrance
import com.ralbetec.android.ad.ui.library.utils.DensityUtils
import com.ralbetec.android.ad.ui.library.utils.PhoneUtil
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.android.base.util.L
import com.ralbetec.android.util.DisableQuickClick
import com.ralbetec.android.util.PhoneOrPadCheckUtils
import com.ralbetec.android.util.ScreenUtils
import com.ralbetec.jalnoren.ad.core.bean.AdMediaBean
import com.ralbetec.jalnoren.recommend.overseas.R
import com.ralbetec.jalnoren.recommend.overseas.base.account.helper.UserCenterHelper
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.component.page.BaseActivity
import com.ralbetec.jalnoren.recommend.overseas.base.globalconfig.GlobalConfig
import com.ralbetec.jalnoren.recommend.overseas.base.main.helper.PromoteRightBottomHelper
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.math.max

/**
 * 职责：管理视频播放页的banner广告和底部并列区域
 *
 * 功能：
 * - 播放器大小变化响应：跟随播放器大小切换 banner 显示/隐藏
 * - Banner 广告：加载、展示、暂停、恢复、销毁
 * - 尾巴 VIP 入口：检查 VIP 状态，动态显示/隐藏，带动画效果
 * - 家长入口检查：监听 ParentCheckEvent，暂停/恢复视频
 *
 * 对外接口：
 * - releaseBannerAd(): 释放banner广告
 * - pauseBannerAd(): 暂停banner广告
 * - getMediaBean(): 返回广告媒介信息
 * - refreshForPlayerSize(): 刷新播放器大小变化
 * - buildMediaBean(): 构建广告媒体信息
 */
class AdViewHolder : ImplVideoViewHolder(), IVipShowEntrance {

    // ==================== 广告媒体信息 ====================

    companion object {
        /**
         * Shared by every instance through the companion. Only buildMediaBean writes it, so the
         * last video with a detail wins and the value outlives the holder.
         */
        private var mediaBean: AdMediaBean? = null

        /**
         * Returns null until some instance has called buildMediaBean while its videoDetail was
         * non-null.
         */
        fun getMediaBean(): AdMediaBean? = mediaBean
    }

    // ==================== 视图控件 ====================
    private lateinit var bigBannerAdContainer: FrameLayout          // 大banner广告容器
    /**
     * Its layout params are rewritten in setupBannerLayout, so it must be a child of a
     * ConstraintLayout or the cast there throws.
     */
    private lateinit var videoBannerContainer: LinearLayout         // 视频banner容器
    /**
     * Nullable because initView looks it up without asserting; every use goes through a null check
     * or safe call.
     */
    private var bannerTailVip: ImageView? = null                    // 尾巴VIP入口

    // ==================== 状态变量 ====================
    private var bannerShown = false                                 // banner是否已展示
    /**
     * Set only when a type 0 event paused a video that was playing, so a type 3 event resumes only
     * playback this holder stopped.
     */
    private var pausedByParentCheck = false                        // 是否因家长检查暂停
    /**
     * Wall-clock milliseconds of the last accepted loadGuideIcon call; starting at 0 lets the
     * first call through.
     */
    private var lastAnimTime = 0L                                  // 上次动画时间
    /**
     * Shared by the tail click listener and keyed by view id, so repeated taps inside the guard's
     * window are dropped.
     */
    private val quickClickGuard = DisableQuickClick()               // 防连点守卫

    // ==================== 广告位配置 ====================
    private fun getBannerPlaceId()
        : Int = 41 // banner广告位id

    /**
     * Prefers the measured height, then the laid-out height, then the fallback, so the tail image
     * can be sized before the container has been measured.
     */
    private fun getBannerHeight(defaultHeight : Int): Int{
        return when {
            bigBannerAdContainer.measuredHeight > 0 -> bigBannerAdContainer.measuredHeight
            bigBannerAdContainer.height > 0 -> bigBannerAdContainer.height
            else -> defaultHeight
        }
    }

    // ==================== 播放器大小变化处理 ====================

    /**
     * 跟随播放器大小切换 banner 和 vip entrance 的显示/隐藏
     * @param isSmall 是否为小屏模式
     */
    private fun updateForPlayerSize(isSmall: Boolean) {
        // Runs on every size change, so switching to large can load the banner for the first time
        // here, before the visibility below is set.
        setupBannerLayout()  // 设置banner布局（宽度等）
        if (isSmall) {
            L.infoFormat("AdViewHolder", "goneForVideoPlayerSize: 小屏")

            // 小屏模式下隐藏banner，并暂停广告
            bigBannerAdContainer.visibility = View.GONE
            // Pauses rather than destroys, so the same ad can resume when the player grows again.
            pauseBannerAd()       // 暂停banner广告
            hideTailVipEntrance()
        } else {
            L.infoFormat("AdViewHolder", "goneForVideoPlayerSize: 大屏")

            // 大屏模式下显示banner，根据VIP状态决定是否显示尾巴VIP入口
            bigBannerAdContainer.visibility =  View.VISIBLE
            // VIP status and the promote config decide visibility here, as in
            // showVipEntrance.
            bannerTailVip?.visibility = if (shouldShowVipEntrance()) View.VISIBLE else View.GONE

            // 恢复广告显示
            activity?.let {
                // Only resumes an existing ad; a first load happens through setupBannerLayout
                // above.
                BbAdShowManager.getInstance().onResume(it, getBannerPlaceId())
            }
        }
    }

    // ==================== 尾巴VIP入口管理 ====================

    private fun hideTailVipEntrance(){
        L.errorFormat("banner", "尾巴有vip入口隐藏")
        bannerTailVip?.visibility = View.GONE
    }

    // ==================== Banner广告管理 ====================

    /**
     * 设置banner广告布局，包括宽高、VIP入口点击事件
     */
    private fun setupBannerLayout() {
        // Members get no resizing, no click listener and no ad load.
        if (!viewModel.getIsMember()) {
            // Despite its name, this holds the longer screen side.
            val windowMinHeight = max(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight())
            val containerLayoutParams =
                videoBannerContainer.layoutParams as ConstraintLayout.LayoutParams
            // The row is 60dp tall on phones and 90dp on pads.
            val bannerHeight = DensityUtils.dp2px(
                BBModuleManager.getContext(),
                if (PhoneUtil.isPad(BBModuleManager.getContext())) 90f else 60f
            )

            containerLayoutParams.height = bannerHeight

              // Half the long side for the ad plus room for the tail image at a 303:138 ratio.
              // Example: long side 2400px and height 180px gives 1200 + 54540/138 = 1200 + 395 =
              // 1595px.
              containerLayoutParams.width = windowMinHeight / 2 + bannerHeight * 303 / 138
            videoBannerContainer.layoutParams = containerLayoutParams

            // Assigned again on every call, replacing the previous listener.
            bannerTailVip?.apply {
                setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // 防连点检查
                        if (!quickClickGuard.check(v.id)) return

                        activity?.let { 
                            L.errorFormat("banner", "尾巴有vip入口点击")
                            val promoteLink = GlobalConfig.getBannerRemoveAdConfig()?.routeUrl
                            // Opens the promote route from the remove-ad config, which may be null
                            // when that config is absent.
                            PromoteRightBottomHelper.openPromoteUrl(it, promoteLink)
                        }
                    }
                })
            }

            // 如果当前是大屏模式，立即加载显示banner
            playerAnimViewHolder?.let {
                // bannerShown keeps later size changes from loading a second banner.
                if(!it.isSmallNow && !bannerShown) {
                    showBannerAd(getBannerPlaceId())
                }
            }
        }
    }

    /**
     * 判断是否应该显示VIP入口
     * @return true表示应该显示，需要同时满足：
     * 1. 无有效VIP
     * 2. 促销配置数据存在
     */
    private fun shouldShowVipEntrance(): Boolean {
        // 无有效VIP
        val hasActiveVip = UserCenterHelper.getInstance().hasAnyActiveVip()
        // 促销配置数据
        val promoteData = GlobalConfig.getBannerRemoveAdConfig()
        // Both conditions must hold: no active VIP of any kind and a remove-ad config present.
        return !hasActiveVip && promoteData != null
    }

    /**
     * 调整尾巴VIP引导图标大小，高度与banner容器一致
     */
    private fun sizeTailVipImage(ivBannerTailVip: ImageView) {
        val layoutParams = ivBannerTailVip.layoutParams

        // Fallback is 333dp on phones or 540dp on pads, times 3/20 in integer math. Example: 999px
        // * 3 / 20 = 149px.
        val bannerHeightPx = getBannerHeight(
            DensityUtils.dp2px(ivBannerTailVip.context, if(PhoneOrPadCheckUtils.isPad()) 540 else 333)
                * 3 / 20 // 容器未测量时的默认高度
        )
        // 设置引导图标高度为banner高度，宽度按比例计算
        layoutParams.height = bannerHeightPx
        // Same 303:138 ratio as the width reserved in setupBannerLayout, so the image fills that
        // slot.
        layoutParams.width = bannerHeightPx * 303 / 138

        ivBannerTailVip.layoutParams = layoutParams
    }

    // ==================== 广告展示 ====================

    /**
     * 展示banner广告
     * 展示后延迟1秒上报广告展示事件
     */
    private fun showBannerAd(placeId: Int) {
        // Copied to a local so the null check smart-casts.
        val activity = this.activity
        // Only the fixed banner place id is handled; any other id is ignored.
        if(activity != null && placeId == getBannerPlaceId()){
            bannerShown = true
            bigBannerAdContainer.visibility = View.VISIBLE

            // 计算广告位宽度
            val defaultAdWidth = max(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight())/2

            // Half the long side, matching the ad part of the row width. Passing this lets the
            // manager call showVipEntrance and hideVipEntrance.
            BbAdShowManager.getInstance().showBanner(activity, bigBannerAdContainer,
                placeId, defaultAdWidth, this)

            // videoDetail is read after the one-second delay, so the report uses whatever detail
            // is current then; nothing is reported if it is null.
            coroutineScope.launch {
                // 上报广告展示
                delay(1000)
                val detailBean = videoDetail
                if (detailBean != null) {
                    EventsReporter.adShow("banner", "视频播放页",
                        mediaID = detailBean.id.toString())
                }
            }
        }
    }

    // ==================== VIP和奖励入口 ====================

    /**
     * 加载引导图标，带淡入动画
     * 防抖间隔2秒，防止频繁加载
     */
    private fun loadGuideIcon(imageView: ImageView?) {
        if (imageView == null) return // 防止调用引导图标时没有绑定视图导致空指针

        val currentTime = System.currentTimeMillis()
        // Example: calls at t=0 and t=1500ms load once; a call at t=2100ms loads again.
        if (currentTime - lastAnimTime < 2000) return // 防抖：两次调用间隔过小时，直接放弃本次加载
        lastAnimTime = currentTime // 更新时间戳

        // 设置透明度，准备动画
        imageView.apply {
            // Starts fully transparent, then fades to opaque over 300ms after a 300ms delay.
            alpha = 0f
            clearAnimation()  // 清除前一个动画
            animate()
                .alpha(1f)
                .setDuration(300)
                .setStartDelay(300)  // 延迟300ms显示
                .start()
            // Shadows the view's context property so Glide gets the image view's context.
            val context = context
            // 使用Glide加载图片
            Glide.with(context)
                .load(GlobalConfig.getBannerRemoveAdConfig()?.guidIcon)
                .apply(RequestOptions()
                    .error(R.drawable.ad_img_banner_remove_ad)  // 加载失败显示默认图
                    .encodeFormat(Bitmap.CompressFormat.WEBP))  // 使用WEBP格式优化
                .into(imageView)
        }
    }

    // ==================== 生命周期和事件处理 ====================

    /**
     * 根据播放器当前大小刷新banner显示
     */
    fun refreshForPlayerSize() {
        // Does nothing for members or when no player animation holder is attached.
        if(!viewModel.getIsMember()){
            playerAnimViewHolder?.let {
                updateForPlayerSize(it.isSmallNow)
            }
        }
    }

    /**
     * The holder is identified by this class's fully qualified name.
     */
    override fun getHolderType(): String {
        return AdViewHolder::class.java.name
    }

    override fun initData() {
        // Registers a new callback on each call, so calling initData twice would run
        // updateForPlayerSize twice per change.
        playerAnimViewHolder?.addSizeChangeCallback(object :
            PlayerAnimViewHolder.IVideoPlayerSizeChangeCallback {
            override fun onSizeChanged(isSmall: Boolean) {
                updateForPlayerSize(isSmall)
            }
        })
    }

    override fun handleIntent(intent: Intent?) {
        // 无需处理
    }

    override fun initView(root: ViewGroup) {
        // 初始化视图控件
        bigBannerAdContainer = root.findViewById(R.id.fl_ad_big_banner_container)!!
        // Must be bound before setupBannerLayout below, which rewrites its layout params; the
        // asserted lookups throw if the layout lacks these ids.
        videoBannerContainer = root.findViewById(R.id.ll_video_banner_container)!!
        bannerTailVip = root.findViewById(R.id.iv_ad_big_banner_tail)

        // Depends on videoDetail already being set; otherwise the companion keeps its earlier
        // value.
        buildMediaBean()     // 构建广告媒体信息
        setupBannerLayout()  // 设置banner布局
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this)  // 订阅EventBus
    }

    /**
     * The place id is ignored; any hide request hides the tail image.
     */
    override fun hideVipEntrance(placeID: Int) {
        hideTailVipEntrance()
    }

    /**
     * 释放banner广告
     */
    fun releaseBannerAd() {
        // 隐藏banner容器和VIP入口
        bigBannerAdContainer.visibility = View.GONE
        hideTailVipEntrance()

        // 释放广告资源
        val activity = this.activity
        // With no activity the container is hidden but the ad manager is not told to destroy
        // anything.
        if(activity != null) {
            BbAdShowManager.getInstance().onDestroy(activity, getBannerPlaceId())
        }
    }

    /**
     * 暂停banner广告
     */
    fun pauseBannerAd() {
        val activity = this.activity
        if(activity != null) {
            // Silently skipped when no activity is attached.
            BbAdShowManager.getInstance().onPause(activity, getBannerPlaceId())
        }
    }

    /**
     * 构建广告媒体信息
     * 从videoDetail中提取专辑和视频信息
     */
    fun buildMediaBean() {
        videoDetail?.let{
            // Uses the album id and name plus the video id and name from the current detail.
            mediaBean = AdMediaBean(
                0, it.albumId.toString(), it.albumName,
                it.id.toString(), it.name)
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // 释放banner广告
        super.onDestroy(owner)
        // Runs after the base teardown. The ad manager is only called while activity is
        // non-null.
        releaseBannerAd()
        // Unregisters after the ad release, matching the registration in initView.
        EventBus.getDefault().unregister(this)  // 取消订阅EventBus
    }

    // ==================== 事件处理 ====================

    /**
     * 处理家长入口检查事件
     * 监听ParentCheckEvent，根据事件类型执行相应操作
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onParentCheckEvent(event: ParentCheckEvent?){
        // A null event, or any type other than 0, 1 or 3, does nothing.
        event?.also {
            when (it.type) {
                0 -> {
                    // 正在播放时暂停视频
                    val videoHolder = videoPlayerViewHolder
                    // Pauses only a video that is playing, so an already-paused video is not later
                    // resumed by type 3.
                    if(videoHolder?.isPlaying() == true){
                        pausedByParentCheck = true
                        videoHolder.playVideoPause()
                    }
                }
                3 -> {
                    // 恢复因家长检查暂停的视频
                    val videoHolder = videoPlayerViewHolder
                    // Clears the flag before resuming, so a repeated type 3 event does not restart
                    // playback twice.
                    if (pausedByParentCheck && videoHolder != null) {
                        pausedByParentCheck = false
                        videoHolder.startVideo()
                    }
                }
                1 -> {
                    val videoHolder = videoPlayerViewHolder
                    // Only forwards true to the player holder; nothing here ever sets the flag
                    // back.
                    videoHolder?.setPlayerFlag(true)
                }
            }
        }

        return
    }

    override fun onPause(owner: LifecycleOwner) {
        // 页面暂停：暂停banner广告
        super.onPause(owner)
        // Runs on every page pause, including for members, where the manager gets a pause for the
        // fixed place id.
        pauseBannerAd()
    }

    override fun onResume(owner: LifecycleOwner) {
        // 页面恢复：恢复或释放广告
        super.onResume(owner)
        // Membership is checked on each resume, so a user who became a member has the banner
        // released here.
        if(viewModel.getIsMember()){
            // 不展示广告：释放所有广告
            releaseBannerAd()
        } else {
            // 根据播放器大小刷新广告显示
            refreshForPlayerSize()
        }
    }

    // ==================== IVipShowEntrance 接口实现 ====================

    /**
     * 显示VIP入口
     * 由banner广告回调调用
     */
    override fun showVipEntrance(
        placeID: Int,
        containerSize: Int) {
        // The guide icon loads whenever the checks pass, even while the container is hidden, which
        // still uses up the 2-second debounce window.
        if (shouldShowVipEntrance() && bannerTailVip != null){
            L.errorFormat(
                "banner",
                "尾巴有vip入口展示"
            )
            loadGuideIcon(bannerTailVip)
            if (bigBannerAdContainer.visibility == View.VISIBLE){
                // Sized before it is made visible so it appears at the banner's height.
                sizeTailVipImage(bannerTailVip!!)
                bannerTailVip?.visibility = View.VISIBLE
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    override fun onNewIntent(intent: Intent?) {}

}
