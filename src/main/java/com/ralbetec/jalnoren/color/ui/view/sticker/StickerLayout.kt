/*
 * A sticker palette shown in a bottom sheet pairs a horizontal tab strip of classifies with a
 * ViewPager2 holding one sticker page per classify. The suspend initStickerClassifyList builds the
 * classifies from custom stickers, photo frames and palette beans, hands them to the pager and
 * then, with placeholders appended, to the tab strip, and selects a configured default tab.
 * Tapping a tab expands the sheet and moves the pager, swiping a page moves the tab highlight, and
 * picking a sticker reports it through onItemSelected and collapses the sheet. The sheet behavior
 * is created only in onAttachedToWindow, so calls that touch it before attachment do nothing.
 */
package com.ralbetec.jalnoren.color.ui.view.sticker

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2
import com.jalnoren.color.app.inithelper.config.ConfigInitHelper
import com.jalnoren.color.download.PackageDownloadManager
import com.jalnoren.color.utils.KidsAppUtil
import com.jalnoren.color.utils.KidsUIUtil
import com.jalnoren.color.utils.kt.toPxFloat
import com.jalnoren.color.utils.kt.toPxInt
import com.jalnoren.color.utils.log.KidsLogTag
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.color.utils.rxbus.KidsEvent
import com.jalnoren.color.utils.rxbus.KidsRxBus
import com.jalnoren.plugin.color.R
import com.jalnoren.plugin.color.databinding.ColorViewLayoutStickerPaletteBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior2
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout
import com.ralbetec.jalnoren.color.core.manager.PaletteManager
import com.ralbetec.jalnoren.color.data.bean.CustomStickerClassifyBean
import com.ralbetec.jalnoren.color.data.bean.ISticker
import com.ralbetec.jalnoren.color.data.bean.StickerBean
import com.ralbetec.jalnoren.color.data.item.PhotoFrameItem
import com.ralbetec.jalnoren.color.data.item.StickerItem
import com.ralbetec.jalnoren.color.data.sp.SpKeyColor
import com.ralbetec.jalnoren.color.manager.StickerManager
import com.ralbetec.jalnoren.color.repository.PhotoFrameRepository
import com.ralbetec.jalnoren.color.ui.view.CenterSmoothScroller
import com.ralbetec.jalnoren.color.ui.view.diy.bean.TagThemeDataBean
import com.ralbetec.jalnoren.color.ui.view.palette.PaletteLayout
import com.ralbetec.jalnoren.color.util.DataConvertHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.JvmOverloads

class StickerLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AutoConstraintLayout(context, attrs) {

    /**
     * Inflated with this view as parent, so the palette's children are added directly under it.
     */
    private val binding =
        ColorViewLayoutStickerPaletteBinding.inflate(LayoutInflater.from(context), this)

    private val classifyAdapter: StickerClassifyAdapter
    private val stickerPagerAdapter: StickerViewPagerAdapter
    private val classifyItemDecoration: PaletteLayout.ClassifyItemDecoration

    /**
     * Null until onAttachedToWindow runs.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null

    var onItemSelected: (sticker: ISticker) -> Unit = {}
    var onFirstStickerSelected: (target: View, sticker: StickerBean) -> Unit = { _, _ -> }
    /**
     * When true, every tab selection runs the guide flow, whatever the position or canShowGuide
     * says.
     */
    var forceShowGuide = false

