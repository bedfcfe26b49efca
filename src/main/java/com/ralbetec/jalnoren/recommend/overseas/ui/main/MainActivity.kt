/*
 * Hosts the app's main tabbed page: a ViewPager of fragments paired with a custom TabLayout, built
 * only when the GlobalConfig column callback delivers tab configs. initView registers five keyed
 * GlobalConfig callbacks (update check, tabs, VIP dialog pictures, quit recommendation, reward
 * ad), and onDestroy unregisters the same five keys. Tab changes come from user clicks through the
 * custom click callback, from route events collected on a shared flow, and from pager page
 * changes; the click path keeps lastTabInfo so the previous tab's icon can be switched back to its
 * unselected state. EventBus is registered in onCreate and unregistered in onDestroy, and login or
 * VIP events refetch ad config and retry the reward and interstitial ads. A back press goes first
 * to a selected search fragment, then to the quit recommendation dialog, and only then to the
 * default handling.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.main

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.jalnoren.android.magicimageview.MagicImageView
import com.google.android.material.tabs.TabLayout
import com.ralbetec.android.ad.ui.library.BbAdShowManager
import com.ralbetec.android.ad.ui.library.interfaces.IFetchAdConfig
import com.ralbetec.android.business2.usercenter.base.events.LoginOrUserOrVipStateEvent
import com.ralbetec.android.collection.base.CollectionManage
import com.ralbetec.android.framework.mvi.SharedFlowEvents
import com.ralbetec.android.framework.mvi.bindLifecycle
import com.ralbetec.android.productprivacy.base.ProductPrivacy
import com.ralbetec.jalnoren.base.BBHelper
import com.ralbetec.jalnoren.recommend.overseas.R
import com.ralbetec.jalnoren.recommend.overseas.account.vip.helper.VipDialogPicsLoader
import com.ralbetec.jalnoren.recommend.overseas.base.account.helper.UserCenterHelper
import com.ralbetec.jalnoren.recommend.overseas.base.ad.splash.AdSplashManager
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventReporterHelper
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.audio.helper.AudioPlayerHelper
import com.ralbetec.jalnoren.recommend.overseas.base.component.page.BaseActivity
import com.ralbetec.jalnoren.recommend.overseas.base.component.page.IPageStyle
import com.ralbetec.jalnoren.recommend.overseas.base.component.update.GoogleCheckUpdateFragment
import com.ralbetec.jalnoren.recommend.overseas.base.config.page.IPage
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.manage.MainPageDialogPriorityManager
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.quit.QuitRecManager
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.vip.VipExpiredDialogHelper
import com.ralbetec.jalnoren.recommend.overseas.base.event.RouteSwitchTabEvent
import com.ralbetec.jalnoren.recommend.overseas.base.firebase.message.FirebaseMessageWrapper
import com.ralbetec.jalnoren.recommend.overseas.base.firebase.message.SchemeMessagePushOpenAppManager
import com.ralbetec.jalnoren.recommend.overseas.base.game.GameDownloadManager
import com.ralbetec.jalnoren.recommend.overseas.base.game.helper.GameLooperDownloadHolder
import com.ralbetec.jalnoren.recommend.overseas.base.game.inside.InsidePackageGameWrapper
import com.ralbetec.jalnoren.recommend.overseas.base.globalconfig.GlobalConfig
import com.ralbetec.jalnoren.recommend.overseas.base.main.helper.MiniProgramCleanHelper
import com.ralbetec.jalnoren.recommend.overseas.base.main.holder.AudioPlayerMiniViewHolder
import com.ralbetec.jalnoren.recommend.overseas.base.main.holder.GuideUserViewHolder
import com.ralbetec.jalnoren.recommend.overseas.base.main.holder.PromoteRightBottomViewHolder
import com.ralbetec.jalnoren.recommend.overseas.base.main.ifs.IPageChangeCallback
import com.ralbetec.jalnoren.recommend.overseas.base.main.ifs.ISwitchTab
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.deeplink.DeepLinkOpenAppManager
import com.ralbetec.jalnoren.recommend.overseas.base.tips.RedPointTips
import com.ralbetec.jalnoren.recommend.overseas.base.utils.AnimationUtil
import com.ralbetec.jalnoren.recommend.overseas.base.utils.PackageGameUtil
import com.ralbetec.jalnoren.recommend.overseas.base.utils.SoundTipUtil
import com.ralbetec.jalnoren.recommend.overseas.base.vip.pay.google.PlayPassHelper
import com.ralbetec.jalnoren.recommend.overseas.base.vip.reward.RewardAdService
import com.ralbetec.jalnoren.recommend.overseas.base.widget.guide.MainGuideViewContainer
import com.ralbetec.jalnoren.recommend.overseas.base.widget.tablayout.CustomClickTabLayout
import com.ralbetec.jalnoren.recommend.overseas.base.widget.viewpager.adapter.CommonPagerAdapter
import com.ralbetec.jalnoren.recommend.overseas.databinding.ActivityMainBinding
import com.ralbetec.jalnoren.recommend.overseas.setup.AccountInit
import com.ralbetec.jalnoren.recommend.overseas.ui.ad.BaseAdInterstitialActivity
import com.ralbetec.jalnoren.recommend.overseas.ui.main.bean.MainTabConfig
import com.ralbetec.jalnoren.recommend.overseas.ui.main.search.SearchFragment
import com.ralbetec.jalnoren.recommend.overseas.ui.main.viewmodel.MainViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * ARouter maps this path to the activity, so other modules can open it by route string rather than
 * by class reference.
 */
