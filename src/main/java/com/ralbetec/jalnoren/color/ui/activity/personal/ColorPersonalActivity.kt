/*
 * Shows a user's profile page: a collapsing header with nickname, avatar, pendant and follow, fan
 * and like counts, above a staggered grid of published creations with pull-to-refresh and
 * load-more. The param parsed in onCreate decides the mode. On the user's own page
 * (isSelfCreation), edit and mall handlers, UserManager observers, like-count bus events, reward
 * popups and a reload after a long background stay are enabled. On another user's page, the header
 * is filled from the param first and then from loaded user info, and a follow button is shown.
 * ColorPersonalViewModel drives the screen: loadState feeds the adapter state view, the list, the
 * counts and the user info, while loadMoreState and followingState feed load-more and the follow
 * icon.
 */
package com.ralbetec.jalnoren.color.ui.activity.personal

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.animation.doOnEnd
import androidx.core.animation.doOnStart
import androidx.core.graphics.Insets
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.jalnoren.color.base.activity.BaseInitActivity
import com.jalnoren.color.base.activity.owner.LazyInflater
import com.jalnoren.color.managers.UserManager
import com.jalnoren.color.ui.drawable.BorderDrawable
import com.jalnoren.color.utils.HomeBgmManager
import com.jalnoren.color.utils.KidsAppUtil
import com.jalnoren.color.utils.KidsNetUtil
import com.jalnoren.color.utils.KidsToastUtil
import com.jalnoren.color.utils.imageloader.KidsGlideImageLoader
import com.jalnoren.color.utils.log.KidsLogTag
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.color.utils.rxbus.KidsEvent
import com.jalnoren.color.utils.rxbus.KidsRxBus
import com.jalnoren.color.utils.kt.setVisible
import com.jalnoren.color.utils.kt.soundClickListener
import com.jalnoren.color.widgets.ColorLoadingView
import com.jalnoren.color.xpopup.XPopupStackManager
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopup
import com.jalnoren.plugin.color.R
import com.jalnoren.plugin.color.databinding.ColorActivityPersionalBinding
import com.google.android.material.appbar.AppBarLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.ralbetec.jalnoren.color.api.resp.UserInfoResp
import com.ralbetec.jalnoren.color.constant.AvatarDataEnum
import com.ralbetec.jalnoren.color.data.event.CreationItemLikeNumEvent
import com.ralbetec.jalnoren.color.data.event.CreationLikeNumEvent
import com.ralbetec.jalnoren.color.data.event.FollowUserEvent
import com.ralbetec.jalnoren.color.data.state.ListErrorState
import com.ralbetec.jalnoren.color.data.state.ListLoadingState
import com.ralbetec.jalnoren.color.data.state.PaintEmptyState
import com.ralbetec.jalnoren.color.data.state.PaintsListUiState
import com.ralbetec.jalnoren.color.repository.MainMessageRepository
import com.ralbetec.jalnoren.color.ui.activity.main.fragment.MainStaggeredGridLayoutManager
import com.ralbetec.jalnoren.color.ui.activity.main.viewmodel.ColorMainViewModel
import com.ralbetec.jalnoren.color.ui.activity.users.CommunityUsersActivity
import com.ralbetec.jalnoren.color.ui.activity.users.UsersOpenParam
import com.ralbetec.jalnoren.color.ui.popup.creation.DiffLikeNumManager
import com.ralbetec.jalnoren.color.ui.popup.creation.MyCreationRewardPopup
import com.ralbetec.jalnoren.color.ui.popup.creation.MyPublishedCreationAdapter
import com.ralbetec.jalnoren.color.ui.view.ContentEmptyView
import com.ralbetec.jalnoren.color.ui.view.LikeNumDumpTextView
import com.ralbetec.jalnoren.color.ui.view.refresh.SwiperRefreshFooter
import com.ralbetec.jalnoren.color.ui.view.refresh.SwiperRefreshHeader
import com.ralbetec.jalnoren.color.util.applicationViewModels
import com.ralbetec.jalnoren.color.util.collectIn
import com.ralbetec.jalnoren.color.util.doOnGlobalLayout
import com.ralbetec.jalnoren.color.util.launchRepeatWhenLifecycle
import com.ralbetec.jalnoren.color.util.pxToAutoFloat
import com.ralbetec.jalnoren.color.util.pxToAutoInt
import com.ralbetec.jalnoren.color.util.cancelJob
import com.ralbetec.jalnoren.color.util.ui.MainThemeListHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.abs
import kotlin.time.Duration.Companion.minutes

