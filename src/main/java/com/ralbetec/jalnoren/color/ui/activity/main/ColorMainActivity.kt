/*
 * Runs the home screen: it checks the app's init result, shows a loading view, queues startup
 * tasks and builds the main layout, then drives the community new-message popups. onCreate and
 * onInit close the activity when the init result is null. Otherwise onInit registers view-created
 * tasks with activityCreateInitHandler and inflates the layout lazily. The inflate callback sets
 * the content, binds the pager, removes the holder view and starts those tasks. New-message counts
 * arrive from the new-user publish event, the per-RESUMED check and forced refreshes, and they
 * share pendingMsgCount, newUserPopupRunning and popupChainRunning. A count that cannot be shown
 * yet is parked in pendingMsgCount and shown on a later RESUMED.
 */
package com.ralbetec.jalnoren.color.ui.activity.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.jalnoren.color.analytics.point.color.AioClickPoint
import com.jalnoren.color.analytics.point.color.AioStartPoint
import com.jalnoren.color.analytics.sharjah.point.ThemeImageSharjahPoint
import com.jalnoren.color.app.ColoringApp
import com.jalnoren.color.app.IPageIdentify
import com.jalnoren.color.app.inithelper.config.ConfigInitHelper
import com.jalnoren.color.base.activity.BaseInitActivity
import com.jalnoren.color.base.activity.owner.ActivityCreateInitHandler
import com.jalnoren.color.base.activity.owner.LazyInflater
import com.jalnoren.color.gamecore.manager.ProcessController
import com.jalnoren.color.managers.ShutdownManager
import com.jalnoren.color.managers.UserManager
import com.jalnoren.color.plugins.pao.FirebasePao
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.HomeBgmManager
import com.jalnoren.color.utils.KidsAppUtil
import com.jalnoren.color.utils.KidsNetUtil
import com.jalnoren.color.utils.KidsToastUtil
import com.jalnoren.color.utils.kt.cancelSafely
import com.jalnoren.color.utils.log.KidsLogTag
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.color.utils.once.Once
import com.jalnoren.color.utils.rxbus.KidsEvent
import com.jalnoren.color.utils.rxbus.KidsRxBus
import com.jalnoren.color.utils.rxbus.event.GoogleGameBindStateChangeEvent
import com.jalnoren.color.utils.scheme.SchemeLinkManager
import com.jalnoren.color.utils.sp.KidsSpUtil
import com.jalnoren.color.utils.sp.key.SpKey
import com.jalnoren.color.widgets.ColorLoadingView
import com.jalnoren.color.xpopup.XPopupStackManager
import com.jalnoren.color.xpopup.core.PopupCounter
import com.jalnoren.plugin.color.R
import com.jalnoren.service.coloring.api.graft.coloring.GraftColoringPao
import com.jalnoren.service.coloring.api.playgames.GooglePlayGamesPao
import com.ralbetec.android.util.AppUtils
import com.ralbetec.jalnoren.color.api.CommunityRequestManager
import com.ralbetec.jalnoren.color.api.resp.NewFansMsgResp
import com.ralbetec.jalnoren.color.data.sp.SpKeyColor
import com.ralbetec.jalnoren.color.manager.ApiRefreshHandler
import com.ralbetec.jalnoren.color.ui.activity.main.viewmodel.ColorMainViewModel
import com.ralbetec.jalnoren.color.ui.activity.personal.ColorPersonalActivity
import com.ralbetec.jalnoren.color.ui.activity.personal.OpenPersonalParam
import com.ralbetec.jalnoren.color.ui.popup.PopupChainKt
import com.ralbetec.jalnoren.color.ui.popup.message.MessageNewPopup
import com.ralbetec.jalnoren.color.ui.popup.message.NewFansMsgPopup
import com.ralbetec.jalnoren.color.ui.view.navigation.ColorNavigationBarLayout
import com.ralbetec.jalnoren.color.util.EditBgmHelper
import com.ralbetec.jalnoren.color.util.MaterialColorConvertHelper
import com.ralbetec.jalnoren.color.util.applicationViewModels
import com.ralbetec.jalnoren.color.ui.activity.main.waitPopupDismiss as waitPopupDismissBody
import com.ralbetec.jalnoren.color.util.launchRepeatWhenLifecycle
import com.ralbetec.jalnoren.color.work.ThemeWorkHandler
import com.ralbetec.jalnoren.graft.BBGraftManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.TimeUnit
import kotlin.random.Random
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.minutes

