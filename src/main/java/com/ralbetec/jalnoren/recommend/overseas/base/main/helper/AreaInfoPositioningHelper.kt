/*
 * Smoothly scrolls a RecyclerView to the module whose area id matches, but only when the list is
 * backed by a BusinessAdapter. scrollToArea searches a copy of the adapter's items for a
 * BusinessBean with that area id and passes the index it finds to the private smooth-scroll step.
 * When nothing matches, it shows a toast and leaves the list where it is.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.main.helper

import androidx.recyclerview.widget.RecyclerView
import com.ralbetec.android.util.ToastUtil
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.adapter.BusinessAdapter
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.BusinessBean

/**
 * aera info页面定位帮助类
 */
class AreaInfoPositioningHelper {
    companion object {
        /**
         * 滚动到特定位置
         *
         * @param mRecyclerView RecyclerView
         * @param position 特定位置--Position
         */
        private fun scrollToPosition(mRecyclerView: RecyclerView, position: Int) {
            mRecyclerView.smoothScrollToPosition(position)
        }

        /**
         * 滚动到某个模块
         *
         * @param mRecyclerView RecyclerView
         * @param areaId 模块AreaId
         */
        fun scrollToArea(mRecyclerView: RecyclerView?, areaId: String) {
            mRecyclerView?.let {
                // A missing adapter or any other adapter type returns at once, with no scroll and
                // no toast.
                if (it.adapter == null || it.adapter !is BusinessAdapter) return
                val tmpList = (it.adapter as BusinessAdapter).itemsCopy
                var position = -1
                for (i in tmpList.indices) {
                    val data = tmpList[i]
                    if (data is BusinessBean && data.areaConfig.areaId == areaId) {
                        position = i
                        // Only the first match counts: if matches sit at indexes 2 and 5, the list
                        // scrolls to 2.
                        break
                    }
                }
                // A position of -1 means no item matched, so the user is told to look further
                // instead of being scrolled.
                if (position == -1) {
                    ToastUtil.showToast(it.context,it.context.getString(R.string.common_scan_more_please))
                    return
                }
                scrollToPosition(it, position)
            }
        }
    }

}
