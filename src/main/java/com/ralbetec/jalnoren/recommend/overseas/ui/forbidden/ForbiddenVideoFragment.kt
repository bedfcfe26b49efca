/*
 * Shows the video entries of the forbidden list: loadData asks the shared view model for video
 * data, and bindDataEvent turns each State the view model publishes into an adapter list plus a
 * paging state. Deleting goes through a parent check dialog, and only when that check passes is
 * selection mode left and the view model asked to delete the chosen beans. While the fragment is
 * resumed, an empty or failed load sets the tab index to 0 and a non-empty success sets it to 2.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.forbidden

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import com.ralbetec.android.framework.bav.VhProxyPagingState
import com.ralbetec.android.framework.bav.selection.ext.setSelectableMode
import com.ralbetec.android.framework.exts.State
import com.ralbetec.jalnoren.recommend.overseas.R
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.parentcheck.ParentCheckDialog
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.parentcheck.ParentCheckInterface
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.AbsForbiddenBean

/**
 * 描述：视频禁用Fragment
 */
class ForbiddenVideoFragment : AbsForbiddenRecoderFragment<AbsForbiddenBean>() {

    override val pageName: String
        get() = "禁用清单页-视频tab"

    override fun loadData() {
        viewModel.loadVideoData()
    }

    /**
     * 显示删除确认弹窗
     */
    override fun deleteItems(dataList: List<AbsForbiddenBean>) {
        // The click is reported before the dialog opens, so it is counted even when the parent
        // check is never passed.
        EventsReporter.forbiddenRecordPageClick("视频TAB-进入管理-删除")
        val dialog = ParentCheckDialog(requireContext(), R.string.forbidden_manage_delete_confirm_title, object :
            ParentCheckInterface {
            override fun onPass() {
                super.onPass()
                //退出选择模式
                adapter.setSelectableMode(false)
                //验证成功，删除
                viewModel.deleteVideos(dataList)
            }

        }).withSource("删除视频禁用清单")
        dialog.show()
        parentCheckDialog = dialog
    }

    companion object {
        fun newInstance(): ForbiddenVideoFragment {
            val args = Bundle()
            val fragment = ForbiddenVideoFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * 更新是否显示全部
     */
    fun setShowAll(showAll: Boolean) {
        // The flag is only forwarded to the shared view model; the fragment keeps no copy of it.
        viewModel.setShowAll(showAll)
    }

    override fun bindDataEvent() {
        super.bindDataEvent()
        viewModel.videoStateLiveData.observe(viewLifecycleOwner) {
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
                    // The tab index changes only while this fragment is resumed, so state arriving
                    // while it is not resumed leaves the index alone.
                    if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                        viewModel.setTabIndex(0)
                    }

                }

                is State.Success<*> -> {
                    // Success carries untyped data: anything that is not a List gives an empty
                    // list, and elements that are not AbsForbiddenBean are dropped, so a list of
                    // three with one foreign element submits two rows. An empty result is still
                    // submitted with End but leaves the tab index unchanged.
                    val data = (it.data as? List<*>)?.filterIsInstance<AbsForbiddenBean>().orEmpty()
                    adapter.submitList(data, VhProxyPagingState.End)
                    if (lifecycle.currentState == Lifecycle.State.RESUMED && data.isNotEmpty()) {
                        viewModel.setTabIndex(2)
                    }
                }

                is State.Error -> {
                    adapter.submitList(emptyList(), VhProxyPagingState.Error())
                    if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                        viewModel.setTabIndex(0)
                    }
                }
            }
        }
    }

}
