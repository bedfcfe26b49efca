package com.ralbetec.android.framework.bav

/**
 * GridLayoutManager类型RecyclerView的 [spanSize] 实现
 */
interface IVhSpanSize {
    /**
     * A span count, so it should lie between 1 and the grid's span count.
     */
    fun getSpanSize(): Int
}
