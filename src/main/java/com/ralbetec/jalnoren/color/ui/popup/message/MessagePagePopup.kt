/*
 * Shows the main view model's message list in a popup that slides in from the right, with
 * pull-to-refresh and load-more. The popup is its own LifecycleOwner, so the LiveData observers
 * set up in onBindView follow the popup rather than the activity. Its lifecycle copies the host
 * activity's events and is moved to destroyed on dismissal. onBindView sets up the views,
 * subscribes to listState and loadMoreState, requests the first load, and registers with the
 * activity's lifecycle last. Swipe gestures call back into the view model, and its state changes
 * return through the two observers.
 */
package com.ralbetec.jalnoren.color.ui.popup.message

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.NotchScreenUtil
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopup
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopupView
import com.jalnoren.plugin.color.R
import com.jalnoren.plugin.color.databinding.ColorPopupMessagePageBinding
import com.lxj.xpopup.enums.PopupAnimation
import com.ralbetec.jalnoren.color.data.state.ListDataState
import com.ralbetec.jalnoren.color.data.item.MessageDataItem
import com.ralbetec.jalnoren.color.data.state.ListEmptyState
import com.ralbetec.jalnoren.color.data.state.ListLoadMoreData
import com.ralbetec.jalnoren.color.data.state.ListLoadMoreFinal
import com.ralbetec.jalnoren.color.data.state.ListLoadMoreLoading
import com.ralbetec.jalnoren.color.data.state.ListLoadingState
import com.ralbetec.jalnoren.color.data.state.ListSwiperLoadingState
import com.ralbetec.jalnoren.color.ui.activity.main.viewmodel.ColorMainViewModel
import com.ralbetec.jalnoren.color.ui.view.ContentEmptyView
import com.ralbetec.jalnoren.color.ui.view.refresh.SwiperRefreshFooter
import com.ralbetec.jalnoren.color.ui.view.refresh.SwiperRefreshHeader
import com.ralbetec.jalnoren.color.util.DrawableCache
import com.ralbetec.jalnoren.color.util.pxToAutoInt
import com.jalnoren.color.utils.kt.setVisible

/**
 * 消息列表弹窗
 */
