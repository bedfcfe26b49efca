/*
 * Shows one tab of the personality page as a RecyclerView list driven by PersonalityViewModel,
 * with the tab chosen by a page name passed in the arguments. initView2 builds the adapter and
 * exposure listener, bindDataEvent turns each view-model State into an adapter.submitList call,
 * and refreshData decides on resume whether to reload using per-tab flags in RefreshDataHelper.
 * EventBus subscribers, registered between onViewCreated and onDestroyView, react to download,
 * reward and price events by reloading at once when resumed or by setting a flag for later.
 * Companion state is shared by every instance and drives tab-switch reporting.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.main.personality

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import com.ralbetec.android.framework.bav.BasicDiffAdapter
import com.ralbetec.android.framework.bav.IVhProxy
import com.ralbetec.android.framework.bav.VhProxyPageState
import com.ralbetec.android.framework.bav.VhProxyPagingState
import com.ralbetec.android.framework.exts.State
import com.ralbetec.android.framework.mvi.SharedFlowEvents
import com.ralbetec.jalnoren.android.download.event.DownloadEvent
import com.ralbetec.jalnoren.android.download.state.DownloadState
import com.ralbetec.jalnoren.recommend.overseas.R
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.component.page.BaseFragment
import com.ralbetec.jalnoren.recommend.overseas.base.event.PackageGamePriceRefreshEvent
import com.ralbetec.jalnoren.recommend.overseas.base.event.RouteSwitchTabEvent
import com.ralbetec.jalnoren.recommend.overseas.base.game.event.GameDownloadEvent
import com.ralbetec.jalnoren.recommend.overseas.base.game.event.GameDownloadLocalEvent
import com.ralbetec.jalnoren.recommend.overseas.base.main.event.LocalGameRefreshEvent
import com.ralbetec.jalnoren.recommend.overseas.base.main.event.RewardEvent
import com.ralbetec.jalnoren.recommend.overseas.base.main.helper.RefreshDataHelper
import com.ralbetec.jalnoren.recommend.overseas.base.offline.OfflineBusinessCallBack
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.adapter.BusinessAdapter
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.exposure.PageOnExposureListener
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.itemdecoration.PageItemDecoration
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.PageStateBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.PagingStateBean
import com.ralbetec.jalnoren.recommend.overseas.base.tips.ToastTips
import com.ralbetec.jalnoren.recommend.overseas.base.widget.recyclerview.animator.PageItemAnimator
import com.ralbetec.jalnoren.recommend.overseas.base.widget.recyclerview.layoutmanager.SafeGridLayoutManager
import com.ralbetec.jalnoren.recommend.overseas.search.databinding.FragmentSearchResultTypePageBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 个性页内嵌itemFragment
 */
class PersonalityNestedItemFragment : BaseFragment<FragmentSearchResultTypePageBinding>(), OfflineBusinessCallBack {
    // 是否已展示过数据，决定是否使用添加动画
    private var hasData = false

    /**
     * Set from the arguments in initView2. The adapter, exposure listener, refresh flags and
     * reports all key off it, so it must be set before the adapter is built.
     */
    override var pageName = ""

    // 不使用动画
    private val defaultAnimator by lazy { null }

    /**
     * Used only for the first successful list after having no data, so added items fade in over
     * 300 ms.
     */
    private val animator: PageItemAnimator by lazy { PageItemAnimator().apply { setAddDuration(300) } }

    private lateinit var adapter: BusinessAdapter

    private val viewModel: PersonalityViewModel by viewModels()
    /**
     * Kept so the reward event handlers can forward results; it stays null until initExposure
     * runs.
     */
    private var exposureListener: PageOnExposureListener? = null //曝光监听

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
            FragmentSearchResultTypePageBinding.inflate(layoutInflater)

    override fun initView2(savedInstanceState: Bundle?) {
        // Falls back to the history tab name when no argument was passed. It is assigned before
        // initRecyclerViewAdapter because the adapter and its state beans capture pageName when
        // they are constructed.
        viewModel.pageName = arguments?.getString("page_name") ?: "个性页-历史记录tab栏"
        pageName = viewModel.pageName
        binding?.apply {
            //初始化刷新配置
            refreshLayout.apply {
                setEnableLoadMore(false) //刷新，加载事件
            }
            //列表
            val mRecyclerView = recyclerView
            adapter = initRecyclerViewAdapter()

            val layoutManager = SafeGridLayoutManager(mRecyclerView.context, 60)

            mRecyclerView.layoutManager = layoutManager
            mRecyclerView.adapter = adapter
            mRecyclerView.addItemDecoration(PageItemDecoration())
        }
        // Must run after the adapter exists, since it attaches the listener to
        // adapter.nestedExposure.
        initExposure()
    }

