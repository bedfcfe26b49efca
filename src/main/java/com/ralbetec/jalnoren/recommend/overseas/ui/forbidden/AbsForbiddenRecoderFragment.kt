/*
 * A base fragment for the forbidden-list tabs. It shows items of a subtype T of AbsForbiddenBean
 * in a grid, with selection handled by a SelectionWrapperAdapter, and subclasses supply loadData
 * and deleteItems. One ForbiddenRecorderViewModel is shared by the whole activity, and its tab
 * index turns selection mode on or off. The fragment then reacts through the selection callbacks:
 * it shows the action bar, enables delete and switches the select-all label. Unlocking a single
 * item goes through a confirmation TipDialog, which reports events by pageName and asks the view
 * model to delete. Data is reloaded on every resume, and EventBus registration lasts from
 * onViewCreated until onDestroyView.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.forbidden

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import com.ralbetec.android.framework.bav.BasicDiffAdapter
import com.ralbetec.android.framework.bav.IVhProxy
import com.ralbetec.android.framework.bav.VhProxyPageState
import com.ralbetec.android.framework.bav.VhProxyPagingState
import com.ralbetec.android.framework.bav.selection.SelectionWrapperAdapter
import com.ralbetec.android.framework.bav.selection.ext.getSelectedList
import com.ralbetec.android.framework.bav.selection.ext.isAllSelected
import com.ralbetec.android.framework.bav.selection.ext.selectAll
import com.ralbetec.android.framework.bav.selection.ext.setSelectionMode
import com.ralbetec.android.framework.bav.selection.ext.unselectAll
import com.ralbetec.android.framework.bav.selection.ifs.ISelectionCallback
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.jalnoren.recommend.overseas.R
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.component.setGlobalDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.component.page.BaseFragment
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.TipDialog
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.TipDialogCallback
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.parentcheck.ParentCheckDialog
import com.ralbetec.jalnoren.recommend.overseas.base.main.event.ShortCutRocketEvent
import com.ralbetec.jalnoren.recommend.overseas.base.offline.ForbiddenSelectionCallBack
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.adapter.SelectionAdapter
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.AbsForbiddenBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.ForbiddenPackageGameBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.itemdecoration.PageItemDecoration
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.PageStateBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.PagingStateBean
import com.ralbetec.jalnoren.recommend.overseas.base.tips.ToastTips
import com.ralbetec.jalnoren.recommend.overseas.base.widget.recyclerview.layoutmanager.AdjustItemGridLayoutManager
import com.ralbetec.jalnoren.recommend.overseas.databinding.FragmentAbsRecordForbiddenBinding
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 禁用清单Fragment
 */
