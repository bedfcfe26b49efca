/*
 * Sets up a horizontal nested list and snaps it to an item boundary after each user scroll.
 * addAttachStateListener runs the base setup first. It then gives the root list a 60-span
 * horizontal grid, 16-unit spacing on every side and the inherited nestAdapter. Once the list
 * comes to rest, a scroll listener looks at the first visible item. It smooth-scrolls either back
 * to show that item fully or forward past it, depending on how much of the item is hidden.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import android.graphics.Rect
import android.view.animation.DecelerateInterpolator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralbetec.android.util.ScreenUtils
import com.ralbetec.jalnoren.recommend.overseas.base.component.dpToPx
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.itemdecoration.PageItemDecoration
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.base.AbsNestedExposureProxy
import com.ralbetec.jalnoren.recommend.overseas.base.utils.LayoutUtils
import com.ralbetec.jalnoren.recommend.overseas.base.widget.recyclerview.layoutmanager.SafeGridLayoutManager
import kotlin.math.abs

class NestAudioAlbumRecommendProxy : AbsNestedExposureProxy() {

    override fun addAttachStateListener() {
        super.addAttachStateListener()
        vBinding.root.apply {
            layoutManager = SafeGridLayoutManager(this.context, 60, RecyclerView.HORIZONTAL)
            addItemDecoration(PageItemDecoration(16f, 16f, 16f, 16f))
            adapter = nestAdapter
            // 滚动停止后对齐到最近的一项
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                // True from the start of a snap scroll until the next drag, so the snap's own
                // settle-to-idle transition returns early instead of snapping again.
                private var isAnimating = false
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (RecyclerView.SCROLL_STATE_DRAGGING == newState) {
                        isAnimating = false
                    }
                    if (isAnimating || newState != RecyclerView.SCROLL_STATE_IDLE) return
                    val manager = recyclerView.layoutManager as? GridLayoutManager ?: return
                    val firstVisibleItemPosition = manager.findFirstVisibleItemPosition()
                    // No snap happens when nothing is visible or the first visible position has no
                    // laid-out view.
                    val view = manager.findViewByPosition(firstVisibleItemPosition) ?: return
                    val rect = Rect()
                    // rect gets the item's visible part in screen coordinates. Its right edge acts
                    // as the visible width below, which holds when the list starts at the screen's
                    // left edge.
                    view.getGlobalVisibleRect(rect)
                    try {
                        isAnimating = true
                        if (LayoutUtils.isRtlLayout()) {
                            // In RTL, the measured term is how far the item's right edge lies past
                            // the screen width. If that is at most half the item width, the list
                            // scrolls by that overshoot plus 16dp. Otherwise it scrolls by the
                            // negative of (rect.right - view.x + 16dp).
                            if (abs(view.x + view.width - ScreenUtils.getScreenWidth()) / view.width <= 0.5) {
                                recyclerView.smoothScrollBy(
                                    (view.x + view.width - ScreenUtils.getScreenWidth()).toInt() + 16f.dpToPx(), 0, DecelerateInterpolator(), 300
                                )
                            } else {
                                recyclerView.smoothScrollBy(
                                    -(rect.right - view.x + 16f.dpToPx()).toInt(), 0, DecelerateInterpolator(), 300
                                )
                            }
                        } else {
                            // LTR example: with width 300, view.x -100 and rect.right 200, the
                            // ratio is 100/300 ≈ 0.33. The list then scrolls by -(300 - 200) -
                            // 16dp, bringing the whole item and its 16dp gap back into view.
                            if (abs(view.x) / view.width <= 0.5) {
                                recyclerView.smoothScrollBy(
                                    -(view.width - rect.right) - 16f.dpToPx(), 0, DecelerateInterpolator(), 300
                                )
                            } else {
                                // When more than half is hidden, scrolling forward by the visible
                                // width plus 16dp moves the item fully off, so the next item
                                // leads.
                                recyclerView.smoothScrollBy(
                                    rect.right + 16f.dpToPx(), 0, DecelerateInterpolator(), 300
                                )
                            }
                        }
                    } catch (e: Exception) {

                    }
                }
            })
        }
    }

    companion object
}