    override fun bindDataEvent() {
        viewModel.state.observe(viewLifecycleOwner) { state ->
            when (state) {
                is State.Loading -> {
                    binding?.recyclerView?.itemAnimator = defaultAnimator
                    // Keeps the current items and only switches the footer to loading, so a
                    // refresh does not blank the list.
                    adapter.submitList(adapter.itemsCopy, VhProxyPagingState.Loading)
                }

                is State.Empty -> {
                    // Reset so the next non-empty result animates in again.
                    hasData = false
                    binding?.recyclerView?.itemAnimator = defaultAnimator
                    adapter.submitList(emptyList(), VhProxyPagingState.End)
                }

                is State.Success<*> -> {
                    @Suppress("UNCHECKED_CAST")
                    val list = state.data as List<IVhProxy>
                    // 首次展示数据时播放添加动画
                    binding?.recyclerView?.itemAnimator = if (!hasData) animator else defaultAnimator
                    // Every success ends paging, because load-more is disabled in initView2 and
                    // the whole list arrives at once. Later successes run with no animator, so a
                    // reload does not replay the add animation.
                    adapter.submitList(list, VhProxyPagingState.End)
                    hasData = true
                }

                is State.Error -> {
                    hasData = false
                    binding?.recyclerView?.itemAnimator = defaultAnimator
                    // Clears the list and shows the paging error item, whose callback set in
                    // initRecyclerViewAdapter retries loadData.
                    adapter.submitList(emptyList(), VhProxyPagingState.Error())
                }

                else -> {}
            }
        }
    }

    override fun bindViewEvent() {
        // Pull-to-refresh always reloads and ignores the RefreshDataHelper flags.
        binding?.refreshLayout?.setOnRefreshListener { viewModel.loadData() }
    }

    override fun onBusinessStart() {
        refreshData()
    }

    override fun onBusinessError(info: String) {
        // Only the visible tab shows the toast, so background tabs that get the same callback stay
        // silent.
        if (lifecycle.currentState != Lifecycle.State.RESUMED) return
        ToastTips.showShort(info)
    }

    /**
     * refreshData runs before report. report must still see the stopped flag left by onStop,
     * because that flag separates a return from the background from a tab switch.
     */
    override fun onResume() {
        super.onResume()
        //刷新数据
        refreshData()
        //上报切换TAB事件
        report()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // EventBus throws if the same subscriber registers twice, and the view can be recreated
        // for the same fragment instance, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Unregistered together with the view so the handlers do not run while binding is null.
        EventBus.getDefault().unregister(this)
    }

    private fun initExposure() {
        binding?.let {
            // binding?.let makes this a no-op when the view is gone. The category label is fixed,
            // while the page name differs per tab.
            val listener = PageOnExposureListener("个人页", pageName)
            adapter.nestedExposure = listener
            exposureListener = listener
        }
    }

    /**
     * Overrides the global state configs: a page error retries loading, the empty page routes to
     * another tab, and a paging error also retries. Either copy is null when the matching global
     * default is null.
     */
    private fun initRecyclerViewAdapter() = BusinessAdapter(
            pageName = pageName,
            pageStateConfig = BasicDiffAdapter.GlobalConfig.defaultPageStateConfig?.copy(
                    errorVhProxy = PageStateBean(VhProxyPageState.Error(), pageName) { viewModel.loadData() },
                    emptyVhProxy = PageStateBean(VhProxyPageState.Empty(), pageName) { postRouteSwitchTab() }
            ),
            pagingStateConfig = BasicDiffAdapter.GlobalConfig.defaultPagingStateConfig?.copy(
                    errorVhProxy = PagingStateBean(VhProxyPagingState.Error()) { viewModel.loadData() },
                    successVhProxy = PagingStateBean(VhProxyPagingState.Success, { R.drawable.icon_slogan }),
                    endVhProxy = PagingStateBean(VhProxyPagingState.End, { R.drawable.icon_slogan }),
                    pagingDataCallback = { refreshData() }
            )
    ).apply {
        lifecycleOwner = viewLifecycleOwner
    }

