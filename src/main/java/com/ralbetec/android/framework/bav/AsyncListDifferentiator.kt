/*
 * Keeps the current item list for a BasicDiffAdapter and turns each submitted list into adapter
 * notifications. Forced submissions call notifyDataSetChanged, and a submission onto an empty list
 * inserts every item at once. Otherwise the diff runs in a coroutine on the given dispatcher, and
 * the result is applied on Main only if no newer submission has arrived. A generation counter
 * marks the newest submission, and the adapter's hasUpdated flag is cleared after each applied
 * update. list and submitGeneration are read and written without locking, and the Main block
 * compares them, so submitList belongs on the main thread.
 */
package com.ralbetec.android.framework.bav

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * AsyncListDiffer 的定制化实现
 */
class AsyncListDifferentiator<T : IVhProxy>(
    private val adapter: BasicDiffAdapter<*>,
    oldList: List<T>,
    dispatcher: CoroutineDispatcher
) : CoroutineScope {

    /**
     * The data the adapter currently shows; on the diff path it changes only when the matching
     * notifications are dispatched.
     */
    var list: List<T> = oldList

    /**
     * The SupervisorJob keeps a failed diff from cancelling the scope, so later submissions can
     * still launch.
     */
    private val scope = CoroutineScope(SupervisorJob() + dispatcher)
    private val listUpdateCallback = AdapterListUpdateCallback(adapter)
    /**
     * Example: list A is submitted (generation 1) and its diff is still running when B is
     * submitted (generation 2); A's result arrives, 1 != 2, and it is dropped.
     */
    private var submitGeneration = 0
    private var job: Job? = null

    // 取消正在进行的异步 diff
    fun cancelPendingSubmit() {
        // This only cancels the job; it does not change submitGeneration.
        job?.cancel()
    }

    fun submitList(newList: List<T>, isForceUpdate: Boolean) {
        // Every path bumps the counter, so a forced or empty-list submission also invalidates any
        // diff still running.
        val generation = ++submitGeneration
        if (isForceUpdate) {
            this.list = newList
            adapter.hasUpdated.set(false)
            adapter.notifyDataSetChanged()
            return
        }
        // With no old items there is nothing to diff; for an empty newList the insert count is 0.
        if (list.isEmpty()) {
            this.list = newList
            adapter.hasUpdated.set(false)
            listUpdateCallback.onInserted(0, newList.size)
        } else {
            job = launch {
                // This captures list when the coroutine starts, so the diff is against the data
                // the adapter shows at that moment.
                val diffCallback = DiffCallback(list, newList)
                val diffResult = DiffUtil.calculateDiff(diffCallback)

                withContext(Dispatchers.Main) {
                    // 期间已有更新的提交，丢弃本次结果
                    if (generation != submitGeneration) {
                        return@withContext
                    }
                    // The list is swapped before dispatching, so adapter code that reads list
                    // during the notifications sees the new items.
                    list = newList
                    diffResult.dispatchUpdatesTo(listUpdateCallback)
                    adapter.hasUpdated.set(false)
                    // A zero-count change, after the flag is cleared, runs header and footer
                    // updates deferred while this diff ran; RecyclerView ignores it.
                    adapter.notifyItemRangeChanged(0, 0)
                }
            }
        }
    }

    /**
     * Items are matched only when both old and new implement IDiff; any other pair counts as
     * different items, so it is removed and reinserted.
     */
    inner class DiffCallback(
        private val oldList: List<T>,
        private var newList: List<T>
    ) : DiffUtil.Callback() {
        override fun getOldListSize(): Int = oldList.size

        override fun getNewListSize(): Int = newList.size

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldList[oldItemPosition]
            val newItem = newList[newItemPosition]
            val oldIDiff = if (oldItem is IDiff) oldItem else null
            val newIDiff = if (newItem is IDiff) newItem else null
            if (oldIDiff != null && newIDiff != null) {
                return oldIDiff.areItemsTheSame(newIDiff)
            }
            return false
        }

        override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
            val oldItem = oldList[oldItemPosition]
            val newItem = newList[newItemPosition]
            val oldIDiff = if (oldItem is IDiff) oldItem else null
            val newIDiff = if (newItem is IDiff) newItem else null
            if (oldIDiff != null && newIDiff != null) {
                return oldIDiff.getChangePayload(newIDiff)
            }
            return false
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldList[oldItemPosition]
            val newItem = newList[newItemPosition]
            val oldIDiff = if (oldItem is IDiff) oldItem else null
            val newIDiff = if (newItem is IDiff) newItem else null
            if (oldIDiff != null && newIDiff != null) {
                return oldIDiff.areContentsTheSame(newIDiff)
            }
            return false
        }
    }

    /**
     * Forwards each update unchanged to the adapter, with no position offset.
     */
    inner class AdapterListUpdateCallback(
        private val adapter: BasicDiffAdapter<*>
    ) : ListUpdateCallback {
        override fun onChanged(position: Int, count: Int, payload: Any?) {
            adapter.notifyItemRangeChanged(position, count, payload)
        }

        override fun onInserted(position: Int, count: Int) {
            adapter.notifyItemRangeInserted(position, count)
        }

        override fun onMoved(fromPosition: Int, toPosition: Int) {
            adapter.notifyItemMoved(fromPosition, toPosition)
        }

        override fun onRemoved(position: Int, count: Int) {
            adapter.notifyItemRangeRemoved(position, count)
        }
    }

    /**
     * Delegates to scope, so launch in submitList runs on the constructor's dispatcher under the
     * SupervisorJob.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext
}
