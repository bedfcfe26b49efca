/*
 * Base class for full-screen view-binding dialogs. onCreate applies the full-screen style, and
 * onCreateView inflates the binding. onViewCreated then runs a fixed order: initData, edge-to-edge
 * window setup through EdgeToEdgeAssist, cancel and back-key rules, copying hidden bars from the
 * host activity, and finally initListeners and initViews. onDestroyView releases the binding, key
 * listener and assist. show refuses to add a second fragment under a tag that is already present.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.component.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.component.WindowCompatExt
import com.ralbetec.jalnoren.recommend.overseas.base.component.page.IPageStyle
import com.ralbetec.jalnoren.recommend.overseas.base.component.page.assist.EdgeToEdgeAssist
import com.ralbetec.jalnoren.recommend.overseas.base.component.page.assist.OnActivityWindowInsertsCallBack

/**
 * @description: DialogFragment基类
 */
abstract class BaseDialogFragment<VB : ViewBinding> : DialogFragment(), IPageStyle {

    /**
     * Only onCreateView sets this, and it is null outside the view lifecycle, so subclasses must
     * null-check it.
     */
    protected var binding: VB? = null
        private set

    /**
     * One instance per fragment; setupEdgeToEdge attaches it and onDestroyView detaches it.
     */
    private val assistLazy: Lazy<EdgeToEdgeAssist> = lazy { EdgeToEdgeAssist() }

    private fun getEdgeToEdgeAssist(): EdgeToEdgeAssist {
        return assistLazy.value
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be called in onCreate, before DialogFragment builds its dialog, for the theme to
        // apply to that dialog.
        setStyle(STYLE_NORMAL, R.style.Dialog_FullScreen)
    }

    /**
     * Marked final so that subclasses supply their view only through inflateBinding; a null
     * binding produces a null view.
     */
    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = inflateBinding(inflater, container)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is released here. binding is
        // null from this point on.
        binding = null
        // Drops the key listener installed in onViewCreated along with the view.
        dialog?.setOnKeyListener(null)
        getEdgeToEdgeAssist().detach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData(savedInstanceState)
        // 使用沉浸式辅助器管理窗口 inset 与回调
        dialog?.window?.let { window ->
            WindowCompatExt.enableEdgeToEdge(window)
            // This runs after initData, so the edge-to-edge toolbar and bottom view set
            // there are seen by setupEdgeToEdge.
            setupEdgeToEdge()
        }
        // The dialog gets the flags directly, and the fragment's setCancelable below also records
        // the cancel flag for when DialogFragment recreates its dialog.
        dialog?.setCancelable(isCancelableByUser())
        dialog?.setCanceledOnTouchOutside(isOutsideTouchCancelable())
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            handleBackKey(dialog, keyCode, event)
        }
        this.setCancelable(isCancelableByUser())
        // Runs after the edge-to-edge setup, so a bar already hidden in the activity is hidden on
        // the dialog's window too.
        applyDialogBarVisibility()
        initListeners()
        initViews()
    }

    abstract fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): VB?

    abstract fun initData(savedInstanceState: Bundle?)

    abstract fun initViews()

    abstract fun initListeners()

    open fun isCancelableByUser(): Boolean {
        return true
    }

    open fun isOutsideTouchCancelable(): Boolean {
        return true
    }

    fun isDialogShowing(): Boolean {
        return isAdded && dialog?.isShowing == true
    }

    private fun setupEdgeToEdge() {
        val assist = getEdgeToEdgeAssist()
        assist.attachToWindow(dialog?.window)
        // With neither a toolbar nor a bottom view there is nothing to pad, so the assist stays
        // attached without a callback.
        if (getEdgeToEdgeToolbar() == null && getEdgeToEdgeBottomView() == null) return
        assist.addCallback(object : OnActivityWindowInsertsCallBack {
            // The assist calls this whenever it reports new insets, so toolbar and bottom padding
            // follow bar changes.
            override fun onInsetsChanged(statusHeight: Int, navHeight: Int) {
                initToolbar(statusHeight)
                initBottomHolderPlace(navHeight)
            }
        })
    }

    private fun applyDialogBarVisibility() {
        val window = dialog?.window
        val activity = activity
        if (window != null && activity != null) {
            if (!WindowCompatExt.isStatusBarShown(activity)) {
                WindowCompatExt.setStatusBarVisible(window, false)
            }
            if (!WindowCompatExt.isNavBarShown(activity)) {
                WindowCompatExt.setNavBarVisible(window, false)
            }
        }
    }

    /**
     * Consumes BACK only for a non-cancelable dialog: with isCancelableByUser false, BACK returns
     * true and the dialog stays open. Any other key, or any key on a cancelable dialog, returns
     * false, so default handling runs.
     */
    private fun handleBackKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        return keyCode == KeyEvent.KEYCODE_BACK && !isCancelableByUser()
    }

    protected fun applyLightStatusBar() {
        dialog?.window?.let {
            WindowCompatExt.enableStatusBarLightAppearance(it)
        }
    }

    protected fun applyLightNavBar() {
        dialog?.window?.let {
            WindowCompatExt.enableNavBarLightAppearance(it)
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // A fragment already added under this tag makes the call a no-op, so repeated calls do not
        // stack duplicate dialogs.
        if (manager.findFragmentByTag(tag) != null) {
            return
        }
        // This override replaces the base show(), so DialogFragment's private mDismissed and
        // mShownByMe fields are both set to false by reflection here. If a field is missing, the
        // exception is printed and the add still runs.
        try {
            val classType = DialogFragment::class.java
            val constructor = classType.getConstructor()
            val obj = constructor.newInstance()
            val dismissedField = classType.getDeclaredField("mDismissed")
            dismissedField.isAccessible = true
            dismissedField.set(this, false)
            val shownByMeField = classType.getDeclaredField("mShownByMe")
            shownByMeField.isAccessible = true
            shownByMeField.set(this, false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val transaction = manager.beginTransaction()
        transaction.add(this, tag)
        // commitAllowingStateLoss lets the dialog be added after the host has saved its state,
        // where commit would throw; such an add may be lost on restore.
        transaction.commitAllowingStateLoss()
    }
}
