/*
 * Provides a bottom-sheet panel for picking dress-up components: a horizontal strip of category
 * tabs sits above a ViewPager2 with one page per category, and the two stay in step in both
 * directions. setClassifyList builds category and item models on the IO dispatcher. It prefers
 * locally cached icon and cover files over the bean's own paths, and it precomputes which item
 * each category starts on from the recorded component list. It then hands the same list to both
 * adapters on the main thread. Tapping a tab pages to that category and expands the sheet, while
 * picking an item fires onItemSelected and collapses it.
 */
package com.ralbetec.jalnoren.color.ui.view.dress

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.jalnoren.color.app.inithelper.config.ModelCompClassifyBean
import com.jalnoren.color.utils.FileUtils
import com.jalnoren.color.utils.KidsUIUtil
import com.jalnoren.color.utils.kt.toPxFloat
import com.jalnoren.color.utils.kt.toPxInt
import com.jalnoren.color.utils.rxbus.KidsEvent
import com.jalnoren.color.utils.rxbus.KidsRxBus
import com.jalnoren.color.utils.sp.KidsSpUtil
import com.jalnoren.plugin.color.R
import com.jalnoren.plugin.color.databinding.ColorViewLayoutDressUpPaletteBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior2
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout
import com.ralbetec.jalnoren.color.data.sp.SpKeyColor
import com.ralbetec.jalnoren.color.ui.view.CenterSmoothScroller
import com.ralbetec.jalnoren.color.ui.view.palette.PaletteLayout
import io.reactivex.functions.Consumer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.ModelDataHelper

class DressUpCompLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AutoConstraintLayout(context, attrs) {

    private val binding =
        ColorViewLayoutDressUpPaletteBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Tab clicks arrive here, so a tab tap both switches the page and expands the sheet.
     */
    private val classifyAdapter = DressUpClassifyAdapter { position ->
        showPaletteAt(position)
    }

    private val viewPagerAdapter = DressUpViewPagerAdapter { item ->
        handleItemSelected(item)
    }

    private val classifyItemDecoration = PaletteLayout.ClassifyItemDecoration()

    /** 分类 Tab 切换回调 */
    var onClassifySelected: (DressUpClassifyItem) -> Unit = {}

    /** 组件选中回调（服装被选中） */
    var onItemSelected: (DressUpCompItem) -> Unit = {}

    /** 初始显示的分类 Tab 索引 */
    var initClassifyTabIndex = 0

    /** 分类列表 */
    val classifyList get() = classifyAdapter.data

    /**
     * Stays null until onAttachedToWindow, and every state change goes through ?., so expanding or
     * collapsing before attach does nothing.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null

    init {
        binding.paletteClassifyRv.apply {
            adapter = classifyAdapter
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            itemAnimator = null
            addItemDecoration(classifyItemDecoration)
        }

        binding.paletteVp.apply {
            offscreenPageLimit = 1
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                // Remembers the previous page so that viewPagerAdapter.onPageChanged receives both
                // the old and the new index; it starts at 0 to match ViewPager2's initial page.
                private var lastPosition = 0

                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // Passes notifyCallback = false so that a swipe only moves the tab highlight.
                    classifyAdapter.selectPosition(position, notifyCallback = false)
                    viewPagerAdapter.onPageChanged(lastPosition, position)
                    lastPosition = position
                    binding.paletteClassifyRv.layoutManager?.startSmoothScroll(
                        CenterSmoothScroller(context, position)
                    )
                    // getItem can return null, and in that case onClassifySelected is not called.
                    classifyAdapter.getItem(position)?.let { onClassifySelected(it) }
                }
            })
            adapter = viewPagerAdapter
        }

        binding.ivBg.setBackgroundResource(
            if (KidsUIUtil.isLongScreen()) R.drawable.color_bg_dress_up_layout_pad
            else R.drawable.color_bg_dress_up_layout
        )
        binding.ivBgTop.setBackgroundResource(
            if (KidsUIUtil.isLongScreen()) R.drawable.color_bg_dress_up_layout_pad_top
            else R.drawable.color_bg_dress_up_layout_top
        )
    }

    /** 根据已记录的组件配置，计算每个分类应选中的 item 位置 */
    private fun computeClassifyIndexes(
        list: List<DressUpClassifyItem>,
        recordComps: List<String>
    ): Map<String, Int> {
        // Categories with no match get no entry at all, and callers then fall back to position 0.
        val classifySelected = mutableMapOf<String, Int>()
        classifyLoop@ for (item in list) {
            // 优先根据 classify 名称精确匹配
            for ((position, comp) in item.items.withIndex()) {
                // Exact matches across all items are tried before any prefix match, and the first
                // matching position wins.
                if (recordComps.contains(comp.item.classify)) {
                    classifySelected[item.id] = position
                    continue@classifyLoop
                }
            }
            // 若精确匹配未命中，则根据前缀匹配
            for ((position, comp) in item.items.withIndex()) {
                // The trailing underscore keeps a prefix match tight: for classify "hat", the
                // record "hat_02" matches but "hatband_1" does not.
                val key = comp.item.classify + "_"
                if (recordComps.any { it.startsWith(key) }) {
                    classifySelected[item.id] = position
                    continue@classifyLoop
                }
            }
        }
        return classifySelected
    }

    /**
     * 展开或折叠底部选择栏
     *
     * @param show true 展开，false 折叠
     */
    private fun setPaletteExpanded(show: Boolean) {
        if (show) {
            bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        } else {
            bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        }
    }