@Route(path = "/main/main")
class MainActivity : BaseActivity<ActivityMainBinding>(), IPageStyle {

    /**
     * Also passed as the page label when the game download tips holder is shown in setupMainPage.
     */
    override val pageName = "首页"

    /**
     * A constant true; isRestoreBundleClassLoader returns it, so that override always answers
     * true.
     */
    private val edgeToEdgeEnabled = true

    // GlobalConfig回调key，使用类名+hashCode确保唯一
    private val rewardAdKey = "${MainActivity::class.java.name}_${hashCode()}_rewardad"
    private val updateKey = "${MainActivity::class.java.name}_${hashCode()}_update"
    private val columnKey = "${MainActivity::class.java.name}_${hashCode()}_column"
    private val quitKey = "${MainActivity::class.java.name}_${hashCode()}_quit"
    private val vipConfigKey = "${MainActivity::class.java.name}_${hashCode()}_vipconfig"

    /**
     * Activity-scoped ViewModel that builds the tab fragments, loads cached tab icons and
     * refreshes the unread message count.
     */
    private val viewModel by viewModels<MainViewModel>()

    /**
     * Stays null until the update callback first runs; the null check there keeps a second
     * callback from showing another update fragment, and onActivityResult forwards results to it.
     */
    private var updateFragment: GoogleCheckUpdateFragment? = null
    /**
     * Null until the quit config callback runs; until then onKeyDown gets no dialog and falls
     * through to the default back handling.
     */
    private var quitRecManager: QuitRecManager? = null
    /**
     * Set only in setupMainPage. While it is null, route events are dropped, page change
     * notifications and activity result forwarding do nothing, and onKeyDown skips the search
     * fragment check.
     */
    var pagerAdapter: CommonPagerAdapter? = null
    /**
     * Set true on a user click in the tab click callback and reset to false on each fresh
     * initView.
     */
    private var tabClickedByUser = false  // 是否由用户点击切换过tab

    // 曾经选中的tab
    private var lastTabInfo: Pair<TabLayout.Tab, MainTabConfig>? = null

    /**
     * Bound to its view in setupMainPage, told of the new position on tab switches, resumed in
     * onResume and destroyed in onDestroy.
     */
    private val promoteRightBottomHolder by lazy { PromoteRightBottomViewHolder.create() }
    // 底部迷你音频播放器
    private val audioPlayerMiniHolder by lazy { AudioPlayerMiniViewHolder.create() }
    // 包外游戏下载tips
    private val gameLooperDownloadHolder: GameLooperDownloadHolder by lazy { GameLooperDownloadHolder.newInstance() }
    // 用户引导层
    private val guideUserHolder by lazy { GuideUserViewHolder.create() }

    override fun getViewBinding(): ActivityMainBinding {
        return ActivityMainBinding.inflate(layoutInflater)
    }

    override fun isRestoreBundleClassLoader() = edgeToEdgeEnabled

    /**
     * Nothing to bind here; tab listeners are attached in setupMainPage once the column configs
     * arrive.
     */
    override fun bindViewEvent() {}