/**
 * Implements ProcessStatusCallBack, but the callback is registered only on the own page in
 * initListener; onDestroy removes it in both modes.
 */
class ColorPersonalActivity : BaseInitActivity(), KidsAppUtil.ProcessStatusCallBack {

    /**
     * Returns a new ColorLoadingView on each call, separate from the loadingView field that the
     * adapter uses as its state view.
     */
    override fun getLaunchView(): View {
        return ColorLoadingView(this)
    }

    /**
     * Created once on first use and reused each time loadState goes back to ListLoadingState, and
     * also set by initData before the first load.
     */
    private val loadingView: ColorLoadingView by lazy { ColorLoadingView(this) }
    /**
     * Set as the adapter's state view only inside submitEmptyList's commit callback, after an
     * empty list has been applied.
     */
    internal val emptyView by lazy { ContentEmptyView(this) }

    /**
     * Scoped to this activity; reloadPage and loadMore both take the current param, so the view
     * model decides what to load from it.
     */
    internal val personalViewModel: ColorPersonalViewModel by viewModels()
    /**
     * Obtained through applicationViewModels; used here for the new-message flag and the message
     * data shown in messageFloating.
     */
    internal val mainViewModel: ColorMainViewModel by applicationViewModels()
    /**
     * Stays null until the inflate callback in onInit binds the view, so methods reached before
     * that, which use binding?., do nothing.
     */
    private var binding: ColorActivityPersionalBinding? = null
    /**
     * Created with the activity so initViews can attach it, and onInit sets viewMode and
     * pageSource from the param.
     */
    private val adapter = MyPublishedCreationAdapter()

    /**
     * Replaced in onCreate by the value parsed from the intent or the saved state; this default is
     * only what exists before that.
     */
    internal var param = OpenPersonalParam.CREATOR.newBuilder().build()
    /**
     * Only ever cleared here, by the paint list's global-layout callback, once the adapter holds
     * at least one item.
     */
    internal var pendingRefresh = false
    /**
     * Wall-clock milliseconds of the last move to the background; it stays 0 until the first
     * onProcessBackground.
     */
    private var backgroundTime = 0L
    /**
     * Holds the delayed reload started in onProcessForeground so onProcessBackground can cancel it
     * if the app leaves again first.
     */
    private var refreshJob: Job? = null

    // 等页面回到前台后再执行的任务
    private val pendingRunnables = ArrayList<Runnable>()

    /**
     * Stores param under the OpenPersonalParam class name; onCreate passes savedInstanceState to
     * fromIntent when the activity is recreated.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(OpenPersonalParam::class.java.name, param)
    }

    /**
     * Records when the app left the foreground and cancels any reload still waiting, so it cannot
     * fire while the app is in the background.
     */
    override fun onProcessBackground() {
        KidsLogUtil.log(KidsLogTag.Community,"【我的作品】进入后台")
        backgroundTime = System.currentTimeMillis()
        refreshJob.cancelJob()
    }

