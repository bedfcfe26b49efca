/*
 * Binds a horizontally scrolling nested list item and keeps its scroll position when it is bound
 * again. onCreate builds the NestAdapter and a scroll listener that sums scroll deltas and writes
 * the negated total into the bound NestBean once scrolling stops. bind then gives the bean's items
 * to the adapter and scrolls back to the stored offset. onCreate must run before bind, because
 * nestAdapter is only assigned there.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import androidx.recyclerview.widget.RecyclerView
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderNestBinding
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.adapter.NestAdapter
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.NestBean

abstract class AbsNestProxy : BusinessProxy<NestBean, ViewHolderNestBinding>() {

    /**
     * 嵌套列表适配器
     */
    protected lateinit var nestAdapter: NestAdapter

    override fun bind(data: NestBean, position: Int) {
        super.bind(data, position)
        nestAdapter.setNewData(data.getItems())
        // A stored offset of -120 returns the list to 120px from its start, whatever it showed before.
        // Nothing is done when the list is already there.
        val delta = -data.getScrollOffset() - getBinding().root.computeHorizontalScrollOffset()
        if (delta != 0) {
            getBinding().root.scrollBy(delta, 0)
        }
    }

    override fun onCreate() {
        super.onCreate()

        nestAdapter = NestAdapter(getPageName())
        getBinding().root.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            private var totalScrollX = 0
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // 滚动停止时记录横向偏移，重新绑定时恢复
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    getData()?.setScrollOffset(totalScrollX)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Subtracting dx makes the total negative as the list moves right, which is why
                // bind negates the stored value.
                totalScrollX -= dx
            }

        })
    }
}