    override fun bindDataEvent() {
        // 监听路由切换Tab事件，随生命周期自动取消
        @Suppress("UNCHECKED_CAST")
        SharedFlowEvents.ensureFlow(RouteSwitchTabEvent::class.java as Class<Any>)
        // If the events map holds no flow for RouteSwitchTabEvent, the coroutine returns at once
        // and no route event is ever handled; ensureFlow is called first for that reason.
        SharedFlowEvents.launch(Dispatchers.Main) {
            val flow = SharedFlowEvents.events[RouteSwitchTabEvent::class.java] ?: return@launch
            flow.collect {
                if (it is RouteSwitchTabEvent) {
                    // An event carrying neither a tab name nor an index is ignored.
                    if (it.tabName != null || it.tabIndex != null) {
                        // Events that arrive before setupMainPage has created the adapter are
                        // dropped, not queued.
                        val adapter = pagerAdapter ?: return@collect
                        // An explicit index wins over the name. A name is matched against each
                        // fragment's IPage pageName; with no match the result is -1, getTabAt(-1)
                        // returns null and no tab is selected.
                        val tabIndex = it.tabIndex ?: adapter.fragmentList.indexOfFirst { f ->
                            (f as? IPage)?.pageName == it.tabName
                        }

                        // On a push, a page click is recorded only when the target tab is already
                        // selected. For an event that carries only an index, the empty-name
                        // fallback matches no branch in reportTabPageClick, so nothing is
                        // reported.
                        if (it.isFromPush) {
                            // 推送场景，直接记录埋点，不走切换埋点
                            if (binding.tabMainLayout.selectedTabPosition == tabIndex) {
                                reportTabPageClick(it.tabName ?: "")
                            }
                        }

                        // The tab is selected through selectTabWithoutAction, with the layout's
                        // ignoreDebounce flag set true just before.
                        binding.tabMainLayout.getTabAt(tabIndex)?.let { tab ->
                            binding.tabMainLayout.ignoreDebounce = true
                            binding.tabMainLayout.selectTabWithoutAction(tab)

                            // 切换子级Tab
                            val fragment = adapter.fragmentList.getOrNull(tabIndex)
                            // Fragments that own nested tabs receive the event's columnId so they
                            // can select the right inner tab.
                            if (fragment is ISwitchTab) {
                                fragment.switchTab(it.columnId)
                            }
                        }
                    }
                }
            }
        }.bindLifecycle(lifecycle)
    }

    /**
     * Supplies the bottom holder view used for the edge-to-edge layout.
     */
    override fun getEdgeToEdgeBottomView() = binding.edgeToEdgeBottomHolder

    override fun initView(savedInstanceState: Bundle?) {
        // A non-null bundle means the activity is being recreated after the system reclaimed it.
        // This instance finishes and starts a fresh MainActivity carrying the extras saved under
        // "bundle" (none if that entry is absent), and the return skips every registration below.
        if (savedInstanceState != null) {
            // 被系统回收后重建时，强制重启主页
            finish()
            val relaunchIntent = Intent(this@MainActivity, MainActivity::class.java)
            (savedInstanceState.getBundle("bundle"))?.let {
                relaunchIntent.putExtras(it)
            }
            startActivity(relaunchIntent)
            // 关闭转换动画
            overridePendingTransition(0, 0)
            return
        }

        // 重置切换标志
        tabClickedByUser = false

        // Runs before the callbacks are registered so the root view shows either content or
        // loading from the start.
        applyEdgeToEdgeState()

        // 检查更新
        registerUpdateCheck()

        // 显示插屏广告
        showInterstitialAd()

        // Reward ad start
        registerRewardAd()

        AdSplashManager.onMainPageCreated(this@MainActivity)
        checkProductPrivacy()

        // 主页栏目
        registerMainTabsSetup()

        // VIP弹窗配置预加载
        registerVipDialogConfig()

        // 退出推荐配置（回调中创建 QuitRecManager）
        registerQuitRec()

        MainGuideViewContainer.showAll()
        FirebaseMessageWrapper.getInstance().init()
        MiniProgramCleanHelper.clean()

        //  初始化包游里游戏的数据
        InsidePackageGameWrapper.resetUnusedData()

        //自动登录
        AccountInit.checkAutoLogin()

        //首次登录时，恢复账号数据
        AccountInit.recoverFirstInstallAccount(this@MainActivity,this@MainActivity)
    }

