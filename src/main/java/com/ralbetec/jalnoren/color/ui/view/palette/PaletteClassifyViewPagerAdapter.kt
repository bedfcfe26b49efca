/*
 * Builds one pager page per PaletteBean, each holding a fixed 7-column color grid and a
 * ColorSlider that is shown only for type 1 or the "effect" group. Picking a cell with change set
 * stores the Texture and reports it through onColorSelected. Moving the slider then re-emits that
 * stored Texture with the slider value as its color. Each bound page is cached in pageWrappers by
 * position so callers can reach its grid, slider and adapter, and preloadHolder can fill viewPool
 * with color holders ahead of time.
 */
package com.ralbetec.jalnoren.color.ui.view.palette

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.collection.SparseArrayCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.NoDetachRecycledViewPool
import androidx.recyclerview.widget.RecyclerView
import com.jalnoren.color.base.adapter.ViewPagerAdapter
import com.jalnoren.color.utils.kt.setVisible
import com.jalnoren.plugin.color.R
import com.chad.library.adapter.base.BaseViewHolder
import com.ralbetec.jalnoren.color.core.bean.PaletteBean
import com.ralbetec.jalnoren.color.core.bean.Texture
import com.ralbetec.jalnoren.color.data.sp.SpKeyColor
import com.taldavex.magina.autolayout.AutoLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext

class PaletteClassifyViewPagerAdapter(
    private val onColorSelected: ((Texture) -> Unit)
) : ViewPagerAdapter<PaletteBean>(ArrayList<PaletteBean>()) {

    /**
     * Last Texture picked from any page; stays null until a pick arrives with change true, and
     * until then slider moves are ignored.
     */
    private var texture: Texture? = null

    override fun getItemLayoutId(): Int {
        return R.layout.color_item_page_palette
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        super.destroyItem(container, position, obj)
        getPageWrapper(position)?.let {
            // Only the adapter is detached; the wrapper stays in pageWrappers until a later bind
            // at the same position replaces it.
            it.recyclerView.adapter = null
        }
    }

    override fun bindItem(helper: BaseViewHolder, position: Int, item: PaletteBean) {
        //色板view
        val sliderView = helper.getView<ColorSlider>(R.id.panel_slider_view)
        //type 为 1 或特效分组时显示色板
        sliderView.setVisible(item.type == 1 || item.group == "effect")

        //左右盘adapter
        val colorAdapter = PaletteColorAdapter { data, change ->
            if (data.color != Int.MAX_VALUE) {
                // Int.MAX_VALUE is treated as "no color", so the slider keeps its current value
                // for such cells.
                sliderView?.setColor(data.color)
            }
            if (change) {
                texture = data
                onColorSelected.invoke(data)
            }
        }
        //特殊位置
        colorAdapter.setPalette(item, 0, position == 0)

        //左右滑rv
        val paletteRv = helper.getView<RecyclerView>(R.id.panel_rv)
        // Clearing first keeps a rebound page from stacking one listener per bind.
        paletteRv.clearOnChildAttachStateChangeListeners()
        paletteRv.addOnChildAttachStateChangeListener(colorAdapter)
        //添加wrapper缓存
        pageWrappers.put(
            position,
            PageRvWrapper(position, paletteRv, sliderView, colorAdapter)
        )
        //关闭item动画
        paletteRv.itemAnimator = null
        paletteRv.layoutManager = ColorLayoutManager(helper.itemView.context)
        paletteRv.adapter = colorAdapter
        // The decoration instance is shared by all pages, so removing it first keeps it from being
        // added twice to a reused grid.
        paletteRv.removeItemDecoration(itemDecoration)
        paletteRv.addItemDecoration(itemDecoration)
        //色板滑动监听
        sliderView.setOnValueChangedListener {
            // The local shadows the field; slider moves before any real pick return here without
            // calling back.
            val texture = this.texture ?: return@setOnValueChangedListener
            colorAdapter.setSliderColor(it)
            colorAdapter.selectedPosition.apply {
                colorAdapter.notifyItemChanged(this)
            }
            // Type and path come from the last pick, and the slider value fills both color
            // arguments.
            onColorSelected.invoke(
                Texture(
                    texture.type,
                    it,
                    it,
                    texture.path
                )
            )
            SpKeyColor.setSliderUsed(true)
        }
    }

    override fun onFirstShow(helper: BaseViewHolder, position: Int, item: PaletteBean) {
    }

    /**
     * 缓存wrapper
     */
    val pageWrappers: SparseArrayCompat<PageRvWrapper> = SparseArrayCompat()
    fun getPageWrapper(pagePosition: Int): PageRvWrapper? {
        return pageWrappers.get(pagePosition)
    }

    /**
     * 色板item分隔
     */
    private val itemDecoration: ColorItemDecoration = ColorItemDecoration()

    /**
     * 左右滑rv 缓存仓库
     */
    private val viewPool: NoDetachRecycledViewPool = NoDetachRecycledViewPool().apply {
        // Keeps up to 70 spare holders of view type 0.
        setMaxRecycledViews(0, 70)
    }

    /**
     * 预创建色板item holder
     */
    suspend fun preloadHolder(context: Context, count: Int) {
        val recyclerView = RecyclerView(context)
        recyclerView.layoutManager = ColorLayoutManager(context)
        val adapter = PaletteColorAdapter { _, _ -> }
        recyclerView.adapter = adapter
        // Holders are built in parallel off the main thread, but they are only put in the pool on
        // Main.
        withContext(Dispatchers.Default) {
            (0 until count).map {
                async {
                    adapter.createViewHolder(recyclerView, 0)
                }
            }.awaitAll().let { resultList ->
                withContext(Dispatchers.Main) {
                    for (holder in resultList) {
                        viewPool.putRecycledView(holder)
                    }
                }
            }
        }
    }

    /**
     * 管控滑动方向 & 行数 列数的 layoutManager
     */
    class ColorLayoutManager(context: Context) : GridLayoutManager(context, 7, VERTICAL, false) {
        /**
         * Both directions are off, so the grid shows all its cells without scrolling.
         */
        override fun canScrollVertically(): Boolean {
            return false
        }

        override fun canScrollHorizontally(): Boolean {
            return false
        }
    }

    class ColorItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State,
        ) {
            // GridLayoutManager extends LinearLayoutManager, so this cast passes for
            // ColorLayoutManager.
            val layoutManager = parent.layoutManager as? LinearLayoutManager ?: return
            val cellSize = 86
            val scaledCellSize = AutoLayout.getScale() * cellSize
            // Assumes two rows, so the column count is half the item count, and at least 1 so it
            // never divides by zero.
            val spaceCol = (layoutManager.itemCount / 2).coerceAtLeast(1)
            // Splits the leftover width evenly on both sides of each cell; with scale 1, width 700
            // and 14 items: spaceCol 7, (700 - 602) / 7 / 2 = 7 px per side.
            val horizontalMargin = (parent.width - scaledCellSize.toInt() * spaceCol) / spaceCol / 2
            val verticalSpace = 5
            val vMargin = AutoLayout.getScale() * verticalSpace
            outRect.left = horizontalMargin
            outRect.right = horizontalMargin
            outRect.top = vMargin.toInt()
            outRect.bottom = (AutoLayout.getScale() * verticalSpace).toInt()
        }
    }

    data class PageRvWrapper(
        val position: Int,
        val recyclerView: RecyclerView,
        val slider: ColorSlider,
        val colorAdapter: PaletteColorAdapter,
    )
}