/**
 * 主页面 Activity
 */
class ColorMainActivity : BaseInitActivity(),
    IPageIdentify.IPageMain,
    KidsAppUtil.ProcessStatusCallBack {

    /**
     * Held in the companion rather than on the instance, so the background timestamp written by
     * onProcessBackground is still there when onProcessForeground reads it, even if the activity
     * was recreated in between.
     */
    companion object {
        /**
         * 上次进入后台的时间
         */
        private var lastBackgroundTime: Long = 0
    }

    /**
     * 待展示的新消息数
     */
    var pendingMsgCount: Int = 0
    /**
     * The coroutine launched for the latest new-user publish event. Each new event cancels this
     * job before replacing it, so at most one such flow runs at a time.
     */
    private var popupJob: Job? = null
    /**
     * Set to true only once newUserShowMessagePopup reaches the bot-like step. It is cleared at
     * the end of that flow, and also by the job's completion handler, so a cancelled or
     * early-returning flow does not leave it stuck.
     */
    var newUserPopupRunning = false// 新用户首次发作品后的弹窗流程进行中，抑制切前台轮询
    /**
     * Toggled only by the chain start and end callbacks in createPopupChainTask. The RESUMED check
     * skips all message handling while it is true.
     */
    var popupChainRunning = false    // 启动弹窗链执行中
    /**
     * Created in a view-created task and also published through HomeBgmManager.setInstance, so
     * other code can reach the same manager.
     */
    private var bgmManager: HomeBgmManager? = null
    /**
     * Captured when the activity object is built. onResume uses it to hold off the material colour
     * download for the first 10 seconds.
     */
    private val createTime = System.currentTimeMillis()

    /**
     * Wraps NewFansMsgPopupChainBuilder so it can sit in the startup chain like the other
     * builders.
     */
    private fun createNewFansMsgPopupChain(): PopupChainKt.PopupBuilder = NewFansMsgPopupChainBuilder(this)


    /**
     * The startup popups run in a fixed order: game-bind guide, then the colour-game sub-chain
     * when its condition holds, then sweep notice, new-fans message and password. The start and
     * end callbacks mark the chain as running, which keeps the RESUMED message check from
     * competing with it. onInit only adds this task when the build is not the graft app.
     */
    private fun createPopupChainTask(): ActivityCreateInitHandler.Tasks =
        ActivityCreateInitHandler.createNormalTask {
            PopupChainKt(this)
                .setOnChainStart { popupChainRunning = true }
                .setOnChainEnd { popupChainRunning = false }
                .addPopup(gameBindGuidePopupBuilder(this))
                .addChain(colorGameChainCondition(), colorGameChainBuilder())
                .addPopup(sweepNoticePopupBuilder(this))
                .addPopup(createNewFansMsgPopupChain())
                .addPopup(passwordPopupBuilder(this))
                .start()
        }

    /**
     * Comes from applicationViewModels. When state is restored, onInit clears its recycled pools
     * before it removes the old fragments.
     */
    val viewModel: ColorMainViewModel by applicationViewModels()

    /**
     * Registered in the inflate callback. onResume checks it so the game sign-in never opens on
     * top of another popup.
     */
    private val popupCounter = PopupCounter()

    /**
     * LazyInflater是懒加载布局文件的
     */
    private val lazyInflater = LazyInflater(this@ColorMainActivity, false)

    /**
     * Read from the config on each access, so a changed switch takes effect the next time it is
     * checked.
     */
    val isLikeEnabled: Boolean
        get() = ConfigInitHelper.getInstance().colorPopupSwitchConfig.getLikeEnable()

    /**
     * Like isLikeEnabled, read fresh each time. It gates both the RESUMED popup check and the
     * bot-like and polling part of the new-user flow.
     */
    val isFollowEnabled: Boolean
        get() = ConfigInitHelper.getInstance().colorPopupSwitchConfig.getFollowEnable()

    //region 重写方法
    override fun onBeforeInit() {
        super.onBeforeInit()
        // Adds the ad and pay init tasks to the app-init list, after what the base class registers
        // in super.onBeforeInit.
        activityCreateInitHandler.addAppInitTask(ActivityCreateInitHandler.createNormalTask(false, CustomInitAdTask))
            .addAppInitTask(ActivityCreateInitHandler.createNormalTask(false, CustomInitPayTask))
    }

    override fun onBackPressed() {
        // With the develop config's isBackHome set, back behaves normally. Otherwise
        // ShutdownManager decides what happens.
        if (ConfigInitHelper.getInstance().developConfig.isBackHome) {
            super.onBackPressed()
        } else {
            ShutdownManager.getInstance().onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // This is called before the init check and before super.onCreate, so it runs even when the
        // activity is about to finish.
        ColoringApp.getInstance().onFirstActivityCreate(application)
        // 初始化未完成时直接关闭
        val splashInitCompleted = ColoringApp.getInstance().getInitResult()
        // A null init result means startup has not finished, so the activity is created and closed
        // at once.
        if (splashInitCompleted == null) {
            // No saved state is passed, so no saved fragment is rebuilt for a page that closes.
            super.onCreate(null)
            finish()
            return
        }
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        // Removes the bus subscriptions and the process-status callback that onInit registered
        // with this activity.
        super.onDestroy()
        KidsRxBus.unregister(this)
        KidsAppUtil.removeProcessStatusCallback(this)
    }

    override fun onProcessBackground() {
        // On going to the background it saves the start-time key, schedules the theme work and
        // stamps lastBackgroundTime for the foreground check.
        KidsSpUtil.put(SpKey.AppLastStartTime, System.currentTimeMillis())
        ThemeWorkHandler.createScheduleTask()
        lastBackgroundTime = System.currentTimeMillis()
    }

    override fun onProcessForeground() {
        val now = System.currentTimeMillis()
        val testForegroundInterval =
            if (KidsAppUtil.isDebug()) 5.minutes else 4.hours
        // Example: the app goes to the background at time t and comes back at t+5h in a release
        // build. The interval is 5h, which is more than 4h, so the app is relaunched. In a debug
        // build, a 6-minute gap already exceeds the 5-minute limit.
        val interval = (now - lastBackgroundTime).milliseconds
        KidsLogUtil.log(
            KidsLogTag.Community,
            "回到前台，间隔时间: %s, 间隔限制: %s",
            interval,
            testForegroundInterval
        )
        if (interval > testForegroundInterval) {
            AppUtils.relaunchApp(true)
        }
    }

    override fun onRestart() {
        super.onRestart()
        // Each time the activity comes back from stopped, pending scheme links are handled again.
        SchemeLinkManager.getInstance().handleSchemeAsync()
    }

    override fun onResume() {
        super.onResume()
        ThemeImageSharjahPoint.startTimedReports()

        // 创建 10 秒后才检测材质数据下载
        val colorToAppliedMaterialEndTime = createTime + TimeUnit.SECONDS.toMillis(10L)
        val currentTime = System.currentTimeMillis()
        // Example: created at t and resumed at t+4s, so the download is skipped. Resumed again at
        // t+12s, the end time t+10s has passed, so the download starts.
        if (colorToAppliedMaterialEndTime < currentTime) {
            KidsLogUtil.log(KidsLogTag.DEBUG, "checkMaterialDataDown-onResume: 检测是否需要下载材质数据")
            MaterialColorConvertHelper.startDownloadMaterialColor()
        } else {
            KidsLogUtil.log(KidsLogTag.DEBUG, "checkMaterialDataDown-onResume: 太早跳过")
        }

        // 游戏绑定引导：未绑定且无弹窗时触发一次登录
        if (UserManager.getGameBindGuide() == 1 && !UserManager.isBoundPlayer() && !popupCounter.hasPopups()) {
            UserManager.setGameBindGuide(2)
            GooglePlayGamesPao.signIn(this)
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, including returns from the background.
        ApiRefreshHandler.checkAndRefreshApi()
    }

    override fun onStop() {
        super.onStop()
        // Resets ClickUtils' click timing whenever the activity stops.
        ClickUtils.resetClickTime()
    }

    override fun getLaunchView(): View {
        // The loading view stands in for the content until the inflate callback removes the holder
        // view.
        return ColorLoadingView(this)
    }
    //endregion 重写方法

    //region 业务方法
    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        // 初始化未完成时直接关闭
        val splashInitCompleted = ColoringApp.getInstance().getInitResult()
        // This check is repeated here so onInit does no setup when the init result is null.
        if (splashInitCompleted == null) {
            finish()
            return
        }
        // On recreation the fragments the system restored are removed at once, so the pager builds
        // fresh ones. commitNowAllowingStateLoss runs the removal synchronously and does not throw
        // if state was already saved.
        if (savedInstanceState != null) {
            viewModel.clearRecycledPools()
            val fragmentManager = supportFragmentManager
            val fragmentTransaction = fragmentManager.beginTransaction()
            fragmentManager.fragments.forEach { fragment ->
                fragmentTransaction.remove(fragment)
            }
            fragmentTransaction.commitNowAllowingStateLoss()
        }
        // The graft app skips the startup popup chain entirely.
        if (!GraftColoringPao.isOtherApp()) {
            activityCreateInitHandler.addViewCreatedTask(createPopupChainTask())
        }

        // Sets up the home BGM, handles scheme links and requests user info once the views exist.
        // ColorMainInitTask is chained after it.
        activityCreateInitHandler.addViewCreatedTask(ActivityCreateInitHandler.createNormalTask {
            // 首页BGM
            bgmManager = HomeBgmManager(
                this@ColorMainActivity,
                EditBgmHelper.getBgmPath()
            )
            HomeBgmManager.setInstance(bgmManager)

            // 处理Scheme链接
            SchemeLinkManager.getInstance().handleSchemeAsync()
            // 获取用户信息
            viewModel.requestUserInfo()
        })
            .addViewCreatedTask(ActivityCreateInitHandler.createNormalTask(false, ColorMainInitTask))

        // The callback runs once the layout is inflated. The order matters: set the content, bind
        // the pager, drop the launch view, then start the queued view-created tasks.
        lazyInflater.inflateContentView(R.layout.color_activity_main) { rootView ->
            setContentView(rootView)
            initView(rootView)
            // The launch view is taken off once the home's views are set up.
            activityCreateInitHandler.removeHolderView()
            // The completion block handles scheme links and requests user info once more, after
            // the queued view-created tasks have been started.
            activityCreateInitHandler.startViewCreatedInit {
                // 处理Scheme链接
                SchemeLinkManager.getInstance().handleSchemeAsync()
                // 获取用户信息
                viewModel.requestUserInfo()
            }
            AioClickPoint.launchTime()
            // From this point popupCounter tracks popups for this activity. Until then, hasPopups
            // in onResume reflects only what it already holds.
            popupCounter.register(this)

            // 嫁接版显示
            if (GraftColoringPao.isOtherApp()) {
                val relativeLayout = findViewById<RelativeLayout>(R.id.graft_layout)
                relativeLayout!!.visibility = View.VISIBLE
                // In the graft app the hidden graft container is shown and handed to
                // BBGraftManager to fill.
                BBGraftManager.getInstance().addViewToMainPage("GRAFT_PRINCESS", relativeLayout)
            }
        }

        // Marks process step 2 and then subscribes to the foreground and background callbacks that
        // onDestroy removes again.
        ProcessController.onProcessStep(2, this)
        KidsAppUtil.addProcessStatusCallback(this)
        if (KidsAppUtil.isDebug()) {
            // Debug builds only: an event can show the message-count popup with a chosen value.
            KidsRxBus.subscribeOnMain(this, KidsEvent.SHOW_GUIDE_DEBUG) { this.onGuideDebugEvent(it as Int?) }
        }

        // The message-popup events, the RESUMED check and the leaderboard call below are all
        // skipped in the graft app.
        if (!GraftColoringPao.isOtherApp()) {
            // 非嫁接版
            KidsRxBus.subscribe(this, KidsEvent.SHOW_MESSAGE_NEW_POPUP) { this.onShowMessageNewPopupEvent(it as String?) }
            KidsRxBus.subscribe(this, KidsEvent.FORCE_REFRESH_NEW_MSG_COUNT) { this.onForceRefreshNewMsgCountEvent(it) }
            KidsRxBus.subscribeOnMain(this, KidsEvent.POPUP_SHOW) { this.onPopupShowEvent(it as Int?) }
            KidsRxBus.subscribe(this, KidsEvent.NET_WIFI) { this.onNetWifiEvent(it as Boolean?) }
            // Google 游戏绑定后清除消息缓存
            KidsRxBus.subscribeTypeOnMain(this, GoogleGameBindStateChangeEvent::class.java) { this.onGoogleGameBindStateChanged(it) }
            // 每次进入 RESUMED 时检查是否展示新消息弹窗
            lifecycle.launchRepeatWhenLifecycle(Lifecycle.State.RESUMED) {
                if (popupChainRunning) {
                    // 初始化弹窗链执行中，不处理弹窗
                    KidsLogUtil.log(KidsLogTag.Community, "回到前台，检查展示弹窗，正在处理启动弹窗链")
                } else if (!withContext(Dispatchers.Default) { communityVisibleCheck() }) {
                    // 社区不可见时不处理
                } else if (!isFollowEnabled) {
                    KidsLogUtil.log(KidsLogTag.Community, "回到前台，检查展示弹窗，弹出配置关闭，不弹出")
                } else {
                    // After the 5-second wait the new-user flag is checked again, because that
                    // flow may have started during the delay.
                    delay(5000L)
                    if (newUserPopupRunning) {
                        // 新用户弹窗流程进行中，由其内部轮询处理
                        KidsLogUtil.log(KidsLogTag.Community, "回到前台，检查展示弹窗，正在处理新用户弹窗，不处理")
                    } else if (pendingMsgCount <= 0) {
                        // 无缓存消息，重新请求
                        if (KidsNetUtil.isConnected()) {
                            // It waits for open popups to close and then makes one message
                            // request, provided the network is connected.
                            waitPopupDismiss()
                            // 前后台切换的隔天轮询
                            showMessagePopup()
                        }
                    } else {
                        // 有缓存消息，等待弹窗消失后展示
                        waitPopupDismiss()
                        // Example: pendingMsgCount is 3. It is read, reset to 0 and shown as 3, so
                        // the next resume does not show the same count again.
                        val msg = pendingMsgCount
                        pendingMsgCount = 0
                        KidsLogUtil.log(KidsLogTag.Community, "回到前台，消息更新，展示弹窗 msg = %s", msg)
                        showNewMessagePopup(msg)
                    }
                }
            }
            // Called with false on every onInit outside the graft app.
            GooglePlayGamesPao.showLeaderboards(this, false)
        }
    }

    //endregion 业务方法

    private fun onGuideDebugEvent(integer: Int?) {
        // Launched in lifecycleScope, so it is cancelled when the activity is destroyed.
        lifecycleScope.launch {
            showMessageCountPopup(this@ColorMainActivity, integer)
        }
    }

    private fun onShowMessageNewPopupEvent(s: String?) {
        // Cancels any earlier new-user flow. The completion handler clears newUserPopupRunning
        // whether the new job finishes, returns early or is cancelled.
        popupJob.cancelSafely()
        popupJob = lifecycleScope.launch {
            newUserShowMessagePopup(s ?: "")
        }.also { newJob ->
            // 任务结束或被取消时重置 newUserPopupRunning
            newJob.invokeOnCompletion { newUserPopupRunning = false }
        }
    }

    private fun onForceRefreshNewMsgCountEvent(event: Any?) {
        // The event payload is ignored. Each event starts a new refresh in lifecycleScope.
        lifecycleScope.launch {
            refreshMessagesOnStart()
        }
    }

    /**
     * 类型为 2 时打开个人中心
     */
    private fun onPopupShowEvent(integer: Int?) {
        // Only the value 2 opens the personal page. null and any other value are ignored.
        if (integer != null && integer == 2) {
            openPersonalActivity()
        }
    }

    /**
     * 网络连接后重新获取用户信息
     */
    private fun onNetWifiEvent(b: Boolean?) {
        // Only true triggers a new user-info request. false and null do nothing.
        if (b == true) {
            viewModel.requestUserInfo()
        }
    }

    /**
     * Google 游戏绑定后清除消息缓存
     *
     * @param event Google 游戏绑定状态变化事件
     */
    private fun onGoogleGameBindStateChanged(event: GoogleGameBindStateChangeEvent) {
        // The message cache is cleared only when the event reports the player as bound. Unbinding
        // leaves it alone.
        if (event.isBound) {
            viewModel.clearMessageCache()
        }
    }

    private fun openPersonalActivity() {
        val accountId = UserManager.getDeviceId()
        // Without a network connection, or with an empty device id, it shows the network-error
        // toast and opens nothing.
        if (!KidsNetUtil.isConnected() || accountId.isEmpty()) {
            KidsToastUtil.showShortToastById(R.string.mvp_net_error)
            return
        }
        // The account id is empty when no game player is bound.
        val playerCardUrl = if (UserManager.isBoundPlayer()) UserManager.getGameBindPlayId() else ""
        // The personal page opens as the user's own creations, with the device id and the bound
        // play id attached to the intent.
        val intent = Intent(this, ColorPersonalActivity::class.java)
        OpenPersonalParam.CREATOR.newBuilder()
            .setDeviceId(accountId)
            .setAccountId(playerCardUrl)
            .setSelfCreation(true)
            .setSource("首页-作品页")
            .build()
            .attachTo(intent)
        startActivity(intent)
    }

    private fun initView(rootView: View) {
        // If the pager or the navigation bar cannot be bound, the exception is logged and
        // recorded, and setup continues with the start point and the message badge.
        try {
            val viewPager2 = rootView.findViewById<ViewPager2>(R.id.vp_page)!!
            val bottomNavigationBarLayout = rootView.findViewById<ColorNavigationBarLayout>(R.id.bottom_navigation_bar_layout)!!
            bottomNavigationBarLayout.bindViewPager(this@ColorMainActivity, viewPager2, viewModel)
            if (GraftColoringPao.isOtherApp()) {
                bottomNavigationBarLayout.visibility = View.GONE
            }
        } catch (e: Exception) {
            KidsLogUtil.logException(e)
            FirebasePao.recordException(e)
        }
        AioStartPoint.netStart()
        val backgroundView = rootView.findViewById<View>(R.id.background_view)!!
        // The badge view is visible only when the flag is true. null counts as false.
        viewModel.newMessageFlag.observe(this@ColorMainActivity, Observer { newMessage ->
            backgroundView.visibility = if (newMessage != null && newMessage) View.VISIBLE else View.GONE
        })
    }

    // 新用户首次发作品：官方号关注或 bot 点赞后轮询新消息并弹窗
    private suspend fun newUserShowMessagePopup(creationId: String) {
        // Runs on Dispatchers.Default. Users whose installed version is lower than the current
        // version code are skipped, and so is anyone with the once-record already present. The
        // record is written before any network call, so a failed attempt is never retried.
        withContext(Dispatchers.Default) {
            if (KidsAppUtil.getInstallVersion() < KidsAppUtil.getVersionCode()) {
                KidsLogUtil.log(KidsLogTag.Community, "升级用户，不弹出消息")
                return@withContext
            }
            if (Once.hasRecord("ONCE_KEY_NEW_USER_PUBLISH")) {
                KidsLogUtil.log(KidsLogTag.Community, "标记弹出过了")
                return@withContext
            }
            // 标记
            Once.recordNow("ONCE_KEY_NEW_USER_PUBLISH")

            KidsLogUtil.log(
                KidsLogTag.Community,
                "【消息】新用户首次发布作品，弹窗逻辑 followEnable = %s, likeEnable = %s",
                isFollowEnabled,
                isLikeEnabled
            )
            // With like enabled, a non-null result from fetchFollowCreationsList is shown as one
            // new fan. The new-fans request time is saved under the play id, and the flow returns
            // without the bot like or polling, leaving newUserPopupRunning unset.
            if (isLikeEnabled) {
                val resp = viewModel.fetchFollowCreationsList()
                if (resp != null) {
                    // 关注成功
                    val newFansMsgResp = NewFansMsgResp().apply {
                        newFansCount = 1
                        fans = listOf(NewFansMsgResp.Fans().apply {
                            userID = resp.userID
                            nickName = resp.nickName
                        })
                    }
                    NewFansMsgPopup(this@ColorMainActivity, newFansMsgResp).show()
                    KidsLogUtil.log(KidsLogTag.Community, "【消息】新用户官方号关注成功，跳过点赞")
                    KidsSpUtil.putWithSuffix(SpKeyColor.NewFansLastRequestTime, UserManager.getGameBindPlayId(), System.currentTimeMillis())
                    return@withContext
                }
            }
            if (!isFollowEnabled) {
                KidsLogUtil.log(KidsLogTag.Community, "【消息】新用户首次发布作品，弹窗逻辑，配置关闭")
                return@withContext
            }
            newUserPopupRunning = true
            try {
                // The wait is between 11000 ms inclusive and 15000 ms exclusive, for example 12345
                // ms, before the bot like is requested.
                val waitMs = Random.nextLong(11 * 1000L, 15 * 1000L)
                KidsLogUtil.log(KidsLogTag.Community, "等待%s秒 %s", waitMs, creationId)
                delay(waitMs)
                val resp = CommunityRequestManager.botLike(creationId)
                KidsLogUtil.log(KidsLogTag.Community, "bot点赞: num = %s", resp.likeNum)
                KidsSpUtil.put(SpKeyColor.MessageTotalCount, resp.likeNum)
                // A positive like count is parked in pendingMsgCount, and the flow returns, when
                // the home is not RESUMED or another XPopup is open. Returning here also skips the
                // polling loop.
                if (resp.likeNum > 0L) {
                    // 有消息提醒
                    if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                        pendingMsgCount = resp.likeNum.toInt()
                        KidsLogUtil.log(
                            KidsLogTag.Community,
                            "bot点赞，等待首页RESUMED 弹窗"
                        )
                        return@withContext
                    }
                    val manager = XPopupStackManager.getInstance()
                    val hasPopups = manager.hasPopups()
                    if (hasPopups) {
                        pendingMsgCount = resp.likeNum.toInt()
                        KidsLogUtil.log(
                            KidsLogTag.Community,
                            "bot点赞，存在Popup弹窗展示，延迟展示"
                        )
                        return@withContext
                    }
                    showNewMessagePopup(resp.likeNum.toInt())
                }
            } catch (e: Exception) {
                // A failed bot-like request is only logged, and the flow goes on to the polling
                // loop.
                KidsLogUtil.log(KidsLogTag.Community, "bot点赞，请求错误：%s", e.message)
                KidsLogUtil.logThrowable(e, false)
            }

            try {
                KidsLogUtil.log(KidsLogTag.Community, "开始轮询")
                // Up to 10 polls, one minute apart, so about 10 minutes at most. The first
                // positive count ends the loop. Example: a count of 2 on the third poll is shown,
                // or parked, about 3 minutes in.
                for (i in 1..10) {
                    // 等待一分钟，再请求新消息
                    delay(1.minutes)
                    KidsLogUtil.log(KidsLogTag.Community, "第 %s 次轮询", i)
                    val msg = viewModel.requestMessageData()
                    if (msg > 0) {
                        // 有消息提醒
                        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                            pendingMsgCount = msg
                            KidsLogUtil.log(
                                KidsLogTag.Community,
                                "第 %s 次轮询 等待首页RESUMED 弹窗",
                                i
                            )
                            return@withContext
                        }
                        val manager = XPopupStackManager.getInstance()
                        val hasPopups = manager.hasPopups()
                        if (hasPopups) {
                            pendingMsgCount = msg
                            KidsLogUtil.log(
                                KidsLogTag.Community,
                                "轮询，存在Popup弹窗展示，延迟展示"
                            )
                            return@withContext
                        }
                        // 展示弹窗
                        showNewMessagePopup(msg)
                        return@withContext
                    }
                }
            } catch (e: Exception) {
                KidsLogUtil.logThrowable(e, false)
            }
            // Reached only when the loop finds nothing or throws. The early returns rely on the
            // job's completion handler to clear this flag.
            newUserPopupRunning = false
        }
    }

    internal fun showNewMessagePopup(msg: Int) {
        // Every message popup goes through this time gate, so a parked count can still end up not
        // shown.
        if (!canShowNewMessage()) {
            return
        }
        val messagePopup = MessageNewPopup(this@ColorMainActivity, viewModel)
        messagePopup.setCount(msg)
        messagePopup.show()
    }

    //region 检测消息
    // 距上次展示超过间隔（测试5分钟/正式6小时）才可展示
    private fun canShowNewMessage(): Boolean {
        // Example: in a release build the popup was last shown 7h ago, and 7h is more than 6h, so
        // it may show. At 2h ago it may not. Debug builds use a 5-minute gap.
        val lastShowTime = SpKeyColor.getMessageNewPopupLastShowTime().milliseconds
        val now = System.currentTimeMillis().milliseconds
        val interval = if (KidsAppUtil.isDebug()) 5.minutes else 6.hours
        val timeout = (now - lastShowTime) > interval
        KidsLogUtil.log(KidsLogTag.Community, "当前是否可以展示新消息：%s (间隔时间，测试5分钟/正式6小时)", timeout)
        return timeout
    }

    // 前后台切换的隔天轮询
    private suspend fun showMessagePopup() {
        // A single message request with the same parking rules as the new-user flow, but with no
        // polling.
        withContext(Dispatchers.Default) {
            try {
                KidsLogUtil.log(KidsLogTag.Community, "开始，前后台切换的隔天轮询")
                val newMessageCount = viewModel.requestMessageData()
                if (newMessageCount > 0) {
                    // 有消息提醒
                    if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                        pendingMsgCount = newMessageCount
                        return@withContext
                    }
                    val manager = XPopupStackManager.getInstance()
                    val hasPopups = manager.hasPopups()
                    if (hasPopups) {
                        pendingMsgCount = newMessageCount
                        KidsLogUtil.log(
                            KidsLogTag.Community,
                            "前后台，存在Popup弹窗展示，延迟展示"
                        )
                        return@withContext
                    }
                    // 展示弹窗
                    showNewMessagePopup(newMessageCount)
                }
            } catch (e: Exception) {
                KidsLogUtil.logThrowable(e, false)
            }
        }
    }
    //endregion

    private suspend fun waitPopupDismiss() {
        // Switches to the main thread and calls the imported top-level waitPopupDismiss. The
        // import alias keeps that call from resolving to this member function.
        withContext(Dispatchers.Main) {
            waitPopupDismissBody()
        }
    }
}
