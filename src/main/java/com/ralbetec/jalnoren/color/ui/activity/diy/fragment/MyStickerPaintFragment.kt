/*
 * Shows the user's sticker paintings in a staggered grid, driven by the sticker UI state flow of a
 * view model shared with the host activity. The RecyclerView and the loading and empty views are
 * built lazily and held by the fragment, so the same instances are reused each time the view is
 * recreated. onViewCreated collects the state on the view lifecycle, and handleState maps each
 * state onto the adapter: loading and empty show through adapter.stateView, while data goes in
 * through submitList.
 */
package com.ralbetec.jalnoren.color.ui.activity.diy.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.jalnoren.color.analytics.point.color.AioClickPoint
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.kt.toPxInt
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.color.utils.sound.SoundManager
import com.jalnoren.color.widgets.ColorLoadingView
import com.ralbetec.jalnoren.color.data.state.DiyMyPaintUiState
import com.ralbetec.jalnoren.color.data.state.EmptyState
import com.ralbetec.jalnoren.color.data.state.LoadingState
import com.ralbetec.jalnoren.color.data.state.PageUiState
import com.ralbetec.jalnoren.color.ui.activity.diy.DiyMyPaintsViewModel
import com.ralbetec.jalnoren.color.ui.activity.diy.StickerPaintsActivity
import com.ralbetec.jalnoren.color.ui.activity.diy.adapter.DiyStickerMyPaintsAdapter
import com.ralbetec.jalnoren.color.ui.activity.main.fragment.MainStaggeredGridLayoutManager
import com.ralbetec.jalnoren.color.ui.view.ContentEmptyView
import com.ralbetec.jalnoren.color.util.ui.MainThemeListHelper
import kotlinx.coroutines.launch

/**
 * @Desc    : 我的贴纸涂色列表
 */
class MyStickerPaintFragment : Fragment() {

    /**
     * Scoped to the activity, so state is shared with the activity and outlives this fragment's
     * view.
     */
    private val viewModel: DiyMyPaintsViewModel by activityViewModels()

    private val adapter = DiyStickerMyPaintsAdapter()

    /**
     * Lazy and held by the fragment, so it outlives the view it was returned for.
     */
    private val rvList: RecyclerView by lazy {
        RecyclerView(requireContext()).apply {
            layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            adapter = this@MyStickerPaintFragment.adapter
            layoutManager = MainStaggeredGridLayoutManager()
            // With no item animator, list updates and state view swaps apply without animation.
            itemAnimator = null
            val spacing = MainThemeListHelper.getSpacing()
            // Side padding uses the shared list spacing, the top gets 30 converted by toPxInt, and
            // the bottom gets none.
            setPadding(spacing, 30.toPxInt(), spacing, 0)
            MainThemeListHelper.applyItemDecoration(this)
        }
    }

    private val emptyView: ContentEmptyView by lazy {
        ContentEmptyView(requireContext()).apply {
            // ivAction may be null, and then no click handling is attached.
            binding.ivAction?.setOnClickListener {
                // Taps within 800 ms of the previous one are ignored.
                if (ClickUtils.isViewFastClickWithin(it, 800L)) return@setOnClickListener
                SoundManager.getInstance().playClick()
                val context = requireContext()
                try {
                    val intent = Intent(context, StickerPaintsActivity::class.java)
                    // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an
                    // activity.
                    if (context !is Activity) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    context.startActivity(intent)
                } catch (e: Exception) {
                    // A failed launch is logged and swallowed, and the click point below is still
                    // recorded.
                    KidsLogUtil.logException(e)
                }
                AioClickPoint.goClick()
            }
            showCreationEmptyWithoutAction()
        }
    }

    private val loadingView: ColorLoadingView by lazy {
        ColorLoadingView(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        (rvList.parent as? ViewGroup)?.removeView(rvList)
        return rvList
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Collection is cancelled when the view is destroyed and restarts with the next view.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.stickerUiState.collect {
                handleState(it)
            }
        }
    }

    // 处理各种状态
    private fun handleState(state: PageUiState) {
        if (state is LoadingState) {
            // Loading only swaps the state view and leaves the current list in place.
            adapter.stateView = loadingView
        } else if (state is DiyMyPaintUiState.Sticker) {
            adapter.stateView = null
            adapter.submitList(state.items)
        } else if (state is EmptyState) {
            // The empty view is set only in the callback passed with the empty list. States that
            // match none of these branches are ignored.
            adapter.submitList(emptyList()) {
                showEmptyView()
            }
        }
    }

    // 显示空数据提示
    private fun showEmptyView() {
        adapter.stateView = emptyView
    }
}
