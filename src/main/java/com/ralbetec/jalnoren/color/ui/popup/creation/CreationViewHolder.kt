/*
 * Binds one drawing cell: its selected or unselected frame, its size, and its image, loaded with
 * Glide while a loading view shows. The adapter calls bindItem for a full bind and
 * updateSelectState alone for payload refreshes, passing in its shared selection set each time.
 * The look of an unselected cell depends on how many items are in that set.
 */
package com.ralbetec.jalnoren.color.ui.popup.creation

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import com.jalnoren.color.ui.drawable.BorderDrawable
import com.jalnoren.color.utils.kt.setVisible
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.plugin.color.R
import com.jalnoren.plugin.color.databinding.ColorItemCreationBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.ralbetec.jalnoren.color.data.item.DrawCreationItem
import com.ralbetec.jalnoren.color.util.pxToAutoFloat
import com.ralbetec.jalnoren.color.util.pxToAutoInt
import com.taldavex.magina.autolayout.AutoLayout

internal class CreationViewHolder(parent: ViewGroup) : QuickViewHolder(R.layout.color_item_creation, parent) {

    private val binding = ColorItemCreationBinding.bind(itemView)

    /**
     * The set is only read here; the adapter owns and changes it.
     */
    fun updateSelectState(selectedItems: MutableSet<DrawCreationItem>, item: DrawCreationItem) {
        // A selected cell shows the vSelect frame with a white fill and a thick colored border,
        // and hides vUnselect.
        if (selectedItems.contains(item)) {
            binding.apply {
                ivSelect.isSelected = true
                vSelect.setVisible(true)
                vUnselect.setVisible(false)
                vSelect.background = BorderDrawable()
                    .setBackgroundColor(Color.WHITE)
                    .setBorder(8.pxToAutoInt(), Color.parseColor("#2edeae"))
                    .setRadius(16f.pxToAutoFloat())
            }
        } else {
            binding.apply {
                vUnselect.setVisible(true)
                vSelect.setVisible(false)
                // Below four picks an unselected frame is transparent; at four or more it gets a
                // filled background instead. Keep this 4 equal to the adapter's selection limit,
                // or the look and the tap rule will disagree.
                if (selectedItems.size < 4) {
                    vUnselect.background = BorderDrawable()
                        .setBackgroundColor(Color.TRANSPARENT)
                        .setBorder(4.pxToAutoInt(), Color.parseColor("#26000000"))
                        .setRadius(12f.pxToAutoFloat())
                } else {
                    vUnselect.background = BorderDrawable()
                        .setBackgroundColor(Color.parseColor("#33000000"))
                        .setBorder(4.pxToAutoInt(), Color.parseColor("#26000000"))
                        .setRadius(12f.pxToAutoFloat())
                }
                ivSelect.isSelected = false
            }
        }
    }

    fun bindItem(
        selectedItems: MutableSet<DrawCreationItem>,
        item: DrawCreationItem
    ) {
        // The frame is set first, so it is correct even if the image load below throws.
        updateSelectState(selectedItems, item)

        // The container takes the exact pixel size carried by the item, so the cell's size comes
        // from the data, not from the layout.
        binding.spContent?.layoutParams?.apply {
            width = item.itemWidth
            height = item.itemHeight
        }?.let {
            binding.spContent.layoutParams = it
        }

        binding.loadingView.setVisible(true)

        // 图片比容器宽高各小 24 个单位
        binding.ivImage?.layoutParams?.apply {
            // Example: itemWidth 300 with a scale of 1.5 gives 300 - 36 = 264 pixels wide.
            width = (item.itemWidth - AutoLayout.getScale() * 24f).toInt()
            height = (item.itemHeight - AutoLayout.getScale() * 24f).toInt()
        }?.let {
            binding.ivImage.layoutParams = it
        }

        binding.ivImage.setTag(item.creationPath)
        // Any exception thrown while starting the Glide request is logged instead of propagating,
        // and the loading view then stays visible.
        try {
            Glide.with(binding.ivImage)
                .load(item.creationPath)
                .error(R.drawable.color_img_default)
                .placeholder(R.drawable.color_img_default)
                .addListener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning false lets Glide still put the error drawable into the view.
                        binding.loadingView.setVisible(false)
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        binding.loadingView.setVisible(false)
                        // Returning false lets Glide set the loaded drawable itself; the listener
                        // only hides the loading view.
                        return false
                    }
                })
                .into(binding.ivImage)
        } catch (e: Exception) {
            KidsLogUtil.logException(e)
        }
    }
}
