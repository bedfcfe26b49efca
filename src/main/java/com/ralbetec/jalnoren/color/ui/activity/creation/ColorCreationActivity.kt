/*
 * Shows the detail page of one community artwork: the author, the likes, follow and delete
 * controls, and the full image sized to fit its view. onInit reads CreationOpenParam from the
 * intent, builds the views, and collects the repository's detail flow into CreationStateCollector;
 * initDataView and loadCreationImage then fill the page. Several mutable fields (isOwner,
 * cachedCreationId, userId, unlockTheme, followUserId, isFollowed) hold state that the click
 * handlers, the share and edit actions and the RxBus callbacks read. Bus subscriptions are
 * registered in onCreate under this activity and all dropped together in onDestroy.
 */
package com.ralbetec.jalnoren.color.ui.activity.creation

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.Insets
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.jalnoren.color.analytics.point.color.AioClickPoint
import com.jalnoren.color.analytics.sharjah.point.MainSharjahPoint
import com.jalnoren.color.app.AppGlobal
import com.jalnoren.color.base.activity.BaseInitActivity
import com.jalnoren.color.utils.HomeBgmManager
import com.jalnoren.color.utils.KidsAppUtil
import com.jalnoren.color.utils.KidsNetUtil
import com.jalnoren.color.utils.KidsToastUtil
import com.jalnoren.color.utils.UrlUtil
import com.jalnoren.color.utils.crash.handler
import com.jalnoren.color.utils.imageloader.KidsGlideImageLoader
import com.jalnoren.color.utils.kt.toPxFloat
import com.jalnoren.color.utils.kt.cancelSafely
import com.jalnoren.color.utils.kt.fastClickListener
import com.jalnoren.color.utils.kt.setVisible
import com.jalnoren.color.utils.kt.soundClickListener
import com.jalnoren.color.utils.kt.withLoading
import com.jalnoren.color.utils.log.KidsLogTag
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.color.utils.rxbus.KidsEvent
import com.jalnoren.color.utils.rxbus.KidsRxBus
import com.jalnoren.color.utils.rxbus.event.AdEvent
import com.jalnoren.color.utils.rxbus.event.CommunityLikeEvent
import com.jalnoren.color.widgets.ColorLoadingView
import com.jalnoren.plugin.color.R
import com.jalnoren.plugin.color.databinding.ColorActivityCreationBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.ralbetec.jalnoren.color.api.DomainRequestManager
import com.ralbetec.jalnoren.color.api.resp.CommunityDetailResp
import com.ralbetec.jalnoren.color.constant.AvatarDataEnum
import com.ralbetec.jalnoren.color.data.event.FollowUserEvent
import com.ralbetec.jalnoren.color.data.item.ColorThemeItem
import com.ralbetec.jalnoren.color.data.sp.SpKeyColor
import com.ralbetec.jalnoren.color.helper.ThemeDataHelper
import com.ralbetec.jalnoren.color.manager.CreationManager
import com.ralbetec.jalnoren.color.repository.MainCommunityRepository
import com.ralbetec.jalnoren.color.data.state.PageUiState
import kotlinx.coroutines.flow.map
import com.ralbetec.jalnoren.color.ui.activity.edit.EditPageOpenParam
import com.ralbetec.jalnoren.color.ui.activity.personal.ColorPersonalActivity
import com.ralbetec.jalnoren.color.ui.activity.personal.OpenPersonalParam
import com.ralbetec.jalnoren.color.ui.popup.CreationDeletePopup
import com.ralbetec.jalnoren.color.ui.popup.LoadingPopup
import com.ralbetec.jalnoren.color.ui.popup.creation.CreationSharePopup
import com.ralbetec.jalnoren.color.util.textOrDefaultForFlag
import com.ralbetec.jalnoren.color.util.labelForFlag
import com.ralbetec.jalnoren.color.util.CommunityHelper
import com.ralbetec.jalnoren.color.util.ShareImageUtil
import com.ralbetec.jalnoren.color.util.ui.MainThemeListHelper
import com.ralbetec.jalnoren.color.util.pxToAutoIntValue
import io.reactivex.functions.Consumer
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 社区作品详情
 */
class ColorCreationActivity : BaseInitActivity() {

    /**
     * Inflated on first access; initCommonView passes its root to setContentView, so views must
     * not be touched before that call.
     */
    internal val binding by lazy { ColorActivityCreationBinding.inflate(layoutInflater) }

