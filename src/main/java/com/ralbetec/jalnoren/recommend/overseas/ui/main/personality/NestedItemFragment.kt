/*
 * Shows one tab of a personality page as a grid list, choosing the tab from a page-name argument
 * and driving a view model that loads its data. The view model's pageData states are mapped onto
 * the adapter's list and paging footer, and items animate in only on the first successful load.
 * For the three known tab names, onResume reloads only when that tab's RefreshDataHelper flag is
 * set, then clears the flag. After the reload check, onResume reports a tab-entry event unless a
 * preceding onStop marked the resume as a return. EventBus download and local-game events either
 * reload at once when the fragment is resumed or set flags so that the next resume reloads.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.main.personality

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import com.ralbetec.android.framework.bav.BasicDiffAdapter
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
import com.ralbetec.jalnoren.recommend.overseas.base.event.RouteSwitchTabEvent
import com.ralbetec.jalnoren.recommend.overseas.base.game.event.GameDownloadEvent
import com.ralbetec.jalnoren.recommend.overseas.base.game.event.GameDownloadLocalEvent
import com.ralbetec.jalnoren.recommend.overseas.base.main.event.LocalGameRefreshEvent
import com.ralbetec.jalnoren.recommend.overseas.base.main.helper.RefreshDataHelper
import com.ralbetec.jalnoren.recommend.overseas.base.offline.OfflineBusinessCallBack
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.adapter.BusinessAdapter
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.itemdecoration.PageItemDecoration
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.PageStateBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.PagingStateBean
import com.ralbetec.jalnoren.recommend.overseas.base.tips.ToastTips
import com.ralbetec.jalnoren.recommend.overseas.base.widget.recyclerview.animator.PageItemAnimator
import com.ralbetec.jalnoren.recommend.overseas.base.widget.recyclerview.layoutmanager.SafeGridLayoutManager
import com.ralbetec.jalnoren.recommend.overseas.search.databinding.FragmentSearchResultTypePageBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NestedItemFragment : BaseFragment<FragmentSearchResultTypePageBinding>(), OfflineBusinessCallBack {
    /**
     * Set by Success and reset by Empty and Error, so the Success that follows an empty or failed
     * state animates again.
     */
    private var hasData = false
    private lateinit var adapter: BusinessAdapter
    override var pageName: String = ""

    //关联的ViewModel
    private val viewModel: PersonalityViewModel by viewModels()

    /**
     * Lazily yields null, and a null itemAnimator makes RecyclerView apply updates without
     * animation.
     */
    private val defaultAnimator by lazy {
        null
    }

    //第一次加载加个动效
    private val applyAnimator by lazy {
        PageItemAnimator().apply { setAddDuration(300) }
    }

    companion object {
        /**
         * The name goes into the arguments Bundle under page_name, which initView2 reads back, so
         * it survives fragment recreation.
         */
        fun newInstance(
            pageName: String
        ): NestedItemFragment {
            val bundle = Bundle()
            bundle.putString("page_name", pageName)
            val fragment = NestedItemFragment()
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Lives in the companion, so all instances share one flag: onStop sets it and the next
         * reportTabEntry clears it and skips that report.
         */
        private var wasStopped = false

        fun isStopped(): Boolean {
            return wasStopped
        }

        /**
         * Starts true and is cleared after each report that is not skipped, so later entries use
         * the switch prefix until setDefaultEntry(true) is called.
         */
        private var isDefaultEntry = true
        fun setDefaultEntry(isDe: Boolean) {
            isDefaultEntry = isDe
        }

        /**
         * Holds the pending delayed report so that the next default entry can cancel it, and it is
         * shared across instances.
         */
        private var reportJob: Job? = null
    }

    override fun initView2(savedInstanceState: Bundle?) {
        // Without an argument the page falls back to the history tab name, and every tab check
        // below compares against this name.
        viewModel.pageName = arguments?.getString("page_name") ?: "个性页-历史记录tab栏"
        pageName = viewModel.pageName
        binding?.run {
            refreshLayout.setEnableLoadMore(false)
            recyclerView.run {
                // createAdapter reads pageName, so it must run after pageName is set above.
                this@NestedItemFragment.adapter = createAdapter()
                layoutManager = SafeGridLayoutManager(context, 60)
                adapter = this@NestedItemFragment.adapter
                addItemDecoration(PageItemDecoration())
            }
        }
    }

    override fun refreshPage() {
        refreshData()
    }

    //离线tab：可见时直接刷新，否则标记待刷新
    private fun refreshOfflineTab() {
        // Any other tab name returns at once, so download events never touch the collection or
        // history tabs.
        if (pageName != "个性页-离线模式tab栏") return
        if (lifecycle.currentState == Lifecycle.State.RESUMED) {
            viewModel.loadData()
        } else {
            RefreshDataHelper.offlineNeedRefresh = true
        }
    }

    fun refreshData() {
        // Reads the flag for a known tab name, and any other name always reloads. Example: on the
        // collection tab with collectNeedRefresh false, a resume keeps the current list without
        // loading.
        val needRefresh = when (pageName) {
            "个性页-离线模式tab栏" -> RefreshDataHelper.offlineNeedRefresh
            "个性页-我的收藏tab栏" -> RefreshDataHelper.collectNeedRefresh
            "个性页-历史记录tab栏" -> RefreshDataHelper.historyNeedRefresh
            else -> true
        }
        if (needRefresh) viewModel.loadData()
        // The flag is cleared even when no load ran, and a flag set again later, for example while
        // paused, triggers one more reload at the next resume.
        when (pageName) {
            "个性页-离线模式tab栏" -> RefreshDataHelper.offlineNeedRefresh = false
            "个性页-我的收藏tab栏" -> RefreshDataHelper.collectNeedRefresh = false
            "个性页-历史记录tab栏" -> RefreshDataHelper.historyNeedRefresh = false
        }
    }

    private fun reportTabEntry() {
        // A resume that follows onStop, such as returning from another screen, skips the report
        // and clears the flag.
        if (wasStopped) {
            //切换后走Stop了 直接结束
            wasStopped = false
            return
        }
        // Prefix and label are joined into one event name, so an unknown page name reports the
        // prefix alone.
        val pre = if (isDefaultEntry) "默认进入" else "切换到"
        val tab = when (pageName) {
            "个性页-离线模式tab栏" -> "离线TAB"
            "个性页-我的收藏tab栏" -> "收藏TAB"
            "个性页-历史记录tab栏" -> "历史TAB"
            else -> ""
        }
        //默认进入时延迟上报，只保留最后一次
        if (isDefaultEntry) {
            reportJob?.cancel()
            // The job runs on BaseApp.appScope rather than a fragment scope, so it still reports
            // if this view goes away within the 200 ms, and only another default entry cancels it.
            reportJob = BaseApp.appScope.launch(Dispatchers.Default) {
                delay(200)
                EventsReporter.reportPersonalityTab("$pre$tab")
            }
        } else EventsReporter.reportPersonalityTab("$pre$tab")
        isDefaultEntry = false
    }

    override fun bindDataEvent() {
        // Observed with viewLifecycleOwner, so updates stop along with the view and binding.
        viewModel.pageData.observe(viewLifecycleOwner) { state ->
            when (state) {
                is State.Idle -> Unit
                is State.Loading -> {
                    binding?.recyclerView?.itemAnimator = defaultAnimator
                    // Loading keeps the current items and changes only the paging footer, so old
                    // items stay visible during a reload.
                    adapter.submitData(adapter.dataList, VhProxyPagingState.Loading)
                }
                is State.Empty -> {
                    hasData = false
                    binding?.recyclerView?.itemAnimator = defaultAnimator
                    adapter.submitData(emptyList(), VhProxyPagingState.End)
                }
                is State.Success<*> -> {
                    // Example: the first Success after creation uses the 300 ms add animation,
                    // while a second Success uses null and updates without animation.
                    binding?.recyclerView?.itemAnimator = if (!hasData) applyAnimator else defaultAnimator
                    adapter.submitData(state.data, VhProxyPagingState.End)
                    hasData = true
                }
                is State.Error -> {
                    hasData = false
                    binding?.recyclerView?.itemAnimator = defaultAnimator
                    adapter.submitData(emptyList(), VhProxyPagingState.Error())
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // refreshData runs before the report, and the report also consumes the wasStopped flag set
        // in onStop.
        refreshData()
        reportTabEntry()
    }

    override fun onStop() {
        super.onStop()
        wasStopped = true
    }

    override fun bindViewEvent() {
        // Pull-to-refresh loads directly, bypassing the flags that refreshData checks.
        binding?.refreshLayout?.setOnRefreshListener { viewModel.loadData() }
    }

    override fun showTips(info: String) {
        // Tips are dropped while the fragment is not resumed, so a tab that is not showing raises
        // no toast.
        if (lifecycle.currentState != Lifecycle.State.RESUMED) return
        ToastTips.show(info)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentSearchResultTypePageBinding.inflate(layoutInflater)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // EventBus throws when the same subscriber registers twice, and this check guards against
        // that.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with onViewCreated, so this fragment receives events only while its view exists.
        EventBus.getDefault().unregister(this)
    }

    //收到下载事件 刷新离线tab
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDownloadEvent(event: DownloadEvent?) {
        // Only finished downloads that carry download info refresh the offline tab, and null
        // events, missing info and other states are ignored.
        if (event == null) return
        val bteaDownloadItem = event.downloadInfo ?: return
        if (bteaDownloadItem.state != DownloadState.FINISHED) return
        refreshOfflineTab()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GameDownloadEvent.GameDownloadStateEvent) {
        // Every game download state event refreshes the offline tab, without the finished-only
        // filter used above.
        refreshOfflineTab()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GameDownloadLocalEvent) {
        // Unlike the download handlers, this applies to any tab name: it marks the shared change,
        // and a resumed tab also reloads at once.
        RefreshDataHelper.markLocalGameChanged()
        if (lifecycle.currentState == Lifecycle.State.RESUMED) viewModel.loadData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPackageGameEvent(event: LocalGameRefreshEvent) {
        RefreshDataHelper.markLocalGameChanged()
        if (lifecycle.currentState == Lifecycle.State.RESUMED) viewModel.loadData()
    }

    //---------代理数据适配器---------
    private fun createAdapter(): BusinessAdapter {
        // Copies the global config and replaces only error and empty, and when the global config
        // is null the result is null too.
        val pageStateConfig = BasicDiffAdapter.GlobalConfig.pageStateConfig?.copy(
            error = PageStateBean(VhProxyPageState.Error(), pageName) { viewModel.loadData() },
            empty = PageStateBean(VhProxyPageState.Empty(), pageName) {
                //历史记录为空时切换到第0个tab
                if (pageName == "个性页-历史记录tab栏") {
                    val event = RouteSwitchTabEvent(tabIndex = 0)
                    // The fallback flow has no replay and a one-slot buffer that drops the oldest
                    // value, so tryEmit on it never fails.
                    val eventFlow = (SharedFlowEvents.events[RouteSwitchTabEvent::class.java]
                        ?: MutableSharedFlow<Any>(0, 1, BufferOverflow.DROP_OLDEST)) as MutableSharedFlow<Any>
                    eventFlow.tryEmit(event)
                }
            }
        )
        // Paging retry and loadMore go through refreshData, so they load only when this tab's flag
        // is set, whereas the page error retry above loads directly.
        val pagingStateConfig = BasicDiffAdapter.GlobalConfig.pagingStateConfig?.copy(
            error = PagingStateBean(VhProxyPagingState.Error(), action = { refreshData() }),
            success = PagingStateBean(VhProxyPagingState.Success, { R.drawable.icon_slogan }),
            end = PagingStateBean(VhProxyPagingState.End, { R.drawable.icon_slogan }),
            loadMore = { refreshData() }
        )
        // bindLifecycle takes viewLifecycleOwner, so this must run once the view exists.
        return BusinessAdapter(
            pageName, this,
            pageStateConfig = pageStateConfig,
            pagingStateConfig = pagingStateConfig
        ).apply { bindLifecycle(viewLifecycleOwner) }
    }
}
