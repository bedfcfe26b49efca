/*
 * Shows a two-tab screen whose ViewPager2 switches between page 0 and page 1 of
 * DiyStickerPagerAdapter. Swiping is disabled, so only the tab clicks change pages. onCreate sets
 * these up in order: it inflates the binding, configures the pager, asks the view model for model
 * data, wires the debounced tab and close clicks, selects tab 0 and applies the top inset.
 * selectTab keeps the pager page, background type, tab backgrounds, title and selected icons in
 * step.
 */
package com.ralbetec.jalnoren.color.ui.activity.diy

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.jalnoren.color.base.activity.BaseCoreActivity
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.kt.setVisible
import com.jalnoren.color.utils.sound.SoundManager
import com.jalnoren.color.widgets.MainBackgroundView
import com.jalnoren.plugin.color.R
import com.jalnoren.plugin.color.databinding.ColorActivityDiyMyPaintsBinding
import com.ralbetec.jalnoren.color.ui.activity.diy.adapter.DiyStickerPagerAdapter
import com.ralbetec.jalnoren.color.util.DrawableCache

class DiyMyPaintsActivity : BaseCoreActivity() {

    private val viewModel: DiyMyPaintsViewModel by viewModels()

    /**
     * Kept as a separate Lazy so onCreate can read its value directly, while binding delegates to
     * the same Lazy; both give the one inflated instance.
     */
    private val bindingLazy = lazy { ColorActivityDiyMyPaintsBinding.inflate(layoutInflater) }

    private val binding: ColorActivityDiyMyPaintsBinding by bindingLazy

    /**
     * Created when the activity object is built, before onCreate attaches it to the pager.
     */
    private val stickerAdapter: DiyStickerPagerAdapter = DiyStickerPagerAdapter(this)


    //==============模式和贴纸切换 start===================
    /**
     * @param index 标签索引
     * 选中标签0模式或标签1贴纸
     */
    private fun selectTab(index: Int) {
        // Each branch sets the same views to mirrored values so the two tabs never appear selected
        // together; any index other than 0 or 1 returns without changing anything.
        when (index) {
            0 -> {
                //选中模式tab
                binding.vpContent.setCurrentItem(0)
                binding.backgroundView.setType(MainBackgroundView.BackgroundType.Main)
                binding.llBgTabModel.setVisible(true)
                binding.llBgTabSticker.setVisible(false)
                binding.tvTitle.setText(R.string.color_popup_diy_my_model)
                binding.ivTabModel.isSelected = true
                binding.ivTabSticker.isSelected = false
            }

            1 -> {
                //选中贴纸tab
                binding.vpContent.setCurrentItem(1)
                binding.backgroundView.setType(MainBackgroundView.BackgroundType.Sticker)
                binding.llBgTabModel.setVisible(false)
                binding.llBgTabSticker.setVisible(true)
                binding.tvTitle.setText(R.string.color_diy_paints_title_sticker)
                binding.ivTabModel.isSelected = false
                binding.ivTabSticker.isSelected = true
            }

            else -> return
        }

    }
    //==============模式和贴纸切换 end===================

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reading the value here inflates the layout before setContentView; later binding reads
        // reuse that instance.
        val contentView = bindingLazy.value.root
        setContentView(contentView)

        //让srcElement不被裁剪
        binding.vpContent.apply {
            adapter = stickerAdapter
            //禁止左右滑页
            isUserInputEnabled = false

            (getChildAt(0) as RecyclerView).apply {
                // ViewPager2 keeps its internal RecyclerView as child 0. Turning off clipping on
                // it lets page content draw past page bounds.
                clipChildren = false
                clipToPadding = false
                isNestedScrollingEnabled = true
                overScrollMode = View.OVER_SCROLL_NEVER
            }
        }

        binding.vBg.background = DrawableCache.createBorderDrawable()

        // Runs on every onCreate, so a recreated activity asks again while the viewModels()
        // instance survives the configuration change.
        viewModel.requestModelData()

        // These views are nullable in the binding, so on a layout without them the safe call skips
        // the listener.
        binding.llTabModel?.setOnClickListener {
            // A second tap on the same view within 800 ms is dropped before the click sound plays.
            if (ClickUtils.isViewFastClickWithin(it, 800L)) {
                return@setOnClickListener
            }
            SoundManager.getInstance().playClick()
            selectTab(0)
        }

        binding.llTabSticker?.setOnClickListener {
            if (ClickUtils.isViewFastClickWithin(it, 800L)) {
                return@setOnClickListener
            }
            SoundManager.getInstance().playClick()
            selectTab(1)
        }

        //默认选一个
        selectTab(0)

        // Closing is debounced the same way and then finishes the activity.
        binding.flClose?.setOnClickListener {
            if (ClickUtils.isViewFastClickWithin(it, 800L)) {
                return@setOnClickListener
            }
            SoundManager.getInstance().playClick()
            finish()
        }

        // The spacer gets half of the top inset as its top margin; for example, a top inset of 96
        // px gives a 48 px margin.
        windowInsetsOwner.observeInsets(this) { insets ->
            // 系统栏（底部导航键、刘海区…）安全边距
            binding.spTop?.let {
                val layoutParams = it.layoutParams
                // Only margin-capable params are changed; assigning layoutParams back makes the
                // view lay out again with the new margin.
                if (layoutParams is ViewGroup.MarginLayoutParams) {
                    layoutParams.topMargin = insets.top / 2
                    it.layoutParams = layoutParams
                }
            }
        }
    }
}
