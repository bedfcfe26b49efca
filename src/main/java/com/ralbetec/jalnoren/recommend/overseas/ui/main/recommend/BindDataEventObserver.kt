/*
 * Routes each state of the recommend page's data load: loading and empty states go to the injected
 * callbacks, and errors go to the fragment's failure handler. A success ends any running
 * pull-to-refresh, may start a page reload, leaves the default page and binds the returned
 * fragments and tabs. Both success and error clear DeviceInit.enabled.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.main.recommend

import com.scwang.smartrefresh.layout.constant.RefreshState
import com.ralbetec.android.framework.exts.State
import com.ralbetec.android.util.NetworkUtils
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.component.page.BaseFragment
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.ColumnInfoBean
import com.ralbetec.jalnoren.recommend.overseas.setup.DeviceInit

class BindDataEventObserver(
    private val onLoading: () -> Unit,
    private val onEmpty: () -> Unit,
    private val fragment: RecommendPageFragment
) : (State<Pair<List<BaseFragment<*>>, List<ColumnInfoBean>>>) -> Unit {
    override fun invoke(recommendDataState: State<Pair<List<BaseFragment<*>>, List<ColumnInfoBean>>>) {
        when (recommendDataState) {
            is State.Idle -> {}
            is State.Loading -> onLoading()
            is State.Empty -> onEmpty()
            is State.Success<*> -> {
                // The data is destructured as an untyped Pair, so the element casts at the tab
                // binding are unchecked.
                val (mFragments, mTabs) = recommendDataState.data as Pair<*, *>
                DeviceInit.enabled.set(false)
                // If the view binding is gone, the success data is dropped, but DeviceInit.enabled
                // has already been cleared.
                fragment.bindingOf()?.run {
                    // The refresh animation is finished only while a pull-to-refresh is actually
                    // running.
                    if (RefreshState.Refreshing == recommendDefault.refreshLayout.state) {
                        recommendDefault.refreshLayout.finishRefresh()
                    }
                    recommendDefault.refreshLayout.setEnableLoadMore(true)

                    // A pending reload starts even without a connection; showing the network
                    // dialog first does not stop it.
                    if (fragment.viewModelOf().isNeedReload()) {
                        if (!NetworkUtils.isConnected(BaseApp.app)) {
                            fragment.showNetworkDialog()
                        }
                        fragment.reloadPageOf()
                    }
                    fragment.setDefaultPageActive(false)
                    fragment.setFirstLoad(false)
                    fragment.bindingOf()?.root?.showContent()
                    fragment.hideDefaultBgOf()
                    fragment.bindTabsOf(mFragments as List<BaseFragment<*>>, mTabs as List<ColumnInfoBean>)
                }
            }

            is State.Error -> {
                val mMsg = recommendDataState.msg
                val mThrowable = recommendDataState.exception
                fragment.onLoadFailed(mMsg, mThrowable)
                DeviceInit.enabled.set(false)
            }
        }
    }
}
