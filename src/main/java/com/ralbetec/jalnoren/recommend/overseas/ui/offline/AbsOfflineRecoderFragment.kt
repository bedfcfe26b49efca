/*
 * Base for one tab of the offline records page: subclasses supply loadData, deleteItems and the
 * download type, and this class wires the list, manage mode and refresh around them. The list is a
 * SelectionAdapter shown through a SelectionWrapperAdapter that has this fragment as its callback,
 * so selection changes drive the action bar and the delete and select-all buttons. Manage mode
 * follows the selectedCount of the activity-scoped view model. From onViewCreated to onDestroyView
 * the tab is registered on EventBus, where finished downloads of its type and the scroll-to-top
 * event reach it. Each onResume reloads the list and the storage bar.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.offline

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import com.ralbetec.android.framework.bav.BasicDiffAdapter
import com.ralbetec.android.framework.bav.VhProxyPageState
import com.ralbetec.android.framework.bav.VhProxyPagingState
import com.ralbetec.android.framework.bav.selection.SelectionWrapperAdapter
import com.ralbetec.android.framework.bav.selection.ext.getSelectedList
import com.ralbetec.android.framework.bav.selection.ext.isAllSelected
import com.ralbetec.android.framework.bav.selection.ext.selectAll
import com.ralbetec.android.framework.bav.selection.ext.setSelectionMode
import com.ralbetec.android.framework.bav.selection.ext.unselectAll
import com.ralbetec.android.framework.bav.selection.ifs.ISelectionCallback
import com.ralbetec.jalnoren.android.download.event.DownloadEvent
import com.ralbetec.jalnoren.android.download.state.DownloadState
import com.ralbetec.jalnoren.recommend.overseas.R
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.component.page.BaseFragment
import com.ralbetec.jalnoren.recommend.overseas.base.component.setGlobalDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.parentcheck.ParentCheckDialog
import com.ralbetec.jalnoren.recommend.overseas.base.main.event.ShortCutRocketEvent
import com.ralbetec.jalnoren.recommend.overseas.base.offline.OfflineSelectionCallBack
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.adapter.SelectionAdapter
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.AbsOfflineRecordBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.itemdecoration.PageItemDecoration
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.PageStateBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.PagingStateBean
import com.ralbetec.jalnoren.recommend.overseas.base.tips.ToastTips
import com.ralbetec.jalnoren.recommend.overseas.base.video.download.VideoDownloadManager
import com.ralbetec.jalnoren.recommend.overseas.base.widget.recyclerview.layoutmanager.AdjustItemGridLayoutManager
import com.ralbetec.jalnoren.recommend.overseas.databinding.FragmentAbsRecordOfflineBinding
import com.ralbetec.jalnoren.android.download.DownloadInfo
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 离线模式Fragment：下载记录列表、管理模式（全选/删除）、存储空间、下载完成后刷新
 */
