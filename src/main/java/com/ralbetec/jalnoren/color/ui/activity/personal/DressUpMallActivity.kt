/*
 * Shows a two-tab screen for picking an avatar or an avatar widget, with a live preview of the
 * current choice at the top. onCreate restores the launch parameters and the selected tab from the
 * saved state or the launching intent, builds the pager, wires the listeners, then asks the view
 * model to select the requested widget. The preview redraws on each value of the view model's
 * selected-avatar flow. Each tab switch updates the highlight and the pager page, and tells the
 * view model which data to use or refresh. The parameters and the current tab are saved again so
 * that a recreated activity reopens on the same tab.
 */
package com.ralbetec.jalnoren.color.ui.activity.personal

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.core.graphics.Insets
import androidx.lifecycle.lifecycleScope
import com.jalnoren.color.analytics.point.AiolosEvent
import com.jalnoren.color.analytics.point.AiolosPoint
import com.jalnoren.color.analytics.point.color.AioSettingPoint
import com.jalnoren.color.base.activity.BaseInitActivity
import com.jalnoren.color.managers.UserManager
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.HomeBgmManager
import com.jalnoren.color.utils.kt.setVisible
import com.jalnoren.color.utils.kt.toPxFloat
import com.jalnoren.color.utils.sound.SoundManager
import com.jalnoren.plugin.color.databinding.ColorActivityDressUpMallBinding
import com.ralbetec.jalnoren.color.ui.activity.personal.adapter.DressUpMallPagerAdapter
import com.ralbetec.jalnoren.color.ui.activity.personal.state.SelectAvatarState
import com.ralbetec.jalnoren.color.util.DrawableCache
import com.ralbetec.jalnoren.color.util.collectIn

/**
 * 装扮中心页面。
 */
class DressUpMallActivity : BaseInitActivity() {

    private val binding by lazy { ColorActivityDressUpMallBinding.inflate(layoutInflater) }

    /**
     * Holds builder defaults until onCreate replaces it with the restored or launched value, so
     * the field is never null.
     */
    private var openParam: DressUpMallOpenParam =
        DressUpMallOpenParam.newBuilder().build()

    private val viewModel: DressUpMallViewModel by viewModels()

    private val pagerAdapter: DressUpMallPagerAdapter = DressUpMallPagerAdapter(this)

    private val currentTabKey = "dress_up_mall_current_tab"

