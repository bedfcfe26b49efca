/*
 * Shows a three-column grid of avatar widgets from the shared DressUpMallViewModel, with a bottom
 * action button that applies the selected widget. Flows from the view model drive the list, the
 * empty layout, the button's look and the highlighted position, and item taps go back to the view
 * model. Pressing the button stores a submit step in pendingAction. The step runs at once if the
 * widget is unlocked or the button state is in suspend. Otherwise a subscription popup opens, and
 * the step waits for an ad-reward or payment-success event from KidsRxBus, which runs it through
 * continueUnlock.
 */
package com.ralbetec.jalnoren.color.ui.activity.personal.fragment

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalnoren.color.analytics.sharjah.point.DressUpMallSharjahPoint
import com.jalnoren.color.base.fragment.BaseOnceBindingFragment
import com.jalnoren.color.utils.ActivityManager
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.kt.setVisible
import com.jalnoren.color.utils.kt.toPxInt
import com.jalnoren.color.utils.rxbus.KidsEvent
import com.jalnoren.color.utils.rxbus.KidsRxBus
import com.jalnoren.color.utils.rxbus.event.AdEvent
import com.jalnoren.color.utils.sound.SoundManager
import com.jalnoren.plugin.color.databinding.ColorFragmentDressUpMallAvatarWidgetBinding
import com.jalnoren.service.coloring.api.base.ResType
import com.jalnoren.service.coloring.api.pay.SubscribePao
import com.jalnoren.service.coloring.api.pay.bean.SubscribePopupExtra
import com.ralbetec.jalnoren.color.repository.AvatarWidgetRepository
import com.ralbetec.jalnoren.color.ui.activity.personal.DressUpMallViewModel
import com.ralbetec.jalnoren.color.ui.activity.personal.adapter.AvatarWidgetAdapter
import com.ralbetec.jalnoren.color.ui.activity.personal.state.AvatarWidgetButtonState
import com.ralbetec.jalnoren.color.ui.activity.personal.state.SelectAvatarState
import com.ralbetec.jalnoren.color.ui.popup.LoadingPopup
import com.ralbetec.jalnoren.color.util.helper.UnlockHelper
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AvatarWidgetFragment : BaseOnceBindingFragment<ColorFragmentDressUpMallAvatarWidgetBinding>() {

    /**
     * Scoped to the activity, so this state is shared with the activity's other fragments and
     * outlives this fragment's view.
     */
    private val viewModel by activityViewModels<DressUpMallViewModel>()
    /**
     * Fixed item width in pixels, read only by the item decoration to split the spare row width
     * into horizontal spacing.
     */
    private val itemWidth = 318.toPxInt()
    /**
     * Deferred submit step, kept while the unlock popup is open and run by an ad-reward or payment
     * event. It is cleared when it runs, so it runs at most once.
     */
    private var pendingAction: (suspend () -> Unit)? = null

    /**
     * Taps only update the view model; the adapter's highlight is set only from the
     * avatarWidgetPosition collector in onCreate.
     */
    private val adapter = AvatarWidgetAdapter { item ->
        viewModel.selectAvatarWidgetItem(item)
        // 点击hook
        DressUpMallSharjahPoint.reportDressUpMallClick("\u5934\u50cf\u6302\u4ef6", item.widgetId)
    }

    override fun createBinding(savedInstanceState: Bundle?): ColorFragmentDressUpMallAvatarWidgetBinding {
        return ColorFragmentDressUpMallAvatarWidgetBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 头像列表, 空数据则显示空状态布局
        lifecycleScope.launch {
            viewModel.avatarPendantState.collect {
                // An empty list is not submitted, so the adapter keeps its previous items and only
                // the empty layout is made visible.
                if (it.list.isEmpty()) {
                    binding.contentEmpty.setVisible(true)
                } else {
                    binding.contentEmpty.setVisible(false)
                    adapter.submitList(it.list)
                }
            }
        }
        // 底部按钮状态联动
        lifecycleScope.launch {
            viewModel.avatarWidgetButtonState.collect {
                applyButtonState(it)
            }
        }
        // 当前选中头像挂件所在位置, 根据该位置自动更新adapter中的position
        lifecycleScope.launch {
            viewModel.avatarWidgetPosition.collect { index ->
                adapter.setSelectedPosition(index, false)
            }
        }
    }

    override fun onBindingReady() {
        super.onBindingReady()
        // 头像列表
        binding.rvList.apply {
            // 无需刷新动画
            itemAnimator = null
            // 列表上下内边距
            setPadding(0, 40.toPxInt(), 0, 208.toPxInt())
            // 每行3个
            layoutManager = GridLayoutManager(context, 3)
            // 列表项之间的间隔
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    super.getItemOffsets(outRect, view, parent, state)
                    // Spare width is split into six parts, one for each side of the three columns:
                    // with a 1200 px parent and 318 px items, gap = 1200 - 954 = 246 and space =
                    // 41 on the left and right of every item.
                    val gap = parent.width - itemWidth * 3
                    val space = gap / 6
                    // If the parent is narrower than three items, space is zero or negative and
                    // the horizontal offsets are left as super set them.
                    if (space > 0) {
                        outRect.left = space
                        outRect.right = space
                    }
                    outRect.top = 10.toPxInt()
                    outRect.bottom = 10.toPxInt()
                }
            })
        }
        // 空状态下, 点击重试
        binding.contentEmpty.showAvatarWidgetEmpty {
            // The view model is reset only after the repository request returns, all while the
            // loading popup is shown.
            lifecycleScope.launch {
                val popup = LoadingPopup(requireActivity())
                popup.withLoading {
                    // 重新请求头像挂件数据
                    AvatarWidgetRepository.requestData()
                    // 更新界面
                    viewModel.resetAvatarWidgets()
                }
            }
        }
        // 底部操作按钮点击事件
        binding.tvAction?.setOnClickListener {
            // 防止快速重复点击
            if (ClickUtils.isViewFastClickWithin(it, 800L)) {
                return@setOnClickListener
            }
            SoundManager.getInstance().playClick()
            lifecycleScope.launch {
                // The selection is read at tap time; if no widget is selected, nothing is stored
                // and no popup opens.
                val item =
                    (viewModel.selectedAvatarState.value as SelectAvatarState).avatarWidgetItem
                        ?: return@launch
                // 预修改  ===========
                pendingAction = {
                    val popup = LoadingPopup(requireActivity())
                    popup.withLoading {
                        viewModel.submitAvatarWidget()
                        // 当前挂件所在位置
                        val index = adapter.items.indexOf(item)
                        // 刷新界面
                        adapter.notifyItemChanged(index)
                        delay(500)
                    }
                }
                // 预校验    ===========
                val lastButton = viewModel.avatarWidgetButtonState.value
                // Direct path: the step is taken out and cleared before it runs, the same way
                // continueUnlock does, so a later event cannot run it again.
                if (lastButton.isInSuspend || item.avatarWidget.isUnlock()) {
                    // 直接修改
                    val action = pendingAction
                    pendingAction = null
                    action?.invoke()
                } else {
                    // 挂件穿戴的弹窗提示
                    ActivityManager.getInstance().withTopActivity {
                        SubscribePao.show(
                            it, SubscribePopupExtra(
                                "princess_decoshop",
                                item.avatarWidget.id,
                                item.avatarWidget.isAdUnlock,
                                ResType.Path(item.avatarWidget.widgetImage),
                                type = SubscribePopupExtra.Type.AvatarWidget,
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * 根据按钮状态更新界面
     */
    private fun applyButtonState(state: AvatarWidgetButtonState) = binding.run {
        tvAction.setVisible(state.buttonEnable)
        tvAction.setText(state.textResId)
        tvAction.setTextColor(state.textColor)
        tvAction.setBackgroundResource(state.buttonResId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 设置adapter
        binding.rvList.adapter = adapter
        // 订阅广告解锁成功事件
        KidsRxBus.subscribeTypeOnMain(this, AdEvent::class.java, ::onAdUnlockEvent)
        // 订阅付费成功回调事件
        KidsRxBus.subscribe2(this, KidsEvent.PAY_SUCCESS_CONFIRM, ::onPaySuccessConfirm)
    }

    /**
     * 订阅广告解锁事件回调
     */
    private fun onAdUnlockEvent(event: AdEvent) {
        val item = (viewModel.selectedAvatarState.value as SelectAvatarState).avatarWidgetItem
        if (item != null) {
            // Only a rewarded ad for the widget that UnlockHelper treats as the current unlock
            // counts; the reward is saved before the stored step runs.
            if (event.reward && UnlockHelper.isCurrentUnlockComp(item.widgetId)) {
                // 解锁记录
                UnlockHelper.saveRewardUnlock(item.widgetId)
                // 继续执行未完成的修改
                continueUnlock()
            }
        }
    }

    /**
     * 订阅付费成功事件回调
     */
    private fun onPaySuccessConfirm(ign: Any?) {
        val item = (viewModel.selectedAvatarState.value as SelectAvatarState).avatarWidgetItem
        // The event payload is ignored; the step runs only if UnlockHelper reports the selected
        // widget unlocked for the same string that was passed to the popup.
        if (item != null && UnlockHelper.isUnlockedFor("princess_decoshop", item.widgetId)) {
            // 继续执行未完成的修改
            continueUnlock()
        }
    }

    /**
     * 执行未完成的修改操作
     */
    private fun continueUnlock() {
        lifecycleScope.launch {
            val action = pendingAction
            // Cleared before the step starts, so an event arriving while it is still suspended
            // finds nothing to run.
            pendingAction = null
            action?.invoke()
        }
    }

    override fun onDestroyView() {
        // The adapter is detached before the view is destroyed; the adapter is a field, so
        // onViewCreated attaches the same instance again when the view is recreated.
        binding.rvList.adapter = null
        super.onDestroyView()
        KidsRxBus.unregister(this)
    }
}
