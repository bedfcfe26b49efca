/*
 * Runs the member center page: it loads VIP packages through VipVModel, shows one selectable
 * package at a time and starts the payment or login route for the chosen one. The intent extras
 * are copied into the view model in initView and then feed reporting, routing and the side effects
 * in finish. bindDataEvent maps the view model's UI state onto loading, error, off-shelf or
 * content views. Scroll callbacks fade the toolbar and slide the floating subscribe button in and
 * out. Restore purchase runs a two-node flow chain behind a parent check, and EventBus events for
 * login, payment results and subscription updates trigger reloads or refreshes.
 */
package com.ralbetec.jalnoren.recommend.overseas.account.vip.ui

import android.animation.AnimatorSet
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ralbetec.android.analysis.helper.SharjahAssistHelper
import com.ralbetec.android.base.util.L
import com.ralbetec.android.business2.liteapp.base.BbLiteApp
import com.ralbetec.android.business2.usercenter.base.UserCenter
import com.ralbetec.android.business2.usercenter.base.beans.PayChannelInfo
import com.ralbetec.android.business2.usercenter.base.callbacks.OnVipPackagePayChannelListCallback
import com.ralbetec.android.business2.usercenter.base.events.LoginEvent
import com.ralbetec.android.bussiness2.liteapp.agg.ext.isSpecialGraftApp
import com.ralbetec.android.framework.bav.selection.SelectionWrapperAdapter
import com.ralbetec.android.framework.bav.selection.ext.selectItem
import com.ralbetec.android.framework.exts.State
import com.ralbetec.android.gameengine.library.BBGameEngine
import com.ralbetec.android.productprivacy.base.ProductPrivacy
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.android.util.GsonUtils
import com.ralbetec.android.util.NetworkUtils
import com.ralbetec.android.util.StringUtils
import com.ralbetec.jalnoren.network.bean.ErrorEntity
import com.ralbetec.jalnoren.recommend.overseas.account.databinding.ActivityAccountMemberCenterBinding
import com.ralbetec.jalnoren.recommend.overseas.account.pay.event.PayResultEvent
import com.ralbetec.jalnoren.recommend.overseas.account.vip.VipPageState
import com.ralbetec.jalnoren.recommend.overseas.account.vip.bean.PayPackageInfoArgBean
import com.ralbetec.jalnoren.recommend.overseas.account.vip.bean.VipPackageUIBean
import com.ralbetec.jalnoren.recommend.overseas.account.vip.ifs.IVipPackageCallback
import com.ralbetec.jalnoren.recommend.overseas.account.vip.repository.RecoverAccountMapReporter
import com.ralbetec.jalnoren.recommend.overseas.account.vip.ui.adapter.VipPackageAdapter
import com.ralbetec.jalnoren.recommend.overseas.account.vip.ui.viewholder.OrderManagementViewHolder
import com.ralbetec.jalnoren.recommend.overseas.account.vip.ui.viewholder.VipRightsSpreadsViewHolder
import com.ralbetec.jalnoren.recommend.overseas.account.vip.ui.viewmodel.VipVModel
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.account.helper.UserCenterHelper
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.VipReportResourceBean
import com.ralbetec.jalnoren.recommend.overseas.base.component.dpToPx
import com.ralbetec.jalnoren.recommend.overseas.base.component.page.BaseActivity
import com.ralbetec.jalnoren.recommend.overseas.base.component.setGlobalDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.config.page.PageRouter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.parentcheck.ParentCheckDialog
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.parentcheck.ParentCheckInterface
import com.ralbetec.jalnoren.recommend.overseas.base.globalconfig.GlobalConfig
import com.ralbetec.jalnoren.recommend.overseas.base.main.event.LoginRefreshEvent
import com.ralbetec.jalnoren.recommend.overseas.base.main.event.UpdateGoogleVipSubscribeEvent
import com.ralbetec.jalnoren.recommend.overseas.base.main.helper.LoginTipHelper
import com.ralbetec.jalnoren.recommend.overseas.base.main.helper.PromoteRightBottomHelper
import com.ralbetec.jalnoren.recommend.overseas.base.tips.Mp3Player
import com.ralbetec.jalnoren.recommend.overseas.base.tips.ToastTips
import com.ralbetec.jalnoren.recommend.overseas.base.vip.pay.PayNode
import com.ralbetec.jalnoren.recommend.overseas.base.vip.pay.SubscriptionUtil
import com.ralbetec.jalnoren.recommend.overseas.base.vip.pay.chain.RealFlowChain
import com.ralbetec.jalnoren.recommend.overseas.base.vip.pay.flownode.QueryPurchaseRecordNode
import com.ralbetec.jalnoren.recommend.overseas.base.vip.pay.flownode.RecoverAccountNode
import com.ralbetec.jalnoren.recommend.overseas.base.vip.pay.google.GoogleSubscribeStatusManager
import com.ralbetec.jalnoren.recommend.overseas.base.vip.pay.google.PlayPassHelper
import com.ralbetec.jalnoren.recommend.overseas.base.vip.pay.handler.RecoverAccountHandler
import com.ralbetec.jalnoren.recommend.overseas.base.widget.scrollview.ObserveStateNestScrollView
import com.taldavex.magina.autolayout.AutoLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 会员中心
 */
