/*
 * Shows the offline records tab as a pull-to-refresh list, feeding each state from
 * viewModel.recordState into the adapter and the refresh layout. When the fragment is resumed,
 * Empty and Error results set manage state 0, and a non-empty Success sets 2. onPause saves the
 * first fully visible position. onResume sets a flag that the scroll listener uses on the next
 * scroll to restore the list position. Deleting records needs a passed parent check first.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.offline

import android.os.Bundle
import androidx.core.view.postOnAnimationDelayed
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.android.framework.bav.VhProxyPagingState
import com.ralbetec.android.framework.exts.State
import com.ralbetec.jalnoren.android.download.DownloadInfo
import com.ralbetec.jalnoren.recommend.overseas.R
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.component.dpToPx
import com.ralbetec.jalnoren.recommend.overseas.base.config.page.PageRouter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.parentcheck.ParentCheckDialog
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.parentcheck.ParentCheckInterface
import com.ralbetec.jalnoren.recommend.overseas.base.tips.Mp3Player

class OfflineMiniProgramFragment : AbsOfflineRecoderFragment() {
    override val pageName = "离线模式页-互动tab"
    /**
     * A value of -1 means no position is saved. onPause writes it, the delayed scroll block reads
     * it, and scrolling to the top resets it.
     */
    private var firstVisiblePosition = -1
    private var resumed = false

    companion object {
        fun newInstance(): OfflineMiniProgramFragment {
            val args = Bundle()

            val fragment = OfflineMiniProgramFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * If the layout manager is missing or is not a LinearLayoutManager, the early return keeps the
     * old value. If no item is fully visible, the call gives RecyclerView.NO_POSITION, which is
     * -1.
     */
    private fun updateFirstVisiblePosition() {
        firstVisiblePosition =
            (binding?.recyclerView?.layoutManager as? LinearLayoutManager)
                ?.findFirstCompletelyVisibleItemPosition() ?: return
    }

    override fun observeData() {
        super.observeData()
        viewModel.recordState.observe(viewLifecycleOwner) { state ->
            when (state) {
                is State.Loading -> {
                    // During a user pull-refresh, no Loading footer is added; the current list
                    // stays as it is.
                    if (RefreshState.Refreshing != binding
                            ?.refreshLayout?.state
                    ) {
                        adapter.setPagingData(adapter.dataList, VhProxyPagingState.Loading)
                    }
                }

                is State.Empty -> {
                    // With no records, pull-to-refresh is turned off, and only Success or Error
                    // turns it back on.
                    binding?.refreshLayout?.setEnableRefresh(false)
                    adapter.setPagingData(emptyList(), VhProxyPagingState.End)
                    // Manage state changes only while the fragment is resumed, so a result that
                    // arrives in the background leaves it alone.
                    if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                        viewModel.updateManageState(0)
                    }
                    if (RefreshState.Refreshing == binding
                            ?.refreshLayout?.state
                    ) {
                        binding?.refreshLayout?.finishRefresh()
                    }
                }

                is State.Success -> {
                    val dataList = state.data
                    binding?.refreshLayout?.setEnableRefresh(true)
                    adapter.setPagingData(dataList, VhProxyPagingState.End)
                    // A Success with an empty list leaves manage state unchanged.
                    if (lifecycle.currentState == Lifecycle.State.RESUMED && dataList.isNotEmpty()) {
                        viewModel.updateManageState(2)
                    }
                    if (RefreshState.Refreshing == binding
                            ?.refreshLayout?.state
                    ) {
                        binding?.refreshLayout?.finishRefresh()
                    }
                }

                is State.Error -> {
                    val code = state.code
                    val msg = state.msg
                    binding?.refreshLayout?.setEnableRefresh(true)
                    // An Error clears the list and shows the error paging state; refresh stays
                    // enabled so the user can pull again.
                    adapter.setPagingData(emptyList(), VhProxyPagingState.Error())
                    if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                        viewModel.updateManageState(0)
                    }
                    if (RefreshState.Refreshing == binding
                            ?.refreshLayout?.state
                    ) {
                        binding?.refreshLayout?.finishRefresh()
                    }
                }
            }
        }
    }

    override fun getDownloadType() = DownloadInfo.Type.GAME

    override fun loadData() {
        viewModel.loadRecords()
    }

    override fun onEmptyAction() {

    }

    override fun onRetryAction() {

    }

    override fun onHelpClicked() {
        PageRouter.buildPostcard("/offline/help").navigation()
        EventsReporter.offlinePageClick("点击页面的帮助按钮")
    }

    override fun showDeleteConfirm(dataList: List<Any>) {
        EventsReporter.offlinePageClick("互动TAB-进入管理模式-删除")
        // Only onPass leaves manage mode and deletes the records; onFail and cancel just call
        // super. The dialog is shown before it is passed to setParentCheckDialog.
        ParentCheckDialog(requireContext(),
            R.string.offline_manage_delete_confirm_title,
            object : ParentCheckInterface {
                override fun onPass() {
                    super.onPass()
                    adapter.setManageMode(false)
                    viewModel.deleteRecords(dataList)
                }

                override fun onFail() {
                    super.onFail()
                }

                override fun cancel() {
                    super.cancel()
                }
            }).withSource("删除小程序下载记录").apply { show() }.also { setParentCheckDialog(it) }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding?.recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The height of the item at position 0 plus 16 dp of spacing. If that item has no
                // view holder, its height counts as 0, so the value is just the spacing. Example:
                // a 200 px item with 16 dp at density 2 gives 232, and scrollBy(0, -232) moves the
                // list up 232 px.
                val itemHeight = (recyclerView.findViewHolderForLayoutPosition(0)?.itemView?.height
                    ?: 0) + dpToPx(16)
                // Once after resuming, scroll back to the top or up by one item height
                if (resumed && itemHeight > 0) {
                    // Runs once per resume. The flag is cleared before the block is queued, so the
                    // callbacks that follow within the 100 ms queue nothing more.
                    resumed = false
                    recyclerView.postOnAnimationDelayed(100) {
                        // If position 0 was fully visible at pause, jump to the top and clear the
                        // saved value; otherwise move up by one item height.
                        if (firstVisiblePosition == 0) {
                            recyclerView.scrollToPosition(0)
                            firstVisiblePosition = -1
                        } else {
                            recyclerView.scrollBy(0, -itemHeight)
                        }
                    }
                }
            }
        })
    }

    override fun onPause() {
        super.onPause()
        // The position is saved here, while the list still shows what the user saw before leaving.
        updateFirstVisiblePosition()
        // Stops the mode tip started by playModeTip, so it does not keep playing after the page is
        // left.
        Mp3Player.stop()
    }

    override fun onResume() {
        super.onResume()
        // The scroll listener reads this flag and clears it.
        resumed = true
    }

    override fun playModeTip() {
        // Uses the context from BBModuleManager rather than the fragment's own context.
        Mp3Player.play(BBModuleManager.getContext(), R.raw.tip_offline_mode_desc)
    }

}
