/*
 * Shows the list of ColorBgmEnum tracks with one selected row, which is highlighted and plays a
 * sound-wave animation. When disabled, every row is dimmed and none is shown as selected.
 * selectedPosition and adapterEnabled are the shared state: bind reads both, and selectPosition
 * and setAdapterEnabled change them and request rebinds. Row taps go through selectPosition, which
 * also passes the item to the callback, so the highlighted row and the playing track change
 * together. While disabled, a tap only shows a mute toast.
 */
package com.ralbetec.jalnoren.color.ui.popup.bgm

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.KidsToastUtil
import com.jalnoren.color.utils.drawable.KidsDrawableUtil
import com.jalnoren.color.utils.imageloader.glide.KidsImageView
import com.jalnoren.color.utils.kt.setVisible
import com.jalnoren.color.utils.sound.SoundManager
import com.jalnoren.plugin.color.R
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.ralbetec.jalnoren.color.constant.ColorBgmEnum
import com.ralbetec.jalnoren.color.util.pxToAutoFloat
import com.ralbetec.jalnoren.color.util.pxToAutoInt

/**
 * description BGM选择适配器
 */
class BgmListAdapter(
    private val onItemClickListener: (ColorBgmEnum) -> Unit
) :
    BaseQuickAdapter<ColorBgmEnum, QuickViewHolder>() {
    /**
     * Defaults to the first row. It can be set before any list is submitted, and bind reads it
     * later.
     */
    private var selectedPosition = 0
    private var adapterEnabled = true

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: ColorBgmEnum?) {
        item ?: return
        // Every row drops to 0.7 alpha while the adapter is disabled.
        holder.itemView.alpha = if (adapterEnabled) 1f else 0.7f
        holder.setText(R.id.tv_title, item.titleRes)
        // The sound icon shows only on the selected row, and only while enabled.
        holder.setVisible(R.id.iv_sound, selectedPosition == position && adapterEnabled)
        val ivSound = holder.getView<KidsImageView>(R.id.iv_sound)
        //选中
        if (selectedPosition == position && adapterEnabled) {
            holder.getView<View>(R.id.v_bg).background = KidsDrawableUtil.builder()
                .setCornerRadius(30f.pxToAutoFloat())
                .setStrokeColor(Color.parseColor("#FF6C6D76"))
                .setStrokeWidth(3.pxToAutoInt())
                .setSolidColor(Color.parseColor("#FFFEE483")).build()
            ivSound.getImageView().setVisible(false)
            // The selected branch creates the animation view if needed and starts it with repeat
            // count -1. The other branch only hides and pauses one if it already exists.
            ivSound.ensureAndGetPagView().apply {
                setVisible(true)
                setAssetsPath("pag/sound_wave_playing.pag")
                setRepeatCount(-1)
                play()
            }
        } else {
            holder.getView<View>(R.id.v_bg).background = KidsDrawableUtil.builder()
                .setCornerRadius(30f.pxToAutoFloat())
                .setStrokeColor(Color.parseColor("#FFA19AB5"))
                .setStrokeWidth(3.pxToAutoInt())
                .setSolidColor(Color.parseColor("#FFFFFFFF")).build()
            ivSound.getImageView().setVisible(true)
            ivSound.getPagView()?.setVisible(false)
            ivSound.getPagView()?.pause()
        }
        // The listener is set again on every bind and captures the position from that bind.
        holder.itemView?.setOnClickListener { v ->
            if (ClickUtils.isViewFastClickWithin(v, 800L)) return@setOnClickListener
            SoundManager.getInstance().playClick()
            // A disabled tap still plays the click sound before the toast.
            if (!adapterEnabled) {
                //禁用状态点击提示，不做点击处理
                KidsToastUtil.showShortToastById(com.jalnoren.R.string.color_bgm_mute_tips)
                return@setOnClickListener
            }
            selectPosition(position)
        }
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder {
        return QuickViewHolder(R.layout.color_item_bgm, parent)
    }

    /**
     * 设置适配器所有item可否点击
     */
    fun setAdapterEnabled(enabled: Boolean) {
        this.adapterEnabled = enabled
        // Enabled state affects every row's alpha and highlight, so the whole list is rebound.
        notifyDataSetChanged()
    }

    /**
     * 选中音乐
     */
    fun selectPosition(position: Int) {
        // Example: selected 0, then select 3, and rows 0 and 3 are rebound. Selecting the current
        // row again skips the rebind, but the callback below still fires.
        val lastSelectedPosition = selectedPosition
        selectedPosition = position
        if (lastSelectedPosition != position) {
            notifyItemChanged(lastSelectedPosition)
            notifyItemChanged(position)
        }
        // 切换bgm
        getItem(position)?.let {
            onItemClickListener.invoke(it)
        }
    }
}
