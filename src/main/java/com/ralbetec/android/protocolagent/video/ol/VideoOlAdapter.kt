/*
 * Binds a fixed list of MediaInfo to rows, each with a cover image, a selected state and a lock
 * overlay for paid items. The host picks the highlighted row through setSelectedPosition and
 * switches paid-item checking through setNeedJudgeVip. Both calls rebind every row. A tapped row
 * reports its position and item to the callback given at construction. The adapter does not change
 * the selection on a tap itself.
 */
package com.ralbetec.android.protocolagent.video.ol

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ralbetec.android.gameengine.base.route.VideoThemeBean
import com.ralbetec.android.protocolagent.R

class VideoOlAdapter(
    private val mediaInfoList: List<MediaInfo>,
    private var isNeedJudgeVip: Boolean,
    private val videoThemeBean: VideoThemeBean?,
    private val onItemClickListener: (Int, MediaInfo) -> Unit
) : RecyclerView.Adapter<VideoOlAdapter.ViewHolder>() {

    /**
     * One shared options object gives every cover load the same placeholder and error drawable.
     */
    private val requestOptions = RequestOptions()
        .placeholder(R.drawable.ic_default_circle)
        .error(R.drawable.ic_default_circle)
        .encodeFormat(Bitmap.CompressFormat.WEBP)

    private var lastSelectedPosition = RecyclerView.NO_POSITION
    /**
     * NO_POSITION means no row is highlighted until setSelectedPosition is called.
     */
    private var selectedPosition = RecyclerView.NO_POSITION

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val mediaInfo = mediaInfoList[position]
        videoThemeBean?.let { themeBean ->
            val videoItemTextColor = themeBean.videoItemTextColor
            if (!videoItemTextColor.isNullOrEmpty()) {
                val videoItemSelectedTextColor = themeBean.videoItemSelectedTextColor
                if (videoItemSelectedTextColor != null) {
                    videoItemSelectedTextColor.isNotEmpty()
                }
            }
        }
        val context = holder.itemView.context
        Glide.with(context).load(mediaInfo.picUrl).apply(requestOptions).into(holder.icon)
        // This is set on every bind, so recycled views lose a stale highlight. For example, with
        // selectedPosition 3 only row 3 is selected.
        holder.layout.isSelected = position == selectedPosition
        // The lock shows only when checking is on and the item is paid. Otherwise it is set to
        // GONE, so a recycled row does not keep an old lock.
        if (isNeedJudgeVip && mediaInfo.isPaid) {
            holder.lockLayout.visibility = View.VISIBLE
            // A null or empty vipLockPath falls back to the built-in lock drawable.
            if (videoThemeBean?.vipLockPath.isNullOrEmpty()) {
                Glide.with(context).load(R.drawable.icon_video_lock).into(holder.lockIcon)
            } else {
                Glide.with(context).load(videoThemeBean?.vipLockPath ?: "").into(holder.lockIcon)
            }
        } else {
            holder.lockLayout.visibility = View.GONE
        }

        // 设置点击事件
        holder.itemView.setOnClickListener {
            onItemClickListener(position, mediaInfo)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.adapter_video, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mediaInfoList.size
    }

    fun setSelectedPosition(value: Int) {
        // Passing the current value skips the full rebind.
        if (value != selectedPosition) {
            // 保存上一个选中的位置
            lastSelectedPosition = selectedPosition
            selectedPosition = value

            // 刷新界面，同时刷新上一条视频的选中状态
            notifyDataSetChanged()
        }
    }

    fun setNeedJudgeVip(isNeedJudgeVip: Boolean) {
        this.isNeedJudgeVip = isNeedJudgeVip
        notifyDataSetChanged()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * The layout must contain these ids, or creating a holder throws.
         */
        val layout: View = itemView.findViewById(R.id.lay)!!

        val icon: ImageView = itemView.findViewById(R.id.iv_icon)!!

        val lockLayout: View = itemView.findViewById(R.id.rl_lock)!!
        val lockIcon: ImageView = itemView.findViewById(R.id.iv_lock)!!
    }
}