@Route(path = "/account/membercenter")
class MemberCenterActivity : BaseActivity<ActivityAccountMemberCenterBinding>() {
    /**
     * Coroutine of the latest floating-button animation; each new animation cancels it first, so a
     * pending delay from an earlier request never runs after a newer one.
     */
    private var animationJob: Job? = null

    /**
     * Also sent as "from_str" when routing to the login page.
     */
    override val pageName: String get() {
        return "会员页"
    }

    /**
     * Holds the intent-derived fields and the selected package, so both live on the view model
     * rather than the activity.
     */
    private val viewModel by viewModels<VipVModel>()

    //上次滚动的透明度，避免每次滚动都去设置状态
    private var toolbarAlpha = -1f
    //滚动阈值，滚动超过阈值就完全变成不透明，否则按阈值变化出渐变效果
    private val scrollThreshold by lazy {
        100.dpToPx()
    }

    /**
     * Last scroll state acted on by handleScrollState; starting at IDLE means an initial IDLE
     * report is ignored and no show animation runs until a drag or settle happens.
     */
    private var scrollState: ObserveStateNestScrollView.ScrollState = ObserveStateNestScrollView.ScrollState.IDLE

    /**
     * One set reused by every slide animation; it is cancelled before each new slide so two
     * animations never drive the button at once.
     */
    private val animatorSet by lazy { AnimatorSet() }

    override fun getViewBinding(): ActivityAccountMemberCenterBinding {
        return ActivityAccountMemberCenterBinding.inflate(layoutInflater)
    }

    /**
     * The bottom placeholder and toolbar views are handed to BaseActivity for its edge-to-edge
     * handling.
     */
    override fun getEdgeToEdgeBottomView(): View {
        return binding.edgeToEdgeBottomHolder
    }

    override fun getEdgeToEdgeToolbar(): View {
        return binding.flToolbar
    }

    /**
     * Each extra is read under the key shown and stored in a differently named view model field;
     * an absent extra leaves that field null.
     */
    override fun initView(savedInstanceState: Bundle?) {
        // Registration is skipped if already registered and is undone in onDestroy.
        registerEventBus()
        intent?.let {
            viewModel.groupTitle = it.getStringExtra("KeySpecifyExitPage")
            viewModel.pageFrom = it.getStringExtra("from")
            viewModel.skuId = it.getStringExtra("video_id")
            viewModel.productCode = it.getStringExtra("video_album_id")
            viewModel.payChannel = it.getStringExtra("package_game_id")
            viewModel.orderId = it.getStringExtra("package_game_ident")
            viewModel.couponCode = it.getStringExtra("process_name")
        }

        binding.rvVipPackage.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // The wrapper allows one selected row; packageCallback calls selectItem on this
        // RecyclerView to move that selection.
        binding.rvVipPackage.adapter = SelectionWrapperAdapter(
            selectedCount = 1,
            enableSelection = true,
            adapter = packageAdapter
        )

        // Both holders are created lazily on this first access and bound to their included
        // layouts.
        rightsSpreadsHolder.bindView(this, binding.includeVipRightsSpread.root)
        orderManagementHolder.bind(this, binding.includeOrderManagement.root)

        // toolbarAlpha starts at -1, so this call with scroll 0 always applies: transparent
        // background, white back icon and the light status bar.
        updateToolbarAlpha(0)
        report("会员中心页-进入")
    }