    init {
        // Both adapters report back through method references, so tab taps and sticker taps go to
        // the private handlers below.
        classifyAdapter = StickerClassifyAdapter(::onStickerClassifySelected)
        stickerPagerAdapter = StickerViewPagerAdapter(::onStickerSelected)

        classifyItemDecoration = PaletteLayout.ClassifyItemDecoration()
        binding.paletteClassifyRv.apply {
            adapter = classifyAdapter
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            itemAnimator = null
            addItemDecoration(classifyItemDecoration)
        }

        binding.paletteVp.apply {
            // Keeps one page built on each side of the current one.
            offscreenPageLimit = 1
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // Moves the tab highlight to follow a swiped page; notifyCallback is false
                    // because the pager is already showing this page.
                    classifyAdapter.selectPosition(position, notifyCallback = false)
                }
            })
            // The adapter is set here and again in onAttachedToWindow, because
            // onDetachedFromWindow clears it.
            adapter = stickerPagerAdapter
        }

        // RGB_565 stores each background pixel in two bytes instead of the four ARGB_8888 uses.
        Glide.with(binding.ivBg)
            .load(R.drawable.color_bg_palette_large)
            .format(DecodeFormat.PREFER_RGB_565)
            .into(binding.ivBg)
    }

    /**
     * The guide needs all three: an install version at least the current version code, the sticker
     * guide not yet marked shown, and the fourth-guide switch enabled in config.
     */
    private fun canShowGuide(): Boolean {
        return KidsAppUtil.getInstallVersion() >= KidsAppUtil.getVersionCode() &&
                !SpKeyColor.isStickerGuideShown &&
                ConfigInitHelper.getInstance().guideSwitchConfig.isFourthGuideEnable
    }

    private fun onStickerClassifySelected(position: Int) {
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        // Positions 0 and 1 never start the guide unless forced; position 2 with canShowGuide true
        // jumps to that page without animation and schedules selectFirstSticker 500 ms later.
        val shouldAutoScroll = forceShowGuide || (position > 1 && canShowGuide())
        binding.paletteVp.setCurrentItem(position, !shouldAutoScroll)
        // 使用平滑滚动效果定位到选中的item，使它可见
        binding.paletteClassifyRv.layoutManager
            ?.startSmoothScroll(CenterSmoothScroller(context, position))
        // A null item counts as not paid, so the guide can still run for it.
        val classifyPay = classifyAdapter.getItem(position)?.isPay == true
        if (shouldAutoScroll && !classifyPay) {
            postDelayed({
                selectFirstSticker(position)
            }, 500L)
        }
    }

    // 引导：选中当前页第一个可见项之后的贴纸
    private fun selectFirstSticker(position: Int) {
        stickerPagerAdapter.getPageWrapper(position)?.apply {
            // Targets the item after the first visible one: if position 3 is the first visible,
            // the view and item at 4 are used. If that view is not laid out yet, nothing happens
            // and the guide stays unmarked.
            val first = layoutManager.findFirstVisibleItemPosition()
            val target = layoutManager.findViewByPosition(first + 1)
            val item = adapter.getItem(first + 1)
            val sticker = item?.sticker
            if (target != null && item != null && sticker is StickerBean) {
                // Set before the callback, so canShowGuide returns false from now on.
                SpKeyColor.isStickerGuideShown = true
                onFirstStickerSelected(target, sticker)
            }
        }
    }

    suspend fun initStickerClassifyList() {
        StickerManager.initDefaultStickerTemplate()
        // Only the download manager lookup is moved to the IO dispatcher; the other steps run in
        // the caller's context.
        withContext(Dispatchers.IO) {
            PackageDownloadManager.getDefault()
        }
        // The whole custom sticker list becomes one classify, dropped if conversion returns null.
        val stickerClassify = StickerManager.getStickerList().let {
            listOf(CustomStickerClassifyBean(it))
        }.mapNotNull {
            DataConvertHelper.toStickerClassifyItem(it)
        }
        val photoFrames = PhotoFrameRepository.getFrameData()
        // A palette bean whose conversion throws NullPointerException is skipped instead of
        // failing the whole list.
        val photoPaints = PaletteManager.instance.getStickerPaletteBeanList().mapNotNull {
            try {
                DataConvertHelper.toStickerClassifyItem(it)
            } catch (e: NullPointerException) {
                null
            }
        }
        // This order sets the page order, and tab index n matches page n for every real classify.
        val classifyItems = stickerClassify + photoFrames + photoPaints

        stickerPagerAdapter.setNewData(classifyItems)

        val stickerClassifyTabIndex = ConfigInitHelper.getInstance().developConfig.defaultStickerClassifyTabIndex

        // Placeholders go only to the tab strip, so tabs at classifyItems.size and beyond have no
        // page.
        val classifies = classifyItems + DataConvertHelper.createPlaceholderClassifies(classifyItems.size)
        classifyAdapter.setNewData(classifies)
        // The config index is 1-based: a value of 3 selects position 2, and it is ignored when it
        // exceeds the tab count.
        if (classifies.size >= stickerClassifyTabIndex) {
            classifyAdapter.selectPosition(stickerClassifyTabIndex - 1)
        }
    }

    private fun onStickerSelected(sticker: StickerItem) {
        onItemSelected(sticker.sticker)
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        KidsLogUtil.log(KidsLogTag.DrawColor, "onStickerSelected = $sticker")
    }

    private fun setBottomSheetExpanded(isExpanded: Boolean) {
        if (isExpanded) {
            bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        } else {
            bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        }
    }

    fun scrollToPhotoFrame(tagBean: TagThemeDataBean) {
        val index = if (!tagBean.photoFrameName.isNullOrEmpty()) {
            stickerPagerAdapter.findFrameAdapter()?.items?.indexOfFirst {
                (it.sticker as? PhotoFrameItem)?.name == tagBean.photoFrameName
            } ?: -1
        } else {
            val frameAssetPath = tagBean.photoFrameAssetPath
                ?.replace("file:///android_asset/", "")
                ?.replace("_square", "")
                ?.replace("_long", "")
                ?: return
            val list = stickerPagerAdapter.findFrameAdapter()?.items
            if (list.isNullOrEmpty()) {
                return
            }
            stickerPagerAdapter.findFrameAdapter()?.items
                ?.indexOfFirst { it.matchesPhotoFramePath(frameAssetPath) } ?: -1
        }
        // A missing frame adapter or no match gives -1, and the selection is left alone.
        if (index >= 0) {
            stickerPagerAdapter.findFrameAdapter()?.selectPosition(index, false)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        binding.paletteVp.adapter = stickerPagerAdapter
        // BottomSheetBehavior.from throws IllegalArgumentException unless this view's layout
        // params carry a BottomSheetBehavior inside a CoordinatorLayout.
        bottomSheetBehavior = BottomSheetBehavior.from(this).apply {
            state = BottomSheetBehavior.STATE_EXPANDED
            isFitToContents = true
            // The half-expanded ratio is 968 design units converted by toPxFloat, divided by the
            // design width.
            halfExpandedRatio = 968f.toPxFloat() /
                    KidsUIUtil.getDesignWidth()
            // The second argument animates the change to the 576-unit peek height.
            setPeekHeight(576.toPxInt(), true)
        }

        (bottomSheetBehavior as? BottomSheetBehavior2<*>)?.bindViewPager2(binding.paletteVp)
        // A true event expands the sheet and false collapses it; this view is passed as the
        // subscription owner.
        KidsRxBus.subscribeEvent<Boolean>(this, KidsEvent.LARGE_PALETTE_SHOW) {
            setBottomSheetExpanded(it)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clearing the adapter lets the pager drop its pages while detached; onAttachedToWindow
        // sets it back.
        binding.paletteVp.adapter = null
    }
}