    /**
     * A default placeholder until onInit replaces it with the value parsed from the launching
     * intent; creationId and openSource read through to it.
     */
    internal var openParam = CreationOpenParam()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Every subscription uses this activity as its owner key, which is what lets the single
        // unregister call in onDestroy remove them all.
        KidsRxBus.subscribeType(this, CommunityLikeEvent::class.java, Consumer<CommunityLikeEvent> { onLikeEvent(it) })
        if (KidsAppUtil.isDebug()) {
            // Only registered in debug builds, so onGuideDebugEvent can never fire in release.
            KidsRxBus.subscribeEvent(this, KidsEvent.SHOW_GUIDE_DEBUG, Consumer<Int?> { onGuideDebugEvent(it) })
        }
        KidsRxBus.subscribeType(this, AdEvent::class.java, Consumer<AdEvent> { onAdEvent(it) })
        KidsRxBus.subscribeEvent(this, KidsEvent.PAY_SUCCESS_CONFIRM, Consumer<Any?> { onPaySuccess(it) })
        KidsRxBus.subscribeType(this, FollowUserEvent::class.java, Consumer<FollowUserEvent> { onFollowUserEvent(it) })
    }

    // 取消事件订阅
    override fun onDestroy() {
        super.onDestroy()
        // Removes every bus subscription keyed by this activity, so no callback touches the
        // binding after destruction.
        KidsRxBus.unregister(this)
    }

    override fun getLaunchView(): View = ColorLoadingView(this)

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        // 绑定生命周期。
        HomeBgmManager.getInstance()?.bindLifecycle(lifecycle)
        // 获取打开参数
        openParam = CreationOpenParam.CREATOR.fromIntent(intent)
        // An empty id stops the page before any view is inflated or any request starts.
        if (openParam.isCreationIdEmpty()) {
            // 参数不合法，直接关闭页面
            finish()
            return
        }
        // 初始化视图
        initCommonView()
        // 加载数据
        lifecycleScope.launch {
            // Collection runs in lifecycleScope and is cancelled with the activity; each emitted
            // value is upcast so the collector receives a PageUiState.
            MainCommunityRepository.getCreateDetail(creationId, openParam.classify)
                .map { it as PageUiState }
                .collect(CreationStateCollector(this@ColorCreationActivity))
        }
    }

    override fun needsDelayedInit(): Boolean = true

    internal var isFromCommunity = false // 是否来自社区标识：true=社区路径；false=非社区路径
    internal val creationId: String // 作品id
        get() = openParam.creationId
    internal val openSource: Int // 作品的classify值
        get() = openParam.classify
    /**
     * When not empty, takes precedence over openParam.themeId in openEditPage and
     * resolvedCreationId.
     */
    internal var cachedCreationId = "" // 从数据中获取的作品id
    internal var isOwner = false // 判断是否当前用户作品
    /**
     * Passed to the personal page as its avatar id.
     */
    internal var fromType = 0 // 用户头像id
    internal var userId: String? = null // 用户id
    internal var userAccountId: String? = null // 账号ID
    internal var workName: String? = null // 作品名
    internal var userNickname: String? = null // 用户昵称
    internal var userAvatar = "" // 用户头像框编号
    /**
     * Stays 1 until loadCreationImage decodes the bitmap; openEditPage forwards whatever value is
     * current at click time.
     */
    private var imageRatio = 1f // 作品图片的宽高比
    /**
     * Compared with FollowUserEvent.userId, so only follow changes for this author update the
     * button.
     */
    internal var followUserId = 0 // 关注用户id
    /**
     * The follow button's selected state is always set to the inverse of this flag.
     */
    internal var isFollowed = false // 是否已经关注
    /**
     * A non-null value makes initDataView load the edit button's tag bitmap, and it gates
     * onAdEvent; ad close and pay success both clear it.
     */
    internal var unlockTheme: ColorThemeItem? = null // 解锁创作的主题

    /**
     * Must run before initDataView, because it attaches the content view whose children the data
     * methods fill.
     */
    private fun initCommonView() {
        setContentView(binding.root)

        // 返回按钮
        binding.flPageBack.fastClickListener {
            onBackPressed()
        }

        // 打开个人页
        binding.avatarView.soundClickListener {
            openPersonalPage()
        }
        // 点击作品图上报
        binding.ivImage.setOnClickListener {
            AioClickPoint.communityDetailClick("点击图片")
            // The tags are computed when clicked, so they reflect cachedCreationId and
            // isFromCommunity as set at that moment.
            MainSharjahPoint.reportCommunityDetailClick("点击图片", authorTag, creationId, openSource.toString(), sourceTag)
        }
        // 打开个人页
        binding.tvNickname.soundClickListener {
            openPersonalPage()
        }
        // 打开个人页
        binding.tvUserId.soundClickListener {
            openPersonalPage()
        }
        /**
         * 使用主题创作
         */
        binding.editButton.soundClickListener {
            openEditPage()
        }
        // 分享
        binding.btnShare.soundClickListener {
            handleShare()
        }
        // 动态设置刘海遮罩高度
        windowInsetsOwner.observeInsets(this) { insets: Insets ->
            binding.vNotch?.let { notch ->
                val layoutParams = notch.layoutParams
                // Only margin-type params are resized; any other type leaves the notch view
                // unchanged. The height is the top inset plus one, e.g. an 80 px inset gives 81.
                if (layoutParams is ViewGroup.MarginLayoutParams) {
                    layoutParams.height = insets.top + 1
                    notch.layoutParams = layoutParams
                }
            }
        }
        // Copies the displayed user id. It returns true only after copying, so a blank id leaves
        // the long press unconsumed.
        binding.tvUserId.setOnLongClickListener { v: View ->
            val userId: String? = binding.tvUserId.text?.toString()
            if (!userId.isNullOrBlank()) {
                val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("userId", userId)
                clipboard.setPrimaryClip(clip)
                KidsToastUtil.showShortToast("copied!")
                return@setOnLongClickListener true
            }
            false
        }
    }

    /**
     * When opened from the personal center, finishing returns the user to that page instead of
     * stacking a second one. Both an empty userId and no network end in the same network-error
     * toast.
     */
    internal fun openPersonalPage() {
        // 来自个人页，不用再跳转个人页了
        if (openParam.source == "个人中心页") {
            finish()
            return
        }
        if (userId?.isNotEmpty() == true) {
            if (KidsNetUtil.isConnected()) {
                val intent = Intent(
                    this,
                    ColorPersonalActivity::class.java
                )
                // This local openParam shadows the field. The author's userId is sent as the
                // device id, and a null nickname becomes an empty string.
                val openParam = OpenPersonalParam.CREATOR
                    .newBuilder()
                    .setDeviceId(userId!!)
                    .setAccountId(userAccountId)
                    .setNickname(userNickname ?: "")
                    .setSelfCreation(isOwner)
                    .setAvatarWidget(userAvatar)
                    .setAvatarId(fromType)
                    .setSource("作品详情")
                    .build()
                openParam.attachTo(intent)
                startActivity(intent)
            } else {
                KidsToastUtil.showShortToastById(R.string.mvp_net_error)
            }
        } else {
            KidsToastUtil.showShortToastById(R.string.mvp_net_error)
        }
    }

    // 关注处理
    internal fun followUser(userId: Int, isFollowUser: Boolean) {
        // withLoading shows this non-cancellable popup while CommunityHelper.followUser runs.
        val loading = LoadingPopup(this, false)
        withLoading(loading) {
            CommunityHelper.followUser(userId, isFollowUser)
        }
    }

    /**
     * 打开编辑页
     */
    internal fun openEditPage() {
        // The theme id falls back to openParam.themeId only when cachedCreationId is empty; the
        // category is the classify value from the open parameters.
        MainThemeListHelper.openEditPage(
            this, imageRatio, EditPageOpenParam.Builder()
                .setThemeId(cachedCreationId.ifEmpty { openParam.themeId })
                .setCategoryId(openSource)
                .setPageFrom("作品详情")
                .setTab("")
        )
    }

    // 检测用户点赞事件
    private fun onLikeEvent(event: CommunityLikeEvent) {
        // Like events for other artworks are ignored; a matching one updates both the selected
        // state and the count.
        if (event.creationId == creationId) {
            binding.vRoundLike.setLike(event.isLike)
            binding.vRoundLike.setLikeCount(event.likeNum)
        }
    }

    // 分享
    internal fun handleShare() {
        // The bitmap is null when the image has not loaded yet or the drawable is not a
        // BitmapDrawable; it is passed on as is.
        lifecycleScope.launch(handler) {
            val bitmap = (binding.ivImage.drawable as? BitmapDrawable)?.bitmap
            val domain = DomainRequestManager.getDomain()
            // Without a domain the share link cannot be built, so the user gets a toast and
            // nothing is shared.
            if (domain.isNullOrEmpty()) {
                // 获取不到域名时，toast提示并且不分享
                KidsToastUtil.showShortToastById(
                    R.string.mvp_net_error
                )
                return@launch
            }
            // Query values are appended unencoded; e.g. creationId 42 and domain d give base +
            // "?picId=42&areaInfo=d".
            val shareUrl: String = UrlUtil.getPrincessDrawShareUrl() + "?picId=" + creationId + "&areaInfo=" + domain
            ShareImageUtil.shareTextWithBitmap(
                this@ColorCreationActivity,
                shareUrl,
                bitmap
            )
        }
    }

    /**
     * May run for cached data and then again for fresh data. isCache changes the like count source
     * and suppresses the follow bubble.
     */
    internal suspend fun initDataView(data: CommunityDetailResp, isCache: Boolean) {
        binding.avatarView.setAvatar(data.headerID, data.pendantID)
        binding.tvNickname.text = data.nickName
        // Liked state comes from preferences keyed by the artwork id; an owner's like view always
        // shows as selected.
        val isLike: Boolean =
            getAsyncBoolean(SpKeyColor.CommunityLickState, data.id)
        binding.vRoundLike.isSelected = isLike || isOwner
        // With cached data, a positive count from the opening page wins, e.g. 12 passed in beats a
        // cached 10; fresh data always uses data.likeNum.
        if (isCache && openParam.likeNum > 0) {
            binding.vRoundLike.setLikeCount(openParam.likeNum.toLong())
        } else {
            binding.vRoundLike.setLikeCount(data.likeNum)
        }
        if (!isOwner) {
            // Clicks are throttled to 500 ms and request the opposite of the currently shown
            // state; owners get no listener.
            binding.vRoundLike.fastClickListener(500) {
                MainCommunityRepository.handleLikeAction(data.id, !binding.vRoundLike.isLiked())
            }
        }
        // 点赞信息
        val listLayout = listOf(
            binding.avatarLayout1,
            binding.avatarLayout2,
            binding.avatarLayout3
        )
        val listImg = listOf(
            binding.ivHead1,
            binding.ivHead2,
            binding.ivHead3
        )
        var nameWidth = 0
        val fitNames: MutableList<String?> = ArrayList()
        // Only three avatar slots exist, so like users past the third get no layout or image
        // (getOrNull returns null).
        for (index in data.likeUsers.indices) {
            val layout = listLayout.getOrNull(index)
            layout?.setVisible(true)
            val imageView = listImg.getOrNull(index)
            if (imageView != null) {
                // Picks the width for the current number of shown avatars: index 0, 1, 2 give 62,
                // 91, 135. The value left after the loop matches the last avatar shown, e.g. two
                // like users leave 91.
                nameWidth = likeRankThresholds[if (index + 1 in likeRankThresholds.indices) index + 1 else 0]
                val avatarEnum = AvatarDataEnum.findById(data.likeUsers[index].headerID)
                fitNames.add(data.likeUsers[index].nickName)
                KidsGlideImageLoader.getInstance().loadImage(imageView, avatarEnum.assetPath)
            }
        }
        binding.tvMessage.setLineSpacing(0f, 1.3f)
        // The summary text is hidden when nobody has liked the artwork, although the text is still
        // built.
        binding.tvMessage.setVisible(data.likeUsers.isNotEmpty())
        binding.tvMessage.text = CommunityHelper.run { data.likeUsers.buildUserSummary(
            nameWidth.pxToAutoIntValue(),
            0,
            data.likeNum
        ) }
        binding.tvUserId.text = data.userID.toString()
        // A zero user id hides the id row; the follow button below is also withheld for zero.
        if (data.userID == 0) {
            binding.tvUserIdPrefix.setVisible(false)
            binding.tvUserId.setVisible(false)
        }
        // Only owners see the delete button; the popup gets a DeleteCreationAction bound to this
        // activity.
        if (isOwner) {
            binding.btnDelete.setVisible(true)
            binding.btnDelete.soundClickListener {
                AioClickPoint.communityCreationDelFollowClick()
                CreationDeletePopup.show(this, DeleteCreationAction(this))
            }
        }
        // 有主题，可编辑
        if (null != unlockTheme) {
            binding.editButton.loadTagBitmap()
        }
        if (!isOwner && (data.userID != 0)) {
            binding.btnFollow.setVisible(true)
            // Selected means "not followed". The click passes the inverse of the selected state,
            // so a currently followed author sends true.
            binding.btnFollow.isSelected = (!isFollowed)
            binding.btnFollow.soundClickListener {
                followUser(data.userID, !binding.btnFollow.isSelected)
            }
        }

        // 取消之前的任务
        followTipsJob.cancelSafely()
        // Cancelling first keeps a second pass from leaving two bubble jobs running; only a
        // non-owner's fresh load of an unfollowed author starts one.
        if (!isOwner && !isCache) {
            // 仅首次进入时需要展示关注气泡，缓存先加载的情况就不展示
            if (data.isMyFollow != 1) {
                // 未关注，走展示气泡逻辑
                showFollowTips(data)
            }
        }
    }

    /**
     * 加载原始图片
     */
    internal suspend fun loadCreationImage(path: String) {
        // Glide's blocking get runs on the IO dispatcher; on low-memory devices the bitmap is
        // decoded as RGB_565.
        try {
            val bitmap = withContext(Dispatchers.IO) {
                Glide.with(this@ColorCreationActivity)
                    .asBitmap()
                    .load(path).let {
                        if (KidsGlideImageLoader.isLowMemoryDevice()) {
                            // 如果是低内存设备，就用RGB_565图片格式加载，更节省内存
                            it.format(DecodeFormat.PREFER_RGB_565)
                        } else {
                            it
                        }
                    }
                    .submit()
                    .get()
            }

            // Width over height of the decoded bitmap, e.g. 1600x1000 gives 1.6.
            imageRatio = bitmap.width * 1f / bitmap.height
            // 适配图片控件宽高，得等控件尺寸计算好后再处理
            suspendCancellableCoroutine<Unit> { continuation ->
                binding.ivImage.post { continuation.resume(Unit) }
            }
            /*获取当前的View大小*/
            val width = binding.ivImage.width
            // These sizes are read only after the posted runnable has resumed the coroutine, i.e.
            // after the view has been laid out.
            val height = binding.ivImage.height
            val viewRatio = width * 1f / height // 当前view的宽高比
            val lp = binding.ivImage.layoutParams
            if (lp is ConstraintLayout.LayoutParams) {
                // The first branch runs when the image is at least as wide, relative to its
                // height, as the view. Width is kept and height becomes width / imageRatio. For
                // example, a 1000x1250 view with a 1.6 image gets height 0.8 / 1.6 * 1250 = 625.
                if (!(imageRatio < viewRatio)) {
                    // 图片宽度适配View, 拉伸高度
                    lp.width = width
                    // A square image simply gets height equal to width.
                    lp.height = if (imageRatio == 1f) {
                        width
                    } else {
                        (viewRatio / imageRatio * height).toInt()
                    }
                } else {
                    // 图片宽度根据控件高度进行适配
                    lp.width = (height * imageRatio).toInt()
                    // A narrower image keeps the view height and shrinks the width, e.g. a
                    // 1000x1250 view (0.8) with a 0.5 image gets 625x1250.
                    lp.height = height
                }
                binding.ivImage.layoutParams = lp
            }
            binding.ivImage.setImageBitmap(bitmap)
            // The holder view is removed and the normal-start result reported only after the
            // bitmap is set.
            activityCreateInitHandler.removeHolderView()
            reportLoadResult("正常启动")
        } catch (e: Exception) {
            // Cancellation is rethrown so that leaving the page is not logged or reported as an
            // image error; any other failure is logged, reported and closes the page.
            if (e is CancellationException) throw e
            KidsLogUtil.logException(e)
            reportLoadResult("图片错误")
            finish()
        }
    }

    /**
     * Indexed by the number of shown avatars (0 to 3) in initDataView to choose the width handed
     * to the like summary.
     */
    private val likeRankThresholds =
        arrayOf(0, 62, 91, 135)

    /**
     * Acts only while a theme is pending and the globally stored reward id matches it. Any close
     * clears the pending theme, but only a rewarded close opens the editor.
     */
    private fun onAdEvent(adEvent: AdEvent) {
        if (unlockTheme != null) {
            if (AppGlobal.getValue(AppGlobal.Keys.rewardUnlockThemeId) != unlockTheme?.themeId) {
                return
            }
            if (adEvent.isClose) {
                if (adEvent.reward) {
                    KidsLogUtil.log(
                        KidsLogTag.KIS_AD_LOG,
                        "收到激励解锁，设置当前解锁的画作 %s", unlockTheme?.themeId
                    )
                    // 直接打开编辑页
                    openEditPage()
                }
                unlockTheme = null
            }
        }
    }

    //支付成功的回调事件
    private fun onPaySuccess(obj: Any?) {
        // Handled only while resumed and only for the matching product key; otherwise the event is
        // dropped and unlockTheme stays set.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            if (AppGlobal.getValue(AppGlobal.Keys.unlockProduct) == "princess_artwork") {
                openEditPage()
                unlockTheme = null
            }
        }
    }

    /**
     * 关注状态改变时的事件回调
     */
    private fun onFollowUserEvent(event: FollowUserEvent) {
        if (followUserId == event.userId) {
            isFollowed = event.newFollowState
            binding.btnFollow.isSelected = !isFollowed
        }
    }

    /**
     * 视图上报
     * */
    internal fun reportLoadResult(type: String) {
        // Reports only for pages opened from the home community page; the category title comes
        // from the classify value.
        if (!openParam.isFromHomeCommunityPage()) return
        MainSharjahPoint.reportClickPaint(
            ThemeDataHelper.getCategoryTitle(openSource),
            "静态图",
            type,
            authorTag,
            "",
            ""
        )
    }

    // 来源
    internal val sourceTag: String get() = isFromCommunity.labelForFlag()
    /**
     * Uses the same id fallback as openEditPage, formatted by the community flag.
     */
    internal val authorTag: String get() = resolvedCreationId.textOrDefaultForFlag(isFromCommunity)
    private val resolvedCreationId: String get() =
        cachedCreationId.ifEmpty { openParam.themeId }
    // 关注气泡相关逻辑
    internal var followTipsJob: Job? = null

    private fun showFollowTips(data: CommunityDetailResp) {
        // The job is kept so initDataView can cancel it. The preference key includes the author's
        // user id, so frequency is tracked per author as well as globally.
        followTipsJob = lifecycleScope.launch {
            // 气泡右侧位置偏移
            binding.bubbleTopView.setOffsetRight(105f.toPxFloat())
            // 以userId存储不同用户
            val saveUserTag = "creation_detail_user_show_follow_${data.userID}"
            // 逻辑判断放子线程
            val canShow = withContext(Dispatchers.Default) {
                canShowFollowTips(
                    "creation_detail_follow_tips_show_frequency",
                    "creation_detail_user_show_frequency", saveUserTag, data
                )
            }
            // 判断是否展示
            if (!canShow) {
                KidsLogUtil.log(KidsLogTag.Community, "【关注提示】条件不满足，不展示")
                return@launch
            }
            KidsLogUtil.log(KidsLogTag.Community, "【关注提示】条件满足，3s后展示")
            // The bubble appears 3 s after the check passes and stays 5 s. If the job is cancelled
            // during either delay, recordFollowTips does not run and the showing is not counted.
            delay(3000)
            binding.bubbleTopView.show()
            delay(5000)
            binding.bubbleTopView.dismiss()
            // 逻辑保存放子线程
            withContext(Dispatchers.Default) {
                recordFollowTips(
                    "creation_detail_follow_tips_show_frequency",
                    "creation_detail_user_show_frequency", saveUserTag
                )
            }
        }
    }

    /**
     * 检查是否需要展示分享引导弹窗
     */
    suspend fun checkGuidePopup() {
        // 已经展示过不需要展示，直接退出
        if (SpKeyColor.isCreationShareGuideShown()) return
        // 当前作品不存在，直接退出
        val exists = CreationManager.checkCreationExists(creationId)
        // The popup is skipped for artworks that CreationManager does not report as existing.
        if (!exists) return

        // The popup's action runs the same share flow as the share button; the shown flag is
        // stored right after showing, so the popup appears at most once.
        CreationSharePopup(this) { handleShare() }.show()
        // 记录已展示
        SpKeyColor.setCreationShareGuideShown(true)
    }

    /**
     * Debug hook: only the value 7 opens the share popup; null and other values do nothing.
     */
    private fun onGuideDebugEvent(integer: Int?) {
        if (integer != null) {
            if (integer == 7) {
                CreationSharePopup(this) { handleShare() }.show()
            }
        }
    }
}