    fun refreshData() {
        // Unknown page names always reload, while the three known tabs reload only when their own
        // flag is set. For example, a download that finishes while another tab is visible sets the
        // offline flag, so the next resume of the offline tab reloads once.
        val needReload = when (pageName) {
            "个性页-我的收藏tab栏" -> {
                RefreshDataHelper.shouldRefreshHeader
            }

            "个性页-历史记录tab栏" -> {
                RefreshDataHelper.shouldRefreshPage
            }

            "个性页-离线模式tab栏" -> {
                RefreshDataHelper.shouldRefreshList
            }

            else -> true
        }
        if (needReload) {
            viewModel.loadData()
        }
        // The flag is cleared whether or not a reload ran, so each flag that is set yields at most
        // one reload.
        when (pageName) {
            "个性页-我的收藏tab栏" -> {
                RefreshDataHelper.shouldRefreshHeader = false
            }

            "个性页-历史记录tab栏" -> {
                RefreshDataHelper.shouldRefreshPage = false
            }

            "个性页-离线模式tab栏" -> {
                RefreshDataHelper.shouldRefreshList = false
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Stored in the shared companion, so the next onResume of any instance treats it as a
        // return rather than a tab switch.
        stopped = true
    }

    private fun postRouteSwitchTab() {
        // Only the history tab's empty page switches tabs; on other tabs the empty button does
        // nothing.
        if (pageName == "个性页-历史记录tab栏") {
            val event = RouteSwitchTabEvent(tabIndex = 0)
            // Takes the flow registered in SharedFlowEvents for this event class; tryEmit does not
            // suspend.
            val flow = SharedFlowEvents.events[RouteSwitchTabEvent::class.java]
                    ?: MutableSharedFlow<RouteSwitchTabEvent>(0, 1, BufferOverflow.DROP_OLDEST)
            @Suppress("UNCHECKED_CAST")
            (flow as MutableSharedFlow<RouteSwitchTabEvent>).tryEmit(event)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GameDownloadEvent.GameDownloadStateEvent) {
        // Every download state change is passed on; refreshOfflineData ignores it outside the
        // offline tab.
        refreshOfflineData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDownloadEvent(event: DownloadEvent?) {
        // Null events and events with null info are ignored; only finished downloads count.
        if (event?.info?.state == DownloadState.FINISHED) {
            refreshOfflineData()
        }
    }

    private fun refreshOfflineData() {
        if (pageName != "个性页-离线模式tab栏") return

        // A hidden offline tab defers the reload, because the flag makes refreshData reload on
        // that tab's next resume.
        if (lifecycle.currentState == Lifecycle.State.RESUMED) {
            viewModel.loadData()
        } else {
            //标记需要刷新（下次onResume后触发）
            RefreshDataHelper.shouldRefreshList = true
        }
    }

    private fun report() {
        // Returning after onStop uses up the flag and skips reporting, so only tab switches and
        // the first entry are reported.
        if (stopped) {
            //不是切换tab栏
            stopped = false
        } else {
            // The label is the entry kind followed by the tab name, for example 默认进入历史TAB on first
            // entry to the history tab. An unknown page name gives only the prefix.
            val current = if (firstEntry) "默认进入" else "切换到"
            val tabName = when (pageName) {
                "个性页-历史记录tab栏" -> "历史TAB"
                "个性页-我的收藏tab栏" -> "收藏TAB"
                "个性页-离线模式tab栏" -> "离线TAB"
                else -> ""
            }
            if (firstEntry) {
                // The first entry is reported after 200 ms on the app scope, and any pending
                // first-entry job is cancelled first. Later switches are reported at once.
                reportJob?.cancel()
                reportJob = BaseApp.appScope.launch(Dispatchers.Main) {
                    delay(200)
                    EventsReporter.personalityPageClick("$current$tabName")
                }
            } else {
                EventsReporter.personalityPageClick("$current$tabName")
            }
            // Cleared after any report, so only the first report after each setFirstEntry(true)
            // uses the default-entry label and delay.
            firstEntry = false
        }
    }

    companion object {
        /**
         * These companion fields are static, so all tabs share them: onStop in one tab and report
         * in another see the same values.
         */
        private var stopped = false
        private var reportJob: Job? = null
        private var firstEntry = true
        fun isStopped(): Boolean {
            return stopped
        }

        /**
         * Lets the host reset first entry, so the next report is labelled as a default entry and
         * is delayed again.
         */
        fun setFirstEntry(value: Boolean) {
            firstEntry = value
        }

        /**
         * Stores the page name in the arguments, where initView2 reads it back.
         */
        fun newInstance(pageName: String): PersonalityNestedItemFragment {
            return PersonalityNestedItemFragment().apply {
                arguments = Bundle().apply {
                    putString("page_name", pageName)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GameDownloadLocalEvent) {
        //重新加载
        RefreshDataHelper.resetRefreshFlags()
        // The flags reset here are shared by all tabs. Only a resumed instance reloads now; the
        // others load on their next resume only if refreshData finds their flag set.
        if (lifecycle.currentState == Lifecycle.State.RESUMED) {
            viewModel.loadData()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RewardEvent.RewardGetEvent) {
        // Reward outcomes go to the exposure listener; nothing happens if initExposure has not
        // run.
        exposureListener?.onRewardSuccess()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RewardEvent.RewardCloseEvent) {
        exposureListener?.onRewardFail()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RewardEvent.RewardRefreshEvent) {
        //重新加载
        RefreshDataHelper.resetRefreshFlags()
        if (lifecycle.currentState == Lifecycle.State.RESUMED) {
            viewModel.loadData()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPackageGameEvent(event: LocalGameRefreshEvent) {
        //刷新
        RefreshDataHelper.resetRefreshFlags()
        if (lifecycle.currentState == Lifecycle.State.RESUMED) {
            viewModel.loadData()
        }
    }

    /**
     * 打包价格刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPackageGamePriceUpdateRefreshEvent(event: PackageGamePriceRefreshEvent) {
        // Unlike the other reload events, this one is scoped: only the resumed tab whose name
        // matches the event reloads, and no flag is set for later.
        if (pageName == event.pageName && lifecycle.currentState == Lifecycle.State.RESUMED) {
            viewModel.loadData()
        }
    }
}