    /**
     * Reloads only on the own page and only after more than 20 minutes away. For example, leaving
     * at 10:00:00 and returning at 10:21:00 gives 21 minutes, so a reload starts; returning at
     * 10:15:00 does nothing. Since backgroundTime starts at 0, a foreground call before any
     * background call also passes the check.
     */
    override fun onProcessForeground() {
        if (param.isSelfCreation &&
            System.currentTimeMillis() - backgroundTime > 20.minutes.inWholeMilliseconds) {
            KidsLogUtil.log(KidsLogTag.Community,"【我的作品】回到前台超过20分钟，重新加载数据")
            // Polls every 100 ms, first until the page is resumed and then until
            // XPopupStackManager reports no popups, so the reload starts only when the page is
            // visible with nothing stacked over it.
            refreshJob = lifecycleScope.launch {
                while (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                    delay(100)
                }
                while (XPopupStackManager.getInstance().hasPopups()) {
                    delay(100)
                }
                personalViewModel.reloadPage(param)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The param is parsed before super.onCreate, so the default built value is already
        // replaced by the time the base class's creation work runs.
        param = OpenPersonalParam.CREATOR.fromIntent(intent, savedInstanceState)
        super.onCreate(savedInstanceState)
    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        // Binds the background music manager to this lifecycle; getInstance may return null, in
        // which case nothing is bound.
        HomeBgmManager.getInstance()?.bindLifecycle(lifecycle)

        // Once the layout is inflated, the callback binds it and sets it as content, then runs
        // initViews, initListener and initData in that order. The adapter is attached and the
        // state collectors are in place before initData starts the first load, and the placeholder
        // view is removed last.
        inflater.inflateContentView(R.layout.color_activity_persional) { view ->
            binding = ColorActivityPersionalBinding.bind(view)
            setContentView(view)
            initViews(binding!!)
            initListener(binding!!)
            initData(binding!!)
            activityCreateInitHandler.removeHolderView()
        }

        // On the own page, every time the lifecycle reaches RESUMED, the work queued while the
        // page was not resumed (the reward popup) is run.
        if (param.isSelfCreation) {
            lifecycle.launchRepeatWhenLifecycle(Lifecycle.State.RESUMED) { runPendingRunnables() }
        }
        adapter.viewMode = param.isSelfCreation
        adapter.pageSource = "个人中心页"
        // Applies in both modes: any follow event reloads the whole page with the current param,
        // whatever the event carries.
        KidsRxBus.subscribeType(this, FollowUserEvent::class.java) { event: FollowUserEvent ->
            onFollowUserEvent(event)
        }
    }

    /**
     * Runs the queued runnables in the order they were added and removes each one right after it
     * runs, so each runs once and the queue is empty afterwards.
     */
    private fun runPendingRunnables() {
        val iterator = pendingRunnables.iterator()
        while (iterator.hasNext()) {
            iterator.next().run()
            iterator.remove()
        }
    }

    /**
     * Clears the shared new-message flag and shows the loading view before the first reloadPage,
     * so the grid shows loading until loadState delivers a result.
     */
    private fun initData(binding: ColorActivityPersionalBinding) {
        mainViewModel.hasNewMessageData.value = false
        adapter.stateView = loadingView
        lifecycleScope.launch {
            personalViewModel.reloadPage(param)
            mainViewModel.requestMessageNewData(true)
        }
        // Observed with this activity as lifecycle owner; each new message response is passed to
        // messageFloating.
        mainViewModel.messageNewResp.observe(this) {
            binding.messageFloating.showMessage(it)
        }
    }

    private fun initListener(binding: ColorActivityPersionalBinding) {
        // Finishes the page; soundClickListener is used here instead of the timed listener classes
        // used for the own-page actions.
        binding.flClose?.soundClickListener {
            finish()
        }
        // Only the own page gets the message-center, nickname-edit, dress-up and mall handlers,
        // each built with 1000L and this activity. On another user's page these views get no
        // handler here, although updateUserInfo may later set one on avatarView.
        if (param.isSelfCreation) {
            binding.messageFloating?.setOnClickListener(MessageCenterClickListener(1000L, this))
            binding.tvNickname?.setOnClickListener(NicknameEditClickListener(1000L, this))
            binding.flEditNickname?.setOnClickListener(NicknameEditSecondClickListener(1000L, this))
            binding.avatarView?.setOnClickListener(DressUpMallPersonalClickListener(1000L, this))
            binding.ivMall?.setOnClickListener(DressUpMallShopClickListener(1000L, this))
        }
        // Tab index 0 is passed for the follow count and 1 for the fans count; openUsersPage
        // forwards it as UsersOpenParam's tab index.
        binding.vFollow?.soundClickListener {
            openUsersPage(0)
        }
        binding.vFans?.soundClickListener {
            openUsersPage(1)
        }
        if (param.isSelfCreation) {
            // Keeps the title, nickname, avatar and pendant in sync with UserManager on the own
            // page; other users' pages are filled from param and loadState instead.
            UserManager.observeUserNickname(this) { nickname ->
                bindNickname(binding, nickname)
            }
            UserManager.observeUserAvatar(this) {
                updateAvatar(binding, it)
            }
            UserManager.observeUserAvatarWidget(this) {
                updateAvatarPendant(binding, it)
            }
            // Only events with hasDiff open the reward popup. When the page is not resumed, the
            // popup is queued in pendingRunnables and shown by runPendingRunnables on the next
            // resume; otherwise it shows at once.
            KidsRxBus.subscribeTypeOnMain(this, CreationLikeNumEvent::class.java) {
                if (it.hasDiff) {
                    val runnable = Runnable {
                        val popup: BaseXPopup = MyCreationRewardPopup(this)
                        popup.setCallback(DiffLikeDismissCallback())
                        popup.show()
                    }
                    if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                        pendingRunnables.add(runnable)
                    } else {
                        runnable.run()
                    }
                }
            }
            // Registered only on the own page, which is the only mode where the 20-minute reload
            // in onProcessForeground applies.
            KidsAppUtil.addProcessStatusCallback(this)
            KidsRxBus.subscribeTypeOnMain(this, CreationItemLikeNumEvent::class.java) {
                // A null or empty value leaves the count untouched.
                updateLikeCount(
                    it.likeNumMap["user_total_like_num"],
                    personalViewModel.oldestId
                )
                // The second argument becomes the fans count text when the animation ends; the
                // first is only the text of the rising increment label.
                updateFansCount(
                    it.likeNumMap["user_total_fans_num"],
                    personalViewModel.latestId
                )
            }
        } else {
            // 设置默认值
            binding.tvTitle.text = param.nickname
            // Default header for another user's page taken from param; updateUserInfo overwrites
            // it once loadState carries user info.
            binding.tvNickname.text = param.nickname
            // Converts the avatar id into an asset path through AvatarDataEnum and loads it into
            // both the small header image and the avatar view.
            val assetPath = AvatarDataEnum.findById(param.avatarId).assetPath
            KidsGlideImageLoader.getInstance().loadImage(binding.ivHeadAvatar, assetPath)
            KidsGlideImageLoader.getInstance()
                .loadImage(binding.avatarView.headImageView, assetPath)
            binding.avatarView.setPendant(param.avatarWidget)
        }

        // Re-applies the top margins on every inset change, not only once.
        windowInsetsOwner.observeInsets(this) { insets ->
            applyInsets(binding, insets)
        }

        // Handles the four page states. Loading shows the spinner view; an empty result shows the
        // empty view; a list result shows the items; an error shows the empty view. Every state
        // except loading ends the refresh indicator.
        personalViewModel
            .loadState
            .collectIn(lifecycleScope) { uiState ->
                if (uiState is ListLoadingState) {
                    // The loading view replaces the grid content until a non-loading state
                    // arrives.
                    adapter.stateView = loadingView
                } else if (uiState is PaintEmptyState) {
                    // For an empty result, load-more is disabled and the counts are set straight
                    // from the state. The like count is a plain number here, while the list branch
                    // formats it through DiffLikeNumManager.
                    submitEmptyList()
                    binding.refreshLayout.setEnableLoadMore(false)
                    binding.tvLikeCount.text = uiState.likeCount.toString()
                    binding.tvFollowCount.text = uiState.followCount.toString()
                    binding.tvFansCount.text =
                        DiffLikeNumManager.getFansNumText(uiState.fansCount, true)
                    if (!param.isSelfCreation) {
                        setupFollowButton(uiState.userInfo)
                    }
                    updateUserInfo(uiState.userInfo)
                } else if (uiState is PaintsListUiState) {
                    // previousSize is read before submitList so the commit callback can compare it
                    // with the new data. For example, 20 shown and 40 fresh (non-cached) items
                    // trigger a full notifyDataSetChanged. Cached data, or a list that did not
                    // grow, is left to the adapter's own diff.
                    adapter.stateView = null
                    val previousSize = adapter.itemCount
                    adapter.submitList(uiState.data) {
                        if (!uiState.hasCache && previousSize < uiState.data.size) {
                            adapter.notifyDataSetChanged()
                        }
                    }

                    // Load-more follows hasMoreData, so the footer is disabled once the view model
                    // reports no further pages.
                    binding.refreshLayout.setEnableLoadMore(uiState.hasMoreData)

                    binding.tvFollowCount.text = uiState.followCount.toString()
                    binding.tvFansCount.text =
                        DiffLikeNumManager.getFansNumText(uiState.fansCount, true)
                    binding.tvLikeCount.text =
                        DiffLikeNumManager.getTotalLikeText(uiState.totalLike, true)
                    updateUserInfo(uiState.userInfo)
                    // Decides the follow tip from the same state; it only acts for fresh data
                    // about another user who is not yet followed.
                    setupFollowTips(uiState)
                } else if (uiState is ListErrorState) {
                    // On error, the list is emptied and load-more is disabled, but the counts and
                    // user info keep whatever they last showed.
                    submitEmptyList()
                    binding.refreshLayout.setEnableLoadMore(false)
                }

                if (uiState !is ListLoadingState) {
                    binding.refreshLayout.finishRefresh()
                }
            }
        // Load-more results are handled by ListLoadMoreCollector, which is given the binding.
        personalViewModel
            .loadMoreState
            .collectIn(lifecycleScope, ListLoadMoreCollector(binding))
        // The follow icon's selected state mirrors followingState for as long as lifecycleScope is
        // active.
        lifecycleScope.launch {
            personalViewModel
                .followingState
                .collect { isFollowed ->
                    binding.ivFollow.isSelected = isFollowed
                }
        }
    }

    /**
     * Sets the toolbar height, but only when its layout params support margins; otherwise the
     * height is left as inflated.
     */
    private fun initViews(binding: ColorActivityPersionalBinding) {
        binding.toolbar?.let { toolbar ->
            if (toolbar.layoutParams is ViewGroup.MarginLayoutParams) {
                toolbar.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    height = 230.pxToAutoInt()
                }
            }
        }
        // The bar header starts pushed down by the same 230 amount as the toolbar height, and the
        // offset listener slides it back to 0 once the app bar is fully collapsed.
        binding.llBarHeader.translationY = 230f.pxToAutoFloat()
        // A one-slot array so the listener lambda can keep the measured distance between calls. It
        // is measured only when the offset is 0, as the content bar's height minus the toolbar's
        // height.
        val totalDistance = IntArray(1)
        var animator: Animator? = null
        var lastOffset = 0
        binding.appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _,
                                                                                                verticalOffset ->
            if (verticalOffset == 0) {
                totalDistance[0] = binding.clBarLayout.measuredHeight -
                    binding.flToolbar.measuredHeight
            }
            // dy is the collapsed fraction of that distance. For example, with a distance of 400
            // and an offset of -100, dy is 0.25, so the content bar and mall icon fade to alpha
            // 0.75.
            val dy: Float = abs(verticalOffset * 1f) / totalDistance[0]
            binding.clBarLayout.alpha = 1 - dy
            binding.ivMall.alpha = 1 - dy

            // Reacts only when the offset actually changed. At or past full collapse, the previous
            // animator loses its listeners and is cancelled, then a new 300 ms slide from 230 to 0
            // starts. Below full collapse, the header snaps back to 230 and any running slide is
            // cancelled.
            if (lastOffset != verticalOffset) {
                if (abs(verticalOffset) >= totalDistance[0]) {
                    animator?.removeAllListeners()
                    animator?.cancel()
                    animator =
                        ObjectAnimator
                            .ofFloat(binding.llBarHeader, "translationY", 230f.pxToAutoFloat(), 0f)
                            .apply {
                                duration = 300
                                start()
                            }
                } else {
                    binding.llBarHeader.translationY = 230f.pxToAutoFloat()
                    animator?.cancel()
                }
            }
            lastOffset = verticalOffset
        })
        // A vertical gradient spanning one line height, with CLAMP extending the end colours
        // beyond it, so the increment label text is drawn with a top-to-bottom two-colour
        // gradient; tvIncFans gets the same shader.
        binding.tvInc.paint.shader = LinearGradient(
            0f,
            0f,
            0f,
            binding.tvInc.lineHeight.toFloat(),
            intArrayOf(Color.parseColor("#FFFFBA25"), Color.parseColor("#FFFF6034")),
            floatArrayOf(0f, 1f),
            Shader.TileMode.CLAMP
        )
        binding.tvIncFans.paint.shader = LinearGradient(
            0f,
            0f,
            0f,
            binding.tvIncFans.lineHeight.toFloat(),
            intArrayOf(Color.parseColor("#FFFFBA25"), Color.parseColor("#FFFF6034")),
            floatArrayOf(0f, 1f),
            Shader.TileMode.CLAMP
        )
        // A white background whose first four radius values are 60 and last four are 0, with a
        // 4-wide border of colour 0x26000000 stroked only along the top.
        binding.contentLayout.background = BorderDrawable()
            .setBackgroundColor(Color.WHITE)
            .setRadii(
                floatArrayOf(
                    60f.pxToAutoFloat(),
                    60f.pxToAutoFloat(),
                    60f.pxToAutoFloat(),
                    60f.pxToAutoFloat(),
                    0f,
                    0f,
                    0f,
                    0f
                )
            )
            .setBorder(4.pxToAutoInt(), 0x26000000)
            .setStrokeDirections(top = true)
        // Auto load-more is off, so a further page is requested only when the user pulls the
        // footer. The header view is 100 high inside a header height of 200.
        binding.refreshLayout.apply {
            setEnableRefresh(true)
            setEnableAutoLoadMore(false)
            setHeaderHeightPx(200.pxToAutoInt())
            setRefreshHeader(
                SwiperRefreshHeader(this@ColorPersonalActivity),
                ViewGroup.LayoutParams.MATCH_PARENT,
                100.pxToAutoInt()
            )
            setRefreshFooter(SwiperRefreshFooter(context))
            setOnRefreshListener(::refreshData)
            setOnLoadMoreListener(::loadMoreData)
        }
        // The staggered layout manager and MainThemeListHelper spacing and decoration lay out the
        // grid. With the item animator set to null, submitList changes apply without item
        // animations.
        binding.paintList.apply {
            this.adapter = this@ColorPersonalActivity.adapter
            layoutManager = MainStaggeredGridLayoutManager()
            val spacing = MainThemeListHelper.getSpacing()
            setPadding(spacing, 0, spacing, 0)
            MainThemeListHelper.applyItemDecoration(this)
            this.itemAnimator = null

            // Runs on global layout and clears pendingRefresh only when it is set and the adapter
            // already has items.
            this.doOnGlobalLayout {
                if (pendingRefresh && this@ColorPersonalActivity.adapter.itemCount > 0) {
                    pendingRefresh = false
                }
            }
        }
        // The own page shows the message, edit, avatar-change and mall views, hides the follow
        // button, and fills the user id from UserManager instead of from loaded user info.
        if (param.isSelfCreation) {
            binding.messageFloating.setVisible(true)
            binding.flEditNickname.setVisible(true)
            binding.ivAvatarChange.setVisible(true)
            binding.ivFollow.setVisible(false)
            binding.ivMall.setVisible(true)
            binding.tvUserId.text = UserManager.getUserId().toString()
        }
        // The like count shows "0" until loadState or an increment animation replaces it.
        binding.tvLikeCount.text = "0"
        // A long press copies the shown user id. A blank id returns false, so the press is not
        // consumed and nothing is copied.
        binding.tvUserId.setOnLongClickListener {
            val userId = binding.tvUserId.text?.toString()
            if (userId.isNullOrBlank()) {
                return@setOnLongClickListener false
            }
            val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("userId", userId)
            clipboard.setPrimaryClip(clip)
            KidsToastUtil.showLongToast("copied!")
            true
        }
    }

    /**
     * Property initializers run during construction, so this is ready before onInit uses it, even
     * though it is declared later.
     */
    private val inflater = LazyInflater(this)

    /**
     * The event's content is not read; any follow change triggers a full reload with the current
     * param.
     */
    private fun onFollowUserEvent(event: FollowUserEvent) {
        personalViewModel.reloadPage(param)
    }

    /**
     * Needs a network connection and user info from the current loadState; only the empty and list
     * states carry it. Without either, a toast is shown and nothing opens. The target page gets
     * the user's id, header id, nickname, this page's source label and the chosen tab. An
     * exception while starting the activity is logged and swallowed.
     */
    internal fun openUsersPage(tabIndex: Int) {
        if (!KidsNetUtil.isConnected()) {
            KidsToastUtil.showShortToastById(R.string.setting_net)
            return
        }
        val userInfo = when (val state = personalViewModel.loadState.value) {
            is PaintEmptyState -> state.userInfo
            is PaintsListUiState -> state.userInfo
            else -> null
        }
        if (userInfo == null) {
            KidsToastUtil.showShortToastById(R.string.common_server_error)
            return
        }
        val openUsersParam = UsersOpenParam.CREATOR.newBuilder()
            .setUserId(userInfo.userID)
            .setHeaderId(userInfo.headerID)
            .setNickname(userInfo.nickName)
            .setPageFrom("个人中心页")
            .setTabIndex(tabIndex)
            .build()
        try {
            val intent = Intent(this, CommunityUsersActivity::class.java)
            if (openUsersParam != null) {
                intent.putExtra(openUsersParam.javaClass.name, openUsersParam)
            }
            startActivity(intent)
        } catch (ex: Exception) {
            KidsLogUtil.printException(ex)
        }
    }

    /**
     * 设置关注按钮
     */
    private fun setupFollowButton(userInfoResp: UserInfoResp?) {
        // The return inside run exits setupFollowButton itself. The button is hidden when there is
        // no user info, when the id is the current user's, or when the id is 0; otherwise it is
        // shown with a click handler bound to that id.
        binding?.run {
            if (userInfoResp == null) {
                ivFollow.setVisible(false)
                return
            }
            val userId = userInfoResp.userID
            // 当前用户自己，不显示关注按钮
            if (userId == UserManager.getUserId()) {
                ivFollow.setVisible(false)
                return
            }
            // 没拿到 userId，不显示关注按钮
            if (userId == 0) {
                ivFollow.setVisible(false)
                return
            }
            ivFollow.setVisible(true)
            ivFollow.setOnClickListener(
                FollowButtonClickListener(1000L, this@ColorPersonalActivity, userId)
            )
        }
    }

    /**
     * Shows the follow tip only for fresh (non-cached) data about another user who is not followed
     * yet. The tip runs on Dispatchers.Default, so it is launched off the main thread.
     */
    private fun setupFollowTips(state: PaintsListUiState) {
        if (!state.hasCache &&
            state.userInfo != null &&
            !state.hasFollow &&
            !UserManager.isCurrentUser(state.userInfo.userID)
        ) {
            lifecycleScope.launch(Dispatchers.Default) {
                showFollowTips(state)
            }
        }
    }

    /**
     * The empty view is set only after the empty list is committed. The own page gets the
     * creation-empty variant, whose action finishes the page; other users get the community
     * variant.
     */
    private fun submitEmptyList() {
        adapter.submitList(emptyList()) {
            adapter.stateView = emptyView
            if (param.isSelfCreation) {
                emptyView.showCreationEmpty { finish() }
            } else {
                emptyView.showCommunityUserCreationEmpty()
            }
        }
    }

    /**
     * Each view gets half of the top inset as its top margin, and only if its layout params
     * support margins. For example, an inset of 96 gives 48; backgroundDecorateView adds
     * 303.pxToAutoInt() on top of that.
     */
    private fun applyInsets(binding: ColorActivityPersionalBinding, insets: Insets) {
        binding.refreshLayout?.let { view ->
            if (view.layoutParams is ViewGroup.MarginLayoutParams) {
                view.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    topMargin = insets.top / 2
                }
            }
        }

        binding.spTop?.let { view ->
            if (view.layoutParams is ViewGroup.MarginLayoutParams) {
                view.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    topMargin = insets.top / 2
                }
            }
        }

        binding.backgroundDecorateView?.let { view ->
            if (view.layoutParams is ViewGroup.MarginLayoutParams) {
                view.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    topMargin = insets.top / 2 + 303.pxToAutoInt()
                }
            }
        }
    }

    /**
     * Pull-to-refresh reloads the whole page; the refresh indicator is finished later by the
     * loadState collector, not here.
     */
    private fun refreshData(refreshLayout: RefreshLayout) {
        personalViewModel.reloadPage(param)
    }

    /**
     * After asking for the next page, the layout is told not to load more while the content does
     * not fill the screen.
     */
    private fun loadMoreData(refreshLayout: RefreshLayout) {
        personalViewModel.loadMore(param)
        binding?.refreshLayout?.setEnableLoadMoreWhenContentNotFull(false)
    }

    /**
     * A null or empty nickname shows the color_input_nickname string in both the title and the
     * nickname views.
     */
    private fun bindNickname(binding: ColorActivityPersionalBinding, nickname: String?) {
        nickname?.takeIf { it.isNotEmpty() }?.apply {
            binding.tvTitle.text = this
            binding.tvNickname.text = this
        } ?: let {
            binding.tvTitle.text = getString(R.string.color_input_nickname)
            binding.tvNickname.text = getString(R.string.color_input_nickname)
        }
    }

    /**
     * The path is looked up from UserManager.getUserAvatar(), not from the avatarId passed in by
     * the observer.
     */
    private fun updateAvatar(binding: ColorActivityPersionalBinding, avatarId: Int?) {
        val assetPath = AvatarDataEnum.findById(UserManager.getUserAvatar()).assetPath
        KidsGlideImageLoader.getInstance().loadImage(binding.ivHeadAvatar, assetPath)
        KidsGlideImageLoader.getInstance()
            .loadImage(binding.avatarView.headImageView, assetPath)
    }

    /**
     * A null pendant is passed through to setPendant as is.
     */
    private fun updateAvatarPendant(binding: ColorActivityPersionalBinding, pendant: String?) {
        binding.avatarView.setPendant(pendant)
    }

    /**
     * The adapter is detached from the list before super.onDestroy. On the own page, the shared
     * message flag and MainMessageRepository are cleared and a forced count refresh is posted. In
     * both modes, the process callback is removed, DiffLikeNumManager is cleared and bus
     * subscriptions end.
     */
    override fun onDestroy() {
        this.binding?.run {
            paintList.adapter = null
        }
        super.onDestroy()
        if (param.isSelfCreation) {
            mainViewModel.hasNewMessageData.value = false
            MainMessageRepository.clear()
            KidsRxBus.post(KidsEvent.FORCE_REFRESH_NEW_MSG_COUNT)
        }
        KidsAppUtil.removeProcessStatusCallback(this)
        DiffLikeNumManager.clearAll()
        KidsRxBus.unregister(this)
    }

    /**
     * For another user's page, the id views show only when user info has a non-zero id. The
     * nickname falls back to param.nickname when the loaded name is empty, and to "" when there is
     * no user info. The header id comes from user info or else from param, and the avatar becomes
     * clickable only when a pendant id exists.
     */
    private fun updateUserInfo(userInfo: UserInfoResp?) {
        binding?.run {
            if (!param.isSelfCreation) {
                tvUserIdPrefix.setVisible(
                    userInfo != null && userInfo.userID != 0
                )
                tvUserId.setVisible(
                    userInfo != null && userInfo.userID != 0
                )
                tvUserId.text = userInfo?.userID?.toString() ?: "null"

                setupFollowButton(userInfo)
                val nickName = userInfo?.nickName
                    ?.let { name -> if (name.isEmpty()) param.nickname ?: "" else name }
                    ?: ""
                tvTitle.text = nickName
                tvNickname.text = nickName
                val headerID = if (userInfo != null) userInfo.headerID else param.avatarId
                val assetPath = AvatarDataEnum.findById(headerID).assetPath
                KidsGlideImageLoader.getInstance().loadImage(ivHeadAvatar, assetPath)
                KidsGlideImageLoader.getInstance()
                    .loadImage(avatarView.headImageView, assetPath)
                val pendantID = userInfo?.pendantID
                avatarView.setPendant(pendantID)
                if (!pendantID.isNullOrEmpty()) {
                    avatarView?.setOnClickListener(
                        UserAvatarClickListener(1000L, this@ColorPersonalActivity, headerID, pendantID)
                    )
                }
            }

            // 当前用户的头像挂件变化，刷新
            if (userInfo != null && userInfo.userID == UserManager.getUserId() &&
                userInfo.pendantID != UserManager.getUserAvatarWidget()
            ) {
                KidsLogUtil.log(KidsLogTag.Community,"【头像挂件】当前用户的头像挂件变化，刷新 = ${userInfo.pendantID}")
                UserManager.setUserAvatarWidget(userInfo.pendantID)
            }
        }
    }

    /**
     * 更新喜欢数
     */
    private fun updateLikeCount(
        updateLikeNum: String?,
        likeNum: Long,
    ) {
        // A null or empty value does nothing. Otherwise the stored diff for this key is cleared
        // before the animation plays.
        if (updateLikeNum?.isNotEmpty() == true) {
            DiffLikeNumManager.clearDiff("user_total_like_num")
            binding?.run {
                playIncrementAnimation(tvInc, tvLikeCount, updateLikeNum, likeNum)
            }
        }
    }

    /**
     * 更新粉丝数
     */
    private fun updateFansCount(
        updateFansNum: String?,
        fansNum: Long,
    ) {
        // Same as the like count but with the fans key; the fan increment label and count view are
        // animated instead.
        if (updateFansNum?.isNotEmpty() == true) {
            DiffLikeNumManager.clearDiff("user_total_fans_num")
            binding?.run {
                playIncrementAnimation(tvIncFans, tvFansCount, updateFansNum, fansNum)
            }
        }
    }

    /**
     * The label is shown in place for 330 ms. It then rises by 30 over 500 ms while, after a
     * further 330 ms, it fades out over 165 ms. When the fade ends, around 825 ms after the start,
     * the label is cleared and the count view shows totalNum.
     */
    private fun playIncrementAnimation(
        tvInc: TextView,
        tvLikeCount: LikeNumDumpTextView,
        updateNum: String?,
        totalNum: Long,
    ) {
        if (!updateNum.isNullOrEmpty()) {
            tvInc.text = updateNum
            AnimatorSet().apply {
                playSequentially(
                    ValueAnimator.ofInt(0, 1).apply {
                        duration = 330
                        doOnStart {
                            tvInc.alpha = 1f
                            tvInc.translationY = 0f
                        }
                    },
                    AnimatorSet().apply {
                        playTogether(
                            ObjectAnimator.ofFloat(tvInc, "translationY", 0f, (-30f).pxToAutoFloat()).setDuration(500),
                            AnimatorSet().apply {
                                playSequentially(
                                    ValueAnimator.ofFloat(0f, 1f).setDuration(330),
                                    ObjectAnimator.ofFloat(tvInc, "alpha", 1f, 0f).apply {
                                        duration = 330L / 2
                                        doOnEnd {
                                            tvInc.text = ""
                                            tvLikeCount.text = totalNum.toString()
                                        }
                                    },
                                )
                            },
                        )
                    },
                )
            }.start()
        }
    }

}