    /**
     * Tracks the tab last passed to switchTab. It is saved under currentTabKey so that recreation
     * restores the user's tab rather than the launch tabIndex.
     */
    private var currentTab: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        openParam = DressUpMallOpenParam.fromIntent(intent, savedInstanceState)
        // The saved tab takes priority, with openParam.tabIndex used when there is no bundle or no
        // key. For example, if the screen is opened with tabIndex 1 and the user switches to tab
        // 0, recreation returns to tab 0.
        currentTab = savedInstanceState?.getInt(currentTabKey, openParam.tabIndex) ?: openParam.tabIndex
        setContentView(binding.root)
        // initView runs switchTab, which calls useCurrentAvatar or refreshAvatarWidgets, before
        // initListeners starts collecting state and before selectAvatarWidget is called.
        initView()
        initListeners()
        viewModel.selectAvatarWidget(openParam.avatarWidgetId)
        HomeBgmManager.getInstance()?.bindLifecycle(lifecycle)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the adapter so the pager no longer holds it after the activity is destroyed.
        binding.viewPager.adapter = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(DressUpMallOpenParam::class.java.name, openParam)
        outState.putInt(currentTabKey, currentTab)
    }

    /**
     * 初始化 ViewPager、Tab 下划线样式和默认 Tab 状态。
     */
    private fun initView() {
        // ViewPager 承载头像和头像挂件两页，禁止手势滑动，只通过 Tab 切换。
        binding.viewPager.background = DrawableCache.createBorderDrawable()
        binding.viewPager.adapter = pagerAdapter
        binding.viewPager.isUserInputEnabled = false
        // With only two pages, a limit of 1 keeps both pages created while either one is shown.
        binding.viewPager.offscreenPageLimit = 1
        // Tab 的选中下划线使用圆角矩形绘制。
        binding.vLineAvatar.background = GradientDrawable().apply {
            cornerRadius = 3f.toPxFloat()
            setColor(Color.parseColor("#FF2F2F2F"))
        }
        binding.vLineWidget.background = GradientDrawable().apply {
            cornerRadius = 3f.toPxFloat()
            setColor(Color.parseColor("#FF2F2F2F"))
        }
        switchTab(currentTab)
    }

    /**
     * 绑定点击事件、顶部 inset、ViewModel 状态流和 Tab 切换事件。
     */
    private fun initListeners() {
        // These binding views are nullable, so a layout without them gets no listener. Closing
        // records an avatar-set event with the user's current avatar before finishing.
        binding.flClose?.setOnClickListener { view ->
            // 过滤 800ms 内的重复点击
            if (ClickUtils.isViewFastClickWithin(view, 800L)) return@setOnClickListener
            SoundManager.getInstance().playClick()
            AioSettingPoint.avatarSet(false, UserManager.getUserAvatar())
            finish()
        }
        // Every inset update from the owner is passed on to applyTopInset.
        windowInsetsOwner.observeInsets(this) { insets ->
            applyTopInset(insets)
        }
        // Collected in lifecycleScope, so every emitted state redraws the preview until the scope
        // ends.
        viewModel.selectedAvatarState.collectIn(lifecycleScope) { state ->
            renderState(state)
        }
        binding.vTabAvatar?.setOnClickListener { view ->
            if (ClickUtils.isViewFastClickWithin(view, 800L)) return@setOnClickListener
            SoundManager.getInstance().playClick()
            switchTab(0)
        }
        binding.vTabWidget?.setOnClickListener { view ->
            if (ClickUtils.isViewFastClickWithin(view, 800L)) return@setOnClickListener
            SoundManager.getInstance().playClick()
            switchTab(1)
        }
    }

    /**
     * 把系统顶部安全区转换为 Activity 内部顶部留白。
     */
    private fun applyTopInset(insets: Insets) {
        val spTop = binding.spTop ?: return
        val params = spTop.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        // Uses half of the top inset. For example, a 96px inset gives a 48px margin.
        params.topMargin = insets.top / 2
        // Reassigning the params makes the view pick up the new margin.
        spTop.layoutParams = params
    }

    /**
     * 切换装扮中心主 Tab，同步 Tab 高亮、分页索引并通知 ViewModel。
     */
    private fun switchTab(index: Int) {
        // Index 0 selects the avatar tab, and any other value selects the widget tab. The
        // tab-click event is recorded here, so it also fires for the initial call from initView.
        currentTab = index
        if (index == 0) {
            binding.tvTabAvatar.setTextColor(Color.parseColor("#FF2F2F2F"))
            binding.tvTabWidget.setTextColor(Color.parseColor("#FF777777"))
            binding.viewPager.setCurrentItem(0, false)
            binding.vLineAvatar.setVisible(true)
            binding.vLineWidget.setVisible(false)
            viewModel.useCurrentAvatar()
            // 上报页面 Tab 点击
            AiolosPoint(AiolosEvent.DRESS_UP_MALL_TAB_CLICK).setLabel("头像").record()
        } else {
            binding.tvTabAvatar.setTextColor(Color.parseColor("#FF777777"))
            binding.tvTabWidget.setTextColor(Color.parseColor("#FF2F2F2F"))
            binding.viewPager.setCurrentItem(1, false)
            binding.vLineAvatar.setVisible(false)
            binding.vLineWidget.setVisible(true)
            viewModel.refreshAvatarWidgets()
            // 上报页面 Tab 点击
            AiolosPoint(AiolosEvent.DRESS_UP_MALL_TAB_CLICK).setLabel("头像挂件").record()
        }
    }

    /**
     * 将 ViewModel 中的头像形象和挂件渲染到预览头像。
     */
    private suspend fun renderState(state: SelectAvatarState) {
        // The widget id is null when the state has no widget item.
        binding.avatarView.setAvatar(
            state.avatarDataEnum.id,
            state.avatarWidgetItem?.widgetId
        )
    }
}
