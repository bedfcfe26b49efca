/*
 * Shows an exit recommendation as a DialogFragment. onCreate reads ExitRecommendData from the
 * arguments and applies the theme given by callback. It dismisses itself instead if it is being
 * restored, if callback is null, or if the data is missing, so callback must be assigned before
 * onCreate. Subclasses supply the layout and initView. onViewCreated finds the shared buttons,
 * runs initView and then binds debounced clicks. Each click dismisses first and then reports to
 * callback, while the shown, resumed and destroyed events are reported only once recommendData has
 * been set.
 */
package com.ralbetec.android.business2.exitrecommend.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import com.jalnoren.proj.jalnoren.exitrecommend.base.R
import com.ralbetec.android.business2.exitrecommend.bean.ExitRecommendData
import com.ralbetec.android.business2.exitrecommend.ifs.ExitRecommendCallback
import com.ralbetec.android.util.ClickUtils

/**
 * 退出推荐 Dialog 对话框父类
 */
abstract class AbsExitRecommendDialog : DialogFragment() {

    companion object {
        /**
         * The value is read with getSerializable and cast with as?, so an object of any other type
         * counts as missing data.
         */
        internal const val KEY_BUNDLE_RECOMMEND_DATA = "bundle_key_exit_recommend_data"
    }

    /**
     * 外部回调接口
     */
    protected var callback: ExitRecommendCallback? = null

    /**
     * 推荐数据
     */
    protected lateinit var recommendData: ExitRecommendData

    /**
     * 退出按钮
     */
    private var exitButton: View? = null

    /**
     * 试玩按钮
     */
    private var playButton: View? = null

    /**
     * 关闭按钮
     */
    private var closeButton: View? = null

    /**
     * 蒙层：点击后关闭弹框
     */
    private var maskView: View? = null

    /**
     * 退出按钮点击回调
     */
    private fun onExitButtonClick(view: View) {
        dismissAllowingStateLoss()
        callback?.onExitClicked(recommendData)
    }

    /**
     * 试玩按钮点击回调
     */
    private fun onPlayButtonClick(view: View) {
        dismissAllowingStateLoss()
        callback?.onPlayClicked(recommendData, false)
    }

    /**
     * 关闭按钮点击回调
     */
    private fun onCloseButtonClick(view: View) {
        dismissAllowingStateLoss()
        callback?.onCloseClicked(recommendData, false)
    }

    /**
     * 点击蒙层退出点击回调
     */
    private fun onMaskClick(view: View) {
        dismissAllowingStateLoss()
        // Mask taps reuse onCloseClicked with true, which is how the callback tells them apart
        // from the close button.
        callback?.onCloseClicked(recommendData, true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated fragment starts with a null callback field, so a restored instance is
        // dismissed rather than shown without a listener.
        if (savedInstanceState != null || callback == null) {
            // 回调接口不存在时不需要显示弹框
            // 如果是恢复态销毁自建的情况下有可能会遇到该情况
            dismissAllowingStateLoss()
            return
        }

        // Returning here leaves recommendData uninitialized, which is why the later lifecycle
        // methods check isInitialized.
        val recommendData = arguments?.getSerializable(KEY_BUNDLE_RECOMMEND_DATA)
            .let { it as? ExitRecommendData } ?: run {
            // 没有退出推荐数据源时不需要显示弹框
            dismissAllowingStateLoss()
            return
        }
        this.recommendData = recommendData
        // setStyle runs in onCreate, before the dialog is built, so the theme applies. The !!
        // holds because the null case returned above.
        setStyle(STYLE_NORMAL, callback!!.getThemeStyle())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Lets the content lay out under the system bars.
        dialog?.window?.decorView?.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)

        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // When onCreate dismissed early, the data is absent and no destroy event is sent.
        if (::recommendData.isInitialized) callback?.onViewDestroyed(recommendData)
    }

    override fun onResume() {
        super.onResume()
        if (::recommendData.isInitialized) callback?.onDialogResumed(recommendData)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        exitButton = view.findViewById(R.id.exit_screen_dialog_btn_exit)
        playButton = view.findViewById(R.id.exit_screen_dialog_btn_play)
        closeButton = view.findViewById(R.id.exit_screen_dialog_btn_close)
        maskView = view.findViewById(R.id.exit_screen_dialog_mask)

        initView(view, savedInstanceState)
        // bindClicks runs after initView, so an override can bind views that a subclass found in
        // initView.
        bindClicks()
        if (::recommendData.isInitialized) callback?.onDialogShown(recommendData)
    }

    /**
     * 获取布局文件 ID
     */
    @LayoutRes
    abstract fun getLayoutId(): Int

    /**
     * 初始化抽象方法
     *
     * @param savedInstanceState 在恢复态时不为 null
     */
    abstract fun initView(view: View, savedInstanceState: Bundle?)

    /**
     * 对视图 [initView] 和 [onViewCreated] 中存在的控件进行点击事件绑定
     */
    protected open fun bindClicks() {
        // A layout without one of these ids yields null, and that button is simply left unbound.
        exitButton?.let {
            ClickUtils.applyGlobalDebouncing(it) { view ->
                onExitButtonClick(view)
            }
        }
        playButton?.let {
            ClickUtils.applyGlobalDebouncing(it) { view ->
                onPlayButtonClick(view)
            }
        }
        closeButton?.let {
            ClickUtils.applyGlobalDebouncing(it) { view ->
                onCloseButtonClick(view)
            }
        }
        maskView?.let {
            ClickUtils.applyGlobalDebouncing(it) { view ->
                onMaskClick(view)
            }
        }
    }
}
