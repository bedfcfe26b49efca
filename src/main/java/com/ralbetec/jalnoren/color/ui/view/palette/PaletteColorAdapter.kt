/*
 * Shows a palette's entries as swatches in a RecyclerView and tracks which one is selected.
 * setPalette turns a PaletteBean into the base Texture list, and applyBrushModule may rewrap that
 * list as texture items for some brush modules; both report the chosen item through the
 * constructor callback when there is one. Clicks on locked items open a subscribe popup, and the
 * unlock and rewarded-ad outcomes come back over KidsRxBus, subscribed while at least one child
 * view is attached. A companion key shared by all instances lets only the adapter that last
 * selected an item react to those events.
 */
package com.ralbetec.jalnoren.color.ui.view.palette

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Outline
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import androidx.recyclerview.widget.RecyclerView
import com.jalnoren.color.analytics.point.color.AioThemePoint
import com.jalnoren.color.app.AppGlobal
import com.jalnoren.color.utils.ActivityManager
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.drawable.KidsDrawableUtil
import com.jalnoren.color.utils.kt.parseColorOrDefault
import com.jalnoren.color.utils.log.KidsLogTag
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.color.utils.rxbus.KidsEvent
import com.jalnoren.color.utils.rxbus.KidsRxBus
import com.jalnoren.color.utils.rxbus.event.AdEvent
import com.jalnoren.color.utils.rxbus.event.UnlockItemEvent
import com.jalnoren.color.utils.sound.SoundManager
import com.jalnoren.color.utils.sp.SpCacheUtils
import com.jalnoren.color.utils.sp.key.SpKey
import com.jalnoren.plugin.color.R
import com.jalnoren.plugin.color.databinding.ColorItemPaletteColorBinding
import com.jalnoren.service.coloring.api.base.ResType
import com.jalnoren.service.coloring.api.graft.coloring.GraftColoringPao
import com.jalnoren.service.coloring.api.pay.SubscribePao
import com.jalnoren.service.coloring.api.pay.bean.SubscribePopupExtra
import com.bumptech.glide.Glide
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.ralbetec.jalnoren.color.core.bean.PaletteBean
import com.ralbetec.jalnoren.color.core.bean.Texture
import com.ralbetec.jalnoren.color.core.bean.brush.BrushModuleData
import com.taldavex.magina.autolayout.AutoLayout

/**
 * Subscriptions follow child attach and detach only once the owner registers this adapter with
 * addOnChildAttachStateChangeListener.
 */