    /**
     * Three cases: config already enabled shows content; a load in progress shows the loading
     * state; otherwise a load is started with no view change here, and setupMainPage shows the
     * content once tabs are built.
     */
    private fun applyEdgeToEdgeState() {
        when {
            GlobalConfig.hasGlobalEnabled() -> binding.root.showContent()
            GlobalConfig.isLoading() -> binding.root.showLoading()
            else -> GlobalConfig.load()
        }
    }

    /**
     * Only flushes the privacy logs; no result is read back.
     */
    private fun checkProductPrivacy() {
        ProductPrivacy.getInstance().flushLogs()
    }

    /**
     * The callback runs with GlobalConfig as receiver; the null check limits this activity to one
     * update fragment.
     */
    private fun registerUpdateCheck() {
        GlobalConfig.register(updateKey) {
            if (updateFragment == null) {
                updateFragment = GoogleCheckUpdateFragment.show(this@MainActivity.supportFragmentManager)
            }
        }
    }

    /**
     * setupMainPage calls this each time the column callback runs, and package-game builds leave
     * the game download listener off.
     */
    private fun startGameDownloadIfNeeded() {
        // 包游渠道不需要此部分模块
        if (PackageGameUtil.isEnabled()) {
            return
        }
        GameDownloadManager.startListening()
    }

    /**
     * Each run of the callback replaces quitRecManager with one built from the current quit screen
     * configs, and its completion lambda finishes this activity.
     */
    private fun registerQuitRec() {
        GlobalConfig.register(quitKey) {
            quitRecManager = QuitRecManager(this@MainActivity, getQuitScreenConfigs()) {
                finish()
            }
        }
    }

    /**
     * Inside the lambda, this is the GlobalConfig instance, which is passed on to setupMainPage.
     */
    private fun registerMainTabsSetup() {
        GlobalConfig.register(columnKey) {
            setupMainPage(this)
        }
    }

    private fun setupMainPage(config: GlobalConfig) {
        startGameDownloadIfNeeded()

        // 使用 ViewModel 构建 Fragments 和 Tabs
        val (fragments, titles, tagConfigs) = viewModel.buildTabs(config.getColumnConfigs())

        // The adapter is kept in pagerAdapter because route events, the back key, activity results
        // and page change notifications all look fragments up through it.
        binding.viewPager.adapter = CommonPagerAdapter(supportFragmentManager, fragments, titles).also {
            pagerAdapter = it
        }
        // The limit equals the page count, so every tab fragment stays alive; with five tabs the
        // limit is five and switching never tears a page down.
        binding.viewPager.offscreenPageLimit = fragments.size
        // This creates one tab per adapter page and must run before setupTabCustomViews, which
        // fetches those tabs by index.
        binding.tabMainLayout.setupWithViewPager(binding.viewPager)

        setupTabCustomViews(tagConfigs)
        setupTabClickCallback(tagConfigs)
        registerPageChangeListener()
        // Replaces the loading state that applyEdgeToEdgeState may have shown.
        binding.root.showContent()

        promoteRightBottomHolder.bindView(
            activity = this@MainActivity,
            root = ViewCompat.requireViewById(binding.root, R.id.include_promote_right_bottom)
        )

        // The first config is treated as the default tab; an empty config list would throw here.
        audioPlayerMiniHolder.attachTo(
            activity = this,
            container = ViewCompat.requireViewById(binding.root, R.id.fl_audio_min_container),
            firstTabCode = tagConfigs[0].tabCode
        )
        gameLooperDownloadHolder.show(
            pageName,
            this,
            binding.root.findViewById(R.id.ll_tab_layout),
            tagConfigs[0].tabCode
        )

        guideUserHolder.bindTo(this)
        //清除之前的埋点上报数据
        CollectionManage.getInstance().refreshMyCollectIDList()
    }

