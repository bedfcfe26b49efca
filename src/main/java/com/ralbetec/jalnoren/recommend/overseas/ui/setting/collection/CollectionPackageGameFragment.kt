/*
 * Shows the collected package games as a list driven by viewModel.packageGames, and it sets a tab
 * state in the view model while RESUMED. The fragment registers with EventBus in onViewCreated and
 * unregisters in onDestroyView, so its main-thread handlers run only while a view exists. A local
 * game refresh event reloads at once. In selection mode it only sets pendingRefresh, which
 * loadData clears and isPendingRefresh reports. Reward events refresh free rewards or pass success
 * and failure on to exposureListener. Deleting goes through a parent-check dialog.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.setting.collection

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import com.ralbetec.android.framework.bav.VhProxyPagingState
import com.ralbetec.android.framework.bav.selection.ext.isSelectionMode
import com.ralbetec.android.framework.bav.selection.ext.setSelectionMode
import com.ralbetec.android.framework.exts.State
import com.ralbetec.jalnoren.recommend.overseas.R
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.parentcheck.ParentCheckDialog
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.parentcheck.ParentCheckInterface
import com.ralbetec.jalnoren.recommend.overseas.base.event.PackageGamePriceRefreshEvent
import com.ralbetec.jalnoren.recommend.overseas.base.main.event.LocalGameRefreshEvent
import com.ralbetec.jalnoren.recommend.overseas.base.main.event.RewardEvent
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.CollectionPackageGameBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CollectionPackageGameFragment : AbsCollectionFragment<CollectionPackageGameBean>() {

    override val pageName = "我的收藏页-互动tab"

    /**
     * This is true after a LocalGameRefreshEvent came during selection mode, and it stays true
     * until the next loadData.
     */
    private var pendingRefresh = false

    override fun bindDataEvent() {
        super.bindDataEvent()

        // 展示游戏
        viewModel.packageGames.observe(viewLifecycleOwner) {
            when (it) {
                is State.Idle -> Unit
                is State.Loading -> {
                    // Loading always resubmits the current items with a Loading footer. Unlike the
                    // video tab, it does not check the refresh state.
                    adapter.submitList(
                        adapter.itemsCopy,
                        VhProxyPagingState.Loading
                    )
                }
                is State.Empty -> {
                    adapter.submitList(
                        emptyList(),
                        VhProxyPagingState.End
                    )

                    if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                        // Empty and Error set 0 while RESUMED. Success sets 2 even when its list
                        // is empty.
                        viewModel.setTabState(0)
                    }
                }
                is State.Success<*> -> {
                    // The data is cast and filtered so that non-list data becomes an empty list
                    // and elements of other types are dropped.
                    val data = (it.data as? List<*>)?.filterIsInstance<CollectionPackageGameBean>().orEmpty()

                    adapter.submitList(data, VhProxyPagingState.End)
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

    override fun loadData() {
        viewModel.loadPackageGameData()
        // The flag is cleared as soon as the load is requested, whatever the load's outcome.
        pendingRefresh = false
    }

    override fun deleteItems(dataList: List<CollectionPackageGameBean>) {
        EventsReporter.collectionRecordPageClick("互动TAB-进入管理-删除")
        val mParentDialog = ParentCheckDialog(
            requireContext(),
            R.string.offline_manage_delete_confirm_title,
            object : ParentCheckInterface {
                override fun onPass() {
                    super.onPass()
                    // Selection mode is turned off before the delete is requested, and only once
                    // the parent check passes.
                    adapter.setSelectionMode(false)
                    viewModel.deletePackageGames(dataList)
                }

            })
            .withSource("删除子包游戏收藏记录")
        mParentDialog.show()
        // The dialog is handed to setParentCheckDialog after it is shown.
        setParentCheckDialog(mParentDialog)
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // This pairs with the register call in onViewCreated, so a recreated view registers again.
        EventBus.getDefault().unregister(this)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RewardEvent.RewardRefreshEvent) {
        // After the rewards refresh, the callback marks positions 0 to 99 as changed. Items past
        // position 99 get no notification.
        viewModel.refreshFreeReward {
            adapter?.notifyItemRangeChanged(0, 100)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RewardEvent.RewardGetEvent) {
        // The result goes to exposureListener only when one is set. Otherwise the event is
        // ignored.
        exposureListener?.let {
            it.onRewardSuccess()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RewardEvent.RewardCloseEvent) {
        exposureListener?.let {
            it.onRewardFail()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPackageGameEvent(event: LocalGameRefreshEvent) {
        // In selection mode the reload is not done. Only pendingRefresh is set, and it stays set
        // until loadData runs.
        if (adapter.isSelectionMode()) {
            pendingRefresh = true
        } else {
            loadData()
        }
    }

    /**
     * The list reloads only for events whose pageName matches the string in the check below. All
     * other price events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPackageGamePriceUpdateRefreshEvent(event: PackageGamePriceRefreshEvent) {
        // 我的收藏页刷新数据
        if (event.pageName == "个性页-我的收藏tab栏") {
            loadData()
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The isRegistered check keeps the fragment from registering twice, because EventBus
        // throws an exception on a second register of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    fun isPendingRefresh(): Boolean = pendingRefresh

    companion object {
        fun newInstance(): CollectionPackageGameFragment {
            val args = Bundle()
            val fragment = CollectionPackageGameFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
