/*
 * Shows a full-window loading overlay for the paint editor, backed by one of two lazily built
 * views, a PaintLoadingView or a ThemeLoadingView. Every public method calls fetchModelPaint again
 * and forwards the request to the view it selects, so the choice is made on each call rather than
 * fixed at construction. A typical flow is attachToWindow to place the view over the window, then
 * updateProgress or animateProgress while work runs, and finally finishLoading or the suspending
 * waitProgressToEnd to close it.
 */
package com.ralbetec.jalnoren.color.ui.activity.edit

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.ralbetec.jalnoren.color.ui.view.PaintLoadingView
import com.ralbetec.jalnoren.color.ui.view.ThemeLoadingView
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

class PaintLoadingController(
    private val activity: Activity,
    private val isShowProgressText: Boolean = true,
    // 返回 true 时使用模特绘画的加载视图，否则使用主题绘画的加载视图
    private val fetchModelPaint: () -> Boolean
) {

    /**
     * PaintLoadingView 的视图。
     * 使用 `by lazy` 确保它只在第一次被访问时才被创建。
     */
    private val modelLoadingView: PaintLoadingView by lazy {
        // Built with the Activity as context on first access, and later reads return the same
        // instance, so settings applied through applyLoadingView or attachToWindow stay on that
        // view across calls.
        PaintLoadingView(activity).apply {
            setShowProgressText(this@PaintLoadingController.isShowProgressText)
        }
    }

    /**
     * ThemeLoadingView 的视图。
     * 同样使用 `by lazy` 延迟创建。
     */
    private val themeLoadingView: ThemeLoadingView by lazy {
        ThemeLoadingView(activity).apply {
            setShowProgressText(this@PaintLoadingController.isShowProgressText)
        }
    }

    private fun obtainModelLoadingView(): PaintLoadingView {
        return modelLoadingView
    }

    private fun obtainThemeLoadingView(): ThemeLoadingView {
        return themeLoadingView
    }

    /**
     * 更新加载进度。
     */
    fun updateProgress(progress: Int) = if (fetchModelPaint()) {
        // Because the selector is evaluated again here, a change in its answer after
        // attachToWindow sends progress to the other view, which is not the one on screen.
        obtainModelLoadingView().setProgress(progress)
    } else {
        obtainThemeLoadingView().setProgress(progress)
    }


    /**
     * 获取加载视图。
     * 根据是模特绘画还是主题绘画的状态返回相应的 loadingView。
     *
     * @return 不为空的 View 实例。
     */
    fun getLoadingView(): View {
        return if (fetchModelPaint()) {
            obtainModelLoadingView()
        } else {
            obtainThemeLoadingView()
        }
    }


    /**
     * 应用加载视图的特定配置。
     *
     * @param onModelLoadingApply 应用于 [PaintLoadingView] 的 lambda。
     * @param onThemeLoadingApply 应用于 [ThemeLoadingView] 的 lambda。
     */
    fun applyLoadingView(
        onModelLoadingApply: ((PaintLoadingView) -> Unit)?,
        onThemeLoadingApply: ((ThemeLoadingView) -> Unit)?
    ) {
        if (fetchModelPaint()) {
            val view = obtainModelLoadingView()
            onModelLoadingApply?.invoke(view)
        } else {
            val view = obtainThemeLoadingView()
            onThemeLoadingApply?.invoke(view)
        }
    }

    /**
     * 完成加载动画。
     * 根据是模特绘画还是主题绘画的状态，调用相应 loadingView 的完成或标记为完成的方法。
     */
    fun finishLoading() = if (fetchModelPaint()) {
        obtainModelLoadingView().finishLoading()
    } else {
        obtainThemeLoadingView().dismiss()
    }

    /**
     * 显示完成状态。
     */
    fun showCompleted() {
        if (fetchModelPaint()) obtainModelLoadingView().resetProgress()
        else obtainThemeLoadingView().resetProgress()
    }

    /**
     * 设置动画进度。
     * @param progress 整型类型的进度值。
     * @param duration 长整型类型的动画时长。
     */
    fun animateProgress(progress: Int, duration: Long) = if (fetchModelPaint()) {
        // The model view takes the Long duration plus a false flag, while the theme view takes an
        // Int, so the duration passes through toInt(), for example 1500L becomes 1500.
        obtainModelLoadingView().setProgress(progress, duration, false)
    } else obtainThemeLoadingView().setProgressAnimated(progress, duration.toInt())

    /**
     * 将加载视图的配置和附加操作合并为单步执行。
     *
     * @param onModelLoadingApply 可选参数，应用于 [PaintLoadingView] 的配置 lambda。
     * @param onThemeLoadingApply 可选参数，应用于 [ThemeLoadingView] 的配置 lambda。
     */
    fun attachToWindow(
        onModelLoadingApply: ((PaintLoadingView) -> Unit)? = null,
        onThemeLoadingApply: ((ThemeLoadingView) -> Unit)? = null
    ) {
        // The caller's configuration lambda runs on the selected view before it is detached and
        // added again, so its settings are already in place when the view joins the window.
        val loadingView: View = if (fetchModelPaint()) {
            obtainModelLoadingView().also {
                onModelLoadingApply?.invoke(obtainModelLoadingView())
            }
        } else {
            obtainThemeLoadingView().also {
                onThemeLoadingApply?.invoke(obtainThemeLoadingView())
            }
        }

        // 如果已经附加到父容器，先移除以避免重复添加
        (loadingView.parent as? ViewGroup)?.removeView(loadingView)

        // 使用 MATCH_PARENT 作为布局参数，铺满整个窗口
        val layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // 将加载视图添加到 Activity 的根布局中，使其盖在所有内容之上
        val container = activity.window.decorView as ViewGroup
        // addView appends the overlay as the decor view's last child, so it is drawn above the
        // existing window content and fills it through the MATCH_PARENT params.
        container.addView(loadingView, layoutParams)
    }

    /**
     * 挂起函数，等待加载进度走完。
     * 当加载视图回调进度结束后，此函数会恢复执行。
     */
    suspend fun waitProgressToEnd() {
        // Suspends the caller until the selected view calls the completion callback passed to
        // finishLoading or dismissWithAction, and then resumes the coroutine with Unit from inside
        // that callback.
        suspendCancellableCoroutine<Unit> { continuation ->
            if (fetchModelPaint()) {
                // Model 绘制的 LoadingView 使用 finishLoading 的回调
                obtainModelLoadingView().finishLoading {
                    // 进度结束后，通过 continuation 通知协程
                    continuation.resume(Unit)
                }
            } else {
                // Theme 绘制的 LoadingView 使用 dismissWithAction 的回调
                obtainThemeLoadingView().dismissWithAction {
                    // 进度结束后，通过 continuation 通知协程
                    continuation.resume(Unit)
                }
            }
        }
    }
}
