/*
 * Shows the package-game history list and keeps it current. loadData asks the view model for
 * package-game data and clears the pending-reload flag, while bindDataEvent maps each published
 * State onto the adapter and, while resumed, sets tab state 0 for empty or error and 2 for a
 * non-empty success. The fragment registers with the default EventBus in onViewCreated and
 * unregisters in onDestroyView, so its main-thread handlers run only while a view exists: reward
 * results go to the exposure listener, refresh events reload the list, and a reward refresh
 * redraws the first 100 rows. Deletion happens only after a parent check dialog passes.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.history

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import com.ralbetec.android.framework.bav.VhProxyPagingState
import com.ralbetec.android.framework.bav.selection.ext.isSelectableMode
import com.ralbetec.android.framework.bav.selection.ext.setSelectableMode
import com.ralbetec.android.framework.exts.State
import com.ralbetec.jalnoren.recommend.overseas.R
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.parentcheck.ParentCheckDialog
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.parentcheck.ParentCheckInterface
import com.ralbetec.jalnoren.recommend.overseas.base.event.PackageGamePriceRefreshEvent
import com.ralbetec.jalnoren.recommend.overseas.base.main.event.LocalGameRefreshEvent
import com.ralbetec.jalnoren.recommend.overseas.base.main.event.RewardEvent
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.HistoryPackageGameBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 描述：子包游戏历史记录Fragment
 */
class HistoryPackageGameFragment : AbsHistoryRecorderFragment<HistoryPackageGameBean>() {

    /**
     * Set when a local game refresh arrives during selection mode, so the list is not reloaded
     * while items are being selected; loadData clears it.
     */
    private var reloadPending = false

    override val pageName: String
        get() = "历史记录页-互动tab"

    override fun loadData() {
        viewModel.loadPackageGameData()
        // Cleared after the request starts, so any call to loadData, from an event or from
        // elsewhere, settles a postponed reload.
        reloadPending = false
    }

    override fun deleteItems(dataList: List<HistoryPackageGameBean>) {
        EventsReporter.historyRecordPageClick("互动TAB-进入管理-删除")
        val dialog = ParentCheckDialog(requireContext(), R.string.offline_manage_delete_confirm_title, object :
            ParentCheckInterface {
            override fun onPass() {
                super.onPass()
                //退出选择模式
                adapter.setSelectableMode(false)
                //验证成功，删除
                viewModel.deletePackageGames(dataList)
            }
        })
            .withSource("删除子包游戏历史记录")
        dialog.show()
        setParentCheckDialog(dialog)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregisters together with the view so no handler reaches the adapter or view model after
        // the view is gone; onViewCreated registers again for a new view.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RewardEvent.RewardGetEvent) {
        // When no exposure listener is available, the reward result is dropped.
        getExposureListener()?.onRewardSuccess()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPackageGameEvent(event: LocalGameRefreshEvent) {
        // In selection mode the refresh is only recorded; outside it, the list reloads at once.
        if (adapter.isSelectableMode()) {
            reloadPending = true
        } else {
            loadData()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPackageGamePriceUpdateRefreshEvent(event: PackageGamePriceRefreshEvent) {
        // 个性页-历史记录tab栏 刷新历史记录
        if (event.pageName == "个性页-历史记录tab栏") {
            loadData()
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The isRegistered check keeps a recreated view on the same fragment from registering
        // twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * 刷新列表中的前100项
     */
    private fun notifyAdapterChanged() {
        // Marks positions 0 through 99 as changed so visible rows rebind without a new list being
        // submitted.
        adapter?.notifyItemRangeChanged(0, 100)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RewardEvent.RewardCloseEvent) {
        getExposureListener()?.onRewardFail()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RewardEvent.RewardRefreshEvent) {
        // The redraw is passed as a callback, so it happens when the view model invokes it rather
        // than right away.
        viewModel.refreshFreeReward { notifyAdapterChanged() }
    }

    companion object {
        fun newInstance(): HistoryPackageGameFragment {
            val args = Bundle()
            val fragment = HistoryPackageGameFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Lets callers see whether a local game refresh was deferred during selection mode and still
     * needs a loadData call.
     */
    fun isReloadPending(): Boolean {
        return reloadPending
    }

    override fun bindDataEvent() {
        super.bindDataEvent()
        viewModel.packageGameState.observe(viewLifecycleOwner) {
            when (it) {
                is State.Idle -> {
                    //Do nothing
                }

                is State.Loading -> {
                    // Resubmits the rows already held by the adapter, so the list stays filled
                    // while the paging state switches to Loading.
                    adapter.submitList(adapter.itemsCopy, VhProxyPagingState.Loading)
                }

                is State.Empty -> {
                    adapter.submitList(emptyList(), VhProxyPagingState.End)
                    if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                        viewModel.setTabState(0)
                    }

                }

                is State.Success<*> -> {
                    // Data that is not a List gives an empty list, and elements that are not
                    // HistoryPackageGameBean are dropped; an empty result still submits End but
                    // leaves the tab state unchanged.
                    val data = (it.data as? List<*>)?.filterIsInstance<HistoryPackageGameBean>().orEmpty()
                    adapter.submitList(data, VhProxyPagingState.End)
                    if (lifecycle.currentState == Lifecycle.State.RESUMED && data.isNotEmpty()) {
                        viewModel.setTabState(2)
                    }
                }

                is State.Error -> {
                    adapter.submitList(emptyList(), VhProxyPagingState.Error())
                    if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                        viewModel.setTabState(0)
                    }
                }
            }
        }
    }

}
