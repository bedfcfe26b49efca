/*
 * Shows the user's paintings in a popup that slides up from the bottom, laid out as a staggered
 * grid and filled from the main view model's fansMsgData. onBindView sets up the RecyclerView, the
 * close button and item clicks. onLifecycleCreate then observes the data and shows either an empty
 * placeholder or the theme list with exposure tracking. The recycled view pool belongs to the view
 * model, and the adapter's data is cleared when the lifecycle is destroyed.
 */
package com.ralbetec.jalnoren.color.ui.popup

import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.jalnoren.color.analytics.point.color.AioClickPoint
import com.jalnoren.color.analytics.point.color.AioPagePoint
import com.jalnoren.color.analytics.sharjah.point.MainSharjahPoint
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.NotchScreenUtil
import com.jalnoren.color.utils.kt.setVisible
import com.jalnoren.color.utils.sound.SoundManager
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopupView
import com.jalnoren.plugin.color.R
import com.jalnoren.plugin.color.databinding.ColorPopupMyPaintingsBinding
import com.lxj.xpopup.enums.PopupAnimation
import com.ralbetec.jalnoren.color.data.item.MainClassifyItem
import com.ralbetec.jalnoren.color.ui.activity.main.adapter.ColorThemeAdapter
import com.ralbetec.jalnoren.color.ui.activity.main.fragment.MainStaggeredGridLayoutManager
import com.ralbetec.jalnoren.color.ui.activity.main.viewmodel.ColorMainViewModel
import com.ralbetec.jalnoren.color.ui.popup.base.BaseLifecycleXPopup
import com.ralbetec.jalnoren.color.ui.view.ContentEmptyView
import com.ralbetec.jalnoren.color.util.DrawableCache
import com.ralbetec.jalnoren.color.util.ui.MainThemeListHelper
import kotlinx.coroutines.launch

class MyPaintingsPopup(
    activity: FragmentActivity,
    private val mainViewModel: ColorMainViewModel
) : BaseLifecycleXPopup(activity) {
    /**
     * Bound lazily to popup_content_layout, so it must not be read before the popup's layout is
     * inflated; onBindView and the data observer both read it.
     */
    private val binding by lazy {
        ColorPopupMyPaintingsBinding.bind(findViewById(R.id.popup_content_layout))
    }

    private val adapter by lazy { ColorThemeAdapter(true) }

    /**
     * Built only the first time the data arrives with an empty list; its ivAction click dismisses
     * the popup and reports a click, and taps within 800 ms of the last one are ignored.
     */
    private val emptyView by lazy {
        ContentEmptyView(activity).apply {
            binding.ivAction.setOnClickListener { view ->
                if (ClickUtils.isViewFastClickWithin(view, 800L)) return@setOnClickListener
                SoundManager.getInstance().playClick()
                dismissInternal()
                AioClickPoint.goClick()
            }
            showCreationEmptyWithoutAction()
        }
    }

    init {
        //不监听返回按键
        dismissOnBackPressed = false

        setAnimation(PopupAnimation.TranslateFromBottom)
    }

    override fun describe(): String {
        // The hashCode suffix gives each popup instance a distinct label.
        return "我的画作@${hashCode()}"
    }

    override fun onLifecycleCreate() {
        super.onLifecycleCreate()

        // The observer is tied to this popup's lifecycle, so updates stop once it is destroyed;
        // each emission first hides the loading view.
        mainViewModel.fansMsgData.observe(this) { data ->
            binding.loadingView.setVisible(false)
            if (data.themeBeanList.isEmpty()) {
                // The data is cleared before the empty view is attached, so the placeholder
                // replaces any earlier list.
                adapter.setNewData(emptyList())
                adapter.emptyView = emptyView
            } else {
                // Registered again on every non-empty emission, using the selected ids held by the
                // view model.
                MainThemeListHelper.setupItemExposeListener(
                    MainClassifyItem.fromColorThemeItem(data),
                    mainViewModel.selectedIds,
                    binding.rvLocal
                )
                // The first fill keeps the default position; later refreshes jump back to the
                // first item.
                if (adapter.itemCount == 0) {
                    adapter.setNewData(data.themeBeanList)
                } else {
                    adapter.setNewData(data.themeBeanList)
                    binding.rvLocal.scrollToPosition(0)
                }
            }
        }

        // Each time the popup reaches RESUMED, stopExpose is run on the list.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                with(MainThemeListHelper) { binding.rvLocal.stopExpose() }
            }
        }

        AioPagePoint.enterPaints()
        MainSharjahPoint.reportMainEnterPaintAlbum()

    }

    override fun onLifecycleDestroy() {
        super.onLifecycleDestroy()
        // Drops the list items when the popup's lifecycle ends.
        adapter.setNewData(null)
    }

    override fun getLayoutId(): Int {
        return R.layout.color_popup_my_paintings
    }

    override fun onBindView(popupView: BaseXPopupView) {
        super.onBindView(popupView)

        // spTop may be absent from the layout; its top margin is half the notch height, so an 80
        // px notch gives 40 px.
        binding.spTop?.apply {
            (layoutParams as? ViewGroup.MarginLayoutParams)?.let { lp ->
                lp.topMargin = NotchScreenUtil.getNotchHeight(this@MyPaintingsPopup.context) / 2
                layoutParams = lp
            }
        }

        //事件处理部分
        binding.flClose.setOnClickListener { view ->
            if (ClickUtils.isViewFastClickWithin(view, 800L)) return@setOnClickListener
            SoundManager.getInstance().playClick()
            dismissInternal()
        }

        binding.rvLocal.apply {
            adapter = this@MyPaintingsPopup.adapter
            layoutManager = MainStaggeredGridLayoutManager()
            // With no item animator, setNewData swaps items without change animations.
            itemAnimator = null
            this@MyPaintingsPopup.adapter.bindToRecyclerView(this)
            MainThemeListHelper.setListPadding(this, 0)
            MainThemeListHelper.applyItemDecoration(this)
            // Item views are reused across lists that share the view model's pool.
            setRecycledViewPool(
                mainViewModel.themeViewPool
            )
        }

        binding.vBg.background = DrawableCache.createBorderDrawable()

        // ratio is the clicked view's width divided by its height, so 300 by 400 gives 0.75; title
        // is null if no data has arrived yet.
        adapter.setOnItemChildClickListener { _, view, position ->
            MainThemeListHelper.openTheme(
                activity = activity,
                colorThemeItem = adapter.getItem(position),
                ratio = (view.width * 1.0f) / (view.height),
                position = position,
                title = mainViewModel.fansMsgData.value?.title,
                tab = "我的"
            )
        }
    }
}