    private val rightsSpreadsHolder: VipRightsSpreadsViewHolder by lazy {
        VipRightsSpreadsViewHolder()
    }

    private val orderManagementHolder: OrderManagementViewHolder by lazy {
        OrderManagementViewHolder()
    }

    /**
     * The adapter reports selections through onPackageSelected and reads the current one through
     * getSelectedPackage, so the view model stays the single place that stores the selection.
     */
    private val packageCallback = object : IVipPackageCallback {
        override fun onPackageSelected(bean: VipPackageUIBean, isDefaultSelect: Boolean) {
            // The tag is later written into the purchase report string built by the subscribe
            // button.
            bean.packageSelectedTag = if (isDefaultSelect) {
                "默认选择"
            } else {
                "点击"
            }
            viewModel.selectedPackage = bean
            binding.rvVipPackage.selectItem(bean)
            // The floating button text always follows the newest selection.
            updateFloatBtnText(bean)
        }

        override fun getSelectedPackage(): VipPackageUIBean? {
            return viewModel.selectedPackage
        }
    }

    /**
     * Created when initView first assigns it inside the selection wrapper.
     */
    private val packageAdapter: VipPackageAdapter by lazy {
        VipPackageAdapter(packageCallback)
    }

    /**
     * Wires the header image, scroll listeners and click handlers, clears any selection, and plays
     * the join tip sound, which onPause stops.
     */
    override fun bindViewEvent() {
        // Uses the first rights-spread entry of the first config; the chain ends in a plain let,
        // so the block also runs when any step is null.
        GlobalConfig.getVipRightsSpreadV2Configs()?.getOrNull(0)
            ?.rightsSpreadList
            ?.getOrNull(0)
            .let { bean ->
                //Glide加载需要在Activity状态OK的情况下才执行
                if (ActivityUtils.isActivityAlive(this)) {
                    // The elvis branch only runs when no bean was found, which sets the local
                    // header drawable instead of loading a picture.
                    bean?.let {
                        Glide.with(this)
                            .load(it.pic)
                            .apply(
                                RequestOptions()
                                    .placeholder(R.drawable.account_vip_header_loading_bg)
                                    .error(R.drawable.account_vip_header_bg)
                                    .encodeFormat(Bitmap.CompressFormat.WEBP)
                            )
                            .into(binding.ivTitle)
                    } ?: binding.ivTitle.setImageResource(R.drawable.account_vip_header_bg)
                }
            }

        // Scroll state drives both the customer-service icon and the floating button animation.
        binding.nsv.onScrollStateChangeListener = { scrollState ->
            binding.ivCustomer.setScrollState(scrollState)
            handleScrollState(scrollState)
        }
        // Called on every scroll offset change; updateToolbarAlpha returns early when the derived
        // alpha has not changed.
        binding.nsv.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
            updateToolbarAlpha(
                scrollY = scrollY
            )
        })
        // Reports first, then finish(), which also runs the game callback and exit-page logic of
        // the overridden finish.
        binding.ivBack.setGlobalDebouncedClick {
            report("返回")
            finish()
        }
        //底部按钮点击为了不可点击而做的拦截
        binding.flSubscribeFloatBtn.setGlobalDebouncedClick {

        }
        // Retry only asks the view model to load again; the result comes back through uiStateLive.
        binding.tvRetry.setGlobalDebouncedClick {
            loadData()
        }
        // Offline devices get a toast and no dialog; online, only a passed parent check starts the
        // restore chain.
        binding.tvRestore.setGlobalDebouncedClick {
            report("点击恢复购买")
            if (!NetworkUtils.isConnected(this@MemberCenterActivity)) {
                ToastTips.showShortRes(R.string.common_no_net)
                return@setGlobalDebouncedClick
            }
            showParentCheck {
                startRecoverAccount()
            }
        }
        binding.tvSubscribeFloatBtn.setGlobalDebouncedClick {
            // Nothing happens without a selected package.
            viewModel.selectedPackage?.let { bean ->
                var reportType = "${bean.packageId}-${bean.packageSelectedTag}-%s-点击购买"
                // The %s slot is filled with the login state; for example packageId p1 with tag 点击
                // becomes "p1-点击-已登录-点击购买".
                if (!UserCenterHelper.getInstance().isLoggedIn) {
                    reportType = String.format(reportType, "未登录")
                    report(reportType)
                    // Any exception from routing to login is swallowed by runCatching; the coupon
                    // code and pageName travel with the request.
                    runCatching {
                        PageRouter.buildPostcard("/account/login")
                            .with(
                                bundleOf(
                                    "process_name" to viewModel.couponCode,
                                    "from_str" to pageName
                                )
                            )
                            .navigation(this)
                    }
                } else {
                    reportType = String.format(reportType, "已登录")
                    report(reportType)
                    // Logged-in users go straight to the pay-channel query.
                    launchGooglePay()
                }
            }
        }
        // Clears the selection at bind time and redraws, so rows read no selected package through
        // packageCallback until one is chosen.
        viewModel.selectedPackage = null
        packageAdapter.notifyDataSetChanged()
        // All three agreement links open "/web/main" with a title and a URL from
        // ProductPrivacy.getStatistic, each with its own argument, then report which link was
        // tapped.
        binding.tvAutoRenewalAgreement.setGlobalDebouncedClick {
            PageRouter.buildPostcard("/web/main")
                .with(
                    bundleOf(
                        "process_name" to viewModel.couponCode,
                        "title" to getString(R.string.vip_center_auto_renewal_agreement),
                        "url" to ProductPrivacy.getInstance().getStatistic(5)
                    )
                )
                .navigation()
            report("点击协议-续费协议")
        }
        binding.tvUserAgreement.setGlobalDebouncedClick {
            PageRouter.buildPostcard("/web/main")
                .with(
                    bundleOf(
                        "process_name" to viewModel.couponCode,
                        "title" to getString(R.string.user_agreement_title),
                        "url" to ProductPrivacy.getInstance().getStatistic(1)
                    )
                )
                .navigation()
            report("点击协议-用户协议")
        }
        binding.tvPrivacyPolicy.setGlobalDebouncedClick {
            PageRouter.buildPostcard("/web/main")
                .with(
                    bundleOf(
                        "process_name" to viewModel.couponCode,
                        "title" to getString(R.string.privacy_title),
                        "url" to ProductPrivacy.getInstance().getStatistic(20)
                    )
                )
                .navigation()
            report("点击协议-产品隐私")
        }
        binding.ivCustomer.setGlobalDebouncedClick {
            report("点击人工客服")
            startCustomerService()
        }
        Mp3Player.playRaw(this@MemberCenterActivity, R.raw.tip_vip_join_plus)
    }

    /**
     * Starts the first load and then renders every UI state emitted by the view model while this
     * activity is at least started.
     */
    override fun bindDataEvent() {
        loadData()
        viewModel.uiStateLive.observe(this) { state ->
            when (state) {
                is State.Empty -> {
                    // Hides the spinner and shows the off-shelf layout; flLoading and llContent
                    // are left as they were.
                    hideLoadingIndicator(true)
                    showOffShelfState()
                }

                is State.Loading -> {
                    showLoadingState()
                }

                is State.Success -> {
                    // Success data is cast to VipPageState; any other type would throw
                    // ClassCastException here.
                    val pageState = state.data as VipPageState
                    // The selection is cleared before new data arrives so a bean from the previous
                    // list is not kept.
                    viewModel.selectedPackage = null
                    // An empty list hides the RecyclerView and turns off the customer icon's
                    // scroll reaction, but the floating button is still shown.
                    showVipPackageList(pageState.packages.isNotEmpty())
                    packageAdapter.setNewData(pageState.packages)
                    // The same list is also cached in the view model.
                    viewModel.cacheFilteredPackages(pageState.packages)
                    binding.tvSubscribeFloatBtn.isVisible = true
                    binding.flSubscribeFloatBtn.isVisible = true
                    showContentState()
                }

                is State.Error -> {
                    state.msg
                    state.exception
                    showErrorView()
                }

                else -> {}
            }
        }
    }

    /**
     * Single reload entry point used by retry, login, a successful payment and a cross-account
     * restore.
     */
    private fun loadData() {
        viewModel.loadData()
    }

    /**
     * 恢复购买
     */
    private fun startRecoverAccount() {
        // Both nodes share this handler and report through the same reporter.
        val handler = RecoverAccountHandler(this@MemberCenterActivity)
        // pageFrom.toString() yields the text "null" when the extra was absent.
        val reporter = RecoverAccountMapReporter().apply {
            //恢复购买来源
            this.put("Resource", viewModel.pageFrom.toString())
        }

        val queryPurchaseRecordNode = QueryPurchaseRecordNode(
            lifecycleOwner = this,
            callback = object : PayNode.AbsCallback() {
                // A failed purchase query opens the subscription management screen if the activity
                // is still alive, then reports the failure with the entity's message and code.
                override fun onError(entity: ErrorEntity) {
                    if (ActivityUtils.isActivityAlive(this@MemberCenterActivity)) {
                        SubscriptionUtil.openSubscriptions(this@MemberCenterActivity)
                    }
                    reporter.report("恢复购买-恢复失败", entity?.message, entity?.code)
                }
            },
            handler = handler
        ).apply {
            isDeferred = true
        }

        val recoverAccountNode = RecoverAccountNode(
            true,
            lifecycleOwner = this@MemberCenterActivity,
            callback = object : PayNode.AbsCallback() {
                // On failure, subscription management opens for the selected package's skuId, or
                // for an empty product when nothing is selected.
                override fun onError(entity: ErrorEntity) {
                    if (ActivityUtils.isActivityAlive(this@MemberCenterActivity)) {
                        val product = viewModel.selectedPackage?.skuId.orEmpty()
                        SubscriptionUtil.openSubscriptions(this@MemberCenterActivity, product)
                    }
                }

                // Bundle.getBoolean returns false for a missing key, so only an explicit
                // cross-account flag triggers the reload.
                override fun onSuccess(params: Bundle) {
                    //跨谷歌账号恢复成功需要重新请求接口
                    super.onSuccess(params)
                    val crossAccountKey = "recover_different_account"
                    //跨账号恢复订阅
                    if (params.getBoolean(crossAccountKey)) {
                        //会员页的会员packge数据更新
                        loadData()
                    }
                }
            },
            handler = handler,
            mapReporter = reporter
        ).apply {
            isCompleted = true
        }

        // The query node runs first and the recover node second; the Bundle argument is only an
        // initial capacity.
        RealFlowChain.start(queryPurchaseRecordNode)
            .addNode(recoverAccountNode)
            .execute(Bundle(8))
    }

    /**
     * Scroll states are only tracked while the floating button is visible, so changes that happen
     * while it is hidden are not recorded.
     */
    private fun handleScrollState(scrollState: ObserveStateNestScrollView.ScrollState) {
        if (binding.flSubscribeFloatBtn.isVisible) {
            if (this.scrollState == scrollState) {
                return
            }
            this.scrollState = scrollState
            when (scrollState) {
                // IDLE slides the button back to offset 0 over 1000 ms.
                ObserveStateNestScrollView.ScrollState.IDLE -> {
                    animateSubscribeFloatBtn(
                        view = binding.flSubscribeFloatBtn,
                        duration = 1000,
                        distanceByY = 0f,
                        toAlpha = 1f
                    )
                }

                // Any drag or settle starts the hide slide.
                ObserveStateNestScrollView.ScrollState.DRAGGING,
                ObserveStateNestScrollView.ScrollState.SETTLING -> {
                    hideSubscribeFloatBtn()
                }
            }
        }
    }

    /**
     * 更新底部按钮文案
     */
    private fun updateFloatBtnText(bean: VipPackageUIBean) {
        binding.tvSubscribeFloatBtn.text = bean.subscribeButtonShowText
    }

    /**
     * 隐藏底部按钮
     */
    private fun hideSubscribeFloatBtn() {
        // The slide distance is 434 multiplied by AutoLayout's scale, so it follows the layout
        // scaling; the duration is 300 ms.
        val targetView = binding.flSubscribeFloatBtn
        animateSubscribeFloatBtn(
            view = targetView,
            duration = 300,
            distanceByY = AutoLayout.getScale() * 434,
            toAlpha = 1f
        )
    }

    /**
     * Play Pass users and builds without a VIP implementation return without showing anything.
     */
    private fun launchGooglePay() {
        if (PlayPassHelper.isPlayPass()) {
            return
        }
        val vipImpl = UserCenter.Assists.getVip()
            ?: return
        // The loading view stays up until the channel query answers through either callback.
        showLoadingView(StringUtils.getString(R.string.googlepay_paying_dialog_msg), false, false)
        vipImpl.queryPayChannels(this@MemberCenterActivity, object :
            OnVipPackagePayChannelListCallback {

            override fun onPayChannelListLoaded(payChannelInfoList: MutableList<PayChannelInfo>?) {
                // Both callbacks check the activity is alive before touching views.
                if (!ActivityUtils.isActivityAlive(this@MemberCenterActivity)) {
                    return
                }
                hideLoadingView()
                // A null channel list only hides the loading view.
                if (payChannelInfoList == null) {
                    return
                }
                // The selection is read when the callback fires, so a package chosen during the
                // query is the one paid for.
                val packageBean = viewModel.selectedPackage ?: return
                val vipPackageBean = PayPackageInfoArgBean(
                    name = packageBean.name,
                    packageId = packageBean.packageId,
                    skuId = packageBean.skuId,
                    isSubscribeType = packageBean.isSubscribeType,
                    vipGroupId = packageBean.vipGroupId,
                    subscribeIdList = if (packageBean.isSubscribeType) {
                        // Subscription packages carry the view model's list for their VIP level;
                        // one-off packages carry an empty list.
                        viewModel.getPackageList(isSVip = packageBean.isSvip())
                    } else {
                        emptyList()
                    },
                    nameInProductServer = packageBean.nameInProductServer,
                    resourceBean = VipReportResourceBean(
                        videoId = viewModel.skuId,
                        videoAlbumId = viewModel.productCode,
                        packageGameId = viewModel.payChannel,

                        resource = viewModel.pageFrom.orEmpty(),
                    ),
                    subscriptionOfferToken = packageBean.firstSubscribeOfferBean?.offerToken
                )
                // The package and the channel list are passed as JSON strings, and the page opens
                // without a transition animation.
                PageRouter.buildPostcard("/googlepay/pay_activity")
                    .with(
                        bundleOf(
                            "package_json" to GsonUtils.toJson(vipPackageBean),
                            "channel_list" to GsonUtils.toJson(payChannelInfoList)
                        )
                    )
                    .withFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                    .navigation()

            }

            override fun onError(type: String?, message: String?, data: Any?) {
                if (!ActivityUtils.isActivityAlive(this@MemberCenterActivity)) {
                    return
                }
                hideLoadingView()

                // Every channel-query error shows the no-network toast, whatever its type.
                ToastTips.showShortRes(R.string.common_no_net)
            }

        })
    }

    /**
     * 根据滚动的偏移量更新状态栏背景，ToolBar背景和返回键
     */
    private fun updateToolbarAlpha(scrollY: Int) {
        //限定透明度范围在 0f 到 1f 之间
        val alpha = (scrollY.toFloat() / scrollThreshold).coerceIn(0f, 1f)

        // The -1 start value guarantees the first call always applies.
        if (alpha == toolbarAlpha)//如果透明度没有发生变化，直接返回
            return
        toolbarAlpha = alpha
        val backgroundColor = ColorUtils.setAlphaComponent(Color.WHITE, (255 * alpha).toInt())
        binding.flToolbar.setBackgroundColor(backgroundColor)

        //超过一半时，切换返回图标和修改文案颜色
        if (alpha > 0.5f) {
            binding.ivBack.setImageResource(R.drawable.icon_back_normal)
            binding.tvRestore.setTextColor(ContextCompat.getColor(this, R.color.common_gray_33))
            // The window style flips together with the icon and text colour at the same 0.5 point.
            applyFullScreenWindow()
        } else {
            binding.ivBack.setImageResource(R.drawable.icon_account_vip_back_normal)
            binding.tvRestore.setTextColor(Color.WHITE)
            applyStatusBarLight()
        }
    }


    /**
     * List visibility and the customer icon's scroll reaction are always switched together.
     */
    private fun showVipPackageList(isShow: Boolean) {
        binding.rvVipPackage.isVisible = isShow
        binding.ivCustomer.scrollStateEnable = isShow
    }

    private fun showContentState() {
        binding.flLoading.isVisible = false
        binding.llContent.isVisible = true
        binding.llError.isVisible = false
        hideLoadingIndicator(true)
    }

    private fun showErrorView() {
        binding.llContent.isVisible = false
        binding.llError.isVisible = true
        // flLoading stays visible with its spinner hidden while the error layout is shown.
        binding.flLoading.isVisible = true
        hideLoadingIndicator(errorState = false)
    }

    private fun showLoadingState() {
        binding.llContent.isVisible = false
        binding.llError.isVisible = false
        binding.pbLoading.isVisible = true
        binding.flLoading.isVisible = true
    }

    /**
     * Only hides the progress bar; container visibility is left to the callers.
     */
    private fun hideLoadingIndicator(errorState: Boolean) {
        binding.pbLoading.isVisible = false
    }

    private fun showOffShelfState() {
        binding.layoutOffShelf.root.isVisible = true
        // Hiding the button also makes handleScrollState ignore later scrolling.
        binding.flSubscribeFloatBtn.isVisible = false
    }

    /**
     * 弹出家长验证弹窗
     */
    private fun showParentCheck(callBack: () -> Unit) {
        // The prompt sound plays while the dialog is open, and every outcome except onShow stops
        // it.
        Mp3Player.playRaw(this, R.raw.tip_parent_check_please_use_function)
        ParentCheckDialog(
            this,
            R.string.dialog_parent_check_title_use_function,
            object : ParentCheckInterface {
                override fun onPass() {
                    super.onPass()
                    Mp3Player.stop()
                    // Only a pass runs the callback; fail and cancel just stop the audio.
                    callBack()
                }

                override fun onFail() {
                    super.onFail()
                    Mp3Player.stop()
                }

                override fun onShow() {
                    super.onShow()
                }

                override fun cancel() {
                    super.cancel()
                    Mp3Player.stop()
                }
            }
        ).withSource("恢复购买").show()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The report is sent after super.onBackPressed() has run.
        report("硬件返回")
    }

    override fun finish() {
        super.finish()
        // The "close" game callback is sent only when couponCode is non-empty and pageFrom
        // contains "子包游戏页".
        viewModel.couponCode?.let { couponCode ->
            if (couponCode.isNotEmpty() && viewModel.pageFrom?.contains("子包游戏页") == true) {
                BBGameEngine.getInstance()
                    .callGameCallback(
                        couponCode,
                        "MEMBER_CENTER_CALLBACK",
                        "MEMBER_CENTER_CALLBACK",
                        "close"
                    )
            }
        }
        // A non-empty groupTitle is used as a class name in this app's package and started after
        // finishing; startCustomerService passes this class's own name under the key that fills
        // it.
        viewModel.groupTitle?.let { groupTitle ->
            if (groupTitle.isNotEmpty()) {
                Intent().apply {
                    setClassName(this@MemberCenterActivity, groupTitle)
                    startActivity(this)
                }
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Play Pass users are sent away right after creation, and the finish side effects above
        // still run.
        if (PlayPassHelper.isPlayPass()) {
            finish()
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops any tip audio, including the parent-check prompt.
        Mp3Player.stop()
    }

    override fun onResume() {
        super.onResume()
        // Starts a subscription status sync tagged with this page's source on every resume.
        GoogleSubscribeStatusManager.instance.apply {
            startSyncSubscribeStatus("loadSourceMemberCenter")
        }
        refreshPurchaseState()
        // Reapplies the toolbar state for the current scroll position; the cached alpha makes it a
        // no-op when nothing changed.
        updateToolbarAlpha(binding.nsv.scrollY)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the rights banner and drops event subscriptions, mirroring the registration in
        // initView.
        rightsSpreadsHolder.detachBanner()
        unregisterEventBus()
    }

    /**
     * Refreshes the subscription side effects, then asks the view model to refresh a copy of the
     * adapter items and redraws once it calls back.
     */
    private fun refreshPurchaseState() {
        refreshSubscribeStatus()
        viewModel.refreshVipPackage(packageAdapter.itemsCopy) {
            packageAdapter.notifyDataSetChanged()
            viewModel.selectedPackage?.let {
                // Button text is refreshed because the selected bean may have been updated.
                updateFloatBtnText(it)
            }
        }
        //订阅用户名字改为已购买
        binding.tvRestore.setText(
            if (UserCenterHelper.getInstance().hasAnyActiveVip()) {
                R.string.vip_center_purchased
            } else {
                R.string.vip_center_restore
            }
        )
    }
    private fun refreshSubscribeStatus() {
        val userCenterHelper = UserCenterHelper.getInstance()
        if (userCenterHelper.hasAnyActiveVip()) {
            // Only users with an active VIP whose orderId, taken from "package_game_ident" with
            // null read as empty, matches isSpecialGraftApp close the agg app.
            if (viewModel.orderId.orEmpty().isSpecialGraftApp()) {
                BbLiteApp.Assists.getAggApp().close()
            }
        }
    }

    private fun animateSubscribeFloatBtn(
        view: View,
        duration: Int,
        distanceByY: Float,
        toAlpha: Float,
        startDelay: Long = 0L,
    ) {
        animationJob?.cancel()
        // Runs on the main dispatcher; a non-zero startDelay waits first and can be cancelled by
        // the next call.
        animationJob = BaseApp.appScope.launch(Dispatchers.Main) {
            if (startDelay != 0L) {
                delay(startDelay)
            }
            // The shared set is cancelled just before reuse so the previous slide stops where it
            // is.
            animatorSet.cancel()
            PromoteRightBottomHelper.animateVerticalSlide(
                view = view,
                animatorSet = animatorSet,
                duration = duration,
                distanceByY = distanceByY,
                toAlpha = toAlpha
            )
        }
    }

    /**
     * 启动客服页面
     */
    private fun startCustomerService() {
        // Network is checked again inside this block because it runs later, when LoginTipHelper
        // invokes it.
        val function: () -> Unit = {
            val isConnected = NetworkUtils.isConnected(this)
            if (!isConnected) {
                ToastTips.showShortRes(R.string.common_no_net)
            } else {
                val customerServiceConfig = GlobalConfig.getCustomerServiceConfig()
                val contactTargetUrl = customerServiceConfig?.contactTargetUrl
                // A missing or empty configured contact URL falls back to the fixed default.
                val url = if (!contactTargetUrl.isNullOrEmpty()) {
                    contactTargetUrl
                } else {
                    "https://cdnjs.example/customer/v2"
                }
                PageRouter.buildPostcard("/web/customerService/main")
                    .with(
                        bundleOf(
                            "process_name" to viewModel.couponCode,
                            "KeySpecifyExitPage" to MemberCenterActivity::class.java.name,
                            "title" to getString(R.string.setting_faq_be_online),
                            "url" to url
                        )
                    )
                    .navigation()
            }
        }
        // Offline users get a toast without the suggestion tip.
        if (!NetworkUtils.isConnected(this)) {
            ToastTips.showShortRes(R.string.common_no_net)
        } else {
            LoginTipHelper.showSuggestTip(this, "会员中心客服引导", function)
        }
    }

    /**
     * Every event carries the same resource bean built from the intent-derived view model fields;
     * error defaults to an empty string.
     */
    fun report(operation: String, error: String? = "") {
        EventsReporter.vipPage(
            operation,
            VipReportResourceBean(
                videoId = viewModel.skuId,
                videoAlbumId = viewModel.productCode,
                packageGameId = viewModel.payChannel,
                resource = viewModel.pageFrom.orEmpty(),
            ),
            error
        )
    }

    private fun registerEventBus() {
        val eventBus = EventBus.getDefault()
        if (eventBus.isRegistered(this)) {
            return
        }
        eventBus.register(this)
    }

    private fun unregisterEventBus() {
        // Called from onDestroy to pair with registerEventBus.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: LoginEvent) {
        // Logout sends zeros and an empty signature to SharjahAssistHelper and refreshes purchase
        // state; login with a user bean forwards the account fields and reloads packages; login
        // without a bean does nothing.
        if (!event.loggedIn) {
            SharjahAssistHelper.loginAction(0, "", 0, 0, 0)
            refreshPurchaseState()
        } else {
            val userBean = UserCenterHelper.getInstance().userBean
            if (userBean != null) {
                SharjahAssistHelper.loginAction(
                    userBean.accountID,
                    userBean.loginSignature,
                    userBean.vipType,
                    userBean.vipStartTime,
                    userBean.vipEndTime
                )
                loadData()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: LoginRefreshEvent) {
        // Only refreshes button text, the restore label and the VIP side effects, without
        // reloading packages.
        refreshPurchaseState()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: UpdateGoogleVipSubscribeEvent) {
        L.infoFormat("GP-subscribe", "会员页更新")
        // Only runs the active-VIP check, not the package refresh.
        refreshSubscribeStatus()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessagePayResultEvent(payResultEvent: PayResultEvent) {
        // A failed payment changes nothing; a successful one reloads the packages.
        if (payResultEvent.payResult) {
            loadData()
        }
    }
}
