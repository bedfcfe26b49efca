/*
 * Shows a row of category tabs in which one position at a time is selected, and each bound row
 * shows its selected or default icon based on that index. A click is debounced for 800 ms, then
 * plays a sound and records a tab-click event, with a separate event for category id 9999. It then
 * goes through selectPosition, which updates selectedPosition, rebinds the old and new rows and
 * passes the position to onItemSelected. Every bind hides the red dot. Only for category 9999 does
 * attaching the row show it again, by collecting followLastNewData, a state flow the caller owns
 * and shares.
 */
package com.ralbetec.jalnoren.color.ui.activity.main.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.jalnoren.color.analytics.point.color.AioClickPoint
import com.jalnoren.color.analytics.sharjah.point.MainSharjahPoint
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.kt.viewLifecycleScope
import com.jalnoren.color.utils.sound.SoundManager
import com.jalnoren.color.utils.sound.SoundType
import com.jalnoren.plugin.color.R
import com.bumptech.glide.Glide
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.ralbetec.jalnoren.color.api.resp.FollowCreationNewResp
import com.ralbetec.jalnoren.color.data.item.MainClassifyItem
import com.ralbetec.jalnoren.color.data.state.ResPathType
import com.ralbetec.jalnoren.color.ui.view.MessageRedDotView
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class CommunityClassifyAdapter(
    private val followLastNewData: MutableStateFlow<FollowCreationNewResp?>,
    private val onItemSelected: (position: Int) -> Unit
) : BaseQuickAdapter<MainClassifyItem, QuickViewHolder>() {
    
    /**
     * Index of the highlighted tab, starting at 0. It changes only through selectPosition, so
     * every change of highlight also rebinds the affected rows.
     */
    var selectedPosition = 0
        private set
    
    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: MainClassifyItem?) {
        // A null item returns before any view is touched, so the row keeps whatever it showed
        // last.
        val data = item ?: return
        val themeImg = holder.getView<ImageView>(R.id.theme_img)
        
        // 设置选中状态
        holder.itemView.isSelected = position == selectedPosition

        // 根据选中状态加载图标
        when (val iconModel = if (position == selectedPosition) {
            data.selectedIcon
        } else {
            data.defaultIcon
        }) {
            is ResPathType.Path -> {
                // A Path icon loads through Glide and uses the type's defaultResId as both
                // placeholder and error image. A ResId icon is set directly and needs no fallback.
                try {
                    Glide.with(themeImg)
                        .load(iconModel.path)
                        .placeholder(iconModel.defaultResId)
                        .error(iconModel.defaultResId)
                        .into(themeImg)
                } catch (e: Throwable) {

                }
            }
            is ResPathType.ResId -> {
                themeImg.setImageResource(iconModel.resId)
            }
        }

        // The listener captures the holder, not the bound position, so the index read at click
        // time is the holder's current adapter position even if rows have shifted since binding.
        holder.itemView.setOnClickListener { view ->
            // 忽略 800ms 内的重复点击
            if (!ClickUtils.isViewFastClickWithin(view, 800L)) {
                SoundManager.getInstance().play(SoundType.ClickThemeClassify)
                // 9999 为关注动态分类
                if (data.categoryId == 9999) {
                    AioClickPoint.communityFollowDynamicTabClick()
                    MainSharjahPoint.increaseDynamicTimes()
                } else {
                    AioClickPoint.commonClassifyTabClick()
                }
                
                // 获取点击位置并选中，通过回调通知外部
                val clickPosition = holder.bindingAdapterPosition
                // NO_POSITION (-1) means the holder is not bound to a data row at the moment of
                // the click, so nothing is selected.
                if (clickPosition != RecyclerView.NO_POSITION) {
                    selectPosition(clickPosition, true)
                }
            }
        }

        // 红点的更新在 onViewAttachedToWindow 中处理
        holder.setVisible(R.id.messageRedDot, false)
    }
    
    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.color_item_community_classify, parent)
    }
    
    /**
     * 选择指定位置的Item
     * @param position 要选择的位置
     * @param shouldNotify 是否需要回调通知外部
     */
    fun selectPosition(position: Int, shouldNotify: Boolean = true) {
        // Example: with selectedPosition 0, a call for 2 rebinds rows 0 and 2. A call for 0
        // rebinds nothing but still invokes onItemSelected when shouldNotify is true.
        val oldPosition = selectedPosition
        selectedPosition = position
        
        if (oldPosition != position) {
            notifyItemChanged(oldPosition)
            notifyItemChanged(position)
        }
        
        // 只有在需要通知时才调用回调
        if (shouldNotify) {
            onItemSelected.invoke(position)
        }
    }
    
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)

        if (holder is QuickViewHolder) {
            // The item is looked up by the holder's position at attach time, because
            // onBindViewHolder hides the dot unconditionally and only this step can show it.
            val data = getItem(holder.bindingAdapterPosition)
            if (data != null && data.categoryId == 9999) {
                val messageRedDot = holder.getView<MessageRedDotView>(R.id.messageRedDot)

                // The collection runs in the dot view's viewLifecycleScope. A StateFlow delivers
                // its current value first, so the dot reflects the latest state at once. A null
                // response shows no new state and a count of 0.
                messageRedDot.viewLifecycleScope.launch {
                    followLastNewData.collect { followCreationNewResp ->
                        messageRedDot.updateRedDot(
                            followCreationNewResp?.hasNewState ?: false,
                            followCreationNewResp?.newFollowCount ?: 0
                        )
                    }
                }
            }
        }
    }
}
