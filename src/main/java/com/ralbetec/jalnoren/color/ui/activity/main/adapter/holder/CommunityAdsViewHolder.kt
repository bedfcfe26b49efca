/*
 * Hosts a feed ad inside the community list. Each time the item view attaches, the container is
 * emptied. If the Feeds ad is ready, an ad loads at once; otherwise the holder subscribes to
 * FeedAdProduceEvent on the main thread and loads when an unclaimed event arrives. Detaching
 * reports the request and disposes that subscription. A hierarchy listener on the container shows
 * the loading view while it is empty, and the lifecycle callback preloads on resume and destroys
 * on destroy once an owner registers the holder.
 */
package com.ralbetec.jalnoren.color.ui.activity.main.adapter.holder

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.jalnoren.color.analytics.point.ad.AioAdPoint
import com.jalnoren.color.analytics.sharjah.point.AdSharjahPoint
import com.jalnoren.color.utils.ActivityManager
import com.jalnoren.color.utils.drawable.KidsDrawableUtil
import com.jalnoren.color.utils.kt.setVisible
import com.jalnoren.color.utils.kt.toPxFloat
import com.jalnoren.color.utils.kt.toPxInt
import com.jalnoren.color.utils.rxbus.KidsRxBus
import com.jalnoren.color.utils.rxbus.event.FeedAdProduceEvent
import com.jalnoren.plugin.color.R
import com.jalnoren.plugin.color.databinding.ColorItemMainAdsBinding
import com.jalnoren.service.coloring.api.ad.AdBasePao
import com.jalnoren.service.coloring.api.ad.interfaces.ShowFeedsIntent
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.ralbetec.jalnoren.color.util.ui.MainThemeListHelper
import io.reactivex.disposables.Disposable

/**
 * 此类为社区列表内Feeds广告广告位
 */
class CommunityAdsViewHolder(
    parent: ViewGroup
) : QuickViewHolder(R.layout.color_item_main_ads, parent) , View.OnAttachStateChangeListener, LifecycleEventObserver {

    /**
     * Lazy, but first touched in init, so the binding is created at construction.
     */
    val binding by lazy { ColorItemMainAdsBinding.bind(itemView) }
    private var disposable: Disposable? = null
    /**
     * Empty until a successful show sets it; it is sent with the request report on detach.
     */
    var pageFrom: String = ""

    init {
        binding.root.background = KidsDrawableUtil.builder()
            .cornerRadius(4.toPxInt())
            .backgroundColor(Color.WHITE)
            .shadowColor(0x26000000)
            .shadowRadius(12f.toPxFloat())
            .build()
        itemView.addOnAttachStateChangeListener(this)
        // The loading view follows the container's content: hidden when an ad view is added, shown
        // again when one is removed.
        binding.flAdsContainer.setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View, child: View) {
                binding.loadingView.setVisible(false)
            }

            override fun onChildViewRemoved(parent: View, child: View) {
                binding.loadingView.setVisible(true)
            }
        })

        // 动态设置布局宽高
        binding.spContent.layoutParams?.apply {
            width = MainThemeListHelper.getItemWidth()
            // Height follows width, so a width of 300 px gives 300 / 0.5778 ≈ 519.2, truncated to
            // 519.
            height = (width / 0.5778).toInt()
        }?.also { binding.spContent.layoutParams = it }

        (binding.flAdsContainer.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
            topMargin = 4.toPxInt()
            leftMargin = 4.toPxInt()
            rightMargin = 4.toPxInt()
            bottomMargin = 4.toPxInt()
        }?.also { binding.flAdsContainer.layoutParams = it }
    }

    override fun onViewAttachedToWindow(v: View) {
        // Removing old ad views also fires onChildViewRemoved, so the loading view shows until a
        // new ad is added.
        binding.flAdsContainer.removeAllViews()

        if (AdBasePao.Feeds.isReady()) {
            loadFeedAds()
        } else {
            disposable = KidsRxBus
                .subscribeTypeOnMain(this, FeedAdProduceEvent::class.java) {
                    // Skips events that are already marked shown and holders that already hold an
                    // ad; markShown claims the event so no other holder uses it.
                    if (!it.isShown && binding.flAdsContainer.childCount == 0) {
                        it.markShown()
                        loadFeedAds()
                    }
                }
        }
    }

    override fun onViewDetachedFromWindow(v: View) {
        AdBasePao.Feeds.reportRequest(pageFrom, ActivityManager.getInstance().getMainActivity())
        // Disposing on detach stops an off-screen holder from taking later events; the next attach
        // subscribes again if needed.
        disposable?.dispose()
        disposable = null
    }

    private fun loadFeedAds() {
        AdBasePao.Feeds.loadAndShow(ActivityManager.getInstance().getMainActivity(), binding.flAdsContainer) {
            // Only a success updates pageFrom and reports the show; other results are ignored
            // here.
            if (it is ShowFeedsIntent.Success) {
                pageFrom = it.pageFrom
                AioAdPoint.feedsShowResult(false)
                AioAdPoint.rewardShow("社区", "信息流广告")
                AdSharjahPoint.reportAdShow("信息流广告", "社区")
            }
        }
    }

    /**
     * Runs only if the holder is added to a lifecycle as an observer.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                AdBasePao.Feeds.preload(ActivityManager.getInstance().getMainActivity())
            }
            Lifecycle.Event.ON_DESTROY -> {
                AdBasePao.Feeds.destroy(ActivityManager.getInstance().getMainActivity())
            }
            else -> {}
        }
    }
}
