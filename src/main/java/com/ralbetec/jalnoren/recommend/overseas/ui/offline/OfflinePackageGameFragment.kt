/*
 * Interactive tab of the offline page, listing game download records. loadData asks the shared
 * view model to load, and results come back through packageGameState. Its observer submits the
 * list, stops the refresh spinner and, only while this tab is resumed, sets selectedCount to 0 on
 * empty or error and to 2 on a non-empty list. Game change events reload a resumed tab at once, or
 * during manage mode only set the flag that needsReload reports. Deleting waits for a
 * ParentCheckDialog to pass.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.offline

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import com.ralbetec.android.framework.bav.VhProxyPagingState
import com.ralbetec.android.framework.bav.selection.ext.isSelectionMode
import com.ralbetec.android.framework.bav.selection.ext.setSelectionMode
import com.ralbetec.android.framework.exts.State
import com.ralbetec.jalnoren.android.download.DownloadInfo
import com.ralbetec.jalnoren.recommend.overseas.R
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.parentcheck.ParentCheckDialog
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.parentcheck.ParentCheckInterface
import com.ralbetec.jalnoren.recommend.overseas.base.game.event.GameDownloadEvent
import com.ralbetec.jalnoren.recommend.overseas.base.game.event.GameDownloadLocalEvent
import com.ralbetec.jalnoren.recommend.overseas.base.main.event.LocalGameRefreshEvent
import com.ralbetec.jalnoren.recommend.overseas.base.main.event.RewardEvent
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.OfflinePackageGameBean
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 离线模式页-互动tab：已下载、下载中的子包游戏
 */
class OfflinePackageGameFragment : AbsOfflineRecoderFragment<OfflinePackageGameBean>() {

    override val pageName = "离线模式页-互动tab"

    /**
     * Set when the games changed while the list was in manage mode; every loadData clears it.
     */
    private var reloadPending = false

    /**
     * The flag clears as soon as the load is requested, before any result arrives.
     */
    override fun loadData() {
        viewModel.loadPackageGameData()
        reloadPending = false
    }

    /**
     * True when the games changed during manage mode and the list was not reloaded since.
     */
    fun needsReload(): Boolean = reloadPending

    /**
     * Only onPass leaves manage mode and deletes the given items. The dialog is kept in
     * parentCheckDialog so onResume can dismiss it.
     */
    override fun deleteItems(dataList: List<OfflinePackageGameBean>) {
        EventsReporter.offlinePageClick("互动TAB-进入管理模式-删除")
        val dialog = ParentCheckDialog(
            requireContext(),
            R.string.offline_manage_delete_confirm_title,
            object : ParentCheckInterface {
                override fun onPass() {
                    super.onPass()
                    adapter.setSelectionMode(false)
                    viewModel.deletePackageGames(dataList)
                }
            })
            .withSource("删除子包游戏下载记录")
        dialog.show()
        parentCheckDialog = dialog
    }

    override fun getDownloadType(): DownloadInfo.Type = DownloadInfo.Type.GAME

    /**
     * The games changed (installed, removed, download state): reloaded now, or after manage mode.
     */
    private fun onGamesChanged() {
        // In manage mode the change only sets the flag and the shown list stays. Otherwise a
        // resumed tab reloads now, and a tab in the background drops the event, since its next
        // onResume reloads anyway.
        if (adapter.isSelectionMode()) {
            reloadPending = true
        } else if (lifecycle.currentState == Lifecycle.State.RESUMED) {
            loadData()
        }
    }

    /**
     * This and the next two handlers all funnel into onGamesChanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GameDownloadLocalEvent) {
        onGamesChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPackageGameEvent(event: LocalGameRefreshEvent) {
        onGamesChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GameDownloadEvent.GameDownloadStateEvent) {
        onGamesChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RewardEvent.RewardRefreshEvent) {
        // Once the view model has refreshed free rewards, every row is redrawn in place without
        // resubmitting the list.
        viewModel.refreshFreeReward { adapter.notifyItemRangeChanged(0, adapter.itemCount) }
    }

    override fun bindDataEvent() {
        super.bindDataEvent()
        viewModel.packageGameState.observe(viewLifecycleOwner) {
            when (it) {
                is State.Loading -> {
                    // Resubmits a copy of the current items with the loading footer, so the rows
                    // stay visible meanwhile.
                    adapter.submitList(adapter.itemsCopy, VhProxyPagingState.Loading)
                }

                is State.Empty -> {
                    adapter.submitList(emptyList(), VhProxyPagingState.End)
                    if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                        // selectedCount is shared through the activity, so only the resumed tab
                        // writes it.
                        viewModel.setSelectedCount(0)
                    }
                    binding?.refreshLayout?.finishRefresh()
                }

                is State.Success<*> -> {
                    // A non-list becomes empty and non-bean elements drop out, e.g. [bean, null]
                    // gives [bean]. An empty result leaves selectedCount unchanged.
                    val data = (it.data as? List<*>)?.filterIsInstance<OfflinePackageGameBean>().orEmpty()
                    adapter.submitList(data, VhProxyPagingState.End)
                    if (lifecycle.currentState == Lifecycle.State.RESUMED && data.isNotEmpty()) {
                        viewModel.setSelectedCount(2)
                    }
                    binding?.refreshLayout?.finishRefresh()
                }

                is State.Error -> {
                    // Error clears the rows and shows the paging error footer, whose retry calls
                    // loadData.
                    adapter.submitList(emptyList(), VhProxyPagingState.Error())
                    if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                        viewModel.setSelectedCount(0)
                    }
                    binding?.refreshLayout?.finishRefresh()
                }

                else -> {}
            }
        }
    }

    companion object {
        fun newInstance(): OfflinePackageGameFragment {
            val fragment = OfflinePackageGameFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }
}