abstract class AbsOfflineRecoderFragment<T : AbsOfflineRecordBean> :
    BaseFragment<FragmentAbsRecordOfflineBinding>(), OfflineSelectionCallBack<T>, ISelectionCallback<T> {

    /**
     * Scoped to the activity: the tabs share its manage state (selectedCount: 0 no data, 1 managing,
     * 2 normal).
     */
    protected val viewModel: OfflineRecorderViewModel by activityViewModels()

    /**
     * Built on first use. A failed page retries through loadData, and the empty page's action does
     * nothing. The paging error retry and the request for more data also both call loadData. Each
     * config copies the global default with these parts replaced, or is null when that default is
     * null.
     */
    protected val adapter: SelectionAdapter<T> by lazy {
        val config = BasicDiffAdapter.GlobalConfig
        SelectionAdapter(pageName, this,
            pageState = config.defaultPageStateConfig?.copy(
                errorVhProxy = PageStateBean(VhProxyPageState.Error(), pageName) {
                    loadData()
                },
                emptyVhProxy = PageStateBean(VhProxyPageState.Empty(), pageName) {}),
            pagingState = config.defaultPagingStateConfig?.copy(
                errorVhProxy = PagingStateBean(VhProxyPagingState.Error()) { loadData() },
                pagingDataCallback = { loadData() }
            )
        )
    }

    /**
     * The delete confirmation last shown; onResume dismisses it.
     */
    internal var parentCheckDialog: ParentCheckDialog? = null

    /**
     * Runs from onResume, pull-to-refresh, every retry, onSelectionStart and onDownloadFinished,
     * so it can be called several times in a row.
     */
    abstract fun loadData()

    /**
     * Gets the adapter's selection at the moment Delete is tapped; bindViewEvent passes it only a
     * non-empty list.
     */
    abstract fun deleteItems(dataList: List<T>)

    /**
     * The kind of download this tab lists; a finished download of this kind calls onDownloadFinished.
     */
    abstract fun getDownloadType(): DownloadInfo.Type

    /**
     * The activity hands itself to the tab it opens on.
     */
    open fun onAttachActivity(activity: Activity) {
    }

    open fun onDownloadFinished() {
        loadData()
    }

    /**
     * A download shown in the list has finished: the list is reloaded.
     */
    override fun onSelectionStart() {
        // Starting a selection reloads the list through the subclass's loadData.
        loadData()
    }

    override fun onSelectionError(info: String) {
        ToastTips.showShort(info)
    }

    override fun onSelectionEnd() {
    }

    /**
     * True while the list shows its buffering view; the activity ignores the manage button then.
     */
    fun isBufferingVisible(): Boolean = binding?.llBuffering?.visibility == View.VISIBLE

    /**
     * A null event, or one without info, is ignored. Only a FINISHED download whose type equals
     * getDownloadType counts, so a finished video leaves the game tab alone.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDownloadEvent(event: DownloadEvent?) {
        val info = event?.info ?: return
        if (info.type == getDownloadType() && info.state == DownloadState.FINISHED) {
            onDownloadFinished()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ShortCutRocketEvent) {
        // Only the tab in front scrolls back to the top.
        if (lifecycle.currentState == Lifecycle.State.RESUMED && event == ShortCutRocketEvent.Scroll) {
            binding?.recyclerView?.smoothScrollToPosition(0)
        }
    }

    override fun onSelectionModeChange(isSelectionMode: Boolean) {
        // The delete and select-all actions are only visible in selection mode.
        binding?.clActionContainer?.visibility = if (isSelectionMode) View.VISIBLE else View.GONE
    }

    /**
     * Delete is disabled at 0 selected and enabled from 1 up. Once every item is selected, the
     * select-all button shows its unselect-all text, matching what the next tap does.
     */
    override fun onSelectionChanged(selectSize: Int, isSelectAll: Boolean) {
        binding?.let {
            it.tvDelete.isEnabled = selectSize > 0
            it.tvSelectAll.setText(if (isSelectAll) R.string.offline_manage_un_select_all else R.string.offline_manage_select_all)
        }
    }

    override fun initView2(savedInstanceState: Bundle?) {
        binding?.let {
            it.recyclerView.layoutManager = AdjustItemGridLayoutManager(it.recyclerView, 60)
            it.recyclerView.addItemDecoration(PageItemDecoration())
            // With no item animator, rows changed by selection or a reload redraw without
            // animation.
            it.recyclerView.itemAnimator = null
            it.recyclerView.adapter = SelectionWrapperAdapter(callback = this, adapter = adapter)
            // Pull-to-refresh only starts a reload; in OfflinePackageGameFragment the state
            // observer stops the spinner.
            it.refreshLayout.setOnRefreshListener { loadData() }
        }
    }

    override fun bindViewEvent() {
        // Each tap flips between all and none. VIDEO is reported under the video-tab label, and
        // every other type under the interactive-tab label.
        binding?.tvSelectAll?.setGlobalDebouncedClick {
            val tab = if (getDownloadType() == DownloadInfo.Type.VIDEO) "视频TAB" else "互动TAB"
            if (adapter.isAllSelected()) {
                EventsReporter.offlinePageClick("$tab-进入管理模式-取消全选")
                adapter.unselectAll()
            } else {
                EventsReporter.offlinePageClick("$tab-进入管理模式-全选")
                adapter.selectAll()
            }
        }
        binding?.tvDelete?.setGlobalDebouncedClick {
            val selection = adapter.getSelectedList()
            // An empty selection never reaches deleteItems.
            if (selection.isNotEmpty()) {
                deleteItems(selection)
            }
        }
    }

    override fun bindDataEvent() {
        // Observed for the view's lifetime. Since the view model belongs to the activity, a value
        // set by one tab changes selection mode on every tab observing it.
        viewModel.selectedCount.observe(viewLifecycleOwner) {
            // Only 1 (managing) turns selection mode on.
            adapter.setSelectionMode(it == 1)
        }
    }

    private fun showStorage() {
        // The pair's first part fills the progress bar and the second the label.
        val (percent, text) = VideoDownloadManager.getStorageInfo(context)
        binding?.pbStorage?.progress = percent
        binding?.tvStorage?.text = text
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Guarded because EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Paired with onViewCreated, so no events arrive after the view is gone.
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // Back in front: a pending confirmation is closed and the list and storage are read again.
        parentCheckDialog?.dismiss()
        showStorage()
        loadData()
    }

    /**
     * Inflated unattached; the fragment adds the returned root to its container.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentAbsRecordOfflineBinding =
        FragmentAbsRecordOfflineBinding.inflate(inflater, container, false)
}
