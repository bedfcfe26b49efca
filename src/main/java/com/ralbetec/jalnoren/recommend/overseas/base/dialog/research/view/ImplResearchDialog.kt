/*
 * Shared survey dialog body: it reads the SurveyPopConfig from its arguments, then shows either
 * the difficulty filter level or the first question level. It swaps between ILevelView pages
 * produced by a LevelViewFactory. Level views call back into the public methods here to move to
 * the next question, save the filter result, mark the survey done, report events or close. The
 * controller, set before showing, is where filter and done state are stored; when it is null those
 * writes are skipped and so is the filter step.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog.research.view

import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralbetec.android.util.NetworkUtils
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.component.isOne
import com.ralbetec.jalnoren.recommend.overseas.base.component.setGlobalDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.DialogUserResearchBinding
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.research.controller.BaseResearchController
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.research.view.level.ILevelView
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.research.view.level.LevelViewFactory
import com.ralbetec.jalnoren.recommend.overseas.base.tips.Mp3Player
import com.ralbetec.jalnoren.recommend.overseas.base.tips.ToastTips
import com.ralbetec.jalnoren.recommend.overseas.config.research.QuestionItem
import com.ralbetec.jalnoren.recommend.overseas.config.research.SurveyPopConfig

/**
 * 调研弹框视图代理抽象类
 *
 */
abstract class ImplResearchDialog : BaseResearchDialog<DialogUserResearchBinding>() {
    private var levelView: ILevelView? = null
    private var params: SurveyPopConfig? = null
    /**
     * Built on first use with the params read at that moment, so the factory must not be touched
     * before initView has assigned params.
     */
    private val levelFactoryLazy: LevelViewFactory by lazy {
        createLevelFactory()
    }
    private var controller: BaseResearchController? = null


    override fun initData() {
    }

    override fun bindListeners() {
        // 弹框根布局: 点击关闭弹窗
        getContentView()?.let {
            // The current level is told dismiss(true) here, whereas the back key passes false.
            it.setGlobalDebouncedClick {
                onConfirmClicked(it)
            }
        }

        // 内容容器: 拦截点击，以确保弹窗不被关闭
        getContainerView()?.let {
            it.setGlobalDebouncedClick {
                onEmptyClick(it)
            }
        }

        // 重写返回键逻辑
        dialog?.setOnKeyListener { di, i, keyEvent -> onBackKey(di, i, keyEvent) }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        // 获取弹窗配置参数
        params = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getSerializable("params", SurveyPopConfig::class.java)
        } else {
            arguments?.getSerializable("params") as? SurveyPopConfig
        }
        // Without a config no level can be built, so the dialog closes before any level view or
        // factory is created.
        if (params == null) {
            dismiss()
            return
        }

        // 筛选未定
        if (controller?.isFilterLevelUnset() == true) {
            // 显示难度选项
            showInitialLevel()
        } else {
            // 跳过难度选项
            showLevel(false)
        }

        showDialogContent()
    }

    private fun showInitialLevel() {
        val initialLevel = getLevelFactory().createFilterLevel()
        switchLevelView(initialLevel)
    }

    /**
     * initView passes validate false, when the dialog may not yet count as showing; later calls
     * with the default are ignored once the dialog is no longer showing. Question type one gives
     * text questions; other types need images, so with no network the dialog exits instead.
     */
    fun showLevel(validate: Boolean = true) {
        if (!isDialogShowing() && validate) return
        if (params?.questionType?.isOne() == true) {
            val firstLevel = getLevelFactory().createFirstTxtLevel()
            switchLevelView(firstLevel)
        } else if (NetworkUtils.isConnected(requireContext())) {
            val firstLevel = getLevelFactory().createFirstImageLevel()
            switchLevelView(firstLevel)
        } else {
            exitWithoutLevel()
        }
    }

    private fun switchLevelView(newView: ILevelView) {
        // Order matters: the new root is swapped in and shown, the old view is released, and only
        // then is the new one stored, so the next switch releases this one.
        switchContentView(newView.rootView, levelView?.rootView)
        newView.show()
        levelView?.release()
        levelView = newView
    }

    private fun onConfirmClicked(view: View) {
        levelView?.dismiss(true)
        dismissWithSound()
    }

    private fun onBackKey(di: DialogInterface, i: Int, keyEvent: KeyEvent): Boolean {
        // Only the key-up of back is consumed, closing with dismiss(false); key-down and other
        // keys return false so the dialog's default key handling runs.
        if (i == KeyEvent.KEYCODE_BACK && KeyEvent.ACTION_UP == keyEvent.action) {
            levelView?.dismiss(false)
            dismissWithSound()
            return true
        }
        return false
    }

    private fun onEmptyClick(view: View) {}

    override fun getContentView(): View? {
        return binding?.root
    }

    override fun getEdgeToEdgeBottomView(): View? {
        return binding?.edgeToEdgeBottomHolder
    }

    override fun getContainerView(): View? {
        return binding?.llContainer
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DialogUserResearchBinding {
        return DialogUserResearchBinding.inflate(inflater, container, false)
    }

    private fun getLevelFactory(): LevelViewFactory {
        return levelFactoryLazy
    }

    private fun createLevelFactory(): LevelViewFactory {
        return LevelViewFactory(context, requireActivity().layoutInflater, params, this)
    }

    fun exitWithoutLevel() {
        // Stops any playing audio first, then closes through closeDialog, while dismissWithSound
        // uses dismissAllowingStateLoss.
        Mp3Player.stop()
        closeDialog()
    }

    fun dismissWithSound() {
        Mp3Player.stop()
        dismissAllowingStateLoss()
    }

    fun report(operation: String, value: String? = null) {
        EventsReporter.dialogClick(
            "用户调研弹窗",
            operation, value
        )
    }

    fun setController(controller: BaseResearchController?) {
        this.controller = controller
    }

    fun showToast(msg: String) {
        ToastTips.showShort(msg)
    }

    fun showQuestion(nextQuestion: QuestionItem) {
        // Each question replaces the current page through switchLevelView, which releases the
        // previous level view.
        switchLevelView(getLevelFactory().createNextLevel(nextQuestion))
    }

    /**
     * 保存筛选难度，下次不再筛选
     */
    fun applyFilterLevel(right: Boolean) {
        // 保存筛选结果
        controller?.setFilterLevelEnabled(right)
        // 显示结果提示
        ToastTips.showShortRes(
            if (right) R.string.research_filter_level_right else R.string.research_filter_level_wrong
        )
    }

    /**
     * Marking the survey done makes ResearchManager.shouldShowResearch return false for this
     * business afterwards.
     */
    fun onSubmitSuccess() {
        // 标记调研已完成
        controller?.setDone(true)
        // 显示Toast
        ToastTips.showShortRes(R.string.research_submit_success)
    }
}
