/*
 * Shows a dialog with a five-column grid of ages 1 to 10, where a tap marks that age as selected
 * and redraws the grid. After 200 ms it closes and sends the callback a config bean built from the
 * age. The callback must be set through newInstance before initView runs, because initView calls
 * onShow on it. The lifecycle hooks and dismissal then pass on to the same callback, always with
 * isCancellable = false.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.ralbetec.android.util.Utils
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.component.dialog.BaseDialogFragment
import com.ralbetec.jalnoren.recommend.overseas.base.component.setGlobalDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.DialogAgeSingleSelectBinding
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.userinfocollect.adapter.BabyAgeAdapter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.userinfocollect.bean.BabyAgeDetailBean
import com.ralbetec.jalnoren.recommend.overseas.base.globalconfig.GlobalConfig
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.itemdecoration.PageItemDecoration
import com.ralbetec.jalnoren.recommend.overseas.config.age.isAgeSwitchOpen

class SingleAgeSelectDialog : BaseDialogFragment<DialogAgeSingleSelectBinding>() {

    companion object {
        /**
         * @param callback 选择年龄的回调
         */
        fun newInstance(callback: AgeLevelSelectCallback) = SingleAgeSelectDialog().apply {
            // The callback lives only in this field, so an instance made without newInstance has a
            // null callback and every callback call is skipped.
            this@apply.callback = callback
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): DialogAgeSingleSelectBinding {
        return DialogAgeSingleSelectBinding.inflate(inflater, container, false)
    }

    /**
     * Returning false turns the dialogBg click handler in bindViewEvent into a no-op.
     */
    override fun isDismissOnTouchOutside(): Boolean {
        return false
    }

    override fun isFullScreen(): Boolean {
        return false
    }

    private var callback: AgeLevelSelectCallback? = null
    private var selectedAge: BabyAgeDetailBean? = null

    override fun bindViewEvent() {
        binding?.let { binding ->
            // 点击遮罩层时按配置关闭对话框
            binding.dialogBg.setGlobalDebouncedClick {
                if (isDismissOnTouchOutside()) {
                    dismissAllowingStateLoss()
                }
            }
            // 防止点击内容区域时关闭对话框
            binding.llContainer.setGlobalDebouncedClick {}
            // 添加关闭按钮事件
            binding.ivClose.setGlobalDebouncedClick {
                dismissAllowingStateLoss()
            }
        }
    }

    override fun initView(bundle: Bundle?) {
        // onShow fires before the title, grid and adapter are set up below.
        callback?.onShow(isCancellable = false)
        binding?.let { binding ->
            // 根据配置决定是否显示标题
            val hasIndexColumn = GlobalConfig.getColumnConfigs()?.any {
                it.columnActionCode == "Index"
            } ?: false
            val shouldShowNoticeTitle = GlobalConfig.getAgeSwitchConfig()?.let {
                it.isAgeSwitchOpen()
            } ?: false
            binding.tvTitle.visibility = if (hasIndexColumn && shouldShowNoticeTitle) View.VISIBLE else View.GONE
            // With the close button hidden and outside taps ignored, picking an age is the way
            // this code closes the dialog.
            binding.ivClose.visibility = View.GONE
            // 设置 RecyclerView
            binding.rlAge.apply {
                // Five columns split the ten ages into two rows, 1–5 and 6–10.
                layoutManager = GridLayoutManager(context, 5)
                // The adapter's click lambda drops its first two arguments and passes only the
                // tapped bean to selectAge.
                adapter = BabyAgeAdapter { _, _, data -> selectAge(data) }.apply {
                    setData(
                        listOf(
                            BabyAgeDetailBean(1, R.drawable.dialog_age_selected_btn_num_1, false),
                            BabyAgeDetailBean(2, R.drawable.dialog_age_selected_btn_num_2, false),
                            BabyAgeDetailBean(3, R.drawable.dialog_age_selected_btn_num_3, false),
                            BabyAgeDetailBean(4, R.drawable.dialog_age_selected_btn_num_4, false),
                            BabyAgeDetailBean(5, R.drawable.dialog_age_selected_btn_num_5, false),
                            BabyAgeDetailBean(6, R.drawable.dialog_age_selected_btn_num_6, false),
                            BabyAgeDetailBean(7, R.drawable.dialog_age_selected_btn_num_7, false),
                            BabyAgeDetailBean(8, R.drawable.dialog_age_selected_btn_num_8, false),
                            BabyAgeDetailBean(9, R.drawable.dialog_age_selected_btn_num_9, false),
                            BabyAgeDetailBean(10, R.drawable.dialog_age_selected_btn_num_10, false)
                        )
                    )
                }
                addItemDecoration(PageItemDecoration(itemTopSpace = 0f, itemBottomSpace = 6f, itemHorizontalSpace = 4f, itemRightSpace = 4f))
            }
        }
    }

    /**
     * 选择年龄
     */
    private fun selectAge(ageItem: BabyAgeDetailBean) {
        // 取消之前选择的年龄
        selectedAge?.let { prevAge ->
            if (prevAge != ageItem) {
                prevAge.isSelected = false
            }
        }
        
        // 设置当前选择
        ageItem.isSelected = true
        // selectedAge also serves as the token that the delayed task below checks.
        selectedAge = ageItem
        
        // 更新适配器
        binding?.rlAge?.adapter?.notifyDataSetChanged()
        
        // 延迟关闭并回调
        Utils.runOnUiThreadDelayed({
            // The identity check drops stale taps. If 3 is tapped and then 7 within 200 ms, the
            // first task finds 7 selected and does nothing, and only the task for 7 closes the
            // dialog.
            if (selectedAge === ageItem) {
                dismissAllowingStateLoss()
                callback?.onClickAgeLevelView(createAgeGuidConfig(ageItem))
            }
        }, 200)
    }

    /**
     * 处理对话框消失
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Every dismissal reports isClickConfirm = false, including the one that follows an age
        // selection.
        callback?.dismiss(isClickConfirm = false, isAutoDismiss = false)
    }

    override fun onPause() {
        super.onPause()
        callback?.onPause(isCancellable = false)
    }

    override fun onResume() {
        super.onResume()
        callback?.onResume(isCancellable = false)
    }


    /**
     * This dialog holds no views that need manual release.
     */
    override fun releaseViews() {
    }



    private fun createAgeGuidConfig(data: BabyAgeDetailBean): AgeGuidConfigBean {
        // Ages 1–6 map to ageNum 1, and 7–10 and any other value map to 3; for example, 6 gives 1
        // and 7 gives 3. useAgeNum is always false.
        return when (data.babyAge) {
            1, 2, 3, 4, 5, 6-> AgeGuidConfigBean(
                useAgeNum = false,
                ageNum = 1,
                babyAge = data.babyAge
            )
            7, 8, 9, 10 -> AgeGuidConfigBean(
                useAgeNum = false,
                ageNum = 3,
                babyAge = data.babyAge
            )
            else -> AgeGuidConfigBean(
                useAgeNum = false,
                ageNum = 3,
                babyAge = data.babyAge
            )
        }
    }
}
