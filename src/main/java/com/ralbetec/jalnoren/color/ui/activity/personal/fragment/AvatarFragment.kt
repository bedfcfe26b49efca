/*
 * Shows the avatar tab of the dress-up mall as a four-column grid with a bottom action button,
 * driven by a DressUpMallViewModel shared with the host activity. onCreate starts three collectors
 * that feed the view model's list, selected position and button state into the adapter and button.
 * Tapping a grid item selects it and reports the click, and tapping the button submits the avatar
 * behind a loading popup. The adapter lives as long as the fragment, but it is attached in
 * onViewCreated and detached in onDestroyView.
 */
package com.ralbetec.jalnoren.color.ui.activity.personal.fragment

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalnoren.color.analytics.sharjah.point.DressUpMallSharjahPoint
import com.jalnoren.color.base.fragment.BaseOnceBindingFragment
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.kt.toPxInt
import com.jalnoren.color.utils.sound.SoundManager
import com.jalnoren.plugin.color.databinding.ColorFragmentDressUpMallAvatarWidgetBinding
import com.ralbetec.jalnoren.color.ui.activity.personal.DressUpMallViewModel
import com.ralbetec.jalnoren.color.ui.activity.personal.adapter.AvatarAdapter
import com.ralbetec.jalnoren.color.ui.activity.personal.state.AvatarButtonState
import com.ralbetec.jalnoren.color.ui.popup.LoadingPopup
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 服装装扮-头像
 */
class AvatarFragment : BaseOnceBindingFragment<ColorFragmentDressUpMallAvatarWidgetBinding>() {

    /**
     * The view model is scoped to the activity's store, so other fragments that use the same store
     * share this instance and its state.
     */
    private val viewModelLazy = createViewModelLazy(
        DressUpMallViewModel::class, {
            requireActivity().viewModelStore
        }, {
            requireActivity().defaultViewModelCreationExtras
        }, {
            requireActivity().defaultViewModelProviderFactory
        }
    )

    private fun getViewModel() = viewModelLazy.value

    /**
     * Created once per fragment; the tapped item goes to selectAvatar, and its id is reported
     * under the "头像" label.
     */
    private val adapter = AvatarAdapter {
        getViewModel().selectAvatar(it)
        DressUpMallSharjahPoint.reportDressUpMallClick("头像", it.id.toString())
    }

    override fun createBinding(savedInstanceState: Bundle?): ColorFragmentDressUpMallAvatarWidgetBinding {
        return ColorFragmentDressUpMallAvatarWidgetBinding.inflate(layoutInflater)
    }

    override fun onBindingReady() {
        super<BaseOnceBindingFragment>.onBindingReady()

        // 初始化头像列表的RecyclerView
        binding.rvList.apply {
            // 关闭过度滚动效果
            overScrollMode = View.OVER_SCROLL_NEVER
            isVerticalScrollBarEnabled = false  // 关闭垂直滚动条
            itemAnimator = null
            // 设置RecyclerView的布局管理器为GridLayoutManager，列数为4
            layoutManager = GridLayoutManager(context, 4)
            setPadding(0, 40.toPxInt(), 0, 208.toPxInt())     // 底部预留空间
            // 添加ItemDecoration，装饰每个头像项，主要用于控制项之间的间距
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    // Each of the four cells gets span on both sides, so the width left after four
                    // 222dp cells is split into 8 parts. For example, a 1000px parent at density 1
                    // gives (1000 - 888) / 8 = 14px. When span is zero or negative, left and right
                    // keep the values left by super.
                    val span = (parent.width - (222.toPxInt() * 4)) / 8    // 计算左右间距
                    if (span > 0) {
                        outRect.left = span
                        outRect.right = span
                    }
                    outRect.top = 12.toPxInt()
                    outRect.bottom = 12.toPxInt()
                }
            })
        }
        binding.tvAction?.setOnClickListener {
            // 判断是否快速点击
            if (ClickUtils.isViewFastClickWithin(it, 800L)) {
                return@setOnClickListener  // 如果是快速点击则直接返回
            }
            SoundManager.getInstance().playClick()
            lifecycleScope.launch {
                // 显示加载中UI，提交头像并延迟500毫秒，结束后隐藏加载中UI
                LoadingPopup(requireActivity()).withLoading {
                    getViewModel().submitAvatar()
                    delay(500L)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 设置观察者观察列表数据的变化
        lifecycleScope.launch {
            getViewModel().avatarData.collect {
                adapter.submitList(it.list)
            }
        }
        // 设置观察者观察当前选中的头像索引的变化
        lifecycleScope.launch {
            getViewModel().avatarSelectPosition.collect {
                adapter.setSelectedPosition(it, false)
            }
        }
        // 观察底部按钮状态的变化
        lifecycleScope.launch {
            getViewModel().avatarButtonState.collect {
                updateButton(it)
            }
        }
    }

    // 更新底部按钮的UI状态
    private fun updateButton(buttonState: AvatarButtonState) {
        // All four properties come from the state, so a disabled button still gets its own text,
        // colour and background.
        binding.tvAction.isEnabled = buttonState.buttonEnable
        binding.tvAction.setText(buttonState.textResId)
        binding.tvAction.setTextColor(buttonState.textColor)
        binding.tvAction.setBackgroundResource(buttonState.buttonResId)
    }

    override fun onDestroyView() {
        // The adapter outlives the view. Clearing it here unregisters the destroyed RecyclerView
        // from the adapter.
        binding.rvList.adapter = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each newly created view reuses the same adapter, which still holds the last list
        // submitted by the collectors.
        binding.rvList.adapter = adapter
    }

}