    /** 切换到指定分类并展开面板 */
    private fun showPaletteAt(position: Int) {
        binding.paletteVp.setCurrentItem(position, true)
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /** 组件被选中，折叠面板 */
    private fun handleItemSelected(item: DressUpCompItem) {
        onItemSelected(item)
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    /**
     * 应用历史配置，同步各分类的选中位置
     *
     * @param recordComps 历史选中的组件 classify 列表
     */
    fun applyRecordComps(recordComps: List<String>) {
        // Any exception is swallowed, so pages already updated keep their new selection and the
        // rest stay as they were.
        runCatching {
            val classifySelected = computeClassifyIndexes(classifyList, recordComps)
            for (index in classifyAdapter.data.indices) {
                // Categories without a recorded component are reset to their first item.
                val selected = classifySelected[classifyAdapter.data[index].id] ?: 0
                // Pages whose wrapper or adapter is null are skipped.
                viewPagerAdapter.getPageWrapper(index)?.adapter?.setSelectedPosition(selected, false)
            }
        }
    }

    /**
     * 根据原始分类配置加载换装数据
     *
     * 会在 IO 线程执行文件存在性检查，然后切回主线程刷新 UI。
     *
     * @param classifyList 原始分类配置列表
     * @param recordComps 历史选中的组件 classify 列表
     */
    suspend fun setClassifyList(
        classifyList: List<ModelCompClassifyBean>,
        recordComps: List<String>,
    ) {
        // The file-existence checks and the model lookup run off the main thread.
        val list = withContext(Dispatchers.IO) {
            classifyList.map { classifyBean ->
                val classifySelectIcon =
                    "${classifyBean.classifyDir}/selectIcon_${classifyBean.selectIconMd5}.png"
                DressUpClassifyItem(
                    classifyBean.id,
                    classifyBean.name,
                    classifyBean.focus,
                    if (FileUtils.isFileExistsByPath(classifySelectIcon)) classifySelectIcon else classifyBean.selectIcon,
                    "${classifyBean.classifyDir}/normalIcon_${classifyBean.normalIconMd5}.png".let {
                        if (FileUtils.isFileExistsByPath(it)) it
                        else classifyBean.normalIcon
                    },
                    classifyBean.items.mapTo(mutableListOf()) { itemBean ->
                        val filePath =
                            "${classifyBean.classifyDir}/${itemBean.classify}_${itemBean.coverMd5}.png"
                        val coverPath = if (FileUtils.isFileExistsByPath(filePath)) filePath else itemBean.cover
                        // The default applied path is itemDir/classify, and the item counts as
                        // used when a config.json already exists there.
                        var compPath = "${itemBean.itemDir}/${itemBean.classify}"
                        // 是否已使用过
                        var used = FileUtils.isFileExistsByPath("$compPath/config.json")
                        if (!used) {
                            // If the current model data has a component whose id starts with this
                            // classify, the item is marked used, the flag is persisted per
                            // classify, and compPath is replaced by the model name.
                            ModelDataHelper.getModelData()?.components?.find { it.id.startsWith(itemBean.classify) }?.let {
                                used = true
                                KidsSpUtil.putWithSuffix(SpKeyColor.ModelCompUsed, itemBean.classify, true)
                                compPath = ModelDataHelper.getModelName()
                            }
                        }
                        DressUpCompItem(
                            classifyBean.id, // 分类 id
                            compPath, // 实际应用路径
                            coverPath, // 封面图路径
                            classifyBean.focus,
                            itemBean,
                            used
                        )
                    }
                )
            }.also {
                // The initial selection map reaches viewPagerAdapter before setNewData runs on the
                // main thread, so pages built from the new data can start on their recorded item.
                val classifySelected = computeClassifyIndexes(it, recordComps)
                viewPagerAdapter.setInitClassifySelected(classifySelected.toMutableMap())
            }
        }
        withContext(Dispatchers.Main) {
            // Resets the tab highlight to 0 before the new data arrives, so an index from the old
            // list does not carry over.
            classifyAdapter.setSelectedPosition(0)
            classifyAdapter.setNewData(list)
            viewPagerAdapter.setNewData(list)
            // 设置初始分类 Tab
            if (initClassifyTabIndex != 0) {
                // The post defers this until after the RecyclerView has handled the new data;
                // selectPosition is called here without notifyCallback = false.
                binding.paletteClassifyRv.post {
                    classifyAdapter.selectPosition(initClassifyTabIndex)
                }
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Restores the adapter that onDetachedFromWindow clears, so re-attaching shows the pages
        // again.
        binding.paletteVp.adapter = viewPagerAdapter
        // BottomSheetBehavior.from throws IllegalArgumentException unless this view is a
        // CoordinatorLayout child whose layout params carry a BottomSheetBehavior.
        bottomSheetBehavior = BottomSheetBehavior.from(this).also {
            it.state = BottomSheetBehavior.STATE_EXPANDED
            it.isFitToContents = true
            // halfExpandedRatio must lie strictly between 0 and 1, otherwise BottomSheetBehavior
            // throws.
            it.halfExpandedRatio = 1021f.toPxFloat() / KidsUIUtil.getDesignWidth()
            it.setPeekHeight(630.toPxInt(), true)
            // Only the BottomSheetBehavior2 subclass gets the pager bound.
            if (it is BottomSheetBehavior2) {
                it.bindViewPager2(binding.paletteVp)
            }
        }
        // 监听大调色板展示/隐藏事件
        KidsRxBus.subscribeOnMain(this, KidsEvent.LARGE_PALETTE_SHOW, Consumer<Boolean> {
            setPaletteExpanded(it)
        })
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // 断开 ViewPager2 适配器
        binding.paletteVp.adapter = null
    }
}