class MessagePagePopup(
    private val activity: FragmentActivity,
    private val mainViewModel: ColorMainViewModel,
) : BaseXPopup(activity), LifecycleOwner, LifecycleEventObserver {

    /**
     * Starts in INITIALIZED, so observers bound to this owner get no values until a mirrored
     * ON_START arrives.
     */
    private val lifecycleRegistry = LifecycleRegistry(this)

    private val messageAdapter = MessageAdapter()

    /**
     * Lazy, so the empty view is built only when the first empty state arrives; later empty states
     * reuse the same instance.
     */
    private val emptyView: View by lazy {
        ContentEmptyView(context).apply {
            this.showMessageEmpty()
        }
    }

    init {
        // The back key does not close this popup; only the back button in the layout does.
        dismissOnBackPressed = false
        setAnimation(PopupAnimation.TranslateAlphaFromRight)
    }

    override val lifecycle: Lifecycle
        get() = lifecycleRegistry

    override fun describe(): String {
        return "消息列表@" + hashCode()
    }

    /**
     * Destroying the registry removes the LiveData observers bound to this popup, and
     * unregistering stops later activity events from reaching it.
     */
    override fun notifyDismiss() {
        super.notifyDismiss()
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        activity.lifecycle.removeObserver(this)
    }

    // Mirrors the host activity's lifecycle onto this popup's own lifecycle
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_CREATE -> lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
            Lifecycle.Event.ON_START -> lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
            Lifecycle.Event.ON_RESUME -> lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
            Lifecycle.Event.ON_PAUSE -> lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            Lifecycle.Event.ON_STOP -> lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
            Lifecycle.Event.ON_DESTROY -> {
                lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                // Observing ends here too, because a destroyed activity sends no further events.
                source.lifecycle.removeObserver(this)
            }
            else -> {}
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.color_popup_message_page
    }

    override fun onBindView(popupView: BaseXPopupView) {
        val binding = ColorPopupMessagePageBinding.bind(findViewById(R.id.popup_content_layout))
        binding.flPageBack.setOnClickListener {
            // A second tap within 800 ms of the last one is ignored, so repeated taps cannot
            // dismiss twice.
            if (ClickUtils.isViewFastClickWithin(it, 800L)) return@setOnClickListener
            dismissInternal()
        }

        val spTop = binding.spTop
        // The margin is set only when the layout params support margins; it is half the notch
        // height.
        if (spTop.layoutParams is ViewGroup.MarginLayoutParams) {
            val params = spTop.layoutParams as ViewGroup.MarginLayoutParams
            params.topMargin = NotchScreenUtil.getNotchHeight(context) / 2
            spTop.layoutParams = params
        }
        binding.rvMessages.apply {
            adapter = messageAdapter
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        }
        binding.vBg.background = DrawableCache.createBorderDrawable()
        binding.refreshLayout.apply {
            // Both gestures start disabled: the listState observer enables refresh once loading
            // ends, and enables load-more only when the data reports more pages.
            setEnableRefresh(false)
            setEnableLoadMore(false)
            setRefreshHeader(SwiperRefreshHeader(context), ViewGroup.LayoutParams.MATCH_PARENT, 80.pxToAutoInt())
            setOnRefreshListener {
                mainViewModel.refreshMessageData()
            }
            setOnLoadMoreListener {
                mainViewModel.loadMoreMessageData()
            }
            setRefreshFooter(SwiperRefreshFooter(context))

        }
        // Bound to the popup's own lifecycle, so updates stop once it is dismissed.
        mainViewModel.listState.observe(this) {
            binding.loadingView.setVisible(it is ListLoadingState)
            binding.refreshLayout.setEnableRefresh(it !is ListLoadingState)
            when (it) {
                is ListEmptyState -> {
                    // The empty view is attached in the commit callback, after the cleared list
                    // has been applied.
                    messageAdapter.submitList(emptyList()) {
                        messageAdapter.stateView = emptyView
                    }
                    binding.refreshLayout.setEnableLoadMore(false)
                }
                is ListDataState -> {
                    // The empty view is cleared before new items are shown, so it does not sit
                    // alongside the data.
                    messageAdapter.stateView = null
                    binding.refreshLayout.finishRefresh()
                    @Suppress("UNCHECKED_CAST")
                    messageAdapter.submitList(it.data as List<MessageDataItem>) {
                        binding.rvMessages.scrollToPosition(0)
                    }
                    // For example, hasMoreData false sets no-more-data to true and turns load-more
                    // off.
                    binding.refreshLayout.setNoMoreData(!it.hasMoreData)
                    binding.refreshLayout.setEnableLoadMore(it.hasMoreData)
                }
                is ListSwiperLoadingState -> {
                    if (it.visible) {
                        // Only the header animation plays; the refresh listener is not invoked, so
                        // no second request is made.
                        binding.refreshLayout.autoRefreshAnimationOnly()
                    } else {
                        binding.refreshLayout.finishRefresh(false)
                    }
                }
                else -> {}
            }
        }
        // Results come back through listState and are delivered once the popup lifecycle reaches
        // STARTED.
        mainViewModel.initLoadMessageData()
        mainViewModel.loadMoreState.observe(this) {
            when (it) {
                is ListLoadMoreLoading -> {
                    binding.refreshLayout.autoLoadMoreAnimationOnly()
                }
                is ListLoadMoreFinal -> {
                    binding.refreshLayout.setEnableLoadMore(false)
                    binding.refreshLayout.finishLoadMoreWithNoMoreData()
                }
                is ListLoadMoreData -> {
                    binding.refreshLayout.finishLoadMore(true)
                }
                else -> {
                    // Any other state ends the load-more as failed.
                    binding.refreshLayout.finishLoadMore(false)
                }
            }
        }
        // Registering last matters: adding the observer replays the activity's events up to its
        // current state, which starts this popup's lifecycle and releases pending values to the
        // observers above.
        activity.lifecycle.addObserver(this)
    }
}
