/*
 * Presents the classify items as an endless loop. While the list is non-empty, the adapter reports
 * Int.MAX_VALUE rows and maps each adapter position back to a real index with modulo. The
 * selection is stored as an adapter position, and a row draws its selected icon only at that exact
 * position. scrollToItem picks the start position and scrolls there. setCurrentPosition moves the
 * selection and rebinds the old and new rows, and a row tap goes through it with the callback on.
 */
package com.ralbetec.jalnoren.color.ui.activity.main.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.jalnoren.color.analytics.point.color.AioClickPoint
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.sound.SoundManager
import com.jalnoren.color.utils.sound.SoundType
import com.jalnoren.plugin.color.R
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseViewHolder
import com.ralbetec.jalnoren.color.data.item.MainClassifyItem
import com.ralbetec.jalnoren.color.data.state.ResPathType
import com.ralbetec.jalnoren.color.ui.view.theme.ClassifyRecyclerView

class LoopMainClassifyAdapter(
    private val onItemSelected: (position: Int) -> Unit
) :
    ListAdapter<MainClassifyItem, BaseViewHolder>(DiffUtilCallback()) {

    /**
     * Adapter position, not an index into currentList; it stays 0 until scrollToItem or a tap sets
     * it.
     */
    internal var currentPosition = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(
                    R.layout.color_item_main_classify, parent, false
                )
        )
    }


    /**
     * Rows count as the same item when categoryId matches; contents are compared with equals, so
     * any unequal item is rebound.
     */
    class DiffUtilCallback : DiffUtil.ItemCallback<MainClassifyItem>() {

        override fun areItemsTheSame(oldItem: MainClassifyItem, newItem: MainClassifyItem): Boolean {
            return oldItem.categoryId == newItem.categoryId
        }


        override fun areContentsTheSame(oldItem: MainClassifyItem, newItem: MainClassifyItem): Boolean {
            return oldItem == newItem
        }
    }

    /**
     * Example: with 5 items, adapter position 12 maps to index 2. Returns 0 on an empty list,
     * though getItemCount then reports no rows at all.
     */
    private fun getRealPosition(position: Int): Int {
        return if (currentList.isEmpty()) {
            0
        } else position % currentList.size
    }

    /**
     * Rounds Int.MAX_VALUE / 2 down to a multiple of the list size, so the start maps to index 0
     * with room to scroll both ways. Example: with 5 items, 1073741823 % 5 is 3, giving
     * 1073741820. It divides by the size, so the list must not be empty.
     */
    private fun getMiddlePosition(): Int {
        return Int.MAX_VALUE / 2 - Int.MAX_VALUE / 2 % currentList.size
    }

    private fun scrollToCenter(recyclerView: ClassifyRecyclerView, position: Int) {
        recyclerView.centerItem(position)
    }

    override fun getItem(position: Int): MainClassifyItem {
        return currentList[getRealPosition(position)]
    }

    val currentItems: List<MainClassifyItem>
        get() = currentList

    override fun getItemCount(): Int {
        return if (currentList.isNotEmpty()) {
            Int.MAX_VALUE
        } else {
            0
        }
    }


    fun getCurrentPosition(): Int {
        return currentPosition
    }

    /*
     * 初始化当前位置
     * @param diff 为 true 时定位到中间位置，否则沿用非 0 的当前位置
     */
    fun scrollToItem(recyclerView: ClassifyRecyclerView, diff: Boolean): Int {

        var targetPosition = getMiddlePosition()

        if ((currentPosition != 0) && !diff) {
            targetPosition = currentPosition
        }

        recyclerView.scrollToPosition(targetPosition)

        setCurrentPosition(targetPosition, false)

        // Rebinds nine positions starting two before the target, so the rows around it redraw with
        // the new selected and default icons.
        notifyItemRangeChanged(targetPosition - 2, 9)

        // Posted so centerItem runs after the work already queued on the main thread, which
        // includes the scroll just requested.
        recyclerView.post {
            scrollToCenter(recyclerView, targetPosition)
        }
        return targetPosition
    }

    /**
     * Rows are rebound only when the position changes, but the callback fires whenever
     * invokeCallback is true, even for the same position.
     */
    fun setCurrentPosition(position: Int, invokeCallback: Boolean) {
        val oldPosition = this.currentPosition
        this.currentPosition = position
        if (oldPosition != position) {
            notifyItemChanged(oldPosition)
            notifyItemChanged(position)
        }
        if (invokeCallback) {
            onItemSelected.invoke(position)
        }
    }


    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {

        getItem(position)?.let {

            val mThemeImg = holder.getView<ImageView>(R.id.theme_img)

            var resPathType: ResPathType? = null

            // Compares adapter positions, so other positions that map to the same item still show
            // the default icon.
            if (position == currentPosition) {
                resPathType = it.selectedIcon

            } else {
                resPathType = it.defaultIcon
            }

            when (resPathType) {
                is ResPathType.Path -> {
                    // Any exception thrown while starting the Glide load is caught and dropped;
                    // both the placeholder and the error image use defaultResId.
                    runCatching {
                        Glide.with(mThemeImg)
                            .load(resPathType.path)
                            .placeholder(resPathType.defaultResId)
                            .error(resPathType.defaultResId)
                            .into(mThemeImg)
                    }
                }

                is ResPathType.ResId -> {
                    mThemeImg.setImageResource(resPathType.resId)
                }

                else -> {

                }
            }

            holder.itemView.setOnClickListener {
                if (ClickUtils.isViewFastClickWithin(
                        it, 800L
                    )
                ) {
                    return@setOnClickListener
                }
                SoundManager.getInstance().play(SoundType.ClickThemeClassify)

                AioClickPoint.commonClassifyTabClick()

                // Reads adapterPosition when the tap happens rather than the position passed to
                // this bind.
                setCurrentPosition(holder.adapterPosition, true)
            }
        }
    }
}
