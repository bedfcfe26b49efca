/*
 * Shows the offline page's video records as a pull-to-refresh list driven by viewModel.videoState.
 * Each state the observer receives replaces the adapter's items and paging footer, turns load-more
 * on or off, and calls finishRefresh only when the layout is in Refreshing. loadData asks the view
 * model for videos. deleteItems deletes only after the parent-check dialog passes, and it turns
 * selection mode off before the delete request.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.offline

import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.ralbetec.android.framework.bav.VhProxyPagingState
import com.ralbetec.android.framework.bav.selection.ext.isSelectionMode
import com.ralbetec.android.framework.bav.selection.ext.setSelectionMode
import com.ralbetec.android.framework.exts.State
import com.ralbetec.jalnoren.android.download.DownloadInfo
import com.ralbetec.jalnoren.recommend.overseas.R
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.parentcheck.ParentCheckDialog
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.parentcheck.ParentCheckInterface
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.AbsOfflineRecordBean

class OfflineVideoFragment : AbsOfflineRecoderFragment<AbsOfflineRecordBean>() {

    override val pageName = "离线模式页-视频tab"

    override fun onAttachActivity(activity: Activity) {
    }

    /**
     * 监听页面数据变化
     */
    override fun bindDataEvent() {
        super.bindDataEvent()
        // The observer is bound to viewLifecycleOwner, and binding is reached with safe calls, so
        // these updates are skipped when no layout is present.
        viewModel.videoState.observe(viewLifecycleOwner) {
            when (it) {
                is State.Idle -> Unit
                is State.Loading -> {
                    // true=滚到底加载
                    if (RefreshState.Refreshing != binding?.refreshLayout?.state) {
                        // Outside a pull-to-refresh, the current items are resubmitted with a
                        // Loading footer, so the list stays in place while the footer shows
                        // loading. During a refresh nothing is submitted.
                        adapter.submitList(
                            adapter.itemsCopy,
                            VhProxyPagingState.Loading
                        )
                    }
                }
                is State.Empty -> {

                    // Empty turns load-more off and replaces the list with no items and an End
                    // footer.
                    binding?.refreshLayout?.setEnableLoadMore(false)

                    adapter.submitList(
                        emptyList(),
                        VhProxyPagingState.End
                    )

                    // The count is set only while the fragment is RESUMED, so a fragment that is
                    // not in front leaves the shared value alone.
                    if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                        viewModel.setSelectedCount(0)
                    }

                    // finishRefresh() runs only when the layout is still Refreshing, so results from
                    // non-refresh loads do not touch it.
                    if (RefreshState.Refreshing == binding?.refreshLayout?.state) {
                        binding?.refreshLayout?.finishRefresh()
                    }
                }
                is State.Success<*> -> {

                    // The safe cast and filterIsInstance drop data of other types instead of
                    // throwing. For example, a list of one bean and one String gives a one-item
                    // list, and non-list data gives an empty list.
                    val data = (it.data as? List<*>)?.filterIsInstance<AbsOfflineRecordBean>().orEmpty()

                    binding?.refreshLayout?.setEnableLoadMore(true)

                    // Success replaces the whole list rather than appending to it.
                    adapter.submitList(data, VhProxyPagingState.End)
                    // 2 is set only for a non-empty result while RESUMED. An empty Success list
                    // leaves the count unchanged.
                    if (lifecycle.currentState == Lifecycle.State.RESUMED && data.isNotEmpty()) {
                        viewModel.setSelectedCount(2)
                    }

                    if (RefreshState.Refreshing == binding?.refreshLayout?.state) {
                        binding?.refreshLayout?.finishRefresh()
                    }

                }
                is State.Error -> {

                    // Unlike Empty, Error leaves load-more on. It clears the list and shows the
                    // adapter's Error footer.
                    binding?.refreshLayout?.setEnableLoadMore(true)

                    adapter.submitList(emptyList(), VhProxyPagingState.Error())

                    if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                        viewModel.setSelectedCount(0)
                    }

                    if (RefreshState.Refreshing == binding?.refreshLayout?.state) {
                        binding?.refreshLayout?.finishRefresh()
                    }
                }
            }

        }

    }

    fun setShowAll(showAll: Boolean) {
        viewModel.setShowAll(showAll)
    }

    override fun onSelectionEnd() {
        viewModel.collapse()
    }

    override fun loadData() {
        viewModel.loadVideosData()
    }

    override fun deleteItems(dataList: List<AbsOfflineRecordBean>) {
        // The click is reported before the dialog opens, so it is counted even if the check is
        // never passed.
        EventsReporter.offlinePageClick("视频TAB-进入管理模式-删除")
        val mParentDialog = ParentCheckDialog(
            requireContext(),
            R.string.offline_manage_delete_confirm_title,
            object : ParentCheckInterface {
                // Deletion runs from onPass. Selection mode is turned off before the delete is
                // requested.
                override fun onPass() {
                    super.onPass()
                    adapter.setSelectionMode(false)
                    // dataList is the list captured when deleteItems was called, not the selection
                    // at the moment the dialog passes.
                    viewModel.deleteVideos(pageName, dataList)
                }

            })
            .withSource("删除视频下载记录")
        mParentDialog.show()
        // The shown dialog is kept in parentCheckDialog.
        parentCheckDialog = mParentDialog
    }

    /**
     * A finished download starts selection mode only if it is not already on, so later finishes do
     * not start it again.
     */
    override fun onDownloadFinished() {
        if (adapter.isSelectionMode()) {
            return
        }
        onSelectionStart()
    }

    override fun getDownloadType(): DownloadInfo.Type {
        return DownloadInfo.Type.VIDEO
    }

    companion object {

        /**
         * The new fragment gets an empty Bundle as its arguments.
         */
        fun newInstance(): OfflineVideoFragment {
            val args = Bundle()
            val fragment = OfflineVideoFragment()
            fragment.arguments = args
            return fragment
        }
    }

}
