/*
 * Shows one feed ad card in the main list. The constructor draws a rounded border and ties the
 * loading view to the ad container's children: adding a child hides the loading view and removing
 * one shows it again. On attach the container is emptied, then an ad loads at once if the Feeds
 * channel is ready, or the holder waits on the bus for a FeedAdProduceEvent that no other holder
 * has claimed. A successful show stores the ad tag, which detach passes to the request report
 * before dropping any pending subscription.
 */
package com.ralbetec.jalnoren.color.ui.activity.main.adapter.holder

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
import com.jalnoren.plugin.color.databinding.ColorItemMainAdsBinding
import com.jalnoren.service.coloring.api.ad.AdBasePao
import com.jalnoren.service.coloring.api.ad.interfaces.ShowFeedsIntent
import com.ralbetec.jalnoren.color.data.item.MainItem
import com.ralbetec.jalnoren.color.util.ui.MainThemeListHelper
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class MainAdsViewHolder(view: View) : MainViewHolder(view), LifecycleEventObserver {

    val binding = ColorItemMainAdsBinding.bind(view)
    /**
     * Set only while the holder waits for a produce event; detach disposes and clears it, so a
     * holder scrolled off before an ad arrives stops listening.
     */
    private var feedDisposable: Disposable? = null
    /**
     * Empty until a load succeeds and never reset in this class, so detach reports the tag of the
     * last successful show, or the empty value if none succeeded.
     */
    var adsTag: String = ""

    init {
        // 设置圆角背景
        binding.root.background = KidsDrawableUtil.builder()
            .strokeWidth(4.toPxInt())
            .solidColor(0XFFFFFFFF.toInt())
            .strokeColor(0X26000000.toInt())
            .cornerRadius(12f.toPxFloat())
            .build()
        // 根据广告是否已添加切换加载视图
        binding.flAdsContainer.setOnHierarchyChangeListener(object :
            ViewGroup.OnHierarchyChangeListener {
            private var isFirstChange = true
            // Any added child hides the loading view, whether or not it is the ad view.
            override fun onChildViewAdded(parent: View, child: View) {
                binding.loadingView.setVisible(false)
            }

            // Fires for each child that removeAllViews in attach takes out, so the loading view is
            // back before the next ad loads.
            override fun onChildViewRemoved(parent: View?, child: View?) {
                binding.loadingView.setVisible(true)
            }
        })
    }

    override fun bind(item: MainItem) {
        super.bind(item)
        // spContent is nullable in the binding; when it is absent the sizing is skipped, and
        // reassigning layoutParams makes the view re-measure.
        binding.spContent?.layoutParams?.apply {
            width = MainThemeListHelper.getItemWidth()
            // Height follows width at a fixed ratio; for example a width of 300 px gives 300 /
            // 0.5778 ≈ 519.2, which is truncated to 519.
            height = (width / 0.5778).toInt()
            binding.spContent?.layoutParams = this
        }
        // 设置广告容器外边距
        (binding.flAdsContainer.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
            topMargin = 4.toPxInt()
            leftMargin = 4.toPxInt()
            rightMargin = 4.toPxInt()
            bottomMargin = 4.toPxInt()
            binding.flAdsContainer.layoutParams = this
        }
    }

    override fun attach(item: MainItem) {
        super.attach(item)
        // Clears the previous ad so a recycled holder starts empty before a new load.
        binding.flAdsContainer.removeAllViews()
        if (AdBasePao.Feeds.isReady()) {
            loadFeeds()
        } else {
            // The callback runs on the main thread, so it can touch the container directly.
            feedDisposable = KidsRxBus.subscribeTypeOnMain(
                this,
                FeedAdProduceEvent::class.java,
                Consumer<FeedAdProduceEvent> { event ->
                    if (event.isShown()) return@Consumer
                    val flAdsContainer = binding.flAdsContainer
                    // 如果已经有广告，则不再显示。
                    if (flAdsContainer.childCount != 0) return@Consumer
                    // Marking the event before loading means any other holder that gets the same
                    // event sees it as shown and returns, so one event fills at most one
                    // container.
                    event.markShown()
                    loadFeeds()
                })
        }
    }

    private fun loadFeeds() {
        // The SDK places the ad into flAdsContainer, which fires the hierarchy listener; only a
        // Success result stores adsTag and sends the show reports.
        AdBasePao.Feeds.loadAndShow(ActivityManager.getInstance().mainActivity, binding.flAdsContainer) { intent ->
            if (intent is ShowFeedsIntent.Success) {
                adsTag = intent.adTag
                AioAdPoint.feedsShowResult(true)
                // AIO 点位
                AioAdPoint.rewardShow("涂色首页", "信息流广告")
                AdSharjahPoint.reportAdShow("信息流广告", "涂色首页")
            }
        }
    }

    override fun detach(item: MainItem) {
        super.detach(item)
        //主动上报信息流广告 request 点位事件
        AdBasePao.Feeds.reportRequest(adsTag, ActivityManager.getInstance().mainActivity)
        // Disposing here means an event arriving after scroll-off cannot load an ad into a view
        // that is about to be recycled.
        feedDisposable?.dispose()
        feedDisposable = null
    }

    /**
     * ON_RESUME preloads the Feeds channel for the main activity, ON_DESTROY destroys it, and
     * every other event is ignored.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> AdBasePao.Feeds.preload(ActivityManager.getInstance().mainActivity)
            Lifecycle.Event.ON_DESTROY -> AdBasePao.Feeds.destroy(ActivityManager.getInstance().mainActivity)
            else -> {}
        }
    }
}