abstract class AbsForbiddenRecoderFragment<T : AbsForbiddenBean> :
    BaseFragment<FragmentAbsRecordForbiddenBinding>(), ForbiddenSelectionCallBack<T>,
    ISelectionCallback<T> {

    /**
     * Because it is scoped to the activity, every tab fragment in the same activity gets this same
     * instance, including its tab index and delete calls.
     */
    protected val viewModel: ForbiddenRecorderViewModel by activityViewModels()

    /**
     * This is built lazily, on first use, from the global default configs. If a default config is
     * null, the safe-call copy yields null and that state is passed as null. Error retries and the
     * paging-data callback all call loadData. The empty page has an empty action.
     */
    protected val adapter: SelectionAdapter<T> by lazy {
        val xxConfig = BasicDiffAdapter.GlobalConfig
        SelectionAdapter(pageName, this,
            pageState = xxConfig.defaultPageStateConfig?.copy(
                errorVhProxy = PageStateBean(VhProxyPageState.Error(), pageName) {
                    loadData()
                },
                emptyVhProxy = PageStateBean(VhProxyPageState.Empty(), pageName) {}),
            pagingState = xxConfig.defaultPagingStateConfig?.copy(
                errorVhProxy = PagingStateBean(VhProxyPagingState.Error()) { loadData() },
                pagingDataCallback = { loadData() }
            )
        )
    }

    /**
     * Called on every resume, on each error retry and whenever paging asks for more data, so the
     * subclass decides what to fetch next.
     */
    abstract fun loadData()

    /**
     * "查看更多" in the video list ends the folding: every forbidden single video is shown
     */
    override fun onSelectionEnd() {
        viewModel.showAllItems()
    }

    override fun onForbiddenItem(data: IVhProxy) {
        // Shows no dialog when ActivityUtils reports that the hosting activity is not alive.
        if (!ActivityUtils.isActivityAlive(requireActivity())) {
            return
        }
        // The arguments are, in order: title, first button (no), second button (ok) and message.
        // The callbacks below map the first button to cancel and the second to confirm.
        val dialog = TipDialog.newInstance(
            getString(R.string.common_tips_title),
            getString(R.string.common_no),
            getString(R.string.common_ok),
            getString(R.string.dialog_forbidden_unlock_title),
            object : TipDialogCallback {
                override fun onShow() {
                    // Only the two listed page names report an event; any other pageName shows the
                    // dialog silently.
                    when (pageName) {
                        "禁用清单页-互动tab" -> {
                            EventsReporter.forbiddenRecordPageClick("互动TAB-解锁弹窗-出现")
                        }
                        "禁用清单页-视频tab" -> {
                            EventsReporter.forbiddenRecordPageClick("视频TAB-解锁弹窗-出现")
                        }
                    }
                }

                override fun onClickFirstBtn() {
                    when (pageName) {
                        "禁用清单页-互动tab" -> {
                            EventsReporter.forbiddenRecordPageClick("互动TAB-解锁弹窗-点击取消")
                        }
                        "禁用清单页-视频tab" -> {
                            EventsReporter.forbiddenRecordPageClick("视频TAB-解锁弹窗-点击取消")
                        }
                    }
                }

                override fun onClickSecondBtn() {
                    when (pageName) {
                        "禁用清单页-互动tab" -> {
                            EventsReporter.forbiddenRecordPageClick("互动TAB-解锁弹窗-点击确认")
                            // On the interactive tab, data must be a ForbiddenPackageGameBean, or
                            // the cast throws ClassCastException. The list always holds exactly
                            // this one item.
                            viewModel.deletePackageGames(listOf(data as ForbiddenPackageGameBean))
                        }
                        "禁用清单页-视频tab" -> {
                            EventsReporter.forbiddenRecordPageClick("视频TAB-解锁弹窗-点击确认")
                            viewModel.deleteVideos(listOf(data as AbsForbiddenBean))
                        }
                    }
                    // The toast runs after the when block, so it appears on every confirm,
                    // whichever branch ran.
                    ToastTips.showShortRes(R.string.tip_forbidden_unlock_success)

                }

                // Any dismissal, including a tap outside (isClickOutside true), is reported with
                // the same cancel event as the first button.
                override fun dismiss(isClickOutside: Boolean) {
                    when (pageName) {
                        "禁用清单页-互动tab" -> {
                            EventsReporter.forbiddenRecordPageClick("互动TAB-解锁弹窗-点击取消")
                        }
                        "禁用清单页-视频tab" -> {
                            EventsReporter.forbiddenRecordPageClick("视频TAB-解锁弹窗-点击取消")
                        }
                    }

                }
            }
        )
        // Casts context to FragmentActivity, so this needs the fragment to be attached to a
        // FragmentActivity.
        dialog.show(
            (context as FragmentActivity).supportFragmentManager, "TipDialog"
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(shortCutRocketEvent: ShortCutRocketEvent) {
        // Only a resumed fragment reacts, so tabs that are registered but not in front do not
        // scroll.
        if (lifecycle.currentState != Lifecycle.State.RESUMED) {
            return
        }
        if (shortCutRocketEvent == ShortCutRocketEvent.Scroll) {
            binding?.recyclerView?.smoothScrollToPosition(0)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        when {
            // EventBus throws if the same subscriber registers twice, so registration happens only
            // when the fragment is not already registered.
            !EventBus.getDefault().isRegistered(this) ->
                EventBus.getDefault().register(this)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Matches the registration in onViewCreated, so no events reach this fragment while it has
        // no view.
        EventBus.getDefault().unregister(this)
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentAbsRecordForbiddenBinding {
        return FragmentAbsRecordForbiddenBinding.inflate(inflater, container, false)
    }

    override fun bindViewEvent() {
        binding?.tvSelectAll?.setGlobalDebouncedClick {
            // The click toggles: if every item is already selected it clears them all, otherwise
            // it selects them all, reporting the matching event for the tab.
            if (adapter.isAllSelected()) {
                when (pageName) {
                    "禁用清单页-互动tab" -> {
                        EventsReporter.forbiddenRecordPageClick("互动TAB-进入管理-取消全选")
                    }
                    "禁用清单页-视频tab" -> {
                        EventsReporter.forbiddenRecordPageClick("视频TAB-进入管理-取消全选")
                    }
                }
                adapter.unselectAll()
            } else {
                when (pageName) {
                    "禁用清单页-互动tab" -> {
                        EventsReporter.forbiddenRecordPageClick("互动TAB-进入管理-全选")
                    }
                    "禁用清单页-视频tab" -> {
                        EventsReporter.forbiddenRecordPageClick("视频TAB-进入管理-全选")
                    }
                }
                adapter.selectAll()
            }
        }
        binding?.tvDelete?.setGlobalDebouncedClick {
            val selectionList = adapter.getSelectedList()
            // An empty selection does nothing. onSelectionChanged also disables the button when no
            // item is selected.
            if (selectionList.isNotEmpty()) {
                deleteItems(selectionList)
            }
        }
    }

    /**
     * Called only from the delete button, and always with a non-empty list of selected items.
     */
    abstract fun deleteItems(selectionList: List<T>)

    override fun bindDataEvent() {
        viewModel.tabIndexLiveData.observe(viewLifecycleOwner) {
            // A tab index of exactly 1 enters selection mode; any other value leaves it, which
            // fires onSelectionModeChange.
            adapter.setSelectionMode(it == 1)
        }
    }

    override fun initView2(savedInstanceState: Bundle?) {
        binding?.recyclerView?.apply {
            layoutManager =
                AdjustItemGridLayoutManager(this, 60)
            addItemDecoration(PageItemDecoration())
            // With no item animator, rows rebound on selection changes are redrawn without change
            // animations.
            itemAnimator = null
            // Inside apply, a bare adapter would mean the RecyclerView's own property. The
            // fragment's SelectionAdapter is therefore qualified with this@ and wrapped so that
            // selection callbacks reach this fragment.
            adapter = SelectionWrapperAdapter(
                callback = this@AbsForbiddenRecoderFragment,
                adapter = this@AbsForbiddenRecoderFragment.adapter
            )
        }
    }

    override fun onSelectionChanged(selectionSize: Int, isAllSelection: Boolean) {
        // For example, selecting 3 of 5 items enables delete and leaves the label as select all.
        // Selecting all 5 switches the label to unselect all, and clearing them disables delete
        // again.
        super.onSelectionChanged(selectionSize, isAllSelection)
        binding?.apply {
            tvDelete.isEnabled = selectionSize > 0
            tvSelectAll.setText(if (isAllSelection) R.string.offline_manage_un_select_all else R.string.offline_manage_select_all)
        }
    }

    override fun onSelectionModeChange(isSelectionMode: Boolean) {
        binding?.apply {
            // Leaving selection mode hides the select-all and delete bar completely (GONE), so it
            // takes no layout space.
            clActionContainer.visibility = if (isSelectionMode) View.VISIBLE else View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        // Any parent-check dialog still open is dismissed before the reload, and the reload lets
        // the list reflect deletions made elsewhere.
        parentCheckDialog?.dismiss()
        loadData()
    }

    /**
     * Left internal and mutable so that other code in the module can store the dialog here for
     * onResume to close.
     */
    internal var parentCheckDialog: ParentCheckDialog? = null
}
