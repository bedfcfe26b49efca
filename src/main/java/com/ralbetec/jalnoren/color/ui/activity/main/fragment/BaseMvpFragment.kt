/*
 * Base fragment for MVP screens. It builds its ViewBinding once in onCreate, wraps it in a
 * FrameLayout kept for the fragment's lifetime and returns that same container from every
 * onCreateView. A LoadSir LoadService registered on the binding root switches between the content,
 * loading and error views. The error view's retry button calls loadData, which does nothing unless
 * a subclass overrides it. The lazily created presenter observes the lifecycle, is attached to
 * createBaseView's result in onCreate and is detached in onDestroy.
 */
package com.ralbetec.jalnoren.color.ui.activity.main.fragment

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.jalnoren.R
import com.jalnoren.color.base.activity.mvp.BaseView
import com.jalnoren.color.utils.KidsNetUtil
import com.jalnoren.color.widgets.pagestate.ColorErrorCallback
import com.jalnoren.color.widgets.pagestate.CommonLoadingCallBack
import com.jalnoren.color.widgets.pagestate.PageStateInit
import com.ralbetec.android.mvp.BasePresenter
import com.ralbetec.android.mvp.ifs.IBaseView
import com.ralbetec.android.mvp.ifs.IFetchData
import com.ralbetec.android.mvp.pageload.state.loadsir.core.LoadService
import com.ralbetec.android.mvp.pageload.state.loadsir.core.LoadSir

/**
 * V is the view type the presenter attaches to; it comes from createBaseView and is separate from
 * this fragment's own BaseView role.
 */
abstract class BaseMvpFragment<VB : ViewBinding, V : IBaseView, P : BasePresenter<V>> : Fragment(),
    BaseView, IFetchData {

    protected lateinit var binding: VB

    protected abstract fun createBinding(
        parent: ViewGroup,
        savedInstanceState: Bundle?
    ): VB

    private var loadService: LoadService? = null

    /**
     * Lazy because requireContext needs an attached fragment; the first access is in onCreate.
     */
    private val rootContainer: ViewGroup by lazy { FrameLayout(requireContext()) }

    /**
     * Runs once per fragment instance, after the binding's root is attached to the root container.
     */
    protected open fun onBindViewAttachedRoot() {}

    protected abstract fun createPresenter(): P
    protected abstract fun createBaseView(): V

    protected val presenter: P by lazy { createPresenter() }


    override fun loadData() {

    }

    private fun bindErrorView(
        errorInfo: String?,
        fragment: BaseMvpFragment<*, *, *>,
        context: Context,
        view: View
    ) {
        val errInfo = view.findViewById<TextView>(R.id.net_err_info)
        errInfo?.let { tv ->
            tv.text = if (TextUtils.isEmpty(errorInfo)) {
                fragment.getString(R.string.mvp_loadservice_data_error)
            } else {
                errorInfo
            }
            //判断是否有网络
            val isNetworkConnect = KidsNetUtil.isConnected()
            if (!isNetworkConnect) {
                tv.setText(R.string.mvp_net_error)
            }
        }

        // 点击“重新加载”
        val tryAgain = view.findViewById<View>(R.id.net_try_again)
        tryAgain?.setOnClickListener { v -> onRetryClick(fragment, v) }
    }

    private fun onRetryClick(fragment: BaseMvpFragment<*, *, *>, view: View) {
        fragment.loadData()
    }

    /**
     * 注册并初始化状态视图
     *
     * @param view 子类布局根节点
     */
    protected fun registerLoadService(view: View) {
        PageStateInit.getInstance().init()
        // Registers the given view with the default LoadSir after PageStateInit is set up; calling
        // this again replaces loadService with a new registration.
        loadService = LoadSir.getDefault().register(view, null)
    }

    /**
     * 初始化 LoadSir 状态视图
     */
    protected open fun initLoadService() {
        registerLoadService(binding.root)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The guard keeps createBinding, initLoadService and onBindViewAttachedRoot to one run per
        // instance. initLoadService runs only after the root has been added to the container.
        if (!::binding.isInitialized) {
            binding = createBinding(rootContainer, savedInstanceState)
            rootContainer.addView(binding.root)
            initLoadService()
            onBindViewAttachedRoot()
        }
        // These two calls sit outside the guard and run on every onCreate; onDestroy removes the
        // observer and detaches the view.
        lifecycle.addObserver(presenter)
        presenter.attachView(createBaseView())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // 复用时 rootContainer 可能已被旧 parent 持有，先解绑避免挂到两个父容器
        if (rootContainer.parent != null) {
            (rootContainer.parent as ViewGroup).removeView(rootContainer)
        }
        return rootContainer
    }

    override fun onDestroy() {
        super.onDestroy()
        lifecycle.removeObserver(presenter)
        presenter.detachView()
        // Clears the LoadLayout's children and drops the service, while binding and rootContainer
        // are still held by the fragment.
        loadService?.let {
            it.loadLayout?.removeAllViews()
            loadService = null
        }
    }

    /**
     * 对外显示成功页面 【注意】如果逻辑不成功或者没有数据的时候不要调用
     */
    override fun showContentView() {
        loadService?.showSuccess()
    }

    /**
     * 对外显示错误页面
     */
    override fun showErrorView() {
        showErrorView(null)
    }

    /**
     * 显示加载状态页面
     */
    override fun showLoadingView() {
        loadService?.showCallback(CommonLoadingCallBack::class.java)
    }

    override fun showErrorView(errorType: String?) {
        // The error callback is bound again on each call so that its text reflects this errorType
        // before it is shown.
        loadService?.setCallBack(ColorErrorCallback::class.java) { context, onAttach ->
            bindErrorView(
                errorType, this, context, onAttach
            )
        }
        loadService?.showCallback(ColorErrorCallback::class.java)
    }


}
