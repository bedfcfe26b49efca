/*
 * Shows the video tab of the history page, turning each state emitted by the view model's video
 * state into an adapter list plus paging state. A tab-state update goes back to the view model
 * only while the fragment is resumed. Loading is started through loadVideoData. Deletion first
 * passes a parent-check dialog and only then asks the view model to delete the chosen videos.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.history

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import com.ralbetec.android.framework.bav.VhProxyPagingState
import com.ralbetec.android.framework.bav.selection.ext.setSelectionEnabled
import com.ralbetec.android.framework.exts.State
import com.ralbetec.jalnoren.recommend.overseas.R
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.parentcheck.ParentCheckDialog
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.parentcheck.ParentCheckInterface
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.HistoryVideoBean

class HistoryVideoFragment : AbsHistoryRecorderFragment<HistoryVideoBean>() {

    override val pageName: String = "历史记录页-视频tab"

    /**
     * The observer is tied to viewLifecycleOwner, so it stops when the fragment's view is
     * destroyed even if the fragment itself lives on.
     */
    override fun bindDataEvent() {
        super.bindDataEvent()

        // 观察列表变化，更新UI
        viewModel.videoState.observe(viewLifecycleOwner, Observer {

            when (it) {

                is State.Idle -> {

                }

                is State.Loading -> {
                    // Resubmits the items already shown, with only the paging state changed to
                    // Loading, so existing rows stay visible while new data loads.
                    adapter.submitList(adapter.itemsCopy, VhProxyPagingState.Loading)
                }
                is State.Empty -> {
                    //显示空数据
                    adapter.submitList(emptyList(), VhProxyPagingState.End)
                    // Tab state is only pushed while resumed, so an off-screen tab that finishes
                    // loading does not change the shared tab state.
                    if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                        viewModel.setTabState(0)
                    }
                }
                is State.Success<*> -> {
                    // A payload that is not a List becomes an empty list, and elements of other
                    // types are dropped; for example [bean, null, "x"] becomes [bean].
                    val data = (it.data as? List<*>)?.filterIsInstance<HistoryVideoBean>().orEmpty()
                    //数据返回成功
                    adapter.submitList(data, VhProxyPagingState.End)
                    // An empty success still fills the adapter, but unlike the Empty branch it
                    // leaves the tab state unchanged.
                    if (lifecycle.currentState == Lifecycle.State.RESUMED && data.isNotEmpty()) {
                        viewModel.setTabState(2)
                    }
                }
                is State.Error -> {
                    //数据返回失败
                    // On failure the list is cleared rather than left stale, and the adapter shows
                    // its error paging state.
                    adapter.submitList(emptyList(), VhProxyPagingState.Error())
                    if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                        viewModel.setTabState(0)
                    }
                }
            }
        })
    }

    override fun loadData() {
        viewModel.loadVideoData()
    }

    override fun deleteItems(dataList: List<HistoryVideoBean>) {
        // The click event is reported as soon as delete is requested, before the dialog is
        // answered.
        EventsReporter.historyRecordPageClick("视频TAB-进入管理-删除")

        // 显示删除确认弹窗
        val dialog = ParentCheckDialog(
            requireContext(),
            R.string.offline_manage_delete_confirm_title,
            object : ParentCheckInterface {
                override fun onPass() {
                    super.onPass()
                    // Selection mode is switched off before the delete request is sent, and only
                    // once the check has passed; cancelling the dialog leaves the selection as it
                    // was.
                    adapter.setSelectionEnabled(false)
                    viewModel.deleteVideos(dataList)

                }

            }
        ) .withSource("删除视频历史记录")
            .apply{
            show()
        }
        setParentCheckDialog(dialog)
    }

    companion object {

        /**
         * Arguments are an empty Bundle; the fragment reads nothing from them.
         */
        fun newInstance(): HistoryVideoFragment {
            val args = Bundle()
            val fragment = HistoryVideoFragment()
            fragment.setArguments(args)
            return fragment
        }
    }
}