class PaletteColorAdapter(onColorSelectedListener: (texture: Texture, isClick: Boolean) -> Unit) :
    BaseQuickAdapter<Texture, PaletteColorAdapter.ColorViewHolder>(),
    RecyclerView.OnChildAttachStateChangeListener {
    private val onColorSelected = onColorSelectedListener
    private val cornerRadius = (41 * AutoLayout.getScale()).toFloat()
    /**
     * Clips to a rounded rect of the view's current size, with radius 41 scaled by AutoLayout.getScale().
     */
    private val outlineProvider: ViewOutlineProvider =
        object : ViewOutlineProvider() {
            override fun getOutline(view: View?, outline: Outline?) {
                if (view != null && outline != null) {
                    outline.setRoundRect(
                        0, 0, view.width, view.height, cornerRadius
                    )
                }
            }
        }
    /**
     * Base list from the last setPalette; applyBrushModule always derives from it, so applying
     * modules again never wraps items that are already wrapped.
     */
    private var textures: MutableList<Texture> = mutableListOf()

    // 当前已附着到窗口的子视图数量
    private var attachedChildCount = 0

    // 当前选中的位置
    var selectedPosition = 0
        private set

    // 上次选中的位置
    private var lastSelectedPosition = -1

    // 滑杆色彩，Int.MAX_VALUE 表示没有滑杆
    private var sliderColor: Int = Int.MAX_VALUE

    /**
     * 选中某一位置
     */
    fun selectPosition(position: Int, isClick: Boolean = true) {
        // Out-of-range positions are ignored entirely, including any call on an empty list, so
        // key, selection and slider color stay unchanged.
        if (position >= 0 && position < items.size) {
            // Claims the shared key so that later unlock and ad events are handled by this
            // instance and not by another palette adapter.
            boundAdapterKey = this.toString()
            // Keeps the previous selection so a cancelled unlock popup can return to it; moving
            // from 2 to a locked 4 leaves lastSelectedPosition at 2.
            lastSelectedPosition = selectedPosition
            selectedPosition = position
            if (lastSelectedPosition != position) {
                // 仅当位置真的被更换才更新
                notifyItemChanged(lastSelectedPosition)
                notifyItemChanged(selectedPosition)
            }
            // 选完后，自动还原成没有滑杆态
            setSliderColor(Int.MAX_VALUE)
            // Passing false selects without the callback, which the click handler does for locked
            // items.
            if (isClick) {
                onColorSelected.invoke(items[selectedPosition], true)
            }
        }
    }

    /**
     * 提供滑杆色彩，兼容处理选中态
     */
    fun setSliderColor(color: Int) {
        // Only stores the value and rebinds nothing, so the selected swatch shows it at its next
        // bind, and only for type 1 and plain-color type 3 items.
        sliderColor = color
    }

    override fun onBindViewHolder(
        holder: ColorViewHolder,
        position: Int,
        item: Texture?
    ) {
        if (item == null) return
        holder.binding.ivColor.clipToOutline = true
        holder.binding.ivColor.outlineProvider = outlineProvider
        // Cleared first so a recycled holder does not keep the decoration of an earlier type 3
        // item.
        holder.binding.ivDec.setImageDrawable(null)
        // check chooses between the two selection drawables below; it stays false for gradients
        // and image-only textures.
        var check = false
        when (item.type) {
            1 -> {
                val mDrawable = GradientDrawable()
                mDrawable.setColor(item.color)
                check = item.color == Color.WHITE
                // && binds tighter than ||, so check ends up true when item and slider are both
                // white, or whenever the slider is white: a white item with a red slider gives
                // false, and any item with a white slider gives true.
                if (sliderColor != Int.MAX_VALUE && selectedPosition == holder.adapterPosition) {
                    // 处于设定滑杆色&选中状态时才更改
                    check = check && item.color == sliderColor || sliderColor == Color.WHITE
                    mDrawable.setColor(sliderColor)
                }
                holder.binding.ivColor.setImageDrawable(mDrawable)
            }

            2 -> {
                val mDrawable = GradientDrawable()
                mDrawable.setColors(intArrayOf(item.color, item.gradientColor))
                // The gradient runs from item.color at top-right to gradientColor at bottom-left.
                mDrawable.orientation = GradientDrawable.Orientation.TR_BL
                holder.binding.ivColor.setImageDrawable(mDrawable)
            }

            3 -> {
                // A zero color means no backing color, and the background is then not set here.
                if (item.color != 0) {
                    val mDrawable = GradientDrawable()
                    // Equal colors or a zero gradientColor count as one solid color, which then
                    // gets the same slider handling as type 1.
                    if (item.color == item.gradientColor || item.gradientColor == 0) {
                        mDrawable.setColor(item.color)
                        check = item.color == Color.WHITE
                        if (sliderColor != Int.MAX_VALUE && selectedPosition == holder.adapterPosition) {
                            // 处于设定滑杆色&选中状态时才更改
                            check = check && item.color == sliderColor || sliderColor == Color.WHITE
                            mDrawable.setColor(sliderColor)
                        }
                    } else {
                        mDrawable.setColors(intArrayOf(item.color, item.gradientColor))
                        mDrawable.orientation = GradientDrawable.Orientation.TR_BL
                    }
                    // Set as the background so the image Glide loads into the same view draws over
                    // it.
                    holder.binding.ivColor.background = mDrawable
                }
                // A failed Glide setup is only logged, and the swatch keeps its background.
                try {
                    var pathUri = item.pathUri
                    if (item.path?.contains("OnlineMaterial") == true) {
                        // 图片文件放在了在线素材目录上，需要实时从远端获取。
                        pathUri = item.path
                    }
                    Glide.with(holder.binding.ivColor).load(pathUri).into(holder.binding.ivColor)
                } catch (e: Exception) {
                    KidsLogUtil.logException(e)
                }

                // The decoration shows only when effectivePath is non-empty, but the image comes
                // from overrideUri.
                if (!item.effectivePath.isNullOrEmpty()) {
                    try {
                        Glide.with(holder.binding.ivDec).load(item.overrideUri)
                            .into(holder.binding.ivDec)
                    } catch (e: Exception) {
                        KidsLogUtil.logException(e)
                    }
                }
            }
        }
        // Other holders are set to GONE, so rebinding the old position after a selection change
        // clears its ring.
        if (selectedPosition == holder.bindingAdapterPosition) {
            holder.binding.selectView.visibility = View.VISIBLE
            holder.binding.selectView.setBackgroundResource(
                if (check) R.drawable.color_ic_palette_seleted else R.drawable.color_ic_palette_seleted_white
            )
        } else {
            holder.binding.selectView.visibility = View.GONE
        }

        //拦截未解锁选中素材点击--上报
        holder.binding.ivColor?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Taps on the same view within 800 ms are dropped before any sound or selection.
                if (ClickUtils.isViewFastClickWithin(v, 800))
                    return
                SoundManager.getInstance().playClick()
                // A holder with no position (-1) is clamped to item 0.
                val psPosition = this@PaletteColorAdapter.getItem(
                    Math.max(holder.bindingAdapterPosition, 0)
                )
                //确认解锁素材点击跳转
                if (psPosition != null) {
                    // Position 0 is selectable whatever its lock state; unlocked items select
                    // normally, fire the callback and report the bound item's reportTag.
                    if (holder.bindingAdapterPosition == 0 || psPosition.checkUnlocked()) {
                        selectPosition(holder.bindingAdapterPosition)
                        AioThemePoint.colorClick(item.reportTag)
                        return
                    }
                    // A locked item without a path cannot open a popup and is ignored.
                    if (psPosition.path.isNullOrEmpty()) {
                        return
                    }

                    // Highlights the locked item without the callback while the popup is open;
                    // lastSelectedPosition keeps the prior item for the close handler.
                    selectPosition(holder.bindingAdapterPosition, false)
                    //拦截弹窗
                    ActivityManager.getInstance().withTopActivity { topActivity ->
                        val path = ResType.Path(path = item.path ?: "")
                        val popupExtra = SubscribePopupExtra(
                            "princess_texture",
                            item.name ?: "",
                            item.isAd, path,
                            type = SubscribePopupExtra.Type.Material
                        )
                        SubscribePao.show(
                            activity = topActivity as Activity,
                            extra = popupExtra,
                        )
                    }
                }

            }
        })

        // Rebuilt on every bind, with the corner radius scaled by AutoLayout.getScale().
        holder.binding.colorLayout.background =
            KidsDrawableUtil.builder().radius(AutoLayout.getScale() * 43).solidColor(0x1A58506B).build()
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): ColorViewHolder {
        // All items share one layout, so viewType plays no part.
        return ColorViewHolder(parent)
    }

    fun applyBrushModule(module: BrushModuleData?, selectDefault: Boolean = true) {
        // Without a module the list stays as it is and only the selection is re-applied, which
        // fires the callback for position 0 or for the current item.
        if (module == null) {
            selectPosition(if (selectDefault) 0 else selectedPosition)
            return
        }
        // Bucket modules not named "none", and all Roller modules, wrap every base texture as type
        // 3 with module.texPath as the last constructor argument; any other module restores the
        // plain base list.
        submitList(when {
            module.parentId == PaintToolResEnum.Bucket.id && module.name != "none" || module.parentId == PaintToolResEnum.Roller.id ->
                textures.map {
                    Texture(
                        3,
                        it.color,
                        it.gradientColor,
                        it.path,
                        module.texPath
                    ).apply {
                        // reportTag gains the parent id, so "grp_pal_3" with parent id 5 becomes
                        // "grp_pal_3_5".
                        reportTag = "${it.reportTag}_${module.parentId}"
                        isPay = it.isPay
                        isAd = it.isAd
                    }
                }

            else -> textures
        })
        // With selectDefault false the current index is kept and reported again with isClick true.
        selectPosition(if (selectDefault) 0 else selectedPosition)
    }

    fun setPalette(palette: PaletteBean, selectIndex: Int, selectDefault: Boolean) {
        // Entries whose colors parse to Int.MAX_VALUE, or that lack an assetsPath, are skipped, so
        // indexes in textures can differ from palette.colors while reportTag keeps the original
        // 1-based index.
        var textures = mutableListOf<Texture>()
        palette.colors.forEachIndexed { index, colorBean ->
            val reportTag = "${palette.group}_${palette.name}_${index + 1}"
            when (palette.type) {
                1 -> {
                    val color = colorBean.color.parseColorOrDefault()
                    if (color != Int.MAX_VALUE) {
                        textures.add(Texture(color).apply {
                            this.reportTag = reportTag
                        })
                    }
                }

                2 -> {
                    val seconod = colorBean.color.parseColorOrDefault()
                    val last = colorBean.gradient.parseColorOrDefault()
                    if (seconod != Int.MAX_VALUE && last != Int.MAX_VALUE) {
                        textures.add(Texture(seconod, last).apply {
                            this.reportTag = reportTag
                        })
                    }
                }

                3 -> {
                    if (!colorBean.assetsPath.isNullOrEmpty()) {
                        // Texture items also take the pay and ad flags of the whole palette and a
                        // name that the popup and the ad handler use.
                        textures.add(Texture(colorBean.assetsPath).apply {
                            this.reportTag = reportTag
                            this.color = colorBean.color.parseColorOrDefault()
                            this.isPay = palette.isPay
                            this.isAd = palette.isAd
                            this.name = colorBean.name
                        })
                    }
                }
            }
        }
        // selectIndex wraps around the list, so 7 with 5 textures selects 2; the field is set
        // directly, so no item change is notified.
        selectedPosition = if (textures.isEmpty()) 0 else selectIndex % textures.size
        if (textures.isNotEmpty()) {
            // The callback fires before the list is submitted, with selectDefault passed as its
            // isClick flag.
            onColorSelected.invoke(textures[selectedPosition], selectDefault)
        }
        // Stored as the base list for applyBrushModule.
        this.textures = textures
        submitList(textures)
    }

    /**
     * Subscribes with this adapter as the key when the first child attaches. The last child
     * detaching calls unregister(this) with that same key.
     */
    override fun onChildViewAttachedToWindow(view: View) {
        // Because of the post-increment, only the change from 0 to 1 subscribes; later attaches
        // just count.
        if (attachedChildCount++ > 0) {
            return
        }
        KidsRxBus.subscribeTypeOnMain(
            this, UnlockItemEvent::class.java, { unlockItemEvent ->
                if (boundAdapterKey != this.toString()) {
                    return@subscribeTypeOnMain
                }
                if (unlockItemEvent.productId == "princess_texture") {
                    // select true re-runs the current selection with the callback; otherwise the
                    // popup closed without an unlock, so the item selected before the locked one
                    // is restored and then forgotten.
                    if (unlockItemEvent.select) {
                        selectPosition(selectedPosition)
                        return@subscribeTypeOnMain
                    }
                    //解锁素材，点击关闭按钮刷新to上次点击未解锁素材
                    val adapterSize = itemCount
                    if (lastSelectedPosition in 0..<adapterSize) {
                        selectPosition(lastSelectedPosition)
                        lastSelectedPosition = -1
                    }
                }
            })
        // This subscription depends on princess mode at the moment the first child attaches.
        if (GraftColoringPao.isPrincessMode()) {
            KidsRxBus.subscribeOnMain(
                this, KidsEvent.UNLOCK_ITEM_SELECT, { selected ->
                    if (boundAdapterKey != this.toString() || AppGlobal.getValue(AppGlobal.Keys.unlockProduct) != "princess_texture") {
                        return@subscribeOnMain
                    }
                    if (selected as Boolean) {
                        selectPosition(selectedPosition)
                        return@subscribeOnMain
                    }
                    //解锁素材，点击关闭按钮刷新to上次点击未解锁素材
                    val adapterSize = itemCount
                    if (lastSelectedPosition in 0..<adapterSize) {
                        selectPosition(lastSelectedPosition)
                        lastSelectedPosition = -1
                    }
                })
        }
        KidsRxBus.subscribeTypeOnMain(
            this, AdEvent::class.java, { adEvent ->
                if (boundAdapterKey != this.toString()) {
                    return@subscribeTypeOnMain
                }
                // Acts only when the selected item's name matches the stored unlockCompId.
                val item = this@PaletteColorAdapter.getItem(this@PaletteColorAdapter.selectedPosition)
                item?.let {
                    if (AppGlobal.getValue(AppGlobal.Keys.unlockCompId) != it.name) {
                        return@subscribeTypeOnMain
                    }
                    //处理激励观看广告
                    if (adEvent.isClose && adEvent.reward) {
                        KidsLogUtil.log(KidsLogTag.KIS_AD_LOG, "收到激励解锁，设置当前解锁的组件 %s", item.name)
                        SpCacheUtils.putCachedWithSuffix(SpKey.CommonRewardUnlockItem, item.name, System.currentTimeMillis())
                        this@PaletteColorAdapter.selectPosition(selectedPosition)

                    }
                }
            })

    }

    override fun onChildViewDetachedFromWindow(view: View) {
        // The > 0 guard keeps the count from going negative when detaches outnumber attaches.
        if (attachedChildCount > 0 && --attachedChildCount == 0) {
            KidsRxBus.unregister(this)
        }
    }

    class ColorViewHolder(parent: ViewGroup) :
        QuickViewHolder(R.layout.color_item_palette_color, parent) {
        /**
         * The binding is created once per holder from the inflated item view.
         */
        val binding = ColorItemPaletteColorBinding.bind(itemView)
    }

    companion object {
        /**
         * Shared by all instances; holds toString() of the adapter that last made a valid
         * selectPosition call.
         */
        private var boundAdapterKey = ""
    }
}
