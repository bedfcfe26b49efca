/*
 * Shows the video tab of a collection screen. loadData asks the view model for videos, and the
 * observer set up in bindDataEvent turns each State that videos emits into an adapter list and a
 * paging state. Deleting selected videos first goes through a parent check dialog, and only after
 * it passes are selection turned off and the deletion sent to the view model. Tab state goes back
 * to the view model only while this fragment is resumed.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.setting.collection

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import com.ralbetec.android.framework.bav.VhProxyPagingState
import com.ralbetec.android.framework.bav.selection.ext.setSelectionEnabled
import com.ralbetec.android.framework.exts.State
import com.ralbetec.jalnoren.recommend.overseas.R
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.parentcheck.ParentCheckDialog
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.parentcheck.ParentCheckInterface
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.CollectionVideoBean

/**
 * 收藏-视频tab
 */
class CollectionVideoFragment : AbsCollectionFragment<CollectionVideoBean>() {
    companion object {
        fun newInstance(): CollectionVideoFragment {
            val args = Bundle()
            val fragment = CollectionVideoFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private val pageTitle = "我的收藏页-视频tab"

    override val pageName: String
        get() = pageTitle

    override fun loadData() {
        viewModel.loadVideoData()
    }

    override fun bindDataEvent() {
        super.bindDataEvent()
        viewModel.videos.observe(viewLifecycleOwner) {
            when (it) {
                is State.Idle -> {}
                is State.Loading -> {
                    // Resubmits the adapter's current items with a Loading paging state, so rows
                    // already shown stay visible during a reload.
                    adapter.submitList(adapter.itemsCopy, VhProxyPagingState.Loading)
                }

                is State.Empty -> {
                    adapter.submitList(emptyList(), VhProxyPagingState.End)
                    // The tab state is set only when the lifecycle is RESUMED. Empty and Error
                    // pass 0 and Success passes 2.
                    if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                        viewModel.setTabState(0)
                    }
                }

                is State.Success<*> -> {
                    // Elements that are not CollectionVideoBean are dropped, and data that is not
                    // a List gives an empty list.
                    val dataList = (it.data as? List<*>)?.filterIsInstance<CollectionVideoBean>().orEmpty()
                    adapter.submitList(dataList, VhProxyPagingState.End)
                    if (lifecycle.currentState == Lifecycle.State.RESUMED) {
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

    override fun deleteItems(dataList: List<CollectionVideoBean>) {
        EventsReporter.collectionRecordPageClick("视频TAB-进入管理-删除")
        val dialog = ParentCheckDialog(
            requireContext(),
            R.string.offline_manage_delete_confirm_title,
            object : ParentCheckInterface {
                override fun onPass() {
                    super.onPass()
                    // Runs only after the check passes. If the check does not pass, selection mode
                    // and the items stay as they are.
                    adapter.setSelectionEnabled(false)
                    viewModel.deleteVideos(dataList)
                }
            }
        ).withSource("删除视频收藏记录")
        dialog.show()
        // Hands the shown dialog to the base class.
        setParentCheckDialog(dialog)
    }
}
