/*
 * Shows search results as a list of users, sharing its state with the host activity through an
 * activity-scoped view model. Once the binding is ready, the recycler gets the adapter and a
 * vertical layout. While the lifecycle is at RESUMED, the fragment collects the list state and
 * switches between a loading view, an empty or retry view, and the result rows. Tapping a row
 * opens that user's personal page and reports a click event.
 */
package com.ralbetec.jalnoren.color.ui.activity.search.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.jalnoren.color.analytics.sharjah.point.SearchUserSharjahPoint
import com.jalnoren.color.base.fragment.BaseOnceBindingFragment
import com.jalnoren.color.managers.UserManager
import com.jalnoren.plugin.color.R
import com.jalnoren.plugin.color.databinding.ColorFragmentSearchListBinding
import com.ralbetec.jalnoren.color.ui.activity.personal.ColorPersonalActivity
import com.ralbetec.jalnoren.color.ui.activity.personal.OpenPersonalParam
import com.ralbetec.jalnoren.color.ui.activity.search.SearchIntents
import com.ralbetec.jalnoren.color.ui.activity.search.SearchViewModel
import com.ralbetec.jalnoren.color.ui.activity.search.adapter.SearchUserAdapter
import com.ralbetec.jalnoren.color.ui.activity.search.state.SearchListUIState
import com.ralbetec.jalnoren.color.ui.view.ContentEmptyView
import com.ralbetec.jalnoren.color.util.launchRepeatWhenLifecycle

/**
 * 搜索列表
 */
class SearchListFragment : BaseOnceBindingFragment<ColorFragmentSearchListBinding>() {

    /**
     * Scoped to the activity, so this fragment reads the same search state that the activity's
     * other parts update.
     */
    private val viewModel by activityViewModels<SearchViewModel>()

    /**
     * Built lazily because requireActivity needs the fragment to be attached. One instance serves
     * both the empty and the error states.
     */
    private val emptyView by lazy { ContentEmptyView(requireActivity()) }

    private val loadingView by lazy {
        View.inflate(requireContext(), R.layout.color_layout_search_content_loading, null)
            .apply {
                // Inflating with a null parent leaves the view without layout params, so
                // match-parent params are set here to make the loading view fill the list area.
                layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            }
    }

    /**
     * The adapter is built with the fragment, but requireContext is only reached inside the click
     * callback, by which time the fragment is attached.
     */
    private val adapter = SearchUserAdapter { data ->
        val intent = Intent(requireContext(), ColorPersonalActivity::class.java)
        OpenPersonalParam.CREATOR.newBuilder()
            .setAccountId(data.accountID.orEmpty())
            .setSelfCreation(UserManager.isCurrentUser(data.userId))
            .setNickname(data.nickname.toString())
            .setAvatarId(data.avatar.id)
            .setAvatarWidget(data.pendantID)
            .setSource("搜索页")
            .setDeviceId(data.openId)
            .build()
            .attachTo(intent)
        startActivity(intent)
        SearchUserSharjahPoint.reportSearchUserAction("结果点击", "", "", "")
    }

    override fun createBinding(savedInstanceState: Bundle?): ColorFragmentSearchListBinding {
        return ColorFragmentSearchListBinding.inflate(layoutInflater)
    }

    override fun onBindingReady() {
        super.onBindingReady()
        with(binding) {
            rvSearch.adapter = adapter
            rvSearch.layoutManager = LinearLayoutManager(requireActivity())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        lifecycle.launchRepeatWhenLifecycle(Lifecycle.State.RESUMED) {
            viewModel.searchListState.collect {
                // Each placeholder branch clears the rows before setting the state view, so old
                // results never show next to the loading, empty or retry view.
                if (it is SearchListUIState.Loading) {
                    adapter.submitList(emptyList())
                    adapter.stateView = loadingView
                } else if (it is SearchListUIState.Empty) {
                    adapter.submitList(emptyList())
                    emptyView.showSearchEmpty()
                    adapter.stateView = emptyView
                } else if (it is SearchListUIState.SearchList) {
                    // The state view is removed before the new rows arrive. A state of any other
                    // type matches no branch and leaves the list as it was.
                    adapter.stateView = null
                    adapter.submitList(it.data)
                } else if (it is SearchListUIState.Error) {
                    adapter.submitList(emptyList())
                    // The shared empty view is reconfigured on each branch, so the retry action
                    // replaces the plain empty message.
                    emptyView.showSearchRetry {
                        viewModel.dispatchIntents(SearchIntents.RetrySearch)
                    }
                    adapter.stateView = emptyView
                }
            }
        }
    }
}
