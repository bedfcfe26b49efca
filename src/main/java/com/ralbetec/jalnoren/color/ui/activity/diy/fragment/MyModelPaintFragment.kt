/*
 * Shows the user's model drawings in a staggered grid driven by an activity-scoped view model,
 * switching between loading, list and empty states as the model UI state stream emits. The list,
 * empty and loading views are created lazily once per fragment instance and reused when the view
 * is recreated, so onCreateView first detaches the list from any old parent. Tapping an item
 * gathers that model's canvas previews, newest first, and opens a selection popup shaped by the
 * tapped cell's aspect ratio.
 */
package com.ralbetec.jalnoren.color.ui.activity.diy.fragment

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
import com.jalnoren.color.utils.sound.SoundManager
import com.jalnoren.color.utils.sound.SoundType
import com.jalnoren.color.widgets.ColorLoadingView
import com.chad.library.adapter4.BaseQuickAdapter
import com.ralbetec.jalnoren.color.core.manager.DrawRecordManager
import com.ralbetec.jalnoren.color.data.state.DiyMyPaintUiState
import com.ralbetec.jalnoren.color.data.state.EmptyState
import com.ralbetec.jalnoren.color.data.state.LoadingState
import com.ralbetec.jalnoren.color.ui.activity.diy.DiyMyPaintsViewModel
import com.ralbetec.jalnoren.color.ui.activity.main.fragment.MainStaggeredGridLayoutManager
import com.ralbetec.jalnoren.color.ui.popup.diy.ModelPaintSelectPopup
import com.ralbetec.jalnoren.color.ui.popup.diy.adapter.ModelDressUpAdapter
import com.ralbetec.jalnoren.color.ui.popup.diy.adapter.ModelDressUpItem
import com.ralbetec.jalnoren.color.ui.view.ContentEmptyView
import com.ralbetec.jalnoren.color.util.ui.MainThemeListHelper
import kotlinx.coroutines.launch

class MyModelPaintFragment : Fragment() {

    /**
     * Scoped to the hosting activity, so the state outlives this fragment's view and is shared
     * with anything else using the same activity.
     */
    private val viewModel by activityViewModels<DiyMyPaintsViewModel>()
    private val adapter = ModelDressUpAdapter()
    private val recyclerView by lazy {
        RecyclerView(requireContext()).apply {
            layoutParams = FrameLayout.LayoutParams(-1, -1)
        }
    }
    /**
     * The action button closes the whole activity, and taps within 800 ms of the last one are
     * dropped so the sound, finish and click point fire once per burst.
     */
    private val emptyView by lazy {
        ContentEmptyView(requireContext()).apply {
            binding.ivAction?.setOnClickListener {
                if (ClickUtils.isViewFastClickWithin(it, 800L)) return@setOnClickListener
                SoundManager.getInstance().playClick()
                requireActivity().finish()
                AioClickPoint.goClick()
            }
            showCreationEmptyWithoutAction()
        }
    }
    private val loadingView by lazy {
        ColorLoadingView(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The list view is reused, so detach it from any previous parent first
        (recyclerView.parent as? ViewGroup)?.removeAllViews()
        return recyclerView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = MainStaggeredGridLayoutManager()
        // With no item animator, submitted lists redraw without change animations.
        recyclerView.itemAnimator = null
        val i = MainThemeListHelper.getSpacing()
        recyclerView.setPadding(i, 30.toPxInt(), i, 0)
        MainThemeListHelper.applyItemDecoration(recyclerView)
        adapter.setOnItemClickListener(::onItemClick)
        // Collection is bound to the view lifecycle: it stops when the view is destroyed and
        // starts again on the next onViewCreated.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.modelUiState.collect {
                when (it) {
                    is LoadingState -> {
                        adapter.stateView = loadingView
                    }
                    is DiyMyPaintUiState.Model -> {
                        adapter.stateView = null
                        adapter.submitList(it.items)
                    }
                    is EmptyState -> {
                        // The list is cleared first so items from an earlier Model state do not
                        // stay behind with the empty view.
                        adapter.submitList(emptyList())
                        adapter.stateView = emptyView
                    }
                    else -> {}
                }
            }
        }
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // A position with no item, such as after the list changed under the tap, makes the handler
        // return without sound or popup.
        val item = this.adapter.getItem(position) ?: return
        SoundManager.getInstance().playSoundOfType(SoundType.ClickTheme)
        // The previews are ordered by lastUpdateTime, newest first.
        val list = DrawRecordManager.getInstance()
            .getThemeRecordByModelDrawId(item.dressUpPreview.modelDrawId)
            .canvasPreviewList
            .sortedByDescending { it.lastUpdateTime }
        // Multiplying by 1F forces float division; a 300 px wide, 400 px tall cell gives 0.75,
        // where integer division would give 0.
        val scale = view.width * 1F / view.height
        ModelPaintSelectPopup(
            requireActivity(),
            list,
            item.dressUpPreview.modelDrawId,
            scale
        ).show()
    }
}