    /**
     * Gives each tab its custom view, icon, animation state and red point. It returns the tab
     * layout, though the caller here ignores the result.
     */
    private fun setupTabCustomViews(tagConfigList: List<MainTabConfig>): CustomClickTabLayout {
        binding.run {
            tabMainLayout.let {
                // Config i is applied to tab i; configs beyond the tab count get null from
                // getTabAt and are skipped.
                tagConfigList.forEachIndexed { index, config ->
                    it.getTabAt(index)?.let { tab ->
                        tab.setCustomView(R.layout.view_custom_tab_main)
                        tab.customView?.let { customView ->
                            customView.setTag(R.id.main_tab_code, config.tabCode)
                            customView.findViewById<ImageView>(R.id.iv_icon)?.let {
                                // The state drawable is set first so the tab has an icon at once;
                                // loadConfigIcon may then replace it from the local cache.
                                it.setImageDrawable(config.createStateDrawable(this@MainActivity))
                                // 加载本地缓存的图标
                                viewModel.loadConfigIcon(it, config)
                            }
                            // Only tab 0, the default selection, starts in the animated state. It
                            // is also recorded in lastTabInfo so the first switch can reset its
                            // icon, which happens only when the view has an animated icon.
                            customView.findViewById<MagicImageView>(R.id.mgiv_icon)?.let {
                                AnimationUtil.updateLikeIconAnimated(
                                    it,
                                    customView.findViewById<View>(R.id.iv_icon) as ImageView,
                                    config.getSelectAnimateIconPath(),
                                    index == 0 //只有默认选中的tab才播放动画
                                )
                                if (index == 0) {
                                    lastTabInfo = Pair(tab, config)
                                }
                            }
                            // Only the settings tab watches the badge count; each change
                            // recomputes visibility from RedPointTips, observed with this activity
                            // as lifecycle owner.
                            customView.findViewById<ImageView>(R.id.iv_red_point)?.let { view ->
                                if ("首页-设置页" == config.tabCode) {
                                    RedPointTips.badgeCount.observe(this@MainActivity) {
                                        view.isVisible = RedPointTips.shouldShowRedPoint()
                                    }
                                }
                            }
                            // Long press is disabled, and on API 26+, where tab tooltips exist,
                            // the tooltip text is cleared.
                            customView.isLongClickable = false
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                tab.view.tooltipText = ""
                            }
                        }

                    }
                }
            }
        }
        return binding.tabMainLayout
    }

    /**
     * Installs the callback the custom tab layout calls before any tab change, so holders, icons
     * and reports run ahead of the selection.
     */
    private fun setupTabClickCallback(configs: List<MainTabConfig>): CustomClickTabLayout {
        binding.run {
            tabMainLayout.let {
                it.customClickCallback = (object : CustomClickTabLayout.CustomClickCallback {
                    override fun onTabClick(
                        tab: TabLayout.Tab,
                        actionByClick: Boolean,
                        select: () -> Unit
                    ) {
                        val targetPosition = tab.position
                        val currentPosition = viewPager.currentItem
                        //相同位置点击不予处理
                        if (targetPosition != currentPosition && targetPosition < configs.size) {
                            configs[targetPosition].let { config ->
                                if (actionByClick) {
                                    MainGuideViewContainer.dismissAll()
                                    //上报tab切换埋点
                                    reportTabSwitch(config.tabCode)
                                    tabClickedByUser = true  // 标记为用户点击
                                }
                                audioPlayerMiniHolder.setTabCode(config.tabCode)
                                //右下角促活服务
                                promoteRightBottomHolder.onPositionChanged(targetPosition)
                                gameLooperDownloadHolder.setAreaCode(config.tabCode)
                                // Order matters: icons are updated against the previous
                                // lastTabInfo, the layout's select callback runs, and only then is
                                // lastTabInfo moved to the new tab.
                                updateTabIcons(tab, config, lastTabInfo)
                                select()
                                lastTabInfo = Pair(tab, config)
                            }
                        }
                    }
                })
            }
        }
        return binding.tabMainLayout
    }

    /**
     * Tells the newly shown fragment that its page became current, whatever caused the change.
     */
    private fun registerPageChangeListener() {
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            // Starts at 0 to match the default first tab; e.g. a swipe 0 to 2 notifies fragment 2
            // and stores 2, and a repeated selection of 2 is ignored.
            private var last = 0

            override fun onPageScrolled(
                position: Int, positionOffset: Float, positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                if (last != position) {
                    notifyPageChange(last, position)
                    last = position
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}

            private fun notifyPageChange(from: Int, to: Int) {
                (pagerAdapter?.fragmentList?.getOrNull(to) as? IPageChangeCallback)?.onPageChange()
            }

        })
    }

    /**
     * Sets the new tab's animated icon to its selected state, resets the previous tab's icon to
     * unselected, then plays the new tab's sound.
     */
    private fun updateTabIcons(
        tab: TabLayout.Tab, mainTabConfig: MainTabConfig, lastTabInfo: Pair<TabLayout.Tab, MainTabConfig>?
    ) {
        tab.customView?.let { customView ->
            customView.findViewById<MagicImageView>(R.id.mgiv_icon)?.let {
                AnimationUtil.updateLikeIconAnimated(
                    it,
                    customView.findViewById<View>(R.id.iv_icon) as ImageView,
                    mainTabConfig.getSelectAnimateIconPath(),
                    true
                )
            }
        }
        // On the first switch lastTabInfo is null only if tab 0 had no animated icon view; then
        // only the new tab is updated.
        lastTabInfo?.first?.customView?.let { lastCustomView ->
            lastCustomView.findViewById<MagicImageView>(R.id.mgiv_icon)?.let {
                AnimationUtil.updateLikeIconAnimated(
                    it,
                    lastCustomView.findViewById<View>(R.id.iv_icon) as ImageView,
                    lastTabInfo.second.getSelectAnimateIconPath(),
                    false)
            }
        }
        SoundTipUtil.playSound(mainTabConfig.soundCode)
    }

    private fun showInterstitialAd() {
        // A hot start extra set to true returns early; a missing intent, missing extra or false
        // falls through to the ad check.
        intent?.getBooleanExtra("is_hot_start", false).takeIf { it == true }?.let { return }

        BaseAdInterstitialActivity.showAdInterstitialIfAllowed(this@MainActivity)

    }

    /**
     * All five GlobalConfig keys are unregistered here so no callback can reach this destroyed
     * activity; the EventBus unregister pairs with the register in onCreate.
     */
    override fun onDestroy() {
        promoteRightBottomHolder.destroy()
        GlobalConfig.unregister(updateKey, columnKey, quitKey, vipConfigKey, rewardAdKey)
        BaseAdInterstitialActivity.initAdManager(this)
        RewardAdService.destroyAd(this)

        FirebaseMessageWrapper.getInstance().unregisterPermissionLauncher()
        MainPageDialogPriorityManager.getInstance().reset()

        // Reported events are flushed before the page goes away.
        EventReporterHelper.flush(true)

        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Push and deep link contents are checked on every resume, not only at creation, so a later
     * push can still be handled.
     */
    override fun onResume() {
        super.onResume()

        //检测是否有从透传里面过来的包游相关的
        SchemeMessagePushOpenAppManager.getInstance().analysisPushContent(this)
        
        //检测是否有透传消息
        DeepLinkOpenAppManager.analysisPushContent(this)

        AudioPlayerHelper.startAudioPlayPageByNotify(500)
        promoteRightBottomHolder.resume()

        // The URL is null when no customer service config is present; the ViewModel receives it
        // unchanged.
        viewModel.refreshUnreadMsgCount(GlobalConfig.getCustomerServiceConfig()?.msgInterfaceUrl)

        // 查询用户的 Play Pass 购买状态
        PlayPassHelper.queryPlayPass()
    }

    /**
     * Results are forwarded to the update fragment and to every pager fragment, so any of them can
     * react to a request it started.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        updateFragment?.onActivityResult(requestCode, resultCode, data)
        pagerAdapter?.fragmentList?.forEach { (it as? Fragment)?.onActivityResult(requestCode, resultCode, data) }
    }

    // 注册 EventBus 以接收登录/VIP 状态事件
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    /**
     * Only the first back event is handled here; key repeats from holding back go straight to the
     * default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event?.repeatCount == 0) {

            //优先考虑自己内部是否能消费掉与上一页主动回退的事件
            if (binding.tabMainLayout.selectedTabPosition != TabLayout.Tab.INVALID_POSITION) {
                // With no adapter the cast yields null and the search check is skipped.
                val currentFragment: Fragment? =
                    pagerAdapter?.fragmentList?.get(binding.tabMainLayout.selectedTabPosition) as? Fragment
                if (currentFragment is SearchFragment) {
                    if (currentFragment.handleBackPressed()) {
                        //当前搜索页面处理掉逻辑时，立即进行消费
                        return true
                    }
                }
            }

            //退出推荐逻辑
            val handle = quitRecManager?.showDialog(supportFragmentManager)
            // A null manager or a false result falls through to the default back handling, which
            // finishes the activity.
            if (handle == true) return true

            return super.onKeyDown(keyCode, event)
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * EventBus runs this off the main thread. A null VIP event counts as not VIP for the expired
     * dialog helper.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onLoginOrVipState(event: LoginOrUserOrVipStateEvent) {
        val vipEvent = event.vipStateEvent
        VipExpiredDialogHelper.handleVipChange(vipEvent?.vip == true)

        // 登录事件、VIP变更前置判断
        // 1、自己登录了，需要走后面各自判断
        // 2、未登录，不处理
        (event.loginEvent != null || vipEvent?.vip == true).let { hasLoginOrVip ->
            if (hasLoginOrVip) {
                //存在任意激活的vip会员，则不显示广告
                if (UserCenterHelper.getInstance().hasAnyActiveVip()) {
                    return
                }
                // Once the ad config refreshes, the reward ad callback is registered again under
                // the same key and the interstitial is retried, still subject to the hot start
                // check; a failure is ignored.
                BbAdShowManager.getInstance().fetchADConfig(
                    BBHelper.getContext(),
                    object : IFetchAdConfig {
                        override fun getAdConfigSuccess() {
                            registerRewardAd()
                            showInterstitialAd()
                        }

                        override fun getAdConfigFailed(errorMessage: String?) {}
                    })
            }
        }
    }

    /**
     * 注册激励广告加载
     */
    private fun registerRewardAd() {
        // Registered under rewardAdKey, which onDestroy unregisters; the login or VIP handler
        // calls this again after an ad config refresh.
        GlobalConfig.register(rewardAdKey) { startRewardAd(this) }
    }

    private fun startRewardAd(config: GlobalConfig) {
        RewardAdService.loadAd(this@MainActivity)
    }

    /**
     * 预加载VIP弹窗图片
     */
    private fun registerVipDialogConfig() {
        GlobalConfig.register(vipConfigKey) {
            loadVipDialogPics(this)
        }
    }

    private fun loadVipDialogPics(config: GlobalConfig) {
        VipDialogPicsLoader().preloadPics()
    }

    //打开APP展示页面埋点上报
    fun reportTabPageClick(tabName: String) {
        // Each known tab code maps to its own report. The push source is consumed only inside the
        // matched branch, so at most once per call; an unknown name reports nothing and leaves the
        // jump flag untouched.
        when (tabName) {
            "首页-好学页" -> EventsReporter.mainPageClick(
                operation = "进入首页",
                from = if (SchemeMessagePushOpenAppManager.getInstance().consumeJumpFlag()) "推送信息" else ""
            )

            "首页-个性页" -> EventsReporter.personalityPageClick(
                "进入个人页",
                from = if (SchemeMessagePushOpenAppManager.getInstance().consumeJumpFlag()) "推送信息" else ""
            )

            "首页-好看页" -> EventsReporter.watchPageClick(
                operation = "进入好看页",
                from = if (SchemeMessagePushOpenAppManager.getInstance().consumeJumpFlag()) "推送信息" else ""
            )

            "首页-搜索页" -> EventsReporter.searchTabPageClick(
                "进入搜索页",
                from = if (SchemeMessagePushOpenAppManager.getInstance().consumeJumpFlag()) "推送信息" else ""
            )

            "首页-推荐页" -> EventsReporter.recommendPage(
                "进入推荐页",
                from = if (SchemeMessagePushOpenAppManager.getInstance().consumeJumpFlag()) "推送信息" else ""
            )

            "首页-设置页" -> EventsReporter.settingPageClick(
                "设置页-进入",
                from = if (SchemeMessagePushOpenAppManager.getInstance().consumeJumpFlag()) "推送信息" else ""
            )
        }
    }

    /**
     * Maps each tab code to a switch label for the tab record report; codes outside these six
     * report nothing.
     */
    private fun reportTabSwitch(tabName: String) {
        when (tabName) {
            "首页-好学页" -> EventsReporter.tabRecordPageClick("切换到-好玩页")
            "首页-个性页" -> EventsReporter.tabRecordPageClick("切换到-个人页")
            "首页-好看页" -> EventsReporter.tabRecordPageClick("切换到-好看页")
            "首页-搜索页" -> EventsReporter.tabRecordPageClick("切换到-搜索页")
            "首页-推荐页" -> EventsReporter.tabRecordPageClick("切换到-推荐页")
            "首页-设置页" -> EventsReporter.tabRecordPageClick("切换到-设置页")
        }
    }
}
