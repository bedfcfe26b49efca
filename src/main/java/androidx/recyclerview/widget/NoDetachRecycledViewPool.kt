/*
 * Lives in RecyclerView's package to reach the pool's package-private attach counter.
 */
package androidx.recyclerview.widget

/**
 * RecyclerView 复用池：构造时预先增加挂载计数，使切换适配器时池子不会被清空
 */
open class NoDetachRecycledViewPool : RecyclerView.RecycledViewPool() {

    init {
        mAttachCountForClearing++
    }
}
